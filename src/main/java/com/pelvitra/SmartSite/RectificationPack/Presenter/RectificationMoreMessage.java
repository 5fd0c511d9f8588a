/*
 * Backs the rectification-notice detail screen. build reads the notice id, userStatus and project
 * name from the launching Intent, creates the detail and record adapters, and sets up one shared
 * MediaPlayer that plays voice items clicked in the detail list. upDate fetches the notice by id
 * through the manager, keeps the parsed response in pojo, fills both adapters and shows or hides
 * the record empty view. toReportIntent then passes that pojo as JSON to the report screen. The
 * host activity is expected to call build first, then the two adapter binders, then upDate, and to
 * forward onStop and onDestroy so playback stops and the player is released.
 */
package com.pelvitra.SmartSite.RectificationPack.Presenter;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.Response;
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.BasePack.BaseInterface.LoadInterface;
import com.pelvitra.SmartSite.MyViews.MyStringCallback;
import com.pelvitra.SmartSite.Pojo.RectificationMorePojo;
import com.pelvitra.SmartSite.R;
import com.pelvitra.SmartSite.RectificationPack.Model.RectificationMoreManger;
import com.pelvitra.SmartSite.RectificationPack.View.Activity.RectificationReportMessageActivity;
import com.pelvitra.SmartSite.RectificationPack.View.Adapter.RectificationMoreAdapter;
import com.pelvitra.SmartSite.RectificationPack.View.Adapter.RectificationRecordAdapter;

import java.util.ArrayList;

/**
 * 整改通知详情总控制器
 */
public class RectificationMoreMessage {

    //管理者和回调
    RectificationMoreAdapter adapter;
    /**
     * Record list adapter; upDate gives it an empty list, not null, when the response has no
     * records.
     */
    RectificationRecordAdapter recordAdapter;
    RectificationMoreManger moreManger;
    /**
     * Last detail response whose code was parsed by upDate; build sets it to null, and
     * toReportIntent will not navigate while it or its res is null.
     */
    RectificationMorePojo pojo;

    BaseActivity activity;
    String id;
    /**
     * Passed on unchanged to the report screen and exposed through getUserStatus.
     */
    String userStatus;
    //语音播放器
    MediaPlayer mediaPlayer;
    //防止多次点击
    boolean toReportIntent;
    /**
     * The voice icon that is animating now. Each click replaces it, so the earlier icon can be
     * stopped and reset first.
     */
    ImageView voice_iv;
    //记录列表空界面，初始为空，传入后可进行控制其显示和隐藏
    View record_empty_view;

    public void build(BaseActivity activity){
        this.activity=activity;
        this.moreManger=new RectificationMoreManger();
        // Used later as the request key in upDate.
        this.id=activity.getIntent().getStringExtra("id");
        this.userStatus=activity.getIntent().getStringExtra("userStatus");
        // True means a jump to the report screen is allowed; toReportIntent clears it for 100 ms
        // to absorb double taps.
        toReportIntent=true;

         mediaPlayer=new MediaPlayer();
        // Playback that ends on its own must return the icon to its idle frame. The view work is
        // posted to the UI thread.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            if(voice_iv!=null){
                                // Assumes the icon's drawable is an AnimationDrawable; any cast or
                                // null failure is swallowed by the catch.
                                AnimationDrawable animationDrawable=(AnimationDrawable)  voice_iv.getDrawable();
                                animationDrawable.stop();
                                // Frame 0 is the resting look of the icon, so stopping alone is
                                // not enough.
                                animationDrawable.selectDrawable(0);
                            }

                        }catch (Exception e){

                        }
                    }
                });
            }
        });

        adapter=new RectificationMoreAdapter(activity,activity.getIntent().getStringExtra("userStatus"),
                activity.getIntent().getStringExtra("projectname"));
        recordAdapter=new RectificationRecordAdapter(activity);
        adapter.setMediaItemClickLisener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stops current audio so that a new click interrupts it rather than overlapping
                // it.
                if(mediaPlayer!=null){
                    if(mediaPlayer.isPlaying()){
                        mediaPlayer.stop();
                    }
                    // prepare() is synchronous and can block while the source is read, so playback
                    // setup runs off the UI thread.
                    new Thread(){
                        @Override
                        public void run() {
                            super.run();
                            // Locks on the shared player so threads from quick repeated clicks
                            // cannot interleave reset, setDataSource and prepare.
                            synchronized (mediaPlayer) {
                            try {
                                // reset puts the player back to idle, which setDataSource requires
                                // after earlier playback or stop.
                                mediaPlayer.reset();
                                // Reads whatever path the adapter holds when this thread runs, not
                                // when the click happened.
                                mediaPlayer.setDataSource(adapter.getVoicepath());
                                mediaPlayer.prepare();
                                mediaPlayer.start();

                                // Back on the UI thread, the previous icon is reset before the
                                // clicked one starts, so only one icon animates at a time.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        try{
                                            if(voice_iv!=null){
                                                AnimationDrawable animationDrawable=(AnimationDrawable)  voice_iv.getDrawable();
                                                animationDrawable.stop();
                                                animationDrawable.selectDrawable(0);
                                            }

                                        }catch (Exception e){

                                        }


                                        try {
                                            // The clicked view is taken to be the voice ImageView
                                            // and is remembered so completion, stop or error can
                                            // reset it later.
                                            voice_iv= (ImageView) view;
                                            if(voice_iv!=null){
                                                AnimationDrawable animationDrawable=(AnimationDrawable)  voice_iv.getDrawable();
                                                // Not one-shot, so the animation loops until
                                                // completion, another click, onStop or an error
                                                // stops it.
                                                animationDrawable.setOneShot(false);
                                                animationDrawable.start();
                                            }

                                        }catch (Exception e){

                                        }
                                    }
                                });


                            } catch (Exception e) {
                                // An exception from setDataSource or prepare means the audio
                                // could not be read.
                                activity.runOnUiThread(new Runnable() {
                                    // Playback failed, so the icon goes back to idle before the
                                    // user is told the audio can't be read.
                                    @Override
                                    public void run() {

                                        try{
                                            if(voice_iv!=null){
                                                AnimationDrawable animationDrawable=(AnimationDrawable)  voice_iv.getDrawable();
                                                animationDrawable.stop();
                                                animationDrawable.selectDrawable(0);
                                            }

                                        }catch (Exception e){

                                        }

                                        Toast.makeText(activity,"无法读取该音频",Toast.LENGTH_SHORT).show();
                                    }
                                });

                            }
                            }
                        }
                    }.start();



                }
            }
        });

        // The manager must be built before upDate calls updateMoreMessage.
        moreManger.build(activity);
        this.pojo=null;
    }




    /**
     * 绑定整改编辑器
     *
     * @param recyclerView
     */
    public void loadWorkMessageAdapter(RecyclerView recyclerView) {
        // Binds the detail adapter with a vertical list layout.
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
    }


    /**
     * 绑定记录编辑器
     *
     * @param recordList
     */
    public void loadRecordAdapter(RecyclerView recordList,View recordEmptyView) {
        // Kept so upDate can toggle it. If this binder is never called the view stays null and
        // upDate skips the toggle.
        this.record_empty_view=recordEmptyView;
        recordList.setAdapter(recordAdapter);
        recordList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
    }


    /**
     * 更新内容
     */
    public void upDate(final LoadInterface loadInterface) {
        // Success needs code "200" and a non-null res: for example code "200" with res fills both
        // adapters and calls onLoadSurcess, while any other code calls onLoadError with the server
        // msg.
        moreManger.updateMoreMessage(new MyStringCallback(activity,true) {
            @Override
            public void onloadonSuccess(Response<String> response) {
                pojo= JSON.parseObject(response.body(),RectificationMorePojo.class);
                if("200".equals(pojo.getCode())&&pojo.getRes() !=null){
                    adapter.upDate(pojo.getRes() );

                    if(pojo.getRes().getRecordlist() !=null
                            && pojo.getRes().getRecordlist().size()>0){
                        // The notice status goes to the record adapter together with the records.
                        recordAdapter.upDate(pojo.getRes().getRecordlist(),pojo.getRes().getStatus());

                        if(record_empty_view!=null) {
                            record_empty_view.setVisibility(View.GONE);
                        }
                    }else{
                        // An empty list, not a skipped update, so records from an earlier load are
                        // cleared.
                        recordAdapter.upDate(new ArrayList<>(),pojo.getRes().getStatus());

                        if(record_empty_view!=null) {
                            record_empty_view.setVisibility(View.VISIBLE);
                        }
                    }
                    loadInterface.onLoadSurcess(pojo);
                }else{
                    loadInterface.onLoadError(pojo.getMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);

                try{
                    // A network failure is reported with the shared net_error string; exceptions
                    // here, such as from a finished activity, are ignored.
                    loadInterface.onLoadError(""+activity.getResources().getString(R.string.net_error));
                }catch (Exception e){

                }
            }

            @Override
            public void onFinish() {
                super.onFinish();

                try{
                    // Runs after success or error, so the caller can always end its loading state
                    // here.
                    loadInterface.onLoadFinish();
                }catch (Exception e){

                }
            }
        }, id);
    }


    public String getUserStatus() {
        return userStatus;
    }

    /**
     * 停止播放
     */
    public void onStop(){
        // Only stops audio that is playing; the player stays usable for later clicks.
        if(mediaPlayer!=null&&mediaPlayer.isPlaying()){
            mediaPlayer.stop();
        }

        try{
            if(voice_iv!=null){
                AnimationDrawable animationDrawable=(AnimationDrawable)  voice_iv.getDrawable();
                animationDrawable.stop();
                animationDrawable.selectDrawable(0);
            }

        }catch (Exception e){

        }
    }

    /**
     * Resets the icon, stops and releases the player; the player cannot be used after release, so
     * this must be the last call.
     */
    public void onDestroy(){
        try{
            if(voice_iv!=null){
                AnimationDrawable animationDrawable=(AnimationDrawable)  voice_iv.getDrawable();
                animationDrawable.stop();
                animationDrawable.selectDrawable(0);
            }

        }catch (Exception e){

        }

        if(mediaPlayer!=null){
            if (mediaPlayer.isPlaying()) mediaPlayer.stop();
            mediaPlayer.release();
        }

        try{
            if(voice_iv!=null){
                AnimationDrawable animationDrawable=(AnimationDrawable)  voice_iv.getDrawable();
                animationDrawable.stop();
            }

        }catch (Exception e){

        }
    }

    /**
     * 跳转到整改汇报
     */
    public void toReportIntent(){
        // Needs a loaded pojo; otherwise the user is asked to refresh.
        if(pojo !=null && pojo.getRes() != null) {
            if (toReportIntent) {
                // Cleared before launching and set back after 100 ms by the Handler, so taps
                // within that window open only one report screen.
                toReportIntent = false;
                Intent intent = new Intent(activity, RectificationReportMessageActivity.class);
                // The report screen's build parses this "pojoJson" extra back into a
                // RectificationMorePojo.
                intent.putExtra("pojoJson", JSON.toJSONString(pojo));
                intent.putExtra("userStatus", userStatus);
                // Request code 1003 lets the host's onActivityResult tell this result apart.
                activity.startActivityForResult(intent, 1003);
                // new Handler() uses the current thread's looper, so this must be called on the UI
                // thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toReportIntent = true;
                    }
                }, 100);

            }
        }else{
            Toast.makeText(activity,"请刷新后再试",Toast.LENGTH_SHORT).show();
        }
    }

    public RectificationMorePojo getPojo() {
        return pojo;
    }

    /**
     * A pojo set here is what toReportIntent sends next.
     */
    public void setPojo(RectificationMorePojo pojo) {
        this.pojo = pojo;
    }
}
