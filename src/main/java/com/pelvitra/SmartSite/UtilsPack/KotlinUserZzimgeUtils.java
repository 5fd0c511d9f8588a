/*
 * Connects a ZzImageBox to EasyPhotos for picking photos and to Luban for compressing them. The
 * constructor gives the box a Glide loader for URL thumbnails and a click listener. Tapping the
 * add tile opens the album or the camera with the current max as the count, and the picked photos
 * and delete clicks go to the imgeChanger callback. It also puts two hidden views into the
 * activity's decor view, and clicking them opens the album or the camera in the same way. max is
 * shared state that is read when a click happens, so it must be kept current through setMax,
 * addmax and removemax. The static lubanZipImage compresses a list one photo at a time, reports
 * each path in order and then reports that it has finished.
 */
package com.pelvitra.SmartSite.UtilsPack;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.pelvitra.SmartSite.R;

import java.io.File;
import java.util.ArrayList;

import me.zhouzhuo.zzimagebox.GlideEngine;
import me.zhouzhuo.zzimagebox.ZzImageBox;
import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class KotlinUserZzimgeUtils {

    public static final int ToCameraActivity=400;
    ZzImageBox zzImageBox;
    /**
     * Read only when the add tile opens the album, so setNeedCamera must be called before that
     * click to have any effect; the hidden image button ignores it and never offers the camera.
     */
    boolean needCamera=true;
    /**
     * The number of photos that may still be picked, passed as the count each time a picker opens;
     * nothing clamps it, so removemax can push it to zero or below.
     */
    int max;
    imgeChanger imgeChanger;

    public void setMax(int max) {
        this.max = max;
    }
    public int getMax() {
        return max;
    }
    /**
     * Each call changes max by exactly one. The class never calls addmax or removemax itself, so
     * callers must keep max in step with the box's contents.
     */
    public void addmax(){
        max=max+1;
    }
    public void removemax(){
        max=max-1;
    }
    /**
     * Only forwards events: the utility never adds or removes images in the box and never changes
     * max, so whoever implements this must do both.
     */
    public interface imgeChanger{
        void delteImage(int position,String img);
        void addImage(ArrayList<Photo> resultPhotos);
    }
    /**
     * loadImagePath fires once for each input photo, in input order, and loadFinish fires once
     * after the last one.
     */
    public interface ImageZipLisener{
        void loadImagePath(String path);
        void loadFinish();
    }

    public KotlinUserZzimgeUtils(Activity context,int max, ZzImageBox zzImageBox,
                                 imgeChanger imgeChanger,boolean useAlbum) {
        this.max=max;
        this.zzImageBox=zzImageBox;
        this.imgeChanger=imgeChanger;
        zzImageBox.setOnlineImageLoader(new ZzImageBox.OnlineImageLoader() {
            @Override
            public void onLoadImage(ImageView ivImage, String url) {
                // Glide.with(context) ties each thumbnail load to the activity's lifecycle.
                Glide.with(context)
                        .load(url)
                        .into(ivImage);
            }
        });
        zzImageBox.setOnImageClickListener(new ZzImageBox.OnImageClickListener() {
            @Override
            public void onAddClick() {
                // Read the current field value, which setMax/addmax/removemax may have changed
                if(useAlbum){
                    // Unlike the camera branch, this one has no max > 0 check, so a zero or
                    // negative count is passed straight to the album.
                    EasyPhotos.createAlbum(context, needCamera, GlideEngine.getInstance())
                            .setCount(KotlinUserZzimgeUtils.this.max)
                            .setGif(true)
                            .setOriginalMenu(true, true, "")
                            .setPuzzleMenu(false)
                            .setCleanMenu(false)
                            .setFileProviderAuthority("com.pelvitra.SmartSite.fileprovider")
                            .start(new SelectCallback() {
                                @Override
                                public void onResult(
                                        ArrayList<Photo> resultPhotos, boolean isOriginal) {
                                    imgeChanger.addImage(resultPhotos);
                                }
                            });
                }else {
                    // With no slots left the tap does nothing at all.
                    if(KotlinUserZzimgeUtils.this.max>0){
                        EasyPhotos.createCamera(context).setCount(KotlinUserZzimgeUtils.this.max)
                                .setGif(true)
                                .setVideo(true)
                                .setPuzzleMenu(false)
                                .setFileProviderAuthority("com.pelvitra.SmartSite.fileprovider")
                                .setCleanMenu(false).start(new SelectCallback() {
                            @Override
                            public void onResult(ArrayList<Photo> resultPhotos, boolean isOriginal) {
                                imgeChanger.addImage(resultPhotos);
                            }
                        });}
                }

            }

            // Tapping an existing image is ignored.
            @Override
            public void onImageClick(int index, String type, String imageUrl, int position, ImageView ivImage, String title) {
            }

            @Override
            public void onDeleteClick(int index, String type, String imageUrl, int position, String title) {
                // Passes the index and URL of the tapped tile; the image stays in the box unless
                // the callback removes it.
                imgeChanger.delteImage(index,imageUrl);
            }
        });
        // The image id opens the album (true) and the video id opens the camera (false).
        addHiddenButton(context, R.id.kotlinuserzzimageutilsbtnimage, true);
        addHiddenButton(context, R.id.kotlinuserzzimageutilsbtnvideo, false);
    }

    /**
     * Hidden button in the activity's window that the screens' own photo buttons click: the image
     * one opens the album, the video one the camera, both for the remaining count. A later
     * KotlinUserZzimgeUtils of the same activity takes the buttons over.
     */
    private void addHiddenButton(Activity context, int id, boolean album) {
        // findViewById returns the first match, so any earlier button with this id is removed
        // first; otherwise that button's listener, bound to an older instance and its max, would
        // keep answering clicks.
        ViewGroup decor = (ViewGroup) context.getWindow().getDecorView();
        View old = decor.findViewById(id);
        if (old != null && old.getParent() instanceof ViewGroup) {
            ((ViewGroup) old.getParent()).removeView(old);
        }
        View btn = new View(context);
        btn.setId(id);
        btn.setVisibility(View.GONE);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // max is read at click time, so later changes to the field apply without
                // rebuilding the button.
                if (max <= 0) {
                    return;
                }
                SelectCallback callback = new SelectCallback() {
                    @Override
                    public void onResult(ArrayList<Photo> resultPhotos, boolean isOriginal) {
                        imgeChanger.addImage(resultPhotos);
                    }
                };
                if (album) {
                    // Passes false for the camera, whatever needCamera holds, and sets no original
                    // menu, unlike the add tile's album.
                    EasyPhotos.createAlbum(context, false, GlideEngine.getInstance())
                            .setCount(max)
                            .setGif(true)
                            .setPuzzleMenu(false)
                            .setCleanMenu(false)
                            .setFileProviderAuthority("com.pelvitra.SmartSite.fileprovider")
                            .start(callback);
                } else {
                    EasyPhotos.createCamera(context).setCount(max)
                            .setPuzzleMenu(false)
                            .setFileProviderAuthority("com.pelvitra.SmartSite.fileprovider")
                            .setCleanMenu(false).start(callback);
                }
            }
        });
        // A zero-size view with visibility GONE takes no space in the layout, but performClick
        // still runs its listener.
        decor.addView(btn, 0, 0);
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public KotlinUserZzimgeUtils setNeedCamera(boolean needCamera) {
        this.needCamera = needCamera;
        return this;
    }

    /**
     * Compresses the photos one after another (Luban) into the cache "image" folder. Each result
     * path, or the original path when compression fails, goes to loadImagePath; loadFinish follows
     * the last one.
     */
    public static void lubanZipImage(Activity context, ArrayList<Photo> photos, ImageZipLisener lisener) {
        // This is also the recursion's end: after the last photo, the call with an empty list
        // fires loadFinish.
        if (photos == null || photos.isEmpty()) {
            lisener.loadFinish();
            return;
        }
        // Works on a copy, so the caller's list is left as it is. For three photos the steps leave
        // rest at sizes 2, 1 and 0, and a fourth call then finishes.
        ArrayList<Photo> rest = new ArrayList<>(photos);
        Photo ph = rest.remove(0);
        // The result of mkdirs is not checked; if the folder cannot be made, Luban's error goes
        // through the fallback paths below.
        File dir = new File(FileUtils.getCacheDirPath(context) + File.separator + "image" + File.separator);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try {
            Luban.with(context)
                    .load(new File(ph.path))
                    .ignoreBy(100)
                    .setTargetDir(dir.getPath())
                    .filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            // GIFs and empty paths are left out of compression.
                            return !MyTextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
                        }
                    })
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            // The next photo starts only from inside this callback, so
                            // compressions never overlap and the output order matches the input.
                            lisener.loadImagePath(file.getPath());
                            lubanZipImage(context, rest, lisener);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Falls back to the original path, so every photo still yields exactly
                            // one loadImagePath.
                            lisener.loadImagePath(ph.path);
                            lubanZipImage(context, rest, lisener);
                        }
                    }).launch();
        } catch (Exception e) {
            lisener.loadImagePath(ph.path);
            lubanZipImage(context, rest, lisener);
        }
    }

}
