/*
 * Builds a three-page tabbed list of completion acceptance records and passes page switches and
 * activity results on to each page's fragment. The constructor reads projectid and userStatus from
 * the launching intent. loadViewPager creates the fragments, binds them to the pager and the tab
 * strip, and installs a listener that tells each fragment whether it is hidden. buildWork opens
 * the new-record screen with the JSON stored by setItemJson, and onActivityResult relays results
 * to every page, so loadViewPager must run first for any fragment to receive them.
 */
package com.pelvitra.SmartSite.CompletionAcceptancePack.Presenter;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.BasePack.BaseFragment;
import com.pelvitra.SmartSite.BasePack.FragmentViewPagerAdapter;
import com.pelvitra.SmartSite.CompletionAcceptancePack.View.Activity.CompletionAcceptanceNewRecordActivity;
import com.pelvitra.SmartSite.CompletionAcceptancePack.View.Fragment.CompletionAcceptanceListItemFragment;
import com.pelvitra.SmartSite.R;

import java.util.ArrayList;
import java.util.List;

public class CompletionAcceptanceListMessage {
    /**
     * Replaced with a fresh list on each loadViewPager call, so fragments from an earlier call are
     * dropped.
     */
    List<BaseFragment> list = new ArrayList<>();
    BaseActivity activity;
    String projectid;
    /**
     * Stays null until setItemJson is called; buildWork sends whatever value it holds, null
     * included.
     */
    String itemJson;
    String userStatus;

    public CompletionAcceptanceListMessage(BaseActivity activity) {
        this.activity = activity;
        projectid = activity.getIntent().getStringExtra("projectid");
        userStatus = activity.getIntent().getStringExtra("userStatus");
    }

    /**
     * Returns this so calls can be chained.
     */
    public CompletionAcceptanceListMessage loadViewPager(final ViewPager vp, SlidingTabLayout sl, FragmentManager fm) {
        list = new ArrayList<>();
        // The index runs from 1 to 3, giving the type arguments "1", "2" and "3". Only the first
        // fragment starts with hidden false, because page 0 is the one shown first.
        for (int i = 1; i < 4; i++) {
            Bundle bundle = new Bundle();
            bundle.putString("type", i + "");
            bundle.putString("userStatus", userStatus);
            bundle.putBoolean("hidden", i != 1);
            list.add(new CompletionAcceptanceListItemFragment().addArguments(bundle));
        }
        vp.setAdapter(new FragmentViewPagerAdapter(fm, activity, list));
        // With three pages, a limit of 3 keeps every page's fragment attached, so hidden-state
        // changes and results can reach all of them.
        vp.setOffscreenPageLimit(3);
        sl.setViewPager(vp, new String[]{"待整改", "待审核", "已完成"});
        try {
            // The first tab's title view is reached through the tab strip's first child. Any cast
            // or lookup failure is swallowed, and the title keeps its normal weight.
            TextView textView = (TextView) ((LinearLayout) sl.getChildAt(0)).getChildAt(0).findViewById(R.id.tv_tab_title);
            textView.getPaint().setFakeBoldText(true); //设置第一个tab字体粗体
        } catch (Exception e) {
        }
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // For example, selecting position 1 sends onHiddenChanged(true) to fragments 0 and
                // 2 and onHiddenChanged(false) to fragment 1.
                if (vp != null && vp.getAdapter() != null && vp.getAdapter().getCount() > 0) {
                    FragmentViewPagerAdapter adapter = (FragmentViewPagerAdapter) vp.getAdapter();
                    for (int i = 0; i < adapter.getCount(); i++) {
                        try {
                            // Looks up the attached fragment by a tag built from the pager id and
                            // the index. If no fragment is found, the call on null throws, and the
                            // catch sends the call to the adapter's own item instead.
                            activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + vp.getId() + ":" + i).onHiddenChanged(position != i);
                        } catch (Exception e) {
                            adapter.getItem(i).onHiddenChanged(position != i);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return this;
    }


    /**
     * Uses request code 1002; the activity's result for it should be passed to onActivityResult
     * below.
     */
    public void buildWork() {
        Intent intent = new Intent(activity, CompletionAcceptanceNewRecordActivity.class);
        intent.putExtra("itemJSon", itemJson);
        activity.startActivityForResult(intent, 1002);

    }

    public void setItemJson(String itemJson) {
        this.itemJson = itemJson;
    }

    /**
     * Every fragment receives each result whatever its request code, using the same tag lookup and
     * fallback as onPageSelected. Nothing happens if the pager has no adapter or no pages.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, ViewPager vp) {
        if (vp != null && vp.getAdapter() != null && vp.getAdapter().getCount() > 0) {
            FragmentViewPagerAdapter adapter = (FragmentViewPagerAdapter) vp.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                try {
                    activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + vp.getId() + ":" + i).onActivityResult(requestCode, resultCode, data);
                } catch (Exception e) {
                    adapter.getItem(i).onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }
}
