/*
 * Sends three kinds of POST request through OkGo for one condition-acceptance record: fetch its
 * detail, report on it, and upload an image. Each raw response goes to the caller's
 * MyStringCallback. build has to be called first, because updateMoreMessage and
 * reportConditionAcceptanceMessage tag their requests with the stored activity. putPic takes its
 * activity as an argument instead. Tagging by activity groups every request of one screen under
 * one tag.
 */
package com.pelvitra.SmartSite.ConditionAcceptancePack.Model;

import android.app.Activity;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.pelvitra.SmartSite.BasePack.Api;
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.MyViews.MyStringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConditionAcceptanceMoreManger {
    BaseActivity activity;

    public void build(BaseActivity activity) {
        this.activity = activity;
    }

    public void updateMoreMessage(MyStringCallback stringCallback, String id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        PostRequest<String> post = OkGo.<String>post(Api.getAppRectificationInfo).tag(activity);
        post.params(map).execute(stringCallback);
    }

    public void reportConditionAcceptanceMessage(MyStringCallback stringCallback, String projectid,String id, String result, String imgids, String createname, boolean fiShou, String loadType, String status) {
        Map<String, String> map = new HashMap<>();
        map.put("projectid", projectid);
        map.put("rectificationid", id);
        // The same id is sent twice, once as rectificationid and once as id.
        map.put("id", id);
        map.put("result", result);
        map.put("imgids", imgids);
        map.put("createname", createname);
        map.put("flag", status);
        // fiShou true is sent as examinestatus "1", and false as "2".
        map.put("examinestatus", fiShou ? "1" : "2");
        // loadType picks the endpoint. "1" posts to addAppRectificationRecord, while "2" and "3"
        // both post to addAppAcceptanceRecordApproval. Any other value gives an empty URL.
        PostRequest<String> post = OkGo.<String>post("1".equals(loadType) ? Api.addAppRectificationRecord : "2".equals(loadType) ? Api.addAppAcceptanceRecordApproval : "3".equals(loadType) ? Api.addAppAcceptanceRecordApproval : "").tag(activity);
        post.params(map).execute(stringCallback);
    }


    public void putPic(MyStringCallback stringCallback, Activity activity, File fil) {
        HashMap<String, String> params = new HashMap<>();
        List<File> files = new ArrayList<>();
        files.add(fil);
        // Status and a fixed title go in the query string. The single file is sent as a multipart
        // part named "file", alongside an empty form-parameter map.
        PostRequest<String> pic = OkGo.<String>post(Api.putPics + "?status=1" + "&title="+"rectificationImage").tag(activity);
        pic.isMultipart(true);
        pic.addFileParams("file", files).params(params).execute(stringCallback);
    }
}
