package me.zhouzhuo.zzimagebox;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

/**
 * Wires a ZzImageBox to EasyPhotos picking and Glide loading, and reports adds and deletes to an
 * imgeChanger callback.
 */
public class KotlinUserZzimgeUtils {

    public static final int ToCameraActivity=400;
    ZzImageBox zzImageBox;
    boolean needCamera=true;
    int max;
    imgeChanger imgeChanger;

    public void setMax(int max) {
        this.max = max;
    }
    public void addmax(){
        max=max+1;
    }
    public void removemax(){
        max=max-1;
    }
    public interface imgeChanger{
        void delteImage(int position,String img);
        void addImage(ArrayList<Photo> resultPhotos);
    }

    public KotlinUserZzimgeUtils(Activity context,int max, ZzImageBox zzImageBox,
                                 imgeChanger imgeChanger,boolean useAlbum) {
        this.max=max;
        this.zzImageBox=zzImageBox;
        this.imgeChanger=imgeChanger;
        zzImageBox.setOnlineImageLoader(new ZzImageBox.OnlineImageLoader() {
            @Override
            public void onLoadImage(ImageView ivImage, String url) {
                // Glide is bound to the Activity given to the constructor.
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
                    // needCamera is read on each click, so setNeedCamera after construction still
                    // applies.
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
                                    // Picked photos only reach the callback; the box itself is not
                                    // updated here.
                                    imgeChanger.addImage(resultPhotos);
                                }
                            });
                }else {
                    // In camera mode a max of zero or below means the add click opens nothing; the
                    // album branch has no such check.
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

            // Taps on existing images are ignored.
            @Override
            public void onImageClick(int index, String type, String imageUrl, int position, ImageView ivImage, String title) {
            }

            @Override
            public void onDeleteClick(int index, String type, String imageUrl, int position, String title) {
                // Deleting only notifies the callback; this class never removes the image from the
                // box.
                imgeChanger.delteImage(index,imageUrl);
            }
        });
    }

    /**
     * Returns this so calls can be chained.
     */
    public KotlinUserZzimgeUtils setNeedCamera(boolean needCamera) {
        this.needCamera = needCamera;
        return this;
    }

}
