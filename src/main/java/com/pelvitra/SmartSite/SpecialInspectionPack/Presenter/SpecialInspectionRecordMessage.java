/*
 * Drives a form for filing an inspection record: it gathers up to three photos and voice clips, a
 * hazard level and a due date, then uploads the media and submits the record. The host activity
 * calls build first, then loadVoiceAdapter and loadSelectImage to bind views, then optionally
 * loadCache to refill a saved record, and it forwards clicks, activity results, onStop and
 * onDestroy here. imageList and voiceList hold the gathered media and are shared by the capture
 * callbacks, the delete handlers and the upload chain. Submission is a chain of callbacks: images
 * upload one at a time, then voices, and the returned ids are joined and sent with the form
 * fields.
 */
package com.pelvitra.SmartSite.SpecialInspectionPack.Presenter;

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
import com.pelvitra.SmartSite.MyViews.MyStringCallback;
import com.pelvitra.SmartSite.MyViews.iosDialog.ProjectDialog;
import com.pelvitra.SmartSite.MyViews.iosDialog.SoundRecordingDialog;
import com.pelvitra.SmartSite.Pojo.PublicPojo;
import com.pelvitra.SmartSite.R;
import com.pelvitra.SmartSite.SpecialInspectionPack.Model.SpecialInspectionRecordManger;
import com.pelvitra.SmartSite.SpecialInspectionPack.Pojo.SpecialInspectionMorePojo;
import com.pelvitra.SmartSite.SpecialInspectionPack.View.Adapter.SpecialInspectionMoreVoiceAdapter;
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
 * Serves as listener for both the image box helper (addImage, delteImage) and the recording dialog
 * (sounding, soundSurcess, soundError), so captured media returns into the lists kept here.
 */
public class SpecialInspectionRecordMessage implements KotlinUserZzimgeUtils.imgeChanger, SoundRecordingDialog.SoundLisener {
    BaseActivity activity;
    String projectid;
    String taskid;
    String people;
    /**
     * Empty for a new record; loadCache sets it to the cached record's id, and submit always sends
     * it.
     */
    String buildId;
    TextView tv_img_num;
    DatePickerDialog timeDialog;
    DatePickerDialog.OnPickerDateListener onDateResultListener;
    ZzImageBox zzimgbox;
    KotlinUserZzimgeUtils imgback;
    /**
     * Photos in the same order as the image box, so a box index can be used to remove from this
     * list.
     */
    List<FilePojo> imageList;
    List<VoicePojo> voiceList;
    SoundRecordingDialog recordingDialog;
    ImageView voice_iv;
    MediaPlayer mediaPlayer;
    /**
     * Generation counter for playback: every stop or new play bumps it, and a worker thread only
     * starts audio if its captured value still matches. Volatile because the worker thread reads
     * it.
     */
    volatile int playRequest;
    SpecialInspectionRecordManger manger;
    View voiceEmptyView;
    ProjectDialog levelDialog;
    ProjectDialog.PorjectChanger levelProjectLisener;
    SpecialInspectionMoreVoiceAdapter voiceAdapter;

    public SpecialInspectionRecordMessage(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Must run before the load methods and before any click, since it creates the dialogs, lists
     * and manager the rest of the class uses.
     */
    public void build() {
        projectid = activity.getIntent().getStringExtra("projectid");
        taskid = activity.getIntent().getStringExtra("taskid");
        people = activity.getIntent().getStringExtra("people");//巡查人
        buildId = "";
        imageList = new ArrayList<>();
        voiceList = new ArrayList<>();
        // Register this object as the recorder's listener so finished recordings arrive in
        // soundSurcess.
        recordingDialog = new SoundRecordingDialog().Build(activity);
        recordingDialog.setLisener(this);
        manger = new SpecialInspectionRecordManger();
        // Both dialogs are built once here, but their callbacks forward to fields read at event
        // time, so the setters can be called before or after build.
        timeDialog = new DatePickerDialog.DateBuilder(activity)
                .setShowWeek(false)
                .setDefaultDate(new Date())
                .setShowUnit(false)
                .setRangeDate(new Date(), null)
                .setOnPickerDateListener(new DatePickerDialog.OnPickerDateListener() {
                    @Override
                    public void onPickerDate(DatePicker picker, int year, int month, int date, String dateStr) {
                        if (onDateResultListener != null)
                            onDateResultListener.onPickerDate(picker, year, month, date, dateStr);
                    }
                })
                .build();
        levelDialog = new ProjectDialog().Build(activity, "请选择隐患级别", new ProjectDialog.PorjectChanger() {
            @Override
            public void onProjectDismess(Dialog dialog) {
                if (levelProjectLisener != null)
                    levelProjectLisener.onProjectDismess(dialog);
            }

            @Override
            public void onProjectSuccess(Dialog dialog, String itemCode, String content, Object mineObject) {
                if (levelProjectLisener != null)
                    levelProjectLisener.onProjectSuccess(dialog, itemCode, content, mineObject);
            }
        });
        // The three lists run in parallel: display text, item code and attached object are the
        // same string for each level, so whichever the listener reads gets that label.
        List<String> str = new ArrayList<>();
        List<String> str1 = new ArrayList<>();
        List<Object> obj = new ArrayList<>();
        str.add("一般");
        str1.add("一般");
        obj.add("一般");
        str.add("较重大");
        str1.add("较重大");
        obj.add("较重大");
        str.add("重大");
        str1.add("重大");
        obj.add("重大");
        levelDialog.update(str, str1, obj);
        // Voice and write permissions are merged into one list and asked for together under
        // request code 99.
        ArrayList<String> aud = activity.getVoicePerssionArr();
        aud.addAll(activity.getWritePerssionArr());
        activity.hasRequestPermissions(99, aud);
    }

    public void setOnDateResultListener(DatePickerDialog.OnPickerDateListener onDateResultListener) {
        this.onDateResultListener = onDateResultListener;
    }

    public void setLevelProjectLisener(ProjectDialog.PorjectChanger levelProjectLisener) {
        this.levelProjectLisener = levelProjectLisener;
    }

    /**
     * Refills the form from a saved record. It needs loadVoiceAdapter and loadSelectImage to have
     * run, since it writes to voiceAdapter, voiceEmptyView, imgback, zzimgbox and tv_img_num.
     */
    public void loadCache(SpecialInspectionMorePojo.ResBean.TaskrecordBean taskrecordBean) {
        buildId = taskrecordBean.getId();
        // Files, paths and durations come as three comma-separated strings that are matched by
        // position.
        if (!MyTextUtils.isEmpty(taskrecordBean.getRediofile())) {
            List<VoicePojo> voiceList = new ArrayList<>();
            String[] voicefiles = taskrecordBean.getRediofile().split(",");
            String[] voicepaths = taskrecordBean.getRediofilepaths().split(",");
            String[] voicetimes = taskrecordBean.getRediotitlestr().split(",");
            // Only runs to the shortest of the three arrays, so extra entries are dropped: files
            // "a,b,c", paths "p1,p2" and three durations give two clips.
            for (int i = 0; i < Math.min(voicefiles.length, Math.min(voicepaths.length, voicetimes.length)); i++) {
                long time = 0L;
                try {
                    // Durations are stored as "voice:" plus milliseconds, the tag submVoices
                    // sends, so "voice:3000" becomes 3000; a value that fails to parse leaves the
                    // duration at 0.
                    time = Long.valueOf(voicetimes[i].replace("voice:", ""));
                } catch (Exception e) {
                }
                voiceList.add(new VoicePojo(voicefiles[i], voicepaths[i], time));
            }
            // Cached clips are appended to whatever voiceList already holds, whereas the cached
            // images below replace imageList.
            this.voiceList.addAll(voiceList);
            voiceAdapter.upDate(this.voiceList);
            voiceEmptyView.setVisibility(View.GONE);
        }
        if (!MyTextUtils.isEmpty(taskrecordBean.getRecordimgs())) {
            List<FilePojo> imageList = new ArrayList<>();
            String[] imgFile = taskrecordBean.getRecordimgs().split(",");
            String[] imgPaths = taskrecordBean.getRecordimgpaths().split(",");
            for (int i = 0; i < Math.min(imgFile.length, imgPaths.length); i++) {
                imageList.add(new FilePojo(imgFile[i], imgPaths[i]));
                // Each cached picture takes one of the 3 slots in the image box, so its count
                // stays in step with imageList.
                imgback.removemax();
                zzimgbox.addImageOnline(imgPaths[i]);
            }
            this.imageList.clear();
            this.imageList.addAll(imageList);
            // The label shows used slots out of three: if getMax reports one slot left, it reads
            // "2/3".
            tv_img_num.setText(3 - imgback.getMax() + "/3");
        }
    }

    /**
     * Binds the voice list: the adapter's first listener deletes a clip, the one set by
     * setMediaItemClickLisener plays it.
     */
    public void loadVoiceAdapter(RecyclerView voice_recycler, View emptyView) {
        voiceEmptyView = emptyView;
        voiceEmptyView.setVisibility(View.VISIBLE);
        voice_recycler.setLayoutManager(new LinearLayoutManager(voice_recycler.getContext(), RecyclerView.VERTICAL, false));
        voice_recycler.setNestedScrollingEnabled(false);
        voiceAdapter = new SpecialInspectionMoreVoiceAdapter(voice_recycler.getContext(), new ArrayList<VoicePojo>(), true, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Bumping playRequest before deleting cancels any pending start, so a worker
                // thread cannot begin playing a clip that is being removed.
                if (mediaPlayer != null) {
                    playRequest++;
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                }
                // Only recorded clips are deleted from disk; clips that came from the server have
                // no local file of ours to remove.
                if (!voiceList.get(position).fromNet) {
                    try {
                        new File(voiceList.get(position).getPath()).delete();
                    } catch (Exception e) {
                    }
                }
                voiceList.remove(position);
                // The captured emptyView parameter is used here rather than the field; both point
                // to the same view once this method has run.
                if (emptyView != null) {
                    if (voiceList.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                }
            }
        });
        // A single player is reused for every clip; each play resets it with a new data source.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Resets the speaker animation to its first frame when a clip ends; the drawable
                // is assumed to be an AnimationDrawable, and any cast or null error is swallowed.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (voice_iv != null) {
                                AnimationDrawable anim = (AnimationDrawable) voice_iv.getDrawable();
                                anim.stop();
                                anim.selectDrawable(0);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }
        });
        voiceAdapter.setMediaItemClickLisener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // After onDestroy released the player it is still non-null, so this guard only
                // covers the case where this method never ran.
                if (mediaPlayer == null) {
                    return;
                }
                // Takes a fresh generation number; any earlier worker whose number no longer
                // matches will give up.
                final int request = ++playRequest;
                if (mediaPlayer.isPlaying())
                    mediaPlayer.stop();
                try {
                    if (voice_iv != null) {
                        AnimationDrawable anim = (AnimationDrawable) voice_iv.getDrawable();
                        anim.stop();
                        anim.selectDrawable(0);
                    }
                } catch (Exception e) {
                }
                // prepare() blocks while the file is read, so it runs off the UI thread and the
                // animation is only started back on the UI thread afterwards.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            super.run();
                            // Locking on the player keeps two workers from resetting and preparing
                            // it at once. Example: tap clip A (request 1), then clip B (request 2)
                            // before A is prepared; A's worker sees 1 is not 2 after prepare and
                            // returns, so only B plays.
                            synchronized (mediaPlayer) {
                                if (request != playRequest) {
                                    return;
                                }
                                mediaPlayer.reset();
                                // The path comes from the adapter's own list at the tapped
                                // position, not from voiceList.
                                mediaPlayer.setDataSource(voiceAdapter.getList().get(position).getPath());
                                mediaPlayer.prepare();
                                // Checked again after prepare, because a stop or a newer tap may
                                // have arrived while the file was being read.
                                if (request != playRequest) {
                                    return;
                                }
                                mediaPlayer.start();
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (voice_iv != null) {
                                            AnimationDrawable anim = (AnimationDrawable) voice_iv.getDrawable();
                                            anim.stop();
                                            anim.selectDrawable(0);
                                        }
                                    } catch (Exception e) {
                                    }
                                    try {
                                        // The tapped view becomes the current speaker icon, so
                                        // later stops and completions reset this one; the previous
                                        // icon was reset just above.
                                        voice_iv = (ImageView) view;
                                        if (voice_iv != null) {
                                            AnimationDrawable anim = (AnimationDrawable) voice_iv.getDrawable();
                                            anim.setOneShot(false);
                                            anim.start();
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        } catch (Exception e) {
                            // Any failure in reset, setDataSource or prepare ends up here and is
                            // reported on the UI thread as an unreadable audio file.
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
        });
        voice_recycler.setAdapter(voiceAdapter);
    }

    /**
     * Caps the box at three images; imgback then reports picks through addImage and removals
     * through delteImage.
     */
    public void loadSelectImage(ZzImageBox zzImageBox, TextView numView) {
        this.zzimgbox = zzImageBox;
        this.tv_img_num = numView;
        imgback = new KotlinUserZzimgeUtils(activity, 3, zzImageBox, this, true);
    }

    View.OnClickListener clickListener;

    /**
     * Creates one listener on first call and returns the same instance afterwards, so all buttons
     * share it.
     */
    public View.OnClickListener getOnClicLisener() {
        if (clickListener == null) {
            clickListener = view -> {
                switch (view.getId()) {
                    case R.id.back_btn: {
                        activity.onBackPressed();
                        break;
                    }
                    // These two buttons act as shortcuts that click another view found from the
                    // root view, so the add-voice button and the image helper's button must be in
                    // the same view tree.
                    case R.id.flash_btn: {
                        view.getRootView().findViewById(R.id.add_voice_btn).performClick();
                        break;
                    }
                    case R.id.photo_btn: {
                        view.getRootView().findViewById(R.id.kotlinuserzzimageutilsbtnimage).performClick();
                        break;
                    }
                    case R.id.btn_select_level: {
                        levelDialog.show();
                        break;
                    }
                    case R.id.btn_due_time: {
                        timeDialog.show();
                        break;
                    }
                    // The keyboard is closed and any playback stopped so the recording dialog is
                    // not covered and does not record the speaker.
                    case R.id.add_voice_btn: {
                        EmoticonsKeyboardUtils.closeSoftKeyboard(activity);
                        recordingDialog.show();
                        if (mediaPlayer != null) {
                            playRequest++;
                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.stop();
                            }
                        }
                        break;
                    }
                }
            };
        }
        return clickListener;
    }

    /**
     * 相机拍摄返回
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result with request code 400, RESULT_OK and non-null data is handled; the image
        // path arrives in the "picurl" extra.
        if (requestCode == 400 && resultCode == Activity.RESULT_OK && data != null) {
            String imageUri = data.getStringExtra("picurl");
            if (!MyTextUtils.isEmpty(imageUri)) {
                // The loading indicator is dismissed by loadImages once the single-photo list is
                // used up.
                if (activity != null)
                    activity.showLoading();
                ArrayList<Photo> photos = new ArrayList<>();
                // Wraps the camera path in a Photo so the camera shares the compression path with
                // album picks.
                photos.add(new Photo("cameraImage", Uri.parse(imageUri), imageUri, 0, 0, 0, 0, 0, ""));
                loadImages(photos);
            }
        }
    }

    /**
     * Processes the list one photo at a time: it takes the head, compresses it, adds the result,
     * then calls itself with the rest. The caller's list is emptied as a side effect, and loading
     * is dismissed when it is empty.
     */
    private void loadImages(final ArrayList<Photo> path) {
        if (path == null || path.size() <= 0) {
            if (activity != null)
                activity.dismissLoading();
            return;
        }
        final Photo p = path.get(0);
        path.remove(0);
        try {
            File imagecache = new File(FileUtils.getCacheDirPath(activity) + File.separator + "imageLubanCache" + File.separator);
            if (!imagecache.exists()) {
                imagecache.mkdirs();
            }
            // Luban compresses into the cache folder; the filter skips GIFs and empty paths so
            // animated images are kept as they are.
            Luban.with(activity)
                    .load(new File(p.path))
                    .ignoreBy(100)  //小于该值的文件将不会被压缩
                    .setTargetDir(imagecache.getPath())
                    .filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            return !(MyTextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                        }
                    })
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            // Adds the compressed copy, then moves on to the next photo;
                            // compression is asynchronous, so this recursion runs from the
                            // callback.
                            lubanImageAdd(file.getPath());
                            loadImages(path);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // If compression fails, the original file is added instead, so a photo
                            // is never dropped for that reason.
                            lubanImageAdd(p.path);
                            loadImages(path);
                        }
                    }).launch();
        } catch (Exception e) {
            lubanImageAdd(p.path);
            loadImages(path);
        }
    }

    /**
     * Keeps the list, the box's slot count and the label in step; every add path goes through
     * here.
     */
    private void lubanImageAdd(String path) {
        imageList.add(new FilePojo(path));
        imgback.removemax();
        zzimgbox.addImageOnline(path);
        tv_img_num.setText(3 - imgback.getMax() + "/3");
    }

    private void addVoice(long time, File file) {
        // Two separate VoicePojo objects go into voiceList and the adapter, so the two lists hold
        // equal but distinct entries.
        voiceList.add(new VoicePojo(file.getPath(), time));
        voiceAdapter.addItemDate(new VoicePojo(file.getPath(), time));
        if (voiceEmptyView != null) {
            if (voiceList.size() == 0) {
                voiceEmptyView.setVisibility(View.VISIBLE);
            } else {
                voiceEmptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void sounding(SoundRecordingDialog dialog, byte[] bytes, long time) {
    }

    @Override
    public void soundSurcess(SoundRecordingDialog dialog, File file, long time) {
        // Clips must be longer than 2000 ms; exactly 2000 ms or less is rejected and its file
        // deleted, and the dialog stays open to record again.
        if (time > 2000) {
            addVoice(time, file);
            dialog.dismiss();
            Toast.makeText(activity, "录制成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "请录制2秒以上", Toast.LENGTH_SHORT).show();
            file.delete();
        }
    }

    @Override
    public void soundError(SoundRecordingDialog dialog, String s, long time) {
        Toast.makeText(activity, "录制失败" + s, Toast.LENGTH_SHORT).show();
    }

    /**
     * Entry point for submission, which needs at least one image. Copies of both lists are passed
     * down, because the upload chain removes entries as it goes and the form lists must stay
     * intact.
     */
    public void subTonet(String level, String endtime, String content, String remark, String title) {
        if (imageList != null && imageList.size() > 0) {
            activity.showLoading();
            List<FilePojo> imges = new ArrayList<>();
            imges.addAll(imageList);
            ArrayList<VoicePojo> voices = new ArrayList<>();
            if (voiceList != null && voiceList.size() > 0) {
                voices.addAll(voiceList);
            }
            submigImages(imges, new ArrayList<String>(), voices, new ArrayList<String>(), level, endtime, content, remark, title);
        } else {
            Toast.makeText(activity, "请上传最少一张图片", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Works through imges from the front. A local file is uploaded and its returned id appended to
     * picids; a server image adds its existing id straight away; a local file that no longer
     * exists is skipped. When imges is empty, control passes to submVoices.
     */
    private void submigImages(List<FilePojo> imges, List<String> picids, List<VoicePojo> voicefile, List<String> voiceIds, String level, String endtime, String content, String remark, String title) {
        if (imges.size() > 0) {
            if (!imges.get(0).isFromNet()) {
                List<File> files = new ArrayList<>();
                files.add(new File(imges.get(0).getLocaPath()));
                if (files.get(0).exists()) {
                    manger.putPic(new MyStringCallback(activity, false) {
                        @Override
                        public void onloadonSuccess(Response<String> response) {
                            PutImagePojo pojo = JSON.parseObject(response.body(), PutImagePojo.class);
                            // Any code other than "200" stops the chain: the message is shown and
                            // loading dismissed, and nothing further is uploaded or submitted.
                            if (pojo.getCode().equals("200")) {
                                imges.remove(0);
                                picids.add(pojo.getRes().getId());
                                if (imges.size() > 0) {
                                    submigImages(imges, picids, voicefile, voiceIds, level, endtime, content, remark, title);
                                } else {
                                    submVoices(picids, voicefile, voiceIds, level, endtime, content, remark, title);
                                }
                            } else {
                                Toast.makeText(activity, "" + pojo.getMsg(), Toast.LENGTH_SHORT).show();
                                activity.dismissLoading();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            activity.dismissLoading();
                            Toast.makeText(activity, "图片上传失败", Toast.LENGTH_SHORT).show();
                        }
                    }, activity, files.get(0), "rectificationImage");
                } else {
                    imges.remove(0);
                    if (imges.size() > 0) {
                        submigImages(imges, picids, voicefile, voiceIds, level, endtime, content, remark, title);
                    } else {
                        submVoices(picids, voicefile, voiceIds, level, endtime, content, remark, title);
                    }
                }
            } else {
                picids.add(imges.get(0).getId());
                imges.remove(0);
                if (imges.size() > 0) {
                    submigImages(imges, picids, voicefile, voiceIds, level, endtime, content, remark, title);
                } else {
                    submVoices(picids, voicefile, voiceIds, level, endtime, content, remark, title);
                }
            }
        } else {
            submVoices(picids, voicefile, voiceIds, level, endtime, content, remark, title);
        }
    }

    /**
     * Same pattern as submigImages for voice clips, collecting ids in voiceids and finishing with
     * submit.
     */
    private void submVoices(List<String> picids, List<VoicePojo> voicefile, List<String> voiceids, String level, String endtime, String content, String remark, String title) {
        if (voicefile.size() > 0) {
            if (!voicefile.get(0).isFromNet()) {
                List<File> files = new ArrayList<>();
                long voiceTime = voicefile.get(0).getVoiceTime();
                files.add(new File(voicefile.get(0).getLocaPath()));
                if (files.get(0).exists()) {
                    manger.putPic(new MyStringCallback(activity, false) {
                        @Override
                        public void onloadonSuccess(Response<String> response) {
                            PutImagePojo pojo = JSON.parseObject(response.body(), PutImagePojo.class);
                            if (pojo.getCode().equals("200")) {
                                voicefile.remove(0);
                                voiceids.add(pojo.getRes().getId());
                                if (voicefile.size() > 0) {
                                    submVoices(picids, voicefile, voiceids, level, endtime, content, remark, title);
                                } else {
                                    submit(picids, voiceids, level, endtime, content, remark, title);
                                }
                            } else {
                                activity.dismissLoading();
                                Toast.makeText(activity, "" + pojo.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            activity.dismissLoading();
                            Toast.makeText(activity, "音频上传失败", Toast.LENGTH_SHORT).show();
                        }
                    }, activity, files.get(0), "voice:" + voiceTime);
                } else {
                    voicefile.remove(0);
                    if (voicefile.size() > 0) {
                        submVoices(picids, voicefile, voiceids, level, endtime, content, remark, title);
                    } else {
                        submit(picids, voiceids, level, endtime, content, remark, title);
                    }
                }
            } else {
                voiceids.add(voicefile.get(0).getId());
                voicefile.remove(0);
                if (voicefile.size() > 0) {
                    submVoices(picids, voicefile, voiceids, level, endtime, content, remark, title);
                } else {
                    submit(picids, voiceids, level, endtime, content, remark, title);
                }
            }
        } else {
            submit(picids, voiceids, level, endtime, content, remark, title);
        }
    }

    /**
     * Joins each id list with commas, so ids ["a","b","c"] become "a,b,c" and an empty list gives
     * an empty string, then sends them with the form fields.
     */
    public void submit(List<String> picIds, List<String> voiceIds, String level, String endtime, String content, String remark, String title) {
        StringBuffer picBuffer = new StringBuffer();
        StringBuffer voiceBuffer = new StringBuffer();
        if (picIds != null)
            for (int i = 0; i < picIds.size(); i++) {
                picBuffer.append((i == 0 ? "" : ",") + picIds.get(i));
            }
        if (voiceIds != null)
            for (int i = 0; i < voiceIds.size(); i++) {
                voiceBuffer.append((i == 0 ? "" : ",") + voiceIds.get(i));
            }
        manger.sublimtMessage(new MyStringCallback(activity, true) {
            @Override
            public void onloadonSuccess(Response<String> response) {
                PublicPojo pojo = JSON.parseObject(response.body(), PublicPojo.class);
                // On success the result is set to RESULT_OK before finishing, so the screen that
                // opened this one can tell a record was filed.
                if ("200".equals(pojo.getCode())) {
                    activity.setResult(Activity.RESULT_OK);
                    Toast.makeText(activity, "操作成功", Toast.LENGTH_SHORT).show();
                    activity.finish();
                } else {
                    Toast.makeText(activity, "" + pojo.getMsg(), Toast.LENGTH_SHORT).show();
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
        }, activity,
                level,
                people,
                endtime,
                picBuffer.toString(),
                voiceBuffer.toString(),
                taskid,
                projectid,
                content,
                remark,
                title,
                buildId);
    }

    @Override
    public void addImage(ArrayList<Photo> path) {
        activity.showLoading();
        File imagecache = new File(FileUtils.getCacheDirPath(activity) + File.separator + "image" + File.separator);
        if (!imagecache.exists()) {
            imagecache.mkdirs();
        }
        loadImages(path);
    }

    @Override
    public void delteImage(int index, String path) {
        try {
            imgback.addmax();
            zzimgbox.removeImage(index);
            imageList.remove(index);
            tv_img_num.setText(3 - imgback.getMax() + "/3");
        } catch (Exception e) {
        }
    }

    /**
     * Bumping playRequest stops any pending worker from starting audio after the screen is hidden,
     * and the icon is reset to its first frame.
     */
    public void onStop() {
        if (mediaPlayer != null) {
            playRequest++;
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        }
        try {
            if (voice_iv != null) {
                AnimationDrawable anim = (AnimationDrawable) voice_iv.getDrawable();
                anim.stop();
                anim.selectDrawable(0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The player is released here and is not usable afterwards, so this must be the last call into
     * this object.
     */
    public void onDestroy() {
        try {
            if (voice_iv != null) {
                AnimationDrawable anim = (AnimationDrawable) voice_iv.getDrawable();
                anim.stop();
                anim.selectDrawable(0);
            }
        } catch (Exception e) {
        }
        if (mediaPlayer != null) {
            playRequest++;
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
        try {
            if (voice_iv != null) {
                AnimationDrawable anim = (AnimationDrawable) voice_iv.getDrawable();
                anim.stop();
            }
        } catch (Exception e) {
        }
    }
}
