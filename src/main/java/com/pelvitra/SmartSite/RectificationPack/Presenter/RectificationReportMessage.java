/*
 * Backs the rectification report screen. build restores the notice pojo from the "pojoJson" extra,
 * and loadZzimageBox binds an image box capped at three images. Photos from the picker (addImage)
 * or the camera result (onActivityResult, code 400) are compressed one by one in loadImages and
 * added to both imageList and the box by lubanImageAdd. toReportNet checks login, pojo and notice
 * status and asks for confirmation. submigImages then uploads local images in order, gathering
 * server ids, and submit posts the report with those ids, an approval flag and an urgency flag.
 * loadZzimageBox must run before any image is added, since adding and deleting use imgback,
 * zzimgbox and zzimgbox_num_tv.
 */
package com.pelvitra.SmartSite.RectificationPack.Presenter;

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
import com.pelvitra.SmartSite.LoginPack.Model.LogInManager;
import com.pelvitra.SmartSite.MyViews.MyStringCallback;
import com.pelvitra.SmartSite.MyViews.iosDialog.AlertDialog;
import com.pelvitra.SmartSite.Pojo.PublicPojo;
import com.pelvitra.SmartSite.Pojo.RectificationMorePojo;
import com.pelvitra.SmartSite.R;
import com.pelvitra.SmartSite.RectificationPack.Model.RectificationMoreManger;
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
 * 整改通知汇报
 */
public class RectificationReportMessage implements KotlinUserZzimgeUtils.imgeChanger {

    //传入参数
    String userStatus;
    /**
     * Notice data from the detail screen; toReportNet refuses to go on while it is null.
     */
    RectificationMorePojo pojo;
    BaseActivity activity;
    /**
     * Shows how many of the three slots are used, as "n/3".
     */
    TextView zzimgbox_num_tv;
    /**
     * Preview box; its positions match imageList index for index.
     */
    ZzImageBox zzimgbox;
    //管理者
    KotlinUserZzimgeUtils imgback;
    /**
     * Sends the image uploads and the report request.
     */
    RectificationMoreManger moreManger;
    //图片list
    List<FilePojo> imageList;

    public void build(BaseActivity activity){
        this.activity=activity;
        Intent intent=activity.getIntent();
        this.userStatus=intent.getStringExtra("userStatus");
        // Parses the JSON that the detail screen serialised from its pojo.
        this.pojo=JSON.parseObject(intent.getStringExtra("pojoJson"),RectificationMorePojo.class);
        imageList=new ArrayList<>();
        moreManger=new RectificationMoreManger();
    }




    /**
     * 递归上传图片
     * @param images
     * @param picIds
     * @param mess
     * @param isTimeBreak
     * @param loadInterface
     */
    private void submigImages(final List<FilePojo> images, final List<String> picIds, final String mess
            , final boolean isTimeBreak, final LoadInterface loadInterface){


        // Recursive chain: each call handles and removes the head of images, so the list shrinks
        // to empty and then submit runs. For [local A, net B]: A is uploaded and its id a added, B
        // adds its own id b, then submit(["a","b"]).
        if(images.size()>0){
            // Local images must be uploaded to get an id; network images already have one.
            if(!images.get(0).isFromNet()){//不是网络图片，进行上传

                final List<File> fileList=new ArrayList<>();
                fileList.add(new File(images.get(0).getLocaPath()));

                // A local file that no longer exists is dropped without an id and the chain
                // continues.
                if(fileList.get(0).exists()) {
                    moreManger.putPic(new MyStringCallback(activity,false) {
                        @Override
                        public void onloadonSuccess(Response<String> response) {
                            PutImagePojo pimgpojo=JSON.parseObject(response.body(),PutImagePojo.class);

                            // A non-200 upload ends the whole chain: the message is shown, loading
                            // is dismissed, and no report is sent.
                            if(pimgpojo.getCode().equals("200")){
                                images.remove(0);
                                picIds.add(pimgpojo.getRes().getId());
                                if(images.size()>0){
                                    submigImages(images,picIds,mess,isTimeBreak,loadInterface);
                                }else{
                                    submit(picIds,mess,isTimeBreak,loadInterface);
                                }
                            }else{
                                Toast.makeText(activity,""+pimgpojo.getMsg(),Toast.LENGTH_SHORT).show();
                                activity.dismissLoading();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            // A network failure also stops the chain without submitting.
                            activity.dismissLoading();
                            Toast.makeText(activity,"图片上传失败",Toast.LENGTH_SHORT).show();
                        }

                    }, activity, fileList.get(0));
                }else{
                    images.remove(0);
                    if(images.size()>0){
                        submigImages(images,picIds,mess,isTimeBreak,loadInterface);
                    }else{
                        submit(picIds,mess,isTimeBreak,loadInterface);
                    }
                }
            }else{//是网络图片，不用上传了
                // Network images keep their existing id and place in the order.
                picIds.add(images.get(0).getId());
                images.remove(0);
                if(images.size()>0){
                    submigImages(images,picIds,mess,isTimeBreak,loadInterface);
                }else{
                    submit(picIds,mess,isTimeBreak,loadInterface);
                }
            }
        }else{
            // An empty list goes straight to submit with no ids.
            submit(picIds,mess,isTimeBreak,loadInterface);
        }

    }


    /**
     * 提交整改内容
     * @param picIds
     * @param mess
     * @param isTimeBreak
     * @param loadInterface
     */
    public void submit(List<String> picIds, String mess, boolean isTimeBreak, final LoadInterface loadInterface){
        // Ids are joined with commas, for example ["a","b","c"] becomes "a,b,c"; a null or empty
        // list gives "".
        StringBuffer stringBuffer=new StringBuffer();
        if(picIds !=null){
            for(int i=0;i<picIds.size();i++){
                stringBuffer.append((i==0?"":",")+picIds.get(i));
            }
        }

        // userStatus "3" gives "1"; "2" gives "3" when approvelevel is "2", else "2"; any other
        // userStatus leaves it "".
        String approveflag="";
        if("3".equals(userStatus)){

            approveflag="1";
        }else if("2".equals(userStatus)){

            if("2".equals(pojo.getRes().getApprovelevel()) ){
                approveflag="3";
            }else{
                approveflag="2";
            }
        }



        // Urgent is "1" when level is "3" or timeflag is "1" or "2", for example level "1" with
        // timeflag "0" gives "0".
        String urgent="";
        if("3".equals(pojo.getRes().getLevel())//严重
                || "1".equals(pojo.getRes().getTimeflag())//时间延误
                || "2".equals(pojo.getRes().getTimeflag())){
            urgent="1";
        }else{
            urgent="0";
        }

        moreManger.reportRectificationMessage(new MyStringCallback(activity,true) {
            @Override
            public void onloadonSuccess(Response<String> response) {
                PublicPojo publicPojo=JSON.parseObject(response.body(),PublicPojo.class);
                if("200".equals(publicPojo.getCode())){
                    // RESULT_OK tells the detail screen, which started this one with code 1003,
                    // that the report went through before this screen closes.
                    activity.setResult(Activity.RESULT_OK);
                    Toast.makeText(activity,"操作成功",Toast.LENGTH_SHORT).show();
                    activity.finish();
                }else{

                    // On a non-200 reply the screen stays open with its images, so the user can
                    // try again.
                    Toast.makeText(activity,""+publicPojo.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);

                try{
                    Toast.makeText(activity, activity.getResources().getString(R.string.net_error),Toast.LENGTH_SHORT).show();
                }catch(Exception e){

                }
            }

            @Override
            public void onFinish() {
                super.onFinish();

                try{
                    // Ends the loading shown by toReportNet whatever the outcome of the request.
                    activity.dismissLoading();
                }catch(Exception e){

                }
            }
        },pojo.getRes().getProjectid()
                ,pojo.getRes().getId(),mess,stringBuffer.toString()
                ,LogInManager.getUserPojo().getRealname(),isTimeBreak,approveflag
                ,urgent);
    }



    @Override
    public void addImage(ArrayList<Photo> photos) {
        // Loading stays shown until loadImages has gone through every photo.
        activity.showLoading();
        // Makes sure an "image" folder exists in the cache dir; compression writes to a separate
        // "imageLubanCache" folder.
        File filedir=new File(FileUtils.getCacheDirPath(activity)+ File.separator+"image"+File.separator);
        if(!filedir.exists()){
            filedir.mkdirs();
        }

        loadImages(photos);
    }

    @Override
    public void delteImage(int postion, String path) {
        try{
            // One slot is given back before the image is removed from the box and list. A bad
            // position throws and is swallowed.
            imgback.addmax();
            zzimgbox.removeImage(postion);
            imageList.remove(postion);
            // Used slots are three minus the remaining max, for example max 1 shows "2/3".
            zzimgbox_num_tv.setText(((3-imgback.getMax())+"/3"));
        }catch (Exception e){

        }
    }

    /**
     * 逐张压缩图片并添加到图片列表
     * @param images
     */
    private void loadImages(final  ArrayList<Photo> images){

        // Works through the list one photo at a time, removing each from the caller's list.
        // Success, failure and exception all add an image and recurse, and loading is dismissed
        // once the list is empty.
        if(images !=null && images.size()>0){
            final Photo singleImage=images.get(0);
            images.remove(0);

            try{
                File filedir=new File(FileUtils.getCacheDirPath(activity)
                        + File.separator+"imageLubanCache"+File.separator);
                if(!filedir.exists()){
                    filedir.mkdirs();
                }

                Luban.with(activity)
                        .load(new File(singleImage.path))
                        .ignoreBy(100)
                        .setTargetDir(filedir.getPath())
                        .filter(new CompressionPredicate() {
                            @Override
                            public boolean apply(String path) {
                                // Empty paths and GIFs are not compressed, so animated GIFs keep
                                // their frames.
                                return !(MyTextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                            }
                        })
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(File file) {
                                // 压缩成功后调用，返回压缩后的图片文件

                                lubanImageAdd(file.getPath());
                                loadImages(images);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // If compression fails the original file is used, so the photo is
                                // not lost.
                                lubanImageAdd(singleImage.path);
                                loadImages(images);
                            }
                        }).launch();
            }catch (Exception e){
                // An exception while setting up compression falls back to the original path in the
                // same way.
                lubanImageAdd(singleImage.path);
                loadImages(images);
            }
        }else{
            if(activity !=null){
                activity.dismissLoading();
            }
        }
    }


    /**
     * 把图片加入列表和图片库
     * @param path
     */
    private void lubanImageAdd(String path){
        // A FilePojo built from a path is a local image, so submigImages will upload it.
        imageList.add(new FilePojo(path));
        // Uses up one of the three slots.
        imgback.removemax();
        zzimgbox.addImageOnline(path);
        zzimgbox_num_tv.setText(((3-imgback.getMax())+"/3"));
    }

    /**
     * 绑定图片库
     * @param zzimgbox
     * @param zzimgbox_num_tv
     */
    public void loadZzimageBox(ZzImageBox zzimgbox,TextView zzimgbox_num_tv) {
        this.zzimgbox = zzimgbox;
        this.zzimgbox_num_tv = zzimgbox_num_tv;
        // Cap of three images, with this class receiving the addImage and delteImage callbacks.
        imgback=new KotlinUserZzimgeUtils(activity,3,zzimgbox,this,true);
        zzimgbox_num_tv.setText("0/3");
    }


    /**
     * 提交整改
     * @param mess
     * @param isTimeBreak
     * @param loadInterface
     */
    public void toReportNet(final String mess, final boolean isTimeBreak, final LoadInterface loadInterface) {

        // Both the user name and the notice data are needed by submit, so each is checked before
        // anything else.
        if(LogInManager.getUserPojo()==null) {
            Toast.makeText(activity, "用户缓存异常,请重新登录", Toast.LENGTH_SHORT).show();
            return;
        }

        if(pojo==null){
            Toast.makeText(activity, "请刷新后重试", Toast.LENGTH_SHORT).show();
            return;
        }


        // Status "1" requires at least one image, then a confirmation, then the upload chain.
        if("1".equals(pojo.getRes().getStatus())){//整改中
            if(imageList !=null && imageList.size()>0) {
                AlertDialog.getAlertDialog(activity
                        , "提示"
                        , "确定要进行该操作吗"
                        , true
                        , "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                activity.showLoading();
                                // submigImages removes items from the list it gets, so it works on
                                // a copy and imageList stays whole for a retry.
                                final List<FilePojo> imageList1=new ArrayList<FilePojo>();
                                imageList1.addAll(imageList);

                                activity.showLoading();
                                submigImages(imageList1,new ArrayList<String>(),mess
                                        ,isTimeBreak,loadInterface);
                            }
                        }, "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }
                ).show();



            }else{
                Toast.makeText(activity,"请上传相片",Toast.LENGTH_SHORT).show();
            }

        }else if("2".equals(pojo.getRes().getStatus())){//审核中


            // Status "2" with images follows the same upload path as status "1".
            if(imageList !=null && imageList.size()>0) {
                try{
                    AlertDialog.getAlertDialog(activity
                            , "提示"
                            , "确定要进行该操作吗"
                            , true
                            , "确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    activity.showLoading();
                                    final List<FilePojo> imageList1=new ArrayList<FilePojo>();
                                    imageList1.addAll(imageList);
                                    submigImages(imageList1,new ArrayList<String>(),mess
                                            ,isTimeBreak,loadInterface);
                                }
                            }, "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }
                    ).show();
                }catch(Exception e){

                }


            }else{

                // Without images, status "2" may still submit, with no ids, but only when
                // approvelevel is "2".
                if("2".equals(pojo.getRes().getApprovelevel())){//二级申请
                    try{
                        AlertDialog.getAlertDialog(activity
                                , "提示"
                                , "确定要进行该操作吗"
                                , true
                                , "确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        activity.showLoading();
                                        submit(new ArrayList<String>(),mess
                                                ,isTimeBreak,loadInterface);
                                    }
                                }, "取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }
                        ).show();
                    }catch(Exception e){

                    }

                }else{
                    Toast.makeText(activity,"请上传相片",Toast.LENGTH_SHORT).show();
                }
            }
        }else{
            // Any other status cannot be reported from here.
            Toast.makeText(activity,"无法操作",Toast.LENGTH_SHORT).show();
        }


    }


    //intent返回结果，请传进来

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // The host activity must forward its results here; only request code 400 is handled.
        switch (requestCode){

            case 400:
                // A camera shot arrives as a "picurl" path; an empty path is ignored.
                if(resultCode==Activity.RESULT_OK &&data!=null){
                    String path=data.getStringExtra("picurl");
                    if(!MyTextUtils.isEmpty(path)){
                        if(activity!=null){
                            activity.showLoading();
                        }
                        List<Photo> photoList=new ArrayList<>();
                        // Wraps the camera path in a Photo so it goes through the same compression
                        // path as picked photos; loadImages reads only its path.
                        photoList.add(new Photo("cameraImage", Uri.parse(path),path,0,0
                                ,0,0,0,""));
                        // The cast holds because the list was created as an ArrayList.
                        loadImages((ArrayList<Photo>) photoList);
                    }
                }
                break;
        }
    }

    public RectificationMorePojo getPojo() {
        return pojo;
    }

    public String getUserStatus() {
        return userStatus;
    }
}
