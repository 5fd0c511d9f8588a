/*
 * Coordinates sign-in and sign-out state. It validates input and calls LogInManager, and on a 200
 * reply it stores the user and token in Hawk, installs uid and token as OkGo common headers and
 * registers a JPush alias. Logout reverses each of these locally before telling the server. build
 * must be called first, since it sets the activity and manager that the other methods use.
 */
package com.pelvitra.SmartSite.LoginPack.Presenter;

import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.orhanobut.hawk.Hawk;
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.BasePack.BaseInterface.LoadInterface;
import com.pelvitra.SmartSite.HomePack.Pojo.HomeMainProjectPojo;
import com.pelvitra.SmartSite.HomePack.Pojo.MyMainPojo;
import com.pelvitra.SmartSite.LoginPack.Model.LogInManager;
import com.pelvitra.SmartSite.LoginPack.Pojo.LoginPojo;
import com.pelvitra.SmartSite.MyViews.MyStringCallback;
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;

public class LogInMessage {
    BaseActivity activity;
    private LogInManager logInManager;
    HomeMainProjectPojo.ResBean resBean;

    /**
     * Returning this lets creation and setup chain in one expression, and calling it again rebinds
     * to a new activity.
     */
    public LogInMessage build(BaseActivity activity){
        this.activity = activity;
        logInManager = new LogInManager();
        return this;
    }

    /**
     * Signed in means a user record is stored, whatever the token holds.
     */
    public boolean isLogin() {
        try {
            if (LogInManager.getUserPojo() != null) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    public LoginPojo.ResBean getUserPojo() {
        try {
            return LogInManager.getUserPojo();
        } catch (Exception e) {
            return null;
        }
    }


    public void logout() {
        // Local state is cleared before the network call, so the user is signed out here even if
        // the logout request fails, and the server reply is ignored.
        Hawk.put("usr", null);
        Hawk.put("token", "");
        HttpHeaders headers = new HttpHeaders();
        headers.put("uid", "");
        headers.put("token", "");
        OkGo.getInstance().addCommonHeaders(headers);
        // Sequence 1 matches the one setAlias uses in login.
        JPushInterface.deleteAlias(activity, 1);
        logInManager.logout(new MyStringCallback(activity, false) {
            @Override
            public void onloadonSuccess(Response<String> response) {

            }
        }, activity);
    }

    /**
     * An empty account or password stops before any request, and the listener gets onLoadFinish
     * but no error call while a toast names the field.
     */
    public void login(LoadInterface loadInterface, String phone, String pass, boolean isRelogin) {
        if (MyTextUtils.isEmpty(phone)) {
            try {
                loadInterface.onLoadFinish();
            } catch (Exception e) {

            }
            Toast.makeText(activity, "请检查账号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (MyTextUtils.isEmpty(pass)) {
            try {
                loadInterface.onLoadFinish();
            } catch (Exception e) {

            }
            Toast.makeText(activity, "请检查密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // One callback serves both endpoints, so both replies must parse as LoginPojo.
        MyStringCallback callback = new MyStringCallback(activity, false) {
            @Override
            public void onloadonSuccess(Response<String> response) {
                LoginPojo pojo = JSON.parseObject(response.body(), LoginPojo.class);
                if (pojo.getCode().equals("200")) {
                    if (pojo.getRes() != null) {
                        Hawk.put("usr", pojo.getRes());
                    }
                    // Headers are installed only when both the user id and the token are
                    // non-empty, and otherwise the user is stored but the common headers set
                    // before are kept.
                    if (pojo.getRes() != null && !MyTextUtils.isEmpty(pojo.getRes().getId()) && !MyTextUtils.isEmpty(pojo.getToken())) {
                        Hawk.put("token", "" + pojo.getToken());
                        HttpHeaders headers = new HttpHeaders();
                        headers.put("uid", pojo.getRes().getId());
                        headers.put("token", pojo.getToken());
                        OkGo.getInstance().addCommonHeaders(headers);
                    }

                    if (pojo.getRes() != null) {
                        // The push alias is the prefix ssr plus the username, so username user01
                        // gives ssruser01.
                        JPushInterface.setAlias(activity, 1, "ssr" + pojo.getRes().getUsername());
                    }

                    // Only the isRelogin path shows a success toast, and the other path leaves
                    // feedback to the listener.
                    if (!isRelogin) {

                    } else {
                        Toast.makeText(activity, "登陆成功", Toast.LENGTH_SHORT).show();
                    }
                    try {
                        loadInterface.onLoadSurcess(pojo);
                    } catch (Exception e) {

                    }

                } else {
                    try {
                        loadInterface.onLoadError(pojo.getMsg());
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                try {
                    loadInterface.onLoadError(null);
                } catch (Exception e) {

                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                try {
                    // dismissLoading comes before onLoadFinish in one try, so a failure in it
                    // skips the listener.
                    activity.dismissLoading();
                    loadInterface.onLoadFinish();
                } catch (Exception e) {

                }
            }
        };
        // true goes through LogInManager.login (apiOauthLogin) and false through reLogin
        // (appgetuserinfo), and both share the callback above.
        if (isRelogin) {
            logInManager.login(callback, activity, phone, pass);
        } else {
            logInManager.reLogin(callback, activity, phone, pass);
        }
    }

    public void upUserCount(String projectId, LoadInterface loadInterface) {
        MyStringCallback callback = new MyStringCallback(activity,false) {
            @Override
            public void onloadonSuccess(Response<String> response) {
                MyMainPojo pojo = JSON.parseObject(response.body(), MyMainPojo.class);
                loadInterface.onLoadSurcess(pojo);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                try {
                    loadInterface.onLoadError(null);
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
        };
        // The manager is created lazily so this works without build, though activity then stays
        // null.
        if (logInManager == null) {
            logInManager = new LogInManager();
        }
        logInManager.getMyNumberCount(callback, activity, projectId);
    }

    public void setResBean(HomeMainProjectPojo.ResBean resBean) {
        this.resBean = resBean;
    }
}
