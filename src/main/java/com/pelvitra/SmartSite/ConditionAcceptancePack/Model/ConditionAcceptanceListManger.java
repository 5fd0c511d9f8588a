/*
 * Builds paged POST requests for the acceptance-record list and sends them to the same endpoint.
 * Each request carries projectid, page size, page number, status and a fixed type "2".
 * upDate-style loading starts with upListDate, which resets the shared page counter to 1.
 * addListDate then advances the counter before each request, so pages run 1, 2, 3 in call order.
 * setCount lets a caller roll the counter back.
 */
package com.pelvitra.SmartSite.ConditionAcceptancePack.Model;

import android.app.Activity;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.pelvitra.SmartSite.BasePack.Api;
import com.pelvitra.SmartSite.MyViews.MyStringCallback;

import java.util.HashMap;
import java.util.Map;

public class ConditionAcceptanceListManger {
    /**
     * Page size, sent as pageCount, so each request asks for 20 rows.
     */
    int size = 20;
    int count = 1;

    public void upListDate(MyStringCallback stringCallback, Activity activity,String projectid,String status) {
        count = 1;
        // projectid "-1" means all sites and is sent as an empty value
        Map<String, String> map = new HashMap<>();
        String projectid1 = projectid;
        map.put("projectid", "-1".equals(projectid1) ? "" : projectid1);
        map.put("pageCount", size + "");
        map.put("pageNumber", count + "");
        map.put("status", status + "");
        map.put("type", "2" + "");
        PostRequest<String> post = OkGo.<String>post(Api.getAppAcceptanceRecordApproval).tag(activity);
        post.params(map).execute(stringCallback);
    }

    public void addListDate(MyStringCallback stringCallback, Activity activity,String projectid,String status) {
        // The counter advances before the request is sent. If that page fails to load, the counter
        // stays advanced until the caller resets it with setCount or upListDate.
        count++;

        Map<String, String> map = new HashMap<>();
        String projectid1 = projectid;
        map.put("projectid", "-1".equals(projectid1) ? "" : projectid1);
        map.put("pageCount", size + "");
        map.put("pageNumber", count + "");
        map.put("status", status + "");
        map.put("type", "2" + "");
        PostRequest<String> post = OkGo.<String>post(Api.getAppAcceptanceRecordApproval).tag(activity);
        post.params(map).execute(stringCallback);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
