/*
 * Sends the form POST requests for one inspection task: fetch its details, delete it, delete an
 * inspection, create a record and complete the task. Each method builds a fresh parameter map,
 * tags the request with the activity and hands the reply to the caller's callback, so parsing and
 * error handling stay with the caller.
 */
package com.pelvitra.SmartSite.InspectionPack.Model;

import android.app.Activity;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.pelvitra.SmartSite.BasePack.Api;
import com.pelvitra.SmartSite.MyViews.MyStringCallback;

import java.util.HashMap;
import java.util.Map;

public class InspectionApplyManger {

    /**
     * 查询巡检任务详情
     */
    public void loadMessage(MyStringCallback callback, Activity activity, String id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        PostRequest post = OkGo.<String>post(Api.appgetprojecttaskinfo).tag(activity);
        post.params(params).execute(callback);
    }

    /**
     * 删除巡检任务
     */
    public void deleteTask(MyStringCallback callback, Activity activity, String id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        PostRequest post = OkGo.<String>post(Api.appdeleteprojecttaskInfo).tag(activity);
        post.params(params).execute(callback);
    }

    /**
     * 删除巡检
     */
    public void deleteTaskItem(MyStringCallback callback, Activity activity, String id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        // Same form as deleteTask; only the endpoint differs.
        PostRequest post = OkGo.<String>post(Api.appdeleteprojecttaskrecord).tag(activity);
        post.params(params).execute(callback);
    }

    /**
     * 创建巡检记录
     */
    public void buildTask(MyStringCallback callback, Activity activity, String taskid) {
        Map<String, String> params = new HashMap<String, String>();
        // The task id goes under the key id here, together with type fixed to "1".
        params.put("id", taskid);
        params.put("type", "1");
        PostRequest post = OkGo.<String>post(Api.appcreateprojecttaskrec).tag(activity);
        post.params(params).execute(callback);
    }

    /**
     * 完成巡检任务
     */
    public void endTask(MyStringCallback callback, Activity activity, String taskid) {
        Map<String, String> params = new HashMap<String, String>();
        // Unlike the other calls, the task id is sent under the key taskid.
        params.put("taskid", taskid);
        PostRequest post = OkGo.<String>post(Api.appcompleteprojecttask).tag(activity);
        post.params(params).execute(callback);
    }
}
