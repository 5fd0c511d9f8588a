/*
 * Loads a project's processed warnings page by page into a RecyclerView and reports each load to a
 * LoadInterface. The type parameter is sent empty, so WarningMessageManger leaves it out, and
 * ctype is "2". upDate restarts from page one, addDate fetches the next page, and cleardatee
 * empties the list. Each request captures the page number it asked for and drops replies once the
 * counter has moved. A rejected reply or a network failure steps the counter back, so the same
 * page is asked for again next time.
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
import com.pelvitra.SmartSite.NewsMessagePack.Pojo.ProcessedMessageListPojo;
import com.pelvitra.SmartSite.NewsMessagePack.View.Adapter.ProcessedMessageListAdapter;
import com.pelvitra.SmartSite.R;

import java.util.ArrayList;

public class ProcessedMessageMessage {
    BaseActivity activity;
    WarningMessageManger messageManger;
    ProcessedMessageListAdapter adapter;
    LoadInterface loadInterface;
    /**
     * Last page requested; 0 means none yet, so the first addDate asks for page 1.
     */
    int page;

    public ProcessedMessageMessage(BaseActivity activity) {
        this.activity = activity;
        messageManger = new WarningMessageManger();
        page = 0;
    }

    public void setLoadInterface(LoadInterface loadInterface) {
        this.loadInterface = loadInterface;
    }

    public void loadAdapter(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        adapter = new ProcessedMessageListAdapter(activity, new ArrayList<>());
        recyclerView.setAdapter(adapter);
        adapter.setClickLisener(new RecyclerItemClickLisener() {
            @Override
            public void OnItemClickLisener(int type, Object data, Object view) {
                // Adapter items must be ResBean rows or this cast throws.
                ProcessedMessageListPojo.ResBean mrb = (ProcessedMessageListPojo.ResBean) data;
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
        // Reset so the next request is page 1 and replaces the list.
        page = 0;
        addDate(projectId);
    }

    /*公用添加数据*/
    public void addDate(String projectId) {
        // Advanced before sending, and stepped back if this request fails.
        page++;
        final int requestPage = page;
        messageManger.upWarningDate(new MyStringCallback(activity, true) {
            @Override
            public void onloadonSuccess(Response<String> response) {
                // A response for a page other than the current one is out of date.
                if (requestPage != page) return;
                ProcessedMessageListPojo bP = JSON.parseObject(response.body(), ProcessedMessageListPojo.class);
                if ("200".equals(bP.getCode())) {
                    if (adapter != null) {
                        // A null list empties the adapter on page 1 and leaves the shown rows
                        // alone on later pages.
                        if (bP.getRes()!=null) {
                            // page equals requestPage here because stale replies return earlier.
                            if (page == 1) {
                                adapter.update(bP.getRes());
                            } else {
                                adapter.addDate(bP.getRes());
                            }
                        } else if (page == 1) {
                            adapter.update(new ArrayList<>());
                        }
                    }
                    try {
                        loadInterface.onLoadSurcess(bP);
                    } catch (Exception e) {
                    }
                } else {
                    // A non-200 reply rolls the counter back; e.g. page 3 rejected gives 2, and
                    // the next addDate asks for 3 again.
                    page--;
                    try {
                        loadInterface.onLoadError(bP.getMsg());
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Only rolled back if no newer request has moved the counter since this one was
                // sent.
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
                // Runs after every outcome so the caller can stop its loading indicator; a missing
                // LoadInterface is ignored.
                try {
                    loadInterface.onLoadFinish();
                } catch (Exception e) {
                }
            }
        }, activity, projectId, "", "2", page + "");
    }

    /**
     * Empties the shown list; the exception is swallowed when loadAdapter has not run and there is
     * no adapter. The page counter is left unchanged.
     */
    public void cleardatee() {
        try{
            adapter.update(new ArrayList<>());
        }catch (Exception e){}
    }
}
