/*
 * Loads a project's warning list page by page into a RecyclerView and reports each load to a
 * LoadInterface. Requests go through WarningMessageManger with type "3" and ctype "1". upDate
 * restarts from page one, and addDate fetches the next page. One page counter is shared by all
 * requests: each request captures its own page number, replies for another page are dropped, and a
 * network failure steps the counter back. Rows appear only once loadAdapter has set an adapter;
 * tapping a row sends its id in an intent.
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
import com.pelvitra.SmartSite.NewsMessagePack.Pojo.MyAllTaskPojo;
import com.pelvitra.SmartSite.NewsMessagePack.View.Adapter.MyAllTaskAdapter;
import com.pelvitra.SmartSite.R;

import java.util.ArrayList;

public class MyAllTaskMessage {
    BaseActivity activity;
    WarningMessageManger messageManger;
    MyAllTaskAdapter adapter;
    LoadInterface loadInterface;
    /**
     * Last page requested; 0 means nothing has been asked for, so the next addDate requests page
     * 1.
     */
    int page;

    public MyAllTaskMessage(BaseActivity activity) {
        this.activity = activity;
        messageManger = new WarningMessageManger();
        page = 0;
    }

    public void setLoadInterface(LoadInterface loadInterface) {
        this.loadInterface = loadInterface;
    }

    public void loadAdapter(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        adapter = new MyAllTaskAdapter(activity, new ArrayList<>());
        recyclerView.setAdapter(adapter);
        adapter.setClickLisener(new RecyclerItemClickLisener() {
            @Override
            public void OnItemClickLisener(int type, Object data, Object view) {
                // Adapter items must be ResBean rows or this cast throws.
                MyAllTaskPojo.ResBean mrb = (MyAllTaskPojo.ResBean) data;
                Intent intent = new Intent();
                intent.putExtra("id", mrb.getId());
                // The intent names no screen, so it is started only if something handles it.
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(intent);
                }
            }
        });
    }


    /*公用刷新数据*/
    public void upDate(String projectId) {
        // Back to zero so addDate asks for page 1 and its rows replace the list.
        page = 0;
        addDate(projectId);
    }

    /*公用添加数据*/
    public void addDate(String projectId) {
        // Incremented before the request is sent. A page that fails with a network error is stepped
        // back so the next call requests it again.
        page++;
        final int requestPage = page;
        // page + "" is read after the increment, so the server is asked for requestPage.
        messageManger.upWarningDate(new MyStringCallback(activity, true) {
            @Override
            public void onloadonSuccess(Response<String> response) {
                // A response for a page other than the current one is out of date.
                if (requestPage != page) return;
                MyAllTaskPojo bP = JSON.parseObject(response.body(), MyAllTaskPojo.class);
                // The code is compared as a string; any other code goes to onLoadError with the
                // server message, and the counter is not stepped back.
                if ("200".equals(bP.getCode())) {
                    if (adapter != null) {
                        // The page captured when the request was sent decides whether the rows
                        // replace or append.
                        if (requestPage == 1) {
                            adapter.update(bP.getRes());
                        } else {
                            adapter.addDate(bP.getRes());
                        }
                    }
                    // Wrapped so a missing LoadInterface or a throwing handler does not break the
                    // callback.
                    try {
                        loadInterface.onLoadSurcess(bP);
                    } catch (Exception e) {
                    }
                } else {
                    try {
                        loadInterface.onLoadError(bP.getMsg());
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Stepped back only if no newer request has moved the counter; e.g. page 2 fails
                // while page is 2, page becomes 1, and the next addDate asks for 2 again.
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
                    // Called after success or failure, so the caller can end its refresh or
                    // load-more state.
                    loadInterface.onLoadFinish();
                } catch (Exception e) {
                }
            }
        }, activity, projectId, "3", "1", page + "");
    }

}
