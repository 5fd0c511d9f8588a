/*
 * Saves inspection rectifications: sublimtMessage sends all its fields as form parameters to
 * either an add or an edit endpoint, and putPic uploads one file as multipart. getBuildMessage
 * makes no request and reports success to the callback at once with a null result. Each network
 * call is tagged with the passed activity, and its response goes to the given callback.
 */
package com.pelvitra.SmartSite.RectificationPack.Model;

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

public class RectifiRecordManger {

    /**
     * projectid is not read, and onloadonSuccess receives null, so the callback must cope with a
     * null argument.
     */
    public void getBuildMessage(String projectid, MyStringCallback myStringCallback) {
        myStringCallback.onloadonSuccess(null);
    }

    /**
     * Each parameter is sent under a key that matches its name, except projectid2, which goes
     * under id and also picks the endpoint.
     */
    public void sublimtMessage(MyStringCallback myStringCallback, final Activity activity,
                               String inspecttime,
                               String inspectuid,
                               String inspectname,
                               String inspectplace,
                               String imgids,
                               String voiceids,
                               String descs,
                               String level,
                               String dutyuid,
                               String dutyname,
                               String projectid,
                               String endtime,
                               String status,
                               String projectid2) {

        Map<String, String> map = new HashMap<>();
        map.put("inspecttime", inspecttime);
        map.put("inspectuid", inspectuid);
        map.put("inspectname", inspectname);
        map.put("inspectplace", inspectplace);
        map.put("imgids", imgids);
        map.put("voiceids", voiceids);
        map.put("descs", descs);
        map.put("level", level);
        map.put("dutyuid", dutyuid);
        map.put("dutyname", dutyname);
        map.put("projectid", projectid);
        map.put("endtime", endtime);
        map.put("status", status);
        // type is always sent as 0 from here.
        map.put("type", "0");
        map.put("id", projectid2);

        // no id means a new record, otherwise the existing one is edited
        PostRequest request = OkGo.post(
                MyTextUtils.isEmpty(projectid2) ? Api.addAppRectification : Api.editAppRectification);
        request.tag(activity);
        request.params(map);
        request.execute(myStringCallback);
    }

    public void putPic(MyStringCallback myStringCallback, Activity recificationActivity, File file, String status) {
        HashMap<String, String> map = new HashMap<>();
        List<File> files = new ArrayList<>();
        files.add(file);
        // status becomes the URL-encoded title value; for example, a title containing a space is
        // sent with %20 in its place.
        PostRequest request = OkGo.post(Api.putPics + "?status=1" + "&title=" + Uri.encode(status));
        request.tag(recificationActivity);
        request.isMultipart(true);
        request.addFileParams("file", files);
        request.params(map);
        request.execute(myStringCallback);
    }
}
