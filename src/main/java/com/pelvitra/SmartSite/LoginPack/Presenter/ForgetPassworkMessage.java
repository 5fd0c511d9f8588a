/*
 * Drives the forgot-password flow: request a verification code for a phone number, verify it, then
 * set a new password, each step going through LogInManager. The two code steps both send code type
 * 3. Every step parses the reply as a BasePojo, treats the string code 200 as success, shows a
 * toast and notifies the optional LoadInterface. A verified code opens ResetPasswordActivity with
 * the phone number and closes the current screen, while a saved password just closes the screen.
 */
package com.pelvitra.SmartSite.LoginPack.Presenter;

import android.content.Intent;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.Response;
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.BasePack.BaseInterface.LoadInterface;
import com.pelvitra.SmartSite.BasePack.BasePojo.BasePojo;
import com.pelvitra.SmartSite.LoginPack.Model.LogInManager;
import com.pelvitra.SmartSite.LoginPack.View.Activity.ResetPasswordActivity;
import com.pelvitra.SmartSite.MyViews.MyStringCallback;
import com.pelvitra.SmartSite.R;

/**
 * 忘记密码逻辑
 */

public class ForgetPassworkMessage {
    /**
     * The host screen supplies the context for toasts, resources, the loading indicator and
     * navigation.
     */
    BaseActivity activity;
    LogInManager manager;
    /**
     * This listener is optional and stays null until setLoadInterface is called, and every call on
     * it sits in an empty catch, so a missing listener silently skips notifications.
     */
    LoadInterface loadInterface;
    public ForgetPassworkMessage(BaseActivity activity) {
        this.activity = activity;
        manager = new LogInManager();
    }
    /**
     * It must be called before a request finishes for that request's result to reach a listener.
     */
    public void setLoadInterface(LoadInterface loadInterface){
        this.loadInterface = loadInterface;
    }

    /**
     * 获取验证码
     *
     * @param phone
     */
    public void getVerificationCode(String phone) {
        // Code type 3 is passed at the end of this call, matching the 3 that
        // reportVerificationCode sends for the verification step.
        manager.getVerificationCode(new MyStringCallback(activity, true) {
                                        @Override
                                        public void onloadonSuccess(Response<String> response) {
                                            // The body is parsed straight into BasePojo, and
                                            // comparing with "200".equals keeps a missing code on
                                            // the error branch instead of throwing.
                                            BasePojo pojo = JSON.parseObject(response.body(), BasePojo.class);
                                            if ("200".equals(pojo.getCode())) {
                                                Toast.makeText(activity, "获取成功", Toast.LENGTH_SHORT).show();
                                                try {
                                                    loadInterface.onLoadSurcess("获取成功");
                                                } catch (Exception e) {

                                                }
                                            } else {
                                                try {
                                                    // A rejected request reports the server's message,
                                                    // while network failures pass null, so listeners can
                                                    // tell the two apart.
                                                    loadInterface.onLoadError("" + pojo.getMsg());
                                                } catch (Exception e) {

                                                }
                                                Toast.makeText(activity, "" + pojo.getMsg(), Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        @Override
                                        public void onError(Response<String> response) {
                                            super.onError(response);
                                            Toast.makeText(activity, activity.getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                                            try {
                                                loadInterface.onLoadError(null);
                                            } catch (Exception e) {

                                            }
                                        }

                                        @Override
                                        public void onFinish() {
                                            super.onFinish();
                                            try {
                                                // dismissLoading runs first in the shared try, so it
                                                // still happens when no listener is set, but an
                                                // exception from it skips onLoadFinish.
                                                activity.dismissLoading();
                                                loadInterface.onLoadFinish();
                                            } catch (Exception e) {

                                            }
                                        }
                                    }
                , activity, phone, "3");
    }

    /**
     * 上传验证码
     *
     * @param s
     */
    public void reportVerificationCode(String phone, String s) {
        //验证验证码的准确性
        manager.reportVerificationCode(new MyStringCallback(activity, true) {
            @Override
            public void onloadonSuccess(Response<String> response) {
                BasePojo pojo = JSON.parseObject(response.body(), BasePojo.class);
                // The listener hears of success before the screen changes.
                if ("200".equals(pojo.getCode())) {
                    Toast.makeText(activity, "操作成功", Toast.LENGTH_SHORT).show();
                    try {
                        loadInterface.onLoadSurcess("验证码验证成功");
                    } catch (Exception e) {

                    }

                    // The verified phone number is handed to the reset screen as the phone extra,
                    // and finishing this activity keeps Back from returning to the code entry
                    // step.
                    Intent intent = new Intent(activity, ResetPasswordActivity.class);
                    intent.putExtra("phone", phone);
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    try {
                        loadInterface.onLoadError("" + pojo.getMsg());
                    } catch (Exception e) {

                    }
                    Toast.makeText(activity, "" + pojo.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Toast.makeText(activity, activity.getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                try {
                    loadInterface.onLoadError(null);
                } catch (Exception e) {

                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                try {
                    activity.dismissLoading();
                    loadInterface.onLoadFinish();
                } catch (Exception e) {

                }
            }
        }, activity, phone, s, "3");
    }

    /**
     * This sends the new password for the phone confirmed earlier, and unlike the two code steps
     * it builds its callback with false as the second argument.
     */
    public void changerPasswork(String phone, String passwork) {
        manager.changerPasswork(new MyStringCallback(activity, false) {
            @Override
            public void onloadonSuccess(Response<String> response) {
                BasePojo pojo = JSON.parseObject(response.body(), BasePojo.class);
                if ("200".equals(pojo.getCode())) {
                    Toast.makeText(activity, "操作成功", Toast.LENGTH_SHORT).show();
                    try {
                        loadInterface.onLoadSurcess("密码修改成功");
                    } catch (Exception e) {

                    }
                    // On success the screen closes, ending the flow, and on failure it stays open
                    // so the user can retry.
                    activity.finish();
                } else {
                    try {
                        loadInterface.onLoadError("" + pojo.getMsg());
                    } catch (Exception e) {

                    }
                    Toast.makeText(activity, "" + pojo.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Toast.makeText(activity, activity.getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                try {
                    loadInterface.onLoadError(null);
                } catch (Exception e) {

                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                try {
                    activity.dismissLoading();
                    loadInterface.onLoadFinish();
                } catch (Exception e) {

                }
            }
        }, activity, phone, passwork);
    }
}
