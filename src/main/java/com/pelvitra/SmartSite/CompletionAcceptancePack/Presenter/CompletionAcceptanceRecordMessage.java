/*
 * Drives a completion-acceptance record screen: it gathers images, shown against a count of 3, and
 * voice clips, plays the clips back, then uploads everything before posting one record. build()
 * must run first, since it parses the project passed in the intent extra, creates the recording
 * and project-type dialogs, and requests audio and write permissions; loadVoiceAdapter and
 * loadSelectImage then bind the views. Recordings arrive through the SoundRecordingDialog
 * callbacks, which append to voiceList and the adapter together, and one shared MediaPlayer plays
 * one clip at a time while animating the tapped icon. subTonet starts a chain that uploads each
 * local image and then each local voice file, one request after another, collecting server ids;
 * submit then sends those ids as comma-separated strings with the user and project fields. onStop
 * and onDestroy stop playback, and onDestroy also releases the player.
 */
package com.pelvitra.SmartSite.CompletionAcceptancePack.Presenter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.Response;
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.BasePack.BaseMessage.ImageLoadMessage;
import com.pelvitra.SmartSite.BasePack.BasePojo.FilePojo;
import com.pelvitra.SmartSite.BasePack.BasePojo.PutImagePojo;
import com.pelvitra.SmartSite.BasePack.BasePojo.VoicePojo;
import com.pelvitra.SmartSite.CompletionAcceptancePack.Model.CompletionAcceptanceRecordManger;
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
import com.pelvitra.SmartSite.UtilsPack.KotlinUserZzimgeUtils;
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.zhouzhuo.zzimagebox.ZzImageBox;

/**
 * Holds presentation state for the screen on top of ImageLoadMessage, whose inherited activity,
 * imageList, zzimgbox and imgback fields it fills; as SoundLisener it receives the results of the
 * recording dialog.
 */
public class CompletionAcceptanceRecordMessage extends ImageLoadMessage implements SoundRecordingDialog.SoundLisener {
    /**
     * Sends the file uploads and the final record request; created in build.
     */
    CompletionAcceptanceRecordManger manger;

    /**
     * 语音多媒体播放器
     */
    MediaPlayer mediaPlayer;

    /**
     * Built on the first call to getOnClicLisener and reused afterwards, so every view shares one
     * listener.
     */
    View.OnClickListener clickListener;
    /**
     * Created in build with this object as its listener; shown by the add-voice button.
     */
    SoundRecordingDialog recordingDialog;

    /**
     * 多媒体播放器播放时改变的图片
     */
    ImageView voice_iv;

    /**
     * Empty-state view passed to loadVoiceAdapter and shown while voiceList has no entries;
     * addVoice skips toggling it while it is still null.
     */
    View voiceEmptyView;
    /**
     * Adapter behind the voice list; addVoice appends to it and to voiceList alike, so a row
     * position points at the same clip in both.
     */
    InspectionMoreVoiceAdapter voiceAdapter;

    /**
     * Recorded clips in display order; subTonet copies it before the upload chain removes entries,
     * so this list keeps its content.
     */
    List<VoicePojo> voiceList;

    /**
     * Project record parsed from the itemJSon intent extra in build; submit reads its person id,
     * person name and id.
     */
    HomeMainProjectPojo.ResBean res;
    /**
     * Project-type picker with two fixed entries; its events are relayed to typeProjectLisener.
     */
    ProjectDialog typeDialog;
    /**
     * Caller-supplied receiver of project-type picks; while it is null, picks and dismissals are
     * ignored.
     */
    ProjectDialog.PorjectChanger typeProjectLisener;
    /**
     * Counter text shown as taken/3 beside the image box; assigned in loadSelectImage.
     */
    TextView zzimgbox_num_tv;

    /**
     * Only stores the activity in the inherited field; nothing else is set up until build() runs.
     */
    public CompletionAcceptanceRecordMessage(BaseActivity activity) {
        this.activity = activity;

    }

    /**
     * 具体构造方法
     */
    public void build() {
        // Parses the project passed as JSON under the itemJSon extra; submit reads res, so build
        // must run before any submission.
        res=JSON.parseObject(activity.getIntent().getStringExtra("itemJSon"),
                HomeMainProjectPojo.ResBean.class);
        // Both lists start empty on each build call, which discards anything collected before.
        imageList = new ArrayList<>();

        voiceList = new ArrayList<>();

        // The recorder reports back through sounding, soundSurcess and soundError on this object.
        recordingDialog = new SoundRecordingDialog().Build(activity);
        recordingDialog.setLisener(this);

        manger = new CompletionAcceptanceRecordManger();
        // The anonymous listener looks up typeProjectLisener at event time, so
        // setTypeProjectLisener works whether it is called before or after build.
        typeDialog  = new ProjectDialog().Build(activity, "请选择项目类型", new ProjectDialog.PorjectChanger() {
            @Override
            public void onProjectDismess(Dialog dialog) {
                if (typeProjectLisener!=null){
                    typeProjectLisener.onProjectDismess(dialog);
                }
            }

            @Override
            public void onProjectSuccess(Dialog dialog, String id, String name, Object obj) {
                if (typeProjectLisener!=null){
                    typeProjectLisener.onProjectSuccess(dialog,id,name,obj);
                }
            }
        });

        // Three parallel lists are handed to update, and each entry repeats the same label, so
        // whichever list the dialog reads for id, name or object, a pick yields the label text
        // itself.
        List<String> t1=new ArrayList<>();
        List<String> t2=new ArrayList<>();
        List<Object> t3=new ArrayList<>();
        t1.add("普通项目"); t2.add("普通项目");t3.add("普通项目");
        t1.add("危大项目"); t2.add("危大项目");t3.add("危大项目");

        typeDialog.update(t1,t2,t3);

        /*
          请求权限
         */
        ArrayList<String> permissinoArr = activity.getVoicePerssionArr();
        // Audio and write permissions are merged into one list and requested together under
        // request code 99.
        permissinoArr.addAll(activity.getWritePerssionArr());
        activity.hasRequestPermissions(99, permissinoArr);
    }


    public void setTypeProjectLisener(ProjectDialog.PorjectChanger typeProjectLisener) {
        this.typeProjectLisener = typeProjectLisener;
    }

    /**
     * 加载语音Adapter
     */
    public void loadVoiceAdapter(RecyclerView voice_rv, View empty) {
        // The empty view starts visible because the adapter is created with an empty list.
        voiceEmptyView = empty;
        empty.setVisibility(View.VISIBLE);
        voice_rv.setLayoutManager(new LinearLayoutManager(voice_rv.getContext(), RecyclerView.VERTICAL, false));
        voice_rv.setNestedScrollingEnabled(false);
        // The constructor's click listener removes a clip: it stops playback, deletes the file
        // only for clips not marked fromNet, drops the entry at the same position from voiceList
        // and toggles the empty view. Exceptions from the file deletion are swallowed, so the
        // entry is still removed.
        voiceAdapter = new InspectionMoreVoiceAdapter(voice_rv.getContext(), new ArrayList<>(), true, new AdapterView.OnItemClickListener() {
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
                    empty.setVisibility(View.VISIBLE);
                else
                    empty.setVisibility(View.GONE);
            }
        });
        // One player serves every clip; each tap resets and reloads it rather than creating a new
        // one.
        mediaPlayer = new MediaPlayer();
        // When a clip ends, the playing icon's animation is stopped and rewound to frame 0 on the
        // UI thread; a drawable that is not an AnimationDrawable fails the cast, and the catch
        // ignores it.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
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
        // Tapping a clip's play control stops any current playback and rewinds the old icon, then
        // loads and starts the clip on a background thread, because prepare() blocks while it
        // reads the file.
        voiceAdapter.setMediaItemClickLisener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying())
                        mediaPlayer.stop();
                    try {
                        if (voice_iv != null) {
                            AnimationDrawable drawable = (AnimationDrawable) voice_iv.getDrawable();
                            drawable.stop();
                            drawable.selectDrawable(0);
                        }
                    } catch (Exception e) {
                    }
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                super.run();
                                // Re-checks for null inside the lock because onDestroy releases
                                // the player and sets mediaPlayer to null.
                                synchronized (CompletionAcceptanceRecordMessage.this) {
                                    if (mediaPlayer == null)
                                        return;
                                    // reset() returns the player to idle so setDataSource is
                                    // accepted after an earlier clip; the path comes from the
                                    // adapter's own list at the tapped position.
                                    mediaPlayer.reset();
                                    mediaPlayer.setDataSource(voiceAdapter.getList().get(position).getPath());
                                    mediaPlayer.prepare();
                                    mediaPlayer.start();
                                }
                                // The icons change only after start succeeds: the previous icon is
                                // rewound, then the tapped view becomes voice_iv and its animation
                                // loops until completion or stop.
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
                                        } catch (Exception ex) {
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                // Any IOException from an unreadable path is reported as a toast,
                                // as are other exceptions.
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
        voice_rv.setAdapter(voiceAdapter);
    }

    /**
     * 加载图片适配器，选择和显示图片
     *
     * @param recyclerView
     */
    public void loadSelectImage(ZzImageBox recyclerView, TextView num) {
        // Stores the box and the counter for later use by lubanImageAdd and delteImage; the
        // utility is built with 3 and with this object as its callback.
        zzimgbox=recyclerView;
        zzimgbox_num_tv=num;
        imgback=new KotlinUserZzimgeUtils(activity, 3, recyclerView,this,true);
    }


    /**
     * Returns the project parsed in build; it is null before build runs.
     */
    public HomeMainProjectPojo.ResBean getRes() {
        return res;
    }

    /**
     * Lazily builds one listener that dispatches on view id; ids not listed fall through with no
     * action.
     */
    public View.OnClickListener getOnClicLisener() {
        if (clickListener == null)
            clickListener = view -> {
                switch (view.getId()) {
                    case R.id.add_voice_btn:
                        // Closes the soft keyboard before showing the recording dialog and stops
                        // any clip still playing.
                        EmoticonsKeyboardUtils.closeSoftKeyboard(activity);
                        recordingDialog.show();
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                        }
                        break;
                    case R.id.back_btn:
                        activity.onBackPressed();
                        break;
                    case R.id.imagBtn:
                    case R.id.btn_add_image:
                        // The row button forwards to the image utility's hidden album button, found
                        // from the root view.
                        view.getRootView().findViewById(R.id.kotlinuserzzimageutilsbtnimage).performClick();
                        break;
                    // Forwards to the btn_add_voice_tv view, looked up from the root view, by
                    // simulating a click on it.
                    case R.id.btn_add_voice:
                        view.getRootView().findViewById(R.id.btn_add_voice_tv).performClick();
                        break;
                    case R.id.btn_project_type:
                        // The choice reaches whoever set typeProjectLisener.
                        typeDialog.show();
                        break;
                }
            };
        return clickListener;
    }

    @Override
    public void lubanImageAdd(String imgUrl) {
        super.lubanImageAdd(imgUrl);
        zzimgbox_num_tv.setText((3-imgback.getMax())+"/"+3);
    }

    /**
     * 增加一个音频文件
     *
     * @param soundTime
     * @param file
     */
    private void addVoice(long soundTime, File file) {
        // Two separate VoicePojo objects with the same path and duration go to voiceList and to
        // the adapter, so both receive the clip at the same position.
        voiceList.add(new VoicePojo(file.getPath(), soundTime));

        voiceAdapter.addItemDate(new VoicePojo(file.getPath(), soundTime));

        // A clip was just added, so the size check here always lands on GONE.
        if (voiceEmptyView != null)
            if (voiceList.size() == 0)
                voiceEmptyView.setVisibility(View.VISIBLE);
            else
                voiceEmptyView.setVisibility(View.GONE);
    }


    @Override
    public void delteImage(int position, String imgID) {
        super.delteImage(position, imgID);
        if (zzimgbox_num_tv!=null){
            zzimgbox_num_tv.setText((3-imgback.getMax())+"/"+3);
        }
    }

    /**
     * 音频方法的回调接口
     */
    @Override
    public void sounding(SoundRecordingDialog dialog, byte[] voiceValue, long soundTime) {

    }

    @Override
    public void soundSurcess(SoundRecordingDialog dialog, File file, long time) {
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
    public void soundError(SoundRecordingDialog dialog, String msg, long time) {
        Toast.makeText(activity, "录制失败" + msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 将数据上传至网络
     */

    public void subTonet(String proid,String probxmc,String projectname,String projectstatus) {
        // Stops at once with a toast when no user is logged in.
        if (LogInManager.getUserPojo()==null){
            Toast.makeText(activity, "未登录", Toast.LENGTH_SHORT).show();
            activity.dismissLoading();
            return;
        }
        // At least one image is required, while voices are optional. The lists are copied so the
        // upload chain removes entries from the copies only, and imageList and voiceList keep
        // their content for another attempt.
        if (imageList != null && imageList.size() > 0) {
            activity.showLoading();
            List<FilePojo> files = new ArrayList<>();
            files.addAll(imageList);
            List<String> picids=new ArrayList<>();

            List<VoicePojo> voicefile = new ArrayList<>();
            if (voiceList != null && voiceList.size() > 0) {
                voicefile.addAll(voiceList);
            }
            // picids and voiceIds start empty and collect server ids as each step completes.
            List<String> voiceIds =new ArrayList<>();
            submigImages(files,picids,voicefile,voiceIds,proid,probxmc,projectname,projectstatus);

        } else {
            Toast.makeText(activity, "未选择图片", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles the head image and then recurses on the rest, so uploads run strictly one at a time.
     * A local file that exists is uploaded and its returned id appended; a local file that no
     * longer exists is dropped without an id; an image already on the server adds its existing id.
     * When the list is empty, control passes to submVoices. A non-200 code or a network error ends
     * the chain with a toast and hides the loading indicator.
     */
    private void submigImages(List<FilePojo> imges, List<String> picids,
                              List<VoicePojo> voicefile, List<String> voiceIds,
                              String proid,String probxmc,String projectname,String projectstatus) {
        if (imges.size()>0){
            if (!imges.get(0).isFromNet()){
                final List<File>files=new ArrayList<>();
                files.add(new File(imges.get(0).getLocaPath()));
                if (files.get(0).exists()){
                    // The next step runs inside the success callback, which is what keeps the
                    // requests in sequence.
                    manger.putPic(new MyStringCallback(activity,false) {
                        @Override
                        public void onloadonSuccess(Response<String> response) {
                            PutImagePojo pojo = JSON.parseObject(response.body(), PutImagePojo.class);

                            // For two local images, the first success records id1 and recurses,
                            // and the second records id2, after which submVoices starts with
                            // picids [id1, id2].
                            if (pojo.getCode().equals("200")) {
                                imges.remove(0);
                                picids.add(pojo.getRes().getId());
                                if (imges.size()>0){
                                    submigImages(imges,picids,voicefile, voiceIds,proid,probxmc,projectname,projectstatus);
                                }else {
                                    submVoices(picids,voicefile, voiceIds,proid,probxmc,projectname,projectstatus);
                                }
                            } else {
                                activity.dismissLoading();
                                Toast.makeText(activity, pojo.getMsg()+"", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            activity.dismissLoading();
                            Toast.makeText(activity, "图片上传失败", Toast.LENGTH_SHORT).show();
                        }
                    },activity,files.get(0),"CompletionAcceptanceImage");
                }else {
                    imges.remove(0);
                    if (imges.size()>0){
                        submigImages(imges,picids,voicefile, voiceIds,proid,probxmc,projectname,projectstatus);
                    }else {
                        submVoices(picids,voicefile, voiceIds,proid,probxmc,projectname,projectstatus);
                    }
                }
            }else {
                picids.add(imges.get(0).getId());
                imges.remove(0);
                if (imges.size()>0){
                    submigImages(imges,picids,voicefile, voiceIds,proid,probxmc,projectname,projectstatus);
                }else {
                    submVoices(picids,voicefile, voiceIds,proid,probxmc,projectname,projectstatus);
                }
            }
        }else {
            submVoices(picids,voicefile, voiceIds,proid,probxmc,projectname,projectstatus);
        }

    }

    /**
     * Mirrors submigImages for voice clips through the same putPic call, passing "voice:" plus the
     * clip length as the last argument (voice:3500 for a 3500 ms clip), and calls submit once the
     * list is empty.
     */
    private void submVoices(List<String> picids,
                            List<VoicePojo> voicefile, List<String> voiceIds,
                            String proid,String probxmc,String projectname,String projectstatus) {
        if (voicefile.size() > 0) {
            if (!voicefile.get(0).isFromNet()) {
                final List<File> files = new ArrayList<>();
                long soundTime = voicefile.get(0).getVoiceTime();
                files.add(new File(voicefile.get(0).getLocaPath()));
                if (files.get(0).exists())
                    manger.putPic(new MyStringCallback(activity, false) {
                        @Override
                        public void onloadonSuccess(Response<String> response) {
                            PutImagePojo pojo = JSON.parseObject(response.body(), PutImagePojo.class);
                            if (pojo.getCode().equals("200")) {
                                voicefile.remove(0);
                                voiceIds.add(pojo.getRes().getId());
                                if (voicefile.size() > 0) {
                                    submVoices(picids,voicefile, voiceIds,proid,probxmc,projectname,projectstatus);
                                } else {
                                    submit(picids,voiceIds,proid,probxmc,projectname,projectstatus);
                                }
                            } else {
                                activity.dismissLoading();
                                Toast.makeText(activity, pojo.getMsg()+"", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            activity.dismissLoading();
                            Toast.makeText(activity, "音频上传失败", Toast.LENGTH_SHORT).show();
                        }
                    },activity, files.get(0), "voice:" + soundTime);
                else {
                    voicefile.remove(0);
                    if (voicefile.size() > 0) {
                        submVoices(picids,voicefile, voiceIds,proid,probxmc,projectname,projectstatus);
                    } else {
                        submit(picids,voiceIds,proid,probxmc,projectname,projectstatus);
                    }
                }
            } else {
                // Clips already on the server skip the upload and reuse their id.
                voiceIds.add(voicefile.get(0).getId());
                voicefile.remove(0);
                if (voicefile.size() > 0) {
                    submVoices(picids,voicefile, voiceIds,proid,probxmc,projectname,projectstatus);
                } else {
                    submit(picids,voiceIds,proid,probxmc,projectname,projectstatus);
                }
            }
        } else {
            submit(picids,voiceIds,proid,probxmc,projectname,projectstatus);
        }
    }

    /**
     * Rechecks login at the end of the chain, then joins each id list with commas: [a, b, c]
     * becomes a,b,c, and an empty or null list becomes an empty string.
     */
    public void submit(List<String> imgIds, List<String> voiceIds,
                        String proid,String probxmc,String projectname,String projectstatus) {
        if (LogInManager.getUserPojo()==null){
            Toast.makeText(activity, "未登录", Toast.LENGTH_SHORT).show();
            activity.dismissLoading();
            return;
        }
        StringBuffer imageIds = new StringBuffer();
        StringBuffer voiceId = new StringBuffer();
        if (imgIds != null) {
            for (int i = 0; i < imgIds.size(); i++) {
                imageIds.append((i == 0 ? "" : ",") + imgIds.get(i));
            }
        }
        if (voiceIds != null)
            for (int i = 0; i < voiceIds.size(); i++) {
                voiceId.append((i == 0 ? "" : ",") + voiceIds.get(i));
            }
        LoginPojo.ResBean pre= LogInManager.getUserPojo();
        // Sends today's date formatted as yyyy-MM-dd, the user's id and real name, the caller's
        // project fields, the joined ids, and the person id, person name and id from res, each
        // made non-null by getNotNullString. On code 200 the activity returns RESULT_OK and
        // finishes; onFinish hides the loading indicator after success and failure alike.
        manger.sublimtMessage(new MyStringCallback(activity,false) {
            @Override
            public void onloadonSuccess(Response<String> response) {
                PublicPojo pojo=JSON.parseObject(response.body(),PublicPojo.class);
                if ("200".equals(pojo.getCode())) {
                    activity.setResult(Activity.RESULT_OK);
                    Toast.makeText(activity, "操作成功", Toast.LENGTH_SHORT).show();
                    activity.finish();
                } else {
                    Toast.makeText(activity, pojo.getMsg()+"", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Toast.makeText(activity,activity.getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                activity.dismissLoading();
            }
        },activity,MyTextUtils.timeStamp2Date(System.currentTimeMillis(),"yyyy-MM-dd"),
                pre.getId(),pre.getRealname(),
                proid,imageIds.toString(),
                voiceId.toString(),probxmc,projectname
                ,MyTextUtils.getNotNullString(res.getPersonid()),
                MyTextUtils.getNotNullString(res.getPersonname()),
                MyTextUtils.getNotNullString(res.getId()),projectstatus);

    }


    /**
     * Stops playback and rewinds the current icon but keeps the player, so clips can play again
     * when the screen returns.
     */
    public void onStop() {
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            mediaPlayer.stop();
        try {
            if (voice_iv != null) {
                AnimationDrawable drawable = (AnimationDrawable) voice_iv.getDrawable();
                drawable.stop();
                drawable.selectDrawable(0);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Releases the player and clears the field, so later taps and playback threads find null and
     * do nothing; the icon animation is only stopped, not rewound.
     */
    public void onDestroy() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        try {
            if (voice_iv != null) {
                ((AnimationDrawable) voice_iv.getDrawable()).stop();
            }
        } catch (Exception e) {
        }
    }


}
