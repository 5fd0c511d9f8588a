/*
 * Measures and clears app cache folders. getFolderSize walks a tree recursively and feeds
 * getCacheSize, which adds a separately measured Glide byte count and formats the total with
 * getFormatSize. Each clean method points deleteFilesByDirectory at one app directory, emptying
 * that directory but never deleting the directory itself.
 */
package com.pelvitra.SmartSite.UtilsPack;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小的计算与清理
 */
public class DataCleanManager {

    /**
     * 图片下载 / 缓存目录
     */
    public static String getDiskFilePath(Context context) {
        return FileUtils.getCacheDirPath(context) + File.separator + "download";
    }

    /**
     * 目录 dir 的大小加上 Glide 缓存大小（字节），格式化为 "1.2MB" 之类的文字
     */
    public static String getCacheSize(Context context, File dir, long glideCacheBytes) {
        return getFormatSize(getFolderSize(dir) + glideCacheBytes);
    }

    /** 清除 /data/data/包名/cache */
    public static void cleanInternalCache(Context context) {
        deleteFilesByDirectory(context.getCacheDir());
    }

    /** 清除外部存储上的应用缓存 */
    public static void cleanExternalCache(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteFilesByDirectory(context.getExternalCacheDir());
        }
    }

    /** 清除 /data/data/包名/files */
    public static void cleanFiles(Context context) {
        deleteFilesByDirectory(context.getFilesDir());
    }

    /**
     * Returns 0 for a null or missing path and adds nothing for a directory that listFiles cannot
     * read, so unreadable parts count as empty rather than throwing.
     */
    static long getFolderSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    /**
     * Depth-first: a subdirectory is emptied before its own delete is tried. Delete results are
     * not checked, so anything that cannot be removed is left in place without notice.
     */
    private static void deleteFilesByDirectory(File directory) {
        if (directory == null || !directory.exists()) return;
        File[] files = directory.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) {
                deleteFilesByDirectory(f);
            }
            f.delete();
        }
    }

    /**
     * Steps by 1024 and reports "0K" below one kilobyte. Example: 1,572,864 bytes gives kb 1536
     * and mb 1.5, which is not below 1, while gb is about 0.0015, so the result is "1.50MB",
     * rounded half up to two decimals.
     */
    static String getFormatSize(double size) {
        double kb = size / 1024;
        if (kb < 1) {
            return "0K";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gb = mb / 1024;
        if (gb < 1) {
            return new BigDecimal(mb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
