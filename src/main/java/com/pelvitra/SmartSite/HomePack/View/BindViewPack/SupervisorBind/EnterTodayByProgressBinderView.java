/*
 * Renders one home-list card whose single number field shows today's arrival count for a project,
 * fetched through HomeWrokManger and parsed into EnterTodayByProgressPojo. upDate starts the
 * request; a "200" reply with a non-null res writes the count, and any other reply resets the
 * field to "0". After every successful response the optional LoadInterface receives the pojo, and
 * it is also told of errors and completion. intoView captures number_tv and renders any pojo
 * already held, so the request may finish before or after the card is bound.
 */
package com.pelvitra.SmartSite.HomePack.View.BindViewPack.SupervisorBind;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.Response;
import com.pelvitra.SmartSite.BasePack.BaseInterface.LoadInterface;
import com.pelvitra.SmartSite.HomePack.Model.HomeWrokManger;
import com.pelvitra.SmartSite.HomePack.Pojo.EnterTodayByProgressPojo;
import com.pelvitra.SmartSite.HomePack.View.BindViewPack.PublicBind.BinderView;
import com.pelvitra.SmartSite.MyViews.BaseViewHolder;
import com.pelvitra.SmartSite.MyViews.MyStringCallbackNologin;
import com.pelvitra.SmartSite.R;
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;

public class EnterTodayByProgressBinderView extends BinderView {

    HomeWrokManger manger;
    EnterTodayByProgressPojo pojo;
    String projectid;
    /**
     * Optional listener for success, error and finish; the success path checks it for null, while
     * the other two rely on a surrounding try.
     */
    LoadInterface loadInterface;

    /**
     * Cached when the card is bound so the asynchronous callback can update it; it stays null
     * until intoView runs, and loadPojo and clearDate both check for that.
     */
    TextView number_tv;

    public EnterTodayByProgressBinderView(HomeWrokManger manger,String projectid,LoadInterface load) {
        this.manger=manger;
        this.projectid=projectid;
        this.loadInterface=load;
    }

    public void setProjectid(String projectid) {
        this.projectid = projectid;
    }

    @Override
    public String getType() {
        return "EnterTodayByProgressBinderView";
    }

    @Override
    public int getViewId() {
        return R.layout.item_home_binder_enter_today_progress;
    }

    @Override
    public int itemCount() {
        return 1;
    }

    @Override
    public void intoView(int position, BaseViewHolder holder, Activity activity) {

        TextView title = holder.getView(R.id.public_title_tv);
        ImageView icon = holder.getView(R.id.public_title_iv);
        icon.setImageResource(R.mipmap.icon_home_title_enter_today);
        title.setText("今日进场");



        number_tv=holder.getView(R.id.number_tv);
        MyTextUtils.setNormalTypeface(number_tv);

        //在页面没有加载进adapter时候，页面完成加载后进行数据填写
        //加载完毕后检测有数据没有，如果有就填写数据
        if(pojo!=null)loadPojo();
    }

    public void upDate(String projectid) {
        this.projectid=projectid;
        manger.getTodayApproach(new MyStringCallbackNologin() {
            @Override
            public void onloadonSuccess(Response<String> response) {
                //获取完毕
                pojo = JSON.parseObject(response.body(), EnterTodayByProgressPojo.class);
                //填写数据进页面，视页面是否已经加载进adapter进行操作
                if ("200".equals(pojo.getCode())) {
                    if(pojo.getRes()!=null){
                        loadPojo();
                    }else {
                        clearDate();
                    }
                }else {
                    clearDate();
                }

                // Runs after either branch, so the listener also receives replies whose code was
                // not "200".
                if (loadInterface != null) {
                    loadInterface.onLoadSurcess(pojo);
                }

            }


            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                try {
                    // Passes getType() so the listener can tell which card failed; any exception
                    // thrown here is ignored.
                    loadInterface.onLoadError(getType());
                }catch (Exception e){
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                try {
                    // Runs after success and error alike, so the listener gets a finish signal for
                    // every request.
                    loadInterface.onLoadFinish();
                } catch (Exception e) {
                }
            }
        }, projectid);
    }


    public void loadPojo() {
        if(number_tv!=null&&pojo!=null&&pojo.getRes()!=null){
            // The value is narrowed to int and turned into text by concatenation with an empty
            // string.
            number_tv.setText(""+(int)pojo.getRes().getTodayApproach());
        }

    }

    public void clearDate(){
        if(number_tv!=null){
            // Writes "0" only once the view is bound; before intoView runs this does nothing.
            number_tv.setText("0");
        }
    }


}
