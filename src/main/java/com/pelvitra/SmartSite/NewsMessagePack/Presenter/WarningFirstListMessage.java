/*
 * Loads a paged list of warnings for one project into a RecyclerView, and a tap on an entry starts
 * an intent that carries that entry's id. loadAdapter must run before replies arrive, or their
 * items are not shown. setLoadInterface supplies the listener that is told of each outcome. upDate
 * restarts from page 1 and addDate fetches the next page. Both share the page counter, which the
 * callbacks use to choose between replacing and appending and to discard late replies.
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

public class WarningFirstListMessage  {
    BaseActivity activity;
    WarningListAdapter adapter;
    WarningMessageManger messageManger;
    /**
     * Number of the last page requested, where 0 means none yet. It is raised before each request
     * and lowered again when that request fails.
     */
    int page = 0;
    LoadInterface loadInterface;

    public WarningFirstListMessage(BaseActivity activity) {
        this.activity = activity;
        page = 0;
        messageManger = new WarningMessageManger();
    }

    public void loadAdapter(RecyclerView mRecyclerView) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        List<WarningListpojo.ResBean> list = new ArrayList<>();
        adapter = new WarningListAdapter(activity, list, "1");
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

    public void setLoadInterface(LoadInterface loadInterface) {
        this.loadInterface = loadInterface;
    }

    public void upDate(String project) {
        page = 0;
        addDate(project);
    }

    /**
     * Increments page before the request is built, so the page sent is the new value: after
     * upDate, page goes from 0 to 1 and page 1 is requested.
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
                        // Page 1 replaces the adapter's items, so a refresh clears older pages;
                        // any later page is appended.
                        if (page == 1) {
                            adapter.update(pojo.getRes());
                        } else {
                            adapter.addDate(pojo.getRes());
                        }
                    }
                    // Listener exceptions are swallowed here and in the other callbacks, including
                    // when setLoadInterface was never called.
                    try {
                        loadInterface.onLoadSurcess(pojo);
                    } catch (Exception e) {

                    }
                } else {
                    // Rolling page back makes the next addDate ask for the same page again. For
                    // example, a failed page 3 leaves page at 2, so the retry requests page 3.
                    page--;
                    try {
                        loadInterface.onLoadError(pojo.getMsg());
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Rolled back only if no newer upDate or addDate has moved page since, so a late
                // error cannot undo a newer request's number.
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
        }, activity, project, "1", "1", page + "");
    }


}
