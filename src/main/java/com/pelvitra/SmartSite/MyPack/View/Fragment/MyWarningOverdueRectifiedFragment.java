/*
 * Shows a pull-to-refresh, paged list of warning records for the project named in the host
 * activity's intent, fetched 20 at a time from one of two endpoints chosen by role type. Setup
 * runs in onViewCreated: bind views, read the intent extras and attach the adapter, register the
 * refresh and load-more listeners, then request page 1. The shared page field drives each request;
 * a response for page 1 replaces the adapter's items and later pages are appended. Responses whose
 * page no longer matches the field are dropped. Failures roll the page back, and every request
 * ends by stopping the refresh animations and toggling the empty view.
 */
package com.pelvitra.SmartSite.MyPack.View.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.pelvitra.SmartSite.BasePack.Api;
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.BasePack.BaseFragment;
import com.pelvitra.SmartSite.MyPack.PojoPack.MyWarningOverdueRectificationPojo;
import com.pelvitra.SmartSite.MyPack.View.Adapter.MyWarningOverdueRectifiedAdapter;
import com.pelvitra.SmartSite.MyViews.MyStringCallback;
import com.pelvitra.SmartSite.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyWarningOverdueRectifiedFragment extends BaseFragment {
    /**
     * Hosts both the refresh header and the load-more footer; its refresh and load-more listeners
     * are the only triggers besides the initial load and the activity result.
     */
    SmartRefreshLayout replace;
    RecyclerView recycler;
    View empty_view;
    MyWarningOverdueRectifiedAdapter adapter;
    String projectid;
    /**
     * Page number of the most recent request, starting at 1; incremented by load-more and reset to
     * 1 by refresh.
     */
    int page = 1;
    String roleType;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_onlyreplace, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        intoView(view);
        intoDate();
        intoLisener();
        // Resets the page before the first load so the response replaces rather than appends.
        page = 1;
        intoNet();
    }

    private void intoView(View view) {
        replace = view.findViewById(R.id.replace);
        recycler = view.findViewById(R.id.recycler);
        empty_view = view.findViewById(R.id.empty_view);
    }

    private void intoDate() {
        // Both extras are read from the host activity's intent; a missing extra yields null, which
        // is then sent as the projectid parameter.
        projectid = getActivity().getIntent().getStringExtra("projectid");
        roleType = getActivity().getIntent().getStringExtra("roletype");

        replace.setRefreshHeader(new ClassicsHeader(getActivity()));
        replace.setRefreshFooter(new ClassicsFooter(getContext()));
        recycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // The host activity must be a BaseActivity, or this cast throws; the same cast is made for
        // every request callback.
        adapter = new MyWarningOverdueRectifiedAdapter((BaseActivity) getActivity(), getActivity().getIntent().getStringExtra("userStatus"));
        recycler.setAdapter(adapter);
    }

    private void intoLisener() {
        replace.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                intoNet();
            }
        });
        replace.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                intoNet();
            }
        });
    }

    /**
     * Loads the current page; role type "2" uses the overdue list, others the general list.
     */
    private void intoNet() {
        Map<String, String> params = new HashMap<>();
        params.put("projectid", projectid);
        params.put("pageCount", "20");
        params.put("pageNumber", page + "");
        // Captures the page this request was sent for. If the user refreshes while a load-more is
        // pending, page becomes 1 and the older response is discarded at the first check in the
        // callback.
        final int reqPage = page;
        OkGo.<String>post("2".equals(roleType) ? Api.getreovertimelist : Api.getgenerallist).tag(this)
                .params(params)
                .execute(new MyStringCallback((BaseActivity) getActivity(), false) {
                    @Override
                    public void onloadonSuccess(Response<String> response) {
                        // Stale response: a newer request has already changed the page, so its
                        // result would land in the wrong place.
                        if (reqPage != page) return;
                        MyWarningOverdueRectificationPojo pojo = JSON.parseObject(response.body(), MyWarningOverdueRectificationPojo.class);
                        if (pojo.getCode().equals("200")) {
                            if (pojo.getRes() != null && pojo.getRes().size() > 0) {
                                if (page == 1) {
                                    adapter.upDate(pojo.getRes());
                                } else {
                                    adapter.addDate(pojo.getRes());
                                }
                            } else {
                                // An empty first page clears the list; an empty later page leaves
                                // both the list and the page number unchanged.
                                if (page == 1) {
                                    adapter.upDate(new ArrayList<>());
                                }
                            }
                        } else {
                            // Undoes the load-more increment so the next load-more asks for the
                            // same page again, e.g. a failed page 3 sets page back to 2.
                            if (page > 1) page--;
                            Toast.makeText(getContext(), pojo.getMsg() + "", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Rolls back only if this was the latest request and a later page; e.g. a
                        // failed page 2 sets page to 1, so the next load-more retries 2.
                        if (reqPage == page && page > 1) page--;
                        Toast.makeText(getContext(), getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        try {
                            replace.finishRefresh();
                            replace.finishLoadMore();
                            // Shows the empty view exactly when the adapter holds no items, after
                            // either success or failure.
                            empty_view.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                        } catch (Exception e) {
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1002 with RESULT_OK reloads from page 1 so edits made in the launched
        // screen appear.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            page = 1;
            intoNet();
        }
    }
}
