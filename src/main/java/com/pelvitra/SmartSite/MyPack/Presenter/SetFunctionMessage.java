/*
 * Backs the settings list, which holds a single cache-clearing row. Tapping it measures the
 * current cache size and shows a confirmation dialog quoting that size. Confirming runs
 * DataCleanManager's internal-cache, external-cache and files clean-ups, then
 * GlideCacheUtil.clearImageAllCache. The havehc field carries the size text between the click
 * handler and the dialog's confirm callback.
 */
package com.pelvitra.SmartSite.MyPack.Presenter;

import android.content.DialogInterface;
import android.widget.Toast;

import com.kongzue.dialog.v2.SelectDialog;
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.BasePack.BaseInterface.RecyclerItemClickLisener;
import com.pelvitra.SmartSite.MyPack.View.Adapter.SetFunctionAdapter;
import com.pelvitra.SmartSite.UtilsPack.DataCleanManager;
import com.pelvitra.SmartSite.UtilsPack.GlideCacheUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SetFunctionMessage implements RecyclerItemClickLisener {
    BaseActivity activity;
    SetFunctionAdapter adapter;
    public SetFunctionMessage(BaseActivity activity) {
        this.activity = activity;
        List<String> list=new ArrayList<>();
        list.add("清除缓存");
        adapter=new SetFunctionAdapter(activity,list);
        adapter.setClickLisener(this);

    }
    public  SetFunctionAdapter getAdapter() {
        return adapter;
    }

    /**
     * Holds the last measured cache size as text, or a fallback message when measuring fails; it
     * is reassigned on every click.
     */
    String havehc="";
    @Override
    public void OnItemClickLisener(int position, Object object, Object obj) {
        // Only position 0 does anything, which matches the one row added in the constructor.
        if(position==0){
            try {
                try {

                    // The size combines the directory at DataCleanManager.getDiskFilePath with
                    // GlideCacheUtil.getCacheSize; if measuring throws, the fallback text is used
                    // so the dialog still opens.
                    havehc = DataCleanManager.getCacheSize(activity, new File(DataCleanManager.getDiskFilePath(activity)), GlideCacheUtil.getCacheSize(activity));
                } catch (Exception e) {
                    havehc="获取失败";
                    e.printStackTrace();

                }
                SelectDialog.show(activity,
                        "即将清空缓存",
                        "当前缓存为"+havehc+",请问是否清空",
                        "确认",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // All four clean-ups share one try, so the first one that throws
                                // skips the rest and shows the failure toast instead.
                                try {
                                    DataCleanManager.cleanInternalCache(activity);
                                    DataCleanManager.cleanExternalCache(activity);
                                    DataCleanManager.cleanFiles(activity);
                                    GlideCacheUtil.clearImageAllCache(activity);
                                    GlideCacheUtil.getCacheSize(activity);
                                    try {
                                        // The size is measured again after clearing and stored in
                                        // havehc; a failure here is caught separately, so the
                                        // success toast is still shown.
                                        havehc = DataCleanManager.getCacheSize(activity, new File(DataCleanManager.getDiskFilePath(activity)), GlideCacheUtil.getCacheSize(activity));
                                    } catch (Exception e) {
                                        havehc="获取失败";
                                        e.printStackTrace();

                                    }
                                    Toast.makeText(activity,"清除成功",Toast.LENGTH_SHORT).show();

                                } catch (Exception e) {
                                    Toast.makeText(activity,"清除失败",Toast.LENGTH_SHORT).show();
                                }

                            }
                        },
                        "取消",
                        new DialogInterface.OnClickListener() {
                            // Cancelling clears nothing.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }
                );
            } catch (Exception e) {
            }

        }
    }
}
