/*
 * Builds form-encoded POST requests for the login screens with OkGo and keeps the signed-in user
 * in Hawk storage. Each request method fills a fresh parameter map, tags the request with the
 * calling activity and passes the caller's MyStringCallback to execute, so results arrive only
 * through that callback. The static pair setUserPojo and getUserPojo share the Hawk keys usr and
 * token, which LogInMessage also writes directly.
 */
package com.pelvitra.SmartSite.LoginPack.Model;

import android.app.Activity;

import com.lzy.okgo.OkGo;
import com.orhanobut.hawk.Hawk;
import com.pelvitra.SmartSite.BasePack.Api;
import com.pelvitra.SmartSite.LoginPack.Pojo.LoginPojo;
import com.pelvitra.SmartSite.MyViews.MyStringCallback;

import java.util.HashMap;
import java.util.Map;

public class LogInManager {

    /**
     * 注销登录
     */
    public void logout(MyStringCallback callback, Activity activity) {
        Map<String, String> params = new HashMap<String, String>();
        // No form fields are sent, and tagging with the activity lets OkGo cancel the request by
        // that tag.
        OkGo.<String>post(Api.applogout).tag(activity).params(params).execute(callback);
    }


    /**
     * 用户登录验证
     *
     * @param callback
     * @param activity
     * @param phone 可以是用户名也可以手机号
     * @param pass
     */
    public void login(MyStringCallback callback, Activity activity, String phone, String pass) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", phone);
        params.put("userpassword", pass);
        // Username and password go out as form fields, and LogInMessage.login sends through here
        // when its isRelogin flag is true.
        OkGo.<String>post(Api.apiOauthLogin).tag(activity).params(params).execute(callback);
    }

    /**
     * 用户登录验证
     *
     * @param callback
     * @param activity
     * @param uid
     * @param pass
     */
    public void reLogin(MyStringCallback callback, Activity activity, String uid, String pass) {
        Map<String, String> params = new HashMap<String, String>();
        // This uses the same field names as login but posts to the user-info endpoint, and the
        // empty-string prefix turns a null uid into the text "null" instead of a null value.
        params.put("username", "" + uid);
        params.put("userpassword", pass);
        OkGo.<String>post(Api.appgetuserinfo).tag(activity).params(params).execute(callback);
    }
    /**
     * 获取验证码
     *
     * @param callback
     * @param activity
     * @param phone    手机号码
     * @param typeCode 验证码种类
     */
    public void getVerificationCode(MyStringCallback callback, Activity activity, String phone, String typeCode) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", "" + phone);
        params.put("typecode", "" + typeCode);
        // The type field is fixed at 101 while typecode comes from the caller, and the
        // forgot-password flow passes 3.
        params.put("type", "101");
        OkGo.<String>post(Api.appgetvalidatecode).tag(activity).params(params).execute(callback);
    }


    /**
     * 验证码的验证
     *
     * @param callback
     * @param activity
     * @param phone    手机号码
     * @param code     客户端验证码
     * @param typeCode 验证码种类
     */
    public void reportVerificationCode(MyStringCallback callback, Activity activity, String phone, String code, String typeCode) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("code", code);
        params.put("typecode", typeCode);
        params.put("phone", phone);
        OkGo.<String>post(Api.appvalidatecode).tag(activity).params(params).execute(callback);
    }

    /**
     * 更改密码
     *
     * @param callback
     * @param activity
     * @param phone    手机号码
     * @param passwork 密码
     */
    public void changerPasswork(MyStringCallback callback, Activity activity, String phone, String passwork) {
        Map<String, String> params = new HashMap<String, String>();
        // The new password is sent under the key userpasswork, next to the phone number naming the
        // account.
        params.put("userpasswork", passwork);
        params.put("phone", phone);
        OkGo.<String>post(Api.appeditpassword).tag(activity).params(params).execute(callback);
    }

    /**
     * 获取我的任务个数
     * @param callback
     * @param activity
     * @param projectid
     */
    public void getMyNumberCount(MyStringCallback callback, Activity activity, String projectid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("projectid", projectid);
        // Only the project id is posted, and the caller parses the reply; for example,
        // LogInMessage.upUserCount reads it as MyMainPojo.
        OkGo.<String>post(Api.getmylist).tag(activity).params(params).execute(callback);
    }

    /**
     * 获取用户信息
     * @return
     */
    public static LoginPojo.ResBean getUserPojo() {
        try {
            // Any failure, such as a ClassCastException when the stored value isn't a ResBean,
            // yields null, and LogInMessage.isLogin treats null as signed out.
            return (LoginPojo.ResBean) Hawk.get("usr");
        } catch (Exception e) {
            return null;
        }
    }
    /**
     * 设置用户信息
     * @param pojo
     */
    public static void setUserPojo(LoginPojo pojo ) {
        // pojo must be non-null, and only its ResBean part is stored under usr, while a null token
        // is saved as the text "null" because of the string concatenation.
        Hawk.put("usr", pojo.getRes());
        Hawk.put("token", "" + pojo.getToken());
    }
}
