/*
 * Runs an inspection detail screen. It loads the inspection's items into a list, lets the user
 * build rectification tasks from the selected items, delete the inspection or single items, and
 * end the inspection, and it plays voice clips from the list. `build` must run first, because it
 * creates the manager that sends the requests, the adapter, the single `MediaPlayer` and the two
 * reusable callbacks. Each list reload goes through `upDate` and the shared `callback`, which
 * refills the adapter. Voice playback is prepared on worker threads that share `playerLock`. The
 * `playToken` counter lets only the newest tap start audio and animate its icon, and `onStop` and
 * `onDestroy` raise the counter to cancel pending plays.
 */
package com.pelvitra.SmartSite.SpecialInspectionPack.Presenter;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.BasePack.BaseInterface.LoadInterface;
import com.pelvitra.SmartSite.MyViews.MyStringCallback;
import com.pelvitra.SmartSite.MyViews.iosDialog.AlertDialog;
import com.pelvitra.SmartSite.Pojo.PublicPojo;
import com.pelvitra.SmartSite.R;
import com.pelvitra.SmartSite.SpecialInspectionPack.Model.SpecialInspectionApplyManger;
import com.pelvitra.SmartSite.SpecialInspectionPack.Pojo.SpecialInspectionMorePojo;
import com.pelvitra.SmartSite.SpecialInspectionPack.View.Adapter.SpecialInspectionMoreAdapter;
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;

public class SpecialInspectionApplyMessage {
    SpecialInspectionApplyManger manger;
    BaseActivity activity;
    String id;
    MyStringCallback callback, buildWorkCallback;
    LoadInterface loadInterface;
    SpecialInspectionMoreAdapter adapter;
    ImageView voice_iv;
    MediaPlayer mediaPlayer;
    /**
     * Worker threads hold this lock so that the stop, reset, prepare and start steps of two taps
     * on the same player never interleave.
     */
    final Object playerLock = new Object();
    /**
     * Works as a generation counter: each tap, `onStop` and `onDestroy` raise it, and a worker
     * only goes ahead while its captured value still equals it. For example, tap A captures 1 and
     * tap B then captures 2, so when A's prepare finishes it sees 1 != 2 and returns without
     * starting. It is volatile because the UI thread raises it while workers read it.
     */
    volatile int playToken;

    public void build(BaseActivity activity) {
        this.activity = activity;
        // This extra identifies the inspection for `loadMessage`, `deleteTask` and `endTask`.
        id = activity.getIntent().getStringExtra("id");
        manger = new SpecialInspectionApplyManger();
        mediaPlayer = new MediaPlayer();
        // When a clip ends, the playing icon's animation is stopped and set back to frame 0 on the
        // UI thread. If the icon's drawable is not an `AnimationDrawable`, the failed cast is
        // caught and ignored.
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
        adapter = new SpecialInspectionMoreAdapter(activity, activity.getIntent().getStringExtra("projectName"), activity.getIntent().getStringExtra("userStatus"));
        adapter.setMessage(this);
        adapter.setMediaItemClickLisener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                if (mediaPlayer != null) {
                    // The token is taken and raised on the UI thread before the worker starts.
                    // This makes any earlier worker that is still waiting for the lock or
                    // preparing stale.
                    final int token = ++playToken;
                    try {
                        // Resets the previous icon at once, so it does not keep animating while
                        // the new clip prepares.
                        if (voice_iv != null) {
                            AnimationDrawable animationDrawable = (AnimationDrawable) voice_iv.getDrawable();
                            animationDrawable.stop();
                            animationDrawable.selectDrawable(0);
                        }
                    } catch (Exception e) {

                    }
                    // `prepare()` is synchronous and can block while it opens the data source, so
                    // this work runs off the UI thread.
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                super.run();
                                synchronized (playerLock) {
                                    // The player is null after `onDestroy`, and a changed token
                                    // means a newer tap or a stop came first. Either way this
                                    // worker must not touch the player.
                                    if (mediaPlayer == null || token != playToken) {
                                        return;
                                    }
                                    if (mediaPlayer.isPlaying()) {
                                        mediaPlayer.stop();
                                    }
                                    mediaPlayer.reset();
                                    // The path is read from the adapter's `getVoicepath` when the
                                    // worker runs; it is not passed in from the tap.
                                    mediaPlayer.setDataSource(adapter.getVoicepath());
                                    mediaPlayer.prepare();
                                    // Checked again because `prepare` may take a while, and during
                                    // that time another tap or `onStop` may have raised the token.
                                    if (token != playToken) {
                                        return;
                                    }
                                    mediaPlayer.start();
                                }
                                // The icon update is posted after the lock is released, so the UI
                                // thread never waits on the player lock.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Checked a third time on the UI thread, so a stale worker
                                        // cannot take over `voice_iv` from a newer tap.
                                        if (token != playToken) {
                                            return;
                                        }
                                        //停止上一个播放
                                        try {
                                            if (voice_iv != null) {
                                                AnimationDrawable animationDrawable = (AnimationDrawable) voice_iv.getDrawable();
                                                animationDrawable.stop();
                                                animationDrawable.selectDrawable(0);
                                            }
                                        } catch (Exception e) {

                                        }
                                        //播放这一个
                                        try {
                                            // The clicked view becomes the current icon, which the
                                            // completion listener, the next tap, `onStop` and
                                            // `onDestroy` will reset.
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
                                // A failure in `setDataSource`, `prepare` or `start` (for example
                                // an unreadable path) ends up here and is reported with a toast on
                                // the UI thread.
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
        // Used for every reload through `upDate`. The `loadInterface` listener is told first,
        // before the body is parsed. A code of "200" (compared as a string) replaces the adapter's
        // data with `res`; any other code shows the server message.
        callback = new MyStringCallback(activity, true) {
            @Override
            public void onloadonSuccess(Response<String> response) {
                if (loadInterface != null) {
                    loadInterface.onLoadSurcess(response);
                }
                SpecialInspectionMorePojo morePojo = JSON.parseObject(response.body(), SpecialInspectionMorePojo.class);
                if ("200".equals(morePojo.getCode())) {
                    adapter.upDate(morePojo.getRes());
                } else {
                    Toast.makeText(activity, "" + morePojo.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (loadInterface != null) {
                    loadInterface.onLoadError(response);
                }
                Toast.makeText(activity, activity.getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }

            // Hides the loading indicator and notifies the listener after both success and error.
            // Exceptions are swallowed, for example when the activity is already gone.
            @Override
            public void onFinish() {
                super.onFinish();
                try {
                    activity.dismissLoading();
                    if (loadInterface != null) {
                        loadInterface.onLoadFinish();
                    }
                } catch (Exception e) {

                }
            }
        };
        // When the build succeeds, every item's selection flag is cleared so no checkbox stays
        // ticked, the list is reloaded, and the result is set to -1 (RESULT_OK) so the caller
        // knows data changed. On success the loading indicator is left to the reload's `onFinish`;
        // on failure it is hidden here.
        buildWorkCallback = new MyStringCallback(activity, true) {
            @Override
            public void onloadonSuccess(Response<String> response) {
                PublicPojo morePojo = JSON.parseObject(response.body(), PublicPojo.class);
                if ("200".equals(morePojo.getCode())) {
                    if (adapter != null && adapter.getList() != null) {
                        for (int i = 0; i < adapter.getList().size(); i++) {
                            adapter.getList().get(i).setSelectItem(false);
                        }
                    }
                    upDate();
                    activity.setResult(-1);
                } else {
                    try {
                        activity.dismissLoading();
                        Toast.makeText(activity, "" + morePojo.getMsg(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                try {
                    activity.dismissLoading();
                    Toast.makeText(activity, activity.getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {

                }
            }
        };
    }

    /**
     * This listener is optional; while it is null, load events are not forwarded.
     */
    public void setLoadInterface(LoadInterface loadInterface) {
        this.loadInterface = loadInterface;
    }


    /***
     * 加载recyclerview
     *
     * @param recyclerView
     */
    public void loadRecycler(RecyclerView recyclerView, SmartRefreshLayout smartRefreshLayout, View bottom) {
        // The adapter is vertical, and the bottom view is handed to it. Load-more is turned off,
        // so the only gesture is pull-to-refresh, which reloads the whole list through `upDate`.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        ClassicsHeader header = new ClassicsHeader(activity);
        header.setAccentColor(Color.parseColor("#F6F6F6"));
        header.setPrimaryColor(Color.parseColor("#507BCA"));
        smartRefreshLayout.setRefreshHeader(header);
        ClassicsFooter footer = new ClassicsFooter(activity);
        adapter.setBottomButttonView(bottom);
        footer.setPrimaryColor(Color.parseColor("#FFFFFF"));
        smartRefreshLayout.setRefreshFooter(footer);
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                upDate();
            }
        });
    }

    /***
     * 删除该任务
     */
    public void deleteTask() {
        // Deletes the whole inspection by `id`. On success the result is set to -1 and the screen
        // closes; on failure it stays open with a message.
        activity.showLoading();
        manger.deleteTask(new MyStringCallback(activity, true) {
            @Override
            public void onloadonSuccess(Response<String> response) {
                PublicPojo morePojo = JSON.parseObject(response.body(), PublicPojo.class);
                if ("200".equals(morePojo.getCode())) {
                    Toast.makeText(activity, "操作成功", Toast.LENGTH_SHORT).show();
                    activity.setResult(-1);
                    activity.finish();
                } else {
                    Toast.makeText(activity, "" + morePojo.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                try {
                    Toast.makeText(activity, activity.getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {

                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                try {
                    activity.dismissLoading();
                } catch (Exception e) {

                }
            }
        }, activity, id);
    }

    /**
     * 删除任务详情
     *
     * @param deleteId
     */
    public void deleteTaskItem(String deleteId, final int position) {
        // On success the row at `position` is removed locally first and then the full list is
        // fetched again. `position` must still match the adapter's row when the response arrives.
        activity.showLoading();
        manger.deleteTaskItem(new MyStringCallback(activity, true) {
            @Override
            public void onloadonSuccess(Response<String> response) {
                PublicPojo morePojo = JSON.parseObject(response.body(), PublicPojo.class);
                if ("200".equals(morePojo.getCode())) {
                    adapter.deleteItem(position);
                    upDate();
                } else {
                    Toast.makeText(activity, "" + morePojo.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                try {
                    Toast.makeText(activity, activity.getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {

                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                try {
                    activity.dismissLoading();
                } catch (Exception e) {

                }
            }
        }, activity, deleteId);
    }

    /***
     * 生成整改任务
     */
    public void buildWork() {
        // Joins the ids of the selected items with commas. For example, with items 5, 8 and 9
        // where 5 and 9 are selected, the result is "5,9". An empty list and a list with nothing
        // selected get different toasts, and the request is sent only after the user confirms.
        StringBuffer buffer = new StringBuffer();
        if (adapter != null && adapter.getList() != null && adapter.getList().size() != 0) {
            for (int i = 0; i < adapter.getList().size(); i++) {
                if (adapter.getList().get(i).isSelectItem()) {
                    buffer.append((buffer.length() == 0 ? "" : ",") + adapter.getList().get(i).getId());
                }
            }
            if (!MyTextUtils.isEmpty(buffer.toString())) {
                final StringBuffer finalBuffer = buffer;
                AlertDialog.getAlertDialog(activity, "提示", "确定要生成选中的整改任务吗？", true, "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.showLoading();
                        manger.buildTask(buildWorkCallback, activity, finalBuffer.toString());
                    }
                }, "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
            } else {
                Toast.makeText(activity, "暂未选中任何巡检任务", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, "该巡检暂无检查任务", Toast.LENGTH_SHORT).show();
        }
    }

    /***
     * 结束检查
     */
    public void endWork() {
        // The inspection cannot be ended while any item still has status "0". Otherwise, after
        // confirmation, `endTask` is sent. On success the screen closes with result -1; on failure
        // the loading indicator is hidden and the message is shown.
        if (adapter.getList() != null && adapter.getList().size() != 0) {
            for (int i = 0; i < adapter.getList().size(); i++) {
                if ("0".equals(adapter.getList().get(i).getStatus())) {
                    Toast.makeText(activity, "该巡检存在未生成整改任务", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            AlertDialog.getAlertDialog(activity, "提示", "确定要结束检查吗？", true, "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.showLoading();
                    manger.endTask(new MyStringCallback(activity, true) {
                        @Override
                        public void onloadonSuccess(Response<String> response) {
                            PublicPojo morePojo = JSON.parseObject(response.body(), PublicPojo.class);
                            if ("200".equals(morePojo.getCode())) {
                                activity.setResult(-1);
                                activity.finish();
                            } else {
                                try {
                                    activity.dismissLoading();
                                    Toast.makeText(activity, "" + morePojo.getMsg(), Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {

                                }
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            try {
                                activity.dismissLoading();
                                Toast.makeText(activity, activity.getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {

                            }
                        }
                    }, activity, id);
                }
            }, "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }).show();
        } else {
            Toast.makeText(activity, "该巡检暂无检查任务", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 更新数据
     */
    public void upDate() {
        // Reuses the shared `callback`, so its `onFinish` is what hides the loading indicator that
        // `buildWork` and the delete flows showed.
        manger.loadMessage(callback, activity, id);
    }

    /***
     * 停止播放音频
     */
    public void onStop() {
        // Raising the token first cancels workers that have not yet started playback. Audio that
        // is already playing is stopped, and the icon is reset to frame 0.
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
        } catch (Exception e) {

        }
    }

    /**
     * 清理
     */
    public void onDestroy() {
        try {
            if (voice_iv != null) {
                AnimationDrawable animationDrawable = (AnimationDrawable) voice_iv.getDrawable();
                animationDrawable.stop();
                animationDrawable.selectDrawable(0);
            }
        } catch (Exception e) {

        }
        // The token is raised before the player is released and set to null, so any pending worker
        // returns at its null or token check.
        playToken++;
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        try {
            if (voice_iv != null) {
                AnimationDrawable animationDrawable = (AnimationDrawable) voice_iv.getDrawable();
                animationDrawable.stop();
            }
        } catch (Exception e) {

        }
    }
}
