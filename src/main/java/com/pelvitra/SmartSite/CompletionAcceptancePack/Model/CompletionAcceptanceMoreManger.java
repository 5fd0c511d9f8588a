/*
 * Sends the requests for one rectification or acceptance item: loading its details, submitting an
 * examination result, and uploading an image. Call build first, because updateMoreMessage and
 * reportCompletionAcceptanceMessage tag their requests with the activity it stores, while putPic
 * takes its own. Each request posts a form and reports back through the given MyStringCallback.
 */
package com.pelvitra.SmartSite.CompletionAcceptancePack.Model;

import android.app.Activity;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.pelvitra.SmartSite.BasePack.Api;
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.MyViews.MyStringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompletionAcceptanceMoreManger {
    BaseActivity activity;
    public void build(BaseActivity activity){
        this.activity = activity;
    }

    public void updateMoreMessage(MyStringCallback callback,String id){

        Map map = new HashMap();
        map.put("id", id);

        OkGo.<String>post(Api.getAppRectificationInfo)
                .tag(activity)
                .params(map)
                .execute(callback);
    }


    /**
     * rectificationid is sent under both rectificationid and id, neoid is sent as flag, and b maps
     * to examinestatus "1" when true and "2" when false.
     */
    public void reportCompletionAcceptanceMessage(MyStringCallback callback, String projectid, String rectificationid, String result, String imgids, String createname, boolean b, String applicationOrder,String neoid) {
        String url = "";
        Map map = new HashMap();
        map.put("projectid",projectid);
        map.put("rectificationid",rectificationid);
        map.put("id",rectificationid);
        map.put("result",result);
        map.put("imgids",imgids);
        map.put("createname",createname);
        map.put("flag",neoid);
        map.put("examinestatus",b?"1":"2");
        // applicationOrder "1" selects the rectification record endpoint, while "2" and "3" both
        // select the acceptance approval endpoint; any other value leaves url at its initial empty
        // value.
        if ("1".equals(applicationOrder)){
            url  =Api.addAppRectificationRecord;
        }else  if ("2".equals(applicationOrder)){
            url  =Api.addAppAcceptanceRecordApproval;
        }else  if ("3".equals(applicationOrder)){
            url  =Api.addAppAcceptanceRecordApproval;
        }

        Log.e("hehe", "reportCompletionAcceptanceMessage: "+url+"//"+applicationOrder );
        OkGo.<String>post(url)
                .tag(activity)
                .params(map)
                .execute(callback);
    }

    //上传图片
    public void putPic(MyStringCallback callback, Activity activity, File file){
        HashMap map = new HashMap();
        List<File> files = new ArrayList<>();
        files.add(file);
        // The title in the query string is fixed, and the map adds no extra fields.
        OkGo.<String>post(Api.putPics+"?status=1&title=rectificationImage")
                .tag(activity)
                .isMultipart(true)
                .addFileParams("file",files)
                .params(map)   // 可以添加其他post提交的参数
                .execute(callback);
    }


}
