/*
 * Adapts Glide to the EasyPhotos ImageEngine so the picker loads images, GIF frames and bitmaps
 * through Glide. One instance is shared, created lazily on first getInstance with double-checked
 * locking under the class lock.
 */
package me.zhouzhuo.zzimagebox;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * EasyPhotos 的图片加载引擎，用 Glide 实现
 */
public class GlideEngine implements ImageEngine {
    private static GlideEngine instance = null;

    private GlideEngine() {
    }

    public static GlideEngine getInstance() {
        if (instance == null) {
            synchronized (GlideEngine.class) {
                if (instance == null) {
                    instance = new GlideEngine();
                }
            }
        }
        return instance;
    }

    /** 加载图片到 ImageView */
    public void loadPhoto(Context context, Uri uri, ImageView imageView) {
        Glide.with(context).load(uri).into(imageView);
    }

    /** 加载 gif 的第一帧 */
    public void loadGifAsBitmap(Context context, Uri gifUri, ImageView imageView) {
        Glide.with(context).asBitmap().load(gifUri).into(imageView);
    }

    /** 加载 gif 动图 */
    public void loadGif(Context context, Uri gifUri, ImageView imageView) {
        Glide.with(context).asGif().load(gifUri).into(imageView);
    }

    /** 取得图片的 Bitmap（在子线程调用） */
    public Bitmap getCacheBitmap(Context context, Uri uri, int width, int height) throws Exception {
        // get() waits on the calling thread until the bitmap is decoded at width by height. Any
        // load failure is rethrown from here.
        return Glide.with(context).asBitmap().load(uri).submit(width, height).get();
    }
}
