/*
 * Exercises the app's shared widgets against the stub backend: the photo box and voice sheet on a
 * new completion-acceptance form, the photo adapter's preview, the camera list and player, the
 * update prompt on the home screen, the function menu fragment and the searchable picker dialog.
 * Tests that need a user log in through the base class first, so their requests carry that user's
 * uid and token headers. Most waits go through settle, which lets the main looper's clock run so
 * posted and delayed work happens. The base class resets the stub server before each test and sets
 * EasyPhotos.pickCount back to 1 after it, so no test sees another's picks or data.
 */
package com.pelvitra.SmartSite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huantansheng.easyphotos.EasyPhotos;
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.BasePack.BaseAdapter.PhotoAndVideoAdapter;
import com.pelvitra.SmartSite.CompletionAcceptancePack.View.Activity.CompletionAcceptanceNewRecordActivity;
import com.pelvitra.SmartSite.HomePack.View.Activity.HomeMainActivity;
import com.pelvitra.SmartSite.HomePack.View.Fragment.HomeFunctionFragment;
import com.pelvitra.SmartSite.MonitorPack.View.Activity.MonitorListActivity;
import com.pelvitra.SmartSite.MonitorPack.View.Activity.PlayMonitorActivity;
import com.pelvitra.SmartSite.MyViews.MyImagePreviewActivity;
import com.pelvitra.SmartSite.MyViews.iosDialog.ProjectDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The shared parts: photo box, voice notes, cameras, update check, function menu, picker dialog. */
public class SharedPartsTest extends ServerTestBase {

    /** The item view at that position, laying the list out until it is bound. */
    private static View holderView(RecyclerView list, int position) {
        // The holder goes in a one-slot array because the lambda may only capture effectively
        // final locals, yet it must hand the found holder back out.
        RecyclerView.ViewHolder[] holder = new RecyclerView.ViewHolder[1];
        // Each pass of settle advances the looper clock before the condition runs again, so an
        // adapter filled by a network reply or a posted update gets bound on a later pass; settle
        // fails after 30 s if the position never appears.
        settle(() -> {
            // Width is fixed at exactly 1080 and height is capped at 4000 (AT_MOST), so only rows
            // that fit in that height are laid out and bound; a position further down would never
            // be found and the wait would time out.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, list.getMeasuredHeight());
            // The assignment inside the condition both stores the holder and ends the wait once it
            // is non-null.
            return (holder[0] = list.findViewHolderForAdapterPosition(position)) != null;
        });
        // holder[0] is non-null here, because settle returns only once the condition has held.
        return holder[0].itemView;
    }

    /**
     * Login must come first so that the form's requests carry the logged-in user's headers; the
     * project reaches the form as JSON text in the itemJSon extra.
     */
    private static CompletionAcceptanceNewRecordActivity openNewCompletionAcceptance() {
        login("13800000002", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompletionAcceptanceNewRecordActivity.class)
                .putExtra("itemJSon", "{\"id\":\"101\",\"name\":\"滨江花园一期\",\"personid\":\"2\",\"personname\":\"李振华\",\"roletype\":\"3\"}");
        return Robolectric.buildActivity(CompletionAcceptanceNewRecordActivity.class, intent).setup().get();
    }

    @Test
    public void photoBoxTakesAlbumAndCameraPicksUpToThreeDeletesAndUploads() throws Exception {
        // The form is built after login and loads with an empty photo box.
        CompletionAcceptanceNewRecordActivity form = openNewCompletionAcceptance();
        ViewGroup box = form.findViewById(R.id.add_image_rv);
        // The add cell is the last child of the box; the test keeps this reference so it can check
        // that the cell hides at the limit and returns after a delete.
        View addCell = box.getChildAt(box.getChildCount() - 1);

        // With pickCount at 2, one album click yields two photos: two thumbnails plus the add cell
        // make three children, and the counter reads 2/3.
        EasyPhotos.pickCount = 2;
        addCell.performClick();
        settle(() -> box.getChildCount() == 3 && "2/3".equals(text(form, R.id.add_image_sv)));
        // A real 64x48 JPEG is written to the cache, so the camera result points at a file that
        // can be decoded.
        File shot = new File(form.getCacheDir(), "camera.jpg");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Delivers the camera's result directly: request code 400 with the file path in picurl,
        // which the form adds as the third photo.
        shadowOf(form).callOnActivityResult(400, Activity.RESULT_OK, new Intent().putExtra("picurl", shot.getPath()));
        settle(() -> box.getChildCount() == 4 && "3/3".equals(text(form, R.id.add_image_sv)));
        // At three photos the limit is reached and the add cell hides; the box then holds three
        // thumbnails plus the hidden cell, four children in all.
        assertEquals(View.GONE, addCell.getVisibility());

        ((ViewGroup) box.getChildAt(0)).getChildAt(1).performClick();
        // Child 1 of the first thumbnail cell is its delete control, so one click there drops the
        // counter from 3/3 to 2/3 and shows the add cell again.
        assertEquals("2/3", text(form, R.id.add_image_sv));
        assertEquals(View.VISIBLE, addCell.getVisibility());

        ((EditText) form.findViewById(R.id.title_et)).setText("3号楼主体");
        ((EditText) form.findViewById(R.id.message_et)).setText("主体结构分部工程验收");
        // Submit opens a confirm dialog, and only its alert_ok_tv sends the record. Success shows
        // as the 操作成功 (operation succeeded) toast, after which the form finishes.
        form.findViewById(R.id.submit_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_ok_tv).performClick();
        settle(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(form.isFinishing());
    }

    @Test
    public void thumbnailOpensTheFullScreenPreviewAtThatImage() {
        // A bare BaseActivity hosts the adapter, so a thumbnail click has a real Activity to start
        // the preview from.
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        String base = System.getProperty("smartsite.server");
        List<String> pics = new ArrayList<>(Arrays.asList(base + "files/f1/f1.png", base + "files/f2/f2.png"));
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(new PhotoAndVideoAdapter(host, pics, new ArrayList<>()));
        host.setContentView(list);

        // Clicking the second thumbnail (position 1) starts the preview, whose index label reads
        // 2/2: the one-based position over the list size.
        holderView(list, 1).findViewById(R.id.iv).performClick();
        Intent preview = shadowOf(host).getNextStartedActivity();
        assertEquals(MyImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // Building the preview from the captured intent checks what it shows when given those
        // extras.
        MyImagePreviewActivity screen = Robolectric.buildActivity(MyImagePreviewActivity.class, preview).setup().get();
        assertEquals("2/2", text(screen, R.id.preview_index_tv));
    }

    @Test
    public void holdToRecordKeepsLongClipsAndRefusesShortOnes() {
        // Only the two audio permissions are granted before the form is opened.
        Application app = RuntimeEnvironment.getApplication();
        // Storage write is never granted on this platform (SDK 35); recording does not need it.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS);
        CompletionAcceptanceNewRecordActivity form = openNewCompletionAcceptance();
        RecyclerView voices = form.findViewById(R.id.voice_rv);
        form.findViewById(R.id.add_voice_btn).performClick();
        // The voice button opens a sheet dialog whose touch_iv records for as long as it is held.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        View hold = sheet.findViewById(R.id.touch_iv);

        // ACTION_DOWN starts recording. The settle below keeps the looper clock moving in 100 ms
        // steps while the wall clock passes 2.3 s, so the timer text updates and the clip is
        // longer than the 2 s minimum checked later.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        long start = System.currentTimeMillis();
        settle(() -> System.currentTimeMillis() - start > 2300);
        // The dialog shows the real time held: at least 2 s (more on a slow machine).
        assertTrue(text(sheet.getWindow().getDecorView(), R.id.time_tv).matches("00:0[2-9]"));
        // Released after more than 2 s: the 录制成功 (recorded) toast shows, the sheet closes and the
        // voice list gains its first clip.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        settle(() -> "录制成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(sheet.isShowing());
        assertEquals(1, voices.getAdapter().getItemCount());

        // The same hold view is reused, so the sheet reopened here is the same dialog instance
        // that the isShowing check below reads.
        form.findViewById(R.id.add_voice_btn).performClick();
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Only 500 ms of looper time passes, short of 2 s. The release is refused with the 请录制2秒以上
        // (record more than 2 seconds) toast, the sheet stays open and the list still holds one
        // clip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        settle(() -> "请录制2秒以上".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(sheet.isShowing());
        assertEquals(1, voices.getAdapter().getItemCount());
    }

    @Test
    public void cameraListLoadsRefreshesAndOpensTheLiveStream() {
        login("13800000001", "123456");
        MonitorListActivity cameras = Robolectric.buildActivity(MonitorListActivity.class,
                new Intent().putExtra("id", "101")).setup().get();
        RecyclerView grid = cameras.findViewById(R.id.videos);
        // The camera list for the project given by the id extra is filled from the backend; the
        // test expects three cameras.
        settle(() -> grid.getAdapter().getItemCount() == 3);
        SmartRefreshLayout refresh = cameras.findViewById(R.id.replace);
        // The layout must be idle before autoRefresh is called, as pull in the base class also
        // waits. The true return and the state leaving None show that a refresh really began.
        settle(() -> refresh.getState() == RefreshState.None);
        assertTrue(refresh.autoRefresh());
        assertTrue(refresh.getState() != RefreshState.None);
        settle(() -> refresh.getState() == RefreshState.None);
        // After the refresh the count is still three, so a reload replaces the rows rather than
        // adding to them.
        assertEquals(3, grid.getAdapter().getItemCount());

        // The first camera's image starts the player with an HLS (.m3u8) url extra; the player's
        // back button finishes it.
        holderView(grid, 0).findViewById(R.id.iv).performClick();
        Intent play = shadowOf(cameras).getNextStartedActivity();
        assertEquals(PlayMonitorActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getStringExtra("url").endsWith(".m3u8"));
        PlayMonitorActivity player = Robolectric.buildActivity(PlayMonitorActivity.class, play).setup().get();
        player.findViewById(R.id.back_btn).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void updateCheckPromptsOnlyForANewerVersion() {
        login("13800000001", "123456");
        HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
        // Opening home triggers an update check. The backend reports 1.1.0, newer than the
        // installed version, so a prompt titled 发现新版本 (new version found) appears with a negative
        // button.
        settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 1.1.0", shadowOf(prompt).getTitle().toString());
        assertNotNull(prompt.getButton(DialogInterface.BUTTON_NEGATIVE));
        // The positive button opens the download page (ending in zhgd.html) as an ACTION_VIEW
        // intent and dismisses the prompt.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().endsWith("zhgd.html"));
        assertFalse(prompt.isShowing());

        // Clearing the recorded alert dialogs lets the final null check tell whether the second
        // home screen prompted.
        ShadowAlertDialog.reset();
        // Raising the installed versionCode to 2 means the reported release no longer counts as
        // newer for the second home screen.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 2;
        HomeMainActivity current = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
        // Waiting for the project name shows that the home screen's requests have answered. One
        // more second of looper time then gives the update check its chance to prompt before the
        // test asserts that none did.
        settle(() -> ((TextView) current.findViewById(R.id.project_name_tv)).getText().length() > 0);
        long shown = System.currentTimeMillis();
        settle(() -> System.currentTimeMillis() - shown > 1000);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void functionMenuShowsItsGroupsAndTiles() {
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // commitNow adds the fragment at once, so its views exist for the synchronous asserts that
        // follow.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFunctionFragment()).commitNow();
        RecyclerView groups = host.findViewById(R.id.recycler);
        // Each row of expected is one group, its title first and then its tile titles in order, so
        // a group of n entries has n - 1 tiles; for example the second group has four entries and
        // three tiles.
        String[][] expected = {{"日常巡检", "质量巡检", "安全巡检"}, {"设备管理", "塔机", "升降机", "卸料平台"}, {"人员管理", "工资发放"}};
        assertEquals(3, groups.getAdapter().getItemCount());
        for (int g = 0; g < expected.length; g++) {
            View row = holderView(groups, g);
            assertEquals(expected[g][0], text(row, R.id.title_tv));
            RecyclerView tiles = row.findViewById(R.id.message_rv);
            assertEquals(expected[g].length - 1, tiles.getAdapter().getItemCount());
            for (int t = 1; t < expected[g].length; t++) {
                // Tiles sit in a list nested inside each group row, and holderView lays that inner
                // list out as well; tile t - 1 is used because tile positions start after the
                // title entry.
                assertEquals(expected[g][t], text(holderView(tiles, t - 1), R.id.title_tv));
            }
        }
    }

    @Test
    public void pickerSearchNarrowsTheListAndHandsBackThePick() {
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        String[] picked = new String[2];
        // Build takes the host, the dialog title and the callback; here the callback only records
        // the picked name and id.
        ProjectDialog dialog = new ProjectDialog().setShowSearch(true).Build(host, "项目切换", new ProjectDialog.PorjectChanger() {
            @Override
            public void onProjectSuccess(Dialog d, String name, String id, Object data) {
                picked[0] = name;
                picked[1] = id;
            }

            @Override
            public void onProjectDismess(Dialog d) {
            }
        });
        // Names, ids and data are parallel lists, with index i of each describing one entry, so
        // picking index 1 gives the second name together with id 102.
        dialog.update(Arrays.asList("滨江花园一期", "城南污水管网改造", "东湖水库除险加固"), Arrays.asList("101", "102", "103"),
                new ArrayList<>(Arrays.asList((Object) "a", "b", "c")));
        dialog.show();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("项目切换", text(shown.getWindow().getDecorView(), R.id.leix));
        ((EditText) shown.findViewById(R.id.etSearch)).setText("城南");
        RecyclerView list = shown.findViewById(R.id.classselect);
        // Typing 城南 filters by hiding the item_root of rows that do not match, while those rows
        // stay in the adapter. Positions therefore keep their indexes, and the match is still at
        // 1.
        assertEquals(View.GONE, holderView(list, 0).findViewById(R.id.item_root).getVisibility());
        assertEquals(View.GONE, holderView(list, 2).findViewById(R.id.item_root).getVisibility());
        View match = holderView(list, 1);
        assertEquals(View.VISIBLE, match.findViewById(R.id.item_root).getVisibility());
        assertEquals("城南污水管网改造", text(match, R.id.tv));
        // Clicking the visible row hands its name and id to onProjectSuccess and closes the
        // dialog.
        match.performClick();
        assertEquals("城南污水管网改造", picked[0]);
        assertEquals("102", picked[1]);
        assertFalse(shown.isShowing());
    }
}
