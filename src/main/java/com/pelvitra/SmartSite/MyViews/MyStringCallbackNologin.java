/*
 * Same OkGo String callback as MyStringCallback, but with no activity and no reply-code check, so
 * an expired login is never acted on. The body is converted and the response closed, success goes
 * to the subclass's onloadonSuccess, and outside debug mode an exception from that handler is
 * turned into a call to onError. In debug mode onError logs the exception message and, for each
 * stack frame, its class name and line number under the tag "hehe1".
 */
package com.pelvitra.SmartSite.MyViews;

import android.util.Log;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.convert.StringConvert;
import com.pelvitra.SmartSite.UtilsPack.Utils;

import okhttp3.Response;

/**
 * okgo公共类—————————不用处理登录过期问题，不用考虑传入Activity参数
 */
public abstract class MyStringCallbackNologin extends AbsCallback<String> {
    private StringConvert convert;

    public MyStringCallbackNologin() {
        super();
        convert = new StringConvert();
    }

    @Override
    public String convertResponse(Response response) throws Throwable {
        String s = convert.convertResponse(response);
        response.close();
        // Closing after conversion frees the connection; the string already holds the whole body.
        return s;
    }

    @Override
    public void onError(com.lzy.okgo.model.Response<String> response) {
        try {
            super.onError(response);
            if (Utils.isdebug) {
                // If getException() returns null, the resulting exception falls to the catch
                // below, which logs that exception instead.
                Throwable exception = response.getException();
                Log.e("hehe1", "onSuccess错误: "+exception.getMessage() );
                StackTraceElement[] stackTrace = exception.getStackTrace();
                for (int i = 0; i < stackTrace.length; i++) {
                    Log.e("hehe1", "onSuccess错误: " +stackTrace[i].getClassName()+"//"+stackTrace[i].getLineNumber() );
                }
            }
        } catch (Exception exception) {
            //发生错误的话不用管
            if (Utils.isdebug) {
                Log.e("hehe1", "onSuccess错误: "+exception.getMessage() );
                StackTraceElement[] stackTrace = exception.getStackTrace();
                for (int i = 0; i < stackTrace.length; i++) {
                    Log.e("hehe1", "onSuccess错误: " +stackTrace[i].getClassName()+"//"+stackTrace[i].getLineNumber() );
                }
            }
        }

    }

    @Override
    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
        // Debug builds let handler exceptions propagate so they surface immediately.
        if (Utils.isdebug) {
            onloadonSuccess(response);
        } else {
            //发生错误的话不用管
            try {
                onloadonSuccess(response);
            } catch (Exception e) {
                if (Utils.isdebug) {
                    Log.e("hehe1", "onSuccess错误: "+e.getMessage() );
                    StackTraceElement[] stackTrace = e.getStackTrace();
                    for (int i = 0; i < stackTrace.length; i++) {
                        Log.e("hehe1", "onSuccess错误: " +stackTrace[i].getClassName()+"//"+stackTrace[i].getLineNumber() );
                    }
                }
                // The same response is passed to onError, so subclasses see a handler failure as a
                // request error.
                onError(response);
            }
        }
    }

    public abstract void onloadonSuccess(com.lzy.okgo.model.Response<String> response);
}
