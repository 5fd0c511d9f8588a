/*
 * Loads a paged quality-inspection list for a given type into a QualityInspectionListAdapter.
 * upDate starts over from page 1 and addDate fetches the next page. page holds the last page
 * requested, and generation marks which refresh a reply belongs to, so successful replies from an
 * older refresh are dropped. Errors and completion are reported to the LoadInterface.
 */
package com.pelvitra.SmartSite.InspectionPack.Presenter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.Response;
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.BasePack.BaseInterface.LoadInterface;
import com.pelvitra.SmartSite.BasePack.BaseInterface.RecyclerItemClickLisener;
import com.pelvitra.SmartSite.InspectionPack.Model.QualityInspectionManger;
import com.pelvitra.SmartSite.InspectionPack.Pojo.QualityInspectionPojo;
import com.pelvitra.SmartSite.InspectionPack.View.Adapter.QualityInspectionListAdapter;
import com.pelvitra.SmartSite.MyViews.MyStringCallback;
import com.pelvitra.SmartSite.R;

import java.util.ArrayList;

public class QualityInspectionMessage {
    QualityInspectionListAdapter adapter;
    QualityInspectionManger manger;
    BaseActivity activity;
    LoadInterface loadInterface;
    int page;
    int generation;

    public QualityInspectionMessage(BaseActivity activity) {
        this.activity = activity;
        manger = new QualityInspectionManger();
        page = 0;
    }

    public void loadAdapter(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        adapter = new QualityInspectionListAdapter(activity, new ArrayList<>());
        recyclerView.setAdapter(adapter);
        adapter.setClickLisener(new RecyclerItemClickLisener() {
            @Override
            public void OnItemClickLisener(int position, Object object, Object data) {
            }
        });
    }

    public void setLoadInterface(LoadInterface loadInterface) {
        this.loadInterface = loadInterface;
    }

    public void upDate(String type) {
        // Resetting page and bumping generation before addDate makes this request page 1, and
        // successful replies still pending from the earlier generation are then ignored.
        page = 0;
        generation++;
        addDate(type);
    }

    public void addDate(String type) {
        page++;
        // Page and generation are captured because the fields can change before the reply arrives;
        // page 1 replaces the rows and later pages append to them.
        final int requestPage = page;
        final int requestGeneration = generation;
        // The request is sent only once loadAdapter has created the adapter, but page has already
        // advanced either way.
        if (adapter != null) {
            manger.getInspectionList(new MyStringCallback(activity, true) {
                @Override
                public void onloadonSuccess(Response<String> response) {
                    if (requestGeneration != generation) {
                        return;
                    }
                    QualityInspectionPojo pojo = JSON.parseObject(response.body(), QualityInspectionPojo.class);
                    if ("200".equals(pojo.getCode())) {
                        if (pojo.getRes() != null) {
                            if (requestPage == 1) {
                                adapter.update(pojo.getRes());
                            } else {
                                adapter.addDate(pojo.getRes());
                            }
                        } else {
                            // A null result on page 1 clears the list; on a later page it leaves
                            // the rows unchanged.
                            if (requestPage == 1) {
                                adapter.update(new ArrayList<>());
                            }
                        }
                    } else {
                        loadInterface.onLoadError(pojo.getMsg());
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    // The failed page is rolled back only if no later request has moved the
                    // counter. Example: page 3 fails while page is still 3, so page becomes 2 and
                    // the next addDate asks for page 3 again.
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
            }, activity, type, page + "");
        }
    }

    /**
     * Empties the adapter's rows; loadAdapter must have run first.
     */
    public void cleardatee(){
        adapter.update(new ArrayList<>());
    }
}
