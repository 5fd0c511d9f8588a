/*
 * Pages through acceptance approval records: upListDate fetches the first page and addListDate the
 * next one. Both post the same form to one endpoint with a page size of 20.
 */
package com.pelvitra.SmartSite.CompletionAcceptancePack.Model;

import android.app.Activity;

import com.lzy.okgo.OkGo;
import com.pelvitra.SmartSite.BasePack.Api;
import com.pelvitra.SmartSite.MyViews.MyStringCallback;

import java.util.HashMap;
import java.util.Map;

public class CompletionAcceptanceListManger {
    int size  = 20;
    int count = 1;

    public void upListDate(MyStringCallback callback, Activity activity, String projectId, String type){
        // Resets paging so a refresh always asks for page 1, for example after pages 1 to 3 were
        // already loaded.
        count = 1;


        Map map = new HashMap();
        // A projectId of "-1" is sent as an empty value; any other id is sent unchanged.
        map.put("projectid", "-1".equals(projectId)?"":projectId);
        map.put("pageCount", ""+size);
        map.put("pageNumber", ""+count);
        map.put("status", ""+type);
        map.put("type", "3"); //永远是“3”常数

        OkGo.<String>post(Api.getAppAcceptanceRecordApproval)
                .tag(activity)
                .params(map)
                .execute(callback);
    }

    public void addListDate(MyStringCallback callback, Activity activity, String projectId, String type){
        // count goes up before the request is sent; the list's callback steps it back if the page fails.
        count = count+1;


        Map map = new HashMap();
        map.put("projectid", "-1".equals(projectId)?"":projectId);
        map.put("pageCount", ""+size);
        map.put("pageNumber", ""+count);
        map.put("status", ""+type);
        map.put("type", "3"); //永远是“3”常数

        OkGo.<String>post(Api.getAppAcceptanceRecordApproval)
                .tag(activity)
                .params(map)
                .execute(callback);
    }


    public int getCount() {
        return count;
    }

    /**
     * Lets callers set the page directly; the next addListDate then asks for count plus one.
     */
    public void setCount(int count) {
        this.count = count;
    }



}
