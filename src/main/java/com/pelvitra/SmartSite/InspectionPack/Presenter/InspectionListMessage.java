/*
 * Builds the tabbed inspection list. It reads ",%"-separated types and titles from the launching
 * intent and creates one InspectionListItemFragment per type, carrying the project id, the status
 * and a hidden flag. It binds these fragments to a ViewPager and a SlidingTabLayout. On every page
 * change it reports visibility to each fragment through onHiddenChanged, so only the selected page
 * is told it is shown.
 */
package com.pelvitra.SmartSite.InspectionPack.Presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.pelvitra.SmartSite.BasePack.BaseFragment;
import com.pelvitra.SmartSite.BasePack.FragmentViewPagerAdapter;
import com.pelvitra.SmartSite.InspectionPack.View.Fragment.InspectionListItemFragment;
import com.pelvitra.SmartSite.R;
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;

import java.util.ArrayList;
import java.util.List;

public class InspectionListMessage {
    Activity activity;
    List<BaseFragment> list;

    public InspectionListMessage(Activity activity) {
        this.activity = activity;
    }

    public InspectionListMessage loadViewPager(ViewPager vp, SlidingTabLayout layout, FragmentManager fm) {
        Intent intent = activity.getIntent();
        String itemTitles = intent.getStringExtra("itemTitles");
        String types = intent.getStringExtra("types");
        int norSelect = intent.getIntExtra("norSelect", 0);
        // Types are split on ",%", so "a,%b" yields two fragments; titles are split the same way
        // further down.
        String[] strings = types.split(",%");
        list = new ArrayList<>();
        for (String type : strings) {
            Bundle bundle = new Bundle();
            bundle.putString("type", type);
            bundle.putString("projectid", intent.getStringExtra("projectid"));
            bundle.putString("status", intent.getStringExtra("status"));
            // list.size() equals the index of the fragment being built, so only the fragment at
            // norSelect, the page shown first, starts with hidden false.
            bundle.putBoolean("hidden", list.size() == norSelect ? false : true);
            list.add(new InspectionListItemFragment().addArguments(bundle));
        }
        vp.setAdapter(new FragmentViewPagerAdapter(fm, activity, list));
        // The limit equals the page count, so every fragment stays attached and can have its
        // hidden state toggled.
        vp.setOffscreenPageLimit(strings.length);
        if (!MyTextUtils.isEmpty(itemTitles)) {
            layout.setViewPager(vp, itemTitles.split(",%"));
            // Bolds the first tab's title by reaching into the tab strip's first child view; any
            // exception from an unexpected layout is ignored.
            try {
                LinearLayout tabsContainer = (LinearLayout) layout.getChildAt(0);
                TextView tvTabTitle = (tabsContainer.getChildAt(0)).findViewById(R.id.tv_tab_title);
                tvTabTitle.getPaint().setFakeBoldText(true);
            } catch (Exception e) {
            }
        }
        vp.setCurrentItem(norSelect, false);
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                FragmentViewPagerAdapter pagerAdapter = (FragmentViewPagerAdapter) vp.getAdapter();
                if (pagerAdapter != null) {
                    for (int i = 0; i < pagerAdapter.getCount(); i++) {
                        try {
                            // Fragments attached by the pager adapter are tagged "android:switcher:<pagerId>:<position>"
                            fm.findFragmentByTag("android:switcher:" + vp.getId() + ":" + i).onHiddenChanged(position == i ? false : true);
                        } catch (Exception e) {
                            // If no fragment has the tag, the call on null throws, and the
                            // adapter's own fragment for that index is told instead.
                            pagerAdapter.getItem(i).onHiddenChanged(position == i ? false : true);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Returns itself so that getList can be chained.
        return this;
    }

    public List<BaseFragment> getList() {
        return list;
    }
}
