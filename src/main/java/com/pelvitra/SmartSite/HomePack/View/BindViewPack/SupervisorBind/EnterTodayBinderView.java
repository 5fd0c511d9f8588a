/*
 * Renders one home-list card that sets a fixed icon and title and applies the normal typeface to
 * six text views, and separately fetches today's arrival data for a project through the shared
 * HomeWrokManger. upDate's success callback parses the reply into a pojo and calls loadPojo when
 * the code is "200". intoView calls loadPojo again if a pojo is already stored, so a reply that
 * arrives before the card is bound is not lost.
 */
package com.pelvitra.SmartSite.HomePack.View.BindViewPack.SupervisorBind;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.Response;
import com.pelvitra.SmartSite.HomePack.Model.HomeWrokManger;
import com.pelvitra.SmartSite.HomePack.Pojo.SafetyWarningPojo;
import com.pelvitra.SmartSite.HomePack.View.BindViewPack.PublicBind.BinderView;
import com.pelvitra.SmartSite.MyViews.BaseViewHolder;
import com.pelvitra.SmartSite.MyViews.MyStringCallbackNologin;
import com.pelvitra.SmartSite.R;
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;

public class EnterTodayBinderView extends BinderView {

    /**
     * Shared data layer supplied by the owner; every fetch in this card goes through it.
     */
    HomeWrokManger manger;

    /**
     * Holds the last parsed reply, including replies whose code was not "200"; intoView uses its
     * non-null state to decide whether to call loadPojo.
     */
    SafetyWarningPojo pojo;
    String projectid;

    public EnterTodayBinderView(HomeWrokManger manger) {
        this.manger = manger;
    }

    @Override
    public String getType() {
        return "EnterTodayBinderView";
    }

    @Override
    public int getViewId() {
        return R.layout.item_home_binder_enter_today;
    }

    @Override
    public int itemCount() {
        // The card contributes exactly one row to the adapter.
        return 1;
    }

    @Override
    public void intoView(int position, BaseViewHolder holder, Activity activity) {

        TextView title = holder.getView(R.id.public_title_tv);
        ImageView icon = holder.getView(R.id.public_title_iv);
        icon.setImageResource(R.mipmap.icon_home_title_enter_today);
        title.setText("今日进场");

        TextView supervise_tv=holder.getView(R.id.supervise_tv);
        TextView supervise_sum_tv=holder.getView(R.id.supervise_sum_tv);
        TextView project_tv=holder.getView(R.id.project_tv);
        TextView project_sum_tv=holder.getView(R.id.project_sum_tv);
        TextView people_tv=holder.getView(R.id.people_tv);
        TextView people_sum_tv=holder.getView(R.id.people_sum_tv);


        MyTextUtils.setNormalTypeface(supervise_tv);
        MyTextUtils.setNormalTypeface(supervise_sum_tv);
        MyTextUtils.setNormalTypeface(project_tv);
        MyTextUtils.setNormalTypeface(project_sum_tv);
        MyTextUtils.setNormalTypeface(people_tv);
        MyTextUtils.setNormalTypeface(people_sum_tv);

        //在页面没有加载进adapter时候，页面完成加载后进行数据填写
        //加载完毕后检测有数据没有，如果有就填写数据
        if(pojo!=null)loadPojo();
    }

    /**
     * Records the project id and starts an asynchronous request; the result is applied in the
     * callback, not when this method returns.
     */
    public void upDate(String projectid) {
        this.projectid=projectid;
        manger.getTodayApproach(new MyStringCallbackNologin() {
            @Override
            public void onloadonSuccess(Response<String> response) {
                //获取完毕
                pojo = JSON.parseObject(response.body(), SafetyWarningPojo.class);
                //填写数据进页面，视页面是否已经加载进adapter进行操作
                if ("200".equals(pojo.getCode())) loadPojo();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        }, projectid);
    }


    public void loadPojo() {

    }


}
