package com.chinamobile.ysx.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageUtils {

    /**
     * The directory name under the app's external cache (internal cache when no external storage
     * is mounted); it is created if missing.
     */
    public static String getDiskCacheDir(Context context, String name) {
        File cacheDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalCacheDir may still return null while storage is mounted, hence the
            // fallback below.
            cacheDir = context.getExternalCacheDir();
        }
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        File dir = new File(cacheDir, name);
        if (!dir.exists()) {
            // The result of mkdirs is not checked; the path is returned even if creating it
            // failed.
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
