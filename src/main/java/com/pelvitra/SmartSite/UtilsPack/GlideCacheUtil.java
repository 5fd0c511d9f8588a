/*
 * Reads and clears Glide's image cache. The size is measured on Glide's default disk cache folder
 * inside the internal cache directory, reusing DataCleanManager.getFolderSize. Clearing always
 * goes through the application context.
 */
package com.pelvitra.SmartSite.UtilsPack;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;

import java.io.File;

/**
 * Glide 图片缓存
 */
public class GlideCacheUtil {

    /**
     * Glide 磁盘缓存的大小（字节）
     */
    public static long getCacheSize(Context context) {
        return DataCleanManager.getFolderSize(new File(context.getCacheDir(), InternalCacheDiskCacheFactory.DEFAULT_DISK_CACHE_DIR));
    }

    /**
     * 清除 Glide 的内存缓存和磁盘缓存
     */
    public static void clearImageAllCache(Context context) {
        final Context app = context.getApplicationContext();
        // Memory is cleared only when called on the main thread; a call from any other thread
        // clears only the disk cache.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(app).clearMemory();
            // 磁盘缓存只能在子线程清除
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(app).clearDiskCache();
                }
            });
            // A new thread is started per call, so the method returns before the disk cache is
            // actually empty.
            thread.start();
        } else {
            Glide.get(app).clearDiskCache();
        }
    }
}
