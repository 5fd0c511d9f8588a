/*
 * Drives the phone-number change flow: it asks the server for a verification code, then submits
 * the phone and code as one of two steps, and reports each outcome both as a toast and through the
 * LoadInterface listener. setLoadInterface must be called before either request method, because it
 * is the only place the manager is created; until then the null check on the listener makes both
 * methods return without doing anything. Each request shows the activity's loading indicator
 * first, and the callback's onFinish hides it again.
 */
package com.pelvitra.SmartSite.MyPack.Presenter;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.Response;
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.BasePack.BaseInterface.LoadInterface;
import com.pelvitra.SmartSite.MyPack.Model.ChanagerPhoneManager;
import com.pelvitra.SmartSite.MyViews.MyStringCallback;
import com.pelvitra.SmartSite.Pojo.PublicPojo;
import com.pelvitra.SmartSite.R;

public class ChanagerPhoneMessage {
    ChanagerPhoneManager manager;
    BaseActivity activity;
    LoadInterface loadInterface;
    /**
     * Besides storing the listener, this builds a fresh ChanagerPhoneManager on every call and
     * replaces any earlier one.
     */
    public void setLoadInterface(LoadInterface loadInterface) {
        this.loadInterface = loadInterface;
        manager=new ChanagerPhoneManager();
    }


    public ChanagerPhoneMessage(BaseActivity activity) {
        this.activity = activity;
    }


    public void getVerificationCode(String phone){
        // Returning here also keeps the request away from a manager that is only built in
        // setLoadInterface.
        if(loadInterface==null||activity==null){
            return;
        }
        activity.showLoading();
        manager.getVerificationCode(new MyStringCallback(activity) {
            @Override
            public void onloadonSuccess(Response<String> response) {
                PublicPojo publicPojo = JSON.parseObject(response.body(), PublicPojo.class);
                // Comparing from the constant side means a null code raises no exception; it
                // simply falls into the error branch.
                if("200".equals(publicPojo.getCode())){
                    Toast.makeText(activity,"获取验证码成功",Toast.LENGTH_SHORT).show();
                    // Listener exceptions are swallowed so a failing listener cannot break the
                    // callback, and the toast has already been shown by then.
                    try {
                        loadInterface.onLoadSurcess("获取验证码成功");
                    } catch (Exception e) {
                    }
                }else{
                    try {
                        loadInterface.onLoadError(publicPojo.getMsg());
                    } catch (Exception e) {
                    }
                    // The empty-string prefix turns a null message into the text "null" instead of
                    // throwing.
                    Toast.makeText(activity,""+publicPojo.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                try {
                    // A transport failure sends the net_error resource text to the listener and
                    // shows the same text as a toast.
                    loadInterface.onLoadError(activity.getResources().getString(R.string.net_error));
                } catch (Exception e) {
                }
                Toast.makeText(activity,activity.getResources().getString(R.string.net_error),Toast.LENGTH_SHORT).show();
            }
            // Runs after both success and error, so the loading indicator shown before the request
            // is dismissed in either case.
            @Override
            public void onFinish() {
                super.onFinish();
                try {
                    activity.dismissLoading();
                } catch (Exception e) {
                }

            }

        }, activity,phone);
    }


    public void changerPhone(String phone,String code,int type){
        if(loadInterface==null||activity==null){
            return;
        }
        activity.showLoading();
        // One callback object serves both steps; only the manager method chosen below differs.
        MyStringCallback callback = new MyStringCallback(activity) {
            @Override
            public void onloadonSuccess(Response<String> response) {
                PublicPojo publicPojo = JSON.parseObject(response.body(), PublicPojo.class);
                if("200".equals(publicPojo.getCode())){
                    Toast.makeText(activity,"修改成功",Toast.LENGTH_SHORT).show();
                    try {
                        loadInterface.onLoadSurcess("验证码验证成功");
                    } catch (Exception e) {

                    }
                }else{
                    try {
                        // The listener gets the server's own message, as the toast does.
                        loadInterface.onLoadError(publicPojo.getMsg());
                    } catch (Exception e) {
                    }
                    Toast.makeText(activity,""+publicPojo.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                try {
                    // Unlike getVerificationCode, a network error here hands the listener an empty
                    // message, while the toast still shows net_error.
                    loadInterface.onLoadError("");
                } catch (Exception e) {
                }
                Toast.makeText(activity,activity.getResources().getString(R.string.net_error),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                try {
                    activity.dismissLoading();
                } catch (Exception e) {
                }
            }
        };

        // Type 1 sends the phone and code to the first step and type 2 to the second; any other
        // value sends no request.
        if(type==1){


            manager.appedituserphonestep1(callback, activity,phone,code);
        }else if(type==2){
            manager.appedituserphonestep2(callback, activity,phone,code);
        }
    }

}
