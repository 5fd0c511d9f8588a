/*
 * Fills the home page list with a set of card views chosen by the selected project id and
 * refreshes their data. The call order matters: setBaseActivity creates the shared manager,
 * loadAdapter builds the cards with it and attaches an empty adapter, and upDate then picks the
 * cards, starts each card's own refresh and hands the list to the adapter. A project id of "-1"
 * shows the all-projects cards, and any other non-empty id shows the single-project cards.
 */
package com.pelvitra.SmartSite.HomePack.Presenter;

import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.BasePack.BaseInterface.LoadInterface;
import com.pelvitra.SmartSite.HomePack.Model.HomeWrokManger;
import com.pelvitra.SmartSite.HomePack.View.Adapter.HomeMianListAdapter;
import com.pelvitra.SmartSite.HomePack.View.BindViewPack.OwnerBind.ProjectDistributionBinderView;
import com.pelvitra.SmartSite.HomePack.View.BindViewPack.OwnerBind.SafetyRankingBinderView;
import com.pelvitra.SmartSite.HomePack.View.BindViewPack.PublicBind.BinderView;
import com.pelvitra.SmartSite.HomePack.View.BindViewPack.PublicBind.SafetyWarningBinderView;
import com.pelvitra.SmartSite.HomePack.View.BindViewPack.PublicBind.SecurityMessageBinderView;
import com.pelvitra.SmartSite.HomePack.View.BindViewPack.SupervisorBind.EnterTodayByProgressBinderView;
import com.pelvitra.SmartSite.HomePack.View.BindViewPack.SupervisorBind.SafetyEvaluationBinderView;
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页
 */
public class HomeMainMessage {
    private String projectid = "";
    BaseActivity baseActivity;
    HomeWrokManger manger;
    HomeMianListAdapter adapter;
    ProjectDistributionBinderView projectDistributionBinderView;
    EnterTodayByProgressBinderView enterTodayByProgressBinderView;
    SecurityMessageBinderView securityMessageBinderView;
    SafetyRankingBinderView safetyRankingBinderView;
    SafetyEvaluationBinderView safetyEvaluationBinderView;
    SafetyWarningBinderView safetyWarningBinderView;
    LoadInterface loadInterface;
    boolean istoNet = false;
    RecyclerView rv;
    Fragment fragment;

    public HomeMainMessage(Fragment fragment) {
        this.istoNet = false;
        this.fragment = fragment;
    }

    public void setBaseActivity(BaseActivity baseActivity) {
        // The manager must exist before loadAdapter, which passes it to the cards.
        manger = new HomeWrokManger(baseActivity);
        this.baseActivity = baseActivity;
    }

    public void setProjectid(String projectid) {
        this.projectid = projectid;
    }

    /**
     * 获取选择的项目id，为-1时显示全部项目
     */
    public String getProjectid() {
        return projectid;
    }

    /**
     * 加载adapter和二级控件
     */
    public void loadAdapter(RecyclerView view, final LoadInterface loadInterface) {
        this.loadInterface = loadInterface;
        // Cards are built once per loadAdapter call, and those that take an id receive the id
        // current at this moment; later refreshes pass the id again explicitly.
        projectDistributionBinderView = new ProjectDistributionBinderView(manger, loadInterface);
        enterTodayByProgressBinderView = new EnterTodayByProgressBinderView(manger, projectid, loadInterface);
        securityMessageBinderView = new SecurityMessageBinderView(baseActivity, manger, projectid, loadInterface);
        safetyRankingBinderView = new SafetyRankingBinderView(baseActivity, manger, loadInterface);
        safetyEvaluationBinderView = new SafetyEvaluationBinderView(baseActivity, manger, projectid, loadInterface);
        safetyWarningBinderView = new SafetyWarningBinderView(baseActivity, manger, projectid, loadInterface);
        // The adapter starts with an empty list, and upDate supplies the cards.
        adapter = new HomeMianListAdapter(baseActivity, new ArrayList<BinderView>(), new Handler());
        rv = view;
        view.setAdapter(adapter);
        view.setLayoutManager(new LinearLayoutManager(baseActivity, LinearLayoutManager.VERTICAL, false));
        // With the default empty id nothing loads here, and the list stays empty until
        // upDate(String) is called with an id.
        if (!MyTextUtils.isEmpty(projectid))
            upDate(projectid);
    }

    /**
     * Does nothing until loadAdapter has created the adapter and a project id is set.
     */
    public void upDate() {
        if (adapter != null && !MyTextUtils.isEmpty(projectid)) {
            upDate(projectid);
        }
    }

    /**
     * 传入项目id刷新列表
     */
    public void upDate(String projectid) {
        // The id is stored even while adapter is still null, so a later loadAdapter or upDate()
        // uses it.
        this.projectid = projectid;
        if (adapter != null) {
            List<BinderView> viewList = new ArrayList<>();
            // For "-1" the list holds project distribution, security messages with type "1" and
            // warnings for all projects; for any other id it holds the progress card, security
            // messages with type "4" and warnings for that project.
            if (this.projectid.equals("-1")) {
                viewList.add(projectDistributionBinderView);
                viewList.add(securityMessageBinderView);
                viewList.add(safetyWarningBinderView);
                projectDistributionBinderView.upDate();
                securityMessageBinderView.upDate("-1", "1");
                safetyWarningBinderView.upDate("-1");
            } else {
                viewList.add(enterTodayByProgressBinderView);
                viewList.add(securityMessageBinderView);
                viewList.add(safetyWarningBinderView);
                enterTodayByProgressBinderView.upDate(this.projectid);
                securityMessageBinderView.upDate(this.projectid, "4");
                safetyWarningBinderView.upDate(this.projectid);
            }
            adapter.upDate(viewList);

            rv.setFocusableInTouchMode(false);
            // Attaching the adapter again makes the RecyclerView drop its current rows and lay out
            // the new list.
            rv.setAdapter(adapter);
        }

    }

    /**
     * Needs loadAdapter to have run, since it uses adapter and rv directly; it empties the list
     * without touching the cards.
     */
    public void cleardate() {
        adapter.upDate(new ArrayList<BinderView>());
        rv.setAdapter(adapter);
    }


}
