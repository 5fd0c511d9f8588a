/*
 * Submits inspection records and uploads their pictures. sublimtMessage posts the record form and,
 * depending on whether an id is given, either adds a new record or edits an existing one. putPic
 * sends one file as a multipart upload. getBuildMessage makes no request and reports success
 * straight to the callback.
 */
package com.pelvitra.SmartSite.InspectionPack.Model;

import android.app.Activity;
import android.net.Uri;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.pelvitra.SmartSite.BasePack.Api;
import com.pelvitra.SmartSite.MyViews.MyStringCallback;
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InspectionRecordManger {

    public void getBuildMessage(String id, MyStringCallback callback) {
        //构建数据
        callback.onloadonSuccess(null);
    }

    /**
     * 提交巡检记录
     */
    public void sublimtMessage(MyStringCallback callback, Activity activity, String levels, String people, String endtime, String recordimgs, String rediofile, String taskid, String projectid
            , String content, String remark, String title, String id) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("levels", levels);
        // status is derived from levels: "0" gives "3", and any other value gives "0".
        params.put("status", "0".equals(levels) ?"3": "0");
        params.put("people", people);
        params.put("endtime", endtime);
        params.put("recordimgs", recordimgs);
        params.put("rediofile",rediofile);
        params.put("taskid", taskid);
        params.put("projectid", projectid);
        params.put("content", content);
        params.put("remark", remark);
        params.put("title", title);
        if(!MyTextUtils.isEmpty(id)){
            params.put("id",id);
        }

        // An empty id selects the add endpoint; a non-empty id selects the edit endpoint and is
        // also sent as a parameter.
        PostRequest post = OkGo.<String>post(MyTextUtils.isEmpty(id) ? Api.appaddprojecttaskinfo : Api.appeditprojecttaskrecordinfo).tag(activity);
        post.params(params).execute(callback);
    }

    public void putPic(MyStringCallback callback, Activity activity, File file, String title) {
        HashMap map = new HashMap();
        List<File> list = new ArrayList<>();
        list.add(file);
        // Uri.encode percent-escapes the title for the query string, so a space becomes %20.
        PostRequest post = OkGo.<String>post(Api.putPics + "?status=1&title=" + Uri.encode(title)).tag(activity);
        post.isMultipart(true).addFileParams("file", list).params(map).execute(callback);
    }
}
