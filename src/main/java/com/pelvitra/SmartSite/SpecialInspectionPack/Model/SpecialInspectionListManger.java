/*
 * Builds paged list requests for special-inspection tasks with one status and ctype "2",
 * optionally filtered by project. The page counter lives in the instance, so refresh and load-more
 * calls on the same object share it.
 */
package com.pelvitra.SmartSite.SpecialInspectionPack.Model;

import android.app.Activity;

import com.lzy.okgo.OkGo;
import com.pelvitra.SmartSite.BasePack.Api;
import com.pelvitra.SmartSite.MyViews.MyStringCallback;
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;

import java.util.HashMap;
import java.util.Map;

public class SpecialInspectionListManger {
    String type;
    String projectid;
    /**
     * size is sent as pageCount. count is the 1-based page number of the last request sent.
     */
    int size = 20;
    int count = 1;

    public SpecialInspectionListManger(String type, String projectid) {
        this.type = type;
        this.projectid = projectid;
    }

    /**
     * A refresh always resets to page 1. projectid is omitted when it is empty or "-1".
     */
    public void upListDate(MyStringCallback stringCallback, Activity activity) {
        count = 1;
        Map<String, String> params = new HashMap<>();
        if (!MyTextUtils.isEmpty(projectid)&&!"-1".equals(projectid)) {
            params.put("projectid", projectid);
        }
        params.put("pageCount", size + "");
        params.put("pageNumber", count + "");
        params.put("status", type+"");
        params.put("ctype", "2");
        OkGo.<String>post(Api.appgetprojecttasklist).tag(activity).params(params).execute(stringCallback);
    }


    /**
     * Advances the page before sending, so the first load-more after a refresh asks for page 2.
     * Here a "-1" project is sent as an empty string rather than omitted.
     */
    public void addListDate(MyStringCallback stringCallback, Activity activity) {
        count++;
        Map<String, String> params = new HashMap<>();
        params.put("projectid", "-1".equals(projectid)?"":projectid);
        params.put("pageCount", size + "");
        params.put("pageNumber", count + "");
        params.put("status", type+"");
        params.put("ctype", "2");
        OkGo.<String>post(Api.appgetprojecttasklist).tag(activity).params(params).execute(stringCallback);
    }

    /**
     * Returns the page number of the most recent request.
     */
    public int getCount() {
        return count;
    }
}
