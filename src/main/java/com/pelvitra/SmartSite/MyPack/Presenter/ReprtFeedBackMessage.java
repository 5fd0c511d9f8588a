/*
 * Submits user feedback. The text is checked, any attached images are uploaded one after another,
 * and the ids the server returns are joined into one comma-separated string. That string is sent
 * with the text, the phone and the app's version name. reportFeed starts the chain and shows the
 * loading indicator, reportFeedPic recurses once per image, and reportFeedMessage posts the final
 * request. The indicator is hidden either on an upload failure or in the final request's onFinish.
 */
package com.pelvitra.SmartSite.MyPack.Presenter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.Response;
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.BasePack.BaseInterface.LoadInterface;
import com.pelvitra.SmartSite.BasePack.BasePojo.BasePojo;
import com.pelvitra.SmartSite.BasePack.BasePojo.PutImagePojo;
import com.pelvitra.SmartSite.MyPack.Model.ReportFeedBackManger;
import com.pelvitra.SmartSite.MyViews.MyStringCallback;
import com.pelvitra.SmartSite.R;
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ReprtFeedBackMessage {

    ReportFeedBackManger manger;
    BaseActivity activity;
    LoadInterface loadInterface;
    public void setLoadInterface(LoadInterface loadInterface) {
        this.loadInterface = loadInterface;
    }

    public ReprtFeedBackMessage(BaseActivity activity) {
        this.activity = activity;
        manger=new ReportFeedBackManger();
    }
    /**
     * 提交反馈信息
     * @param message
     * @param files
     * @param phone
     */
    public void reportFeed(String message, List<File>files, String phone){
        // An empty message stops here with a toast, before the loading indicator is shown, so
        // there is nothing to dismiss.
        if(MyTextUtils.isEmpty(message)){
            Toast.makeText(activity,"请输入反馈内容",Toast.LENGTH_SHORT).show();
            return;
        }

        activity.showLoading();
        // files must not be null. The list is copied because reportFeedPic removes entries as it
        // goes, which would otherwise empty the caller's list.
        if(files.size()>0){
            List<File> fileList=new ArrayList<>();
            fileList.addAll(files);
            reportFeedPic(message,fileList,new ArrayList<String>(),phone);
        }else{
            reportFeedMessage(message,new ArrayList<String>(),phone);
        }

    }


    /**
     * list must hold at least one file, because list.get(0) is read at once; reportFeed guarantees
     * this. Each successful upload removes the head file and calls this method again with the same
     * ids list.
     */
    public  void reportFeedPic(final String message, final List<File>  list, final List<String> ids, final String phone){
        manger.putPic(new MyStringCallback(activity,false) {
            @Override
            public void onloadonSuccess(Response<String> response) {
                PutImagePojo res = JSON.parseObject(response.body(), PutImagePojo.class);
                if("200".equals(res.getCode())){
                    // Every id except the last gets a trailing comma. With three files whose ids
                    // come back as 7, 8 and 9, ids becomes ["7,", "8,", "9"], and
                    // reportFeedMessage joins that into "7,8,9".
                    if(list.size()>1){
                        ids.add(res.getRes().getId()+",");
                        list.remove(0);
                        reportFeedPic(message,list,ids,phone);
                    }else{
                        ids.add(res.getRes().getId());
                        reportFeedMessage(message,ids,phone);
                    }
                }else{
                    Toast.makeText(activity,""+res.getMsg(),Toast.LENGTH_SHORT).show();
                    try {
                        // A failed upload ends the whole submission: no further images are sent
                        // and the feedback text is never posted, so the indicator is hidden and
                        // onLoadFinish is called here.
                        activity.dismissLoading();
                        loadInterface.onLoadError(null);
                        loadInterface.onLoadFinish();
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Toast.makeText(activity,activity.getResources().getString(R.string.net_error),Toast.LENGTH_SHORT).show();
                try {
                    activity.dismissLoading();
                    loadInterface.onLoadError(null);
                    loadInterface.onLoadFinish();
                } catch (Exception e) {
                }
            }

            // Loading is not dismissed here because, on success, the chain continues with the next
            // upload or with the final request.
            @Override
            public void onFinish() {
                super.onFinish();
            }

        },activity,list.get(0));
    }


    public void reportFeedMessage(String message, List<String> list, String phone){
        // The ids are concatenated without adding separators, since each entry already carries its
        // comma; with no images the string is empty.
        StringBuffer sb=new StringBuffer();
        for(int i=0;i<list.size();i++){
            sb.append(list.get(i));
        }
        manger.putFeed(new MyStringCallback(activity,false) {
            @Override
            public void onloadonSuccess(Response<String> response) {
               // The toast is shown before the listener call, and the catch also absorbs a parse
               // failure or a null listener.
               try {
                   BasePojo basePojo = JSON.parseObject(response.body(), BasePojo.class);
                   if("200".equals(basePojo.getCode())){
                       Toast.makeText(activity,"感谢您的反馈",Toast.LENGTH_SHORT).show();
                       loadInterface.onLoadSurcess(basePojo);
                   }else{
                       Toast.makeText(activity,""+basePojo.getMsg(),Toast.LENGTH_SHORT).show();
                       loadInterface.onLoadError(basePojo.getMsg());
                   }
               }catch (Exception e){

               }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                try {
                    loadInterface.onLoadError(null);
                } catch (Exception e) {
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                try {
                    activity.dismissLoading();
                    loadInterface.onLoadFinish();
                } catch (Exception e) {
                }

            }

        },activity, message,sb.toString(),phone,getVersionName(activity));
    }

    /**
     * 获取当前版本名称
     * @param context
     * @return
     */
    public static String getVersionName(Context context){
        // Reads this package's versionName; any failure, such as the package not being found,
        // yields an empty string.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }
}
