/*
 * Builds and sends the home screen's POST requests through OkGo, each tagged with the activity
 * held since construction so they can be cancelled together by that tag. Every method only fills
 * form parameters, picks an endpoint from Api and hands the string reply to the caller's callback.
 * Nothing is stored between calls.
 */
package com.pelvitra.SmartSite.HomePack.Model;

import android.app.Activity;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.pelvitra.SmartSite.BasePack.Api;
import com.pelvitra.SmartSite.MyViews.MyStringCallback;
import com.pelvitra.SmartSite.MyViews.MyStringCallbackNologin;
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;

import java.util.HashMap;
import java.util.Map;

public class HomeWrokManger {
    Activity activity;

    public HomeWrokManger(Activity activity) {
        this.activity = activity;
    }

    public void getProjectMore(MyStringCallbackNologin callback) {
        // The project type count endpoint is sent with no parameters at all.
        HashMap<String, String> params = new HashMap<>();

        PostRequest request = OkGo.post(Api.appGetHomeProjectTypeCount).tag(activity);

        request.params(params);


        request.execute(callback);
    }


    // id "-1" requests the data across all projects
    public void getSecurityMessage(MyStringCallbackNologin callback, String id,String type) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        // Only the exact string "-1" selects the all-projects endpoint. Any other value, including
        // an empty one, is sent as projectid to the per-project endpoint.
        if (!"-1".equals(id)) {
            params.put("projectid", id);
        }


        String url="-1".equals(id)?Api.appGetSafetyMeasures:Api.appGetProjectSafetyHidden;

        PostRequest request = OkGo.post(url).tag(activity);

        request.params(params);


        request.execute(callback);
    }


    public void getSafetyRankingMessage(MyStringCallbackNologin callback,String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        PostRequest request = OkGo.post(Api.appGetSafetyProject).tag(activity);

        request.params(params);


        request.execute(callback);
    }



    public void getSafetyWarningMessage(MyStringCallback callback, String id) {

        Map<String, String> params = new HashMap<>();


        // Ids that MyTextUtils.isEmpty accepts are mapped to "-1" first. For example, id "" posts
        // no projectid to Api.appGetSafetyWarning, while id "12" posts projectid=12 to
        // Api.appGetProjectSafetyWarning.
        if (MyTextUtils.isEmpty(id)){
            id = "-1";
        }

        if (!"-1".equals(id)) {
            params.put("projectid", id);
        }

        String url="-1".equals(id)?Api.appGetSafetyWarning:Api.appGetProjectSafetyWarning;
        PostRequest request = OkGo.post(url).tag(activity);

        request.params(params);


        request.execute(callback);
    }



    public void getTodayApproach(MyStringCallbackNologin callback, String projectid) {

        Map<String, String> params = new HashMap<>();


        // projectid is always sent here, with no "-1" special case.
        params.put("projectid", projectid);
        PostRequest request = OkGo.post(Api.appGetTodayApproach).tag(activity);

        request.params(params);


        request.execute(callback);
    }


    public void getSafeEvaluation(MyStringCallbackNologin callback, String id,String type) {

        Map<String, String> params = new HashMap<>();


        params.put("projectid", id);
        // Both projectid and type are sent unchanged to the safety evaluation endpoint.
        params.put("type", type);
        PostRequest request = OkGo.post(Api.appGetProjectSafetyEvaluate).tag(activity);

        request.params(params);


        request.execute(callback);
    }
}
