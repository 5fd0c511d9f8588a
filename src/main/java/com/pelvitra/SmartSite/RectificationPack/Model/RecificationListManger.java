/*
 * Requests pages of the rectification list from one endpoint, with the page size (20) and current
 * page number held in fields that both request methods share. upListDate resets to page 1 for a
 * refresh, addListDate moves forward one page for load-more, and getCount/setCount let a caller
 * read or step back the page. Both send the same four parameters and tag the request with the
 * given activity.
 */
package com.pelvitra.SmartSite.RectificationPack.Model;

import android.app.Activity;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.pelvitra.SmartSite.BasePack.Api;
import com.pelvitra.SmartSite.MyViews.MyStringCallback;

import java.util.HashMap;
import java.util.Map;

public class RecificationListManger {

    /**
     * Package-private state: size is fixed at 20, and count is the page number last asked for.
     */
    int size = 20;
    int count = 1;

    public void upListDate(MyStringCallback myStringCallback, Activity activity, String projectid, String status) {

        count = 1;

        Map<String, String> map = new HashMap<>();
        // A project id of -1 is sent as an empty string; any other value goes as given.
        map.put("projectid",
                "-1".equals(projectid) ? "" : projectid);
        map.put("pageCount", size + "");
        map.put("pageNumber", count + "");
        // Joining with an empty string turns a null status into the text null.
        map.put("status", "" + status);

        // The request is tagged with the activity, and the callback receives the response.
        PostRequest request = OkGo.post(Api.getAppRectificationList);
        request.tag(activity);
        request.params(map);
        request.execute(myStringCallback);

    }

    public void addListDate(MyStringCallback myStringCallback, Activity activity, String projectid, String status) {

        // count advances before sending, so the first load-more after a refresh asks for page 2;
        // the list's callback steps it back if the page fails.
        count++;

        Map<String, String> map = new HashMap<>();
        map.put("projectid",
                "-1".equals(projectid) ? "" : projectid);
        map.put("pageCount", size + "");
        map.put("pageNumber", count + "");
        map.put("status", "" + status);

        PostRequest request = OkGo.post(Api.getAppRectificationList);
        request.tag(activity);
        request.params(map);
        request.execute(myStringCallback);

    }

    public int getCount() {

        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
