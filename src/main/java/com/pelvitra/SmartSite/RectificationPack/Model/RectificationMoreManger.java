/*
 * Loads and updates one rectification: build stores the activity that tags the later requests from
 * updateMoreMessage and reportRectificationMessage, so build must be called first or those
 * requests carry a null tag. updateMoreMessage fetches details by id, and
 * reportRectificationMessage posts a handling or approval record to an endpoint chosen by role
 * type. putPic uploads one image as multipart and is tagged with the activity passed to it.
 */
package com.pelvitra.SmartSite.RectificationPack.Model;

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

public class RectificationMoreManger {
    /**
     * Set only by build and shared by the two request methods that tag with it.
     */
    BaseActivity activity;

    public void build(BaseActivity myLoginActivity) {
        this.activity = myLoginActivity;
    }

    public void updateMoreMessage(MyStringCallback myStringCallback, String projectid) {

        Map<String, String> map = new HashMap<>();
        // The rectification is looked up by the given id, sent under the key id.
        map.put("id", projectid);

        PostRequest post = OkGo.post(Api.getAppRectificationInfo);
        post.tag(activity);
        post.params(map);
        post.execute(myStringCallback);
    }

    public void reportRectificationMessage(MyStringCallback myStringCallback,
                                           String projectid,
                                           String rectificationid,
                                           String result,
                                           String imgids,
                                           String createname,
                                           boolean examinestatus,
                                           String roletype,
                                           String type) {

        Map<String, String> map = new HashMap<>();
        map.put("projectid", projectid);
        map.put("rectificationid", rectificationid);
        // The rectification id is sent twice, under both rectificationid and id.
        map.put("id", rectificationid);
        map.put("result", result);
        map.put("imgids", imgids);
        map.put("createname", createname);
        // The type argument is sent under the key flag.
        map.put("flag", type);
        // true is sent as 1 and false as 2, so no request ever sends a blank status.
        map.put("examinestatus", examinestatus ? "1" : "2");

        // the endpoint depends on the role type
        PostRequest post = OkGo.post(
                "1".equals(roletype) ? Api.addAppRectificationRecord
                : "2".equals(roletype) ? Api.addAppRectificationRecordApproval
                : "3".equals(roletype) ? Api.addAppRectificationRecordApproval
                : "");
        // For example, roletype 1 posts to addAppRectificationRecord, while 2 and 3 both post to
        // addAppRectificationRecordApproval.
        post.tag(activity);
        post.params(map);
        post.execute(myStringCallback);
    }

    public void putPic(MyStringCallback myStringCallback, Activity updateRectificationActivity, File file) {

        HashMap<String, String> map = new HashMap<>();
        List<File> files = new ArrayList<>();
        files.add(file);
        // The title is a fixed literal in the URL query, and the image goes in the multipart body
        // under the key file.
        PostRequest request = OkGo.post(Api.putPics + "?status=1" + "&title=" + "rectificationImage");
        request.tag(updateRectificationActivity);
        request.isMultipart(true);
        request.addFileParams("file", files);
        request.params(map);
        request.execute(myStringCallback);
    }
}
