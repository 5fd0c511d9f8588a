/*
 * Base OkGo callback that turns each reply into a String, closes the response and hands the result
 * to the subclass's onloadonSuccess. Outside debug mode a failing handler is routed to onError,
 * and any reply whose JSON code is "0" logs the user out, clears the home screen's project, opens
 * LoginActivity and may finish the calling activity. The static reloadLoginActivity flag is shared
 * by every instance, so only the first such reply opens the login screen; this class only ever
 * sets it to false.
 */
package com.pelvitra.SmartSite.MyViews;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.convert.StringConvert;
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.HomePack.View.Activity.HomeMainActivity;
import com.pelvitra.SmartSite.LoginPack.Presenter.LogInMessage;
import com.pelvitra.SmartSite.LoginPack.View.Activity.LoginActivity;
import com.pelvitra.SmartSite.Pojo.PublicPojo;
import com.pelvitra.SmartSite.UtilsPack.Utils;

import okhttp3.Response;

/**
 * okgo公共类
 */
public abstract class MyStringCallback extends AbsCallback<String> {
    BaseActivity activity;
    /**
     * Set to true by the one-argument constructor, so by default the calling activity is closed
     * after the login redirect.
     */
    boolean canfinish = false;//表示 登录页是否结束本页面
    private StringConvert convert;
    /**
     * Static so that many requests failing together open LoginActivity only once.
     */
    private static boolean reloadLoginActivity = true;


    public MyStringCallback(BaseActivity activity) {
        this(activity, true);
    }

    public MyStringCallback(BaseActivity activity, boolean canfinish) {
        super();
        convert = new StringConvert();
        this.activity = activity;
        this.canfinish = canfinish;
    }

    @Override
    public String convertResponse(Response response) throws Throwable {
        String s = convert.convertResponse(response);
        // The body is already read into s, so closing here releases the connection without losing
        // data.
        response.close();
        return s;
    }

    @Override
    public void onError(com.lzy.okgo.model.Response<String> response) {
        // Any exception from the library's default error handling is swallowed so a failed request
        // never crashes the caller.
        try {
            super.onError(response);
        } catch (Exception e) {
        }
    }

    static int count = 0;

    @Override
    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
        // In debug mode subclass exceptions propagate and the code "0" check is skipped entirely.
        if (Utils.isdebug) {
            onloadonSuccess(response);
        } else {
            //发生错误的话不用管
            try {
                onloadonSuccess(response);
            } catch (Exception e) {
                onError(response);
                // Returning here keeps a failed handler from also triggering the logout check.
                return;
            }
            try {
                // If the body is not JSON or getCode() returns null, the outer catch drops the
                // exception and nothing else happens.
                PublicPojo json = JSON.parseObject(response.body(), PublicPojo.class);
                if (json.getCode().equals("0")) {
                    try {
                        clearActivityMessage(activity);
                    } catch (Exception e2) {

                    }
                    lgout();
                    if (isReloadLoginActivity()) {
                        // Flipped before starting the activity, so later code "0" replies skip the
                        // redirect until something resets the flag.
                        setReloadLoginActivity(false);
                        Intent intent = new Intent(activity, LoginActivity.class);
                        activity.startActivity(intent);
                    }
                    if (canfinish&&activity!=null)
                        activity.finish();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Only HomeMainActivity holds a project to clear; other activities are ignored.
     */
    private void clearActivityMessage(BaseActivity activity) {
        if (activity instanceof HomeMainActivity) {
            ((HomeMainActivity) activity).clearProject();
        }
    }

    private void lgout() {
        LogInMessage logInMessage = new LogInMessage();
        logInMessage.build(activity).logout();
    }

    public abstract void onloadonSuccess(com.lzy.okgo.model.Response<String> response);

    public static boolean isReloadLoginActivity() {
        return reloadLoginActivity;
    }

    public static void setReloadLoginActivity(boolean reloadLoginActivity) {
        MyStringCallback.reloadLoginActivity = reloadLoginActivity;
    }
}
