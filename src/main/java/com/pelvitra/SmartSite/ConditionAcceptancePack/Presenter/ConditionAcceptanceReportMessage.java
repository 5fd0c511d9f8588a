/*
 * Presenter for a condition-acceptance report screen. It reads the item JSON and a user status
 * from the hosting activity's intent. It collects up to three photos, compressing each into a
 * cache folder and showing it in the image box, and on confirmation uploads the local photos one
 * at a time to gather their server ids. It then posts the report with a step and urgency flag
 * derived from the item. Call build first, then loadZzimageBox before any image is added or
 * removed, because the image callbacks use the helper, box and label set there.
 */
package com.pelvitra.SmartSite.ConditionAcceptancePack.Presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.lzy.okgo.model.Response;
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.BasePack.BaseInterface.LoadInterface;
import com.pelvitra.SmartSite.BasePack.BasePojo.FilePojo;
import com.pelvitra.SmartSite.BasePack.BasePojo.PutImagePojo;
import com.pelvitra.SmartSite.ConditionAcceptancePack.Model.ConditionAcceptanceMoreManger;
import com.pelvitra.SmartSite.ConditionAcceptancePack.View.Pojo.ConditionAcceptanceMorePojo;
import com.pelvitra.SmartSite.LoginPack.Model.LogInManager;
import com.pelvitra.SmartSite.MyViews.MyStringCallback;
import com.pelvitra.SmartSite.MyViews.iosDialog.AlertDialog;
import com.pelvitra.SmartSite.Pojo.PublicPojo;
import com.pelvitra.SmartSite.R;
import com.pelvitra.SmartSite.UtilsPack.FileUtils;
import com.pelvitra.SmartSite.UtilsPack.KotlinUserZzimgeUtils;
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.zhouzhuo.zzimagebox.ZzImageBox;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Gets addImage and delteImage through the imgeChanger interface; it registers itself with the
 * helper created in loadZzimageBox.
 */
public class ConditionAcceptanceReportMessage implements KotlinUserZzimgeUtils.imgeChanger{
    BaseActivity activity;
    ConditionAcceptanceMorePojo pojo;
    ConditionAcceptanceMoreManger moreManger;
    /**
     * Kept in the same order as the photos in zzimgbox, so a box position is also an index into
     * this list; delteImage and lubanImageAdd depend on that.
     */
    List<FilePojo> imageList;
    KotlinUserZzimgeUtils imgback;
    ZzImageBox zzimgbox;
    TextView zzimgbox_num_tv;
    /**
     * Must run before every other method, since they all read activity, and toReportNet reads pojo
     * and the intent values set here.
     */
    public void build(BaseActivity baseActivity){
        this.activity = baseActivity;
        this.userStatus = activity.getIntent().getStringExtra("userStatus");
        pojo = JSON.parseObject(activity.getIntent().getStringExtra("pojoJson"),ConditionAcceptanceMorePojo.class);
        this.imageList = new ArrayList<>();
        moreManger = new ConditionAcceptanceMoreManger();
    }

    // Uploads the local images one by one (images already on the server only contribute their id), then submits
    private void submigImages(List<FilePojo>imges, List<String> picids,String content,boolean isSumbitUsercheck,LoadInterface loadInterface){
        // The list is used up by removing index 0 on each step, which is why toReportNet passes a
        // copy; recursion ends with submit once it is empty.
        if (imges.size()>0){
            if (!imges.get(0).isFromNet()){
                List<File>files=new ArrayList<>();
                files.add(new File(imges.get(0).getLocaPath()));
                // A local file that no longer exists is dropped without an id and the chain goes
                // on with the next image.
                if (files.get(0).exists()){
                    moreManger.putPic(new MyStringCallback(activity,false) {
                        @Override
                        public void onloadonSuccess(Response<String> response) {
                            PutImagePojo putImagePojo = JSON.parseObject(response.body(), PutImagePojo.class);
                            // The next upload starts only inside this success callback, so uploads
                            // run one after another and picids keep image order. For example,
                            // local A, server B, local C gives uploaded A's id, then B's stored
                            // id, then C's id.
                            if (putImagePojo.getCode().equals("200")){
                                imges.remove(0);
                                picids.add(putImagePojo.getRes().getId());
                                if (imges.size()>0){
                                    submigImages(imges,picids,content,isSumbitUsercheck,loadInterface);
                                }else {
                                    submit(picids,content,isSumbitUsercheck,loadInterface);
                                }
                            }else {
                                // A non-200 code stops the chain here: loading is dismissed and no
                                // report is sent.
                                Toast.makeText(activity, ""+putImagePojo.getMsg(), Toast.LENGTH_SHORT).show();
                                activity.dismissLoading();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            activity.dismissLoading();
                            Toast.makeText(activity, "图片上传失败", Toast.LENGTH_SHORT).show();
                        }
                    },activity,files.get(0));
                }else {
                    imges.remove(0);
                    if (imges.size()>0){
                        submigImages(imges,picids,content,isSumbitUsercheck,loadInterface);
                    }else {
                        submit(picids,content,isSumbitUsercheck,loadInterface);
                    }
                }
            }else {
                picids.add(imges.get(0).getId());
                imges.remove(0);
                if (imges.size()>0){
                    submigImages(imges,picids,content,isSumbitUsercheck,loadInterface);
                }else {
                    submit(picids,content,isSumbitUsercheck,loadInterface);
                }
            }
        }else {
            submit(picids,content,isSumbitUsercheck,loadInterface);
        }
    }

    /**
     * Set in build from the "userStatus" intent extra; submit turns it into the Step value.
     */
    String userStatus;
    public void submit(List<String> picids,String content,boolean isSumbitUsercheck,LoadInterface loadInterface) {
        // Joins ids with commas and no trailing separator, so ["a","b","c"] becomes "a,b,c"; null
        // or empty input gives "".
        StringBuffer pic = new StringBuffer();
        if (picids != null) {
            for (int i = 0; i < picids.size(); i++) {
                pic.append(((i == 0) ? "" : ",") + picids.get(i));
            }
        }
        // Status "3" maps to step "1". Status "1" or "2" maps to "3" when approvelevel is "2",
        // otherwise "2". Any other status leaves Step empty.
        String Step = "";
        if ("3".equals(userStatus)){
            Step = "1";
        }else if ("2".equals(userStatus)||"1".equals(userStatus)){
            if ("2".equals(pojo.getRes().getApprovelevel())){
                Step = "3";
            }else {
                Step = "2";
            }
        }
        // The ternary binds looser than ||, so the whole disjunction is the condition: level "3"
        // or timeflag "1"/"2" gives "1", otherwise "0". For example, level "1" with timeflag "2"
        // gives "1".
        String Urgent = "3".equals(pojo.getRes().getLevel())||("1".equals(pojo.getRes().getTimeflag()) ||"2".equals(pojo.getRes().getTimeflag()))?"1":"0";
        moreManger.reportConditionAcceptanceMessage(new MyStringCallback(activity,true) {
            @Override
            public void onloadonSuccess(Response<String> response) {
                PublicPojo publicPojo = JSON.parseObject(response.body(), PublicPojo.class);
                if ("200".equals(publicPojo.getCode())) {
                    // The result is set before finish so the calling screen receives RESULT_OK.
                    activity.setResult(Activity.RESULT_OK);
                    Toast.makeText(activity, "操作成功", Toast.LENGTH_SHORT).show();
                    activity.finish();
                }else{
                    Toast.makeText(activity,""+publicPojo.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                try {
                    Toast.makeText(activity, activity.getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                }catch (Exception e){

                }
            }
            @Override
            public void onFinish() {
                super.onFinish();
                try {
                    activity.dismissLoading();
                }catch (Exception e){

                }
            }
        },pojo.getRes().getProjectid(),pojo.getRes().getId(),content,pic.toString(),LogInManager.getUserPojo().getRealname(),isSumbitUsercheck,Step,Urgent);
    }

    @Override
    public void addImage(ArrayList<Photo> paths) {
        // Loading shown here is dismissed by loadImages once its queue is empty.
        activity.showLoading();
        // Creates the "image" cache folder; compressed output actually goes to "imageLubanCache"
        // in loadImages.
        File file = new File(FileUtils.getCacheDirPath(activity) + File.separator + "image" + File.separator);
        if (!file.exists())
            file.mkdirs();
        loadImages(paths);
    }

    @Override
    public void delteImage(int postison, String path) {
        try {
            // The count label shows 3 minus imgback.getMax(), and this call undoes the removemax
            // done when the image was added. If getMax() then returns 2, the label reads 1/3.
            imgback.addmax();
            zzimgbox.removeImage(postison);
            // The same position is removed from the box and the list so they stay aligned; any
            // exception is ignored and can leave them partly updated.
            imageList.remove(postison);
            zzimgbox_num_tv.setText((3 - imgback.getMax()) + "/3");
        }catch (Exception e){

        }
    }

    /**
     * Handles the queue head first, and the next photo starts only from a compression callback, so
     * images are added in pick order. A null or empty list ends the run and dismisses loading.
     */
    private void loadImages(final ArrayList<Photo> src) {
        if (src == null || src.size() <= 0) {
            if (activity != null) {
                activity.dismissLoading();
            }
            return;
        }
        final Photo photo = src.get(0);
        // Removes the head from the caller's list, so the list passed in is used up.
        src.remove(0);
        try {
            File dir = new File(FileUtils.getCacheDirPath(activity) + File.separator + "imageLubanCache" + File.separator);
            if (!dir.exists())
                dir.mkdirs();
            Luban.with(activity)
                    .load(new File(photo.path))
                    .ignoreBy(100)
                    .setTargetDir(dir.getPath())
                    .filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            // Empty paths and GIFs are excluded from compression.
                            return !(MyTextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                        }
                    })
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            lubanImageAdd(file.getPath());
                            loadImages(src);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On compression failure the original file is added instead, so a
                            // picked photo is never lost.
                            lubanImageAdd(photo.path);
                            loadImages(src);
                        }
                    })
                    .launch();
        } catch (Exception e) {
            // Errors while setting up compression fall back to the original path and still
            // continue with the rest of the queue.
            lubanImageAdd(photo.path);
            loadImages(src);
        }

    }

    /**
     * Adds to imageList and the box in one step to keep their indexes matched, lowers imgback's
     * count and refreshes the "n/3" label.
     */
    private void lubanImageAdd(String path) {
        imageList.add(new FilePojo(path));
        imgback.removemax();
        zzimgbox.addImageOnline(path);
        zzimgbox_num_tv.setText((3 - imgback.getMax()) + "/3");
    }

    /**
     * Uses activity, so it must come after build. The helper is created with a limit of 3,
     * matching the "/3" label.
     */
    public void loadZzimageBox(ZzImageBox zzimgbox,TextView zzimgbox_num_tv){
        this.zzimgbox = zzimgbox;
        this.zzimgbox_num_tv = zzimgbox_num_tv;
        imgback = new KotlinUserZzimgeUtils(activity, 3, zzimgbox, this,true);
        zzimgbox_num_tv.setText("0/3");
    }

    /**
     * Checks run in order: cached user, loaded item, then item status. Statuses "1" and "2" both
     * require at least one photo and a confirmation before submitting, and any other status only
     * shows a toast.
     */
    public void toReportNet(String content,boolean isSumbitUsercheck,LoadInterface loadInterface) {
        if (LogInManager.getUserPojo() == null) {
            Toast.makeText(activity, "用户缓存异常,请重新登录", Toast.LENGTH_SHORT).show();
        }else if (getPojo() == null) {
            Toast.makeText(activity, "请刷新后重试", Toast.LENGTH_SHORT).show();
        }else if ("1".equals(pojo.getRes().getStatus())){
            if (imageList==null||imageList.size()<=0){
                Toast.makeText(activity, "请上传相片", Toast.LENGTH_SHORT).show();
            } else {
                AlertDialog.getAlertDialog(activity, "提示", "确定要进行该操作吗", true, "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.showLoading();
                        // Submits a copy because submigImages removes entries as it goes; passing
                        // imageList itself would empty it and break its match with the box.
                        List<FilePojo> listTemp = new ArrayList<>();
                        listTemp.addAll(imageList);
                        activity.showLoading();
                        submigImages(listTemp, new ArrayList<>(), content, isSumbitUsercheck,loadInterface);
                    }
                }, "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
            }
        } else if ("2".equals(pojo.getRes().getStatus())) {
            if (imageList==null||imageList.size()<=0){
                Toast.makeText(activity, "请上传相片", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    AlertDialog.getAlertDialog(activity, "提示", "确定要进行该操作吗", true, "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.showLoading();
                            List<FilePojo> listTemp = new ArrayList<>();
                            listTemp.addAll(imageList);
                            submigImages(listTemp, new ArrayList<>(), content, isSumbitUsercheck,loadInterface);
                        }
                    }, "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                }catch (Exception e){

                }
            }
        } else {
            Toast.makeText(activity, "无法操作", Toast.LENGTH_SHORT).show();
        }
    }

    public ConditionAcceptanceMorePojo getPojo() {
        return pojo;
    }

    /**
     * Handles the camera result, request code 400 with a non-empty "picurl" extra, by sending a
     * one-photo list through the same compression path as picked photos.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
         if (requestCode == 400 && resultCode == Activity.RESULT_OK && data != null) {
             String path3 = data.getStringExtra("picurl");
             if (MyTextUtils.isEmpty(path3))
                 return;
             if (activity != null) {
                 activity.showLoading();
             }
             ArrayList<Photo> src = new ArrayList<>();
             // Wraps the returned path as a Photo so loadImages can read photo.path like any
             // picked image.
             src.add(new Photo("cameraImage", Uri.parse(path3), path3, 0, 0, 0, 0, 0, ""));
             loadImages(src);
         }
    }

    public String getUserStatus() {
        return userStatus;
    }
}
