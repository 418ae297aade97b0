package com.dorrivik.guagua.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.AppGlideModule;
import com.dorrivik.guagua.AppApplication;

import java.io.File;

/**
 * Disk cache lives in a "glide" folder under the external cache dir, or under the internal one
 * when there is no external storage. It is capped at 100 × 1024 × 1024 = 104,857,600 bytes.
 */
@GlideModule
public class GlideCache extends AppGlideModule {
    public static final int SIZE = 100 * 1024 * 1024;// 磁盘缓存上限 100MB


    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        File cacheDir = AppApplication.getInstance().getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = AppApplication.getInstance().getCacheDir();
        }
        String sdPath = cacheDir.getAbsolutePath()+ File.separator + "glide" ;
        builder.setDiskCache(new DiskLruCacheFactory(sdPath, SIZE));
    }
}
