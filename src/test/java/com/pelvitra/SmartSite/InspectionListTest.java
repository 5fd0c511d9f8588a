/*
 * Drives the inspection task list screen that listIntent opens for an inspector, and checks its
 * four tabs. The first tab's card for the one not-started task shows its title, type and a
 * saved-record count of 0, and the empty view stays hidden. Selecting the third tab loads its
 * first page. One pull then loads the rest, and the other pull reloads the first page. Each step
 * waits on the adapter's item count, because loading ends asynchronously after setup.
 */
package com.pelvitra.SmartSite;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.pelvitra.SmartSite.BasePack.FragmentViewPagerAdapter;
import com.pelvitra.SmartSite.InspectionPack.View.Activity.InspectionListActivity;
import com.pelvitra.SmartSite.InspectionPack.View.Fragment.InspectionListItemFragment;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The daily task list by the tabs of the inspector's role: load, refresh, page more. */
public class InspectionListTest extends InspectionTestBase {

    @Test
    public void tabsOfTheRoleLoadRefreshAndPageMore() {
        login("13800000001", "123456");
        // listIntent supplies the title shown in tv_title, project 101, the four tab titles and
        // the matching type codes.
        InspectionListActivity activity = Robolectric.buildActivity(InspectionListActivity.class, listIntent("日常巡检")).setup().get();
        idle();
        assertEquals("日常巡检", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        ViewPager vp = activity.findViewById(R.id.main_vp);
        FragmentViewPagerAdapter pages = (FragmentViewPagerAdapter) vp.getAdapter();
        // Four pages, one for each comma-separated title in the itemTitles extra.
        assertEquals(4, pages.getCount());

        // tab 未开始 loads as it is shown: the one not-started daily task of project 101
        InspectionListItemFragment notStarted = (InspectionListItemFragment) pages.getItem(0);
        waitUntil(() -> notStarted.getMessage().getAdapter().getItemCount() == 1);
        View card = row(notStarted.requireView().findViewById(R.id.recycler), 0);
        assertEquals("地下车库日常巡检", text(card, R.id.title_tv));
        assertEquals("日常巡检", text(card, R.id.type_tv));
        assertEquals("已保存0条", text(card, R.id.num_tv));
        assertEquals(View.GONE, notStarted.requireView().findViewById(R.id.empty_view).getVisibility());

        // tab 已提交 loads when selected: 26 tasks, 20 a page
        vp.setCurrentItem(2);
        // The idle lets the pager create the selected page and start its load.
        idle();
        InspectionListItemFragment submitted = (InspectionListItemFragment) pages.getItem(2);
        // Only 20 of the 26 tasks arrive at first, because the list fetches one page of 20.
        waitUntil(() -> submitted.getMessage().getAdapter().getItemCount() == 20);
        SmartRefreshLayout refresh = submitted.requireView().findViewById(R.id.replace);
        // The count rising from 20 to 26 shows that this pull fetches the next page, which holds
        // the remaining 6 tasks.
        pull(refresh, false);
        settle(() -> submitted.getMessage().getAdapter().getItemCount() == 26);
        // The count falling back to 20 shows that this pull reloads from the first page and
        // replaces the 26 rows.
        pull(refresh, true);
        settle(() -> submitted.getMessage().getAdapter().getItemCount() == 20);
    }
}
