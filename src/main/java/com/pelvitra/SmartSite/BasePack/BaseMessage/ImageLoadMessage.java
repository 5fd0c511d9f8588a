/*
 * Connects a ZzImageBox picker to image compression and keeps a FilePojo list in step with the
 * box. addImage and onActivityResult (request code 400 with a picurl extra) both show the
 * activity's loading state and pass photos to KotlinUserZzimgeUtils.lubanZipImage with this object
 * as listener. loadImagePath appends each resulting path through lubanImageAdd, and loadFinish
 * clears the loading state. The caller must set the public zzimgbox, activity and imgback fields
 * before use.
 */
package com.pelvitra.SmartSite.BasePack.BaseMessage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.BasePack.BasePojo.FilePojo;
import com.pelvitra.SmartSite.UtilsPack.FileUtils;
import com.pelvitra.SmartSite.UtilsPack.KotlinUserZzimgeUtils;
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.zhouzhuo.zzimagebox.ZzImageBox;

public class ImageLoadMessage implements KotlinUserZzimgeUtils.imgeChanger, KotlinUserZzimgeUtils.ImageZipLisener{

    public ZzImageBox zzimgbox;
    public BaseActivity activity;
    public KotlinUserZzimgeUtils imgback;
    /**
     * Kept in the same order as the images in zzimgbox, so index i here matches image i there;
     * delteImage relies on this.
     */
    public List<FilePojo> imageList = new ArrayList<>();
    @Override
    public void addImage(ArrayList<Photo> imagelist) {
        //选取图片
        if (activity!=null){//添加图片（第六步）
            activity.showLoading();
            // Makes sure the image cache folder exists before compression starts.
            File file = new File(FileUtils.getCacheDirPath(activity) + File.separator + "image" + File.separator);
            if (!file.exists()) {
                file.mkdirs();
            }
            KotlinUserZzimgeUtils.lubanZipImage(activity,imagelist,this);
        }

    }

    @Override
    public void delteImage(int index, String image) {
        try {
            // Removes the same index from both the box and imageList so the two stay aligned, and
            // addmax undoes the removemax done in lubanImageAdd.
            imgback.addmax();
            zzimgbox.removeImage(index);
            imageList.remove(index);
        }catch (Exception e){}
    }

    //计算剩余图片的代码（由外部调用）
    public void lubanImageAdd(String url){
        // While imgback or zzimgbox is unset the whole step is skipped, so no path is recorded.
        if (imgback!=null&&zzimgbox!=null){
            imgback.removemax();
            imageList.add(new FilePojo(url));
            zzimgbox.addImageOnline(url);
        }

    }

    @Override
    public void loadImagePath(String url) {
        lubanImageAdd(url);
    }

    @Override
    public void loadFinish() {
        if (activity!=null){
            activity.dismissLoading();
        }
    }

    public List<FilePojo> getImageList(){
        return imageList;
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if (requestCode == 400 && resultCode == Activity.RESULT_OK && data != null) {
            //照片成功返回,会返回照片绝对路径
            String picurl = data.getStringExtra("picurl");
            if (MyTextUtils.isEmpty(picurl)){
              return;

            }
            if (activity!=null){
                activity.showLoading();
            }

            ArrayList<Photo> photos = new ArrayList<>();
            photos.add(new Photo("cameraImage", Uri.parse(picurl),picurl,0,0,0,0,0,""));
            KotlinUserZzimgeUtils.lubanZipImage(activity,photos,this);
        }
    }
}
