/*
 * Application subclass that configures process-wide libraries once at startup. Hawk storage comes
 * first, then the OkGo HTTP client, which reads the saved user and token from Hawk to build common
 * request headers. Optional push, the dialog style, the MP3 recorder, a per-process WebView data
 * directory and the word filter follow. MultiDex is installed in attachBaseContext, which runs
 * before onCreate, so classes in secondary dex files can be loaded by the time these initializers
 * run.
 */
package com.pelvitra.SmartSite.BasePack;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.kongzue.dialog.v2.DialogSettings;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.SPCookieStore;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpHeaders;
import com.orhanobut.hawk.Hawk;
import com.pelvitra.SmartSite.LoginPack.Pojo.LoginPojo;
import com.pelvitra.SmartSite.MyViews.MyStringCallback;
import com.pelvitra.SmartSite.UtilsPack.FileUtils;
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;
import com.pelvitra.SmartSite.UtilsPack.Utils;
import com.pelvitra.SmartSite.UtilsPack.sensitivewdfilter.WordFilter;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordConfig;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        //初始化Hawk本地存储库
        IntoHawk();
        //初始化okgo网络框架
        initOkgo();
        //isfirst 为 true 时初始化极光推送
        if (Hawk.get("isfirst", false)) {
            // Push starts only when the stored isfirst flag is true; Hawk.get returns the given
            // default false when the key is absent, so on a fresh install push stays off.
            intoJPush();
        }

        //把dialog类似于ios的dialog替换原来的吐司提示
        intoSelectDialog();
        //初始化录音（mp3格式，缓存目录下的voice文件夹）
        intoVoice();
        // Since API 28, separate processes of one app cannot share a WebView data directory, so
        // any process other than the main package process uses its own name as a suffix.
        if (Build.VERSION.SDK_INT >= 28) {
            String processName = getProcessName();
            if (!"com.pelvitra.SmartSite".equals(processName)) {//判断不等于默认进程名称
                WebView.setDataDirectorySuffix(processName);
            }
        }
        MyStringCallback.setReloadLoginActivity(true);
        WordFilter.init(this);
    }

    private void intoVoice() {
        // The recorder is initialized before its format and directory are changed; recordings go
        // to a voice folder under the cache directory that FileUtils returns.
        RecordManager.getInstance().init(this, true);
        RecordManager.getInstance().changeFormat(RecordConfig.RecordFormat.MP3);
        RecordManager.getInstance().changeRecordDir(FileUtils.getCacheDirPath(this) + File.separator + "voice" + File.separator);
    }

    private void intoJPush() {
        JPushInterface.setDebugMode(Utils.isdebug);   // 设置开启日志,发布时请关闭日志
        JPushInterface.init(this.getContext());
    }

    /**
     * 这个方法，是分割dex
     *
     * @param base
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }


    /**
     * 初始化okgo
     */
    private void initOkgo() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpHeaders header = new HttpHeaders();
        // The headers are fixed from what Hawk holds at startup: uid only if a user object is
        // saved, token only if it is present and non-empty, and type always. On a first launch
        // with nothing stored, only type=APP is sent.
        LoginPojo.ResBean usr = Hawk.get("usr");
        if (usr != null)
            //header为添加公共的header
            header.put("uid", usr.getId());
        if (Hawk.contains("token") && !MyTextUtils.isEmpty((String) Hawk.get("token")))
            header.put("token", (String) Hawk.get("token"));
        header.put("type", "APP");
        OkGo.getInstance().addCommonHeaders(header);
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor("Hehe");  //这里里面的是log的tag，可以随意填
        httpLoggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);            //log打印级别，决定了log显示的详细程度
        httpLoggingInterceptor.setColorLevel(Level.WARNING);                               //log颜色级别，决定了log在控制台显示的颜色
        // Body-level request logging is added only when Utils.isdebug is set.
        if (Utils.isdebug) builder.addInterceptor(httpLoggingInterceptor);                                //添加OkGo默认debug日志
        //超时时间设置，60秒
        builder.readTimeout(60000, TimeUnit.MILLISECONDS);      //全局的读取超时时间
        builder.writeTimeout(60000, TimeUnit.MILLISECONDS);     //全局的写入超时时间
        builder.connectTimeout(60000, TimeUnit.MILLISECONDS);   //全局的连接超时时间
        //自动管理cookie（或者叫session的保持）
        //使用sp保持cookie，如果cookie不过期，则一直有效
        builder.cookieJar(new CookieJarImpl(new SPCookieStore(this)));
        // OkGo receives the client built above, with 60-second timeouts and the SharedPreferences
        // cookie store; the cache time is 5000 ms and the retry count is 5.
        OkGo.getInstance().init(this)                           //必须调用初始化
                .setOkHttpClient(builder.build())               //必须设置OkHttpClient
                .setCacheTime(5000)  //使用5秒缓存
                .setRetryCount(5);                              //设置全局超时之后的重连次数

        MyStringCallback.setReloadLoginActivity(true);

    }

    /**
     * Dialog改为ios形式
     */
    private void intoSelectDialog() {
        DialogSettings.style = 2;
        DialogSettings.tip_theme = 0;
        DialogSettings.use_blur = false;
    }

    /**
     * 初始化Hawk
     * 把Hawk对象可以在全局调用
     */
    private void IntoHawk() {
        Hawk.init(this.getApplicationContext()).build();
    }

    /**
     * Returns the Application itself, which JPush init receives as its context.
     */
    Context getContext() {
        return this;
    }

}
