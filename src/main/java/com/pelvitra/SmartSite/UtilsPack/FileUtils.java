/*
 * Returns the external cache directory path when storage is mounted and that directory exists, and
 * otherwise falls back to the internal cache path.
 */
package com.pelvitra.SmartSite.UtilsPack;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtils {
    /**
     * 应用缓存目录（外部缓存可用时优先），结尾不带分隔符
     */
    public static String getCacheDirPath(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }
}
