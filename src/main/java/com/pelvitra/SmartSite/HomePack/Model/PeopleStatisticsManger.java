/*
 * Requests a project's person counts by POSTing the id under the key "id", not "projectid", to
 * Api.getappprojectpersoncount. The activity serves only as the OkGo tag for cancelling, and the
 * callback receives the reply.
 */
package com.pelvitra.SmartSite.HomePack.Model;

import android.app.Activity;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.pelvitra.SmartSite.BasePack.Api;
import com.pelvitra.SmartSite.MyViews.MyStringCallback;

import java.util.HashMap;
import java.util.Map;

public class PeopleStatisticsManger {
    public void getAllStatistics(MyStringCallback callback, Activity activity, String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        PostRequest request = OkGo.post(Api.getappprojectpersoncount).tag(activity);

        request.params(params);


        request.execute(callback);
    }
}
