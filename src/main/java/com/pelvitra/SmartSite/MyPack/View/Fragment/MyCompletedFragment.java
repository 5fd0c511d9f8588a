/*
 * Shows one project's rows from the getnofinishlist endpoint through MyCompletedAdapter, in pages
 * of 20 with pull-down refresh and pull-up load-more. Setup finds the views, installs header and
 * footer, and builds the adapter with a type derived from the host's "userStatus" extra. It then
 * loads page 1. The page field is shared between the listeners, which reset or raise it, and the
 * callback, which discards replies for outdated pages and lowers page after a failure. A 1002
 * result with RESULT_OK reloads from page 1.
 */
package com.pelvitra.SmartSite.MyPack.View.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.pelvitra.SmartSite.MyPack.PojoPack.MyCompletedPojo;
import com.pelvitra.SmartSite.MyPack.View.Adapter.MyCompletedAdapter;
import com.pelvitra.SmartSite.MyViews.MyStringCallback;
import com.pelvitra.SmartSite.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyCompletedFragment extends BaseFragment {
    SmartRefreshLayout replace;
    RecyclerView recycler;
    View empty_view;
    /**
     * page starts at 1 and is the page last requested. It is lowered again after a failed request,
     * but never below 1.
     */
    String projectid;int page=1;
    @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {return LayoutInflater.from(getContext()).inflate(R.layout.fragment_onlyreplace,container,false);}
    /**
     * The views are found first, then configured, then given listeners, and only then is the first
     * request sent.
     */
    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {super.onViewCreated(view, savedInstanceState);intoView(view); intoDate();intoLisener();intoNet();}
    private void intoView(View view) {replace=view.findViewById(R.id.replace);recycler=view.findViewById(R.id.recycler); empty_view=view.findViewById(R.id.empty_view);}
    MyCompletedAdapter adapter;
    private void intoDate() {
        // projectid is read once here and reused by every request.
        projectid=getActivity().getIntent().getStringExtra("projectid");
        replace.setRefreshHeader(new ClassicsHeader(getActivity()));
        replace.setRefreshFooter(new ClassicsFooter(getActivity()));
        recycler.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        // map the user status to the adapter's type
        String type;
        // The mapping swaps "2" and "3": status "2" gives type "3" and "3" gives "2", while "1"
        // and any other value give "1". The extra must be present, because switching on a null
        // String throws NullPointerException.
        switch (getActivity().getIntent().getStringExtra("userStatus")){case "2": type="3";break; case "3":type="2";break;case "1":type="1";break;
        default: type="1";}
        // The host activity must be a BaseActivity, since it is cast here.
        adapter=new MyCompletedAdapter((BaseActivity) getActivity(),type);
        recycler.setAdapter(adapter);
    }
    private void intoLisener() {
        replace.setOnRefreshListener(new OnRefreshListener() {
            // A reset to page 1 makes the next accepted reply replace the list.
            @Override public void onRefresh(@NonNull RefreshLayout refreshLayout) {page=1;intoNet();}});
        replace.setOnLoadMoreListener(new OnLoadMoreListener() {
            // page is raised before intoNet, so going from 1 to 2 requests pageNumber "2".
            @Override public void onLoadMore(@NonNull RefreshLayout refreshLayout) {page++;intoNet();}});
    }

    private void intoNet() {
        Map<String,String> map=new HashMap<>();
        map.put("projectid",projectid); map.put("pageCount","20");map.put("pageNumber",""+page);
        // The page value at send time lets the callback ignore replies that arrive after page has
        // moved.
        final int reqPage=page;
        // Tagging with this fragment lets OkGo cancel the request by tag.
        OkGo.<String>post(Api.getnofinishlist).tag(this).params(map).execute(new MyStringCallback((BaseActivity) getActivity(),false) {
            @Override public void onloadonSuccess(Response<String> response) {
                // For example, load-more sends page 2 and a refresh then sets page to 1. The late
                // page-2 reply has reqPage 2, which differs from 1, so it is dropped.
                if(reqPage!=page)return;
                MyCompletedPojo pojo= JSON.parseObject(response.body(),MyCompletedPojo.class);
                // Only the string code "200" counts as success, and getCode must be non-null for
                // equals.
                if(pojo.getCode().equals("200")){
                    if(pojo.getRes()!=null &&pojo.getRes().size()>0){
                        // Page 1 replaces the adapter's rows, and later pages are appended.
                        if(page==1)adapter.upDate(pojo.getRes());
                        else adapter.addDate(pojo.getRes());
                    }else{
                        // An empty page 1 clears the list so the placeholder can appear. An empty
                        // later page leaves the rows and page as they are.
                        if(page==1)adapter.upDate(new ArrayList<>());
                    }
                }else {
                    // Page 3 failing leaves page at 2, so the next pull-up requests 3 again. Page
                    // 1 is not lowered.
                    if (page > 1) page--;
                    Toast.makeText(getContext(),""+pojo.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }
            @Override public void onError(Response<String> response) {
                // Transport errors roll page back exactly like a non-200 reply, then show the
                // generic network-error text.
                if (page > 1) page--;
                Toast.makeText(getContext(),getResources().getString(R.string.net_error),Toast.LENGTH_SHORT).show();
            }
            @Override public void onFinish() {
                // This runs after either outcome. It closes both indicators and shows the
                // placeholder only when the adapter is empty.
                super.onFinish();
                // Exceptions from these view calls are swallowed and not passed on.
                try{
                    replace.finishRefresh(); replace.finishLoadMore();
                    empty_view.setVisibility(adapter.getItemCount()>0?View.GONE:View.VISIBLE);
                }catch (Exception e){}
            }
        });
    }


    /**
     * Every result's request and result codes are logged before the reload check.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {super.onActivityResult(requestCode, resultCode, data); Log.e("hehe",requestCode+"//"+resultCode);
        // Only request code 1002 with RESULT_OK triggers a reload from page 1.
        if(requestCode==1002&&resultCode== Activity.RESULT_OK){page=1;intoNet();}
    }
}
