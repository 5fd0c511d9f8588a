/*
 * Drives the condition and completion acceptance screens end to end in Robolectric, logging in as
 * different accounts. Helpers open a detail from the home tiles and fill report or new-record
 * forms, checking the empty-field toasts first. They hand RESULT_OK back with receiveResult so the
 * opening screen reloads, and settle waits on a condition so asynchronous loads can finish before
 * asserts run. The asserts tie status "1" to 待整改, "2" to 待审批 and "3" to 已完成.
 */
package com.pelvitra.SmartSite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelvitra.SmartSite.CompletionAcceptancePack.View.Activity.CompletionAcceptanceListActivity;
import com.pelvitra.SmartSite.CompletionAcceptancePack.View.Activity.CompletionAcceptanceMoreActivity;
import com.pelvitra.SmartSite.CompletionAcceptancePack.View.Activity.CompletionAcceptanceNewRecordActivity;
import com.pelvitra.SmartSite.CompletionAcceptancePack.View.Activity.CompletionAcceptanceReportMessageActivity;
import com.pelvitra.SmartSite.CompletionAcceptancePack.View.Adapter.CompletionAcceptanceItemListAdapter;
import com.pelvitra.SmartSite.ConditionAcceptancePack.View.Activity.ConditionAcceptanceListActivity;
import com.pelvitra.SmartSite.ConditionAcceptancePack.View.Activity.ConditionAcceptanceMoreActivity;
import com.pelvitra.SmartSite.ConditionAcceptancePack.View.Activity.ConditionAcceptanceNewRecordActivity;
import com.pelvitra.SmartSite.ConditionAcceptancePack.View.Activity.ConditionAcceptanceReportMessageActivity;
import com.pelvitra.SmartSite.ConditionAcceptancePack.View.Adapter.ConditionAcceptanceItemListAdapter;
import com.pelvitra.SmartSite.HomePack.View.Activity.HomeMainActivity;
import com.pelvitra.SmartSite.MyPack.View.Activity.MyWorkListActivity;
import com.pelvitra.SmartSite.MyViews.MyImagePreviewActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** Condition and completion acceptance jobs, from home's 条件验收 / 完工验收 tiles and My -> 待验收. */
public class AcceptanceTest extends RectAccTestBase {

    /**
     * Home tile 1 opens the completion list, while openCondition uses tile 0 for the condition
     * list.
     */
    static CompletionAcceptanceListActivity completionList(String phone) {
        return openFromHome(phone, R.id.acceptance_recycler, 1, CompletionAcceptanceListActivity.class);
    }

    /** Opens the completion acceptance with this id from a tab of the list, paging until its row shows. */
    static CompletionAcceptanceMoreActivity openCompletion(String phone, int tab, String id) {
        CompletionAcceptanceListActivity list = completionList(phone);
        RecyclerView rv = tabList(list, R.id.myViewPager, tab, R.id.recycler);
        // Waits for the first page before scanning rows.
        settle(() -> count(rv) > 0);
        while (true) {
            CompletionAcceptanceItemListAdapter adapter = (CompletionAcceptanceItemListAdapter) rv.getAdapter();
            for (int i = 0; i < adapter.getList().size(); i++) {
                // A null id takes the first row of the tab, whatever record that is.
                if (id == null || id.equals(adapter.getList().get(i).getId())) {
                    CompletionAcceptanceMoreActivity more = openRow(list, rv, i, CompletionAcceptanceMoreActivity.class);
                    // Returns only once the detail's pojo is loaded, so callers can read its
                    // fields at once.
                    settle(() -> more.getMoreMessage().getPojo() != null);
                    return more;
                }
            }
            // Not on this page: pulling up (false means load more) and waiting for the count to
            // grow fetches the next page. The loop leaves only on a match, so the id must exist in
            // that tab.
            int before = count(rv);
            pull((SmartRefreshLayout) rv.getParent(), false);
            settle(() -> count(rv) > before);
        }
    }

    /**
     * Looks only at the first page, unlike openCompletion, and throws AssertionError when the id
     * is absent; id must not be null here.
     */
    static ConditionAcceptanceMoreActivity openCondition(String phone, int tab, String id) {
        ConditionAcceptanceListActivity list = openFromHome(phone, R.id.acceptance_recycler, 0, ConditionAcceptanceListActivity.class);
        RecyclerView rv = tabList(list, R.id.viewpager, tab, R.id.recycler);
        settle(() -> count(rv) > 0);
        ConditionAcceptanceItemListAdapter adapter = (ConditionAcceptanceItemListAdapter) rv.getAdapter();
        for (int i = 0; i < adapter.getList().size(); i++) {
            if (id.equals(adapter.getList().get(i).getId())) {
                ConditionAcceptanceMoreActivity more = openRow(list, rv, i, ConditionAcceptanceMoreActivity.class);
                settle(() -> more.getMoreMessage().getPojo() != null);
                return more;
            }
        }
        throw new AssertionError("no row " + id);
    }

    /**
     * The status text sits in the third row, index 2, of the detail's recycler.
     */
    static String status(Activity more) {
        return text(row((RecyclerView) more.findViewById(R.id.recycler), 2), R.id.status_tv);
    }

    /** On a detail: taps the submit bar, fills the report (empty-field checks first), sends it and reloads the detail. */
    static void report(Activity more, Class<? extends Activity> screen, String submitText, String emptyToast, boolean pass,
                       BooleanSupplier reloaded) {
        assertEquals(submitText, text(more, R.id.tvSubmit));
        more.findViewById(R.id.tvSubmit).performClick();
        // next returns the intent the detail fired, and the same intent is handed back later
        // through receiveResult.
        Intent opened = next(more, screen);
        Activity report = start(screen, opened);
        assertEquals(submitText, text(report, R.id.title_tv));
        // The first submit with empty content must show emptyToast; the second, once text is
        // typed, must ask for a photo.
        click(report, R.id.tvSubmit);
        waitForToast(emptyToast);
        type(report, R.id.message_et, "已整改完毕");
        click(report, R.id.tvSubmit);
        waitForToast("请上传相片");
        tapAddPhoto(report, R.id.zzimgbox);
        settle(() -> "1/3".equals(text(report, R.id.tv_img_num)));
        // The pass or fail choice is shown only on some reports. When it is shown, the opposite
        // button is tapped before the wanted one, proving that the choice switches, and rb_yes
        // must then equal pass.
        if (report.findViewById(R.id.check_mode).getVisibility() == View.VISIBLE) {
            click(report, pass ? R.id.btn_no : R.id.btn_yes);
            click(report, pass ? R.id.btn_yes : R.id.btn_no);
            assertEquals(pass, ((android.widget.RadioButton) report.findViewById(R.id.rb_yes)).isChecked());
        }
        click(report, R.id.tvSubmit);
        // Submit opens a confirm dialog, and its OK button sends the report.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_ok_tv).performClick();
        waitForToast("操作成功");
        assertTrue(report.isFinishing());
        // Plays the report screen's part by returning RESULT_OK to the detail, then waits for the
        // caller's reload condition.
        shadowOf(more).receiveResult(opened, Activity.RESULT_OK, null);
        settle(reloaded);
    }

    /** Fills a new-acceptance form: empty-field checks, place, content, project type 危大项目, a photo and a voice note; submits. */
    static void fillNewAcceptance(Activity form, int boxId, int counterId, int submitId) {
        assertEquals("新增", text(form, R.id.title_tv));
        // Each submit with a missing field must show that field's toast, in the order place,
        // content, then images.
        click(form, submitId);
        waitForToast("请输入检查部位");
        type(form, R.id.title_et, "地下室防水");
        click(form, submitId);
        waitForToast("请输入验收内容");
        type(form, R.id.message_et, "防水卷材铺设完成");
        click(form, submitId);
        waitForToast("未选择图片");
        click(form, R.id.btn_project_type);
        // Row 1 of the project type dialog is 危大项目.
        row((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.classselect), 1).performClick();
        assertEquals("危大项目", text(form, R.id.tv_project_type));
        tapAddPhoto(form, boxId);
        settle(() -> "1/3".equals(text(form, counterId)));
        // Deleting the only photo must drop the counter to 0/3 before a photo is added again.
        tapDeleteFirstPhoto(form, boxId);
        assertEquals("0/3", text(form, counterId));
        tapAddPhoto(form, boxId);
        settle(() -> "1/3".equals(text(form, counterId)));
        // The voice note is recorded with the rectification test's helper.
        RectificationTest.recordVoice(form);
        click(form, submitId);
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_ok_tv).performClick();
        waitForToast("操作成功");
        assertTrue(form.isFinishing());
    }

    @Test
    public void completionListByTabLoadsRefreshesAndPagesMore() {
        CompletionAcceptanceListActivity list = completionList("13800000002");
        assertEquals("完工验收", text(list, R.id.title_tv));
        RecyclerView rv = tabList(list, R.id.myViewPager, 0, R.id.recycler);
        SmartRefreshLayout replace = (SmartRefreshLayout) rv.getParent();
        // The first page holds 20 rows. Pulling up adds the remaining one, making 21, and a
        // refresh pull resets the list to the 20 of the first page.
        settle(() -> count(rv) == 20);
        // On this card endtime_tv shows the project type, not a time.
        assertEquals("普通项目", text(row(rv, 0), R.id.endtime_tv));
        pull(replace, false);
        settle(() -> count(rv) == 21);
        pull(replace, true);
        settle(() -> count(rv) == 20);
        // Tabs 1 and 2 each hold exactly one record for the second account.
        RecyclerView rv2 = tabList(list, R.id.myViewPager, 1, R.id.recycler);
        settle(() -> count(rv2) == 1);
        assertEquals("危大项目", text(row(rv2, 0), R.id.endtime_tv));
        RecyclerView rv3 = tabList(list, R.id.myViewPager, 2, R.id.recycler);
        settle(() -> count(rv3) == 1);
    }

    @Test
    public void completionDetailShowsFieldsPhotosVoiceAndRefreshes() {
        // The first account opens record 9001 from tab 1.
        CompletionAcceptanceMoreActivity more = openCompletion("13800000001", 1, "9001");
        assertEquals("完工验收", text(more.findViewById(R.id.title_root_blue), R.id.title_title_tv));
        assertEquals("验收结果记录", text(more, R.id.title_title_tv));
        // Row 2 is the header card; row 3 is the body holding the photo and voice lists.
        View head = row((RecyclerView) more.findViewById(R.id.recycler), 2);
        assertEquals("滨江花园一期", text(head, R.id.project_name_tv));
        assertEquals("危大项目", text(head, R.id.endtime_tv));
        assertEquals("待审批", status(more));
        View body = row((RecyclerView) more.findViewById(R.id.recycler), 3);
        RecyclerView photos = body.findViewById(R.id.photo_rv);
        RecyclerView voices = body.findViewById(R.id.voice_rv);
        assertEquals(1, count(photos));
        assertEquals(1, count(voices));
        row(photos, 0).findViewById(R.id.iv).performClick();
        // Tapping a photo must start the image preview.
        next(more, MyImagePreviewActivity.class);

        String voice = more.getMoreMessage().getPojo().getRes().getVoicelist().get(0).getFilepath();
        // The clip path is read from the loaded pojo and passed along with the voice list.
        playFirstClip(voices, voice);

        // Clearing the pojo first makes the settle below prove that the refresh pull really
        // reloaded.
        more.getMoreMessage().setPojo(null);
        pull(more.findViewById(R.id.replace), true);
        settle(() -> more.getMoreMessage().getPojo() != null);
        // For this account and status, the submit bar offers a review.
        assertEquals("审核结果提交", text(more, R.id.tvSubmit));
    }

    @Test
    public void completionDetailClosesBeforeAnyClipPlays() {
        // Players fail as on a device when stopped before a clip was ever prepared.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        // The finally block resets the create listener so later tests get normal players.
        try {
            login("13800000001", "123456");
            // Built directly rather than from the list, with userStatus "1".
            ActivityController<CompletionAcceptanceMoreActivity> detail = Robolectric.buildActivity(CompletionAcceptanceMoreActivity.class,
                    new Intent().putExtra("id", "9001").putExtra("userStatus", "1")).setup();
            settle(() -> detail.get().getMoreMessage().getPojo() != null);
            // Closing straight after the load, before any clip is prepared, must not trip the
            // ASSERT behaviour.
            detail.pause().stop().destroy();
        } finally {
            ShadowMediaPlayer.setCreateListener(null);
        }
    }

    @Test
    public void completionResultIsReportedAndReviewsPassAndFail() {
        // The rectifier, the second account, reports on the first record of tab 0; that record's
        // id is then reviewed by the first account.
        CompletionAcceptanceMoreActivity fix = openCompletion("13800000002", 0, null);
        String id = fix.getMoreMessage().getPojo().getRes().getId();
        // After the rectifier's report the status must become "2", shown as 待审批.
        report(fix, CompletionAcceptanceReportMessageActivity.class, "整改结果提交", "请输入整改内容", true,
                () -> fix.getMoreMessage().getPojo() != null && "2".equals(fix.getMoreMessage().getPojo().getRes().getStatus()));
        assertEquals("待审批", status(fix));

        CompletionAcceptanceMoreActivity pass = openCompletion("13800000001", 1, id);
        // A passing review must move the same record to "3", shown as 已完成.
        report(pass, CompletionAcceptanceReportMessageActivity.class, "审核结果提交", "请输入审核内容", true,
                () -> pass.getMoreMessage().getPojo() != null && "3".equals(pass.getMoreMessage().getPojo().getRes().getStatus()));
        assertEquals("已完成", status(pass));

        // The third account fails record 9001, which must return it to "1", shown as 待整改.
        CompletionAcceptanceMoreActivity fail = openCompletion("13800000003", 1, "9001");
        report(fail, CompletionAcceptanceReportMessageActivity.class, "审核结果提交", "请输入审核内容", false,
                () -> fail.getMoreMessage().getPojo() != null && "1".equals(fail.getMoreMessage().getPojo().getRes().getStatus()));
        assertEquals("待整改", status(fail));
    }

    @Test
    public void newCompletionAcceptanceOnlyForTheRectifier() {
        // The add button is hidden for the first account and shown for the rectifier.
        assertEquals(View.GONE, completionList("13800000001").findViewById(R.id.add_btn).getVisibility());
        CompletionAcceptanceListActivity list = completionList("13800000002");
        click(list, R.id.add_btn);
        Intent opened = next(list, CompletionAcceptanceNewRecordActivity.class);
        CompletionAcceptanceNewRecordActivity form = start(CompletionAcceptanceNewRecordActivity.class, opened);
        fillNewAcceptance(form, R.id.add_image_rv, R.id.add_image_sv, R.id.submit_btn);
        shadowOf(list).receiveResult(opened, Activity.RESULT_OK, null);
        RecyclerView rv = tabList(list, R.id.myViewPager, 0, R.id.recycler);
        pull((SmartRefreshLayout) rv.getParent(), false);
        // Expects 22 rows after a load-more pull, one more than the 21 that tab 0 reached in
        // completionListByTabLoadsRefreshesAndPagesMore.
        settle(() -> count(rv) == 22);
    }

    @Test
    public void conditionAcceptanceListReportNewAndReviewFromMy() {
        // The rectifier reports on condition record 8001 from tab 0.
        ConditionAcceptanceMoreActivity fix = openCondition("13800000002", 0, "8001");
        assertEquals("条件验收", text(fix.findViewById(R.id.title_root_blue), R.id.title_tv));
        report(fix, ConditionAcceptanceReportMessageActivity.class, "整改结果提交", "请输入整改内容", true,
                () -> fix.getMoreMessage().getPojo() != null && "2".equals(fix.getMoreMessage().getPojo().getRes().getStatus()));
        assertEquals("待审批", status(fix));

        ConditionAcceptanceListActivity list = openFromHome("13800000002", R.id.acceptance_recycler, 0, ConditionAcceptanceListActivity.class);
        click(list, R.id.add_btn);
        Intent opened = next(list, ConditionAcceptanceNewRecordActivity.class);
        ConditionAcceptanceNewRecordActivity form = start(ConditionAcceptanceNewRecordActivity.class, opened);
        // The condition form uses other view ids for the photo box, the counter and the submit
        // button, so they are passed in.
        fillNewAcceptance(form, R.id.message_image_box, R.id.clear_btn, R.id.submit);
        shadowOf(list).receiveResult(opened, Activity.RESULT_OK, null);
        RecyclerView rv = tabList(list, R.id.viewpager, 0, R.id.recycler);
        // After the new record is added, tab 0 of the condition list must show one row.
        settle(() -> count(rv) == 1);

        // Switches to the first account and reaches 待验收 through the third page of home_vp.
        login("13800000001", "123456");
        HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
        ((ViewPager) home.findViewById(R.id.home_vp)).setCurrentItem(2);
        Intent[] work = new Intent[1];
        // Each try taps the icon and drains every started intent, keeping the one for
        // MyWorkListActivity; tries repeat until such an intent is seen.
        settle(() -> {
            home.findViewById(R.id.iv_accepted).performClick();
            Intent started;
            while ((started = shadowOf(home).getNextStartedActivity()) != null) {
                if (started.getComponent() != null && started.getComponent().getClassName().equals(MyWorkListActivity.class.getName())) {
                    work[0] = started;
                }
            }
            return work[0] != null;
        });
        MyWorkListActivity mine = start(MyWorkListActivity.class, work[0]);
        RecyclerView toCheck = tabList(mine, R.id.vp, 0, R.id.recycler);
        // Tab 0 of the work list must hold two records waiting for review.
        settle(() -> count(toCheck) == 2);
        ConditionAcceptanceMoreActivity review = openRow(mine, toCheck, 0, ConditionAcceptanceMoreActivity.class);
        settle(() -> review.getMoreMessage().getPojo() != null);
        // Passing the review of the first row must end with status "3", shown as 已完成.
        report(review, ConditionAcceptanceReportMessageActivity.class, "审核结果提交", "请输入审核内容", true,
                () -> review.getMoreMessage().getPojo() != null && "3".equals(review.getMoreMessage().getPojo().getRes().getStatus()));
        assertEquals("已完成", status(review));
    }
}
