/*
 * Sends special-inspection record data to the server. It uploads a single picture, and it saves a
 * record form whose picture and audio fields are passed as plain strings. getBuildMessage makes no
 * request and reports success straight away. Each request is tagged with the activity, and its
 * string response goes to the given callback.
 */
package com.pelvitra.SmartSite.SpecialInspectionPack.Model;

import android.app.Activity;
import android.net.Uri;

import com.lzy.okgo.OkGo;
import com.pelvitra.SmartSite.BasePack.Api;
import com.pelvitra.SmartSite.MyViews.MyStringCallback;
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpecialInspectionRecordManger {

    /**
     * Ignores taskid and calls onloadonSuccess(null) synchronously, so the callback must accept a
     * null response.
     */
    public void getBuildMessage(String taskid, MyStringCallback myStringCallback) {
        myStringCallback.onloadonSuccess(null);
    }

    /**
     * Most fields go out exactly as given. status is derived from levels: "0" gives status "3",
     * and any other value, including null, gives "0".
     */
    public void sublimtMessage(MyStringCallback stringCallback, Activity activity,
                               String levels,String people, String endtime,
                               String picfile,String rediofile,String taskid,String projectid,String content,String remark,String title,String id) {
        Map<String, String> params = new HashMap<>();
        params.put("levels",levels );
        params.put("status", "0".equals(levels)?"3":"0");
        params.put("people", people);
        params.put("endtime", endtime);
        params.put("recordimgs", picfile);
        params.put("rediofile", rediofile);
        params.put("taskid", taskid);
        params.put("projectid", projectid);
        params.put("content", content);
        params.put("remark", remark);
        params.put("title", title);
        // id is sent only when non-empty, which matches the add-or-edit URL choice below.
        if (!MyTextUtils.isEmpty(id)) {
            params.put("id", id);
        }
        // an empty id creates a new record, otherwise the existing one is edited
        String url = MyTextUtils.isEmpty(id) ? Api.appaddprojecttaskinfo : Api.appeditprojecttaskrecordinfo;
        OkGo.<String>post(url)
                .tag(activity)
                .params(params)
                .execute(stringCallback);
    }

    /**
     * Posts a multipart request with the file under the key "file". status=1 and the URL-encoded
     * title travel in the query string, so a title containing spaces or & stays one value. The
     * form params map stays empty.
     */
    public void putPic(MyStringCallback stringCallback, Activity activity, File file,String title) {
        HashMap<String, String> param = new HashMap<>();
        List<File> fileList = new ArrayList<>();
        fileList.add(file);
        OkGo.<String>post(Api.putPics+"?status=1&title="+Uri.encode(title))
                .tag(activity)
                .isMultipart(true)
                .addFileParams("file", fileList)
                .params(param)
                .execute(stringCallback);
    }

}
