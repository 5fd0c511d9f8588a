/*
 * Assembles the parameters for one page of an inspection list in a new map per call: the given
 * page number, a fixed page size of 20 and the id.
 */
package com.pelvitra.SmartSite.InspectionPack.Model;

import android.app.Activity;

import com.pelvitra.SmartSite.MyViews.MyStringCallback;

import java.util.HashMap;
import java.util.Map;

public class SecurityInspectionManger {

    public void getInspectionList(MyStringCallback callback, Activity activity, String id, String pageNumber) {


        Map<String, String> params = new HashMap<String, String>();
        params.put("pageNumber", pageNumber);
        params.put("pageCount", "20");
        params.put("id", id);


    }
}
