/*
 * Builds the request for one page of a project's monitor list and posts it to
 * Api.getappprojectnvrinfolist. The request is tagged with the calling Activity, so OkGo can
 * cancel it by that tag, and the response goes to the caller's callback.
 */
package com.pelvitra.SmartSite.MonitorPack.Model;

import android.app.Activity;

import com.lzy.okgo.OkGo;
import com.pelvitra.SmartSite.BasePack.Api;
import com.pelvitra.SmartSite.MyViews.MyStringCallback;

import java.util.HashMap;
import java.util.Map;

public class MonitorListManger {
    public void getappprojectnvrinfolist(MyStringCallback handler, Activity context, String projectid, String page){
        Map<String, String> params=new HashMap<>();
        params.put("id",projectid);
        params.put("pageNumber",page);
        // Page size is fixed at 20 here; callers pass only the page number, as a string.
        params.put("pageCount","20");
        OkGo.<String>post(Api.getappprojectnvrinfolist).tag(context).params(params).execute(handler);
    }
}
