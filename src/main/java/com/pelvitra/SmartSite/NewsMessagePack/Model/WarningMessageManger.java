/*
 * Posts a request for one page of a project's warning list with OkGo and passes the raw string
 * reply to the caller's callback.
 */
package com.pelvitra.SmartSite.NewsMessagePack.Model;

import android.app.Activity;

import com.lzy.okgo.OkGo;
import com.pelvitra.SmartSite.BasePack.Api;
import com.pelvitra.SmartSite.MyViews.MyStringCallback;
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;

import java.util.HashMap;
import java.util.Map;

public class WarningMessageManger {
    public void upWarningDate(MyStringCallback myStringCallback, Activity activity, String projectid, String type, String ctype, String pageNumber) {
        Map<String, String> map = new HashMap<>();
        map.put("projectid", projectid);
        map.put("pageNumber", pageNumber);
        // The page size is fixed at 20 rows.
        map.put("pageCount", "20");
        // type is omitted when empty, while ctype is always put as given.
        if (!MyTextUtils.isEmpty(type)) {
            map.put("type", type);
        }
        map.put("ctype", ctype);
        OkGo.<String>post(Api.appgetwarninglist).tag(activity).params(map).execute(myStringCallback);
    }
}
