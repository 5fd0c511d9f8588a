/*
 * Drives the monitor grid. loadAdater must run first to attach a MonitorListAdapter in a
 * three-column grid; after that, update or addDate request a page through MonitorListManger. A
 * response with code "200" replaces the adapter's items, while other codes, network errors and
 * completion go to the optional LoadInterface. The page counter is state shared between successive
 * calls and their async callbacks.
 */
package com.pelvitra.SmartSite.MonitorPack.Presenter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.Response;
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.BasePack.BaseInterface.LoadInterface;
import com.pelvitra.SmartSite.MonitorPack.Model.MonitorListManger;
import com.pelvitra.SmartSite.MonitorPack.Pojo.MonitorListPojo;
import com.pelvitra.SmartSite.MonitorPack.View.Adapter.MonitorListAdapter;
import com.pelvitra.SmartSite.MyViews.MyStringCallback;
import com.pelvitra.SmartSite.R;

import java.util.ArrayList;

public class MonitorListMessage {

    MonitorListManger manger;
    BaseActivity activity;
    LoadInterface loadInterface;
    MonitorListAdapter adapter;
    /**
     * Last page requested; 0 means none yet, so the first request sends page 1.
     */
    int page=0;
    public MonitorListMessage(BaseActivity activity){
        this.activity=activity;
        manger=new MonitorListManger();
        page=0;
    }
    public void loadAdater(RecyclerView recyclerView){
        adapter=new MonitorListAdapter(activity,new ArrayList<>());
        recyclerView.setAdapter(adapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
    }
    public void setLoadInterface(LoadInterface loadInterface){
        this.loadInterface=loadInterface;
    }

    /**
     * Resets to 0 so the following addDate sends page 1.
     */
    public void update(String projectid){
        page=0;
        addDate(projectid);
    }
    /**
     * Requires loadAdater to have run first, or adapter is still null when the success callback
     * calls upDate.
     */
    public void addDate(String projectid){
        page++;
        // Captures the page this request sent, so the error handler can tell whether a later call
        // has already moved the counter.
        final int requestPage = page;
        manger.getappprojectnvrinfolist(new MyStringCallback(activity,true){
            @Override
            public void onloadonSuccess(Response<String> response) {
                MonitorListPojo appAdObject = JSON.parseObject(response.body(), MonitorListPojo.class);
                if ("200".equals(appAdObject.getCode())){
                    // upDate clears and refills the adapter's list, so each page's items replace
                    // what was shown rather than adding to it.
                    adapter.upDate(appAdObject.getRes());
                }else{
                    // The empty catch ignores a loadInterface that was never set, and any
                    // exception the listener throws; the two blocks below do the same.
                    try {
                        loadInterface.onLoadError(appAdObject.getMsg());
                    }catch (Exception e){}
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Rolls back only if no newer request has run. Example: page 2 fails while page is
                // still 2, so page drops to 1 and the next addDate asks for page 2 again; if
                // another call has already raised page to 3, it stays 3.
                if (page == requestPage) {
                    page--;
                }
                try {
                    loadInterface.onLoadError(activity.getResources().getString(R.string.net_error));
                }catch (Exception e){}
            }

            @Override
            public void onFinish() {
                super.onFinish();
                try {
                    loadInterface.onLoadFinish();
                }catch (Exception e){}
            }
        },activity,projectid,""+page);
    }
}
