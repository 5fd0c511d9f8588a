/*
 * Backs a condition-acceptance record screen for a host BaseActivity: it collects photos (counted
 * against three) and recorded voice clips, plays the clips back, and submits the record. build
 * must run first, because it parses the project item from the intent and creates the lists and
 * dialogs. loadVoiceAdapter and loadSelectImage must run before any recording or photo arrives,
 * because they bind the adapter, image box and counter that the add paths write to. Picker and
 * camera results go through loadImages into imageList, and finished recordings go through
 * soundSurcess into voiceList. subTonet copies both lists and starts a chain that uploads each
 * photo, then each clip, one at a time, with each success triggering the next; the collected ids
 * then go to submit, which posts the record and closes the activity on code 200.
 */
package com.pelvitra.SmartSite.ConditionAcceptancePack.Presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.lzy.okgo.model.Response;
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.BasePack.BasePojo.FilePojo;
import com.pelvitra.SmartSite.BasePack.BasePojo.PutImagePojo;
import com.pelvitra.SmartSite.BasePack.BasePojo.VoicePojo;
import com.pelvitra.SmartSite.ConditionAcceptancePack.Model.ConditionAcceptanceRecordManger;
import com.pelvitra.SmartSite.HomePack.Pojo.HomeMainProjectPojo;
import com.pelvitra.SmartSite.InspectionPack.View.Adapter.InspectionMoreVoiceAdapter;
import com.pelvitra.SmartSite.LoginPack.Model.LogInManager;
import com.pelvitra.SmartSite.LoginPack.Pojo.LoginPojo;
import com.pelvitra.SmartSite.MyViews.MyStringCallback;
import com.pelvitra.SmartSite.MyViews.iosDialog.ProjectDialog;
import com.pelvitra.SmartSite.MyViews.iosDialog.SoundRecordingDialog;
import com.pelvitra.SmartSite.Pojo.PublicPojo;
import com.pelvitra.SmartSite.R;
import com.pelvitra.SmartSite.UtilsPack.EmoticonsKeyboardUtils;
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
 * Acts as the image box's imgeChanger and the recording dialog's SoundLisener, so picker, delete
 * and recording callbacks all land in this object.
 */
public class ConditionAcceptanceRecordMessage implements KotlinUserZzimgeUtils.imgeChanger, SoundRecordingDialog.SoundLisener {
    /**
     * Host screen that supplies dialogs, toasts, the loading indicator, permissions and the
     * activity result.
     */
    BaseActivity activity;
    public ConditionAcceptanceRecordMessage(BaseActivity activity){
        this.activity=activity;
    }
    SoundRecordingDialog recordingDialog;
    /**
     * Project item parsed in build from the itemJSon extra; submit reads its person id, person
     * name and id.
     */
    HomeMainProjectPojo.ResBean res;
    KotlinUserZzimgeUtils imgback;
    ZzImageBox zzimgbox;
    TextView zzimgbox_num_tv;
    ConditionAcceptanceRecordManger manger;
    /**
     * A single player reused for every clip; onDestroy releases it and sets it to null, and the
     * play path checks for that null.
     */
    MediaPlayer mediaPlayer;
    InspectionMoreVoiceAdapter voiceAdapter;
    /**
     * Icon of the clip currently playing; its AnimationDrawable is stopped and rewound to frame 0
     * whenever playback stops or another clip starts.
     */
    ImageView  voice_iv;
    View.OnClickListener clickListener;
    ProjectDialog typeDialog;
    /**
     * Outside listener that the type dialog forwards to; it can be set before or after build,
     * because the forwarding checks it on each event.
     */
    ProjectDialog.PorjectChanger typeProjectLisener;
    /**
     * Photos in the order they were added, index-aligned with the images in zzimgbox so that
     * delteImage can remove both by the same index.
     */
    List<FilePojo> imageList;
    /**
     * Recorded or loaded clips; a local clip owns its file on disk, which is deleted when the clip
     * is removed.
     */
    List<VoicePojo> voiceList;
    View voiceEmptyView;

    /**
     * 初始化数据、录音对话框、类型选择对话框并申请权限
     */
    public void build(){
        res= JSON.parseObject(activity.getIntent().getStringExtra("itemJSon"),HomeMainProjectPojo.ResBean.class);
        // The list fields are created here, so build has to run before any add, delete or submit
        // path touches them.
        imageList=new ArrayList<>();
        voiceList=new ArrayList<>();

        // Registers this object for recording callbacks; soundSurcess decides whether a take is
        // kept.
        recordingDialog = new SoundRecordingDialog().Build(activity);
        recordingDialog.setLisener((SoundRecordingDialog.SoundLisener) this);
        manger=new ConditionAcceptanceRecordManger();
        //项目类型
        typeDialog = new ProjectDialog().Build(activity, "请选择项目类型",new ProjectDialog.PorjectChanger() {
            @Override
            public void onProjectDismess(Dialog dialog) {
                if (typeProjectLisener!=null){
                    typeProjectLisener.onProjectDismess(dialog);
                }
            }

            @Override
            public void onProjectSuccess(Dialog dialog, String pro_id, String pro_name, Object pojo) {
                if (typeProjectLisener!=null){
                    typeProjectLisener.onProjectSuccess(dialog,pro_id,pro_name,pojo);
                }
            }
        });
        // Each option uses the same label as id, display name and payload, so onProjectSuccess
        // receives identical pro_id and pro_name strings.
        List<String> typeIds=new ArrayList<>();
        List<String> typeNames=new ArrayList<>();
        List<Object> typePojos=new ArrayList<>();
        typeIds.add("普通项目");typeNames.add("普通项目");typePojos.add("普通项目");
        typeIds.add("危大项目");typeNames.add("危大项目");typePojos.add("危大项目");
        typeDialog.update(typeIds,typeNames,typePojos);
        //权限
        ArrayList<String> pers= activity.getVoicePerssionArr();
        pers.addAll(activity.getWritePerssionArr());
        activity.hasRequestPermissions(99,pers);
    }

    public void setTypeProjectLisener(ProjectDialog.PorjectChanger typeProjectLisener){
        this.typeProjectLisener=typeProjectLisener;
    }

    /**
     * 加载 voiceAdapter
     * @param recyclerView
     */
    public void loadVoiceAdapter(RecyclerView recyclerView,View voiceEmptyView){
        // The empty view starts visible because the adapter starts with an empty list; addVoice
        // and the delete listener then toggle it from voiceList.size().
        this.voiceEmptyView=voiceEmptyView;
        voiceEmptyView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(),LinearLayoutManager.VERTICAL,false));
        recyclerView.setNestedScrollingEnabled(false);
        // This item listener handles deletion: a tap stops any playback, deletes the file of a
        // local clip (ignoring any failure), and drops the entry at that position from voiceList.
        voiceAdapter=new InspectionMoreVoiceAdapter(recyclerView.getContext(),new ArrayList<>(),true,new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                if(!voiceList.get(position).fromNet){
                    try{
                        File f=new File(voiceList.get(position).getPath());
                        f.delete();
                    }catch (Exception e){}
                }
                voiceList.remove(position);
                if (voiceList.size() == 0) {
                    voiceEmptyView.setVisibility(View.VISIBLE);
                } else{
                    voiceEmptyView.setVisibility(View.GONE);
                }
            }
        });
        // One player serves the whole list; its completion listener only rewinds the current icon,
        // and it posts that work to the UI thread since it touches a view.
        mediaPlayer=new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (voice_iv!=null){
                                AnimationDrawable mAnimation =  (AnimationDrawable) voice_iv.getDrawable();
                                mAnimation.stop();
                                mAnimation.selectDrawable(0);
                            }

                        }catch (Exception e){}
                    }
                });

            }
        });
        // Playing a clip works in steps: stop what is playing, rewind the old icon, then prepare
        // the new source on a worker thread, because prepare() blocks until the file has been
        // read.
        voiceAdapter.setMediaItemClickLisener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mediaPlayer != null){
                    if (mediaPlayer.isPlaying()) {mediaPlayer.stop();}
                    try {
                        if (voice_iv!=null){
                            AnimationDrawable mAnimation =  (AnimationDrawable) voice_iv.getDrawable();
                            mAnimation.stop();
                            mAnimation.selectDrawable(0);
                        }
                    }catch (Exception e){}
                    new Thread(){
                        @Override
                        public void run() {
                            try {
                                super.run();
                                // Locking on the outer object keeps two quick taps from
                                // interleaving reset, setDataSource and prepare on the shared
                                // player; the null check returns if onDestroy has already cleared
                                // the field.
                                synchronized (ConditionAcceptanceRecordMessage.this) {
                                    if (mediaPlayer == null) return;
                                    mediaPlayer.reset();
                                    // The path comes from the adapter's list at the tapped
                                    // position, not from voiceList.
                                    mediaPlayer.setDataSource(((VoicePojo) voiceAdapter.getList().get(position)).getPath());
                                    mediaPlayer.prepare();
                                    mediaPlayer.start();
                                }
                                // Back on the UI thread, the previous icon is rewound first;
                                // voice_iv is then switched to the tapped view and its animation
                                // is started looping, and the completion listener later rewinds
                                // it.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (voice_iv!=null){
                                                AnimationDrawable mAnimation =  (AnimationDrawable) voice_iv.getDrawable();
                                                mAnimation.stop();
                                                mAnimation.selectDrawable(0);
                                            }

                                        }catch (Exception e){}

                                        try {
                                            voice_iv=(ImageView) view;
                                            if (voice_iv!=null){
                                                AnimationDrawable mAnimation =  (AnimationDrawable) voice_iv.getDrawable();
                                                mAnimation.setOneShot(false);
                                                mAnimation.start();
                                            }
                                        }catch (Exception e){}

                                    }
                                });


                            } catch (Exception e) {
                                // Any failure in reset, setDataSource, prepare or start lands here
                                // and is only reported with a toast.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(activity,"无法读取该音频",Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    }.start();
                }
            }
        });
        recyclerView.setAdapter(voiceAdapter);
    }

    /**
     * imgbox
     * @param imgbox
     */
    public void loadSelectImage(ZzImageBox imgbox, TextView zzimgbox_num_tv){
        // The image box and counter are kept for lubanImageAdd and delteImage;
        // KotlinUserZzimgeUtils receives 3 as its count and this object as the imgeChanger that
        // gets addImage and delteImage.
        this.zzimgbox=imgbox;
        this.zzimgbox_num_tv=zzimgbox_num_tv;
        imgback=new KotlinUserZzimgeUtils(activity,3,imgbox,this,true);
    }

    public HomeMainProjectPojo.ResBean getRes(){return res;}
    /**
     * Built once and reused, so every view wired to it shares one listener that dispatches by view
     * id.
     */
    public View.OnClickListener getOnClicLisener(){
        if(clickListener ==null){
            clickListener = v -> {
                switch (v.getId()){
                    case R.id.add_voice_btn:
                        // The keyboard is closed and any playing clip is stopped when the
                        // recording dialog opens.
                        EmoticonsKeyboardUtils.closeSoftKeyboard(activity);
                        recordingDialog.show();
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                        }
                        break;
                    case R.id.bottom_photo_cemera_iamge:
                        // The camera and gallery buttons forward their taps by clicking hidden
                        // buttons in the same view tree, which are found from the root view.
                        v.getRootView().findViewById(R.id.kotlinuserzzimageutilsbtnvideo).performClick();
                        break;
                    case R.id.message_ll_1:
                    case R.id.bottom_photo_image:
                        v.getRootView().findViewById(R.id.kotlinuserzzimageutilsbtnimage).performClick();
                        break;
                    case  R.id.back_btn:
                        activity.onBackPressed();
                        break;
                    case R.id.btn_project_type:
                        typeDialog.show();
                        break;
                }
            };
        }
        return clickListener;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Request code 400 is the camera result, carrying the saved file path in the picurl extra;
        // the path is wrapped as a one-item Photo list and run through the same compression chain
        // as picked images.
        if(requestCode==400){
            //返回拍照图片
            if(resultCode==Activity.RESULT_OK &&data!=null){
                String filePath=data.getStringExtra("picurl");
                if(!MyTextUtils.isEmpty(filePath)){
                    // Loading is shown here because loadImages hides it once its list is drained.
                    if(activity!=null)
                        activity.showLoading();
                    ArrayList<Photo> p=new ArrayList<>();
                    p.add(new Photo("cameraImage", Uri.parse(filePath),filePath,0,0,0,0,0,""));
                    loadImages(p);

                }
            }
        }



    }

    /**********图片选择器返回图片 start ****/
    /**
     * 回调给选中的图片
     * @param pics
     */
    @Override
    public void addImage(ArrayList<Photo> pics) {
        // Shows the loading indicator, which loadImages hides after the last picture; the image
        // cache folder is created up front.
        activity.showLoading();
        File tempImage = new File(FileUtils.getCacheDirPath(activity) + File.separator +
                "image" + File.separator);
        if (!tempImage.exists()) {
            tempImage.mkdirs();
        }
        loadImages(pics);
    }
    /**
     * 图片的压缩且保存到zzimgbox上面
     * @param pics
     */
    private void loadImages(ArrayList<Photo> pics) {
        // Works through the list one picture at a time: the head is removed from pics, Luban runs
        // asynchronously, and both the success and error callbacks add a path and recurse on the
        // shortened list. With three photos the calls see 3, 2, 1 and 0 items, and the empty call
        // dismisses loading. The list is consumed in place.
        if (pics!=null && pics.size() > 0){
                Photo photo = pics.get(0);
                pics.remove(0);
                try{
                    File tempImage = new File(FileUtils.getCacheDirPath(activity) + File.separator + "imageLubanCache" + File.separator);
                    if (!tempImage.exists()) {
                        tempImage.mkdirs();
                    }
                    // ignoreBy(100) leaves files under the 100 KB threshold uncompressed; the
                    // filter also skips empty paths and .gif files, so those are passed through
                    // unchanged.
                    Luban.with(activity)
                            .load(new File(photo.path))
                            .ignoreBy(100)
                            .setTargetDir(tempImage.getPath())
                            .filter(new CompressionPredicate() {
                                @Override
                                public boolean apply(String path) {
                                    return !(MyTextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                                }
                            })
                            .setCompressListener(new OnCompressListener() { //设置回调
                                @Override
                                public void onStart() {
                                }
                                @Override
                                public void onSuccess(File file) {
                                    lubanImageAdd(file.getPath());
                                    loadImages(pics);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // 压缩失败时使用原图
                                    lubanImageAdd(photo.path);
                                    loadImages(pics);
                                }
                            }).launch();
                }catch (Exception e){
                    lubanImageAdd(photo.path);
                    loadImages(pics);
                }
        } else{
            if(activity!=null){
                activity.dismissLoading();
            }
        }

    }

    //加载到zzimgbox上面和存储到imageList中
    private void lubanImageAdd(String localPath){
        imgback.removemax();
        imageList.add(new FilePojo(localPath));
        zzimgbox.addImageOnline(localPath);
        zzimgbox_num_tv.setText((3-imgback.getMax()) +"/3");
    }

    /**
     * 添加语音
     * @param duration
     * @param file
     */
    private void addVoice(long duration , File file){
        // Stores the clip in voiceList and puts a separate VoicePojo with the same path and
        // duration into the adapter; the empty view is then hidden, since the list now has at
        // least one entry.
        voiceList.add(new VoicePojo(file.getPath(),duration));
        VoicePojo poj=new VoicePojo(file.getPath(),duration);
        voiceAdapter.addItemDate(poj);
        // voiceEmptyView is only set by loadVoiceAdapter, hence the null check.
        if (voiceEmptyView != null) {
            if (voiceList.size() == 0) {
                voiceEmptyView.setVisibility(View.VISIBLE);
            } else{
                voiceEmptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 删除图片
     * @param i
     * @param s
     */
    @Override
    public void delteImage(int i, String s) {
        // Reverses lubanImageAdd at index i: addmax frees a slot, the same index is removed from
        // the box and from imageList, and the counter is refreshed; any exception, such as an
        // index out of range, is swallowed.
        try{
            imgback.addmax();
            zzimgbox.removeImage(i);
            imageList.remove(i);
            zzimgbox_num_tv.setText((3-imgback.getMax()) +"/3");
        }catch (Exception e){}

    }
    /**********图片选择器返回图片 end ****/

    @Override
    public void sounding(SoundRecordingDialog dialog, byte[] voiceSound, long duration) {

    }

    @Override
    public void soundSurcess(SoundRecordingDialog dialog, File voicePath, long duration) {
       // Takes longer than 2000 ms are kept and close the dialog. Shorter takes, including exactly
       // 2000 ms, leave the dialog open, show a hint and delete the recorded file, so a 1500 ms
       // take is discarded.
       if (duration>2000){
           addVoice(duration,voicePath);
           dialog.dismiss();
           Toast.makeText(activity,"录制成功",Toast.LENGTH_SHORT).show();
       }else{
           Toast.makeText(activity,"请录制2秒以上",Toast.LENGTH_SHORT).show();
           voicePath.delete();
       }
    }

    @Override
    public void soundError(SoundRecordingDialog dialog, String msg, long code) {
        // Only reports the failure; the dialog stays open.
        Toast.makeText(activity,"录制失败"+msg,Toast.LENGTH_SHORT).show();
    }
    public List<FilePojo> getImageList(){
        return imageList;
    }

    /************* 提交信息 **************/
    public void subTonet(String regulationsContent,String projectOtherInformation,String appearanceQuality,String acceptanceInfo){
        // Submission needs a logged-in user and at least one image. The lists are copied because
        // the upload chain removes entries as it goes, which must not empty the on-screen
        // imageList and voiceList if an upload fails and the user retries.
        if(LogInManager.getUserPojo()==null){
            Toast.makeText(activity,"未登录",Toast.LENGTH_SHORT).show();
            activity.dismissLoading();
            return;
        }
        //开始上传的图片
        if(imageList!=null && imageList.size()>0){
            activity.showLoading();
            List<FilePojo> pictureFiles=new ArrayList<>();
            pictureFiles.addAll(imageList);
            List<VoicePojo> voices=new ArrayList<>();
            if(voiceList!=null && voiceList.size()>0)
                voices.addAll(voiceList);
            submigImages(pictureFiles,new ArrayList<>(),voices,new ArrayList<>(),regulationsContent,projectOtherInformation,appearanceQuality,acceptanceInfo);
        }else  Toast.makeText(activity,"未选择图片",Toast.LENGTH_SHORT).show();
    }
    /**
     * Uploads the head of pictureFiles and recurses on the rest. A local file that exists is sent
     * with the ConditionAcceptanceImage tag, and on code 200 its returned id is appended to
     * picNames. A local file that no longer exists is skipped without an id, and a photo already
     * from the network adds its stored id without uploading. When the list is empty the chain
     * moves on to submVoices.
     */
    private void submigImages(List<FilePojo> pictureFiles,List<String> picNames,List<VoicePojo> voices,List<String> voicename,String regulationsContent,String projectOtherInformation,String appearanceQuality,String acceptanceInfo){
        if(pictureFiles.size()>0){
                //判断本地还是网络图片
                if(!pictureFiles.get(0).isFromNet()){
                    List<File> pictureFileList=new ArrayList<>();
                    pictureFileList.add(new File(pictureFiles.get(0).getLocaPath()));
                    if(pictureFileList.get(0).exists()){
                        manger.putPic(new MyStringCallback(activity,false) {
                            @Override
                            public void onloadonSuccess(Response<String> response) {
                                PutImagePojo putImagePojo=JSON.parseObject(response.body(),PutImagePojo.class);
                                if(putImagePojo.getCode().equals("200")){
                                    pictureFiles.remove(0);
                                    picNames.add(putImagePojo.getRes().getId());
                                    if(pictureFiles.size()>0) submigImages(pictureFiles,picNames,voices,voicename,regulationsContent,projectOtherInformation,appearanceQuality,acceptanceInfo);
                                    else  submVoices(picNames,voices,voicename,regulationsContent,projectOtherInformation,appearanceQuality,acceptanceInfo);
                                }else{
                                    // A non-200 code or a network error ends the whole chain:
                                    // loading is hidden, and nothing further is uploaded or
                                    // submitted.
                                    activity.dismissLoading();
                                    Toast.makeText(activity,""+putImagePojo.getMsg(),Toast.LENGTH_SHORT).show();
                                }
                            }
                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                activity.dismissLoading();
                                Toast.makeText(activity,"图片上传失败",Toast.LENGTH_SHORT).show();
                            }
                        },activity,pictureFileList.get(0),"ConditionAcceptanceImage");
                    }else{
                        pictureFiles.remove(0);
                        if(pictureFiles.size()>0) submigImages(pictureFiles,picNames,voices,voicename,regulationsContent,projectOtherInformation,appearanceQuality,acceptanceInfo);
                        else  submVoices(picNames,voices,voicename,regulationsContent,projectOtherInformation,appearanceQuality,acceptanceInfo);
                    }
                }else{
                    picNames.add(pictureFiles.get(0).getId());
                    pictureFiles.remove(0);
                    if(pictureFiles.size()>0) submigImages(pictureFiles,picNames,voices,voicename,regulationsContent,projectOtherInformation,appearanceQuality,acceptanceInfo);
                    else  submVoices(picNames,voices,voicename,regulationsContent,projectOtherInformation,appearanceQuality,acceptanceInfo);
                }
        }else
            submVoices(picNames,voices,voicename,regulationsContent,projectOtherInformation,appearanceQuality,acceptanceInfo);

    }
    /**
     * Follows the same one-at-a-time pattern for clips, uploading through the same putPic call
     * with the tag voice: followed by the duration, e.g. voice:3500. Collected ids go into
     * voicename, and an empty list leads to submit.
     */
    private void submVoices(List<String> picNames,List<VoicePojo> voicefiles,List<String> voicename,String regulationsContent,String projectOtherInformation,String appearanceQuality,String acceptanceInfo){
        if(voicefiles.size()>0){
            //判断本地还是网络音频
            if(!voicefiles.get(0).isFromNet()){
                List<File> voicefileList=new ArrayList<>();
                long duration=voicefiles.get(0).getVoiceTime();
                voicefileList.add(new File(voicefiles.get(0).getLocaPath()));
                if(voicefileList.get(0).exists()){
                    manger.putPic(new MyStringCallback(activity,false) {
                        @Override
                        public void onloadonSuccess(Response<String> response) {
                            PutImagePojo putImagePojo=JSON.parseObject(response.body(),PutImagePojo.class);
                            if(putImagePojo.getCode().equals("200")){
                                voicefiles.remove(0);
                                voicename.add(putImagePojo.getRes().getId());
                                if(voicefiles.size()>0) submVoices(picNames,voicefiles,voicename,regulationsContent,projectOtherInformation,appearanceQuality,acceptanceInfo);
                                else submit(picNames,voicename,regulationsContent,projectOtherInformation,appearanceQuality,acceptanceInfo);
                            }else{
                                activity.dismissLoading();
                                Toast.makeText(activity,""+putImagePojo.getMsg(),Toast.LENGTH_SHORT).show();
                            }
                        }
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            activity.dismissLoading();
                            Toast.makeText(activity,"音频上传失败",Toast.LENGTH_SHORT).show();
                        }
                    },activity,voicefileList.get(0),"voice:"+duration);
                }else{
                    voicefiles.remove(0);
                    if(voicefiles.size()>0) submVoices(picNames,voicefiles,voicename,regulationsContent,projectOtherInformation,appearanceQuality,acceptanceInfo);
                    else submit(picNames,voicename,regulationsContent,projectOtherInformation,appearanceQuality,acceptanceInfo);
                }
            }else{
                voicename.add(voicefiles.get(0).getId());
                voicefiles.remove(0);
                if(voicefiles.size()>0)  submVoices(picNames,voicefiles,voicename,regulationsContent,projectOtherInformation,appearanceQuality,acceptanceInfo);
                else submit(picNames,voicename,regulationsContent,projectOtherInformation,appearanceQuality,acceptanceInfo);
            }
        }else
            submit(picNames,voicename,regulationsContent,projectOtherInformation,appearanceQuality,acceptanceInfo);
    }
    /**
     * Joins the ids into comma-separated strings, so [a, b, c] becomes a,b,c and an empty list
     * becomes an empty string. It then posts today's date as yyyy-MM-dd, the user, the four text
     * fields and the project fields from res. Login is checked again because submit is public and
     * can be called outside the chain.
     */
    public void submit(List<String> picNames,List<String> voicename,String regulationsContent,String projectOtherInformation,String appearanceQuality,String acceptanceInfo){
        if(LogInManager.getUserPojo()==null){
            Toast.makeText(activity,"未登录",Toast.LENGTH_SHORT).show();
            activity.dismissLoading();
            return;
        }
        StringBuffer picNameStr=new StringBuffer();
        StringBuffer voicenameStr=new StringBuffer();
        if(picNames!=null){
            for(int j=0;j<picNames.size();j++){
                picNameStr.append((j==0?"":",")+picNames.get(j));
            }
        }
        if(voicename!=null){
            for(int j=0;j<voicename.size();j++){
                voicenameStr.append((j==0?"":",")+voicename.get(j));
            }
        }
        LoginPojo.ResBean user=LogInManager.getUserPojo();
        // Code 200 marks the result RESULT_OK and finishes the activity; other codes keep the
        // screen open and show the server message, and onFinish hides loading in either case.
        manger.sublimtMessage(new MyStringCallback(activity,false) {
            @Override
            public void onloadonSuccess(Response<String> response) {
                PublicPojo publicPojo=JSON.parseObject(response.body(),PublicPojo.class);
                if("200".equals(publicPojo.getCode())){
                    activity.setResult(Activity.RESULT_OK);
                    Toast.makeText(activity,"操作成功",Toast.LENGTH_SHORT).show();
                    activity.finish();
                }else{
                    Toast.makeText(activity,""+publicPojo.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Toast.makeText(activity,""+ activity.getResources().getString(R.string.net_error),Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onFinish() {
                super.onFinish();
                activity.dismissLoading();
            }
        },activity,MyTextUtils.timeStamp2Date(System.currentTimeMillis(),"yyyy-MM-dd"),user.getId(),user.getRealname(),regulationsContent,picNameStr.toString(),voicenameStr.toString(),projectOtherInformation,appearanceQuality
        , MyTextUtils.getNotNullString(res.getPersonid()), MyTextUtils.getNotNullString(res.getPersonname()),MyTextUtils.getNotNullString(res.getId()),acceptanceInfo);
    }
    /************* end **************/
    /**
     * 页面停止时停止播放并重置动画
     */
    public void onStop(){
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        try {
            if (voice_iv!=null){
                AnimationDrawable mAnimation =  (AnimationDrawable) voice_iv.getDrawable();
                mAnimation.stop();
                mAnimation.selectDrawable(0);
            }
        }catch (Exception e){}
    }
    /**
     * Releases the player and clears the field; after this the play path sees null and does
     * nothing.
     */
    public void onDestroy(){
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer=null;
        }
        try {
            if (voice_iv!=null){
                AnimationDrawable mAnimation =  (AnimationDrawable) voice_iv.getDrawable();
                mAnimation.stop();
            }
        }catch (Exception e){}
    }
}
