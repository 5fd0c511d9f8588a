/*
 * Wraps the server calls for one special-inspection task: loading its info, deleting the task or
 * one of its records, creating a record, and completing the task. Each method posts a form through
 * OkGo and tags the request with the activity. The string response goes to the given callback, and
 * nothing is kept between calls.
 */
package com.pelvitra.SmartSite.SpecialInspectionPack.Model;

import android.app.Activity;

import com.lzy.okgo.OkGo;
import com.pelvitra.SmartSite.BasePack.Api;
import com.pelvitra.SmartSite.MyViews.MyStringCallback;

import java.util.HashMap;
import java.util.Map;

public class SpecialInspectionApplyManger {
    public void loadMessage(MyStringCallback stringCallback, Activity activity,String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        OkGo.<String>post(Api.appgetprojecttaskinfo).tag(activity).params(params).execute(stringCallback);

    }

    public void deleteTask(MyStringCallback stringCallback, Activity activity,String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        OkGo.<String>post(Api.appdeleteprojecttaskInfo).tag(activity).params(params).execute(stringCallback);
    }

    public void deleteTaskItem(MyStringCallback stringCallback, Activity activity,String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        OkGo.<String>post(Api.appdeleteprojecttaskrecord).tag(activity).params(params).execute(stringCallback);
    }

    /**
     * Creates a record under the given id and always sends type "4" with it.
     */
    public void buildTask(MyStringCallback stringCallback, Activity activity,String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("type", "4");
        OkGo.<String>post(Api.appcreateprojecttaskrec).tag(activity).params(params).execute(stringCallback);
    }

    /**
     * Unlike the other calls, this one sends its id under the key "taskid" instead of "id".
     */
    public void endTask(MyStringCallback stringCallback, Activity activity, String taskid) {
        Map<String, String> params = new HashMap<>();
        params.put("taskid", taskid);
        OkGo.<String>post(Api.appcompleteprojecttask).tag(activity).params(params).execute(stringCallback);
    }

}
