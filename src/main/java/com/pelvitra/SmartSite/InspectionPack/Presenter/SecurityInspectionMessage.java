/*
 * Loads a paged list of security inspection records for one project into a RecyclerView.
 * loadAdapter must run first, because it creates the adapter and addDate sends no request while
 * the adapter is null. upDate restarts the list and bumps resetCount, while addDate fetches the
 * next page. Each request captures its page and reset count so its callbacks can tell whether they
 * are still current. Results go to the adapter, and failures go to the LoadInterface set through
 * setLoadInterface, which non-200 responses call directly.
 */
package com.pelvitra.SmartSite.InspectionPack.Presenter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.Response;
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.BasePack.BaseInterface.LoadInterface;
import com.pelvitra.SmartSite.BasePack.BaseInterface.RecyclerItemClickLisener;
import com.pelvitra.SmartSite.InspectionPack.Model.SecurityInspectionManger;
import com.pelvitra.SmartSite.InspectionPack.Pojo.SecurityInspectionPojo;
import com.pelvitra.SmartSite.InspectionPack.View.Adapter.SecurityInspectionListAdapter;
import com.pelvitra.SmartSite.MyViews.MyStringCallback;
import com.pelvitra.SmartSite.R;

import java.util.ArrayList;

public class SecurityInspectionMessage {
    BaseActivity activity ;
    SecurityInspectionManger manger ;
    /**
     * Last page number requested; 0 means none yet, so the next addDate asks for page 1.
     */
    int page ;
    LoadInterface loadInterface ;
    SecurityInspectionListAdapter adapter ;
    String projectid="" ;
    /**
     * Incremented by each upDate; a response whose captured value differs belongs to an older list
     * and is dropped.
     */
    private int resetCount ;
    public SecurityInspectionMessage(BaseActivity activity ){
        this.activity=activity ;
        manger=new SecurityInspectionManger() ;
        page=0 ;
    }
    public void loadAdapter(RecyclerView recyclerView){
        recyclerView.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false));
        adapter=new SecurityInspectionListAdapter(activity,new ArrayList<SecurityInspectionPojo.ResBean>()) ;
        recyclerView.setAdapter(adapter);
        adapter.setClickLisener(new RecyclerItemClickLisener() {
            @Override
            public void OnItemClickLisener(int adapterPoistion, Object data, Object extra) {
            }
        });
    }
    public void setLoadInterface(LoadInterface loadInterface) {
        this.loadInterface = loadInterface;
    }

    /**
     * Sets page to 0 so addDate asks for page 1, and that response replaces the adapter's content
     * instead of appending.
     */
    public void upDate(String project) {
        page=0 ;
        resetCount++ ;
        addDate(project);
    }
    public void addDate(String project){
        page++ ;
        // Captured at send time because page and resetCount can change before the response
        // arrives.
        final int requestPage=page ;
        final int requestReset=resetCount ;
        projectid=project ;
        if(adapter!=null){
            manger.getInspectionList(new MyStringCallback(activity, true) {
                @Override
                public void onloadonSuccess(Response<String> response) {
                    // Example: two quick upDate calls give resetCount 1 then 2; the first response
                    // carries 1 and is discarded, so it cannot overwrite the newer list.
                    if(requestReset!=resetCount){
                        return ;
                    }
                    SecurityInspectionPojo res= JSON.parseObject(response.body(),SecurityInspectionPojo.class) ;
                    if("200".equals(res.getCode())){
                        if(res.getRes()!=null){
                            // The page this request asked for decides how the response is applied;
                            // responses sent before a reset are ignored above.
                            if(requestPage==1){
                                adapter.update(res.getRes()) ;
                            }else{
                                adapter.addDate(res.getRes());
                            }
                        }else{
                            // An empty result on page 1 clears the list; on later pages nothing
                            // changes.
                            if(requestPage==1){
                                adapter.update(new ArrayList<SecurityInspectionPojo.ResBean>()) ;
                            }
                        }
                    }else{
                        loadInterface.onLoadError(res.getMsg()); ;
                    }
                }
                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    // Rolls back only if no later request has moved page on: page 3 failing while
                    // page is still 3 makes it 2, so the next addDate asks for 3 again.
                    if (page == requestPage) {
                        page--;
                    }
                    // Exceptions from the callback, such as when no LoadInterface was set, are
                    // swallowed here and in onFinish.
                    try {
                        loadInterface.onLoadError(activity.getResources().getString(R.string.net_error));
                    }catch (Exception e){}
                }
                @Override
                public void onFinish() {
                    super.onFinish();
                    try {
                        loadInterface.onLoadFinish();
                    }catch (Exception e){}
                }
            }, activity,projectid, page + "");
        }
    }
    /**
     * Empties the list without touching page or resetCount; needs loadAdapter to have run.
     */
    public void cleardatee() {
        adapter.update(new ArrayList<SecurityInspectionPojo.ResBean>()) ;
    }
}
