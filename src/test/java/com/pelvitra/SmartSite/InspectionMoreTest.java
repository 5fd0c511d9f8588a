/*
 * Exercises the inspection task detail as the inspector sees it. First, a not-started task is
 * deleted from its head row, and the screen finishes with RESULT_OK. Then an in-progress task with
 * three records plays a voice note and turns its first record into a rectification task. Ending is
 * refused while another record is still ungenerated. That record is deleted, and the inspection
 * ends. The detail list keeps three fixed rows ahead of the records, which is why record() starts
 * at row 3 and six rows mean three records.
 */
package com.pelvitra.SmartSite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvitra.SmartSite.InspectionPack.View.Activity.InspectionMoreActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The daily task detail and its actions, as the inspector (userStatus "3") sees them. */
public class InspectionMoreTest extends InspectionTestBase {

    @Test
    public void detailShowsRecordsPlaysVoiceDeletesBuildsAndEnds() {
        login("13800000001", "123456");
        // Every media source reports a 3000 ms duration, which the voice bubble renders as 3″
        // (3000 ms / 1000).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));

        // a not-started task is deleted from its head button
        InspectionMoreActivity notStarted = Robolectric.buildActivity(InspectionMoreActivity.class, taskIntent("1002")).setup().get();
        RecyclerView rv0 = notStarted.findViewById(R.id.rv);
        waitUntil(() -> "未开始".equals(text(row(rv0, 0), R.id.status_tv)));
        assertEquals(View.GONE, notStarted.findViewById(R.id.bottom_view).getVisibility());
        // Row 2 is the head row, which carries the task's action button; for a not-started task it
        // deletes the task.
        View head0 = row(rv0, 2);
        assertEquals("删除任务", text(head0, R.id.tvSubmit_tv));
        head0.findViewById(R.id.btn).performClick();
        confirm("确定要删除该巡检任务吗？");
        waitForToast("操作成功");
        assertTrue(notStarted.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(notStarted).getResultCode());

        // a task in progress: three records, the action bar shown
        ActivityController<InspectionMoreActivity> controller = Robolectric.buildActivity(InspectionMoreActivity.class, taskIntent("1001")).setup();
        // The controller is kept so the activity can be torn down at the end.
        InspectionMoreActivity activity = controller.get();
        RecyclerView rv = activity.findViewById(R.id.rv);
        // 6 rows = the three fixed rows + three records.
        waitUntil(() -> rv.getAdapter().getItemCount() == 6);
        assertTrue(text(row(rv, 0), R.id.status_tv).startsWith("巡检中"));
        assertEquals("滨江花园一期", text(row(rv, 2), R.id.projectname_tv));
        assertEquals("添加检查记录", text(row(rv, 2), R.id.tvSubmit_tv));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_view).getVisibility());
        View first = record(rv, "3#楼5层临边防护");
        assertEquals("较重大", text(first, R.id.level_tv));
        assertEquals("未生成", text(first, R.id.type_tv));

        // its voice note plays
        RecyclerView voices = first.findViewById(R.id.voice_rv);
        // Row 0 of the record's nested voice list is its first voice note.
        View bubble = row(voices, 0);
        assertEquals("3″", text(bubble, R.id.time_tv));
        bubble.findViewById(R.id.voice_f).performClick();
        AnimationDrawable wave = (AnimationDrawable) ((ImageView) bubble.findViewById(R.id.voice_iv)).getDrawable();
        // A running wave animation is the visible sign that playback started after the tap.
        waitUntil(wave::isRunning);

        // the first record is chosen and turned into a rectification task
        first.findViewById(R.id.check_btn).performClick();
        // Only the record whose check_btn was tapped is selected, so only it should change to 已生成.
        activity.findViewById(R.id.btn_build_work).performClick();
        confirm("确定要生成选中的整改任务吗？");
        waitUntil(() -> "已生成".equals(text(record(rv, "3#楼5层临边防护"), R.id.type_tv)));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // ending is refused while a record is not generated; the second record is deleted
        activity.findViewById(R.id.btn_end_work).performClick();
        // The refusal names ungenerated records; at this point 3#楼楼梯间 is still 未生成.
        waitForToast("该巡检存在未生成整改任务");
        record(rv, "3#楼楼梯间").findViewById(R.id.btn_delete).performClick();
        confirm("确定要删除该巡检任务记录吗？");
        // One record gone: 6 rows drop to 5.
        waitUntil(() -> rv.getAdapter().getItemCount() == 5);
        // record() throws AssertionError when no row has this title, so this call asserts that the
        // third record survived the deletion.
        record(rv, "3#楼卸料平台");

        // now the inspection ends
        activity.findViewById(R.id.btn_end_work).performClick();
        // Once the ungenerated record is gone, tapping end leads to this confirmation instead of
        // the refusal toast.
        confirm("确定要结束检查吗？");
        waitUntil(activity::isFinishing);
        // Runs the finished activity through the rest of its lifecycle.
        controller.pause().stop().destroy();
    }
}
