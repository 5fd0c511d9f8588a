/*
 * Adds a check record to task 1001 from the detail screen, then edits it. The form is submitted
 * repeatedly so each required-field toast appears in turn: inspected part, then note, then at
 * least one image. Answering yes to hazard reveals the level picker. After a photo is added and a
 * voice note recorded, the save succeeds. The detail receives the result and reloads to seven
 * rows. Tapping the new record opens the edit form, already filled in. Switching it to no hazard
 * and saving changes the record's row in the list.
 */
package com.pelvitra.SmartSite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvitra.SmartSite.InspectionPack.View.Activity.InspectionBuildRecordActivity;
import com.pelvitra.SmartSite.InspectionPack.View.Activity.InspectionMoreActivity;
import com.pelvitra.SmartSite.InspectionPack.View.Activity.InspectionNewRecordActivity;
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** A check record added from the task detail with photo, voice, hazard, level and due date, then edited. */
public class InspectionRecordTest extends InspectionTestBase {

    /**
     * Scans every dialog Robolectric has shown and keeps the last one still showing that contains
     * the view id. It returns null when none matches, so callers chaining findViewById fail with
     * NullPointerException rather than picking the wrong dialog.
     */
    static Dialog shownDialogWith(int id) {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) found = d;
        }
        return found;
    }

    /** Holds the recording dialog's button for two and a half seconds (clock and looper time alike). */
    static void recordVoice() throws InterruptedException {
        // The voice button belongs to the recording dialog that the voice shortcut opened, so that
        // dialog must already be showing.
        View touch = shownDialogWith(R.id.touch_iv).findViewById(R.id.touch_iv);
        touch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // 50 rounds × 50 ms = 2500 ms, moved forward in small steps so timers posted during the
        // hold fire as they come due on the looper.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        touch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // The toast confirms that the hold counted as a finished recording.
        waitForToast("录制成功");
    }

    /** Picks a level in the hazard-level dialog. */
    static void pickLevel(int index) {
        // index is a row position in the classselect list; index 1 gives 较重大, as the assertion
        // after pickLevel(1) shows.
        RecyclerView options = shownDialogWith(R.id.classselect).findViewById(R.id.classselect);
        row(options, index).performClick();
        idle();
    }

    @Test
    public void recordIsAddedWithPhotoVoiceAndHazardThenEdited() throws InterruptedException {
        login("13800000001", "123456");
        // Granting these up front keeps the recording and file-writing steps from stopping at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        InspectionMoreActivity detail = Robolectric.buildActivity(InspectionMoreActivity.class, taskIntent("1001")).setup().get();
        RecyclerView rv = detail.findViewById(R.id.rv);
        waitUntil(() -> rv.getAdapter().getItemCount() == 6);
        // The head row's button on an in-progress task starts the new-record form. Robolectric
        // records the intent instead of launching it, so the test reads it back and builds the
        // form itself.
        row(rv, 2).findViewById(R.id.btn).performClick();
        Intent add = shadowOf(detail).getNextStartedActivity();
        assertEquals(InspectionNewRecordActivity.class.getName(), add.getComponent().getClassName());

        // The form is built from the exact captured intent, so it gets every extra the detail
        // passed.
        InspectionNewRecordActivity form = Robolectric.buildActivity(InspectionNewRecordActivity.class, add).setup().get();
        assertEquals("新建检查记录", text(form.findViewById(android.R.id.content), R.id.tvTitle));
        assertEquals("李振华", text(form.findViewById(android.R.id.content), R.id.tv_person_liable));
        // The due date defaults to today's date in yyyy-MM-dd, computed the same way here, so the
        // comparison holds on any day.
        assertEquals(MyTextUtils.getDateString(System.currentTimeMillis(), "yyyy-MM-dd"), text(form.findViewById(android.R.id.content), R.id.tv_due_time));
        click(form, R.id.tvSubmit);
        waitForToast("请输入检查部位");
        type(form, R.id.title_et, "4#楼外墙脚手架");
        click(form, R.id.tvSubmit);
        waitForToast("请输入备注");
        type(form, R.id.message_et, "连墙件缺失");
        // 5/200: the five characters of the note against a 200-character limit.
        assertEquals("5/200", text(form.findViewById(android.R.id.content), R.id.message_num_tv));
        click(form, R.id.rb_yes);
        // Choosing yes for hazard shows danger_f, which holds the level picker used next.
        assertEquals(View.VISIBLE, form.findViewById(R.id.danger_f).getVisibility());
        click(form, R.id.btn_select_level);
        pickLevel(1);
        assertEquals("较重大", text(form.findViewById(android.R.id.content), R.id.tv_select_level));
        click(form, R.id.tvSubmit);
        waitForToast("请上传最少一张图片");

        // a photo through the image shortcut, a voice note through the voice shortcut
        click(form, R.id.imagBtn);
        // 1/3 means one image of at most three; the wait covers the asynchronous pick.
        waitUntil(() -> "1/3".equals(text(form.findViewById(android.R.id.content), R.id.imageNumTv)));
        click(form, R.id.voiceBtn);
        recordVoice();
        // voice_empty_f hides once at least one voice note exists.
        assertEquals(View.GONE, form.findViewById(R.id.voice_empty_f).getVisibility());
        click(form, R.id.tvSubmit);
        waitForToast("操作成功");
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        // the detail reloads on the result and shows the record
        shadowOf(detail).receiveResult(add, Activity.RESULT_OK, null);
        // Handing RESULT_OK back makes the detail reload. Seven rows = three fixed rows + the
        // three earlier records + the new one.
        waitUntil(() -> rv.getAdapter().getItemCount() == 7);
        View added = record(rv, "4#楼外墙脚手架");
        assertEquals("较重大", text(added, R.id.level_tv));
        assertEquals("未生成", text(added, R.id.type_tv));
        assertEquals(View.VISIBLE, added.findViewById(R.id.photo_rv).getVisibility());
        assertEquals(View.VISIBLE, added.findViewById(R.id.voice_rv).getVisibility());

        // tapping it opens the edit form, filled in, with its photo counted and its voice listed
        added.performClick();
        // Tapping an existing record opens InspectionBuildRecordActivity, not the new-record form.
        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertEquals(InspectionBuildRecordActivity.class.getName(), edit.getComponent().getClassName());
        InspectionBuildRecordActivity editForm = Robolectric.buildActivity(InspectionBuildRecordActivity.class, edit).setup().get();
        View content = editForm.findViewById(android.R.id.content);
        assertEquals("4#楼外墙脚手架", text(content, R.id.title_et));
        assertEquals("较重大", text(content, R.id.tv_select_level));
        assertTrue(((RadioButton) editForm.findViewById(R.id.rb_yes)).isChecked());
        // The edit form counts images in image_log_tv (1 of 3), not in imageNumTv as the new form
        // does.
        assertEquals("1/3", text(content, R.id.image_log_tv));
        assertEquals(View.GONE, editForm.findViewById(R.id.voice_empty_f).getVisibility());
        assertEquals(1, ((RecyclerView) editForm.findViewById(R.id.voice_rv)).getAdapter().getItemCount());

        // switched to no hazard and saved
        type(editForm, R.id.message_et, "连墙件已补齐");
        click(editForm, R.id.rb_no);
        // The edit form's submit view is tv_submit, unlike tvSubmit on the new-record form.
        click(editForm, R.id.tv_submit);
        waitUntil(editForm::isFinishing);
        // The detail reloads only when handed this result, so the row checks below depend on it.
        shadowOf(detail).receiveResult(edit, Activity.RESULT_OK, null);
        waitUntil(() -> "连墙件已补齐".equals(text(record(rv, "4#楼外墙脚手架"), R.id.message_tv)));
        // Switching to no hazard turns the record's type from 未生成 to 无隐患.
        assertEquals("无隐患", text(record(rv, "4#楼外墙脚手架"), R.id.type_tv));
    }
}
