/*
 * Wraps Glide loads that apply one bitmap transformation before showing the image in an ImageView:
 * a circle crop for any model Glide accepts, or rounded corners for a resource id or a string
 * model.
 */
package com.dorrivik.guagua.utils.imag;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide图片加载辅助类
 *
 */
public final class GlideUtil {
    public static void loadCircle(Context context, Object object, ImageView view) {
        RequestOptions options = RequestOptions.circleCropTransform();
        Glide.with(context)
                .load(object)
                .apply(options)
                .into(view);
    }

    /**
     * cor is the RoundedCorners radius in pixels. This overload loads res as a resource id, while
     * the String overload passes its string to Glide as the model.
     */
    public static void loadCorners(Context context, int res, int cor, ImageView view) {
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(cor));
        Glide.with(context)
                .load(res)
                .apply(options)
                .into(view);
    }

    public static void loadCorners(Context context, String string, int cor, ImageView view) {
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(cor));
        Glide.with(context)
                .load(string)
                .apply(options)
                .into(view);
    }
}
