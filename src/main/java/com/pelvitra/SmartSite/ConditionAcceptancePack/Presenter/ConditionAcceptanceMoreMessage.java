/*
 * Runs the detail screen of one condition-acceptance record. build reads id and userStatus from
 * the intent, creates the manager, both adapters and a MediaPlayer, and wires the voice-clip click
 * handler, so it must run before any other method. upDate fetches the record by id and parses it
 * into the shared pojo. It then fills the work-info and record adapters, shows or hides the empty
 * view, and reports to a LoadInterface. toReportIntent sends that pojo as JSON to the report
 * screen and refuses while it has no data. voiceIv holds the image of the clip now playing, so
 * completion, a new click, onStop and onDestroy can each reset its animation.
 */
package com.pelvitra.SmartSite.ConditionAcceptancePack.Presenter;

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
import com.pelvitra.SmartSite.ConditionAcceptancePack.Model.ConditionAcceptanceMoreManger;
import com.pelvitra.SmartSite.ConditionAcceptancePack.View.Activity.ConditionAcceptanceReportMessageActivity;
import com.pelvitra.SmartSite.ConditionAcceptancePack.View.Adapter.ConditionAcceptanceMoreAdapter;
import com.pelvitra.SmartSite.ConditionAcceptancePack.View.Adapter.ConditionAcceptanceRecordAdapter;
import com.pelvitra.SmartSite.ConditionAcceptancePack.View.Pojo.ConditionAcceptanceMorePojo;
import com.pelvitra.SmartSite.MyViews.MyStringCallback;
import com.pelvitra.SmartSite.R;

import java.util.ArrayList;

public class ConditionAcceptanceMoreMessage {
    String id;
    ConditionAcceptanceMoreManger moreManger;
    BaseActivity activity;
    ConditionAcceptanceRecordAdapter recordAdapter;
    ConditionAcceptanceMorePojo pojo;
    /**
     * Guard flag that blocks a second launch of the report screen within 100 ms.
     */
    boolean toReportIntent;
    /**
     * One player is shared by every voice clip; each click resets it for the new source.
     */
    MediaPlayer mediaPlayer;

    public void build(BaseActivity activity) {
        this.activity = activity;
        moreManger = new ConditionAcceptanceMoreManger();
        id = activity.getIntent().getStringExtra("id");
        userStatus  = activity.getIntent().getStringExtra("userStatus");
        toReportIntent = true;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // When a clip ends, its image goes back to the first animation frame. The reset is
                // posted through runOnUiThread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (voiceIv!=null){
                                // The cast throws if the drawable is not an AnimationDrawable. The
                                // catch then leaves the image untouched.
                                AnimationDrawable voiceAnimation = (AnimationDrawable) voiceIv.getDrawable();
                                voiceAnimation.stop();
                                voiceAnimation.selectDrawable(0);
                            }
                        }catch (Exception e){}
                    }
                });
            }
        });
        // The adapter receives userStatus and projectname straight from the intent.
        adapter = new ConditionAcceptanceMoreAdapter(activity,activity.getIntent().getStringExtra("userStatus"),activity.getIntent().getStringExtra("projectname"));
        recordAdapter = new ConditionAcceptanceRecordAdapter(activity);
        adapter.setMediaItemClickLisener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // A click first stops any playback and resets the old image. It then loads the new
                // clip on a background thread, because prepare() blocks while the source loads.
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    try {
                        if (voiceIv!=null){
                            AnimationDrawable voiceAnimation = (AnimationDrawable) voiceIv.getDrawable();
                            voiceAnimation.stop();
                            voiceAnimation.selectDrawable(0);
                        }
                    }catch (Exception e){}
                    new Thread() {
                        @Override
                        public void run() {
                            // Locking on the player makes two quick clicks run reset, prepare and
                            // start one after the other rather than interleaved.
                            synchronized (mediaPlayer) {
                            try {
                                super.run();
                                mediaPlayer.reset();
                                // The source is whatever adapter.getVoicepath() returns at this
                                // moment; it is not looked up from the clicked position.
                                mediaPlayer.setDataSource(adapter.getVoicepath());
                                mediaPlayer.prepare();
                                mediaPlayer.start();

                                // Once playback starts, the UI thread resets the previous image,
                                // makes the clicked view the new voiceIv, and loops its animation.
                                // setOneShot(false) keeps the animation cycling until completion
                                // or a stop resets it.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (voiceIv!=null){
                                                AnimationDrawable voiceAnimation = (AnimationDrawable) voiceIv.getDrawable();
                                                voiceAnimation.stop();
                                                voiceAnimation.selectDrawable(0);
                                            }
                                        }catch (Exception e){}
                                        try {
                                            voiceIv = (ImageView) view;
                                            if (voiceIv!=null){
                                                AnimationDrawable voiceAnimation = (AnimationDrawable) voiceIv.getDrawable();
                                                voiceAnimation.setOneShot(false);
                                                voiceAnimation.start();
                                            }
                                        }catch (Exception e){
                                        }
                                    }
                                });
                            } catch (Exception exception) {
                                // A failure in reset, setDataSource, prepare or start shows a
                                // short toast, and no animation starts.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(activity, "无法读取该音频", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                            }
                        }
                    }.start();
                }
            }
        });
        moreManger.build(activity);
        // Cleared so that toReportIntent refuses until upDate has loaded data.
        pojo = null;
    }

    ConditionAcceptanceMoreAdapter adapter;//工作信息展示区

    /**
     * Set only by loadRecordAdapter. upDate checks it for null, so the record list works without
     * an empty view.
     */
    View recordEmptyView;

    public void loadWorkMessageAdapter(RecyclerView more_recyclerView) {
        more_recyclerView.setAdapter(adapter);
        more_recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
    }


    /**
     * Calling this before upDate lets the load show or hide the empty view.
     */
    public void loadRecordAdapter(RecyclerView more_recyclerView, View recordEmptyView) {
        this.recordEmptyView = recordEmptyView;
        more_recyclerView.setAdapter(recordAdapter);
        more_recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
    }

    public void upDate(LoadInterface loadInterface) {
        moreManger.updateMoreMessage(new MyStringCallback(activity, true) {
            @Override
            public void onloadonSuccess(Response<String> response) {
                // The parsed pojo is stored even on failure. Only code "200" with a non-null res
                // counts as success; anything else passes getMsg() to onLoadError.
                pojo = JSON.parseObject(response.body(), ConditionAcceptanceMorePojo.class);
                if ("200".equals(pojo.getCode()) && pojo.getRes() != null) {
                    adapter.upDate(pojo.getRes());
                    // A non-empty record list goes to recordAdapter together with the record
                    // status, and the empty view is hidden. A null or empty list hands the adapter
                    // an empty list, clearing old rows, and shows the empty view.
                    if (pojo.getRes().getRecordlist() != null && pojo.getRes().getRecordlist().size() > 0) {
                        recordAdapter.upDate(pojo.getRes().getRecordlist(),pojo.getRes().getStatus());
                        if (recordEmptyView != null) {
                            recordEmptyView.setVisibility(View.GONE);
                        }
                    } else {
                        //empty
                        recordAdapter.upDate(new ArrayList<ConditionAcceptanceMorePojo.RecordBean>(),pojo.getRes().getStatus());
                        if (recordEmptyView != null) {
                            recordEmptyView.setVisibility(View.VISIBLE);
                        }
                    }
                    loadInterface.onLoadSurcess(pojo);
                } else {
                    loadInterface.onLoadError(pojo.getMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {
                // A network failure reports the net_error string. Exceptions thrown from
                // loadInterface are swallowed.
                super.onError(response);
                try {
                    loadInterface.onLoadError(activity.getResources().getString(R.string.net_error) + "");
                } catch (Exception e) {
                }
            }

            @Override
            public void onFinish() {
                // Forwards the end of the load after success or error. An exception from the
                // listener is swallowed.
                super.onFinish();
                try {
                    loadInterface.onLoadFinish();
                } catch (Exception e) {
                }
            }
        }, id);
    }
    String userStatus;


    public String getUserStatus() {
        return userStatus;
    }

    /**
     * Stops playback and returns the image to frame 0, but keeps the player so it can be reused
     * after the screen returns.
     */
    public void onStop() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        try {
            if (voiceIv!=null) {
                AnimationDrawable voiceAnimation = (AnimationDrawable) voiceIv.getDrawable();
                voiceAnimation.stop();
                voiceAnimation.selectDrawable(0);
            }
        }catch (Exception e){}
    }

    /**
     * Resets the animation, then stops and releases the player. Once released, the player cannot
     * play again, so this belongs only at the screen's end.
     */
    public void onDestroy() {
        try {
            if (voiceIv!=null) {
                AnimationDrawable voiceAnimation = (AnimationDrawable) voiceIv.getDrawable();
                voiceAnimation.stop();
                voiceAnimation.selectDrawable(0);
            }
        }catch (Exception e){}
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) mediaPlayer.stop();
            mediaPlayer.release();
        }
        try {
            if (voiceIv!=null) {
                AnimationDrawable voiceAnimation = (AnimationDrawable) voiceIv.getDrawable();
                voiceAnimation.stop();
            }
        }catch (Exception e){}
    }

    ImageView voiceIv;

    /**
     * Requires a loaded pojo with res, otherwise a toast asks for a refresh. The flag is cleared
     * on launch and restored 100 ms later on this thread's looper, so a double tap opens the
     * report screen only once. The request code is 1003.
     */
    public void toReportIntent() {
        if (pojo != null && pojo.getRes() != null) {
            if (toReportIntent) {
                toReportIntent = false;
                Intent intent = new Intent(activity, ConditionAcceptanceReportMessageActivity.class);
                intent.putExtra("pojoJson", JSON.toJSONString(pojo));
                intent.putExtra("userStatus", userStatus);
                activity.startActivityForResult(intent, 1003);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toReportIntent = true;
                    }
                }, 100);
            }
        } else {
            Toast.makeText(activity, "请刷新后再试", Toast.LENGTH_SHORT).show();
        }
    }

    public ConditionAcceptanceMorePojo getPojo() {
        return pojo;
    }

    /**
     * Replaces the shared pojo. toReportIntent serialises whatever is stored here the next time it
     * runs.
     */
    public void setPojo(ConditionAcceptanceMorePojo pojo) {
        this.pojo = pojo;
    }

}
