/*
 * Lists one project's rows from the getnoapprovelist endpoint through MyApperovalAdapter, 20 per
 * page, with pull-down refresh and pull-up load-more. onViewCreated wires views, adapter and
 * listeners in that order and then loads page 1. The page field is shared by the listeners, the
 * request and its callback: refresh sets it to 1, load-more raises it, and a failure lowers it
 * again. Each response is checked against the page it was requested for before it touches the
 * list. A 1002 result with RESULT_OK restarts from page 1.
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
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.pelvitra.SmartSite.BasePack.Api;
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.BasePack.BaseFragment;
import com.pelvitra.SmartSite.MyPack.PojoPack.MyApprovalPojo;
import com.pelvitra.SmartSite.MyPack.View.Adapter.MyApperovalAdapter;
import com.pelvitra.SmartSite.MyViews.MyStringCallback;
import com.pelvitra.SmartSite.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyApprovalFragment extends BaseFragment {
    SmartRefreshLayout replace;
    RecyclerView recycler;
    View empty_view;
    /**
     * page is 1-based, always the page most recently requested, and kept at 1 or above by the
     * rollback in the callback.
     */
    int page=1;
    String projectid;
    @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {return LayoutInflater.from(getContext()).inflate(R.layout.fragment_onlyreplace,container,false);}
    /**
     * intoNet runs last because its callback needs the adapter and views that the earlier steps
     * create.
     */
    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {super.onViewCreated(view, savedInstanceState);intoView(view);intoDate();intoLisener(); intoNet();}
    private void intoView(View view) {replace=view.findViewById(R.id.replace);recycler=view.findViewById(R.id.recycler); empty_view=view.findViewById(R.id.empty_view);}
    MyApperovalAdapter adapter;
    private void intoDate() {
        // projectid is read once from the host Intent and sent with every page request.
        projectid=getActivity().getIntent().getStringExtra("projectid");
        replace.setRefreshHeader(new ClassicsHeader(getActivity()));
        replace.setRefreshFooter(new ClassicsFooter(getContext()));
        recycler.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        // The host activity is cast to BaseActivity for the adapter, so this fragment must sit in
        // a BaseActivity.
        adapter=new MyApperovalAdapter((BaseActivity) getActivity(),getActivity().getIntent().getStringExtra("userStatus"));
        recycler.setAdapter(adapter);
    }

    private void intoLisener() {
        replace.setOnRefreshListener(new OnRefreshListener() {
            // Resetting to 1 makes the next accepted response replace rather than extend the list.
            @Override public void onRefresh(@NonNull RefreshLayout refreshLayout) {page=1;intoNet();}});
        replace.setOnLoadMoreListener(new OnLoadMoreListener() {
            // page is raised before the request, e.g. from 1 to 2, so the request asks for the
            // next page.
            @Override public void onLoadMore(@NonNull RefreshLayout refreshLayout) {page++;intoNet();}});
    }

    private void intoNet() {
        Map<String,String> map=new HashMap<>();
        map.put("projectid",projectid); map.put("pageCount","20");map.put("pageNumber",""+page);
        // The page is captured at send time so that late replies can be recognised.
        final int reqPage=page;
        // Tagging with this fragment lets OkGo cancel the request by tag.
        OkGo.<String>post(Api.getnoapprovelist).tag(this).params(map).execute(new MyStringCallback((BaseActivity) getActivity(),false) {
            @Override public void onloadonSuccess(Response<String> response) {
                // If a refresh reset page to 1 while a page-4 request was pending, that reply has
                // reqPage 4 and is ignored, so stale rows never mix into the new list.
                if(reqPage!=page)return;
                MyApprovalPojo pojo= JSON.parseObject(response.body(),MyApprovalPojo.class);
                // A successful reply carries the string code "200". Any other code goes to the
                // rollback branch.
                if(pojo.getCode().equals("200")){
                    if(pojo.getRes()!=null &&pojo.getRes().size()>0){
                        // On page 1 the rows replace the adapter's content, and on later pages
                        // they are appended.
                        if(page==1)adapter.upDate(pojo.getRes());
                        else adapter.addDate(pojo.getRes());
                    }else{
                        // An empty first page clears the list so the placeholder can show. An
                        // empty later page changes nothing.
                        if(page==1)adapter.upDate(new ArrayList<>());
                    }
                }else {
                    // Rolling back means a failed page 2 returns page to 1, and the next pull-up
                    // asks for page 2 again.
                    if (page > 1) page--;
                    Toast.makeText(getContext(),""+pojo.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }
            @Override public void onError(Response<String> response) {
                // A network failure is rolled back the same way as a non-200 code, then a generic
                // error toast is shown.
                if (page > 1) page--;
                Toast.makeText(getContext(),getResources().getString(R.string.net_error),Toast.LENGTH_SHORT).show();
            }
            // This runs after success and error alike. It stops both the refresh and load-more
            // animations and shows the placeholder only when no rows remain.
            @Override public void onFinish() {
                super.onFinish();
                // Exceptions from these view calls are caught and ignored.
                try{
                    replace.finishRefresh(); replace.finishLoadMore();
                    empty_view.setVisibility(adapter.getItemCount()>0?View.GONE:View.VISIBLE);
                }catch (Exception e){}
            }
        });
    }


    /**
     * A reload from page 1 happens only for request code 1002 with RESULT_OK.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {super.onActivityResult(requestCode, resultCode, data);if(requestCode==1002&&resultCode== Activity.RESULT_OK){page=1;intoNet();}
    }
}
