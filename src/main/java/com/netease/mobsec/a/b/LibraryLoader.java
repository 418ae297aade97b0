/*
 * Loads a native library and, when the system loader cannot find it, copies it out of the app's
 * own APK. loadLibrary first tries System.loadLibrary. On UnsatisfiedLinkError it looks for the
 * mapped file name in the private "lib" directory, extracts it from the APK if absent, and loads
 * that path. Extraction opens the APK as a zip, picks the first supported ABI that has the entry,
 * rewrites the target file and opens up its permissions, retrying failed I/O steps.
 */
package com.netease.mobsec.a.b;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import com.netease.mobsec.SecException;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class LibraryLoader {

    public static final String LIB_DIR_NAME = "lib";

    /**
     * Caps the APK-open loop and the copy loop separately, so each gets up to five tries.
     */
    public static final int MAX_ATTEMPTS = 5;

    public static final int BUFFER_SIZE = 1024 * 4;

    public static File getLibDir(Context context) {
        return context.getDir(LIB_DIR_NAME, Context.MODE_PRIVATE);
    }

    public static void loadLibrary(Context context, String name) throws SecException {
        if (context == null) {
            // A null context fails with code 101 before any load is tried, and a null or empty
            // name fails with code 102.
            throw new SecException(101);
        }
        if (!TextUtils.isEmpty(name)) {
            try {
                System.loadLibrary(name);
            } catch (final UnsatisfiedLinkError e) {
                final File file = getLibFile(context, name);
                if (!file.exists()) {
                    // A file already present is loaded as is. If extraction gives up quietly, the
                    // file is still missing and System.load throws UnsatisfiedLinkError, while a
                    // LibraryEntryException from extraction passes straight out.
                    extractLibrary(context, name);
                }
                System.load(file.getAbsolutePath());
            }
        } else {
            throw new SecException(102);
        }
    }

    public static void closeQuietly(final Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (final IOException e) {
            }
        }
    }

    public static void copyStream(final InputStream in, final OutputStream out) throws IOException {
        final byte[] buffer = new byte[BUFFER_SIZE];
        int n;
        // Copies in 4 KB chunks until read reports end of stream with -1. Neither stream is closed
        // here.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    public static File getLibFile(final Context context, final String name) {
        // mapLibraryName gives the platform file name, so "foo" becomes "libfoo.so" on Android.
        final String fileName = System.mapLibraryName(name);
        return new File(getLibDir(context), fileName);
    }

    /**
     * Copies the native library for the device ABI out of the APK into the
     * private lib directory, retrying I/O failures a limited number of times.
     */
    public static void extractLibrary(final Context context, final String name) {
        ZipFile apkFile = null;
        try {
            final ApplicationInfo applicationInfo = context.getApplicationInfo();
            int attempt = 0;
            // The post-increment test lets the body run five times, for attempt values 0 through
            // 4.
            while (attempt++ < MAX_ATTEMPTS) {
                try {
                    apkFile = new ZipFile(new File(applicationInfo.sourceDir),
                            ZipFile.OPEN_READ);
                    break;
                } catch (final IOException ignored) {
                }
            }

            if (apkFile == null) {
                // Every open failed, so the method returns with nothing extracted.
                return;
            }

            attempt = 0;

            while (attempt++ < MAX_ATTEMPTS) {
                ZipEntry entry = null;
                String entryName = null;
                // On API 21 and above, SUPPORTED_ABIS is in preference order and the first ABI
                // whose entry exists wins, for example arm64-v8a before armeabi-v7a. Older devices
                // check only CPU_ABI.
                if (Build.VERSION.SDK_INT >= 21
                        && Build.SUPPORTED_ABIS.length > 0) {
                    final String[] supportedABIs = Build.SUPPORTED_ABIS;
                    final int length = supportedABIs.length;

                    for (int i = 0; i < length; ++i) {
                        entryName = LIB_DIR_NAME + "/" + supportedABIs[i] + "/" + System.mapLibraryName(name);
                        entry = apkFile.getEntry(entryName);
                        if (entry != null) {
                            break;
                        }
                    }
                } else {
                    entryName = LIB_DIR_NAME + "/" + Build.CPU_ABI + "/" + System.mapLibraryName(name);
                    entry = apkFile.getEntry(entryName);
                }
                // A missing entry is not retried: the exception leaves the loop, and the outer
                // finally still closes the APK. The message is the last entry path tried.
                if (entry == null) {
                    if (entryName != null) {
                        throw new LibraryEntryException(entryName);
                    }
                    throw new LibraryEntryException(name);
                }

                final File libFile = getLibFile(context, name);
                // Any file from an earlier try is deleted so createNewFile can succeed. If
                // createNewFile returns false or throws, the next attempt starts over.
                libFile.delete();

                try {
                    if (!libFile.createNewFile()) {
                        continue;
                    }
                } catch (final IOException e) {
                    continue;
                }

                InputStream in = null;
                FileOutputStream out = null;
                try {
                    in = apkFile.getInputStream(entry);
                    out = new FileOutputStream(libFile);
                    copyStream(in, out);
                } catch (final FileNotFoundException e) {
                    // A failed open or copy moves to the next attempt, which deletes the partial
                    // file before writing again.
                    continue;
                } catch (final IOException e) {
                    continue;
                } finally {
                    // Both streams are closed on every path, including continue, before the next
                    // attempt opens new ones.
                    closeQuietly(in);
                    closeQuietly(out);
                }

                // Read and execute are granted to all users, while the single-argument setWritable
                // limits writing to the owner.
                libFile.setReadable(true, false);
                libFile.setExecutable(true, false);
                libFile.setWritable(true);
                break;
            }
        } finally {
            // Close errors are ignored, so extraction never fails just because the APK could not
            // be closed.
            if (apkFile != null) {
                try {
                    apkFile.close();
                } catch (final IOException e) {
                }
            }
        }
    }

}
