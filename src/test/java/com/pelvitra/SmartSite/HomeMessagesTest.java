package com.pelvitra.SmartSite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvitra.SmartSite.HomePack.View.Activity.HomeMainActivity;
import com.pelvitra.SmartSite.HomePack.View.Fragment.HomeMessageFragment;
import com.pelvitra.SmartSite.HomePack.View.Fragment.MyMainFrragmen;
import com.pelvitra.SmartSite.NewsMessagePack.View.Activity.WarningFirstListActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The message centre (HomeMessageFragment, which nothing in this version creates) hosted by the home screen the way
 * its tabs are: it gets the selected project, counts the untreated messages, marks the bottom bar, opens the warning list,
 * which pages on.
 */
public class HomeMessagesTest extends ServerTestBase {

    static void waitAdvancing(java.util.function.BooleanSupplier condition) {
        waitUntil(() -> {
            HomeTest.advance(300);
            return condition.getAsBoolean();
        });
    }

    @Test
    public void messageCentreCountsMarkTheBarAndOpenThePagedWarningList() {
        HomeMainActivity activity = HomeTest.openHomeWithProject();
        HomeMessageFragment messages = new HomeMessageFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, messages).commitNow();
        idle();
        MyMainFrragmen my = (MyMainFrragmen) HomeTest.tab(activity, 2);
        messages.getProjectChanger().OnProjectChanger(my.getProid(), my.getRes(), true);

        // Untreated: 23 first-level warnings, 2 second-level, 1 task of the user in project 101.
        View untreated = messages.getUnmessage().requireView();
        RecyclerView rows = untreated.findViewById(R.id.recycler);
        waitAdvancing(() -> "23".equals(HomeTest.text(HomeTest.row(rows, 0), R.id.count_tv)));
        assertEquals("2", HomeTest.text(HomeTest.row(rows, 1), R.id.count_tv));
        assertEquals("您有 1 条我的任务，请你立即处理", HomeTest.text(HomeTest.row(rows, 2), R.id.message_tv));
        assertEquals(View.VISIBLE, untreated.findViewById(R.id.untreated_message_couunt_f).getVisibility());
        assertEquals("您有23条一级警告，请您立即处理！", HomeTest.text(untreated, R.id.untreated_message_couunt_tv));
        // The count reaches the home screen's bottom bar.
        View bar = ((ViewGroup) activity.findViewById(R.id.tab)).getChildAt(1);
        assertEquals(View.VISIBLE, bar.findViewById(R.id.tab_messages).getVisibility());

        // Processed: the one notice the user has handled.
        RecyclerView processed = messages.getPromessage().requireView().findViewById(R.id.recycler);
        waitAdvancing(() -> processed.getAdapter().getItemCount() == 1);
        assertEquals("已完成", HomeTest.text(HomeTest.row(processed, 0), R.id.task_type_tv));

        HomeTest.row(rows, 0).performClick();
        Intent first = shadowOf(activity).getNextStartedActivity();
        assertEquals(WarningFirstListActivity.class.getName(), first.getComponent().getClassName());
        assertEquals("101", first.getStringExtra("projectid"));

        WarningFirstListActivity list = Robolectric.buildActivity(WarningFirstListActivity.class, first).setup().get();
        RecyclerView warnings = list.findViewById(R.id.recycler);
        SmartRefreshLayout replace = list.findViewById(R.id.replace);
        // Paging on is refused until the first page's refresh has fully finished.
        waitAdvancing(() -> warnings.getAdapter().getItemCount() == 20 && replace.getState() == RefreshState.None);
        assertEquals("一级警告", HomeTest.text(list, R.id.title_tv));
        replace.autoLoadMore();
        waitAdvancing(() -> warnings.getAdapter().getItemCount() == 23);

        // No screen opens a warning or a processed notice: a tap starts nothing, and doesn't crash.
        shadowOf(activity.getApplication()).checkActivities(true);
        HomeTest.row(warnings, 0).performClick();
        HomeTest.row(processed, 0).performClick();
        assertNull(shadowOf(list).getNextStartedActivity());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
