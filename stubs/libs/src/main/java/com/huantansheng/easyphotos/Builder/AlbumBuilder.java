// Stand-in for EasyPhotos 3.x (com.huantansheng.easyphotos), which no registry here serves: only the members SmartSite calls.
package com.huantansheng.easyphotos.Builder;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/** Options of one album or camera pick; start() does the pick. */
public class AlbumBuilder {
    static final int WIDTH = 640, HEIGHT = 480;
    private static int made;

    private final Activity activity;
    private final boolean camera;
    private int count = 1;
    private boolean gif, video, originalChecked, originalUsable, puzzleMenu = true, cleanMenu = true;
    private String fileProviderAuthority;

    public AlbumBuilder(Activity activity, boolean camera) {
        this.activity = activity;
        this.camera = camera;
    }

    public AlbumBuilder setCount(int count) {
        this.count = count;
        return this;
    }

    public AlbumBuilder setGif(boolean gif) {
        this.gif = gif;
        return this;
    }

    public AlbumBuilder setVideo(boolean video) {
        this.video = video;
        return this;
    }

    public AlbumBuilder setOriginalMenu(boolean isChecked, boolean usable, String unusableHint) {
        originalChecked = isChecked;
        originalUsable = usable;
        return this;
    }

    public AlbumBuilder setPuzzleMenu(boolean show) {
        puzzleMenu = show;
        return this;
    }

    public AlbumBuilder setCleanMenu(boolean show) {
        cleanMenu = show;
        return this;
    }

    public AlbumBuilder setFileProviderAuthority(String authority) {
        fileProviderAuthority = authority;
        return this;
    }

    /**
     * No gallery or camera is reachable, so the pick is made of new JPEG images (WIDTH x HEIGHT,
     * one colour each) written to the app's cache dir under easyphotos/: one for the camera,
     * EasyPhotos.pickCount capped by setCount for the album. The callback gets them on the main
     * thread after this returns; a failed write hands back the photos made so far.
     */
    public void start(final SelectCallback callback) {
        final int n = camera ? 1 : Math.max(0, count > 0 ? Math.min(EasyPhotos.pickCount, count) : EasyPhotos.pickCount);
        new Handler(Looper.getMainLooper()).post(() -> {
            ArrayList<Photo> photos = new ArrayList<>();
            File dir = new File(activity.getCacheDir(), "easyphotos");
            for (int i = 0; i < n; i++) {
                try {
                    photos.add(makePhoto(dir));
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                }
            }
            callback.onResult(photos, originalChecked && originalUsable);
        });
    }

    private static synchronized Photo makePhoto(File dir) throws IOException {
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        int k = made++;
        long time = System.currentTimeMillis();
        File file = new File(dir, "IMG_" + time + "_" + k + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.HSVToColor(new float[]{(k * 67) % 360, 0.5f, 0.9f}));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(WIDTH / 2f, HEIGHT / 2f, HEIGHT / 4f, paint);
        try (OutputStream os = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os)) throw new IOException("cannot write " + file);
        } finally {
            bitmap.recycle();
        }
        return new Photo(file.getName(), Uri.fromFile(file), file.getPath(), time, WIDTH, HEIGHT, file.length(), 0, "image/jpeg");
    }
}
