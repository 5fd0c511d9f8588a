/*
 * Backs an inspection-record form screen: it reads the project, task and person from the launching
 * intent, owns the due-date and level pickers, a three-slot image box and a list of recorded voice
 * clips with playback, and finally uploads everything as one record. After construction, call
 * build(), then loadVoiceAdapter() and loadSelectImage(), before loadCache() or any media is
 * added, because those calls set the adapter, empty view, image box and counter label that later
 * steps use. Submission is a callback chain: subTonet starts submigImages, which uploads images
 * one at a time, then submVoices uploads clips one at a time, and submit posts the comma-joined
 * ids. A shared playToken counter lets taps, recording and lifecycle calls cancel a clip that a
 * background thread is still preparing.
 */
package com.pelvitra.SmartSite.InspectionPack.Presenter;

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
import com.jx.wheelpicker.widget.lasted.DatePicker;
import com.jx.wheelpicker.widget.lasted.DatePickerDialog;
import com.lzy.okgo.model.Response;
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.BasePack.BasePojo.FilePojo;
import com.pelvitra.SmartSite.BasePack.BasePojo.PutImagePojo;
import com.pelvitra.SmartSite.BasePack.BasePojo.VoicePojo;
import com.pelvitra.SmartSite.InspectionPack.Model.InspectionRecordManger;
import com.pelvitra.SmartSite.InspectionPack.Pojo.InspectionMorePojo;
import com.pelvitra.SmartSite.InspectionPack.View.Adapter.InspectionMoreVoiceAdapter;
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
import java.util.Date;
import java.util.List;

import me.zhouzhuo.zzimagebox.ZzImageBox;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Serves as the image-box callback (addImage, delteImage) and the recorder callback (sounding,
 * soundSurcess, soundError), so both widgets report back into the same image and voice lists that
 * submission later reads.
 */
public class InspectionRecordMessage implements KotlinUserZzimgeUtils.imgeChanger, SoundRecordingDialog.SoundLisener {

    DatePickerDialog timeDialog;
    /**
     * Set by the screen through setOnDateResultListener; the date dialog forwards every pick here
     * and drops it while this is null.
     */
    DatePickerDialog.OnPickerDateListener onDateResultListener;
    ProjectDialog levelDialog;
    /**
     * Receives the level dialog's dismiss and success events. Because the dialog is built in
     * build() with a wrapper that reads this field at event time, the listener may be set before
     * or after build().
     */
    ProjectDialog.PorjectChanger levelProjectLisener;
    ZzImageBox zzimgbox;
    TextView tv_img_num;
    View.OnClickListener clickListener;
    KotlinUserZzimgeUtils imgback;
    /**
     * Kept index-aligned with the images shown in zzimgbox, because delteImage removes the same
     * position from both.
     */
    List<FilePojo> imageList;
    BaseActivity activity;
    /**
     * The clip view whose frame animation is currently running, so stop, completion and the next
     * tap can reset it to its first frame.
     */
    ImageView voice_iv;
    /**
     * Read from the intent extra "people" and sent unchanged with the final submission.
     */
    String people;

    /*语音列表*/
    List<VoicePojo> voiceList;
    SoundRecordingDialog recordingDialog;
    InspectionMoreVoiceAdapter voiceAdapter;
    MediaPlayer mediaPlayer;
    /**
     * Bumped by every play tap, new recording, onStop and onDestroy. Each playback thread captures
     * the value it was started with and gives up once the field no longer matches, so only the
     * latest request starts sound.
     */
    volatile int playToken;
    View voiceEmptyView;
    /**
     * Performs the network uploads and the final record post.
     */
    InspectionRecordManger manger;

    String projectid;
    String taskid;
    /**
     * Empty for a new record; loadCache sets it to the cached record's id, and submit always sends
     * it as the last argument.
     */
    String buildId;
    /**
     * Stores only the activity; build() must run before any other method, since it creates the
     * lists and the manager.
     */
    public InspectionRecordMessage(BaseActivity activity) {
        this.activity=activity;
    }
    /**
     * Reads the intent extras, creates the empty image and voice lists, the recorder, the manager
     * and both picker dialogs, and then asks the activity for voice and write permissions under
     * request code 99.
     */
    public void build (){
        projectid = activity.getIntent().getStringExtra("projectid");
        taskid = activity.getIntent().getStringExtra("taskid");
        people = activity.getIntent().getStringExtra("people");
        // Starting at the empty string means submit sends "" rather than null when no cached
        // record was loaded.
        buildId = "";
        imageList = new ArrayList<>();
        voiceList = new ArrayList<>();
        recordingDialog= new SoundRecordingDialog().Build(activity);
        recordingDialog.setLisener(this);
        manger = new InspectionRecordManger();
        // The picker opens on today and its range starts at today, so a due time earlier than
        // today cannot be chosen.
        timeDialog = new DatePickerDialog
                .DateBuilder(activity)
                .setShowWeek(false)
                .setDefaultDate(new Date())
                .setShowUnit(false)
                .setRangeDate(new Date(),null)
                .setOnPickerDateListener(new DatePickerDialog.OnPickerDateListener() {
                    @Override
                    public void onPickerDate(DatePicker picker, int year, int month, int date, String datetime) {
                        if(onDateResultListener!=null){
                            onDateResultListener.onPickerDate(picker,year,month,date,datetime);
                        }
                    }
                }).build();

        // The dialog's own listener only relays to levelProjectLisener, which lets the screen swap
        // or set the real handler later.
        levelDialog=new ProjectDialog().Build(activity, "请选择隐患级别", new ProjectDialog.PorjectChanger() {
            @Override
            public void onProjectDismess(Dialog pwd) {
                if(levelProjectLisener!=null){
                    levelProjectLisener.onProjectDismess(pwd);
                }
            }

            @Override
            public void onProjectSuccess(Dialog pwd, String code, String restring, Object obj) {
                if(levelProjectLisener!=null){
                    levelProjectLisener.onProjectSuccess(pwd, code, restring, obj);
                }
            }
        });
        //隐患级别选项
        List<String> datas = new ArrayList<>();
        // The three parallel lists hold the same three labels, so a chosen option's display text,
        // code and value object are all identical strings.
        List<String> receiveCode = new ArrayList<>();
        List<Object> receiveName = new ArrayList<>();
        datas.add("一般");
        receiveCode.add("一般");
        receiveName.add("一般");
        datas.add("较重大");
        receiveCode.add("较重大");
        receiveName.add("较重大");
        datas.add("重大");
        receiveCode.add("重大");
        receiveName.add("重大");
        levelDialog.update(datas,receiveCode,receiveName);
        // Appends the write permissions to the list returned for voice and requests both together
        // with code 99.
        ArrayList<String> permessions=activity.getVoicePerssionArr();
        permessions.addAll(activity.getWritePerssionArr());
        activity.hasRequestPermissions(99,permessions);
    }
    public void setOnDateResultListener(DatePickerDialog.OnPickerDateListener onDateResultListener) {
        this.onDateResultListener = onDateResultListener;
    }
    public void setLevelProjectLisener(ProjectDialog.PorjectChanger levelProjectLisener) {
        this.levelProjectLisener = levelProjectLisener;
    }
    /**
     * Refills the form from a saved record. Voices arrive as three comma-separated strings (ids,
     * paths, "voice:<ms>" titles), paired by index and cut to the shortest. For example, ids
     * "a,b", paths "p1,p2" and titles "voice:3000" give one clip, a at p1 lasting 3000 ms.
     * Requires loadVoiceAdapter and loadSelectImage to have run first.
     */
    public void loadCache(InspectionMorePojo.ResBean.TaskrecordBean item){
        buildId= item.getId();

        if(!MyTextUtils.isEmpty(item.getRediofile())){
            List<VoicePojo> list = new ArrayList<>();
            String [] voices = item.getRediofile().split(",");
            String [] voicePaths = item.getRediofilepaths().split(",");
            String [] voicesTimes = item.getRediotitlestr().split(",");
            for(int i=0;i<Math.min(voices.length,Math.min(voicePaths.length,voicesTimes.length));i++){
                long voiceTime = 0;
                try {
                    // Strips the same "voice:" prefix that submVoices puts on uploads. A title
                    // that still fails to parse leaves the duration at 0 instead of aborting the
                    // load.
                    voiceTime = Long.valueOf(voicesTimes[i].replace("voice:",""));
                }catch (Exception e){}
                list.add(new VoicePojo(voices[i],voicePaths[i],voiceTime));
            }
            // Cached clips are appended to any clips already in voiceList, and the adapter is then
            // given the whole list.
            voiceList.addAll(list);
            voiceAdapter.upDate(voiceList);
            voiceEmptyView.setVisibility(View.GONE);
        }
        if(!MyTextUtils.isEmpty(item.getRecordimgs())){
            List<FilePojo> list = new ArrayList<>();
            String [] images = item.getRecordimgs().split(",");
            String [] imagePaths = item.getRecordimgpaths().split(",");
            for(int i=0;i<Math.min(images.length,imagePaths.length);i++){
                list.add(new FilePojo(images[i],imagePaths[i]));
                // Each cached image takes one slot from the image box's remaining capacity,
                // keeping the "n/3" label and further picking in step with what is shown.
                imgback.removemax();
                zzimgbox.addImageOnline(imagePaths[i]);
            }
            // Unlike voices, the image list is replaced by the cached set rather than appended to.
            imageList.clear();
            imageList.addAll(list);
            // The label is 3 minus the remaining capacity; for example, two cached images reduce
            // capacity by two and show "2/3".
            tv_img_num.setText(3-imgback.getMax()+"/3");
        }
    }
    /**
     * Wires the clip list, which has one handler for deleting an item and one for playing it, and
     * creates the single MediaPlayer reused for every clip. The empty view passed in is also the
     * one addVoice toggles later.
     */
    public void loadVoiceAdapter(RecyclerView recyclerView, View emptyView){
        voiceEmptyView = emptyView;
        // The empty view starts visible and is hidden once a clip is added or a saved one loads.
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(),RecyclerView.VERTICAL,false));
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter starts empty and is filled by loadCache or addVoice. This first listener
        // handles deleting an item.
        voiceAdapter = new InspectionMoreVoiceAdapter(recyclerView.getContext(), new ArrayList<>(), true
                ,new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Playback stops before the list changes so the player is not left running
                        // a clip that has been removed.
                        if(mediaPlayer!=null&&mediaPlayer.isPlaying()){
                            mediaPlayer.stop();
                        }
                        // Only locally recorded clips have their file deleted; clips that came
                        // from the server are only dropped from the list.
                        if(!voiceList.get(position).fromNet){
                            try {
                                new File(voiceList.get(position).getPath()).delete();
                            }catch (Exception e){}
                        }
                        voiceList.remove(position);
                        if(emptyView==null){

                        }else{
                            if(voiceList.size() == 0){
                                emptyView.setVisibility(View.VISIBLE);
                            }else {
                                emptyView.setVisibility(View.GONE);
                            }
                        }
                    }
                });

        // The completion listener hops to the UI thread to stop the active item's animation and
        // show its first frame, because the view can only be touched there.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if(voice_iv!=null){
                                AnimationDrawable anim = (AnimationDrawable) voice_iv.getDrawable();
                                anim.stop();
                                anim.selectDrawable(0);
                            }
                        }catch (Exception e){}
                    }
                });
            }
        });

        voiceAdapter.setMediaItemClickLisener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                if(mediaPlayer!=null){
                    // Taking a new token at once makes any thread started by an earlier tap give
                    // up at its next check.
                    final int token = ++playToken;
                    if(mediaPlayer.isPlaying()){
                        mediaPlayer.stop();
                    }
                    try {
                        if(voice_iv!=null){
                            AnimationDrawable anim = (AnimationDrawable) voice_iv.getDrawable();
                            anim.stop();
                            anim.selectDrawable(0);
                        }
                    }catch (Exception e){}
                    // prepare() blocks while it reads the source, so the player is reset, loaded
                    // and started off the UI thread.
                    new Thread(){
                        @Override
                        public void run() {
                            try {
                                super.run();
                                // Locking the player keeps two play threads from resetting and
                                // preparing it at the same time. The token is checked before reset
                                // and again after prepare, because a newer tap or onStop can
                                // arrive during prepare. For example, tapping clip A (token 1) and
                                // then B (token 2) makes A's thread see 2 and return without
                                // starting.
                                synchronized (mediaPlayer){
                                    if(token!=playToken){
                                        return;
                                    }
                                    mediaPlayer.reset();
                                    // The path comes from the adapter's list at the tapped
                                    // position, not from voiceList.
                                    mediaPlayer.setDataSource(((VoicePojo) voiceAdapter.getList().get(position)).getPath());
                                    mediaPlayer.prepare();
                                    if(token!=playToken){
                                        return;
                                    }
                                    mediaPlayer.start();
                                }
                                // Reached only after start(); on the UI thread it resets the
                                // previous item's animation and then loops the tapped view's
                                // animation, making that view the new voice_iv.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if(voice_iv!=null){
                                                AnimationDrawable anim = (AnimationDrawable) voice_iv.getDrawable();
                                                anim.stop();
                                                anim.selectDrawable(0);

                                            }
                                        }catch (Exception e){}

                                        try {
                                            voice_iv = (ImageView) itemView;
                                            if(voice_iv!=null){
                                                AnimationDrawable anim = (AnimationDrawable) voice_iv.getDrawable();
                                                anim.setOneShot(false);
                                                anim.start();
                                            }
                                        }catch (Exception e){}

                                    }
                                });
                            }catch (Exception e) {
                                // A source that cannot be read, or any other failure during
                                // playback setup, shows a toast.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(activity, "无法读取该音频", Toast.LENGTH_SHORT).show();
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
     * Binds an image helper with a capacity of 3 to the box, with this presenter receiving its add
     * and delete callbacks. It must run before loadCache or any image is added, because those
     * paths use imgback, zzimgbox and tv_img_num.
     */
    public void loadSelectImage(ZzImageBox zzimgbox, TextView tv_img_num ) {
        this.zzimgbox = zzimgbox;
        this.tv_img_num = tv_img_num;
        imgback = new KotlinUserZzimgeUtils(activity, 3, zzimgbox, this,true); //与zzimg框绑定

    }
    /**
     * Builds one click listener on first use and returns the same instance after that, routing by
     * view id. The image and voice shortcut buttons find the real add buttons in the root view and
     * click them, so both routes behave the same.
     */
    public View.OnClickListener getOnClicLisener(){
        if(clickListener==null){
            clickListener=(view)->{
                switch (view.getId()){
                    case R.id.btn_select_level:{
                        levelDialog.show();
                        break;
                    }
                    case R.id.back:{
                        activity.onBackPressed();
                        break;
                    }
                    case R.id.imagBtn:{
                        View views=view.getRootView();
                        View textview =views.findViewById(R.id.kotlinuserzzimageutilsbtnimage);
                        textview.performClick();
                        break;
                    }
                    case R.id.voiceBtn:{
                        View views=view.getRootView();
                        View textview =views.findViewById(R.id.add_voice_btn);
                        textview.performClick();
                        break;
                    }
                    case R.id.btn_due_time:{
                        timeDialog.show();
                        break;
                    }
                    case R.id.add_voice_btn:{
                        // The keyboard is closed before the recorder shows. Bumping the token and
                        // stopping the player keeps a clip from playing over the recording.
                        EmoticonsKeyboardUtils.closeSoftKeyboard(activity);
                        recordingDialog.show();
                        playToken++;
                        if(mediaPlayer!=null&&mediaPlayer.isPlaying()){
                            mediaPlayer.stop();
                        }
                        break;
                    }
                }
            };
        }
        return clickListener;
    }
    //    添加图片
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only request code 400 with RESULT_OK. A missing intent or empty "picurl" returns
        // before the loading indicator is shown, so there is nothing to dismiss.
        if (requestCode == 400 && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            String filePath = data.getStringExtra("picurl");
            if (MyTextUtils.isEmpty(filePath)) {
                return;
            }
            if(activity!=null){
                activity.showLoading();
            }
            ArrayList<Photo> list = new ArrayList<Photo>();
            // The camera path is wrapped as a single Photo so it goes through the same
            // compress-and-add path as album picks; loadImages dismisses the loading shown just
            // above.
            list.add(new Photo("cameraImage", Uri.parse(filePath),filePath,0,0,0,0,0,""));
            loadImages(list);
        }
    }
    /**
     * Processes the list from the front, one photo per pass: it removes the head, compresses it
     * into the "imageLubanCache" folder and recurses from the compression callback. The images are
     * therefore added in their original order, and the loading indicator is dismissed when the
     * list is empty.
     */
    private void loadImages(ArrayList<Photo> path) {
        if (path == null || path.size() <= 0) {
            if(activity!=null){
                activity.dismissLoading();
            }
            return;
        }
        Photo ph = path.get(0);
        path.remove(0);
        //压缩
        try {
            File path0 = new File(FileUtils.getCacheDirPath(activity) + File.separator + "imageLubanCache" + File.separator);
            if (!path0.exists()) {
                path0.mkdirs();
            }
            Luban.with(activity)
                    .load(new File(ph.path))
                    .ignoreBy(100)
                    .setTargetDir(path0.getPath())
                    .filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            if (MyTextUtils.isEmpty(path)) {
                                return false;
                            }
                            return !(path.toLowerCase().endsWith(".gif"));
                        }
                    })
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File files) {
                            lubanImageAdd(files.getPath());
                            loadImages(path);
                        }
                        @Override
                        public void onError(Throwable e) {
                            // When compression fails or throws, the original path is added, so the
                            // image is never dropped.
                            lubanImageAdd(ph.path);
                            loadImages(path);
                        }
                    }).launch();
        } catch (Exception e) {
            lubanImageAdd(ph.path);
            loadImages(path);
        }
    }
    //图片添加显示
    private void lubanImageAdd(String path) {
        imageList.add(new FilePojo(path));
        imgback.removemax();
        zzimgbox.addImageOnline(path);
        tv_img_num.setText(3-imgback.getMax()+"/3");
    }

    /**
     * Appends the clip to voiceList and a separate VoicePojo to the adapter. The list then has at
     * least one entry, so the empty view is hidden.
     */
    private void addVoice(long time,File path){
        voiceList.add(new VoicePojo(path.getPath(),time));
        voiceAdapter.addItemDate(new VoicePojo(path.getPath(),time));
        if(voiceEmptyView==null){

        }else{
            if(voiceList.size() == 0){
                voiceEmptyView.setVisibility(View.VISIBLE);
            }else {
                voiceEmptyView.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public void addImage(ArrayList<Photo> files) {
        activity.showLoading();
        // Makes sure the "image" cache folder exists; compression itself writes to
        // "imageLubanCache" inside loadImages.
        File path0 = new File(FileUtils.getCacheDirPath(activity) + File.separator + "image" + File.separator);
        if (!path0.exists()) {
            path0.mkdirs();
        }
        loadImages(files);
    }
    /**
     * Gives the slot back and removes the same index from the box and from imageList, then
     * refreshes the label. Any exception is swallowed.
     */
    @Override
    public void delteImage(int position, String path) {
        try {
            imgback.addmax();
            zzimgbox.removeImage(position);
            imageList.remove(position);
            tv_img_num.setText(3-imgback.getMax()+"/3");

        }catch (Exception e){

        }
    }

    @Override
    public void sounding(SoundRecordingDialog dialog, byte[] data, long time) {

    }

    @Override
    public void soundSurcess(SoundRecordingDialog dialog, File path, long time) {
        // A clip must be strictly longer than 2000 ms. Exactly 2000 ms is rejected, the file is
        // deleted and the dialog stays open so the user can record again.
        if(time>2000){
            addVoice(time,path);
            dialog.dismiss();
            Toast.makeText(activity, "录制成功", Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(activity, "请录制2秒以上", Toast.LENGTH_SHORT).show();
            path.delete();
        }
    }

    @Override
    public void soundError(SoundRecordingDialog dialog, String error, long current) {
        // The recorder's error text is appended to the failure toast, and the dialog is left as it
        // is.
        Toast.makeText(activity, "录制失败"+error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Refuses to submit without at least one image. Both lists are copied into new lists because
     * the upload chain removes entries as it goes, which must not empty imageList or voiceList.
     */
    public void subTonet(String level, String endtime,String coject, String reason,String parts){
        if(imageList!=null&&imageList.size()>0){
            activity.showLoading();
            List<FilePojo> fileList1 = new ArrayList<>();
            fileList1.addAll(imageList);
            List<VoicePojo> fileList2 = new ArrayList<>();
            if(voiceList!=null&&voiceList.size()>0){
                fileList2.addAll(voiceList);
            }
            submigImages(fileList1,new ArrayList<>(),fileList2,new ArrayList<>(),level, endtime, coject, reason, parts);
        }else{
            Toast.makeText(activity, "请上传最少一张图片", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Consumes imges from the front. A server image adds its existing id. A local file that exists
     * is uploaded with the tag "rectificationImage" and adds the returned id. A local file that no
     * longer exists is skipped. For example, a server image with id 7, a local a.jpg and a missing
     * file yield [7, <new id>] before the voices start. A non-200 reply or a network error stops
     * the chain and dismisses loading.
     */
    private void submigImages(List<FilePojo> imges, List<String> picids , List<VoicePojo> voicefile, List<String> voiceIds,
                              String level, String endtime,String coject, String reason,String parts){
        if(imges.size()>0){
            if(!imges.get(0).isFromNet()){
                List<File> fileList=new ArrayList<>();
                fileList.add(new File(imges.get(0).getLocaPath()));
                if(fileList.get(0).exists()){
                    manger.putPic(new MyStringCallback(activity,false) {
                        @Override
                        public void onloadonSuccess(Response<String> response) {
                            PutImagePojo pojo = JSON.parseObject(response.body(),PutImagePojo.class);
                            if (pojo.getCode().equals("200")) {
                                imges.remove(0);
                                picids.add(pojo.getRes().getId());
                                if(imges.size()>0){
                                    submigImages(imges, picids,voicefile, voiceIds, level, endtime,coject, reason, parts);
                                }else {
                                    submVoices(picids, voicefile, voiceIds, level, endtime, coject, reason, parts);
                                }
                            }else {
                                Toast.makeText(activity, ""+pojo.getMsg(), Toast.LENGTH_SHORT).show();
                                activity.dismissLoading();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            activity.dismissLoading();
                            Toast.makeText(activity, "图片上传失败", Toast.LENGTH_SHORT).show();
                        }
                    },activity,fileList.get(0),"rectificationImage");
                }else {
                    imges.remove(0);
                    if(imges.size()>0){
                        submigImages(imges, picids,voicefile, voiceIds, level, endtime,coject, reason, parts);
                    }else {
                        submVoices(picids, voicefile, voiceIds, level, endtime, coject, reason, parts);
                    }
                }
            }else{
                picids.add(imges.get(0).getId());
                imges.remove(0);
                if(imges.size()>0){
                    submigImages(imges, picids,voicefile, voiceIds, level, endtime,coject, reason, parts);
                }else {
                    submVoices(picids, voicefile, voiceIds, level, endtime, coject, reason, parts);
                }
            }
        }else{
            submVoices(picids,voicefile,voiceIds,level, endtime,coject, reason, parts);
        }
    }

    /**
     * Works like submigImages for clips: each local clip is uploaded with the tag "voice:" plus
     * its duration in ms (for example "voice:3500") and adds the returned id. Once the list is
     * empty, submit is called with both id lists.
     */
    private void submVoices(List<String> picids, List<VoicePojo> voicefile, List<String> voiceids,
                              String level, String endtime,String coject, String reason,String parts){
        if(voicefile.size()>0){
            if(!voicefile.get(0).isFromNet()){
                List<File> fileList=new ArrayList<>();
                long time = voicefile.get(0).getVoiceTime();
                fileList.add(new File(voicefile.get(0).getLocaPath()));
                if(fileList.get(0).exists()){
                    manger.putPic(new MyStringCallback(activity,false) {
                        @Override
                        public void onloadonSuccess(Response<String> response) {
                            PutImagePojo pojo = JSON.parseObject(response.body(),PutImagePojo.class);
                            if (pojo.getCode().equals("200")) {
                                voicefile.remove(0);
                                voiceids.add(pojo.getRes().getId());
                                if(voicefile.size()>0){
                                    submVoices(picids, voicefile, voiceids, level, endtime, coject, reason, parts);
                                }else {
                                    submit(picids, voiceids, level, endtime, coject, reason, parts);
                                }
                            }else {
                                activity.dismissLoading();
                                Toast.makeText(activity, ""+pojo.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            activity.dismissLoading();
                            Toast.makeText(activity, "音频上传失败", Toast.LENGTH_SHORT).show();
                        }
                    },activity,fileList.get(0),"voice:"+time);
                }else {
                    voicefile.remove(0);
                    if(voicefile.size()>0){
                        submVoices(picids, voicefile, voiceids, level, endtime, coject, reason, parts);
                    }else {
                        submit(picids, voiceids, level, endtime, coject, reason, parts);
                    }
                }
            }else{
                voiceids.add(voicefile.get(0).getId());
                voicefile.remove(0);
                if(voicefile.size()>0){
                    submVoices(picids, voicefile, voiceids, level, endtime, coject, reason, parts);
                }else {
                    submit(picids, voiceids, level, endtime, coject, reason, parts);
                }
            }
        }else{
            submit(picids, voiceids, level, endtime, coject, reason, parts);
        }
    }

    /**
     * Joins each id list with commas, for example ["11","12"] into "11,12", with an empty or null
     * list giving "". It then posts the record with people, taskid, projectid and buildId. On code
     * "200" it returns RESULT_OK and finishes the activity; onFinish dismisses loading whether the
     * post succeeds or fails.
     */
    public void submit(List<String> ids, List<String> voice, String level, String endtime,
                       String coject, String reason,String parts) {
        StringBuffer sb = new StringBuffer();
        StringBuffer sb2 = new StringBuffer();
        if(ids!=null){
            for(int i=0;i<ids.size();i++){
                sb.append((i==0?"":",")+ids.get(i));
            }
        }
        if(voice!=null){
            for(int i=0;i<voice.size();i++){
                sb2.append((i==0?"":",")+voice.get(i));
            }
        }
        manger.sublimtMessage(new MyStringCallback(activity,true) {
            @Override
            public void onloadonSuccess(Response<String> response) {
                PublicPojo pojo = JSON.parseObject(response.body(),PublicPojo.class);
                if ("200".equals(pojo.getCode())) {
                    activity.setResult(Activity.RESULT_OK);
                    Toast.makeText(activity, "操作成功", Toast.LENGTH_SHORT).show();
                    activity.finish();
                } else {
                    Toast.makeText(activity, ""+pojo.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Toast.makeText(activity, activity.getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                activity.dismissLoading();
            }
        },activity,level, people, endtime, sb.toString(),sb2.toString(),taskid,projectid, coject, reason, parts,buildId);
    }

    /**
     * Bumping the token cancels a clip still being prepared, and the active item's animation
     * returns to its first frame.
     */
    public void onStop(){
        playToken++;
        if(mediaPlayer!=null&&mediaPlayer.isPlaying()){
            mediaPlayer.stop();
        }
        try {
            if(voice_iv!=null){
                AnimationDrawable anim = (AnimationDrawable) voice_iv.getDrawable();
                anim.stop();
                anim.selectDrawable(0);
            }
        }catch (Exception e){}
    }
    /**
     * The token is bumped before the player is released, so a play thread that reaches its check
     * afterwards returns instead of starting playback.
     */
    public void onDestroy(){
        try {
            if(voice_iv!=null){
                AnimationDrawable anim = (AnimationDrawable) voice_iv.getDrawable();
                anim.stop();
                anim.selectDrawable(0);
            }
        }catch (Exception e){}
        playToken++;
        if(mediaPlayer!=null){
            if (mediaPlayer.isPlaying()) mediaPlayer.stop();
            mediaPlayer.release();
        }
        try {
            if(voice_iv!=null){
                AnimationDrawable anim = (AnimationDrawable) voice_iv.getDrawable();
                anim.stop();
            }
        }catch (Exception e){}
    }
}
