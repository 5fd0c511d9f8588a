/*
 * Loads the people statistics of a project and shows them in two lists: counts per work type and
 * key persons. Each list is created by its own load method and stays null until then, so upAllDate
 * updates only the lists that were loaded. upAllDate reports success, server errors and completion
 * to the given LoadInterface. Network errors only show a toast.
 */
package com.pelvitra.SmartSite.HomePack.Presenter;

import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.Response;
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.BasePack.BaseInterface.LoadInterface;
import com.pelvitra.SmartSite.HomePack.Model.PeopleStatisticsManger;
import com.pelvitra.SmartSite.HomePack.Pojo.PeopleStatisticsPojo;
import com.pelvitra.SmartSite.HomePack.View.Adapter.ManagerListAdapter;
import com.pelvitra.SmartSite.HomePack.View.Adapter.WorkStatisticsAdapter;
import com.pelvitra.SmartSite.MyViews.MyStringCallback;
import com.pelvitra.SmartSite.R;

import java.util.ArrayList;
import java.util.List;

public class PeopleStatisticsMessage {
    BaseActivity activity;
    PeopleStatisticsManger manger;
    WorkStatisticsAdapter statisticadapter;
    ManagerListAdapter mangeradapter;

    public PeopleStatisticsMessage(BaseActivity activity) {
        this.activity = activity;
        manger = new PeopleStatisticsManger();
    }

    /**
     * 加载workStatistic adapter
     */
    public void loadAdapter(RecyclerView view) {
        // Both lists start empty and are filled by upAllDate.
        statisticadapter = new WorkStatisticsAdapter(activity, new ArrayList<PeopleStatisticsPojo.ResBean.MemberWorktypeCountListBean>());
        view.setAdapter(statisticadapter);
        view.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
    }

    /**
     * 加载manger adapter
     */
    public void loadMangerAdapter(RecyclerView view) {
        mangeradapter = new ManagerListAdapter(activity, new ArrayList<PeopleStatisticsPojo.ResBean.ProjectKeyPersonListBean>());
        view.setAdapter(mangeradapter);
        view.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
    }

    /**
     * 更新全部数据
     */
    public void upAllDate(final LoadInterface loadInterface, String projectid, boolean canmax, boolean istoNet) {
        manger.getAllStatistics(new MyStringCallback(activity, istoNet) {
            @Override
            public void onloadonSuccess(Response<String> response) {
                PeopleStatisticsPojo pojo = JSON.parseObject(response.body(), PeopleStatisticsPojo.class);
                // On code "200" the listener gets the pojo before either list is updated; on any
                // other code only onLoadError is called, with the server message.
                if (pojo.getCode().equals("200")) {
                    loadInterface.onLoadSurcess(pojo);
                    if (statisticadapter != null) {
                        int suncount = 0;
                        // The total stays 0 when the response has no res or the getter throws, so
                        // the work-type list is still updated.
                        try {
                            suncount = pojo.getRes().getSunCount();
                        } catch (Exception e) {

                        }
                        statisticadapter.update(pojo.getRes().getMemberWorktypeCountList(), suncount);
                    }
                    if (mangeradapter != null) {
                        // Without canmax the key person list is cut to its first four entries:
                        // with 7 persons and canmax false, entries 0 to 3 are shown, and with
                        // canmax true all 7 are shown.
                        if (pojo.getRes().getProjectKeyPersonList().size() > 4 && !canmax) {
                            List<PeopleStatisticsPojo.ResBean.ProjectKeyPersonListBean> miniBeans = new ArrayList<PeopleStatisticsPojo.ResBean.ProjectKeyPersonListBean>();
                            for (int i = 0; i < 4; i++) {
                                miniBeans.add(pojo.getRes().getProjectKeyPersonList().get(i));
                            }
                            mangeradapter.update(miniBeans);
                        } else {
                            mangeradapter.update(pojo.getRes().getProjectKeyPersonList());
                        }

                    }
                } else {
                    loadInterface.onLoadError(pojo.getMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                try {
                    // Unlike a server error, a network failure does not call onLoadError, so the
                    // caller learns of it only through onLoadFinish.
                    Toast.makeText(activity, ""+activity.getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                }catch (Exception e){

                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                try {
                    // onFinish runs after both success and error, so the listener's finish
                    // callback closes every request; any exception it throws is swallowed.
                    loadInterface.onLoadFinish();
                }catch (Exception e){

                }

            }
        }, activity, projectid);
    }

}
