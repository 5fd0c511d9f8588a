/*
 * Builds the fixed home-screen menu as three titled groups of icon entries, each entry carrying
 * its own Intent. It wraps the groups in a HomeFunctionAdapter and registers itself as that
 * adapter's click listener. The constructor fills all the data, so loadAdapter can be called on
 * any RecyclerView straight after construction, and getAdapter returns that same adapter instance.
 */
package com.pelvitra.SmartSite.FunctionPack.Presenter;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.BasePack.BaseInterface.RecyclerItemClickLisener;
import com.pelvitra.SmartSite.FunctionPack.Pojo.HomeFunctionPojo;
import com.pelvitra.SmartSite.FunctionPack.View.Adapter.HomeFunctionAdapter;
import com.pelvitra.SmartSite.R;

import java.util.ArrayList;
import java.util.List;

public  class HomeFunctionMessage implements RecyclerItemClickLisener {
    BaseActivity activity;
    HomeFunctionAdapter adapter;
    /**
     * Groups are built in order with two, three and one entries. Each entry gets an empty image
     * path, so HomeFunctionMoreAdapter falls back to its mipmap resource.
     */
    public HomeFunctionMessage(BaseActivity activity) {
        this.activity = activity;
        List<HomeFunctionPojo> list;
        list =new ArrayList<>();
        HomeFunctionPojo  itemPojo=null;
        List<HomeFunctionPojo.HomeFunctionMorePojo> morelist;
        morelist =new ArrayList<>();
        Intent it = new Intent();
        morelist.add(new HomeFunctionPojo.HomeFunctionMorePojo(it,"质量巡检", R.mipmap.quality_home_ic,""));
        // A fresh Intent is made before every entry so that no two entries share one Intent
        // object.
        it = new Intent();
        morelist.add(new HomeFunctionPojo.HomeFunctionMorePojo(it,"安全巡检", R.mipmap.security_home_ic,""));
        itemPojo=   new HomeFunctionPojo(morelist,"日常巡检");
        list.add(itemPojo);

        // A new list is started for each group, so this group's entries are not added to the list
        // passed to the previous group's constructor.
        morelist =new ArrayList<>();
        it = new Intent();
        morelist.add(new HomeFunctionPojo.HomeFunctionMorePojo(it,"塔机", R.mipmap.tower_crane_ic,""));
        it = new Intent();
        morelist.add(new HomeFunctionPojo.HomeFunctionMorePojo(it,"升降机", R.mipmap.elevator_ic,""));
        it = new Intent();
        morelist.add(new HomeFunctionPojo.HomeFunctionMorePojo(it,"卸料平台", R.mipmap.unloading_ic,""));
        itemPojo=   new HomeFunctionPojo(morelist,"设备管理");
        list.add(itemPojo);

        morelist =new ArrayList<>();
        it = new Intent();
        morelist.add(new HomeFunctionPojo.HomeFunctionMorePojo(it,"工资发放", R.mipmap.wage_payment_ic,""));

        itemPojo=   new HomeFunctionPojo(morelist,"人员管理");
        list.add(itemPojo);

        adapter = new HomeFunctionAdapter(activity,list);
        adapter.setClickLisener(this);

    }


    /**
     * Attaches the prebuilt adapter with a vertical, non-reversed list layout. Nothing else has to
     * be called first, because the constructor already filled the adapter.
     */
    public void loadAdapter( RecyclerView rv) {
        rv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        rv.setAdapter(adapter);

    }

    public HomeFunctionAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void OnItemClickLisener(int position, Object object, Object tag) {

    }
}
