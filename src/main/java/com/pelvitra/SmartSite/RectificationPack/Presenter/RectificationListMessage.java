/*
 * Sets up the rectification list screen and what it opens. loadViewPager builds three list
 * fragments, one for each type 1 to 3, and binds them to the pager and the tab strip. On every
 * page change it tells each page whether it is hidden. buildWork asks the server whether the
 * project already has a build record. It then opens either the record screen with that record or
 * the new-record screen, both carrying the item JSON from setItemJson. onActivityResult forwards
 * each result to every page. projectid and userStatus are read from the launching intent in the
 * constructor.
 */
package com.pelvitra.SmartSite.RectificationPack.Presenter;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.flyco.tablayout.SlidingTabLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.pelvitra.SmartSite.BasePack.Api;
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.BasePack.BaseFragment;
import com.pelvitra.SmartSite.BasePack.FragmentViewPagerAdapter;
import com.pelvitra.SmartSite.MyViews.MyStringCallback;
import com.pelvitra.SmartSite.R;
import com.pelvitra.SmartSite.RectificationPack.View.Activity.RectificationBuildRecordActivity;
import com.pelvitra.SmartSite.RectificationPack.View.Activity.RectificationNewRecordActivity;
import com.pelvitra.SmartSite.RectificationPack.View.Fragment.RectificationListItemFragment;
import com.pelvitra.SmartSite.RectificationPack.View.Pojo.RectificationBuildMessagePojo;
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RectificationListMessage {

    BaseActivity activity;

    /**
     * Pages in tab order. Each call to loadViewPager replaces this list.
     */
    List<BaseFragment> list = new ArrayList<>();

    String projectid;
    /**
     * JSON for the current item, forwarded unchanged under the extra key itemJSon. It is null
     * until setItemJson is called.
     */
    String itemJson;
    String userStatus;

    public RectificationListMessage(BaseActivity activity) {
        this.activity = activity;
        // Read only once, here, so later changes to the intent are not seen.
        projectid = activity.getIntent().getStringExtra("projectid");
        userStatus = activity.getIntent().getStringExtra("userStatus");
    }

    public RectificationListMessage loadViewPager(ViewPager vp, SlidingTabLayout sliding, FragmentManager fm) {
        list = new ArrayList<>();
        // Types 1, 2 and 3 become pages 0, 1 and 2. Only the first page starts with hidden false,
        // which matches the pager's initial selection of page 0.
        for (int i = 1; i < 4; i++) {
            Bundle bundle = new Bundle();
            bundle.putString("type", i + "");
            bundle.putString("userStatus", userStatus);
            bundle.putBoolean("hidden", i != 1);
            RectificationListItemFragment frag = new RectificationListItemFragment();
            frag.addArguments(bundle);

            list.add(frag);
        }

        vp.setAdapter(new FragmentViewPagerAdapter(fm, activity, list));
        // With only three pages, a limit of 3 keeps every page's fragment alive while the user
        // switches tabs.
        vp.setOffscreenPageLimit(3);
        // The three titles must stay in the same order as types 1 to 3 built above.
        sliding.setViewPager(vp, new String[]{"待整改", "待审批", "已完成"});
        // Bolds the first tab's title. This needs the strip's first child to be a LinearLayout of
        // tab views that hold R.id.tv_tab_title. Any mismatch is ignored, and the title stays
        // plain.
        try {
            LinearLayout ll = (LinearLayout) sliding.getChildAt(0);
            TextView tv = ll.getChildAt(0).findViewById(R.id.tv_tab_title);
            tv.getPaint().setFakeBoldText(true);
        } catch (Exception e) {

        }
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Example: selecting page 1 sends onHiddenChanged(true) to pages 0 and 2 and
                // onHiddenChanged(false) to page 1.
                if (vp != null && vp.getAdapter() != null && vp.getAdapter().getCount() > 0) {
                    FragmentViewPagerAdapter adapter = (FragmentViewPagerAdapter) vp.getAdapter();

                    for (int i = 0; i < adapter.getCount(); i++) {
                        try {
                            // The tag follows the androidx FragmentPagerAdapter pattern
                            // "android:switcher:<pager id>:<position>". If the lookup fails, the
                            // adapter's own instance is used instead. Every page except the selected
                            // one is told it is hidden.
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
     * Shows the loading indicator at once. onFinish dismisses it whichever branch the response
     * takes.
     */
    public void buildWork() {
        if (activity != null) {
            activity.showLoading();
        }
        Map<String, String> parates = new HashMap<>();
        parates.put("projectid", projectid);
        OkGo.<String>post(Api.getAppRectificationByUid).params(parates).tag(activity)
                .execute(new MyStringCallback(activity, true) {

                    @Override
                    public void onloadonSuccess(Response<String> response) {
                        RectificationBuildMessagePojo messagePojo = JSON.parseObject(response.body(), RectificationBuildMessagePojo.class);

                        // A record counts as existing only when the code is 200, res is non-null
                        // and its id is non-empty. Any other reply, including a server error code,
                        // opens the new-record screen.
                        if ("200".equals(messagePojo.getCode()) && messagePojo.getRes() != null && !MyTextUtils.isEmpty(messagePojo.getRes().getId())) {
                            Intent intent = new Intent(activity, RectificationBuildRecordActivity.class);
                            intent.putExtra("itemJSon", itemJson);
                            // The found record is turned back into JSON so the next screen
                            // receives it as a string extra.
                            intent.putExtra("buildJson", JSON.toJSONString(messagePojo.getRes()));
                            // Both screens use request code 1002, so onActivityResult cannot tell
                            // them apart by code.
                            activity.startActivityForResult(intent, 1002);
                        } else {
                            Intent intent = new Intent(activity, RectificationNewRecordActivity.class);
                            intent.putExtra("itemJSon", itemJson);
                            activity.startActivityForResult(intent, 1002);
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        try {
                            // On a network failure only a toast appears, and no screen is opened.
                            Toast.makeText(activity, "" + activity.getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (activity != null) {
                            activity.dismissLoading();
                        }
                    }
                });
    }

    public void setItemJson(String itemJson) {
        this.itemJson = itemJson;
    }

    /**
     * Passes every result to each page, whatever its request code, using the same tag lookup as
     * the page-change listener. If a page's tag lookup fails, the adapter's instance receives the
     * result instead.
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
