/*
 * Drives an inspection detail screen: it loads the check items for the intent's "id" into an
 * InspectionMoreAdapter, plays voice notes from list rows, and sends delete, build and end
 * requests through InspectionApplyManger. build must run first, because it creates the manager,
 * adapter, media player and the shared callbacks that every other method uses. loadRecycler then
 * binds the adapter and ties pull-to-refresh to upDate. Playback state is shared between the UI
 * thread, a worker thread and the lifecycle methods onStop and onDestroy through playToken and the
 * mediaPlayer field. After a successful change the screen either reloads through upDate or
 * finishes with result -1.
 */
package com.pelvitra.SmartSite.InspectionPack.Presenter;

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
import com.pelvitra.SmartSite.InspectionPack.Model.InspectionApplyManger;
import com.pelvitra.SmartSite.InspectionPack.Pojo.InspectionMorePojo;
import com.pelvitra.SmartSite.InspectionPack.View.Adapter.InspectionMoreAdapter;
import com.pelvitra.SmartSite.MyViews.MyStringCallback;
import com.pelvitra.SmartSite.MyViews.iosDialog.AlertDialog;
import com.pelvitra.SmartSite.Pojo.PublicPojo;
import com.pelvitra.SmartSite.R;
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;

import java.io.IOException;

public class InspectionApplyMessage {
    BaseActivity activity;
    LoadInterface loadInterface;
    InspectionMoreAdapter adapter;
    String id;
    MyStringCallback callback;
    MyStringCallback buildWorkCallback;
    InspectionApplyManger manger;
    MediaPlayer mediaPlayer;
    /**
     * Counts playback requests; each click, onStop and onDestroy increments it, so a worker thread
     * holding an older value gives up instead of starting stale audio. It is volatile so the
     * worker sees increments made on the UI thread.
     */
    volatile int playToken;
    /**
     * Icon of the row whose clip is playing; it becomes the clicked view only after playback has
     * started.
     */
    ImageView voice_iv;

    /**
     * Reads the inspection id from the intent and creates every collaborator; loadRecycler, upDate
     * and the action methods all rely on the fields set here.
     */
    public void build(BaseActivity activity) {
        this.activity = activity;
        id = activity.getIntent().getStringExtra("id");
        manger = new InspectionApplyManger();
        mediaPlayer = new MediaPlayer();
        // When a clip ends, its icon animation is stopped and reset to the first frame through
        // runOnUiThread, because views may only be changed on the UI thread.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (voice_iv != null) {
                                // The cast and the drawable calls sit in a try with an empty
                                // catch, so a view whose drawable is not an AnimationDrawable just
                                // keeps its image.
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
        adapter = new InspectionMoreAdapter(activity, activity.getIntent().getStringExtra("projectName"), activity.getIntent().getStringExtra("userStatus"));
        adapter.setMessage(this);
        // A click on a voice row stops the current clip and resets the old icon. It then prepares
        // and starts the adapter's voice path on a new thread, because prepare blocks until the
        // source has been read.
        adapter.setMediaItemClickLisener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, final View view, int i, long l) {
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
                    // The player and a fresh token are captured here. The worker later compares
                    // them with the fields to learn whether onDestroy has dropped the player, or
                    // whether a newer click, onStop or onDestroy has replaced this request.
                    // Example: two fast clicks get tokens 1 and 2, so the first worker returns at
                    // one of its checks and only the second clip plays.
                    final MediaPlayer player = mediaPlayer;
                    final int token = ++playToken;
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                super.run();
                                // Locking on the player stops two workers from resetting and
                                // preparing it at the same time.
                                synchronized (player) {
                                    if (mediaPlayer != player || token != playToken) {
                                        return;
                                    }
                                    player.reset();
                                    player.setDataSource(adapter.getVoicepath());
                                    player.prepare();
                                    // The token is checked again after prepare, because prepare
                                    // can take long enough for another click or onStop to bump it
                                    // in the meantime.
                                    if (token != playToken) {
                                        return;
                                    }
                                    player.start();
                                }
                                // The icon switches only after start has succeeded. The previous
                                // icon is reset first, then the clicked view becomes voice_iv and
                                // loops its animation until completion, another click or a
                                // lifecycle call stops it.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() { try {
                                        if (voice_iv != null) {
                                            AnimationDrawable drawable = (AnimationDrawable)
                                                    voice_iv.getDrawable();
                                            drawable.stop();
                                            drawable.selectDrawable(0);
                                        }
                                    } catch (Exception e) {
                                    }
                                        try {
                                            voice_iv = (ImageView) view;
                                            if (voice_iv != null) {
                                                AnimationDrawable drawable = (AnimationDrawable)
                                                        voice_iv.getDrawable();
                                                drawable.setOneShot(false);
                                                drawable.start();
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                // An IOException from setDataSource or prepare means the audio
                                // cannot be read, so the user gets a toast, as for any other
                                // exception.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(activity, "无法读取该音频", android.widget.Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    }.start();
                }
            }
        });
        // Shared callback for loadMessage. It passes the raw response to loadInterface before
        // parsing, replaces the adapter's rows when the code is "200", and otherwise toasts the
        // server message.
        callback = new MyStringCallback(activity, true) {
            @Override
            public void onloadonSuccess(Response<String> response) {
                if (loadInterface != null) {
                    loadInterface.onLoadSurcess(response);
                }
                InspectionMorePojo pojo = JSON.parseObject(response.body(), InspectionMorePojo.class);
                if ("200".equals(pojo.getCode())) {
                    adapter.upDate(pojo.getRes());
                } else {
                    Toast.makeText(activity, "" + pojo.getMsg(), android.widget.Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (loadInterface != null) {
                    loadInterface.onLoadError(response);
                }
                Toast.makeText(activity, activity.getResources().getString(R.string.net_error), android.widget.Toast.LENGTH_SHORT).show();
            }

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
        // Callback for buildTask, reused by every buildWork call. On code "200" it clears the
        // selection flag of every row so the next buildWork starts with nothing selected, reloads
        // through upDate (whose callback dismisses the loading indicator), and sets result -1. On
        // a failure code or a network error it dismisses the indicator itself and shows a toast.
        buildWorkCallback = new MyStringCallback(activity, true) {
            @Override
            public void onloadonSuccess(Response<String> response) {
                PublicPojo pojo = JSON.parseObject(response.body(), PublicPojo.class);
                if ("200".equals(pojo.getCode())) {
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
                        Toast.makeText(activity, "" + pojo.getMsg(), android.widget.Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                try {
                    activity.dismissLoading();
                    Toast.makeText(activity, "" + activity.getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
            }
        };
    }

    public void setLoadInterface(LoadInterface loadInterface) {
        this.loadInterface = loadInterface;
    }

    /**
     * Binds the adapter with a vertical layout, hands the adapter the bottom button view, and sets
     * up the refresh header and footer. Load-more is disabled, so only a pull-down reloads,
     * through upDate.
     */
    public void loadRecycler(RecyclerView recyclerView, SmartRefreshLayout refresh, View bottomview) {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        ClassicsHeader header = new ClassicsHeader(activity);
        header.setAccentColor(Color.parseColor("#F6F6F6"));
        header.setPrimaryColor(Color.parseColor("#507BCA"));

        refresh.setRefreshHeader(header);
        ClassicsFooter footer = new ClassicsFooter(activity);
        adapter.setBottomButttonView(bottomview);
        footer.setPrimaryColor(Color.parseColor("#FFFFFF"));
        refresh.setRefreshFooter(footer);
        refresh.setEnableLoadMore(false);
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                upDate();
            }
        });
    }

    /**
     * Deletes the whole inspection by id. On code "200" it shows a toast, returns result -1 and
     * closes the activity; otherwise it toasts the server message. The loading shown at the start
     * is dismissed in onFinish whatever the outcome.
     */
    public void deleteTask() {
        activity.showLoading();
        manger.deleteTask(new MyStringCallback(activity, true) {
            @Override
            public void onloadonSuccess(Response<String> response) {
                PublicPojo pojo = JSON.parseObject(response.body(), PublicPojo.class);
                if ("200".equals(pojo.getCode())) {
                    Toast.makeText(activity, "操作成功", Toast.LENGTH_SHORT).show();
                    activity.setResult(-1);
                    activity.finish();
                } else {
                    Toast.makeText(activity, "" + pojo.getMsg(), Toast.LENGTH_SHORT).show();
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
     * Deletes one check item by inspectionId. On success the row at position is removed from the
     * adapter at once, and the list is then reloaded through upDate.
     */
    public void deleteTaskItem(String inspectionId, int position) {
        activity.showLoading();
        manger.deleteTaskItem(new MyStringCallback(activity, true) {
            @Override
            public void onloadonSuccess(Response<String> response) {
                PublicPojo pojo = JSON.parseObject(response.body(), PublicPojo.class);
                if ("200".equals(pojo.getCode())) {
                    adapter.deleteItem(position);
                    upDate();
                } else {
                    Toast.makeText(activity, "" + pojo.getMsg(), android.widget.Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                try {
                    Toast.makeText(activity, "" + activity.getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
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
        }, activity, inspectionId);
    }

    /**
     * Joins the ids of the selected rows with commas and, after a confirmation dialog, sends them
     * to buildTask with buildWorkCallback. Example: rows with ids 7 (selected), 8 and 9 (selected)
     * give "7,9".
     */
    public void buildWork() {
        StringBuffer sb = new StringBuffer();
        if (adapter != null && adapter.getList() != null && adapter.getList().size() != 0) {
            for (int i = 0; i < adapter.getList().size(); i++) {
                if (adapter.getList().get(i).isSelectItem()) {
                    sb.append((sb.length() == 0 ? "" : ",") + adapter.getList().get(i).getId());
                }
            }
            // With nothing selected the buffer stays empty, so a toast is shown and no request is
            // sent.
            if (MyTextUtils.isEmpty(sb.toString())) {
                Toast.makeText(activity, "暂未选中任何巡检任务", Toast.LENGTH_SHORT).show();
            } else {
                AlertDialog.getAlertDialog(activity, "提示", "确定要生成选中的整改任务吗？", true, "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.showLoading();
                        manger.buildTask(buildWorkCallback, activity, sb.toString());
                    }
                }, "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
            }
        } else {
            // A missing or empty list gets its own toast instead of the dialog.
            Toast.makeText(activity, "该巡检暂无检查任务", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Ending is allowed only when no row has status "0"; a single such row blocks it with a toast.
     * After confirmation, endTask runs with the inspection id. On "200" the activity returns
     * result -1 and finishes; otherwise the loading indicator is dismissed and the message or the
     * network error is toasted.
     */
    public void endWork() {
        if (adapter.getList() != null && adapter.getList().size() != 0) {
            boolean isAll = true;
            for (int i = 0; i < adapter.getList().size(); i++) {
                if ("0".equals(adapter.getList().get(i).getStatus())) {
                    isAll = false;
                    break;
                }
            }
            if (isAll) {
                AlertDialog.getAlertDialog(activity, "提示", "确定要结束检查吗？", true, "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.showLoading();
                        manger.endTask(new MyStringCallback(activity, true) {
                            @Override
                            public void onloadonSuccess(Response<String> response) {
                                PublicPojo pojo = JSON.parseObject(response.body(), PublicPojo.class);
                                if ("200".equals(pojo.getCode())) {
                                    activity.setResult(-1);
                                    activity.finish();
                                } else {
                                    try {
                                        activity.dismissLoading();
                                        Toast.makeText(activity, "" + pojo.getMsg(), android.widget.Toast.LENGTH_SHORT).show();
                                    } catch (Exception e) {
                                    }
                                }
                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                try {
                                    activity.dismissLoading();
                                    Toast.makeText(activity, "" + activity.getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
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
                Toast.makeText(activity, "该巡检存在未生成整改任务", Toast.LENGTH_SHORT).show();

            }
        } else {
            Toast.makeText(activity, "该巡检暂无检查任务", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reloads the rows for the inspection id. Pull-to-refresh, deleteTaskItem and
     * buildWorkCallback all come through here and share the same callback.
     */
    public void upDate() {
        manger.loadMessage(callback, activity, id);
    }

    /**
     * Bumping the token first means a worker that has not yet reached its token check will not
     * start its clip after the screen stops. The current clip is then stopped and its icon reset.
     */
    public void onStop() {
        playToken++;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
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
    }

    /**
     * The icon is reset and the token bumped, then mediaPlayer is set to null before release. A
     * worker that reaches its check afterwards therefore sees a different player and returns
     * without touching the released one.
     */
    public void onDestroy() {
        try {
            if (voice_iv != null) {
                AnimationDrawable drawable = (AnimationDrawable) voice_iv.getDrawable();
                drawable.stop();
                drawable.selectDrawable(0);
            }
        } catch (Exception e) {
        }
        playToken++;
        if (mediaPlayer != null) {
            MediaPlayer player = mediaPlayer;
            mediaPlayer = null;
            if (player.isPlaying()) player.stop();
            player.release();
        }
        try {
            if (voice_iv != null) {
                AnimationDrawable drawable = (AnimationDrawable) voice_iv.getDrawable();
                drawable.stop();
            }
        } catch (Exception e) {
        }
    }
}
