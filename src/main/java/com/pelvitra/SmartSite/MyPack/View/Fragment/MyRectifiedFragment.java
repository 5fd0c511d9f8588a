/*
 * Shows a paged, pull-to-refresh list for one project by posting to Api.getnorectificationlist and
 * passing the results to MyRectifiedAdapter. onViewCreated binds the views, reads projectid and
 * userStatus from the host activity's intent, wires the refresh and load-more listeners, then
 * fetches page 1. All of these steps share the page field. Refresh and an OK activity result reset
 * it to 1, load-more advances it, and a rejected or failed request steps it back. The success
 * callback compares the page its request was sent for with the current page, so a late reply
 * cannot overwrite newer rows.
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
import com.pelvitra.SmartSite.MyPack.PojoPack.MyRectifiedPojo;
import com.pelvitra.SmartSite.MyPack.View.Adapter.MyRectifiedAdapter;
import com.pelvitra.SmartSite.MyViews.MyStringCallback;
import com.pelvitra.SmartSite.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyRectifiedFragment extends BaseFragment {

    String projectid;
    String userStatus;

    SmartRefreshLayout replace;
    RecyclerView recycler;
    MyRectifiedAdapter adapter;
    View empty_view;

    /**
     * One-based page number sent as pageNumber. The listeners, the request builder and its
     * callbacks all read and write it.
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
        intoNet();
    }

    private void intoView(View view) {
        replace = view.findViewById(R.id.replace);
        recycler = view.findViewById(R.id.recycler);
        empty_view = view.findViewById(R.id.empty_view);
    }

    private void intoDate() {
        // Both values come from the host activity's intent. getStringExtra returns null for a
        // missing extra, so the field is then null and is sent as such.
        projectid = getActivity().getIntent().getStringExtra("projectid");
        userStatus = getActivity().getIntent().getStringExtra("userStatus");

        replace.setRefreshHeader(new ClassicsHeader(getActivity()));
        replace.setRefreshFooter(new ClassicsFooter(getContext()));

        recycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // The cast needs the host activity to be a BaseActivity, otherwise a ClassCastException is
        // thrown here.
        adapter = new MyRectifiedAdapter((BaseActivity) getActivity(), userStatus);
        recycler.setAdapter(adapter);
    }

    private void intoLisener() {
        replace.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh starts again from the first page, so its reply replaces the adapter
                // contents instead of being appended.
                page = 1;
                intoNet();
            }
        });
        replace.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request is built. For example, after pages 1 and
                // 2 are shown, page becomes 3 and pageNumber "3" is posted.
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
        // Holds the page this request was built for. If a load-more sets page to 3 and a refresh
        // then resets it to 1, the late page-3 reply no longer matches and is dropped.
        final int requestPage = page;

        OkGo.<String>post(Api.getnorectificationlist)
                .tag(this)
                .params(map)
                .execute(new MyStringCallback((BaseActivity) getActivity(), false) {
                    @Override
                    public void onloadonSuccess(Response<String> response) {
                        // A response for a page other than the current one is out of date.
                        if (requestPage != page) return;
                        // Only the string code "200" counts as success, and any other code shows
                        // the server's msg.
                        MyRectifiedPojo myNoModPojo = JSON.parseObject(response.body(), MyRectifiedPojo.class);

                        if (myNoModPojo.getCode().equals("200")) {

                            if (myNoModPojo.getRes() != null && myNoModPojo.getRes().size() > 0) {

                                // Page 1 replaces the list and later pages append, so a refresh
                                // never stacks new rows on top of old ones.
                                if (page == 1) {
                                    adapter.upDate(myNoModPojo.getRes());
                                } else {
                                    adapter.addDate(myNoModPojo.getRes());
                                }

                            } else {

                                // An empty first page clears the list. An empty later page leaves
                                // the shown rows as they are and keeps the advanced page number.
                                if (page == 1) {
                                    adapter.upDate(new ArrayList<>());
                                }
                            }

                        } else {
                            // Steps back after a rejected load-more, so the next load-more asks
                            // for the same page again. For example, page 3 is rejected, page
                            // returns to 2, and the next load-more asks for 3 again. The page
                            // never drops below 1.
                            if (page > 1) page--;
                            Toast.makeText(getContext(), "" + myNoModPojo.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The same step back is applied on a network error, followed by the app's
                        // net_error text.
                        if (page > 1) page--;
                        Toast.makeText(getContext(), getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();

                        // Both indicators stop whichever gesture started the request. The empty
                        // view shows exactly when the adapter holds no rows, and any exception
                        // from these view calls is swallowed.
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
