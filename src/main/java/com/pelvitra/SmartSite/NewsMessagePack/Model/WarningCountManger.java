/*
 * Posts a project id to the warning-info endpoint with OkGo, tagged with the activity, and hands
 * the raw string reply to the given callback.
 */
package com.pelvitra.SmartSite.NewsMessagePack.Model;

import android.app.Activity;

import com.lzy.okgo.OkGo;
import com.pelvitra.SmartSite.BasePack.Api;
import com.pelvitra.SmartSite.MyViews.MyStringCallback;

import java.util.HashMap;
import java.util.Map;

public class WarningCountManger {
    public void upWarningDate(MyStringCallback myStringCallback, Activity activity, String projectid) {
        Map<String, String> map = new HashMap<>();
        map.put("projectid", projectid);
        OkGo.<String>post(Api.appgetwarninginfo).tag(activity).params(map).execute(myStringCallback);
    }
}
