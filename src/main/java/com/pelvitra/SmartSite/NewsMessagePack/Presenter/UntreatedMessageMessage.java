/*
 * Presents the unhandled-message summary: a fixed three-row list for first-level warnings,
 * second-level warnings and my tasks, with counts that come from a server request. loadAdapter
 * must run first, because it creates the adapter that upDate and cleardatee refill. upDate also
 * stores the project id that the row click handler needs. Each row opens its own detail screen
 * through the fragment and passes the project id along. upDate reports the request's outcome to
 * the caller's LoadInterface, and cleardatee sets every count back to zero.
 */
package com.pelvitra.SmartSite.NewsMessagePack.Presenter;

import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.Response;
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.BasePack.BaseInterface.LoadInterface;
import com.pelvitra.SmartSite.BasePack.BaseInterface.RecyclerItemClickLisener;
import com.pelvitra.SmartSite.MyViews.MyStringCallback;
import com.pelvitra.SmartSite.NewsMessagePack.Model.WarningCountManger;
import com.pelvitra.SmartSite.NewsMessagePack.Pojo.UntreatedMessageListPojo;
import com.pelvitra.SmartSite.NewsMessagePack.Pojo.WarningCountPojo;
import com.pelvitra.SmartSite.NewsMessagePack.View.Activity.MyAllMyTaskActivity;
import com.pelvitra.SmartSite.NewsMessagePack.View.Activity.WarningFirstListActivity;
import com.pelvitra.SmartSite.NewsMessagePack.View.Activity.WarningTwoListActivity;
import com.pelvitra.SmartSite.NewsMessagePack.View.Adapter.UntreatedMessageListAdapter;
import com.pelvitra.SmartSite.R;
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;

import java.util.ArrayList;
import java.util.List;

public class UntreatedMessageMessage {

    /**
     * Created in loadAdapter and null until then; while it is null, upDate sends nothing and
     * cleardatee changes nothing.
     */
    UntreatedMessageListAdapter adapter;
    BaseActivity activity;
    WarningCountManger manger;
    /**
     * Set only by upDate; the click handler opens no screen while it is empty.
     */
    String projectid;


    /**
     * Detail screens are started from this fragment rather than the activity.
     */
    Fragment fragment;

    public UntreatedMessageMessage(BaseActivity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        manger = new WarningCountManger();
    }


    /**
     * Shows three rows with zero counts straight away, so the list has content before the first
     * upDate reply. The click handler picks a screen by the row order 0, 1, 2 set here.
     */
    public void loadAdapter(RecyclerView mRecyclerView) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        List<UntreatedMessageListPojo> list = new ArrayList<>();
        UntreatedMessageListPojo one = new UntreatedMessageListPojo("一级警告", "您有 0 条一级警告，请你立即处理", "2018-08-20  18:00", "0", "", R.mipmap.first_level_warning_ic);
        list.add(one);
        UntreatedMessageListPojo two = new UntreatedMessageListPojo("二级警告", "您有 0 条二级警告，请你立即处理", "2018-08-20  18:00", "0", "", R.mipmap.two_level_warning_ic);
        list.add(two);
        UntreatedMessageListPojo three = new UntreatedMessageListPojo("我的任务", "您有 0 条我的任务，请你立即处理", "2018-08-20  18:00", "0", "", R.mipmap.my_mission_ic);
        list.add(three);
        adapter = new UntreatedMessageListAdapter(activity, list);
        mRecyclerView.setAdapter(adapter);
        adapter.setClickLisener(new RecyclerItemClickLisener() {
            @Override
            public void OnItemClickLisener(int position, Object T, Object TT) {
                if (activity != null) {
                    // Before any upDate call projectid is still null, so every tap only shows a
                    // prompt to choose a project first.
                    if(MyTextUtils.isEmpty(projectid)){
                        Toast.makeText(activity, "请先选择项目", Toast.LENGTH_SHORT).show();
                       return;
                    }
                    if (position == 0) {
                        Intent intent = new Intent(activity, WarningFirstListActivity.class);
                        intent.putExtra("projectid", projectid);
                        // All three screens use request code 1001, so the returned result cannot
                        // tell them apart by request code alone. They are started from the
                        // fragment, so the result comes back to its onActivityResult.
                        fragment.startActivityForResult(intent,1001);
                    } else if (position == 1) {
                        Intent intent = new Intent(activity, WarningTwoListActivity.class);
                        intent.putExtra("projectid", projectid);
                        fragment.startActivityForResult(intent,1001);
                    } else if (position == 2) {
                        Intent intent = new Intent(activity, MyAllMyTaskActivity.class);
                        intent.putExtra("projectid", projectid);
                        fragment.startActivityForResult(intent,1001);
                    }
                }
            }
        });
    }

    /**
     * Stores projectid first, even when the adapter does not exist yet, so later clicks can use
     * it. The request itself is sent only after loadAdapter has run.
     */
    public void upDate(LoadInterface messageCount, String projectid) {
        this.projectid = projectid;
        if (adapter != null) {
            manger.upWarningDate(new MyStringCallback(activity, false) {
                @Override
                public void onloadonSuccess(Response<String> response) {
                    WarningCountPojo pojo = JSON.parseObject(response.body(), WarningCountPojo.class);
                    // Only the code string "200" counts as success. The rows are rebuilt in the
                    // same order as in loadAdapter, so positions still match screens. For example,
                    // a firstlevelcount of 3 gives the first row the count "3" and a message
                    // containing 3.
                    if ("200".equals(pojo.getCode())) {
                        List<UntreatedMessageListPojo> list = new ArrayList<>();
                        UntreatedMessageListPojo one = new UntreatedMessageListPojo("一级警告", "您有 " + pojo.getRes().getFirstlevelcount() + " 条一级警告，请你立即处理", "2018-08-20  18:00", "" + pojo.getRes().getFirstlevelcount(), "", R.mipmap.first_level_warning_ic);
                        list.add(one);
                        UntreatedMessageListPojo two = new UntreatedMessageListPojo("二级警告", "您有 " + pojo.getRes().getSecondlevelcount() + " 条二级警告，请你立即处理", "2018-08-20  18:00", "" + pojo.getRes().getSecondlevelcount(), "", R.mipmap.two_level_warning_ic);
                        list.add(two);
                        UntreatedMessageListPojo three = new UntreatedMessageListPojo("我的任务", "您有 " + pojo.getRes().getMytaskcount() + " 条我的任务，请你立即处理", "2018-08-20  18:00", "" + pojo.getRes().getMytaskcount(), "", R.mipmap.my_mission_ic);
                        list.add(three);
                        adapter.update(list);
                        messageCount.onLoadSurcess(pojo);
                    } else {
                        // A non-200 reply is still passed to onLoadSurcess before onLoadError, so
                        // the caller gets the parsed object in both cases, while the rows keep
                        // their previous counts.
                        messageCount.onLoadSurcess(pojo);
                        messageCount.onLoadError(pojo.getMsg());
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    // Any exception from the listener or the resource lookup is caught and
                    // dropped, here and in onFinish, so it does not escape the callback.
                    try {
                        messageCount.onLoadError(activity.getResources().getString(R.string.net_error));
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    try {
                        messageCount.onLoadFinish();
                    } catch (Exception e) {

                    }
                }
            }, activity, projectid);
        }
    }

    /**
     * Refills the three rows with zero counts in loadAdapter's order. If loadAdapter has not run,
     * the exception from the null adapter is caught and nothing changes.
     */
    public void cleardatee(){
        try {
            List<UntreatedMessageListPojo> list = new ArrayList<>();
            UntreatedMessageListPojo one = new UntreatedMessageListPojo("一级警告", "您有 0 条一级警告，请你立即处理", "2018-08-20  18:00", "0", "", R.mipmap.first_level_warning_ic);
            list.add(one);
            UntreatedMessageListPojo two = new UntreatedMessageListPojo("二级警告", "您有 0 条二级警告，请你立即处理", "2018-08-20  18:00", "0", "", R.mipmap.two_level_warning_ic);
            list.add(two);
            UntreatedMessageListPojo three = new UntreatedMessageListPojo("我的任务", "您有 0 条我的任务，请你立即处理", "2018-08-20  18:00", "0", "", R.mipmap.my_mission_ic);
            list.add(three);
            adapter.update(list);
        }catch (Exception e){

        }
    }
}
