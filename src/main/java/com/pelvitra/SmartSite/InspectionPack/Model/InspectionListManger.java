/*
 * Builds paged list requests for inspection tasks, filtered by status and project. upListDate
 * resets the page to 1 for a fresh load and addListDate moves to the next page, so the page
 * counter is state that the two methods share.
 */
package com.pelvitra.SmartSite.InspectionPack.Model;

import android.app.Activity;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.pelvitra.SmartSite.BasePack.Api;
import com.pelvitra.SmartSite.MyViews.MyStringCallback;
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;

import java.util.HashMap;
import java.util.Map;

public class InspectionListManger {

    int size = 20;
    /**
     * Page last requested, starting at 1. For example, upListDate sends 1, then two addListDate
     * calls send 2 and 3.
     */
    int count = 1;
    String type = "";//状态筛选
    String projectid = "";

    public InspectionListManger(String type, String projectid) {
        this.type = type;
        this.projectid = projectid;
    }


    public void upListDate(MyStringCallback callback, Activity activity) {
        count = 1;
        Map<String, String> params = new HashMap<String, String>();
        // An empty id or "-1" leaves the project filter out of the request.
        if (!MyTextUtils.isEmpty(projectid)&&!"-1".equals(projectid)) {
            params.put("projectid", projectid);
        }
        params.put("pageCount", "" + size);
        params.put("pageNumber", "" + count);
        params.put("status", "" + type);
        params.put("ctype", "1");
        PostRequest post = OkGo.<String>post(Api.appgetprojecttasklist).tag(activity);
        post.params(params).execute(callback);
    }


    public void addListDate(MyStringCallback callback, Activity activity) {
        count++;
        Map<String, String> params = new HashMap<String, String>();
        // Here "-1" becomes an empty projectid value rather than being left out.
        params.put("projectid", "-1".equals(projectid)?"":projectid);
        params.put("pageCount", "" + size);
        params.put("pageNumber", "" + count);
        params.put("status", "" + type);
        params.put("ctype", "1");
        PostRequest post = OkGo.<String>post(Api.appgetprojecttasklist).tag(activity);
        post.params(params).execute(callback);
    }


    public int getCount() {
        return count;
    }
}
