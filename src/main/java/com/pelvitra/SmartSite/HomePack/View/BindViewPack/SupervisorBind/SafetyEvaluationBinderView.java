/*
 * Renders one home-list card of project safety figures: a total score plus three percentages, each
 * shown as text and as a CompletedView ring, and three period buttons. Clicking a button shows the
 * activity's loading indicator and calls upDate with "4", "5" or "6". upDate recolours the
 * buttons, asks HomeWrokManger for the evaluation, and the callback fills the views, zeroes them,
 * or zeroes them and toasts the server message. onFinish dismisses the indicator, and the optional
 * LoadInterface hears success, error and finish. The view fields are set only in intoView, so
 * loadPojo and clearDate do nothing until the card is bound.
 */
package com.pelvitra.SmartSite.HomePack.View.BindViewPack.SupervisorBind;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.Response;
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.BasePack.BaseInterface.LoadInterface;
import com.pelvitra.SmartSite.HomePack.Model.HomeWrokManger;
import com.pelvitra.SmartSite.HomePack.Pojo.SafetyEvaluationPojo;
import com.pelvitra.SmartSite.HomePack.View.BindViewPack.PublicBind.BinderView;
import com.pelvitra.SmartSite.MyViews.BaseViewHolder;
import com.pelvitra.SmartSite.MyViews.CompletedView;
import com.pelvitra.SmartSite.MyViews.MyStringCallbackNologin;
import com.pelvitra.SmartSite.R;
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;

import java.math.BigDecimal;

public class SafetyEvaluationBinderView extends BinderView {

    HomeWrokManger manger;
    SafetyEvaluationPojo pojo;
    /**
     * Starts as an empty string rather than null; the click listener reads this field, so a button
     * click reuses whatever project setProjectid or upDate stored last.
     */
    String projectid = "";
    TextView total_score_tv;
    CompletedView hidden_danger_search_cv;
    TextView hidden_danger_search_num_tv;
    CompletedView hidden_danger_rectification_cv;
    TextView hidden_danger_rectification_num_tv;
    CompletedView safety_acceptance_cv;
    TextView safety_acceptance_num_tv;

    //选择按键
    TextView btn_week;
    TextView btn_month;
    TextView btn_extreme;

    /**
     * Kept as BaseActivity, separate from the Activity passed to intoView, because showLoading and
     * dismissLoading are called on it and it is the Toast context.
     */
    BaseActivity activity;
    LoadInterface loadInterface;

    @Override
    public String getType() {
        return "SafetyEvaluationBinderView";
    }

    public SafetyEvaluationBinderView(BaseActivity activity, HomeWrokManger manger, String projectid,LoadInterface load) {
        this.activity = activity;
        this.manger = manger;
        this.projectid = projectid;
        this.loadInterface=load;
    }

    public void setProjectid(String projectid) {
        this.projectid = projectid;
    }

    @Override
    public int getViewId() {
        return R.layout.item_home_binder_safety_evaluation;
    }

    @Override
    public int itemCount() {
        return 1;
    }

    @Override
    public void intoView(int position, BaseViewHolder holder, Activity activity) {

        TextView title = holder.getView(R.id.public_title_tv);
        ImageView icon = holder.getView(R.id.public_title_iv);
        icon.setImageResource(R.mipmap.icon_home_title_safety_ranking);
        title.setText("项目安全评价");

        //总分
        total_score_tv = holder.getView(R.id.total_score_tv);
        //隐患搜索
        hidden_danger_search_cv = holder.getView(R.id.hidden_danger_search_cv);
        hidden_danger_search_num_tv = holder.getView(R.id.hidden_danger_search_num_tv);
        //隐患整改
        hidden_danger_rectification_cv = holder.getView(R.id.hidden_danger_rectification_cv);
        hidden_danger_rectification_num_tv = holder.getView(R.id.hidden_danger_rectification_num_tv);
        //安全验收
        safety_acceptance_cv = holder.getView(R.id.safety_acceptance_cv);
        safety_acceptance_num_tv = holder.getView(R.id.safety_acceptance_num_tv);

        MyTextUtils.setNormalTypeface(total_score_tv);
        MyTextUtils.setNormalTypeface(hidden_danger_search_num_tv);
        MyTextUtils.setNormalTypeface(hidden_danger_rectification_num_tv);
        MyTextUtils.setNormalTypeface(safety_acceptance_num_tv);








        //选择按键
        btn_week = holder.getView(R.id.btn_week);
        btn_month = holder.getView(R.id.btn_month);
        btn_extreme = holder.getView(R.id.btn_extreme);

        // One listener serves all three buttons and dispatches on view id; the loading indicator
        // is shown before the request and dismissed in onFinish, or at once when the id matches no
        // button.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SafetyEvaluationBinderView.this.activity.showLoading();
                switch (v.getId()) {
                    case R.id.btn_week:
                        upDate(projectid, "4");
                        break;
                    case R.id.btn_month:
                        upDate(projectid, "5");
                        break;
                    case R.id.btn_extreme:
                        upDate(projectid, "6");
                        break;
                    default:
                        SafetyEvaluationBinderView.this.activity.dismissLoading();
                        break;
                }
            }

        };

        btn_week.setOnClickListener(onClickListener);
        btn_month.setOnClickListener(onClickListener);
        btn_extreme.setOnClickListener(onClickListener);


        //在页面没有加载进adapter时候，页面完成加载后进行数据填写
        //加载完毕后检测有数据没有，如果有就填写数据
        if (pojo != null) loadPojo();
    }

    /**
     * type is passed to getSafeEvaluation unchanged, and each button accepts two codes for
     * highlighting: for example, type "2" or "5" colours btn_month blue and greys btn_week and
     * btn_extreme.
     */
    public void upDate(String projectId, String type) {
        this.projectid = projectId;

        // btn_week stands in for all three buttons because intoView assigns them together;
        // recolouring is skipped when upDate runs before the card is bound.
        if (btn_week != null) {
            //更新选择按键
            int selectValue = Color.parseColor("#3B8DFD");
            int unSelectValue = Color.parseColor("#6A6A6A");
            btn_week.setTextColor(("1".equals(type) || "4".equals(type)) ? selectValue : unSelectValue);
            btn_month.setTextColor(("2".equals(type) || "5".equals(type)) ? selectValue : unSelectValue);
            btn_extreme.setTextColor(("3".equals(type) || "6".equals(type)) ? selectValue : unSelectValue);
        }

        manger.getSafeEvaluation(new MyStringCallbackNologin() {
            @Override
            public void onloadonSuccess(Response<String> response) {
                //获取完毕
                String json = response.body();
                // The pojo is stored before the code check, so it replaces the previous result
                // whatever the outcome.
                pojo = JSON.parseObject(json, SafetyEvaluationPojo.class);
                //填写数据进页面，视页面是否已经加载进adapter进行操作
                if ("200".equals(pojo.getCode())) {
                    if (pojo.getRes() != null) loadPojo();
                    else clearDate();
                } else {
                    // Replies whose code is not "200" zero the card and show the server's msg;
                    // concatenating "" turns a null msg into the text "null".
                    clearDate();
                    Toast.makeText(SafetyEvaluationBinderView.this.activity, pojo.getMsg() + "", Toast.LENGTH_SHORT).show();
                }



                // Runs after either branch, so the listener receives failed replies as well.
                if (loadInterface != null) {
                    loadInterface.onLoadSurcess(pojo);
                }

            }


            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                try {
                    // Reports this card's type; any exception thrown here is swallowed.
                    loadInterface.onLoadError(getType());
                }catch (Exception e){
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Dismisses the indicator shown by the click listener; this runs after success and
                // after error.
                if(SafetyEvaluationBinderView.this.activity!=null)SafetyEvaluationBinderView.this.activity.dismissLoading();

                try {
                    loadInterface.onLoadFinish();
                } catch (Exception e) {
                }
            }
        }, projectId, type);
    }


    /**
     * Fills the four text views and three rings from res. getNotNullString turns missing values
     * into "0", and each ring takes an integer out of 100.
     */
    public void loadPojo() {
        //填写数据进入界面

        if(total_score_tv!=null&&pojo!=null&&pojo.getRes()!=null){
            total_score_tv.setText(MyTextUtils.getNotNullString(pojo.getRes().getScore(),"0"));

            hidden_danger_search_num_tv.setText(MyTextUtils.getNotNullString(pojo.getRes().getDangerfind(),"0")+"%");
            hidden_danger_rectification_num_tv.setText(MyTextUtils.getNotNullString(pojo.getRes().getDangerabarbeitung(),"0")+"%");
            safety_acceptance_num_tv.setText(MyTextUtils.getNotNullString(pojo.getRes().getSafety(),"0")+"%");

            try {
                // BigDecimal parses decimal text and intValue truncates toward zero, so "87.6"
                // gives 87. Text that is not a number throws, and the ring falls back to 0.
                int vDise =  new BigDecimal(MyTextUtils.getNotNullString(pojo.getRes().getDangerfind(),"0")).intValue();
                hidden_danger_search_cv.setProgress(vDise,100);
            }catch (Exception e){
                hidden_danger_search_cv.setProgress(0,100);
            }

            try {
                // Same parse-and-truncate as above, for the rectification ring.
                int vDise = new BigDecimal(MyTextUtils.getNotNullString(pojo.getRes().getDangerabarbeitung(),"0")).intValue();
                hidden_danger_rectification_cv.setProgress(vDise,100);
            }catch (Exception e){
                hidden_danger_rectification_cv.setProgress(0,100);
            }

            try {
                Float safety_acceptance = Float.valueOf(MyTextUtils.getNotNullString(pojo.getRes().getSafety(),"0"));
                int vDise =  new BigDecimal(MyTextUtils.getNotNullString(pojo.getRes().getSafety(),"0")).intValue();
                // The ring takes the truncated BigDecimal value; any parse failure in this block
                // sets it to 0.
                safety_acceptance_cv.setProgress(vDise,100);
            }catch (Exception e){
                safety_acceptance_cv.setProgress(0,100);
            }
        }
    }

    /**
     * Resets the texts to "0" and "0%" and the rings to 0, with the same bound-check as loadPojo,
     * so calling it before intoView does nothing.
     */
    public void clearDate(){
        if(total_score_tv!=null){
            total_score_tv.setText("0");

            hidden_danger_search_num_tv.setText("0%");
            hidden_danger_rectification_num_tv.setText("0%");
            safety_acceptance_num_tv.setText("0%");
            hidden_danger_search_cv.setProgress(0);
            hidden_danger_rectification_cv.setProgress(0);
            safety_acceptance_cv.setProgress(0);
        }

    }

}
