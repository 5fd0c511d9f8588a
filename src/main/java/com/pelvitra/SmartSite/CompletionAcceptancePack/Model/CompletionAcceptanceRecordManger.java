/*
 * Submits a new acceptance inspection record and uploads its images, while getBuildMessage answers
 * at once without any request. Requests are tagged with the caller's activity, and results arrive
 * through MyStringCallback.
 */
package com.pelvitra.SmartSite.CompletionAcceptancePack.Model;

import android.app.Activity;
import android.net.Uri;

import com.lzy.okgo.OkGo;
import com.pelvitra.SmartSite.BasePack.Api;
import com.pelvitra.SmartSite.MyViews.MyStringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompletionAcceptanceRecordManger {
    /**
     * Ignores id and calls onloadonSuccess(null) straight away on the calling thread, so the
     * caller carries on as if the load had succeeded.
     */
    public void getBuildMessage(String id, MyStringCallback removeMessageDailge) {
        removeMessageDailge.onloadonSuccess(null);
    }



    public void sublimtMessage(MyStringCallback callback, Activity activity, String inspecttime, String inspectuid, String inspectname, String inspectplace, String imgids, String voiceids, String descs, String projecttype, String dutyuid, String dutyname, String projectid,String status) {
        Map map = new HashMap();
        map.put("inspecttime",inspecttime);
        map.put("inspectuid",inspectuid);
        map.put("inspectname",inspectname);
        map.put("inspectplace",inspectplace);
        map.put("imgids",imgids);
        map.put("voiceids",voiceids);
        map.put("descs",descs);
        map.put("projecttype",projecttype);
        map.put("dutyuid",dutyuid);
        map.put("dutyname",dutyname);
        map.put("projectid",projectid);
        map.put("status",status);
        // type is always "3" here, matching the value the list query in
        // CompletionAcceptanceListManger sends.
        map.put("type","3");
        OkGo.<String>post(Api.addAppAcceptance)
                .tag(activity)
                .params(map)
                .execute(callback);
    }

    public void putPic(MyStringCallback callback, Activity activity, File file,String type){
        HashMap map = new HashMap();
        List<File> files = new ArrayList<>();
        files.add(file);
        // type is percent-encoded into the title query value, so spaces or non-ASCII text in it
        // cannot break the URL.
        OkGo.<String>post(Api.putPics+"?status=1&title="+Uri.encode(type))
                .tag(activity)
                .isMultipart(true)
                .addFileParams("file",files)
                .params(map)   // 可以添加其他post提交的参数
                .execute(callback);
    }


}
