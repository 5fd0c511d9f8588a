/*
 * Sends two requests for a new rectification: errorapply posts the description, position, image
 * list and ids as form parameters, and putPic uploads one file as multipart with fixed status and
 * title query values. Both tag the request with the passed activity and hand the response to the
 * given callback.
 */
package com.pelvitra.SmartSite.RectificationPack.Model;

import android.app.Activity;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.pelvitra.SmartSite.BasePack.Api;
import com.pelvitra.SmartSite.MyViews.MyStringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecificationManger {


    public void errorapply(MyStringCallback myStringCallback, final Activity activity, String projectid, String departmentid, String position, String descs, String imglist) {

        Map<String, String> map = new HashMap<>();
        map.put("descs", descs);
        map.put("position", position);
        map.put("imglist", imglist);
        // The project id is sent under the key id, and the department id under location.
        map.put("id", projectid);
        map.put("location", departmentid);


        PostRequest request = OkGo.post(Api.addapprectify);
        request.tag(activity);
        request.params(map);
        request.execute(myStringCallback);
    }

    public void putPic(MyStringCallback myStringCallback, Activity recificationActivity, File file) {
        HashMap<String, String> map = new HashMap<>();
        List<File> files = new ArrayList<>();
        files.add(file);
        // status and title go in the URL query, while the file goes in the multipart body under
        // the key file; the empty map adds no form fields.
        PostRequest request = OkGo.post(Api.putPics + "?status=1" + "&title=" + "巡检");
        request.tag(recificationActivity);
        request.isMultipart(true);
        request.addFileParams("file", files);
        request.params(map);
        request.execute(myStringCallback);
    }
}
