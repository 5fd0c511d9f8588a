/*
 * Shows one section with a vertical RecyclerView of safety warning rows, its title, an empty-state
 * view and an optional name_title. The adapter is built on the first intoView call from the latest
 * pojo rows, or from the empty items list if none have arrived. upDate asks manger for fresh data,
 * stores it in pojo and calls loadPojo, which pushes the rows into the adapter and sets
 * name_title's visibility. empty_view follows the adapter's item count both when the section is
 * bound and after each request finishes. loadInterface hears about success and finish.
 */
package com.pelvitra.SmartSite.HomePack.View.BindViewPack.PublicBind;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.Response;
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.BasePack.BaseInterface.LoadInterface;
import com.pelvitra.SmartSite.HomePack.Model.HomeWrokManger;
import com.pelvitra.SmartSite.HomePack.Pojo.SafetyWarningPojo;
import com.pelvitra.SmartSite.HomePack.View.Adapter.SafetyWarningAdapter;
import com.pelvitra.SmartSite.MyViews.BaseViewHolder;
import com.pelvitra.SmartSite.MyViews.MyStringCallback;
import com.pelvitra.SmartSite.R;
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;

import java.util.ArrayList;
import java.util.List;

public class SafetyWarningBinderView extends BinderView {
    SafetyWarningAdapter adapter;
    SafetyWarningPojo pojo;
    HomeWrokManger manger;


    /**
     * Used for the callback and the toast. Inside intoView the Activity parameter hides this
     * field, so the adapter is built with the parameter.
     */
    BaseActivity activity;
    /**
     * Stays null until intoView runs, which is why the code in onFinish is wrapped in try.
     */
    View empty_view;
    TextView name_title;
    LoadInterface loadInterface;

    public void setProjectid(String projectid) {
        this.projectid = projectid;
    }

    String projectid;


    /**
     * Nothing is fetched here; data arrives only once upDate is called.
     */
    public SafetyWarningBinderView(BaseActivity activity, HomeWrokManger manger, String projectid, LoadInterface loadInterface) {
        this.manger = manger;
        this.activity = activity;
        this.projectid = projectid;
        this.loadInterface = loadInterface;
    }
    //初始化控件
    @Override
    public void intoView(int position, BaseViewHolder holder, Activity activity) {

        // Built only once. Later binds reuse it, and new rows arrive through loadPojo instead of a
        // new adapter.
        if (adapter == null) {
            if (pojo != null && pojo.getRes() != null) {
                adapter = new SafetyWarningAdapter(activity, pojo.getRes());
            } else {
                adapter = new SafetyWarningAdapter(activity, getItems());
            }
        }

        TextView public_title_tv = holder.getView(R.id.public_title_tv);//标题
        ImageView public_title_iv = holder.getView(R.id.public_title_iv);//标题
        public_title_iv.setImageResource(R.mipmap.icon_home_title_safety_warning);
        public_title_tv.setText("安全预警");



        empty_view = holder.getView(R.id.empty_view);
        name_title = holder.getView(R.id.name_title);

        RecyclerView rvSafetyWarningRecyclerView = holder.getView(R.id.rv_safety_warning);
        rvSafetyWarningRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        rvSafetyWarningRecyclerView.setAdapter(adapter);
        // For example, if there are 0 rows, empty_view is VISIBLE; if there are 3 rows, it is
        // GONE.
        empty_view.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        if (name_title!=null){
            // name_title shows only when projectid is empty or "-1". loadPojo applies the same
            // rule after each response.
            if (MyTextUtils.isEmpty(projectid)||"-1".equals(projectid)){
                name_title.setVisibility(View.VISIBLE);
            }else {
                name_title.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getViewId() {
        return R.layout.item_home_binder_safety_warning;
    }


    /**
     * 只有一个控件对象
     */
    @Override
    public int itemCount() {
        return 1;
    }

    @Override
    public String getType() {
        return "SafetyWarningBinderView";
    }


    /**
     * Serves only as the empty fallback list for the adapter; nothing in this class adds to it.
     */
    List<SafetyWarningPojo.ResBean> items;

    public List<SafetyWarningPojo.ResBean> getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }


    /**
     * The new projectid is stored before the request, so loadPojo and adapter.upDate use it.
     */
    public void upDate(String projectid) {
        this.projectid = projectid;
        manger.getSafetyWarningMessage(new MyStringCallback(activity, false) {
            @Override
            public void onloadonSuccess(Response<String> response) {
                // pojo is replaced even when the code is not "200", so a later first intoView
                // seeds the adapter from this response's res.
                pojo = JSON.parseObject(response.body(), SafetyWarningPojo.class);
                // Any code other than "200" shows msg as a toast, and a null msg prints as "null".
                // The listener gets the pojo in both cases.
                if ("200".equals(pojo.getCode())) {
                    loadPojo();
                } else {
                    Toast.makeText(SafetyWarningBinderView.this.activity, pojo.getMsg() + "", Toast.LENGTH_SHORT).show();
                }
                if (loadInterface != null) {
                    loadInterface.onLoadSurcess(pojo);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                try {
                    // This passes the previous pojo, which is null if no request has succeeded. If
                    // loadInterface is null, the exception is caught and ignored.
                    loadInterface.onLoadSurcess(pojo);
                } catch (Exception e) {
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                try{
                    loadInterface.onLoadFinish();
                }catch (Exception e){

                }


                try {
                    // This throws if intoView has not yet set empty_view or built the adapter; the
                    // catch skips the update in that case.
                    empty_view.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                }
            }
        }, projectid);
    }


    /**
     * Rows are pushed only when the adapter exists; a response without a res list clears them.
     * Without an adapter, a later intoView() builds the adapter from pojo.getRes().
     */
    public void loadPojo() {
        if (adapter != null) {
            if (pojo != null) {
                if (pojo != null && pojo.getRes() != null) {
                    adapter.upDate(pojo.getRes(), projectid);
                } else {
                    adapter.upDate(new ArrayList<>(), projectid);
                }
            }
        }
        // name_title is null until intoView runs, and then it is left untouched.
        if (name_title!=null){
            if (MyTextUtils.isEmpty(projectid)||"-1".equals(projectid)){
                name_title.setVisibility(View.VISIBLE);
            }else {
                name_title.setVisibility(View.GONE);
            }
        }
    }


}
