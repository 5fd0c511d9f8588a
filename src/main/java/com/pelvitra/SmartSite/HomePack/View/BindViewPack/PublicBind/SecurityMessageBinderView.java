/*
 * Shows one section with four hazard counts (all, major, great, overdue) and three period buttons.
 * intoView looks up the views, resets the counts to "0", fills them from any pojo already loaded
 * and wires the buttons. A click shows loading and calls upDate with a period code chosen from
 * projectid. upDate relabels the buttons and the title, highlights the chosen button and requests
 * data. A "200" reply writes the counts through loadPojo, and onFinish dismisses loading. The view
 * fields are null until intoView, so each method that touches them checks first.
 */
package com.pelvitra.SmartSite.HomePack.View.BindViewPack.PublicBind;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.Response;
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.BasePack.BaseInterface.LoadInterface;
import com.pelvitra.SmartSite.HomePack.Model.HomeWrokManger;
import com.pelvitra.SmartSite.HomePack.Pojo.SecurityMessagePojo;
import com.pelvitra.SmartSite.MyViews.BaseViewHolder;
import com.pelvitra.SmartSite.MyViews.MyStringCallbackNologin;
import com.pelvitra.SmartSite.R;
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;

public class SecurityMessageBinderView extends BinderView {

    TextView btn_week;
    TextView btn_month;
    TextView btn_extreme;
    TextView danger_sum_tv;
    TextView more_danger_sum_tv;
    TextView big_danger_sum_tv;
    TextView overdue_danger_sum_tv;

    public void setProjectid(String projectid) {
        this.projectid = projectid;
    }

    //接口数据
    SecurityMessagePojo pojo;//安全隐患
    //data
    String projectid = "";
    HomeWrokManger manger;
    BaseActivity activity;

    LoadInterface loadInterface;
    TextView public_title_tv;

    public SecurityMessageBinderView(BaseActivity activity, HomeWrokManger manger, String projectid, LoadInterface loadInterface) {
        this.manger = manger;
        this.projectid = projectid;
        this.activity = activity;
        this.loadInterface = loadInterface;
    }

    //初始化控件
    @Override
    public void intoView(int position, BaseViewHolder holder, Activity activity) {
        public_title_tv = holder.getView(R.id.public_title_tv);
        ImageView public_title_iv = holder.getView(R.id.public_title_iv);
        public_title_iv.setImageResource(R.mipmap.icon_home_title_safety_rectification);
        // The same expression is used in upDate, so the title stays in step with later projectid
        // changes.
        public_title_tv.setText(MyTextUtils.getNotNullString(projectid, "-1").equals("-1") ? "安全整改" : "项目安全隐患");


        danger_sum_tv = holder.getView(R.id.danger_sum_tv);
        more_danger_sum_tv = holder.getView(R.id.more_danger_sum_tv);
        big_danger_sum_tv = holder.getView(R.id.big_danger_sum_tv);
        overdue_danger_sum_tv = holder.getView(R.id.overdue_danger_sum_tv);
        MyTextUtils.setNormalTypeface(danger_sum_tv);
        MyTextUtils.setNormalTypeface(more_danger_sum_tv);
        MyTextUtils.setNormalTypeface(big_danger_sum_tv);
        MyTextUtils.setNormalTypeface(overdue_danger_sum_tv);


        // The counts are reset to zero first, then refilled only if a stored pojo has res, so a
        // rebind never shows stale numbers from older views.
        clearViewDate();
        if (pojo != null) {
            loadPojo();
        }

        btn_week = holder.getView(R.id.btn_week);
        btn_month = holder.getView(R.id.btn_month);
        btn_extreme = holder.getView(R.id.btn_extreme);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This showLoading is paired with dismissLoading in upDate's onFinish. The default
                // branch sends no request, so it dismisses at once.
                SecurityMessageBinderView.this.activity.showLoading();
                switch (v.getId()) {
                    case R.id.btn_week:
                        // With projectid "-1" the period codes are 1/2/3; otherwise they are
                        // 4/5/6. For example, with projectid "12", btn_month sends "5".
                        upDate(projectid, "-1".equals(projectid) ? "1" : "4");
                        break;
                    case R.id.btn_month:
                        upDate(projectid, "-1".equals(projectid) ? "2" : "5");
                        break;
                    case R.id.btn_extreme:
                        upDate(projectid, "-1".equals(projectid) ? "3" : "6");
                        break;
                    default:
                        SecurityMessageBinderView.this.activity.dismissLoading();
                }
            }
        };
        btn_week.setOnClickListener(onClickListener);
        btn_month.setOnClickListener(onClickListener);
        btn_extreme.setOnClickListener(onClickListener);
        // This runs after the buttons are assigned, because reloadSelectText does nothing while
        // btn_week is null.
        reloadSelectText();
    }

    @Override
    public int getViewId() {
        return R.layout.item_home_binder_project_message;
    }


    /**
     * 只有一个控件对象
     */
    @Override
    public int itemCount() {
        return 1;
    }


    /**
     * May run before intoView, in which case only the request is sent. Checking btn_week covers
     * all three buttons, since intoView sets them together.
     */
    public void upDate(String projectid, final String starttype) {
        this.projectid = projectid;
        reloadSelectText();
        if (public_title_tv != null) {
            public_title_tv.setText(MyTextUtils.getNotNullString(projectid, "-1").equals("-1") ? "安全整改" : "项目安全隐患");
        }
        if (btn_week != null) {
            int cv = Color.parseColor("#3B8DFD");
            int cu = Color.parseColor("#6A6A6A");
            // Only the button whose two codes include starttype turns #3B8DFD; the rest are
            // #6A6A6A. For example, "5" highlights btn_month alone.
            btn_week.setTextColor("1".equals(starttype) || "4".equals(starttype) ? cv : cu);
            btn_month.setTextColor("2".equals(starttype) || "5".equals(starttype) ? cv : cu);
            btn_extreme.setTextColor("3".equals(starttype) || "6".equals(starttype) ? cv : cu);
        }

        manger.getSecurityMessage(new MyStringCallbackNologin() {
            @Override
            public void onloadonSuccess(Response<String> response) {
                pojo = JSON.parseObject(response.body(), SecurityMessagePojo.class);
                // Counts are cleared before checking the code, so a reply other than "200" leaves
                // all four at "0" instead of the previous values.
                clearViewDate();
                if ("200".equals(pojo.getCode())) {
                    loadPojo();
                }
                try {
                    // The listener is called whatever the code. Exceptions, including one from a
                    // null loadInterface, are caught and ignored.
                    loadInterface.onLoadSurcess(pojo);
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                try {
                    // On error the listener receives this binder's type tag rather than a pojo.
                    loadInterface.onLoadError(getType());
                } catch (Exception e) {

                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Refers to the BaseActivity field. This runs for every request, including upDate
                // calls not started by a button.
                if (activity != null) {
                    activity.dismissLoading();
                }

                try {
                    loadInterface.onLoadFinish();
                } catch (Exception e) {

                }

            }
        }, projectid, starttype);
    }

    /**
     * Checking danger_sum_tv stands for all four counts, since intoView assigns them together.
     */
    public void clearViewDate() {
        if (danger_sum_tv != null) {
            danger_sum_tv.setText("0");
            more_danger_sum_tv.setText("0");
            big_danger_sum_tv.setText("0");
            overdue_danger_sum_tv.setText("0");
        }
    }

    public void loadPojo() {
        // Each value is turned into text by appending "". Nothing changes unless the views are
        // bound and res is present.
        if (danger_sum_tv != null && pojo != null && pojo.getRes() != null) {
            danger_sum_tv.setText(pojo.getRes().getAll() + "");
            more_danger_sum_tv.setText(pojo.getRes().getMajor() + "");
            big_danger_sum_tv.setText(pojo.getRes().getGreat() + "");
            overdue_danger_sum_tv.setText(pojo.getRes().getOverdue() + "");
        }
    }


    /**
     * The labels depend only on whether projectid equals "-1". A null or empty id gets the second
     * set, while the title treats it through getNotNullString.
     */
    void reloadSelectText() {
        if (btn_week != null) {
            if ("-1".equals(projectid)) {
                btn_week.setText("上周");
                btn_month.setText("上月");
                btn_extreme.setText("上季度");
            } else {
                btn_week.setText("本周");
                btn_month.setText("本月");
                btn_extreme.setText("本季度");
            }
        }
    }


    @Override
    public String getType() {
        return "SecurityMessageBinderView";
    }
}
