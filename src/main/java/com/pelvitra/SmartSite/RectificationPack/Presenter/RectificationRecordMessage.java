/*
 * Backs a screen for recording a rectification entry with photos, voice clips, a due date and a
 * hazard level. build() decodes the project item passed in the launching Intent and prepares the
 * recorder, date and level dialogs. loadVoiceAdapter and loadSelectImage then bind the voice list
 * and the three-slot image box, and loadCache can prefill both with items already on the server.
 * Picked photos are compressed one at a time before being added, and recordings of two seconds or
 * less are dropped. Submitting walks imageList, then voiceList, uploading one local file per step
 * and collecting server ids before the record itself is sent.
 */
package com.pelvitra.SmartSite.RectificationPack.Presenter;

import android.app.Activity;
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
import com.pelvitra.SmartSite.HomePack.Pojo.HomeMainProjectPojo;
import com.pelvitra.SmartSite.InspectionPack.View.Adapter.InspectionMoreVoiceAdapter;
import com.pelvitra.SmartSite.LoginPack.Model.LogInManager;
import com.pelvitra.SmartSite.LoginPack.Pojo.LoginPojo;
import com.pelvitra.SmartSite.MyViews.MyStringCallback;
import com.pelvitra.SmartSite.MyViews.iosDialog.ProjectDialog;
import com.pelvitra.SmartSite.MyViews.iosDialog.SoundRecordingDialog;
import com.pelvitra.SmartSite.Pojo.PublicPojo;
import com.pelvitra.SmartSite.R;
import com.pelvitra.SmartSite.RectificationPack.Model.RectifiRecordManger;
import com.pelvitra.SmartSite.RectificationPack.View.Pojo.RectificationBuildMessagePojo;
import com.pelvitra.SmartSite.UtilsPack.EmoticonsKeyboardUtils;
import com.pelvitra.SmartSite.UtilsPack.FileUtils;
import com.pelvitra.SmartSite.UtilsPack.KotlinUserZzimgeUtils;
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.zhouzhuo.zzimagebox.ZzImageBox;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Acts as the image box helper's listener for additions and deletions, and as the recording
 * dialog's listener for finished or failed recordings.
 */
public class RectificationRecordMessage implements KotlinUserZzimgeUtils.imgeChanger, SoundRecordingDialog.SoundLisener {
    BaseActivity activity;
    /**
     * Project item decoded from the "itemJSon" extra; its person id, person name and id go into
     * every submission.
     */
    HomeMainProjectPojo.ResBean res;
    /**
     * Images in the order they were added to zzimgbox, holding local files and server entries
     * together; delteImage removes by the box's position, so both must stay in the same order.
     */
    List<FilePojo> imageList;
    /**
     * Voice clips kept for submission; local recordings and server clips (fromNet) are mixed here.
     */
    List<VoicePojo> voiceList;
    InspectionMoreVoiceAdapter voiceAdapter;
    SoundRecordingDialog recordingDialog;
    /**
     * One player shared by every clip, reset before each new source; created in loadVoiceAdapter
     * and released in onDestroy.
     */
    MediaPlayer mediaPlayer;
    /**
     * Icon whose animation is currently running, kept so the next play, completion, onStop or
     * onDestroy can stop it.
     */
    ImageView voice_iv;
    RectifiRecordManger manger;
    ZzImageBox zzimgbox;
    KotlinUserZzimgeUtils imgback;
    TextView zzimgbox_num_tv;
    View voiceEmptyView;
    /**
     * Empty for a new record; loadCache sets it to the cached record's id, and submit sends it as
     * the last argument.
     */
    String buildid;

    public RectificationRecordMessage(BaseActivity activity) {
        this.activity = activity;
    }

    DatePickerDialog timeDialog;
    ProjectDialog levelDialog;
    /**
     * Read only when a date is picked, so it may be set before or after build().
     */
    DatePickerDialog.OnPickerDateListener onDateResultListener;

    public void setOnDateResultListener(DatePickerDialog.OnPickerDateListener onDateResultListener) {
        this.onDateResultListener = onDateResultListener;
    }

    /**
     * Read only when the level dialog reports, so it may be set before or after build().
     */
    ProjectDialog.PorjectChanger levelProjectLisener;

    public void setLevelProjectLisener(ProjectDialog.PorjectChanger levelProjectLisener) {
        this.levelProjectLisener = levelProjectLisener;
    }

    /**
     * Must run first: it creates the lists, the recorder, the manager and both dialogs that every
     * other method uses.
     */
    public void build() {
        buildid="";
        Intent intent = activity.getIntent();
        String json = intent.getStringExtra("itemJSon");
        res = JSON.parseObject(json, HomeMainProjectPojo.ResBean.class);
        imageList = new ArrayList<>();
        voiceList = new ArrayList<>();
        recordingDialog = new SoundRecordingDialog().Build(activity);
        recordingDialog.setLisener(this);
        manger = new RectifiRecordManger();
        // The range starts at the current time with no upper bound, so no past date can be picked;
        // today is preselected.
        timeDialog = new DatePickerDialog.DateBuilder(activity)
                .setShowWeek(false)
                .setShowUnit(false)
                .setRangeDate(new Date(System.currentTimeMillis()), null)
                .setOnPickerDateListener(new DatePickerDialog.OnPickerDateListener() {
                    @Override
                    public void onPickerDate(DatePicker picker, int year, int month, int dayOfMonth, String date) {

                        if (onDateResultListener != null) {
                            onDateResultListener.onPickerDate(picker, year, month, dayOfMonth, date);
                        }

                    }
                })
                .setDefaultDate(new Date(System.currentTimeMillis()))
                .build();
        // Both callbacks are forwarded unchanged to levelProjectLisener when one is set.
        levelDialog = new ProjectDialog().Build(activity, "请选择隐患级别", new ProjectDialog.PorjectChanger() {
            @Override
            public void onProjectDismess(android.app.Dialog dialog) {
                if (levelProjectLisener != null) {
                    levelProjectLisener.onProjectDismess(dialog);
                }
            }

            @Override
            public void onProjectSuccess(android.app.Dialog dialog, String typename, String type, Object object) {
                if (levelProjectLisener != null) {
                    levelProjectLisener.onProjectSuccess(dialog, typename, type, object);
                }
            }
        });

        // Parallel lists of shown names, type codes and payload objects; each level carries the
        // same label in all three, so the chosen level reaches the listener identically as
        // typename, type and object.
        List<String> arr = new ArrayList<>();
        List<String> arr2 = new ArrayList<>();
        List<Object> arr3 = new ArrayList<>();
        arr.add("一般");
        arr2.add("一般");
        arr3.add("一般");
        arr.add("较重大");
        arr2.add("较重大");
        arr3.add("较重大");
        arr.add("重大");
        arr2.add("重大");
        arr3.add("重大");
        levelDialog.update(arr, arr2, arr3);

        // Asks for the recording and storage permissions together under request code 99.
        ArrayList<String> perssionArr = activity.getVoicePerssionArr();
        perssionArr.addAll(activity.getWritePerssionArr());
        activity.hasRequestPermissions(99, perssionArr);

    }

    /**
     * Binds the voice RecyclerView and creates the shared MediaPlayer, so playback, onStop and
     * onDestroy handling only take effect after this call.
     */
    public void loadVoiceAdapter(RecyclerView choicedList, View voiceEmptyView) {
        this.voiceEmptyView = voiceEmptyView;
        // Shown at once because the adapter starts with an empty list.
        voiceEmptyView.setVisibility(View.VISIBLE);
        choicedList.setLayoutManager(new LinearLayoutManager(choicedList.getContext(), LinearLayoutManager.VERTICAL, false));
        choicedList.setNestedScrollingEnabled(false);
        // Delete handler: stops playback, deletes the file from disk only for locally recorded
        // clips (fromNet false) while server clips are only dropped from voiceList, and ignores a
        // failed delete.
        voiceAdapter = new InspectionMoreVoiceAdapter(choicedList.getContext(), new ArrayList<>(), true, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                if (!voiceList.get(position).fromNet) {
                    try {
                        new File(voiceList.get(position).getPath()).delete();
                    } catch (Exception e) {

                    }
                }
                voiceList.remove(position);

                if (voiceList.size() == 0)
                    voiceEmptyView.setVisibility(View.VISIBLE);
                else voiceEmptyView.setVisibility(View.GONE);

            }
        });
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                // View changes are posted to the UI thread; if the icon's drawable is not an
                // AnimationDrawable the cast throws and is ignored.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (voice_iv != null) {
                                AnimationDrawable drawable = (AnimationDrawable) voice_iv.getDrawable();
                                drawable.stop();
                                drawable.selectDrawable(0);
                            }
                        } catch (Exception e) {

                        }
                    }
                });


            }
        });
        // Play handler for a tapped clip.
        voiceAdapter.setMediaItemClickLisener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Any running clip is stopped and its icon reset to frame 0 before the new one
                // starts.
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    try {
                        if (voice_iv != null) {
                            AnimationDrawable drawable = (AnimationDrawable) voice_iv.getDrawable();
                            drawable.stop();
                            drawable.selectDrawable(0);
                        }
                    } catch (Exception e) {

                    }

                    // prepare() blocks until the source is ready, so reset, load and start run on
                    // a worker thread; synchronizing on this instance keeps two quick taps from
                    // resetting and preparing the shared player at the same time.
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            try {

                                super.run();
                                synchronized (RectificationRecordMessage.this) {
                                    mediaPlayer.reset();
                                    // The path comes from the adapter's own list at the tapped
                                    // position, not from voiceList.
                                    mediaPlayer.setDataSource(voiceAdapter.getList().get(position).getPath());
                                    mediaPlayer.prepare();
                                    mediaPlayer.start();
                                }
                                // After playback starts, the previous icon is stopped and the
                                // tapped view becomes voice_iv, looping its animation (setOneShot
                                // false) until completion or another stop resets it.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (voice_iv != null) {
                                                AnimationDrawable drawable = (AnimationDrawable) voice_iv.getDrawable();
                                                drawable.stop();
                                                drawable.selectDrawable(0);
                                            }
                                        } catch (Exception e) {

                                        }
                                        try {
                                            voice_iv = (ImageView) view;
                                            if (voice_iv != null) {
                                                AnimationDrawable drawable = (AnimationDrawable) voice_iv.getDrawable();
                                                drawable.setOneShot(false);
                                                drawable.start();
                                            }
                                        } catch (Exception e) {

                                        }
                                    }
                                });
                            }
                            catch (Exception e) {
                                // An IOException means the source could not be read. The toast is
                                // posted to the UI thread because this code runs on the worker.
                                // Other exceptions show the same toast.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(activity,"无法读取该音频",Toast.LENGTH_SHORT).show();
                                    }
                                });

                            }
                        }
                    };
                    thread.start();

                }
            }
        });

        choicedList.setAdapter(voiceAdapter);
    }

    /**
     * The helper is created with a limit of 3; the counter text is 3 minus the helper's getMax(),
     * so when getMax() returns 1 the label reads "2/3".
     */
    public void loadSelectImage(ZzImageBox zzimgbox, TextView zzimgbox_num_tv) {
        this.zzimgbox = zzimgbox;
        this.zzimgbox_num_tv = zzimgbox_num_tv;
        imgback = new KotlinUserZzimgeUtils(activity, 3, zzimgbox, this, true);
    }

    public HomeMainProjectPojo.ResBean getRes() {
        return res;
    }

    View.OnClickListener clickListener;

    /**
     * Creates one listener on first use and reuses it, dispatching on the clicked view's id.
     */
    public View.OnClickListener getOnClicLisener() {
        if (clickListener == null) {
            clickListener = v -> {
                switch (v.getId()) {
                    case R.id.btn_due_time:
                        timeDialog.show();
                        break;
                    case R.id.btn_select_level:
                        levelDialog.show();
                        break;
                    // Forwards the tap to the view with id kotlinuserzzimageutilsbtnimage, found
                    // from the root view.
                    case R.id.image_select_btn:
                        v.getRootView().findViewById(R.id.kotlinuserzzimageutilsbtnimage).performClick();
                        break;
                    // Both ids open the recorder; the keyboard is closed first and any playing
                    // clip is stopped.
                    case R.id.voiceBtn:
                    case R.id.add_voice_btn:
                        EmoticonsKeyboardUtils.closeSoftKeyboard(activity);
                        recordingDialog.show();
                        if (mediaPlayer != null) {
                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.stop();
                            }
                        }
                        break;
                    case R.id.activity_top_back_btn:
                        activity.onBackPressed();
                        break;
                    // These two buttons only proxy a click to sublimt_btn and
                    // get_sure_message_btn, found from the root view, so the real handlers sit on
                    // those views.
                    case R.id.make_sure_btn:
                        View parent = v.getRootView();
                        View btn = parent.findViewById(R.id.sublimt_btn);
                        btn.performClick();
                        break;
                    case R.id.make_sure_workers_btn:
                        View parent1 = v.getRootView();
                        View btn1 = parent1.findViewById(R.id.get_sure_message_btn);
                        btn1.performClick();
                        break;
                }
            };
        }
        return clickListener;
    }

    /**
     * Handles the camera result under request code 400: the "picurl" path is wrapped as a single
     * Photo and sent through the same compression chain as gallery picks, which hides the loading
     * indicator when done.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 400) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String path = data.getStringExtra("picurl");
                    if (!MyTextUtils.isEmpty(path)) {
                        if (activity != null)
                            activity.showLoading();
                        ArrayList<Photo> arr = new ArrayList<>();
                        // Sizes and time are zero because loadImages only reads the photo's path.
                        arr.add(new Photo("cameraImage", Uri.parse(path), path, 0, 0, 0, 0, 0L, ""));
                        loadImages(arr);
                    }
                }
            }

        }
    }

    @Override
    public void addImage(ArrayList<Photo> result) {
        activity.showLoading();
        final File rootFileCache = new File(FileUtils.getCacheDirPath(activity) + File.separator + "image" + File.separator);
        if (!rootFileCache.exists()) rootFileCache.mkdirs();
        loadImages(result);
    }


    /**
     * Consumes the list head first: each photo is removed before compressing, and each callback
     * calls back in, so photos are handled one after another; for three photos that is three
     * compressions in sequence, then the loading indicator is hidden when the list is empty.
     */
    private void loadImages(ArrayList<Photo> result) {
        if (result != null && result.size() > 0) {

            Photo photo = result.get(0);
            result.remove(0);

            try {
                File outputDir = new File(FileUtils.getCacheDirPath(activity) + File.separator + "imageLubanCache" + File.separator);//压缩文件夹目录
                if (!outputDir.exists()) outputDir.mkdirs();
                // Files of 100 KB or less are left as they are, and the filter excludes empty
                // paths and .gif files from compression.
                Luban.with(activity)
                        .load(new File(photo.path))
                        .ignoreBy(100)
                        .setTargetDir(outputDir.getPath())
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

                            // The compressed file takes the photo's place in the box.
                            @Override
                            public void onSuccess(File file) {
                                lubanImageAdd(file.getPath());
                                loadImages(result);
                            }

                            // On failure the original path is added instead, so one bad photo does
                            // not stop the rest of the chain.
                            @Override
                            public void onError(Throwable e) {
                                lubanImageAdd(photo.path);
                                loadImages(result);
                            }
                        }).launch();
            } catch (Exception e) {

                // A failure while setting up compression falls back to the original path in the
                // same way.
                lubanImageAdd(photo.path);
                loadImages(result);
            }

        } else {
            if (activity != null)
                activity.dismissLoading();
        }

    }

    /**
     * Takes one slot from the helper, appends to imageList and the box in the same order so
     * positions stay matched, then refreshes the counter.
     */
    private void lubanImageAdd(String path) {
        imgback.removemax();
        imageList.add(new FilePojo(path));
        zzimgbox.addImageOnline(path);
        zzimgbox_num_tv.setText((3 - imgback.getMax()) + "/3");
    }

    /**
     * The list and the adapter each get their own VoicePojo with the same path and duration.
     */
    private void addVoice(long dur, File pathFile) {
        voiceList.add(new VoicePojo(pathFile.getPath(), dur));
        voiceAdapter.addItemDate(new VoicePojo(pathFile.getPath(), dur));
        if (voiceEmptyView != null) {
            if (voiceList.size() == 0)
                voiceEmptyView.setVisibility(View.VISIBLE);
            else voiceEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void delteImage(int position, String path) {
        try {
            imgback.addmax();
            zzimgbox.removeImage(position);
            imageList.remove(position);
            zzimgbox_num_tv.setText((3 - imgback.getMax()) + "/3");
        } catch (Exception e) {

        }

    }

    @Override
    public void soundSurcess(SoundRecordingDialog dialog, File pathFile, long dur) {
        if (dur > 2000) {
            addVoice(dur, pathFile);
            dialog.dismiss();
            Toast.makeText(activity, "录制成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "请录制2秒以上", Toast.LENGTH_SHORT).show();
            pathFile.delete();
        }
    }

    @Override
    public void soundError(SoundRecordingDialog dialog, String message, long dur) {
        Toast.makeText(activity, "录制失败" + message, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void sounding(SoundRecordingDialog dialog, byte[] msg, long dur) {

    }

    public List<FilePojo> getImageList() {
        return imageList;
    }

    /**
     * Entry point for submitting: requires a logged-in user and at least one image, while voices
     * are optional. The lists are copied because the upload chain removes items as it goes, and
     * the on-screen lists must stay intact.
     */
    public void subTonet(String inspectPlace, String descs, String level, String endTime, String status) {
        if (LogInManager.getUserPojo() == null) {
            Toast.makeText(activity, "未登录", Toast.LENGTH_SHORT).show();
            activity.dismissLoading();
            return;
        }
        if (imageList != null && imageList.size() > 0) {
            activity.showLoading();


            List<FilePojo> imges = new ArrayList<>();
            imges.addAll(imageList);
            ArrayList<VoicePojo> voic = new ArrayList<>();
            if (voiceList != null && voiceList.size() > 0)
                voic.addAll(voiceList);
            List<String> picids = new ArrayList<>();
            List<String> voiceIds = new ArrayList<>();
            submigImages(imges, picids, voic, voiceIds, inspectPlace, descs, level, endTime, status);


        } else Toast.makeText(activity, "未选择图片", Toast.LENGTH_SHORT).show();
    }

    /**
     * Uploads the head image and recurses from the success callback, so only one upload is in
     * flight. A server entry reuses its id, a local file that exists is uploaded as
     * "rectificationImage", and a missing local file is skipped. For [server A, local B, missing
     * C] picids ends as A's id then B's new id before submVoices runs. A non-200 code or network
     * error ends the chain and hides loading.
     */
    private void submigImages(List<FilePojo> imges, List<String> picids, List<VoicePojo> voicefile, List<String> voiceIds, String inspectplace, String descs, String level,
                              String endtime, String status) {
        if (imges.size() > 0) {
            if (!imges.get(0).isFromNet()) {
                List<File> files = new ArrayList<>();
                files.add(new File(imges.get(0).getLocaPath()));
                if (files.get(0).exists()) {
                    manger.putPic(new MyStringCallback(activity, false) {
                        @Override
                        public void onloadonSuccess(Response<String> response) {
                            PutImagePojo pojo = JSON.parseObject(response.body(), PutImagePojo.class);
                            if (pojo.getCode().equals("200")) {

                                imges.remove(0);
                                picids.add(pojo.getRes().getId());
                                if (imges.size() > 0)
                                    submigImages(imges, picids, voicefile, voiceIds, inspectplace, descs, level, endtime, status);
                                else
                                    submVoices(picids, voicefile, voiceIds, inspectplace, descs, level, endtime, status);
                            } else {
                                activity.dismissLoading();
                                Toast.makeText(activity, pojo.getMsg() + "", Toast.LENGTH_SHORT).show();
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
                    if (imges.size() > 0)
                        submigImages(imges, picids, voicefile, voiceIds, inspectplace, descs, level, endtime, status);
                    else
                        submVoices(picids, voicefile, voiceIds, inspectplace, descs, level, endtime, status);
                }
            } else {
                picids.add(imges.get(0).getId());
                imges.remove(0);
                if (imges.size() > 0)
                    submigImages(imges, picids, voicefile, voiceIds, inspectplace, descs, level, endtime, status);
                else
                    submVoices(picids, voicefile, voiceIds, inspectplace, descs, level, endtime, status);
            }
        } else {
            submVoices(picids, voicefile, voiceIds, inspectplace, descs, level, endtime, status);
        }
    }

    /**
     * Same chain for voices; each upload is titled "voice:" plus the duration in ms, so a 3500 ms
     * clip is sent as "voice:3500", the form loadCache parses back. Once the list is empty, submit
     * sends the record.
     */
    private void submVoices(List<String> picids, List<VoicePojo> voicefile, List<String> voiceids, String inspectplace, String descs, String level, String endtime, String status) {
        if (voicefile.size() > 0) {
            if (!voicefile.get(0).isFromNet()) {
                List<File> files = new ArrayList<>();
                long voTime = voicefile.get(0).getVoiceTime();
                files.add(new File(voicefile.get(0).getLocaPath()));
                if (files.get(0).exists()) {
                    manger.putPic(new MyStringCallback(activity, false) {
                        @Override
                        public void onloadonSuccess(Response<String> response) {
                            PutImagePojo pojo = JSON.parseObject(response.body(), PutImagePojo.class);
                            if (pojo.getCode().equals("200")) {

                                voicefile.remove(0);
                                voiceids.add(pojo.getRes().getId());
                                if (voicefile.size() > 0)
                                    submVoices(picids, voicefile, voiceids, inspectplace, descs, level, endtime, status);
                                else
                                    submit(picids, voiceids, inspectplace, descs, level, endtime, status);
                            } else {
                                activity.dismissLoading();
                                Toast.makeText(activity, pojo.getMsg() + "", Toast.LENGTH_SHORT).show();
                            }


                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            activity.dismissLoading();
                            Toast.makeText(activity, "音频上传失败", Toast.LENGTH_SHORT).show();
                        }
                    }, activity, files.get(0), "voice:" + voTime);
                } else {
                    voicefile.remove(0);
                    if (voicefile.size() > 0)
                        submVoices(picids, voicefile, voiceids, inspectplace, descs, level, endtime, status);
                    else
                        submit(picids, voiceids, inspectplace, descs, level, endtime, status);
                }
            } else {
                voiceids.add(voicefile.get(0).getId());
                voicefile.remove(0);
                if (voicefile.size() > 0)
                    submVoices(picids, voicefile, voiceids, inspectplace, descs, level, endtime, status);
                else
                    submit(picids, voiceids, inspectplace, descs, level, endtime, status);
            }
        } else {
            submit(picids, voiceids, inspectplace, descs, level, endtime, status);
        }
    }

    /**
     * Login is checked again because this runs after the asynchronous uploads. On code 200 the
     * activity returns RESULT_OK and finishes, and onFinish hides loading whatever the outcome.
     */
    public void submit(List<String> s, List<String> m, String inspectPlace, String descs, String level, String endTime, String status) {
        if (LogInManager.getUserPojo() == null) {
            Toast.makeText(activity, "未登录", Toast.LENGTH_SHORT).show();
            activity.dismissLoading();
            return;
        }

        // Ids are joined with commas, so ["a","b"] becomes "a,b" and an empty or null list becomes
        // an empty string.
        StringBuffer ids = new StringBuffer();
        StringBuffer voiceids = new StringBuffer();
        if (s != null) {
            for (int i = 0; i < s.size(); i++) {
                ids.append((i == 0 ? "" : ",") + s.get(i));
            }
        }
        if (m != null) {
            for (int i = 0; i < m.size(); i++) {
                voiceids.append((i == 0 ? "" : ",") + m.get(i));
            }
        }


        LoginPojo.ResBean resBean = LogInManager.getUserPojo();
        // The record carries today's date as yyyy-MM-dd, the user's id and real name, the form
        // values, the joined ids, res's person and id (made non-null by getNotNullString), and
        // buildid.
        manger.sublimtMessage(new MyStringCallback(activity, false) {
            @Override
            public void onloadonSuccess(Response<String> response) {
                PublicPojo pojo = JSON.parseObject(response.body(), PublicPojo.class);
                if ("200".equals(pojo.getCode())) {
                    activity.setResult(Activity.RESULT_OK);
                    Toast.makeText(activity, "操作成功", Toast.LENGTH_SHORT).show();
                    activity.finish();
                } else Toast.makeText(activity, pojo.getMsg() + "", Toast.LENGTH_SHORT).show();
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
        }, activity, MyTextUtils.timeStamp2Date(System.currentTimeMillis(), "yyyy-MM-dd")
                , resBean.getId(), resBean.getRealname(), inspectPlace, ids.toString(), voiceids.toString(),
                descs, level, MyTextUtils.getNotNullString(res.getPersonid()), MyTextUtils.getNotNullString(res.getPersonname()),
                MyTextUtils.getNotNullString(res.getId()), endTime, status, buildid);
    }

    /**
     * Stops playback and resets the icon to frame 0; the player is kept for later use.
     */
    public void onStop() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();

        }
        try {
            if (voice_iv != null) {
                AnimationDrawable drawable = (AnimationDrawable) voice_iv.getDrawable();
                drawable.stop();
                drawable.selectDrawable(0);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Prefills the form from a saved record; it needs build(), loadVoiceAdapter and
     * loadSelectImage done first, because it uses the lists, the adapter, the helper and the box.
     */
    public void loadCache(RectificationBuildMessagePojo.ResBean msgN) {
        buildid = msgN.getId();
        if (!MyTextUtils.isEmpty(msgN.getVoiceids())) {
            List<VoicePojo> voicefiles = new ArrayList<>();
            // Voice ids are split on commas and paired by index with voicelist; if the counts
            // differ, no voices are loaded.
            String[] vids = msgN.getVoiceids().split(",");
            if (msgN.getVoicelist() != null && vids.length == msgN.getVoicelist().size()) {
                for (int i = 0; i < vids.length; i++) {
                    long voTime = 0;
                    try {
                        // The duration comes from the title with "voice:" removed, so "voice:3500"
                        // gives 3500; a title that does not parse leaves 0.
                        voTime = Long.valueOf(msgN.getVoicelist().get(i).getTitle().replace("voice:", ""));
                    } catch (Exception ignored) {
                    }
                    voicefiles.add(new VoicePojo(vids[i], msgN.getVoicelist().get(i).getFilepath(), voTime));
                }

                // The clips are appended to voiceList, and the adapter is given the whole list.
                voiceList.addAll(voicefiles);
                voiceAdapter.upDate(voiceList);
                if (voiceEmptyView != null && voiceList.size() > 0)
                    voiceEmptyView.setVisibility(View.GONE);
            }
        }

        // Images follow the same rule: ids and imglist must have equal length. Each one takes a
        // helper slot and is added to the box, and imageList is replaced by these server entries.
        if (!MyTextUtils.isEmpty(msgN.getImgids())) {
            List<FilePojo> netImgs = new ArrayList<>();
            String[] imgs = msgN.getImgids().split(",");
            if (msgN.getImglist() != null && msgN.getImglist().size() == imgs.length) {
                for (int i = 0; i < imgs.length; i++) {
                    netImgs.add(new FilePojo(imgs[i], msgN.getImglist().get(i).getFilepath()));
                    imgback.removemax();
                    zzimgbox.addImageOnline(msgN.getImglist().get(i).getFilepath());
                }
                imageList.clear();
                imageList.addAll(netImgs);
                zzimgbox_num_tv.setText((3 - imgback.getMax()) + "/3");
            }

        }
    }

    /**
     * Stops and releases the player and sets it to null, so later null checks skip playback; the
     * icon's animation is also stopped.
     */
    public void onDestroy() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        try {
            if (voice_iv != null) {
                AnimationDrawable drawable = (AnimationDrawable) voice_iv.getDrawable();
                drawable.stop();
            }
        } catch (Exception ignored) {
        }
    }
}
