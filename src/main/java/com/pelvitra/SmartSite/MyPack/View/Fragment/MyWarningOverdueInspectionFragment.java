/*
 * Shows a paged, pull-to-refresh list from Api.getovertimelist, posting projectid, pageCount 20
 * and pageNumber, and renders it with MyWarningOverdueInspectionAdapter. It sits at index 0 of the
 * pager in MyWarningOverdueFragment. It reads projectid and userStatus from the host activity's
 * intent and maps userStatus to a type code for the adapter. Refresh and an OK activity result
 * reset the shared page field to 1, load-more advances it, and a failure of the current request
 * steps it back.
 */
package com.pelvitra.SmartSite.MyPack.View.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.pelvitra.SmartSite.BasePack.Api;
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.BasePack.BaseFragment;
import com.pelvitra.SmartSite.MyPack.PojoPack.MyWarningOverdueInspectionPojo;
import com.pelvitra.SmartSite.MyPack.View.Adapter.MyWarningOverdueInspectionAdapter;
import com.pelvitra.SmartSite.MyViews.MyStringCallback;
import com.pelvitra.SmartSite.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyWarningOverdueInspectionFragment extends BaseFragment {

    String projectid;

    SmartRefreshLayout replace;
    RecyclerView recycler;
    MyWarningOverdueInspectionAdapter adapter;
    View empty_view;

    /**
     * One-based page number shared by the listeners, the request builder and the callbacks.
     */
    int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_onlyreplace, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        intoView(view);
        intoDate();
        intoLisener();
        // Reset before the first load, so a recreated view starts at page 1 even if the field
        // still holds a later value from an earlier view.
        page = 1;
        intoNet();
    }

    private void intoView(View view) {
        replace = view.findViewById(R.id.replace);
        recycler = view.findViewById(R.id.recycler);
        empty_view = view.findViewById(R.id.empty_view);
    }

    void intoDate() {
        projectid = getActivity().getIntent().getStringExtra("projectid");

        replace.setRefreshHeader(new ClassicsHeader(getActivity()));
        replace.setRefreshFooter(new ClassicsFooter(getContext()));

        recycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // Stays "1" for any userStatus other than "1", "2" or "3".
        String f_type = "1";
        // The userStatus extra must be present, because a switch on a null String throws
        // NullPointerException. The mapping keeps "1" as "1", turns "2" into "3" and turns "3"
        // into "2".
        switch (getActivity().getIntent().getStringExtra("userStatus")){
            case "1":
                f_type = "1";
                break;
            case "2":
                f_type = "3";
                break;
            case "3":
                f_type = "2";
                break;
        }
        // The cast requires the host activity to be a BaseActivity.
        adapter = new MyWarningOverdueInspectionAdapter((BaseActivity) getActivity(), f_type);
        recycler.setAdapter(adapter);
    }

    private void intoLisener() {
        replace.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts at page 1, so its reply replaces the shown rows.
                page = 1;
                intoNet();
            }
        });
        replace.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request is built. For example, page 2 becomes 3
                // and pageNumber "3" is posted.
                page = page + 1;
                intoNet();
            }
        });
    }

    private void intoNet() {
        Map<String, String> map = new HashMap<>();
        map.put("projectid", projectid);
        map.put("pageCount", "20");
        map.put("pageNumber", page + "");
        // Records which page this request asked for, so a callback can tell whether a refresh or
        // another load-more has since changed page.
        final int reqPage = page;

        OkGo.<String>post(Api.getovertimelist)
                .tag(this)
                .params(map)
                .execute(new MyStringCallback((BaseActivity) getActivity(), false) {
                    @Override
                    public void onloadonSuccess(Response<String> response) {
                        // A reply for a page that is no longer current is ignored. For example, a
                        // page-3 reply that arrives after a refresh reset page to 1 changes
                        // nothing.
                        if (reqPage != page) return;
                        MyWarningOverdueInspectionPojo myWarningOverduePojo = JSON.parseObject(response.body(), MyWarningOverdueInspectionPojo.class);

                        if (myWarningOverduePojo.getCode().equals("200")) {

                            if (myWarningOverduePojo.getRes() != null && myWarningOverduePojo.getRes().size() > 0) {

                                // The first page replaces the adapter data and later pages append
                                // to it.
                                if (page == 1) {
                                    adapter.upDate(myWarningOverduePojo.getRes());
                                } else {
                                    adapter.addDate(myWarningOverduePojo.getRes());
                                }

                            } else {

                                // An empty first page clears the list. An empty later page keeps
                                // the existing rows and the advanced page number.
                                if (page == 1) {
                                    adapter.upDate(new ArrayList<>());
                                }
                            }

                        } else {
                            // A rejected load-more steps the page back, so the next load-more
                            // requests the same page again. The page never goes below 1.
                            if (page > 1) page--;
                            Toast.makeText(getContext(), "" + myWarningOverduePojo.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Steps back only while the failed request is still current, so a stale
                        // failure cannot undo a newer page change. For example, if page 3 fails
                        // while still current, page returns to 2.
                        if (reqPage == page && page > 1) page--;
                        Toast.makeText(getContext(), getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();

                        // Both indicators are stopped. The empty view shows only when the adapter
                        // has no rows, and any exception from these view calls is swallowed.
                        try {
                            //刷新结束
                            replace.finishRefresh();
                            replace.finishLoadMore();

                            //显示隐藏空布局
                            empty_view.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                        } catch (Exception e) {

                        }

                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result for request code 1002 reloads the list from page 1.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            page = 1;
            intoNet();
        }
    }
}
