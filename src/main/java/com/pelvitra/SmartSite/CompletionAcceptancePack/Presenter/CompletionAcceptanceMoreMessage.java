/*
 * Drives a detail screen. It loads one record by id, fills a detail adapter and a record-history
 * adapter, plays the voice clips tapped in the detail list, and opens a report screen with the
 * loaded data. build must run first: it reads id and userStatus from the intent and creates the
 * player, the adapters and the manager. upDate fetches the data through the manager, stores the
 * parsed pojo and reports the outcome to a LoadInterface. playToken is shared by the UI thread and
 * the playback threads; each tap, onStop and onDestroy increment it, so an outdated playback
 * thread returns before it can start a clip. voice_iv holds the icon whose animation marks the
 * clip that is playing.
 */
package com.pelvitra.SmartSite.CompletionAcceptancePack.Presenter;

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
import com.pelvitra.SmartSite.CompletionAcceptancePack.Model.CompletionAcceptanceMoreManger;
import com.pelvitra.SmartSite.CompletionAcceptancePack.View.Activity.CompletionAcceptanceReportMessageActivity;
import com.pelvitra.SmartSite.CompletionAcceptancePack.View.Adapter.CompletionAcceptanceMoreAdapter;
import com.pelvitra.SmartSite.CompletionAcceptancePack.View.Adapter.CompletionAcceptanceRecordAdapter;
import com.pelvitra.SmartSite.CompletionAcceptancePack.View.Pojo.CompletionAcceptanceMorePojo;
import com.pelvitra.SmartSite.MyViews.MyStringCallback;
import com.pelvitra.SmartSite.R;

import java.util.ArrayList;

public class CompletionAcceptanceMoreMessage {
    BaseActivity activity;
    CompletionAcceptanceMoreManger moreManger;
    CompletionAcceptanceMoreAdapter adapter;
    CompletionAcceptanceMorePojo pojo;
    CompletionAcceptanceRecordAdapter recordAdapter;
    MediaPlayer mediaPlayer;
    ImageView voice_iv;
    String id;
    View record_empty_view;
    String userStatus;
    /**
     * Cleared while the report screen is being launched and set again 100 ms later, so repeated
     * taps within that window open a single screen.
     */
    boolean toReportIntent;
    /**
     * Marked volatile so that increments made on the UI thread are seen by the playback threads
     * when they check their token.
     */
    volatile int playToken;

    public void build(final BaseActivity activity) {
        this.activity = activity;
        moreManger = new CompletionAcceptanceMoreManger();
        id = activity.getIntent().getStringExtra("id");
        userStatus = activity.getIntent().getStringExtra("userStatus");
        toReportIntent = true;
        mediaPlayer = new MediaPlayer();
        // Resetting the animation is posted to the UI thread because it touches a view. A missing
        // or non-animated drawable is ignored.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (voice_iv != null) {
                                AnimationDrawable animationDrawable = (AnimationDrawable) voice_iv.getDrawable();
                                animationDrawable.stop();
                                animationDrawable.selectDrawable(0);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }
        });
        // The detail adapter receives userStatus and projectname straight from the intent.
        adapter = new CompletionAcceptanceMoreAdapter(activity, activity.getIntent().getStringExtra("userStatus"),activity.getIntent().getStringExtra("projectname"));
        recordAdapter = new CompletionAcceptanceRecordAdapter(activity);
        adapter.setMediaItemClickLisener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                if (mediaPlayer != null) {
                    // Each tap captures its own token. For example, two quick taps produce tokens
                    // 1 and 2; the thread holding 1 then sees playToken equal to 2 at either check
                    // and returns without playing.
                    final int token = ++playToken;
                    try {
                        if (voice_iv != null) {
                            AnimationDrawable animationDrawable = (AnimationDrawable) voice_iv.getDrawable();
                            animationDrawable.stop();
                            animationDrawable.selectDrawable(0);
                        }
                    } catch (Exception e) {
                    }
                    // prepare() blocks while the source loads, so stop, reset, prepare and start run
                    // off the UI thread, one clip at a time. The player is stopped first so that the
                    // new clip replaces any clip still playing.
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                super.run();

                                // Locking on the player runs the stop, reset, prepare and start
                                // steps of one thread at a time. A thread waiting here that has
                                // been overtaken drops out at the first check.
                                synchronized (mediaPlayer) {
                                    if (token != playToken) {
                                        return;
                                    }
                                    if (mediaPlayer.isPlaying()) {
                                        mediaPlayer.stop();
                                    }

                                    mediaPlayer.reset();

                                    // The source is the adapter's current voice path, read when
                                    // the thread runs, not a value taken from the tapped position.
                                    mediaPlayer.setDataSource(adapter.getVoicepath());

                                    mediaPlayer.prepare();

                                    // Checking again catches a newer tap, or a call to onStop,
                                    // that arrived while prepare was blocking.
                                    if (token != playToken) {
                                        return;
                                    }
                                    mediaPlayer.start();
                                }

                                // Once playback starts, the previous icon's animation is reset,
                                // and the tapped view then becomes voice_iv and loops its
                                // animation.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (voice_iv != null) {
                                                AnimationDrawable animationDrawable = (AnimationDrawable) voice_iv.getDrawable();
                                                animationDrawable.stop();
                                                animationDrawable.selectDrawable(0);
                                            }
                                        } catch (Exception e) {
                                        }
                                        try {
                                            // The tapped view is expected to be an ImageView with
                                            // an AnimationDrawable; anything else throws and is
                                            // silently skipped.
                                            voice_iv = (ImageView) view;
                                            if (voice_iv != null) {
                                                AnimationDrawable animationDrawable = (AnimationDrawable) voice_iv.getDrawable();
                                                animationDrawable.setOneShot(false);
                                                animationDrawable.start();
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                // A bad path or a failed prepare shows a toast on the UI thread. A
                                // thread that returned early because its token was outdated shows
                                // none.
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
        moreManger.build(activity);
        // A null pojo makes toReportIntent refuse until upDate has stored a response.
        pojo = null;
    }

    public void loadWorkMessageAdapter(RecyclerView recyclerView) {
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Keeps the empty view so upDate can toggle it. If this method is never called, upDate skips
     * the visibility change.
     */
    public void loadRecordAdapter(RecyclerView recyclerView, View record_empty_view) {
        this.record_empty_view = record_empty_view;
        recyclerView.setAdapter(recordAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
    }

    public void upDate(final LoadInterface loadInterface) {
        moreManger.updateMoreMessage(new MyStringCallback(activity, true) {
            @Override
            public void onloadonSuccess(Response<String> response) {
                // pojo is assigned before the checks below. A response that is not "200" still
                // leaves a non-null pojo; toReportIntent refuses one without res.
                pojo = JSON.parseObject(response.body(), CompletionAcceptanceMorePojo.class);
                if ("200".equals(pojo.getCode()) && pojo.getRes() != null) {
                    adapter.upDate(pojo.getRes());
                    // A null or empty record list still clears the record adapter with an empty
                    // list, and the empty view is shown.
                    if (pojo.getRes().getRecordlist() != null && pojo.getRes().getRecordlist().size() > 0) {
                        recordAdapter.upDate(pojo.getRes().getRecordlist(), pojo.getRes().getStatus());
                        if (record_empty_view != null) {
                            record_empty_view.setVisibility(View.GONE);
                        }
                    } else {
                        recordAdapter.upDate(new ArrayList<>(), pojo.getRes().getStatus());
                        if (record_empty_view != null) {
                            record_empty_view.setVisibility(View.VISIBLE);
                        }
                    }
                    // Success is reported only for code "200" with a non-null res. Every other
                    // response passes its own message to onLoadError.
                    loadInterface.onLoadSurcess(pojo);

                } else {
                    loadInterface.onLoadError(pojo.getMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                try {
                    // The LoadInterface gets the net_error resource text. Exceptions thrown by the
                    // callback are swallowed, and onFinish does the same.
                    loadInterface.onLoadError(activity.getResources().getString(R.string.net_error) + "");
                } catch (Exception e) {

                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                try {
                    loadInterface.onLoadFinish();
                } catch (Exception e) {

                }
            }
        }, id);
    }

    public String getUserStatus() {
        return userStatus;
    }

    /**
     * Incrementing the token makes any pending playback thread skip its start. The player is
     * stopped but not released, so it can be reused after onStop.
     */
    public void onStop() {
        playToken++;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        try {
            if (voice_iv != null) {
                AnimationDrawable animationDrawable = (AnimationDrawable) voice_iv.getDrawable();
                animationDrawable.stop();
                animationDrawable.selectDrawable(0);
            }
        } catch (Exception e1 ) {
        }
    }

    public void onDestroy() {
        try {
            if (voice_iv != null) {
                AnimationDrawable animationDrawable = (AnimationDrawable) voice_iv.getDrawable();
                animationDrawable.stop();
                animationDrawable.selectDrawable(0);
            }
        } catch (Exception e1 ) {
        }
        // The token is incremented before release so a pending thread returns at its next check
        // instead of starting the clip.
        playToken++;
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) mediaPlayer.stop();
            mediaPlayer.release();
        }
        try {
            if (voice_iv != null) {
                AnimationDrawable animationDrawable = (AnimationDrawable) voice_iv.getDrawable();
                animationDrawable.stop();
            }
        } catch (Exception e1 ) {

        }
    }


    /**
     * Opens the report screen under request code 1003, passing the whole pojo as JSON together
     * with userStatus.
     */
    public void toReportIntent() {
        if (pojo != null && pojo.getRes() != null) {
            if (toReportIntent) {
                toReportIntent = false;
                Intent intent = new Intent(activity, CompletionAcceptanceReportMessageActivity.class);
                intent.putExtra("pojoJson", JSON.toJSONString(pojo));
                intent.putExtra("userStatus", userStatus);
                activity.startActivityForResult(intent, 1003);
                // A Handler created without arguments uses the calling thread's looper, which
                // restores the flag after 100 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toReportIntent = true;
                    }
                }, 100);
            }
        } else {
            // Shown while no data has been loaded yet, either before upDate completes or after
            // build reset pojo.
            Toast.makeText(activity, "请刷新后再试", Toast.LENGTH_SHORT).show();
        }
    }

    public CompletionAcceptanceMorePojo getPojo() {
        return pojo;
    }

    /**
     * Replaces the data that toReportIntent sends, without refreshing either adapter.
     */
    public void setPojo(CompletionAcceptanceMorePojo pojo) {
        this.pojo = pojo;
    }
}
