/*
 * Runs the acceptance list screen. The constructor reads projectid and userStatus from the
 * launching intent. loadViewPager builds three list fragments in a ViewPager under a sliding tab
 * strip. From then on, page changes and activity results are forwarded to those fragments.
 * onActivityResult depends on the adapter that loadViewPager sets, and returns at once while the
 * pager has none. setItemJson stores the JSON that buildWork later places in the intent for the
 * new-record screen. If setItemJson is not called first, that extra is null.
 */
package com.pelvitra.SmartSite.ConditionAcceptancePack.Presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.BasePack.BaseFragment;
import com.pelvitra.SmartSite.BasePack.FragmentViewPagerAdapter;
import com.pelvitra.SmartSite.ConditionAcceptancePack.View.Activity.ConditionAcceptanceNewRecordActivity;
import com.pelvitra.SmartSite.ConditionAcceptancePack.View.Fragment.ConditionAcceptanceListItemFragment;
import com.pelvitra.SmartSite.R;

import java.util.ArrayList;
import java.util.List;

public class ConditionAcceptanceListMessage {
    BaseActivity activity;
    String projectid;
    List<BaseFragment> list=new ArrayList<>();
    String userStatus;

    public ConditionAcceptanceListMessage(BaseActivity activity) {
        this.activity=activity;
        projectid = activity.getIntent().getStringExtra("projectid");
        userStatus  = activity.getIntent().getStringExtra("userStatus");
    }

    /**
     * Replaces the fragment list each time it runs. It sets the adapter, the tab titles and the
     * page listener, then returns this so calls can be chained.
     */
    public ConditionAcceptanceListMessage loadViewPager(final ViewPager viewPager, SlidingTabLayout slidingTabLayout, FragmentManager supportFragmentManager) {
        list = new ArrayList<>();
        // i runs from 1 to 3, giving type strings "1", "2" and "3" in the same order as the three
        // tab titles. hidden is false only for i = 1, the page shown first.
        for (int i =1;i<4;i++){
            Bundle bundle = new Bundle();
            bundle.putString("type",""+i);
            bundle.putString("userStatus",userStatus);
            bundle.putBoolean("hidden",i!=1);
            list.add(new ConditionAcceptanceListItemFragment().addArguments(bundle));
        }
        viewPager.setAdapter(new FragmentViewPagerAdapter(supportFragmentManager,activity,list));
        // With three pages, a limit of 2 keeps every fragment attached whichever tab is selected.
        viewPager.setOffscreenPageLimit(2);
        slidingTabLayout.setViewPager(viewPager, new String[]{"待整改", "待审核", "已完成"});
        // Bolds the first tab's title by reaching into the tab layout's child views. If that view
        // structure is not found, the exception is swallowed and the title stays plain.
        try {
            TextView titleView = ((LinearLayout) slidingTabLayout.getChildAt(0)).getChildAt(0).findViewById(R.id.tv_tab_title);
            TextPaint tp = titleView.getPaint();
            tp.setFakeBoldText(true);
        }catch (Exception e){}
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Skips the loop while the pager has no adapter or no pages.
                if (viewPager == null || viewPager.getAdapter() == null || viewPager.getAdapter().getCount() <= 0) {
                    return;
                }
                FragmentViewPagerAdapter frgAdapter = ((FragmentViewPagerAdapter) viewPager.getAdapter());
                for (int i = 0; i < frgAdapter.getCount(); i++) {
                    try {
                        // Looks up each fragment by a tag of the form
                        // "android:switcher:<pagerId>:<index>", the one FragmentPagerAdapter uses.
                        // If no fragment has that tag, the null result throws here and the catch
                        // uses the adapter's getItem(i) instead. Each fragment is told position !=
                        // i; selecting page 1, for example, sends false to fragment 1 and true to
                        // fragments 0 and 2.
                        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + i);
                        fragment.onHiddenChanged(position != i);
                    } catch (Exception e) {
                        Fragment fragment = frgAdapter.getItem(i);
                        fragment.onHiddenChanged(position != i);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return this;
    }

    public void buildWork() {
        Intent intent=new Intent(activity, ConditionAcceptanceNewRecordActivity.class);
        intent.putExtra("itemJSon",itemJson);
        // Request code 1002. Its result reaches the fragments through onActivityResult below.
        activity.startActivityForResult(intent,1002);
    }
    String itemJson;
    public void setItemJson(String itemJson) {
        this.itemJson=itemJson;
    }

    /**
     * Passes the result to every page's fragment, using the same tag lookup and getItem fallback
     * as onPageSelected. Each fragment then decides for itself whether the request code concerns
     * it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, ViewPager viewPager) {
        if (viewPager == null || viewPager.getAdapter() == null || viewPager.getAdapter().getCount() <= 0) {
            return;
        }
        FragmentViewPagerAdapter frgAdapter = ((FragmentViewPagerAdapter) viewPager.getAdapter());
        for (int i = 0; i < frgAdapter.getCount(); i++) {
            try {
                Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + i);
                fragment.onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                Fragment fragment = frgAdapter.getItem(i);
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
