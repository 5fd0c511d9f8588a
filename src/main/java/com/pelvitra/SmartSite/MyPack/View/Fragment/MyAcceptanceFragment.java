/*
 * Shows one project's rows from the getNoCheckList endpoint in pages of 20, with pull-down refresh
 * and pull-up load-more. onViewCreated finds the views, configures the refresh layout and adapter,
 * wires the listeners and then requests page 1. The page field is the shared state: refresh resets
 * it to 1, load-more increments it, intoNet sends it, and the callback steps it back after a
 * failure. A response is applied only if page still equals the value it was sent with. An activity
 * result with code 1002 and RESULT_OK reloads from page 1.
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
import com.pelvitra.SmartSite.MyPack.PojoPack.MyAcceptancePojo;
import com.pelvitra.SmartSite.MyPack.View.Adapter.MyAcceptanceAdapter;
import com.pelvitra.SmartSite.MyViews.MyStringCallback;
import com.pelvitra.SmartSite.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyAcceptanceFragment extends BaseFragment {
    SmartRefreshLayout replace;
    RecyclerView recycler;
    View empty_view;

    /**
     * page is 1-based and holds the page last requested. It is decremented after a failed request
     * so that a later load-more asks for that page again.
     */
    String projectid;int page=1;
    @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {return LayoutInflater.from(getContext()).inflate(R.layout.fragment_onlyreplace,container,false);}
    /**
     * The views must exist before intoDate configures them, and the adapter must exist before
     * intoNet's callback uses it, hence this order.
     */
    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {super.onViewCreated(view, savedInstanceState);intoView(view);intoDate();intoLisener();intoNet();}
    private void intoView(View view) {replace=view.findViewById(R.id.replace);recycler=view.findViewById(R.id.recycler); empty_view=view.findViewById(R.id.empty_view);}
    MyAcceptanceAdapter adapter;
    private void intoDate() {
        // The project id is read once here, and every later request reuses it.
        projectid=getActivity().getIntent().getStringExtra("projectid");
        page=1;
        replace.setRefreshHeader(new ClassicsHeader(getContext()));
        replace.setRefreshFooter(new ClassicsFooter(getContext()));
        recycler.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        // The adapter gets the host activity's "userStatus" extra unchanged.
        adapter=new MyAcceptanceAdapter(getActivity(),getActivity().getIntent().getStringExtra("userStatus"));
        recycler.setAdapter(adapter);
    }

    private void intoLisener() {
        replace.setOnRefreshListener(new OnRefreshListener() {
            // Going back to page 1 makes the next successful response replace the list instead of
            // appending to it.
            @Override public void onRefresh(@NonNull RefreshLayout refreshLayout) {page=1;intoNet();}
        });replace.setOnLoadMoreListener(new OnLoadMoreListener() {
            // The increment comes before the request, so from page 2 the request sends pageNumber
            // "3".
            @Override public void onLoadMore(@NonNull RefreshLayout refreshLayout) {page++;intoNet();}});
    }

    private void intoNet() {
        Map<String,String> map=new HashMap<>();
        map.put("projectid",projectid); map.put("pageCount","20");map.put("pageNumber",""+page);
        // This snapshot of page lets the callback recognise a response for a page that is no
        // longer current.
        final int reqPage=page;
        // Tagging with this fragment lets OkGo cancel the request by tag.
        OkGo.<String>post(Api.getNoCheckList).tag(this).params(map).execute(new MyStringCallback((BaseActivity) getActivity(),false) {
            @Override public void onloadonSuccess(Response<String> response) {
                // Example: load-more sends page 3, then a pull-down sets page to 1. When page 3's
                // reply arrives, reqPage 3 differs from page 1, so it is dropped and old rows are
                // not appended to the fresh list.
                if(reqPage!=page)return;
                MyAcceptancePojo pojo= JSON.parseObject(response.body(),MyAcceptancePojo.class);
                // The code is compared as the string "200". getCode must not be null here, because
                // equals is called on it.
                if(pojo.getCode().equals("200")){
                    if(pojo.getRes()!=null &&pojo.getRes().size()>0){
                        // Page 1 replaces the list and any later page appends to it.
                        if(page==1)adapter.upDate(pojo.getRes());
                        else adapter.addDate(pojo.getRes());
                    }else{
                        // An empty page 1 clears the old rows. An empty later page leaves the list
                        // as it is, and page keeps its incremented value.
                        if(page==1)adapter.upDate(new ArrayList<>());
                    }
                }else {
                    // Stepping back means that if page 3 fails, page becomes 2 and the next
                    // pull-up requests 3 again. Page 1 is never lowered.
                    if (page > 1) page--;
                    Toast.makeText(getContext(),""+pojo.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }
            @Override public void onError(Response<String> response) {
                // Transport failures get the same rollback as a non-200 code, followed by the
                // generic network-error toast.
                if (page > 1) page--;
                Toast.makeText(getContext(),getResources().getString(R.string.net_error),Toast.LENGTH_SHORT).show();
            }
            // This runs after either outcome. It closes whichever indicator is active and shows
            // the placeholder only when the adapter holds no rows.
            @Override public void onFinish() {
                super.onFinish();
                // Any exception from these view calls is swallowed so that it does not leave the
                // callback.
                try{
                    replace.finishRefresh(); replace.finishLoadMore();
                    empty_view.setVisibility(adapter.getItemCount()>0?View.GONE:View.VISIBLE);
                }catch (Exception e){}
            }
        });
    }

    /**
     * Only request code 1002 with RESULT_OK triggers a reload from page 1, and other results are
     * ignored.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {super.onActivityResult(requestCode, resultCode, data);if(requestCode==1002&&resultCode== Activity.RESULT_OK){page=1;intoNet();}
    }

}
