/*
 * Requests the task count for one project by POSTing its id as projectid to
 * Api.appgetprojecttasknum. The request is tagged with the given activity so OkGo can cancel it by
 * that tag, and the reply goes to the callback.
 */
package com.pelvitra.SmartSite.HomePack.Model;

import android.app.Activity;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.pelvitra.SmartSite.BasePack.Api;
import com.pelvitra.SmartSite.MyViews.MyStringCallback;

import java.util.HashMap;
import java.util.Map;

public class HomeInspectionManager {
    public void getMessageCount(MyStringCallback callback, Activity activity,String id) {

        Map<String, String> params = new HashMap<>();
        params.put("projectid", id);



        PostRequest request= OkGo.post(Api.appgetprojecttasknum).tag(activity);

        request.params(params);


        request.execute(callback);
    }
}
