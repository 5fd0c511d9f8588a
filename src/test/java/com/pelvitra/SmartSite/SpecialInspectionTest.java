/*
 * Drives one special inspection (ctype 2) end to end against the stub backend: the list, the task
 * detail, a record added through the special form, the same record edited, a seeded record turned
 * into a rectification task, and the inspection ended. After login, OkGo's client is wrapped so
 * that every request's path and form body go into sent, the shared log that the asserts search for
 * ctype=2 and type=4. Each screen is built from the intent the screen before it started, and
 * results are passed back to the detail by hand. The unwrapped client is put back at the end.
 */
package com.pelvitra.SmartSite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lzy.okgo.OkGo;
import com.pelvitra.SmartSite.BasePack.FragmentViewPagerAdapter;
import com.pelvitra.SmartSite.SpecialInspectionPack.View.Activity.SpecialInspectionBuildRecordActivity;
import com.pelvitra.SmartSite.SpecialInspectionPack.View.Activity.SpecialInspectionListActivity;
import com.pelvitra.SmartSite.SpecialInspectionPack.View.Activity.SpecialInspectionMoreActivity;
import com.pelvitra.SmartSite.SpecialInspectionPack.View.Activity.SpecialInspectionNewRecordActivity;
import com.pelvitra.SmartSite.SpecialInspectionPack.View.Fragment.SpecialInspectionListItemFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okio.Buffer;

/** The special inspection (ctype 2) through its own classes: list, detail, a record added and edited, rectification type 4, end. */
public class SpecialInspectionTest extends InspectionTestBase {

    @Test
    public void specialTaskListedOpenedRecordedGeneratedAndEnded() throws Exception {
        login("13800000001", "123456");
        // Audio and storage permissions are granted up front so that the form's photo and voice
        // shortcuts can run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> sent = new ArrayList<>();
        OkHttpClient plain = OkGo.getInstance().getOkHttpClient();
        // Logs each request as path?body. Writing a form body into a Buffer yields its fields as
        // text, for example a task list call logged as a path ending in appgetprojecttasklist with
        // ctype=2 among the fields. A request without a body logs as the path followed by a bare
        // "?", and every request then proceeds unchanged.
        OkGo.getInstance().setOkHttpClient(plain.newBuilder().addInterceptor(chain -> {
            Buffer body = new Buffer();
            if (chain.request().body() != null) chain.request().body().writeTo(body);
            sent.add(chain.request().url().encodedPath() + "?" + body.readUtf8());
            return chain.proceed(chain.request());
        }).build());

        // the list asks for ctype 2; tab 检查中 holds task 2001, whose card opens the special detail
        SpecialInspectionListActivity list = Robolectric.buildActivity(SpecialInspectionListActivity.class, listIntent("专项检查")).setup().get();
        // idle runs the list screen's posted start-up work before the pager is switched.
        idle();
        assertEquals("专项检查", text(list.findViewById(android.R.id.content), R.id.title));
        ViewPager vp = list.findViewById(R.id.view_pager);
        // The page is switched and the looper idled so that page 1's fragment is created and
        // starts loading before getItem(1) is read.
        vp.setCurrentItem(1);
        idle();
        SpecialInspectionListItemFragment inProgress = (SpecialInspectionListItemFragment) ((FragmentViewPagerAdapter) vp.getAdapter()).getItem(1);
        waitUntil(() -> inProgress.getMessage().getAdapter().getItemCount() == 1);
        // Entries reach sent only through the interceptor, so this shows the list request carried
        // ctype=2.
        assertTrue(sent.stream().anyMatch(s -> s.contains("appgetprojecttasklist") && s.contains("ctype=2")));
        // row lays the fragment's list out in full; the card's click opens the detail with
        // userStatus 3 in its extras.
        View card = row(inProgress.requireView().findViewById(R.id.recycler), 0);
        assertEquals("专项检查", text(card, R.id.type_tv));
        card.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(SpecialInspectionMoreActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("3", open.getStringExtra("userStatus"));

        // The controller is kept so that the finished detail can be driven through pause, stop and
        // destroy at the end.
        ActivityController<SpecialInspectionMoreActivity> controller = Robolectric.buildActivity(SpecialInspectionMoreActivity.class, open).setup();
        SpecialInspectionMoreActivity detail = controller.get();
        RecyclerView rv = detail.findViewById(R.id.rv);
        // The detail is expected to hold four rows, with row 2 carrying the task's project and
        // type.
        waitUntil(() -> rv.getAdapter().getItemCount() == 4);
        assertEquals("滨江花园一期", text(row(rv, 2), R.id.project_tv));
        assertEquals("专项检查", text(row(rv, 2), R.id.type_tv));

        // a record added through the special form: photo and voice by its shortcut buttons
        row(rv, 2).findViewById(R.id.submitBtn_f).performClick();
        // The card's submitBtn_f starts the special new-record form.
        Intent add = shadowOf(detail).getNextStartedActivity();
        assertEquals(SpecialInspectionNewRecordActivity.class.getName(), add.getComponent().getClassName());
        SpecialInspectionNewRecordActivity form = Robolectric.buildActivity(SpecialInspectionNewRecordActivity.class, add).setup().get();
        type(form, R.id.title_et, "高支模扫地杆");
        type(form, R.id.message_et, "扫地杆缺失");
        // The record is marked with rb_yes and given level 2 from the level picker; once saved it
        // shows as 重大 (major).
        click(form, R.id.rb_yes);
        click(form, R.id.btn_select_level);
        InspectionRecordTest.pickLevel(2);
        // photo_btn adds one photo, shown by the 1/3 counter; flash_btn opens the voice recorder
        // that recordVoice drives.
        click(form, R.id.photo_btn);
        waitUntil(() -> "1/3".equals(text(form.findViewById(android.R.id.content), R.id.select_image_delete_btn)));
        click(form, R.id.flash_btn);
        InspectionRecordTest.recordVoice();
        click(form, R.id.tvSubmit);
        waitForToast("操作成功");
        assertTrue(form.isFinishing());
        // Robolectric does not pass a result between separately built activities, so receiveResult
        // delivers it; the detail then reloads and shows a fifth row.
        shadowOf(detail).receiveResult(add, Activity.RESULT_OK, null);
        waitUntil(() -> rv.getAdapter().getItemCount() == 5);
        assertEquals("重大", text(record(rv, "高支模扫地杆"), R.id.level_tv));

        // edited: filled in with its photo counted, saved as no hazard
        record(rv, "高支模扫地杆").performClick();
        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertEquals(SpecialInspectionBuildRecordActivity.class.getName(), edit.getComponent().getClassName());
        SpecialInspectionBuildRecordActivity editForm = Robolectric.buildActivity(SpecialInspectionBuildRecordActivity.class, edit).setup().get();
        // The edit form loads the saved record: its one photo counted as 1/3 and the empty-voice
        // placeholder hidden because a clip exists.
        assertEquals("1/3", text(editForm.findViewById(android.R.id.content), R.id.select_image_delete_btn));
        assertEquals(View.GONE, editForm.findViewById(R.id.voice_empty_f).getVisibility());
        // rb_no saves the record as no hazard, which afterwards shows as 无隐患 in its type label.
        click(editForm, R.id.rb_no);
        click(editForm, R.id.tvSubmit);
        waitUntil(editForm::isFinishing);
        shadowOf(detail).receiveResult(edit, Activity.RESULT_OK, null);
        waitUntil(() -> "无隐患".equals(text(record(rv, "高支模扫地杆"), R.id.type_tv)));

        // the seeded record becomes a rectification task of type 4, then the inspection ends
        record(rv, "高支模立杆间距").findViewById(R.id.check).performClick();
        // Ticking the seeded record's check box selects it for btn_build_work. After confirming,
        // its label turns to 已生成 (generated), and the log shows appcreateprojecttaskrec sent with
        // type=4.
        detail.findViewById(R.id.btn_build_work).performClick();
        confirm("确定要生成选中的整改任务吗？");
        waitUntil(() -> "已生成".equals(text(record(rv, "高支模立杆间距"), R.id.type_tv)));
        assertTrue(sent.stream().anyMatch(s -> s.contains("appcreateprojecttaskrec") && s.contains("type=4")));
        // Ending the inspection also needs a confirmation, after which the detail finishes.
        detail.findViewById(R.id.btn_end_work).performClick();
        confirm("确定要结束检查吗？");
        waitUntil(detail::isFinishing);
        // The finished detail goes through pause, stop and destroy, and then the unwrapped client
        // is restored so that later requests are no longer logged into sent.
        controller.pause().stop().destroy();
        OkGo.getInstance().setOkHttpClient(plain);
    }
}
