/*
 * Checks the home screen as reached after login. It covers the three-tab pager shell, project
 * selection shared by all tabs, the dashboard cards and period switch, the module grid with its
 * badges and launch intents, and the "我的" tab counters. Static helpers give the other home tests a
 * common way in. openHome logs in and builds the started HomeMainActivity. openHomeWithProject
 * then waits for a project to be selected, and tab, page, selectTab, pickProject and advance reach
 * into the pager and the project dialog. Expected counts either come fixed from the test backend
 * or are fetched with ask from the same endpoint the screen calls. Asynchronous loads are awaited
 * by polling while the main looper runs.
 */
package com.pelvitra.SmartSite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.pelvitra.SmartSite.CompletionAcceptancePack.View.Activity.CompletionAcceptanceListActivity;
import com.pelvitra.SmartSite.ConditionAcceptancePack.View.Activity.ConditionAcceptanceListActivity;
import com.pelvitra.SmartSite.HomePack.View.Activity.HomeMainActivity;
import com.pelvitra.SmartSite.HomePack.View.Fragment.HomeInspectionFragment;
import com.pelvitra.SmartSite.HomePack.View.Fragment.HomeMainFragment;
import com.pelvitra.SmartSite.HomePack.View.Fragment.MyMainFrragmen;
import com.pelvitra.SmartSite.InspectionPack.View.Activity.InspectionListActivity;
import com.pelvitra.SmartSite.LoginPack.View.Activity.LoginActivity;
import com.pelvitra.SmartSite.MyPack.View.Activity.MyEarlyWarningActivity;
import com.pelvitra.SmartSite.MyPack.View.Activity.MyWorkListActivity;
import com.pelvitra.SmartSite.MyPack.View.Activity.SetingActivity;
import com.pelvitra.SmartSite.RectificationPack.View.Activity.RectificationListActivity;
import com.pelvitra.SmartSite.SpecialInspectionPack.View.Activity.SpecialInspectionListActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The home screen (HomePack): shell, projects, dashboard, module grid and the "我的" tab, opened as the app opens it. */
public class HomeTest extends ServerTestBase {

    /** Logs in through LoginActivity and opens the HomeMainActivity it starts. */
    static HomeMainActivity openHome(String phone) {
        // The login must succeed and must start HomeMainActivity; the captured intent is used to
        // build it, so it gets the same extras.
        LoginActivity login = login(phone, "123456");
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeMainActivity.class.getName(), home.getComponent().getClassName());
        // setup runs create, start and resume. idle then lets posted work run before the
        // started-activity queue is read.
        HomeMainActivity activity = Robolectric.buildActivity(HomeMainActivity.class, home).setup().get();
        idle();
        // The permission request is the first thing it starts.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        return activity;
    }

    /** Opens the home screen of user 1 (监理, roletype "2") and waits for the first project to be selected. */
    static HomeMainActivity openHomeWithProject() {
        HomeMainActivity activity = openHome("13800000001");
        // The top bar's project name changing to the first project is the sign that the project
        // list has loaded and been passed on.
        waitUntil(() -> "滨江花园一期".equals(text(activity, R.id.project_name_tv)));
        return activity;
    }

    static Object tab(HomeMainActivity activity, int index) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>". For index
        // 2 the tag ends ":2". The lookup returns null for a page the adapter has not instantiated
        // yet.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.home_vp + ":" + index);
    }

    static View page(HomeMainActivity activity, int index) {
        // requireView throws if the page's view has not been created, so this fails fast instead
        // of returning null.
        return ((androidx.fragment.app.Fragment) tab(activity, index)).requireView();
    }

    static void advance(long ms) {
        // The looper's clock moves forward by ms and every task that falls due in that time runs.
        // Delayed posts and polling loops depend on this.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    static void selectTab(HomeMainActivity activity, int index) {
        ((ViewGroup) activity.findViewById(R.id.tab)).getChildAt(index).performClick();
        idle();
    }

    /** Picks the project at position in the project dialog opened from the top bar. */
    static void pickProject(HomeMainActivity activity, int position) {
        // Tapping the project name opens the picker. The newest dialog is taken, and its list row
        // at position is tapped; position 3 is the all-projects entry in the test data.
        activity.findViewById(R.id.project_name_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        row(dialog.findViewById(R.id.classselect), position).performClick();
        idle();
    }

    @Test
    public void shellHasThreeTabsSettingsOnMyTabAndBackTwiceLeaves() {
        HomeMainActivity activity = openHome("13800000001");
        ViewPager vp = activity.findViewById(R.id.home_vp);
        // The pager has exactly three pages: dashboard, module grid and "我的", in that order.
        assertEquals(3, vp.getAdapter().getCount());
        assertTrue(tab(activity, 0) instanceof HomeMainFragment);
        assertTrue(tab(activity, 1) instanceof HomeInspectionFragment);
        assertTrue(tab(activity, 2) instanceof MyMainFrragmen);
        // text on the tab container returns the first tab's title.
        assertEquals("首页", text(activity.findViewById(R.id.tab), R.id.tab_title));

        // It opens on "我的", the only tab with the settings button.
        assertEquals(2, vp.getCurrentItem());
        // The settings button belongs to the activity's top bar, not to the "我的" page. Switching
        // tabs only changes its visibility, which is checked after moving to tab 0.
        View setting = activity.findViewById(R.id.btn_setting);
        assertEquals(View.VISIBLE, setting.getVisibility());
        setting.performClick();
        assertEquals(SetingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        selectTab(activity, 0);
        assertEquals(0, vp.getCurrentItem());
        assertEquals(View.GONE, setting.getVisibility());

        // Two back presses with no time advanced in between: the first only shows a toast, the
        // second sends the user to the launcher with a MAIN/HOME intent.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一下返回到桌面", ShadowToast.getTextOfLatestToast());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent desktop = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, desktop.getAction());
        assertTrue(desktop.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void firstProjectGoesToTheTabsAndTheDialogSwitchesIt() {
        HomeMainActivity activity = openHomeWithProject();
        // The selected project id is pushed into all three tab fragments, as each getter shows.
        assertEquals("101", ((HomeMainFragment) tab(activity, 0)).getProjectId());
        assertEquals("101", ((HomeInspectionFragment) tab(activity, 1)).getProid());
        MyMainFrragmen my = (MyMainFrragmen) tab(activity, 2);
        assertEquals("101", my.getProid());
        // "我的" is shown: it loads the user's counts in that project (5 open tasks in 101).
        waitUntil(() -> "5".equals(text(activity, R.id.tv_completed_num)));

        // Row 1 of the picker switches to project 102. The name and all three tab ids must follow.
        pickProject(activity, 1);
        assertEquals("城南污水管网改造", text(activity, R.id.project_name_tv));
        assertEquals("102", ((HomeMainFragment) tab(activity, 0)).getProjectId());
        assertEquals("102", ((HomeInspectionFragment) tab(activity, 1)).getProid());
        assertEquals("102", my.getProid());
        // The visible "我的" tab reloads its counts for the new project (one open task in 102).
        waitUntil(() -> "1".equals(text(activity, R.id.tv_completed_num)));
    }

    @Test
    public void aUserWithoutProjectsIsToldSo() {
        // This user has no projects: a toast is shown and the top bar's project name stays empty.
        HomeMainActivity activity = openHome("13800000004");
        waitForToast("暂无可选项目");
        assertEquals("", text(activity, R.id.project_name_tv));
    }

    @Test
    public void dashboardShowsTheProjectCardsRefreshesAndSwitchesPeriodAndAllProjects() throws Exception {
        HomeMainActivity activity = openHomeWithProject();
        // The dashboard is tab 0 but the shell opens on tab 2, so it is selected first.
        selectTab(activity, 0);
        View home = page(activity, 0);
        RecyclerView cards = home.findViewById(R.id.recycler);
        // One project: today's entries, the project's hazards (this week) and its warnings.
        String week = ask("appGetProjectSafetyHidden.rest", "projectid", "101", "type", "4").getJSONObject("res").getString("all");
        // Card count, the first row's existence, today's count and the weekly hazard total are
        // awaited together, so the cards and both counters have loaded before any single
        // assertion.
        waitUntil(() -> cards.getAdapter().getItemCount() == 3 && row(cards, 0) != null
                && "27".equals(text(home, R.id.number_tv)) && week.equals(text(home, R.id.danger_sum_tv)));
        assertEquals("项目安全隐患", text(row(cards, 1), R.id.public_title_tv));
        assertEquals("本周", text(home, R.id.btn_week));
        // The name column header stays hidden when a single project is selected and appears for
        // all projects.
        assertEquals(View.GONE, home.findViewById(R.id.name_title).getVisibility());

        // This quarter: all hazards, major, great (重大) and overdue (逾期), as the backend counts them.
        JSONObject quarter = ask("appGetProjectSafetyHidden.rest", "projectid", "101", "type", "6").getJSONObject("res");
        // Switching the period triggers a new request. requestsDone is polled with the total, so
        // the assertions run only after the base reports no pending request.
        home.findViewById(R.id.btn_extreme).performClick();
        waitUntil(() -> requestsDone() && quarter.getString("all").equals(text(home, R.id.danger_sum_tv)));
        assertEquals(quarter.getString("major"), text(home, R.id.more_danger_sum_tv));
        assertEquals(quarter.getString("great"), text(home, R.id.big_danger_sum_tv));
        assertEquals(quarter.getString("overdue"), text(home, R.id.overdue_danger_sum_tv));
        // The selected period button turns blue and the other turns grey.
        assertEquals(Color.parseColor("#3B8DFD"), ((TextView) home.findViewById(R.id.btn_extreme)).getCurrentTextColor());
        assertEquals(Color.parseColor("#6A6A6A"), ((TextView) home.findViewById(R.id.btn_week)).getCurrentTextColor());

        // Pull to refresh reloads the three cards and the spinner closes.
        SmartRefreshLayout replace = home.findViewById(R.id.replace);
        // Every state is recorded because the refresh passes through short-lived states that a
        // single final check would miss.
        List<RefreshState> states = new ArrayList<>();
        replace.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
                states.add(newState);
            }
        });
        replace.autoRefresh();
        // Each poll advances 500 ms, so the refresh's delayed finish animation can run until the
        // layout is back to None.
        waitUntil(() -> {
            advance(500);
            return states.contains(RefreshState.RefreshFinish) && replace.getState() == RefreshState.None;
        });
        assertTrue(states.contains(RefreshState.Refreshing));

        // All projects: project types, hazards of last week over all projects, warnings with their director.
        pickProject(activity, 3);
        // Position 3 in the picker is the all-projects entry.
        assertEquals("全部项目", text(activity, R.id.project_name_tv));
        // housing_tv is checked for null before its text is read, because it is not found until
        // the all-projects view is present. The project-type counters, the total of 10 and the
        // visible name column are awaited together.
        waitUntil(() -> row(cards, 0) != null && home.findViewById(R.id.housing_tv) != null
                && "1".equals(text(home, R.id.housing_tv)) && "10".equals(text(home, R.id.danger_sum_tv))
                && home.findViewById(R.id.name_title).getVisibility() == View.VISIBLE);
        // Project-type counters for the test data: one each for water and municipal, zero for
        // power.
        assertEquals("1", text(home, R.id.water_tv));
        assertEquals("1", text(home, R.id.municipal_tv));
        assertEquals("0", text(home, R.id.power_tv));
        // With all projects selected, the second card becomes safety rectification and the period
        // label reads last week.
        assertEquals("安全整改", text(row(cards, 1), R.id.public_title_tv));
        assertEquals("上周", text(home, R.id.btn_week));
    }

    @Test
    public void moduleGridShowsBadgesAndEachTileOpensItsModuleWithTheRole() {
        HomeMainActivity activity = openHomeWithProject();
        // Page 1 holds three lists: safety, rectification and acceptance. Their first rows carry
        // badge counts.
        selectTab(activity, 1);
        View grid = page(activity, 1);
        RecyclerView security = grid.findViewById(R.id.security_recycler);
        RecyclerView rectification = grid.findViewById(R.id.rectification_recycler);
        RecyclerView acceptance = grid.findViewById(R.id.acceptance_recycler);
        waitUntil(() -> "3".equals(text(row(security, 0), R.id.size_tv)));
        assertEquals("2", text(row(security, 1), R.id.size_tv));
        // The third safety tile has its badge hidden instead of showing a number.
        assertEquals(View.GONE, row(security, 2).findViewById(R.id.size_tv).getVisibility());
        assertEquals("1", text(row(rectification, 0), R.id.size_tv));
        assertEquals("1", text(row(acceptance, 0), R.id.size_tv));
        assertEquals("1", text(row(acceptance, 1), R.id.size_tv));

        // Role "2" (监理) gets all four daily-inspection tabs.
        row(security, 0).performClick();
        // For this role the daily-inspection tile sends four tab titles and four type codes, each
        // joined with ",%", so title position n pairs with type position n; for example, the third
        // title goes with type 3.
        Intent daily = shadowOf(activity).getNextStartedActivity();
        assertEquals(InspectionListActivity.class.getName(), daily.getComponent().getClassName());
        assertEquals("日常巡检", daily.getStringExtra("title"));
        assertEquals("101", daily.getStringExtra("projectid"));
        assertEquals("未开始,%检查中,%已提交,%已完成", daily.getStringExtra("itemTitles"));
        assertEquals("0,%1,%3,%4", daily.getStringExtra("types"));
        assertEquals("3", daily.getStringExtra("status"));

        row(security, 1).performClick();
        // The second tile opens the special-inspection list with its title.
        Intent special = shadowOf(activity).getNextStartedActivity();
        assertEquals(SpecialInspectionListActivity.class.getName(), special.getComponent().getClassName());
        assertEquals("专项检查", special.getStringExtra("title"));

        row(security, 2).performClick();
        // Hazard checking opens the shared work list at tab 4 rather than a screen of its own.
        Intent hidden = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyWorkListActivity.class.getName(), hidden.getComponent().getClassName());
        assertEquals(4, hidden.getIntExtra("select", -1));
        assertEquals("隐患排查", hidden.getStringExtra("title"));

        row(rectification, 0).performClick();
        // Rectification notices get the role as userStatus and the project's person record
        // serialized as JSON.
        Intent notices = shadowOf(activity).getNextStartedActivity();
        assertEquals(RectificationListActivity.class.getName(), notices.getComponent().getClassName());
        assertEquals("2", notices.getStringExtra("userStatus"));
        assertTrue(notices.getStringExtra("itemJSon").contains("\"personname\":\"李振华\""));

        // The two acceptance tiles open the condition and completion lists; the completion list
        // also gets the project id.
        row(acceptance, 0).performClick();
        assertEquals(ConditionAcceptanceListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        row(acceptance, 1).performClick();
        Intent completion = shadowOf(activity).getNextStartedActivity();
        assertEquals(CompletionAcceptanceListActivity.class.getName(), completion.getComponent().getClassName());
        assertEquals("101", completion.getStringExtra("projectid"));
    }

    @Test
    public void myTabShowsProfileAndCountersAndOpensTheRolesLists() {
        HomeMainActivity activity = openHomeWithProject();
        // The profile name and the open-task counter are awaited together, since the profile and
        // the counts load separately.
        waitUntil(() -> "张建国".equals(text(activity, R.id.name_tv)) && "5".equals(text(activity, R.id.tv_completed_num)));
        // The job field is prefixed with a tab, a bar and a tab.
        assertEquals("\t|\t监理工程师", text(activity, R.id.work_tv));
        assertEquals("华信工程监理有限公司", text(activity, R.id.work_name_tv));
        // Counters that do not apply to this role are hidden: rectification and acceptance
        // warnings.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_rectified_num).getVisibility());
        assertEquals("1", text(activity, R.id.tv_accepted_num));
        assertEquals("1", text(activity, R.id.tv_approval_num));
        assertEquals("3", text(activity, R.id.tv_overdue_warning_num));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_acceptance_warning_num).getVisibility());

        // The open-task icon opens the work list at tab 0 with the project and the role.
        activity.findViewById(R.id.iv_completed).performClick();
        Intent completed = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyWorkListActivity.class.getName(), completed.getComponent().getClassName());
        assertEquals(0, completed.getIntExtra("select", -1));
        assertEquals("待完成", completed.getStringExtra("title"));
        assertEquals("101", completed.getStringExtra("projectid"));
        assertEquals("2", completed.getStringExtra("userStatus"));

        // "待整改" is not a list of role "2": nothing opens.
        advance(300);
        // No list is wired for this role, so the next started activity stays null.
        activity.findViewById(R.id.tv_rectified).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.tv_approval).performClick();
        // Approval opens the same work list at tab 3.
        assertEquals(3, shadowOf(activity).getNextStartedActivity().getIntExtra("select", -1));

        // 300 ms of pending main-looper work is run before this tap, as before the rectification
        // tap.
        advance(300);
        activity.findViewById(R.id.iv_overdue_warning).performClick();
        Intent overdue = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyEarlyWarningActivity.class.getName(), overdue.getComponent().getClassName());
        // The overdue-warning screen gets the role as roletype.
        assertEquals("2", overdue.getStringExtra("roletype"));
    }
}
