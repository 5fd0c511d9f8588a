/*
 * Loads a paged warning list for one project, sending "2" where the first-level list sends "1",
 * and starts an intent with an entry's id on tap. upDate and addDate share the page counter with
 * their callbacks, which use it to choose between replacing and appending and to drop stale
 * replies. timeChanger works on items already loaded. It shifts each item's outleavetime, removes
 * those that reach zero or below, and tells the caller whether any remain.
 */
package com.pelvitra.SmartSite.NewsMessagePack.Presenter;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.Response;
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.BasePack.BaseInterface.LoadInterface;
import com.pelvitra.SmartSite.BasePack.BaseInterface.RecyclerItemClickLisener;
import com.pelvitra.SmartSite.MyViews.MyStringCallback;
import com.pelvitra.SmartSite.NewsMessagePack.Model.WarningMessageManger;
import com.pelvitra.SmartSite.NewsMessagePack.Pojo.WarningListpojo;
import com.pelvitra.SmartSite.NewsMessagePack.View.Adapter.WarningListAdapter;
import com.pelvitra.SmartSite.R;

import java.util.ArrayList;
import java.util.List;

public class WarningTwoListMessage {
    BaseActivity activity;
    WarningListAdapter adapter;
    WarningMessageManger messageManger;
    /**
     * Last page requested, 0 before the first request. It is raised before each request and
     * lowered after a network error for that same page.
     */
    int page = 0;
    LoadInterface loadInterface;

    public WarningTwoListMessage(BaseActivity activity) {
        this.activity = activity;
        messageManger = new WarningMessageManger();
        page = 0;
    }

    public void setLoadInterface(LoadInterface loadInterface) {
        this.loadInterface = loadInterface;
    }

    public void loadAdapter(RecyclerView mRecyclerView) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        List<WarningListpojo.ResBean> list = new ArrayList<>();
        // The adapter starts empty, so until the first reply arrives timeChanger finds no items
        // and returns false.
        adapter = new WarningListAdapter(activity, list, "2");
        mRecyclerView.setAdapter(adapter);
        adapter.setClickLisener(new RecyclerItemClickLisener() {
            @Override
            public void OnItemClickLisener(int postion, Object T, Object TT) {
                WarningListpojo.ResBean resBean = (WarningListpojo.ResBean) T;
                Intent intent = new Intent();
                intent.putExtra("id", resBean.getId());
                // The intent names no screen, so it is started only if something handles it.
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(intent);
                }
            }
        });
    }

    public void upDate(String project) {
        page = 0;
        addDate(project);
    }

    /**
     * The page value is read after the increment, so the first call after upDate requests page 1.
     */
    public void addDate(String project) {
        page++;
        final int requestPage = page;
        messageManger.upWarningDate(new MyStringCallback(activity, true) {
            @Override
            public void onloadonSuccess(Response<String> response) {
                // A response for a page other than the current one is out of date.
                if (requestPage != page) return;
                WarningListpojo pojo = JSON.parseObject(response.body(), WarningListpojo.class);
                if ("200".equals(pojo.getCode())) {
                    if (adapter != null) {
                        // Page 1 replaces everything shown; later pages are appended to it.
                        if (page == 1) {
                            adapter.update(pojo.getRes());
                        } else {
                            adapter.addDate(pojo.getRes());
                        }
                    }
                    try {
                        loadInterface.onLoadSurcess(pojo);
                    } catch (Exception e) {

                    }
                } else {
                    try {
                        loadInterface.onLoadError(pojo.getMsg());
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // The counter is rolled back only when no newer request has moved it, so the next
                // addDate repeats the failed page.
                if (page == requestPage) {
                    page--;
                }
                try {
                    loadInterface.onLoadError(activity.getResources().getString(R.string.net_error));
                } catch (Exception e) {

                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                try {
                    loadInterface.onLoadFinish();
                } catch (Exception e) {

                }
            }
        }, activity, project, "2", "1", page + "");

    }

    /**
     * Each item's outleavetime changes by (id - is) * 1000. With outleavetime 5000, is 3 and id 1,
     * the new value is 3000 and the item stays; with is 6 and id 1 it is 0 and the item is
     * removed. Returns false when there is no adapter or no item to start with, or when every item
     * was removed.
     */
    public boolean timeChanger(int is, int id) {
        if (adapter != null && adapter.getList() != null && adapter.getList().size() > 0) {
            List<WarningListpojo.ResBean> listitem = adapter.getList();
            for (int i = 0; i < listitem.size(); i++) {
                WarningListpojo.ResBean one = listitem.get(i);
                int time = one.getOutleavetime() - is * 1000 + id * 1000;
                if (time > 0) {
                    one.setOutleavetime(time);
                } else {
                    // Removing an item shifts the next one into index i, so i is stepped back so
                    // that item is checked rather than skipped.
                    listitem.remove(i);
                    i--;
                }

            }
            try {
                // A failure inside loadDate is ignored, so the method still returns a result based
                // on getItemCount.
                adapter.loadDate();
            } catch (Exception e) {

            }
            if (adapter.getItemCount() > 0) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
