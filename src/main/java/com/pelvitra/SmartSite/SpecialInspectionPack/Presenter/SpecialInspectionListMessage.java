/*
 * Builds a tabbed `ViewPager` with one list fragment for each type in the "types" extra. Each
 * fragment gets the project id, the status and a hidden flag, and only the page chosen by
 * "norSelect" starts visible. Tab titles come from "itemTitles", split the same way. On each page
 * change, every fragment's `onHiddenChanged` is called so that only the selected one counts as
 * shown.
 */
package com.pelvitra.SmartSite.SpecialInspectionPack.Presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.pelvitra.SmartSite.BasePack.BaseFragment;
import com.pelvitra.SmartSite.BasePack.FragmentViewPagerAdapter;
import com.pelvitra.SmartSite.R;
import com.pelvitra.SmartSite.SpecialInspectionPack.View.Fragment.SpecialInspectionListItemFragment;
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;

import java.util.ArrayList;
import java.util.List;

public class SpecialInspectionListMessage {
    Activity activity;
    List<BaseFragment> list;

    public SpecialInspectionListMessage(Activity activity) {
        this.activity = activity;
    }

    /***
     * 加载viewpager
     *
     * @param viewPager
     * @param slidingTabLayout
     * @param fm
     */
    public SpecialInspectionListMessage loadViewPager(ViewPager viewPager, SlidingTabLayout slidingTabLayout, FragmentManager fm) {
        Intent intent = activity.getIntent();
        String itemNames = intent.getStringExtra("itemTitles");
        String types = intent.getStringExtra("types");
        int norselect = intent.getIntExtra("norSelect", 0);
        // The "types" extra must be present. It is split on the two-character separator ",%", so
        // "a,%b" gives ["a","b"].
        String[] typess = types.split(",%");
        list = new ArrayList<>();
        for (String type : typess) {
            Bundle bundle = new Bundle();
            bundle.putString("type", type);
            bundle.putString("projectid", intent.getStringExtra("projectid"));
            bundle.putString("status", intent.getStringExtra("status"));
            // `list.size()` equals the index of the fragment being built, so only the fragment at
            // `norselect` gets `hidden=false`. With three types and `norselect=1`, only the second
            // is visible.
            bundle.putBoolean("hidden", list.size() == norselect ? false : true);
            BaseFragment fragment = new SpecialInspectionListItemFragment().addArguments(bundle);
            list.add(fragment);
        }
        FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(fm, activity, list);
        viewPager.setAdapter(adapter);
        // Setting the offscreen limit to the page count keeps every page's fragment alive, so each
        // one can receive the hidden-state calls below.
        viewPager.setOffscreenPageLimit(typess.length);
        // Tabs are bound only when titles are supplied, and the title count should match the type
        // count. The try block bolds the first tab's title and ignores any layout mismatch.
        if (!MyTextUtils.isEmpty(itemNames)) {
            slidingTabLayout.setViewPager(viewPager, itemNames.split(",%"));
            try {
                TextView textView = ((LinearLayout) slidingTabLayout.getChildAt(0)).getChildAt(0).findViewById(R.id.tv_tab_title);
                textView.getPaint().setFakeBoldText(true);
            } catch (Exception e) {

            }
        }

        viewPager.setCurrentItem(norselect, false);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //切换不可见Fragment的状态
                FragmentViewPagerAdapter adapter = (FragmentViewPagerAdapter) viewPager.getAdapter();
                if (adapter != null) {
                    for (int i = 0; i < adapter.getCount(); i++) {
                        try {
                            // Looks the fragment up by the "android:switcher:<pagerId>:<index>"
                            // tag that the support pager adapters give the fragments they add. If
                            // the lookup fails, for example because it returns null and the call
                            // throws, the adapter's own fragment at that index is used instead.
                            Fragment fm1 = fm.findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + i);
                            fm1.onHiddenChanged(position == i ? false : true);
                        } catch (Exception e) {
                            adapter.getItem(i).onHiddenChanged(position == i ? false : true);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Returns this instance so calls can be chained, for example to `getList`.
        return this;
    }


    /**
     * Returns null until `loadViewPager` has run.
     */
    public List<BaseFragment> getList() {
        return list;
    }
}
