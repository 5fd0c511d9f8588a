/*
 * Drives the rectification screens end to end by opening each screen the way a user reaches it,
 * waiting with settle for asynchronous loads, and asserting on the rendered texts and on what the
 * server receives. The helpers openNotice, report, status and recordVoice are shared by the tests.
 * openNotice pages a tab's list until a notice id appears and then opens its detail. report walks
 * the report form through its empty-field checks, sends it, and hands RESULT_OK back to the detail
 * so that it reloads. In resultIsReportedThenReviewFailsItAndAnotherPasses the order of steps
 * matters, because each report changes which tab a notice appears in for the next user.
 */
package com.pelvitra.SmartSite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvitra.SmartSite.MyViews.MyImagePreviewActivity;
import com.pelvitra.SmartSite.RectificationPack.View.Activity.FindRectificationPeopleActivity;
import com.pelvitra.SmartSite.RectificationPack.View.Activity.RectificationBuildRecordActivity;
import com.pelvitra.SmartSite.RectificationPack.View.Activity.RectificationStartActivity;
import com.pelvitra.SmartSite.RectificationPack.View.Activity.RectificationListActivity;
import com.pelvitra.SmartSite.RectificationPack.View.Activity.RectificationNewRecordActivity;
import com.pelvitra.SmartSite.RectificationPack.View.Activity.RectificationMoreActivity;
import com.pelvitra.SmartSite.RectificationPack.View.Activity.RectificationReportMessageActivity;
import com.pelvitra.SmartSite.RectificationPack.View.Adapter.RectificationItemListAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Rectification jobs, from home's 问题整改 tile. */
public class RectificationTest extends RectAccTestBase {

    /**
     * The settle targets show the paging rules: tab 0 first loads 20 rows, a bottom pull appends a
     * page that brings the list to 26, and a top pull reloads it back to 20.
     */
    @Test
    public void listByTabLoadsRefreshesAndPagesMore() {
        RectificationListActivity list = openFromHome("13800000001", R.id.rectification_recycler, 0, RectificationListActivity.class);
        assertEquals("问题整改", text(list, R.id.title_tv));
        assertEquals(View.VISIBLE, list.findViewById(R.id.add_btn).getVisibility());
        // The recycler's parent is cast to SmartRefreshLayout, so the list must sit directly
        // inside the refresh layout for the pulls below to work.
        RecyclerView rv = tabList(list, R.id.vp, 0, R.id.fragment_only_replace_rv);
        SmartRefreshLayout replace = (SmartRefreshLayout) rv.getParent();
        // The rows arrive asynchronously, so the count is awaited rather than read straight away,
        // which would see an empty list.
        settle(() -> count(rv) == 20);
        assertEquals("检查人", text(row(rv, 0), R.id.inspect_title));

        pull(replace, false);
        settle(() -> count(rv) == 26);
        pull(replace, true);
        settle(() -> count(rv) == 20);

        // tabList first turns the pager to that page, so the tab's fragment view exists before the
        // recycler is looked up in it.
        RecyclerView rv2 = tabList(list, R.id.vp, 1, R.id.fragment_only_replace_rv);
        settle(() -> count(rv2) == 1);
        View review = row(rv2, 0);
        // On the second tab the person column is labelled as the applicant rather than the
        // inspector that tab 0 shows.
        assertEquals("申请人", text(review, R.id.inspect_title));
        assertEquals("李振华", text(review, R.id.inspect_tv));

        RecyclerView rv3 = tabList(list, R.id.vp, 2, R.id.fragment_only_replace_rv);
        settle(() -> count(rv3) == 1);
    }

    /** Opens the list as this user and the detail of one notice of a tab, paging until its row shows. */
    static RectificationMoreActivity openNotice(String phone, int tab, String id) {
        // The list comes from home's grid position 0, so each call logs in again as the given
        // phone.
        RectificationListActivity list = openFromHome(phone, R.id.rectification_recycler, 0, RectificationListActivity.class);
        RecyclerView rv = tabList(list, R.id.vp, tab, R.id.fragment_only_replace_rv);
        SmartRefreshLayout replace = (SmartRefreshLayout) rv.getParent();
        settle(() -> count(rv) > 0);
        while (true) {
            // The index i is used as the adapter position for row, which relies on the adapter's
            // list order matching the rows shown.
            RectificationItemListAdapter adapter = (RectificationItemListAdapter) rv.getAdapter();
            for (int i = 0; i < adapter.getList().size(); i++) {
                if (id.equals(adapter.getList().get(i).getId())) {
                    return openRow(list, rv, i, RectificationMoreActivity.class);
                }
            }
            // The count is taken before pulling, so the wait needs strictly more rows; for
            // example, 20 rows before and a 6-row page settle at 26. The method returns only once
            // the id is found.
            int before = count(rv);
            pull(replace, false);
            settle(() -> count(rv) > before);
        }
    }

    @Test
    public void detailShowsTheNoticeItsPhotosAndVoiceAndRefreshes() {
        RectificationMoreActivity more = openNotice("13800000001", 0, "7001");
        RecyclerView detail = more.findViewById(R.id.recycler);
        // A non-null pojo marks the end of the detail's load; the rows read below depend on it.
        settle(() -> more.getMoreMessage().getPojo() != null);
        // Row 0 shows "ID:" followed by the number from the loaded data, so the expected text is
        // built from the pojo rather than hard-coded.
        assertEquals("ID:" + more.getMoreMessage().getPojo().getRes().getNumber(), text(row(detail, 0), R.id.status_tv));
        View head = row(detail, 2);
        assertEquals("滨江花园一期", text(head, R.id.name_tv));
        assertEquals("重大", text(head, R.id.level_tv));
        assertEquals("超期", text(head, R.id.type_tv));
        View body = row(detail, 3);
        RecyclerView photos = body.findViewById(R.id.photo_rv);
        RecyclerView voices = body.findViewById(R.id.voice_rv);
        assertEquals(2, count(photos));
        assertEquals(1, count(voices));
        // For this user on an unhandled notice, the submit area is hidden.
        assertEquals(View.GONE, more.findViewById(R.id.button_f).getVisibility());

        // Tapping the second photo must start the preview screen; next only waits for that intent
        // and does not build the activity.
        row(photos, 1).findViewById(R.id.iv).performClick();
        next(more, MyImagePreviewActivity.class);

        // The path comes from the loaded data, so the media info that playFirstClip registers
        // matches the source the player opens.
        String voice = more.getMoreMessage().getPojo().getRes().getVoicelist().get(0).getFilepath();
        playFirstClip(voices, voice);

        // Clearing the pojo makes the wait below pass only after the refresh reloads it, not on
        // the data that is already there.
        more.getMoreMessage().setPojo(null);
        pull(more.findViewById(R.id.replace), true);
        settle(() -> more.getMoreMessage().getPojo() != null);
        // The refreshed header row is checked for the person liable, which shows the reload
        // rebuilt the rows.
        assertEquals("李振华", text(row(detail, 2), R.id.person_liable_tv));
    }

    /** On the detail: taps the submit bar, fills the report (empty-field checks first) and sends it. */
    static void report(RectificationMoreActivity more, String submitText, String emptyToast, boolean pass) {
        // The detail's submit bar shows the same text as the report screen's title, which
        // distinguishes the rectifier's report from the reviewer's.
        assertEquals(submitText, text(more, R.id.tvSubmit));
        more.findViewById(R.id.tvSubmit).performClick();
        // The intent is kept so that it can be passed back to receiveResult when the report ends.
        android.content.Intent opened = next(more, RectificationReportMessageActivity.class);
        RectificationReportMessageActivity report = start(RectificationReportMessageActivity.class, opened);
        assertEquals(submitText, text(report, R.id.title_tv));
        // Submit is pressed once per missing field, and each time the expected toast must appear
        // before the next field is filled.
        click(report, R.id.tvSubmit);
        waitForToast(emptyToast);
        type(report, R.id.message_et, "已按要求处理");
        // The counter shows the six characters typed, measured against a 200-character limit.
        assertEquals("6/200", text(report, R.id.message_num_tv));
        click(report, R.id.tvSubmit);
        waitForToast("请上传相片");
        tapAddPhoto(report, R.id.zzimgbox);
        settle(() -> "1/3".equals(text(report, R.id.tv_img_num)));
        // The pass/fail choice is only shown in some modes; when it is hidden, the pass argument
        // has no effect.
        if (report.findViewById(R.id.check_mode).getVisibility() == View.VISIBLE) {
            // The opposite button is tapped first, so the checks below prove that the radio
            // selection really switched rather than matching its default.
            click(report, pass ? R.id.btn_no : R.id.btn_yes);
            click(report, pass ? R.id.btn_yes : R.id.btn_no);
            assertEquals(pass, ((android.widget.RadioButton) report.findViewById(R.id.rb_yes)).isChecked());
            assertEquals(!pass, ((android.widget.RadioButton) report.findViewById(R.id.rb_no)).isChecked());
        }
        click(report, R.id.tvSubmit);
        // Submitting opens a confirmation dialog, and nothing is sent until its OK is tapped.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.alert_ok_tv).performClick();
        waitForToast("操作成功");
        assertTrue(report.isFinishing());
        // Robolectric does not deliver the finished screen's result by itself, so RESULT_OK is
        // handed to the detail with the original request intent.
        shadowOf(more).receiveResult(opened, Activity.RESULT_OK, null);
        settle(() -> more.getMoreMessage().getPojo() != null);
    }

    /**
     * Reads the status text from row 2 of the detail list.
     */
    static String status(RectificationMoreActivity more) {
        return text(row((RecyclerView) more.findViewById(R.id.recycler), 2), R.id.status_tv);
    }

    /**
     * The steps depend on one another. The second user reports 7001, which then sits in the first
     * user's review tab. That review fails it, returning it to 待整改. Notice 7002 is reviewed as a
     * pass and ends as 已完成, with two process records.
     */
    @Test
    public void resultIsReportedThenReviewFailsItAndAnotherPasses() {
        RectificationMoreActivity fix = openNotice("13800000002", 0, "7001");
        settle(() -> fix.getMoreMessage().getPojo() != null);
        report(fix, "整改结果提交", "请输入整改内容", true);
        assertEquals("待复核", status(fix));
        assertEquals(View.GONE, fix.findViewById(R.id.button_f).getVisibility());

        RectificationMoreActivity review = openNotice("13800000001", 1, "7001");
        settle(() -> review.getMoreMessage().getPojo() != null);
        report(review, "复核结果提交", "请输入复核内容", false);
        assertEquals("待整改", status(review));

        RectificationMoreActivity other = openNotice("13800000001", 1, "7002");
        settle(() -> other.getMoreMessage().getPojo() != null);
        report(other, "复核结果提交", "请输入复核内容", true);
        assertEquals("已完成", status(other));
        assertEquals(2, count((RecyclerView) other.findViewById(R.id.record_recycler)));
    }

    /** Holds the record button of the open recording dialog for a little over two seconds. */
    static void recordVoice(Activity form) {
        // The permissions are granted first, so the record button goes straight to recording
        // instead of requesting them.
        shadowOf(form.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.MODIFY_AUDIO_SETTINGS, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(form, R.id.add_voice_btn);
        View touch = ShadowDialog.getLatestDialog().findViewById(R.id.touch_iv);
        long t = SystemClock.uptimeMillis();
        // The down and up events share the down time t, and the up event's time is t + 2300, so
        // the gesture's timestamps match the real time slept between them.
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        try {
            Thread.sleep(2300);
        } catch (InterruptedException e) {
            // An interrupt is rethrown as unchecked, so the test fails instead of going on with a
            // shorter hold.
            throw new IllegalStateException(e);
        }
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t + 2300, MotionEvent.ACTION_UP, 10, 10, 0));
        waitForToast("录制成功");
    }

    @Test
    public void newNoticeIsSavedAsDraftReopenedAndSubmitted() {
        RectificationListActivity list = openFromHome("13800000001", R.id.rectification_recycler, 0, RectificationListActivity.class);
        click(list, R.id.add_btn);
        android.content.Intent opened = next(list, RectificationNewRecordActivity.class);
        RectificationNewRecordActivity form = start(RectificationNewRecordActivity.class, opened);
        assertEquals("新建整改通知", text(form, R.id.title_tv));
        assertEquals("李振华", text(form, R.id.tv_person_liable));
        // Saving with every field empty reports the missing fields one at a time, in the order
        // part, content, photo.
        click(form, R.id.save_btn);
        waitForToast("请输入检查部位");
        type(form, R.id.title_et, "5号楼临边防护");
        click(form, R.id.save_btn);
        waitForToast("请输入隐患内容");
        type(form, R.id.message_et, "临边防护栏杆缺失");
        click(form, R.id.save_btn);
        waitForToast("未选择图片");
        tapAddPhoto(form, R.id.image_view);
        settle(() -> "1/3".equals(text(form, R.id.iamge_select_tv)));
        // Deleting the only photo takes the counter back to 0/3; the image button then adds one
        // again, which shows both ways of adding a photo.
        tapDeleteFirstPhoto(form, R.id.image_view);
        assertEquals("0/3", text(form, R.id.iamge_select_tv));
        click(form, R.id.image_select_btn);
        settle(() -> "1/3".equals(text(form, R.id.iamge_select_tv)));

        click(form, R.id.btn_due_time);
        // The date dialog's content holds a bar whose first child has the confirm control as its
        // third child. Tapping it unchanged picks today's date, formatted yyyy-MM-dd.
        ViewGroup bar = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) bar.getChildAt(0)).getChildAt(2).performClick();
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()), text(form, R.id.tv_due_time));
        click(form, R.id.btn_select_level);
        RecyclerView levels = ShadowDialog.getLatestDialog().findViewById(R.id.classselect);
        // Row 2 of the level list is the level checked as 重大.
        row(levels, 2).performClick();
        assertEquals("重大", text(form, R.id.tv_select_level));
        recordVoice(form);
        assertEquals(1, count((RecyclerView) form.findViewById(R.id.voice_rv)));

        click(form, R.id.save_btn);
        waitForToast("操作成功");
        assertTrue(form.isFinishing());
        // Passing RESULT_OK back to the list lets it see the saved draft, so the next tap on add
        // opens the draft screen instead of a new form.
        shadowOf(list).receiveResult(opened, Activity.RESULT_OK, null);

        click(list, R.id.add_btn);
        android.content.Intent reopened = next(list, RectificationBuildRecordActivity.class);
        RectificationBuildRecordActivity draft = start(RectificationBuildRecordActivity.class, reopened);
        assertEquals("5号楼临边防护", text(draft, R.id.title_et));
        assertEquals("重大", text(draft, R.id.tv_select_level));
        assertEquals("李振华", text(draft, R.id.tv_person_liable));
        assertEquals("1/3", text(draft, R.id.iamge_select_tv));
        assertEquals(1, count((RecyclerView) draft.findViewById(R.id.voice_rv)));
        assertEquals(View.GONE, draft.findViewById(R.id.voice_empty_f).getVisibility());   // no "no voice" note over the clip
        // On the draft, the second save button submits the notice instead of saving it, and asks
        // for confirmation first.
        click(draft, R.id.save_btn2);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要提交该条整改吗？", text(confirm.findViewById(android.R.id.content), R.id.alert_message_tv));
        confirm.findViewById(R.id.alert_ok_tv).performClick();
        waitForToast("操作成功");
        shadowOf(list).receiveResult(reopened, Activity.RESULT_OK, null);

        // Once the draft has been submitted, add opens a new blank form again.
        click(list, R.id.add_btn);
        next(list, RectificationNewRecordActivity.class);
    }

    @Test
    public void peoplePickerSearchOpensAndHazardReportIsSent() {
        login("13800000001", "123456");
        FindRectificationPeopleActivity people = Robolectric.buildActivity(FindRectificationPeopleActivity.class,
                new android.content.Intent().putExtra("id", "101")).setup().get();
        assertEquals("选择整改人", text(people, R.id.title_tv));
        // The search bar stays hidden until the more icon is tapped.
        assertEquals(View.GONE, people.findViewById(R.id.sear_mod).getVisibility());
        click(people, R.id.more_ic);
        assertEquals(View.VISIBLE, people.findViewById(R.id.sear_mod).getVisibility());
        type(people, R.id.input_name_et, "李");
        click(people, R.id.searh_tv);
        // A search starts the refresh layout's refresh, and that is what this checks.
        assertTrue(((SmartRefreshLayout) people.findViewById(R.id.replace)).getState().isOpening);

        // A fix without an address: the tap only locates again, and nothing is offered for sending.
        System.setProperty("smartsite.location", "30.59,114.30");
        RectificationStartActivity blind = Robolectric.buildActivity(RectificationStartActivity.class,
                new android.content.Intent().putExtra("id", "101")).setup().get();
        type(blind, R.id.rectification_tv, "楼梯口无防护");
        tapAddPhoto(blind, R.id.imags);
        // The dialog is captured after the photo tap, so the same-instance check below would catch
        // any new dialog that submit opened.
        android.app.AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        click(blind, R.id.tvSubmit);
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("定位失败，正在重新定位"));
        assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());

        // With the address parts given, the address text is the province, city, district and
        // street joined without separators.
        System.setProperty("smartsite.location", "30.59,114.30,湖北省,武汉市,武昌区,中北路,");
        RectificationStartActivity start = Robolectric.buildActivity(RectificationStartActivity.class,
                new android.content.Intent().putExtra("id", "101").putExtra("position", "3号楼二层")).setup().get();
        settle(() -> "湖北省武汉市武昌区中北路".equals(text(start, R.id.address_tv)));
        assertEquals("101", text(start, R.id.code_tv));
        type(start, R.id.rectification_tv, "楼梯口无防护");
        // The counter shows six characters against a 100-character limit.
        assertEquals("6/100", text(start, R.id.rectification_number));
        click(start, R.id.tvSubmit);
        waitForToast("请选择上传图片");
        tapAddPhoto(start, R.id.imags);
        click(start, R.id.tvSubmit);
        // Submit asks for confirmation, and the positive button sends the report.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle(start::isFinishing);
        // The first hazard the server recorded is this one, because the location-only attempt
        // above sent nothing.
        com.alibaba.fastjson.JSONObject sent = server.hazards().get(0);
        assertEquals("楼梯口无防护", sent.getString("descs"));
        assertEquals("3号楼二层", sent.getString("position"));
        assertEquals("湖北省武汉市武昌区中北路", sent.getString("location"));
        assertEquals("101", sent.getString("projectid"));
        // The screen sets RESULT_OK before it finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(start).getResultCode());
    }
}
