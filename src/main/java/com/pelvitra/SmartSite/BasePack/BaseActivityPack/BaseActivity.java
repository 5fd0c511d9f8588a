/*
 * Base activity that styles the status bar, shows one wait dialog at a time and requests missing
 * permissions. In onCreate it colors the status bar from a color resource and sets dark or light
 * icons, unless wasgonetitle was set or goneTitle was called. The created flag lets the two
 * status-bar setters reapply a change at once after onCreate; before that they only store the
 * value for onCreate to use. The permission getters build lists that hasRequestPermissions checks
 * and requests.
 */
package com.pelvitra.SmartSite.BasePack.BaseActivityPack;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.kongzue.dialog.v2.WaitDialog;
import com.pelvitra.SmartSite.R;

import java.util.ArrayList;

/**
 * 所有页面的基类：状态栏颜色、加载框、权限申请
 */
public class BaseActivity extends AppCompatActivity {

    /** true: 页面自己处理状态栏（在 super.onCreate 之前设置） */
    public boolean wasgonetitle = false;
    /**
     * When true, setStatusBar turns on the light-status-bar bit, which draws dark icons.
     */
    private boolean drak_title_ic = false;
    /**
     * Holds a color resource id, not a color value; it is resolved with ContextCompat.getColor
     * each time setStatusBar runs.
     */
    private int title_color_id = R.color.home_title_color;
    /**
     * True while a wait dialog should be showing; it blocks repeated showLoading calls and tells
     * the delayed dismiss whether a new dialog was opened.
     */
    private boolean havedialog;
    /**
     * Set once onCreate has run, so the setters know there is a window to restyle.
     */
    private boolean created;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        created = true;
        if (!wasgonetitle) {
            setStatusBar();
        }
    }

    private void setStatusBar() {
        // A status-bar color needs API 21, and setStatusBarColor only takes effect once the
        // system-bar-backgrounds flag is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, title_color_id));
        }
        // The icon color can only be switched on API 23 and up; below that, drak_title_ic has no
        // effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            // Only the light-status-bar bit is toggled; the decor view's other visibility bits are
            // kept.
            flags = drak_title_ic ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
        }
    }

    /**
     * 去掉状态栏颜色：内容铺到状态栏下，状态栏透明
     */
    public void goneTitle() {
        // Setting the flag stops onCreate and the setters from later repainting the transparent
        // bar.
        wasgonetitle = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Replaces all visibility flags with layout-fullscreen and layout-stable, so content
            // lies under the status bar and any earlier light-status-bar bit is cleared.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /** 状态栏图标是否为深色（onCreate 之后设置的立即生效） */
    public void setDrak_title_ic(boolean drak_title_ic) {
        this.drak_title_ic = drak_title_ic;
        // Before onCreate, only the field changes and onCreate applies it; after goneTitle,
        // nothing is applied.
        if (created && !wasgonetitle) setStatusBar();
    }

    /** 状态栏颜色（颜色资源 id；onCreate 之后设置的立即生效） */
    public void setTitle_color_id(int title_color_id) {
        this.title_color_id = title_color_id;
        if (created && !wasgonetitle) setStatusBar();
    }

    public BaseActivity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    /**
     * 显示Dialog加载，提示文字固定为“请稍等...”
     */
    public void showLoading() {
        // A second call while a dialog is showing does nothing, so each call needs a matching
        // dismissLoading.
        if (havedialog)
            return;
        havedialog = true;
        try {
            // Exceptions from the dialog are ignored and do not reach the caller.
            WaitDialog.show(this, "请稍等...");
        } catch (Exception e) {
        }
    }

    /***
     * 销毁dialog
     */
    public void dismissLoading() {
        // Cleared before anything else, so the delayed check below can tell whether showLoading
        // ran again in between.
        havedialog = false;
        try {
            WaitDialog.dismiss();
        } catch (Exception e) {
        }
        // 与显示几乎同时发生的关闭，稍后再关一次
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // If showLoading ran within the 200 ms, havedialog is true again and the new
                // dialog is left open.
                if (!havedialog) {
                    try {
                        WaitDialog.dismiss();
                    } catch (Exception e) {
                    }
                }
            }
        }, 200);
    }

    /** 网络权限 */
    public ArrayList<String> getNetWork() {
        // Each getter returns a new list, so callers can combine or change lists before passing
        // them to hasRequestPermissions.
        ArrayList<String> list = new ArrayList<>();
        list.add(Manifest.permission.INTERNET);
        list.add(Manifest.permission.ACCESS_NETWORK_STATE);
        list.add(Manifest.permission.ACCESS_WIFI_STATE);
        return list;
    }

    /** 读写存储权限 */
    public ArrayList<String> getWritePerssionArr() {
        ArrayList<String> list = new ArrayList<>();
        list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return list;
    }

    /** 录音权限 */
    public ArrayList<String> getVoicePerssionArr() {
        ArrayList<String> list = new ArrayList<>();
        list.add(Manifest.permission.RECORD_AUDIO);
        list.add(Manifest.permission.MODIFY_AUDIO_SETTINGS);
        return list;
    }

    /** 通知相关权限 */
    public ArrayList<String> getNotification() {
        ArrayList<String> list = new ArrayList<>();
        list.add(Manifest.permission.VIBRATE);
        list.add(Manifest.permission.WAKE_LOCK);
        return list;
    }

    /**
     * 申请尚未授予的权限
     *
     * @return true 表示全部已授予
     */
    public boolean hasRequestPermissions(int requestCode, ArrayList<String> permissions) {
        ArrayList<String> need = new ArrayList<>();
        for (String p : permissions) {
            // Keeps only permissions that are not yet granted and skips duplicates; for example,
            // [INTERNET, RECORD_AUDIO, RECORD_AUDIO] with INTERNET already granted gives
            // [RECORD_AUDIO].
            if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED && !need.contains(p)) {
                need.add(p);
            }
        }
        // An empty input also lands here and returns true without a request.
        if (need.isEmpty()) {
            return true;
        }
        // The answer arrives later in onRequestPermissionsResult with this requestCode, so false
        // means the caller must wait for it.
        ActivityCompat.requestPermissions(this, need.toArray(new String[0]), requestCode);
        return false;
    }
}
