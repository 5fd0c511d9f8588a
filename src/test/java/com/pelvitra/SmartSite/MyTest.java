/*
 * Tests the My section's screens, mostly reached from the home screen: settings with about,
 * feedback, password reset and logout; help and cache clearing; the change-phone chain; the work
 * lists; and the overdue lists. Robolectric records started activities instead of launching them.
 * Each step therefore reads the intent a screen started through started(), then builds the next
 * screen from it with open(). Lists are waited on by adapter count, paged with pull and tapped
 * through clickRow after a forced layout. The shared server is queried directly for stored
 * feedback and for the codes it issued.
 */
package com.pelvitra.SmartSite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.huantansheng.easyphotos.EasyPhotos;
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.H5;
import com.pelvitra.SmartSite.ConditionAcceptancePack.View.Activity.ConditionAcceptanceMoreActivity;
import com.pelvitra.SmartSite.HomePack.View.Activity.HomeMainActivity;
import com.pelvitra.SmartSite.HomePack.View.Fragment.MyMainFrragmen;
import com.pelvitra.SmartSite.InspectionPack.View.Activity.InspectionMoreActivity;
import com.pelvitra.SmartSite.LoginPack.Model.LogInManager;
import com.pelvitra.SmartSite.LoginPack.View.Activity.LoginActivity;
import com.pelvitra.SmartSite.LoginPack.View.Activity.ResetPasswordActivity;
import com.pelvitra.SmartSite.MyPack.View.Activity.AboutUsActivity;
import com.pelvitra.SmartSite.MyPack.View.Activity.ChanagerPhoneActivity;
import com.pelvitra.SmartSite.MyPack.View.Activity.GetVerificationCodeActivity;
import com.pelvitra.SmartSite.MyPack.View.Activity.HelpAndReportActivity;
import com.pelvitra.SmartSite.MyPack.View.Activity.MoreFunctionActivity;
import com.pelvitra.SmartSite.MyPack.View.Activity.MyEarlyWarningActivity;
import com.pelvitra.SmartSite.MyPack.View.Activity.MyWorkListActivity;
import com.pelvitra.SmartSite.MyPack.View.Activity.ReportFeedBackActivity;
import com.pelvitra.SmartSite.MyPack.View.Activity.ReportVerificationCodeActivity;
import com.pelvitra.SmartSite.MyPack.View.Activity.SetingActivity;
import com.pelvitra.SmartSite.RectificationPack.View.Activity.RectificationMoreActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/** The My part's jobs, run from the home screen's My tab against the replacement backend. */
public class MyTest extends ServerTestBase {

    /** Logs in, opens the home screen (its start page is the My tab) and waits until the tab knows the user's role. */
    private static HomeMainActivity home(String phone) {
        // Logging in first means the home screen is built with the user already set.
        login(phone, "123456");
        HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
        waitUntil(() -> {
            // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so
            // this finds the fragment at position 2 of home_vp.
            Fragment f = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.home_vp + ":2");
            // A non-null getRes marks that the tab's user data has arrived; until then
            // role-dependent tiles are not ready.
            return f instanceof MyMainFrragmen && ((MyMainFrragmen) f).getRes() != null;
        });
        return home;
    }

    /** The next activity of this class that the screen started (others it started are skipped). */
    private static Intent started(Activity from, Class<?> cls) {
        // A one-element array lets the lambda hand back the intent, because lambdas can only
        // capture effectively final locals.
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            Intent i;
            // Drains the queue of started intents. A non-matching intent is consumed and dropped,
            // so a later started() call can no longer find it. Each poll sees only intents started
            // since the previous poll.
            while ((i = shadowOf(from).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Taps a tile of the home screen; BaseFragment takes one start per 200 ms, so the clock moves on first. */
    private static void tile(HomeMainActivity home, int id) {
        // Moving the looper clock 300 ms passes the 200 ms window left by any earlier tap, so this
        // click is not swallowed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        click(home, id);
    }

    /**
     * Builds and fully sets up the activity; used with intents read through started().
     */
    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The list of the screen's ViewPager page at this index. */
    private static RecyclerView list(Activity a, int page) {
        // The screen's pager must have id vp.
        ViewPager vp = a.findViewById(R.id.vp);
        vp.setCurrentItem(page);
        idle();
        // instantiateItem returns the fragment for that page. Its view exists only once the pager
        // has created the page, which the setCurrentItem and idle above arrange.
        return ((Fragment) vp.getAdapter().instantiateItem(vp, page)).getView().findViewById(R.id.recycler);
    }

    /** Pull to refresh, or pull up for the next page. */
    private static void pull(RecyclerView rv, boolean more) {
        // The list is assumed to sit directly inside a SmartRefreshLayout; any other parent throws
        // ClassCastException.
        SmartRefreshLayout layout = (SmartRefreshLayout) rv.getParent();
        if (more) layout.autoLoadMore(); else layout.autoRefresh();
        // 20 × 100 ms = 2 s of looper time, stepped so the layout's animation and the load it
        // triggers can finish.
        for (int i = 0; i < 20; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void clickRow(RecyclerView rv, int position) {
        // RecyclerView binds view holders only after measure and layout, so an exact 1080×4000 px
        // pass is forced. A position that does not fit in that height has no holder, and the null
        // would throw.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void settingsAboutFeedbackResetPasswordAndLogout() {
        HomeMainActivity home = home("13800000001");
        // The settings button sits on the My tab.
        click(home, R.id.btn_setting);
        SetingActivity set = open(SetingActivity.class, started(home, SetingActivity.class));
        assertEquals("设置", text(set, R.id.title_tv));

        click(set, R.id.about_us_btn);
        AboutUsActivity about = open(AboutUsActivity.class, started(set, AboutUsActivity.class));
        assertEquals("version 1.0", text(about, R.id.version_tv));
        click(about, R.id.YHXY_btn);
        Intent page = started(about, H5.class);
        assertEquals("服务协议", page.getStringExtra("title"));
        // The agreement page's url is the smartsite.files system property with
        // fileserver/projectimg/xieyi.html appended. The privacy check below expects the joined
        // url to contain /fileserver/…, so the property ends with a slash.
        assertEquals(System.getProperty("smartsite.files") + "fileserver/projectimg/xieyi.html", page.getStringExtra("url"));
        click(about, R.id.YSTK_btn);
        assertTrue(started(about, H5.class).getStringExtra("url").endsWith("/fileserver/projectimg/yinsi.html"));

        click(set, R.id.refeed_btn);
        ReportFeedBackActivity feedback = open(ReportFeedBackActivity.class, started(set, ReportFeedBackActivity.class));
        click(feedback, R.id.report_btn);
        waitForToast("请输入内容");
        type(feedback, R.id.input_report_message, "脚手架验收记录无法保存");
        // 11/300: the eleven characters typed against a 300-character limit.
        assertEquals("11/300", text(feedback, R.id.et_number_tv));
        ViewGroup box = feedback.findViewById(R.id.zzimgbox);
        // Each album pick is set to return two photos. The first pick adds 2 images, leaving 1 of
        // 3 slots, so the second pick adds only 1.
        EasyPhotos.pickCount = 2;
        // The last child of zzimgbox is the add cell.
        box.getChildAt(box.getChildCount() - 1).performClick();
        idle();
        box.getChildAt(box.getChildCount() - 1).performClick();      // 1 of 3 left: the album hands back one
        idle();
        assertEquals(View.GONE, box.getChildAt(3).getVisibility());   // the add cell hides at 3
        ((ViewGroup) box.getChildAt(0)).getChildAt(1).performClick(); // delete the first
        idle();
        click(feedback, R.id.report_btn);
        waitForToast("感谢您的反馈");
        assertTrue(feedback.isFinishing());
        // Reads what the server stored for the submitted feedback.
        List<JSONObject> stored = server.feedback();
        assertEquals("脚手架验收记录无法保存", stored.get(0).getString("content"));
        // 3 images picked − 1 deleted = 2 entries in the comma-separated imglist.
        assertEquals(2, stored.get(0).getString("imglist").split(",").length);

        click(set, R.id.reset_password_btn);
        assertNotNull(started(set, ResetPasswordActivity.class));

        click(set, R.id.loginout_btn);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Cancelling closes the dialog and keeps the user logged in.
        confirm.findViewById(R.id.alert_cancel_tv).performClick();
        assertFalse(confirm.isShowing());
        assertNotNull(LogInManager.getUserPojo());
        click(set, R.id.loginout_btn);
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_ok_tv).performClick();
        // Confirming logout starts the login screen with type 1 and finishes settings with result
        // code 1. It also clears the stored user.
        assertEquals(1, started(set, LoginActivity.class).getIntExtra("type", 0));
        assertTrue(set.isFinishing());
        assertEquals(1, shadowOf(set).getResultCode());
        assertNull(LogInManager.getUserPojo());
    }

    @Test
    public void helpListAndClearCache() throws Exception {
        HelpAndReportActivity help = open(HelpAndReportActivity.class, new Intent());
        RecyclerView questions = help.findViewById(R.id.recycler);
        // The help list holds five questions.
        assertEquals(5, questions.getAdapter().getItemCount());
        // measure(0, 0) passes UNSPECIFIED specs; layout then binds the rows so the holder at
        // position 1 exists.
        questions.measure(0, 0);
        questions.layout(0, 0, 1080, 2000);
        assertEquals("如何保护账户安全", ((TextView) questions.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.title)).getText().toString());
        click(help, R.id.more_tv);
        assertNotNull(started(help, ReportFeedBackActivity.class));

        MoreFunctionActivity general = open(MoreFunctionActivity.class, new Intent());
        File cached = new File(general.getCacheDir(), "download/old.jpg");
        cached.getParentFile().mkdirs();
        // The 2048-byte file is in place before the clear-cache row is tapped, so the size in the
        // prompt starts with 2.
        Files.write(cached.toPath(), new byte[2048]);
        clickRow(general.findViewById(R.id.recycler), 0);
        idle();
        android.app.AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(ask).getMessage().toString().startsWith("当前缓存为2"));
        // The positive button confirms clearing, and the file must be gone afterwards.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("清除成功");
        assertFalse(cached.exists());
    }

    @Test
    public void changePhoneChainMovesTheAccountToTheNewPhone() {
        login("13800000002", "123456");
        GetVerificationCodeActivity first = open(GetVerificationCodeActivity.class, new Intent());
        // The phone is shown masked, keeping the first three and last three digits: 13800000002
        // becomes 138*****002.
        assertEquals("手机号（138*****002)\t", text(first, R.id.phone_tv));
        click(first, R.id.tvSubmit);
        Intent step1 = started(first, ReportVerificationCodeActivity.class);
        assertEquals("13800000002", step1.getStringExtra("phone"));

        ActivityController<ReportVerificationCodeActivity> c1 = Robolectric.buildActivity(ReportVerificationCodeActivity.class, step1).setup();
        ReportVerificationCodeActivity verify = c1.get();
        // The verify screen starts its countdown on its own when it opens; no tap is needed before
        // the label ends in 秒.
        waitUntil(() -> text(verify, R.id.send_code).endsWith("秒"));
        click(verify, R.id.send_code);
        // A tap while the countdown runs is refused with a toast giving the seconds left.
        assertTrue(ShadowToast.getTextOfLatestToast().matches("请在\\d+秒后重试"));
        type(verify, R.id.code_et, server.lastCode("13800000002"));
        click(verify, R.id.tvSubmit);
        Intent step2 = started(verify, ChanagerPhoneActivity.class);
        // Each step's screen is destroyed once its intent for the next step has been read.
        c1.pause().stop().destroy();

        ActivityController<ChanagerPhoneActivity> c2 = Robolectric.buildActivity(ChanagerPhoneActivity.class, step2).setup();
        ChanagerPhoneActivity change = c2.get();
        // A phone of a single space passes the client and reaches the server, which refuses it.
        type(change, R.id.phone_et, " ");
        click(change, R.id.send_code);
        waitUntil(() -> change.findViewById(R.id.error_message).getVisibility() == View.VISIBLE);
        assertEquals("请输入手机号", text(change, R.id.error_message));   // the server's refusal, not the reply object
        type(change, R.id.phone_et, "13800000001");
        click(change, R.id.send_code);
        waitUntil(() -> text(change, R.id.send_code).endsWith("秒"));
        type(change, R.id.code_et, server.lastCode("13800000001"));
        click(change, R.id.tvSubmit);
        // 13800000001 already belongs to another account, so the server refuses the change.
        waitUntil(() -> "此号码已有用户注册".equals(text(change, R.id.error_message)));
        c2.pause().stop().destroy();   // the countdown ends with the screen

        // A fresh screen is built from the same step2 intent for a second attempt.
        ActivityController<ChanagerPhoneActivity> c3 = Robolectric.buildActivity(ChanagerPhoneActivity.class, step2).setup();
        ChanagerPhoneActivity again = c3.get();
        type(again, R.id.phone_et, "13900000002");
        click(again, R.id.send_code);
        waitForToast("获取验证码成功");
        String code = server.lastCode("13900000002");
        // A wrong code guaranteed to differ from the issued one: 111111 when the real code is
        // 000000, otherwise 000000.
        type(again, R.id.code_et, code.equals("000000") ? "111111" : "000000");
        click(again, R.id.tvSubmit);
        waitUntil(() -> "验证码错误".equals(text(again, R.id.error_message)));   // the server's reason
        type(again, R.id.code_et, code);
        click(again, R.id.tvSubmit);
        waitUntil(again::isFinishing);
        c3.pause().stop().destroy();

        login("13900000002", "123456");
        // Id "2" now logs in with the new phone, which shows the account moved.
        assertEquals("2", LogInManager.getUserPojo().getId());
    }

    @Test
    public void workListsLoadPageRefreshAndOpenTheirDetails() {
        HomeMainActivity fixer = home("13800000002");                 // role 3 in project 101
        tile(fixer, R.id.tv_rectified);
        Intent rectified = started(fixer, MyWorkListActivity.class);
        // The tile passes the user's project id, 101, to the list.
        assertEquals("101", rectified.getStringExtra("projectid"));
        MyWorkListActivity rectList = open(MyWorkListActivity.class, rectified);
        assertEquals("待整改", text(rectList, R.id.title_tv));
        RecyclerView rv = list(rectList, 0);
        // The first page holds 20 of the 26 rectifications.
        waitUntil(() -> rv.getAdapter().getItemCount() == 20);
        pull(rv, true);
        // In this class pull(rv, true) loads more: 20 + the remaining 6 = 26.
        waitUntil(() -> rv.getAdapter().getItemCount() == 26);
        pull(rv, false);
        // A refresh reloads from page one, back to 20.
        waitUntil(() -> rv.getAdapter().getItemCount() == 20);
        clickRow(rv, 0);
        Intent detail = started(rectList, RectificationMoreActivity.class);
        assertNotNull(detail.getStringExtra("id"));
        // The fixer's rectification detail opens with userStatus "3".
        assertEquals("3", detail.getStringExtra("userStatus"));

        tile(fixer, R.id.tv_completed);
        // started() drains the queue, so the MyWorkListActivity intent from the earlier tile is
        // already gone and this one comes from tv_completed.
        MyWorkListActivity tasks = open(MyWorkListActivity.class, started(fixer, MyWorkListActivity.class));
        RecyclerView taskRows = list(tasks, 0);
        waitUntil(() -> taskRows.getAdapter().getItemCount() > 0);
        clickRow(taskRows, 0);
        Intent task = started(tasks, InspectionMoreActivity.class);
        assertEquals("2", task.getStringExtra("userStatus"));          // role 3 is "2" on the detail
        assertEquals("滨江花园一期", task.getStringExtra("projectName"));

        HomeMainActivity inspector = home("13800000001");             // role 2
        tile(inspector, R.id.tv_accepted);
        MyWorkListActivity accept = open(MyWorkListActivity.class, started(inspector, MyWorkListActivity.class));
        RecyclerView acceptRows = list(accept, 0);
        waitUntil(() -> acceptRows.getAdapter().getItemCount() > 0);
        clickRow(acceptRows, 0);
        // The first row of the acceptance list opens the detail with id 8002.
        assertEquals("8002", started(accept, ConditionAcceptanceMoreActivity.class).getStringExtra("id"));
        tile(inspector, R.id.tv_approval);
        MyWorkListActivity approve = open(MyWorkListActivity.class, started(inspector, MyWorkListActivity.class));
        RecyclerView approveRows = list(approve, 0);
        waitUntil(() -> approveRows.getAdapter().getItemCount() > 0);
        clickRow(approveRows, 0);
        // The first row of the approval list opens rectification 7002.
        assertEquals("7002", started(approve, RectificationMoreActivity.class).getStringExtra("id"));

        // Built directly, with select 4 and no projectid extra; the list stays at zero rows and
        // shows its empty view.
        MyWorkListActivity empty = open(MyWorkListActivity.class, new Intent().putExtra("userStatus", "2").putExtra("title", "隐患排查").putExtra("select", 4));
        RecyclerView none = list(empty, 0);
        assertEquals(0, none.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void overdueTasksAndRectificationsLoadAndOpen() {
        HomeMainActivity inspector = home("13800000001");
        tile(inspector, R.id.tv_overdue_warning);
        MyEarlyWarningActivity warnings = open(MyEarlyWarningActivity.class, started(inspector, MyEarlyWarningActivity.class));
        assertEquals("超期任务", text(warnings, R.id.title_tv));
        // The inspector's overdue screen has two pages: tasks and rectifications.
        assertEquals(2, ((ViewPager) warnings.findViewById(R.id.vp)).getAdapter().getCount());
        RecyclerView tasks = list(warnings, 0);
        waitUntil(() -> tasks.getAdapter().getItemCount() > 0);
        clickRow(tasks, 0);
        // Overdue task rows pass the project name on to the task detail.
        assertEquals("滨江花园一期", started(warnings, InspectionMoreActivity.class).getStringExtra("projectName"));
        RecyclerView rects = list(warnings, 1);
        waitUntil(() -> rects.getAdapter().getItemCount() > 0);
        clickRow(rects, 0);
        assertNotNull(started(warnings, RectificationMoreActivity.class).getStringExtra("id"));

        HomeMainActivity fixer = home("13800000002");
        tile(fixer, R.id.tv_overdue_warning);
        MyEarlyWarningActivity mine = open(MyEarlyWarningActivity.class, started(fixer, MyEarlyWarningActivity.class));
        assertEquals("超期整改任务", text(mine, R.id.title_tv));
        // For the fixer the title changes and the tab strip hides, leaving one list of overdue
        // rectifications.
        assertEquals(View.GONE, mine.findViewById(R.id.slidingTabLayout).getVisibility());
        RecyclerView own = list(mine, 0);
        waitUntil(() -> own.getAdapter().getItemCount() == 2);           // 7001 and 7004 are past due
        clickRow(own, 0);
        // As in the work lists, the fixer opens rectification details with userStatus "3".
        assertEquals("3", started(mine, RectificationMoreActivity.class).getStringExtra("userStatus"));
    }
}
