/*
 * Sends user feedback in two separate requests. putPic uploads one image as multipart form data
 * under the field "file", and putFeed posts the text, an image list string, a phone code, the
 * Android release and the app version. Both are tagged with the Activity and report to the given
 * callback.
 */
package com.pelvitra.SmartSite.MyPack.Model;

import android.app.Activity;
import android.os.Build;

import com.lzy.okgo.OkGo;
import com.pelvitra.SmartSite.BasePack.Api;
import com.pelvitra.SmartSite.MyViews.MyStringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportFeedBackManger {
    public void putPic(MyStringCallback handler, Activity context, File picfile){
        // Left empty; the upload's fixed status and title travel in the query string instead.
        HashMap<String, String> params=new HashMap<>();


        List<File> files=new ArrayList<>();
        files.add(picfile);
        OkGo.<String>post(Api.putPics+"?status=1&title=反馈").tag(context).isMultipart(true).addFileParams("file", files).params(params).execute(handler);

    }

    public void putFeed(MyStringCallback handler, Activity context, String content, String urls, String phonecode,String version){
        Map<String, String> params=new HashMap<>();

        params.put("content", content);
        // urls goes through as one string; joining several uploaded image references is left to
        // the caller.
        params.put("imglist", urls);
        params.put("phonecode",phonecode);
        // Example: a device on Android 13 sends "Android 13".
        params.put("systemtype","Android "+ Build.VERSION.RELEASE);
        params.put("version",version);

        OkGo.<String>post(Api.appadduserfeedback).tag(context).params(params).execute(handler);
    }
}
