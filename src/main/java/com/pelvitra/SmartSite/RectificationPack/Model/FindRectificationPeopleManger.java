/*
 * Builds the parameters for a paged lookup by project: the project id under id, the given page
 * number, a fixed page size of 20, and a name filter only when MyTextUtils.isEmpty says the string
 * is not empty.
 */
package com.pelvitra.SmartSite.RectificationPack.Model;

import android.app.Activity;

import com.pelvitra.SmartSite.MyViews.MyStringCallback;
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;

import java.util.HashMap;
import java.util.Map;

public class FindRectificationPeopleManger {
    public void getInspectionList(MyStringCallback myStringCallback, Activity activity, String projectid, String pageNumber, String string) {
        Map<String, String> map = new HashMap<>();
        map.put("id", projectid);
        map.put("pageNumber", pageNumber);
        map.put("pageCount", "20");
        if (!MyTextUtils.isEmpty(string)) {
            map.put("name", string);
        }
    }
}
