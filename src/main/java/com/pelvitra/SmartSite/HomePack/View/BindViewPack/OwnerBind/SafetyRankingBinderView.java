/*
 * Shows a card ranking projects by safety, with three period buttons that re-request the ranking.
 * The adapter is created once in intoView, seeded from the cached pojo's list when there is one
 * and from the items list otherwise, and reused on every rebind; loadPojo pushes each new response
 * list into it. A button click shows the activity's loading indicator and calls upDate with "1",
 * "2" or "3"; upDate highlights the matching button and fetches through the manager, and onFinish
 * hides the indicator and shows the empty view when the adapter holds no rows. loadPojo does
 * nothing until intoView has created the adapter.
 */
package com.pelvitra.SmartSite.HomePack.View.BindViewPack.OwnerBind;

import android.app.Activity;
import android.graphics.Color;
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
import com.pelvitra.SmartSite.HomePack.Pojo.SafetyRankingPojo;
import com.pelvitra.SmartSite.HomePack.View.Adapter.SafetyRankingAdapter;
import com.pelvitra.SmartSite.HomePack.View.BindViewPack.PublicBind.BinderView;
import com.pelvitra.SmartSite.MyViews.BaseViewHolder;
import com.pelvitra.SmartSite.MyViews.MyStringCallbackNologin;
import com.pelvitra.SmartSite.R;

import java.util.ArrayList;
import java.util.List;

public class SafetyRankingBinderView extends BinderView {
    /**
     * Kept across rebinds, so rows loaded into it survive when the card is bound again.
     */
    SafetyRankingAdapter adapter;
    BaseActivity activity;
    HomeWrokManger manger;
    LoadInterface loadInterface;
    /**
     * Created on first use by getItems and only used to seed the adapter when no response is
     * cached yet.
     */
    List<SafetyRankingPojo.ResBean> items;
    SafetyRankingPojo pojo;
    View empty_view;
    TextView btn_week,btn_month,btn_extreme;
    public SafetyRankingBinderView(BaseActivity activity,HomeWrokManger manger,LoadInterface loadInterface){
        this.activity = activity;
        this.manger = manger;
        this.loadInterface = loadInterface;
    }
    @Override
    public void intoView(int i, BaseViewHolder baseViewHolder, Activity activity) {
        // When a response arrived before the first bind, loadPojo skipped it because the adapter
        // was null; seeding from pojo here makes that data appear.
        if(adapter == null){
            if(pojo!= null && pojo.getRes() != null) {
                adapter = new SafetyRankingAdapter(this.activity,pojo.getRes());
            }else {
                adapter = new SafetyRankingAdapter(this.activity,getItems());
            }
        }

        TextView title_tv = (TextView) baseViewHolder.getView(R.id.public_title_tv);
        empty_view = baseViewHolder.getView(R.id.empty_view);
        ImageView title_icon_iv = (ImageView) baseViewHolder.getView(R.id.public_title_iv);
        title_icon_iv.setImageResource(R.mipmap.icon_home_title_safety_ranking);
        title_tv.setText("项目安全排行");
        RecyclerView recyclerView = (RecyclerView) baseViewHolder.getView(R.id.rv);
        // A layout manager and adapter are set on every bind because the holder's RecyclerView may
        // differ between binds.
        recyclerView.setLayoutManager(new LinearLayoutManager(this.activity,LinearLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(adapter);
        btn_week = (TextView) baseViewHolder.getView(R.id.btn_week);
        btn_month = (TextView) baseViewHolder.getView(R.id.btn_month);
        btn_extreme = (TextView) baseViewHolder.getView(R.id.btn_extreme);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Loading shows before the switch; the default branch hides it again because no
                // request is made that would end in onFinish.
                SafetyRankingBinderView.this.activity.showLoading();
                switch (view.getId()){
                    case R.id.btn_week:
                        upDate("1");
                        break;
                    case R.id.btn_month:
                        upDate("2");
                        break;
                    case R.id.btn_extreme:
                        upDate("3");
                        break;
                    default:
                        SafetyRankingBinderView.this.activity.dismissLoading();
                        break;
                }
            }
        };
        btn_week.setOnClickListener(listener);
        btn_month.setOnClickListener(listener);
        btn_extreme.setOnClickListener(listener);
        btn_week.setText("上周");
        btn_month.setText("上月");
        btn_extreme.setText("上季度");
        // Reflects the adapter's current count at bind time; onFinish updates it again after each
        // request.
        empty_view.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }
    @Override
    public int getViewId() {
        return R.layout.item_home_binder_safety_rank;
    }

    public List<SafetyRankingPojo.ResBean> getItems() {
        if(items == null) items = new ArrayList<>();
        return items;
    }
    public void upDate(String type){
        // Button colors change only after intoView has bound them; before that the request still
        // goes out.
        if(btn_week != null){
            int selected = Color.parseColor("#3B8DFD");
            int unSelcted = Color.parseColor("#6A6A6A");
            // Type "1" or "4" highlights the week button, "2" or "5" the month button, "3" or "6"
            // the quarter button, and every other button turns grey.
            btn_week.setTextColor("1".equals(type)||"4".equals(type)?selected:unSelcted);
            btn_month.setTextColor("2".equals(type)||"5".equals(type)?selected:unSelcted);
            btn_extreme.setTextColor("3".equals(type)||"6".equals(type)?selected:unSelcted);
        }
        manger.getSafetyRankingMessage(new MyStringCallbackNologin() {
            @Override
            public void onloadonSuccess(Response<String> response) {
                pojo = JSON.parseObject(response.body(), SafetyRankingPojo.class);
                // On any other code a toast shows the response message and the adapter keeps its
                // current rows.
                if("200".equals(pojo.getCode())){
                    loadPojo();
                }else {
                    Toast.makeText(SafetyRankingBinderView.this.activity, ""+pojo.getMsg(), Toast.LENGTH_SHORT).show();
                }
                // Runs for every parsed response; with a null loadInterface the resulting
                // exception is discarded.
                try {
                    loadInterface.onLoadSurcess(pojo);
                }catch (Exception e){
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                try {
                    loadInterface.onLoadError(getType());
                }catch (Exception e){}
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Hiding the indicator here covers success and error alike, matching the
                // showLoading done on each click.
                if(SafetyRankingBinderView.this.activity != null){
                    SafetyRankingBinderView.this.activity.dismissLoading();
                }
                try {
                    loadInterface.onLoadFinish();
                }catch (Exception e){}
                // empty_view and adapter are null before the first intoView, and the catch
                // discards that case.
                try{
                    empty_view.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                }catch (Exception e){}
            }
        },type);
    }
    public void loadPojo(){
                // Without an adapter the data still sits in pojo and intoView uses it to seed the
                // adapter later.
                if(adapter != null){
                    if(pojo != null){
                        if(pojo != null && pojo.getRes() != null){
                            adapter.upDate(pojo.getRes());
                        }else {
                            // A response without res hands the adapter an empty list, so its rows
                            // are cleared.
                            adapter.upDate(new ArrayList<SafetyRankingPojo.ResBean>());
                        }
                    }
                }
    }
    @Override
    public String getType() {
        return "SafetyRankingBinderView";
    }

    @Override
    public int itemCount() {
        // The card fills a single row of the home list.
        return 1;
    }
}
