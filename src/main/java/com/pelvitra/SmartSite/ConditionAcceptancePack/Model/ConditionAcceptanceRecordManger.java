/*
 * Sends a new acceptance inspection record, and the images for it, as POST requests.
 * sublimtMessage maps the form values to server field names and adds a fixed type "2". putPic
 * uploads one file as a multipart part named "file". getBuildMessage makes no request at all: it
 * calls the callback's onloadonSuccess with null straight away. Any callback passed to it
 * therefore has to cope with a null response.
 */
package com.pelvitra.SmartSite.ConditionAcceptancePack.Model;

import android.app.Activity;
import android.net.Uri;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.pelvitra.SmartSite.BasePack.Api;
import com.pelvitra.SmartSite.MyViews.MyStringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConditionAcceptanceRecordManger {
    public void getBuildMessage(String id, MyStringCallback stringCallback) {
        // no request is made; the callback is told of success without data
        stringCallback.onloadonSuccess(null);
    }

    /**
     * Each argument fills one server field. jcSpace is sent as inspectname, cssId as projecttype,
     * statusPrint as status and itemId as projectid.
     */
    public void sublimtMessage(MyStringCallback stringCallback, Activity activity, String time, String strid, String jcSpace, String jcPlace, String jcImgId, String jcAudioId, String jcDesc, String cssId, String zgUserId, String zgUserName, String itemId, String statusPrint) {
        Map<String, String> map = new HashMap<>();
        map.put("inspecttime", time);
        map.put("inspectuid", strid);
        map.put("inspectname", jcSpace);
        map.put("inspectplace", jcPlace);
        map.put("imgids", jcImgId);
        map.put("voiceids", jcAudioId);
        map.put("descs", jcDesc);
        map.put("projecttype", cssId);
        map.put("dutyuid", zgUserId);
        map.put("dutyname", zgUserName);
        map.put("projectid", itemId);
        map.put("status", statusPrint);
        map.put("type", "2");

        // The request is tagged with the activity passed in, not with any stored one.
        PostRequest<String> post = OkGo.<String>post(Api.addAppAcceptance).tag(activity);
        post.params(map).execute(stringCallback);
    }


    /**
     * Unlike the detail screen's upload, the title here is chosen by the caller rather than fixed.
     */
    public void putPic(MyStringCallback stringCallback, Activity activity, File file, String title) {
        HashMap<String, String> params = new HashMap<>();
        List<File> files = new ArrayList<>();
        files.add(file);
        // title is appended to the query string, encoded.
        PostRequest<String> pic = OkGo.<String>post(Api.putPics + "?status=1" + "&title=" + Uri.encode(title)).tag(activity);
        pic.isMultipart(true);
        pic.addFileParams("file", files).params(params).execute(stringCallback);
    }
}
