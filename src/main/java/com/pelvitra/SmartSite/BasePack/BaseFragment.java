/*
 * Base fragment that adds a shared loading dialog, a guard against launching activities twice in
 * quick succession, a delayed load-finished callback and clearing of Glide's memory cache. The
 * havedialog flag stops showLoading from stacking dialogs. dismissLoading clears that flag, closes
 * WaitDialog at once and again 200 ms later, and sets dislog so the next onStart dismisses once
 * more. isshow is true between onStart and onStop and gates both activity-launch methods.
 */
package com.pelvitra.SmartSite.BasePack;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.kongzue.dialog.v2.WaitDialog;
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.HomePack.Presenter.FragmentLoadLisnener;
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;

public class BaseFragment extends Fragment {

    /**
     * Set by the owner; if present, it is notified 100 ms after the view is created.
     */
    private FragmentLoadLisnener loadLisnener;


    public void setLoadLisnener(FragmentLoadLisnener lisnener) {
        loadLisnener = lisnener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset on every creation, so a recreated fragment can show a dialog again and reports
        // itself live until onDestroy.
        havedialog = false;
        live = true;
    }

    String title;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    boolean live;

    public boolean isLive() {
        return live;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A Handler built without a looper binds to the calling thread, here the main thread, so
        // OnLoadFinish runs on the UI thread after the 100 ms delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadLisnener != null)
                    loadLisnener.OnLoadFinish();
            }
        }, 100);

    }


    boolean isshow;

    @Override
    public void onStart() {
        super.onStart();
        isshow = true;
        // dismissLoading sets this flag; the dismissal is repeated 200 ms after the fragment
        // starts again, and the flag is cleared first so this happens only once.
        if (dislog) {
            dislog = false;
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The fragment may have been detached during the sleep; with no activity there
                    // is nothing to post to, so the thread simply ends.
                    FragmentActivity activity = getActivity();
                    if (activity == null)
                        return;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WaitDialog.dismiss();
                        }
                    });
                }
            }.start();


        }
    }

    @Override
    public void onStop() {
        super.onStop();
        isshow = false;
    }

    boolean dislog = false;

    @Override
    public void startActivity(Intent intent) {
        try {
            // Only the first call while started launches anything. Clearing isshow drops a second
            // tap within 200 ms, and the posted runnable re-enables launching. Calls made while
            // stopped are dropped, and any exception from the launch is swallowed.
            if (isshow) {
                isshow = false;
                super.startActivity(intent);
            }

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isshow = true;
                }
            }, 200);

        } catch (Exception e) {
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            // Same 200 ms guard as startActivity; the request code is registered only when the
            // launch actually happens.
            if (isshow) {
                isshow = false;
                super.startActivityForResult(intent, requestCode);
            }

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isshow = true;
                }
            }, 200);

        } catch (Exception e) {
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs when a hidden fragment is shown again; a context is required because Glide.get
        // needs one.
        if (!hidden && getContext() != null) {
            Glide.get(getContext()).clearMemory();
        }
    }

    private boolean havedialog;//作为是否有dialog弹出

    public boolean isHavedialog() {
        return havedialog;
    }


    /**
     * 显示Dialog加载
     */
    public void showLoading() {
        showLoading("");
    }

    /**
     * 显示Dialog加载，提示文字固定为“请稍等...”
     */
    public void showLoading(String text) {
        if (MyTextUtils.isEmpty(text)) {
            text = "请稍等...";
        }
        // A second showLoading before dismissLoading does nothing, so this fragment opens only one
        // WaitDialog at a time.
        if (isHavedialog())
            return;
        havedialog = true;
        try {
            WaitDialog.show(getContext(), "请稍等...");
        } catch (Exception e) {
        }
    }

    /***
     * 销毁dialog
     */
    public void dismissLoading() {
        // Cleared first so that showLoading works again immediately.
        havedialog = false;
        // The background thread sleeps 200 ms and then posts a second dismiss to the UI thread,
        // which also closes a dialog opened shortly after this call; exceptions from dismiss are
        // ignored.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                FragmentActivity activity = getActivity();
                if (activity == null)
                    return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            WaitDialog.dismiss();
                        } catch (Exception e) {
                        }

                    }
                });
            }
        }.start();

        try {
            WaitDialog.dismiss();
        } catch (Exception e) {
        }
        dislog = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Glide.get(getContext()).clearMemory();
        live = false;
    }

    /**
     * Casts the host activity; a host that is not a BaseActivity throws ClassCastException, and a
     * detached fragment gives null.
     */
    public BaseActivity getBaseActivity() {
        return ((BaseActivity) getActivity());
    }
}
