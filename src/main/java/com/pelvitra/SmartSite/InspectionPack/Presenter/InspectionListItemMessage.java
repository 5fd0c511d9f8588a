/*
 * Builds an adapter from the given status and a manger from type and projectid, then routes every
 * list request through one MyStringCallback. A reply with code "200" fills the adapter, any other
 * code shows msg in a Toast, network errors show the net_error string, and onFinish closes both
 * refresh indicators and toggles the empty view by the adapter's row count. Callers construct it,
 * call build to attach the layout manager, adapter, header, footer and gesture listeners, then
 * call upDate for the first load.
 */
package com.pelvitra.SmartSite.InspectionPack.Presenter;

import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.InspectionPack.Model.InspectionListManger;
import com.pelvitra.SmartSite.InspectionPack.Pojo.InspectionListPojo;
import com.pelvitra.SmartSite.InspectionPack.View.Adapter.InspectionItemListAdapter;
import com.pelvitra.SmartSite.MyViews.MyStringCallback;
import com.pelvitra.SmartSite.R;

import java.util.ArrayList;

/**
 * Connects one task list and its pull-to-refresh layout to the manger. Refresh and load-more share
 * one callback: page 1 replaces the rows, later pages are appended.
 */
public class InspectionListItemMessage {
    BaseActivity context;
    RecyclerView rv;
    SmartRefreshLayout replace;
    View emptyView;
    InspectionItemListAdapter adapter;
    InspectionListManger manger;
    /**
     * Shared by refresh and load-more, so the replace-or-append choice is made from
     * manger.getCount() when the reply arrives, not from which gesture started the request.
     */
    MyStringCallback netCallback;

    public InspectionListItemMessage(BaseActivity context, RecyclerView rv, SmartRefreshLayout replace, String type, String projectid, String status, View emptyView) {
        this.context = context;
        this.rv = rv;
        this.replace = replace;
        this.emptyView = emptyView;
        adapter = new InspectionItemListAdapter(context, status);
        manger = new InspectionListManger(type, projectid);
        netCallback = new MyStringCallback(context, true) {
            @Override
            public void onloadonSuccess(Response<String> response) {
                InspectionListPojo pojo = JSON.parseObject(response.body(), InspectionListPojo.class);
                if ("200".equals(pojo.getCode())) {
                    // A null res or tasklist on page 1 clears the list with an empty one so old
                    // rows do not remain; on a later page the null is ignored and the rows stay.
                    if (pojo.getRes() != null && pojo.getRes().getTasklist() != null) {
                        if (manger.getCount() == 1) {
                            adapter.upDate(pojo.getRes().getTasklist());
                        } else {
                            adapter.addDate(pojo.getRes().getTasklist());
                        }
                    } else if (manger.getCount() == 1) {
                        adapter.upDate(new ArrayList<>());
                    }
                } else {
                    // A code other than "200" leaves the adapter untouched and only shows the
                    // server's msg.
                    Toast.makeText(context, pojo.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Toast.makeText(context, context.getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish follows both success and error, so both indicators are closed here
                // whichever one was active.
                replace.finishRefresh();
                replace.finishLoadMore();
                // Example: a refresh whose reply has an empty tasklist leaves 0 rows, so the empty
                // view becomes VISIBLE; a single row hides it.
                emptyView.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        };
    }

    /**
     * The refresh and load-more gestures do nothing until this has been called.
     */
    public void build() {
        rv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rv.setAdapter(adapter);
        ClassicsHeader header = new ClassicsHeader(context);
        header.setPrimaryColor(Color.parseColor("#F6F6F6"));
        replace.setRefreshHeader(header);
        replace.setRefreshFooter(new ClassicsFooter(context));
        replace.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                upDate();
            }
        });
        replace.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                addDate();
            }
        });
    }

    public void upDate() {
        // Hands the shared callback to the manger's reload; the callback then reads
        // manger.getCount(), so rows are replaced only if that count is 1 when the reply comes
        // back.
        manger.upListDate(netCallback, context);
    }

    public void addDate() {
        manger.addListDate(netCallback, context);
    }

    public InspectionItemListAdapter getAdapter() {
        return adapter;
    }
}
