/*
 * Drives a paged people picker. loadAdapter binds a vertical list whose item click hands the
 * chosen person back through setResult and closes the activity. addDate fetches one page through
 * the manager and then replaces or appends the adapter's rows. upDate and addDate share the page
 * counter: upDate resets it, and addDate increments it before each request. The filter stored by
 * searPeople goes with every request. setLoadInterface must be called before the first successful
 * response, because the success path calls it directly.
 */
package com.pelvitra.SmartSite.RectificationPack.Presenter;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.Response;
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.BasePack.BaseInterface.LoadInterface;
import com.pelvitra.SmartSite.BasePack.BaseInterface.RecyclerItemClickLisener;
import com.pelvitra.SmartSite.MyViews.MyStringCallback;
import com.pelvitra.SmartSite.R;
import com.pelvitra.SmartSite.RectificationPack.Model.FindRectificationPeopleManger;
import com.pelvitra.SmartSite.RectificationPack.View.Adapter.FindRectificationPeopleAdapter;
import com.pelvitra.SmartSite.RectificationPack.View.Pojo.FIndRectificationPeoplePojo;
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;

import java.util.ArrayList;

public class FindRectificationPeopleMessage implements RecyclerItemClickLisener {
    BaseActivity activity;
    FindRectificationPeopleManger manger;
    FindRectificationPeopleAdapter adapter;
    /**
     * Number of the last page requested. 0 means nothing has been requested yet, so the next
     * addDate sends page 1.
     */
    int page = 0;
    LoadInterface loadInterface;

    public FindRectificationPeopleMessage(BaseActivity activity) {
        this.activity = activity;
        manger = new FindRectificationPeopleManger();
    }

    public void loadAdapter(RecyclerView recyclerview) {
        adapter = new FindRectificationPeopleAdapter(activity, new ArrayList<>());
        adapter.setClickLisener(this);
        // This handler sends the picked row back. The row's fields go into fixed extra keys, and
        // the activity ends with RESULT_OK.
        adapter.setClickLisener(new RecyclerItemClickLisener() {
            @Override
            public void OnItemClickLisener(int position, Object item, Object otherItem) {
                if (item != null) {
                    try {
                        // The cast expects the adapter to pass ResBean rows. A row of another
                        // type, or any failure below, is swallowed and the picker stays open.
                        FIndRectificationPeoplePojo.ResBean resBean = (FIndRectificationPeoplePojo.ResBean) item;

                        Intent intent = new Intent();

                        intent.putExtra("name", resBean.getRealname());

                        intent.putExtra("head_url", MyTextUtils.getNotNullString(resBean.getHeadimgpath() + ""));
                        intent.putExtra("position", resBean.getRolename());
                        intent.putExtra("address", resBean.getPhone());
                        intent.putExtra("id", resBean.getUserid());
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    } catch (Exception e) {
                    }
                }
            }
        });
        recyclerview.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        recyclerview.setAdapter(adapter);
    }

    /**
     * Search filter sent as the last request parameter. It starts empty and keeps the value last
     * set by searPeople.
     */
    String name = "";

    /**
     * Only stores the filter and makes no request. The new filter takes effect on the next upDate
     * or addDate.
     */
    public void searPeople(String projectid, String name) {
        this.name = name;
    }

    /**
     * Going back to 0 makes addDate request page 1, and page 1 makes the success path replace the
     * rows rather than append to them.
     */
    public void upDate(String projectid) {
        page = 0;
        addDate(projectid);
    }

    /**
     * Increments before sending, so calls after upDate request pages 1, 2, 3 and so on, each sent
     * as a string.
     */
    public void addDate(String projectid) {
        page += 1;
        manger.getInspectionList(new MyStringCallback(activity, true) {
            @Override
            public void onloadonSuccess(Response<String> response) {
                FIndRectificationPeoplePojo pojo = JSON.parseObject(response.body(), FIndRectificationPeoplePojo.class);
                if ("200".equals(pojo.getCode())) {
                    loadInterface.onLoadSurcess(pojo);
                    // page is read when the response arrives, not when the request went out.
                    // Example: upDate followed by addDate gives page 2, so its rows are appended.
                    if (page == 1) {
                        adapter.upDate(pojo.getRes());
                    } else {
                        adapter.addDate(pojo.getRes());
                    }
                } else {
                    // The error and finish callbacks are wrapped because loadInterface may still
                    // be null.
                    try {
                        loadInterface.onLoadError(pojo.getMsg());
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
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
        }, activity, projectid, "" + page, name);
    }

    @Override
    public void OnItemClickLisener(int position, Object item, Object otherItem) {

    }

    public void setLoadInterface(LoadInterface loadInterface) {
        this.loadInterface = loadInterface;
    }
}
