/*
 * Builds the three grids of entry buttons on the home inspection page (safety inspection, problem
 * rectification and acceptance), routes taps to list screens, and refreshes the count shown on
 * each entry. build must run first, because it stores the activity and creates the adapters and
 * the request manager that the other methods use. setProjectId supplies the project id and the
 * user's role record, and taps read both at click time. While that record is null, a tap asks the
 * home activity to reload the project instead of navigating. upDate clears all counts, fetches new
 * ones for the current project and pushes the result to all three adapters.
 */
package com.pelvitra.SmartSite.HomePack.Presenter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.Response;
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.BasePack.BaseInterface.LoadInterface;
import com.pelvitra.SmartSite.CompletionAcceptancePack.View.Activity.CompletionAcceptanceListActivity;
import com.pelvitra.SmartSite.ConditionAcceptancePack.View.Activity.ConditionAcceptanceListActivity;
import com.pelvitra.SmartSite.HomePack.Model.HomeInspectionManager;
import com.pelvitra.SmartSite.HomePack.Pojo.HomeInspecttionMessageNumberPojo;
import com.pelvitra.SmartSite.HomePack.Pojo.HomeMainProjectPojo;
import com.pelvitra.SmartSite.HomePack.View.Activity.HomeMainActivity;
import com.pelvitra.SmartSite.HomePack.View.Adapter.HomeInspectionItemAdapter;
import com.pelvitra.SmartSite.InspectionPack.View.Activity.InspectionListActivity;
import com.pelvitra.SmartSite.MyPack.View.Activity.MyWorkListActivity;
import com.pelvitra.SmartSite.MyViews.MyStringCallback;
import com.pelvitra.SmartSite.R;
import com.pelvitra.SmartSite.RectificationPack.View.Activity.RectificationListActivity;
import com.pelvitra.SmartSite.SpecialInspectionPack.View.Activity.SpecialInspectionListActivity;
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeInspectionMessage {

    /**
     * One adapter per grid; all three are created together in loadAdapter and stay null until
     * build runs.
     */
    HomeInspectionItemAdapter securityAdapter, rectificationAdapter, acceptanceAdapter;
    BaseActivity context;
    String projectId;
    HomeInspectionManager manager;
    /**
     * Role record of the current user on the selected project; taps read it at click time, so it
     * can be set after build.
     */
    HomeMainProjectPojo.ResBean res;

    public void setProjectId(String projectId, HomeMainProjectPojo.ResBean res) {
        this.projectId = projectId;
        this.res = res;
    }

    public void build(BaseActivity context) {
        this.context = context;
        // The context is stored before loadAdapter because each adapter is constructed with it.
        loadAdapter();
        manager = new HomeInspectionManager();
    }

    private void loadAdapter() {
        List<Integer> bitmaps;
        List<String> names;
        // Icons and labels are parallel lists: entry i uses names.get(i) and bitmaps.get(i), so
        // they are always added in pairs.
        bitmaps = new ArrayList<>();
        names = new ArrayList<>();
        names.add("日常巡检");
        bitmaps.add(R.mipmap.icon_btn_daily_inspection);
        names.add("专项检查");
        bitmaps.add(R.mipmap.icon_btn_specialinspection);
        names.add("隐患排查");
        bitmaps.add(R.mipmap.icon_btn_hidden_danger);
        securityAdapter = new HomeInspectionItemAdapter(bitmaps, names, context);
        securityAdapter.setListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                // Without the role record no target screen or tab set can be chosen, so the tap
                // starts a project reload and returns; if the context is not a HomeMainActivity
                // the cast throws and a toast is shown instead.
                if (res == null) {
                    try {
                        context.showLoading();
                        ((HomeMainActivity) context).upProject();
                    }catch (Exception e){
                        Toast.makeText(context,"无法读取您的身份",Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                if (position == 0 || position == 1) {
                    intent = new Intent();
                    if (position == 0) {
                        intent.setClass(context, InspectionListActivity.class);
                        intent.putExtra("title", "日常巡检");
                    } else if (position == 1) {
                        intent.setClass(context, SpecialInspectionListActivity.class);
                        intent.putExtra("title", "专项检查");
                    }
                    intent.putExtra("projectid", projectId);
                    // The role type picks the tab set: "2" gives four tabs with status "3", "3"
                    // gives three tabs with status "2", and "1", an empty string or any other
                    // value falls through to two tabs with status "1".
                    String roltype = MyTextUtils.getNotNullString(res.getRoletype());
                    int select = 0;
                    switch (roltype) {
                        case "2":
                            select = 0;
                            break;
                        case "3":
                            select = 1;
                            break;
                        case "1":
                            select = 2;
                            break;
                        default:
                            select = -1;
                            break;
                    }
                    switch (select) {
                        case 0:
                            // Titles and type codes are joined with ",%" and hold the same number
                            // of entries in the same order, so the third title here, 已提交, pairs
                            // with type 3.
                            intent.putExtra("itemTitles", "未开始,%检查中,%已提交,%已完成");
                            intent.putExtra("types", "0,%1,%3,%4");
                            intent.putExtra("status", "3");
                            break;
                        case 1:
                            intent.putExtra("itemTitles", "检查中,%已提交,%已完成");
                            intent.putExtra("types", "1,%3,%4");
                            intent.putExtra("status", "2");
                            break;
                        case -1:
                        case 2:
                        default:
                            intent.putExtra("itemTitles", "已提交,%已完成");
                            intent.putExtra("types", "3,%4");
                            intent.putExtra("status", "1");
                            break;
                    }
                } else {
                    // Position 2 (隐患排查) opens the personal work list, titled with the label of the
                    // tapped entry.
                    intent = new Intent(context, MyWorkListActivity.class);
                    intent.putExtra("userStatus", MyTextUtils.getNotNullString(res.getRoletype()));
                    intent.putExtra("title", securityAdapter.getNames().get(position));
                    intent.putExtra("select",4);
                }
                context.startActivity(intent);
            }
        });

        bitmaps = new ArrayList<>();
        names = new ArrayList<>();
        names.add("问题整改");
        bitmaps.add(R.mipmap.icon_btn_problem_rectification);
        rectificationAdapter = new HomeInspectionItemAdapter(bitmaps, names, context);
        rectificationAdapter.setListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (res == null) {
                    try {
                        context.showLoading();
                        ((HomeMainActivity) context).upProject();
                    }catch (Exception e){
                        Toast.makeText(context,"无法读取您的身份",Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                // This grid has a single entry, so only position 0 navigates.
                if (position == 0) {
                    Intent intent = new Intent(context, RectificationListActivity.class);
                    intent.putExtra("projectid", projectId);
                    if (res != null) {
                        intent.putExtra("rolename", MyTextUtils.getNotNullString(res.getRolenames(), "其他"));
                        intent.putExtra("userStatus", MyTextUtils.getNotNullString(res.getRoletype(), "其他"));
                        intent.putExtra("roletype", MyTextUtils.getNotNullString(res.getRoletype()));
                        // The whole role record is serialised to JSON with fastjson so the next
                        // screen receives it as one string extra.
                        intent.putExtra("itemJSon", JSON.toJSONString(res));
                    } else {
                        intent.putExtra("userStatus", "");
                        intent.putExtra("rolename", "其他");
                        intent.putExtra("userStatus", "其他");
                        intent.putExtra("itemJSon", "");
                    }
                    context.startActivity(intent);
                }
            }
        });

        bitmaps = new ArrayList<>();
        names = new ArrayList<>();
        names.add("条件验收");
        bitmaps.add(R.mipmap.icon_btn_condition_acceptance);
        names.add("完工验收");
        bitmaps.add(R.mipmap.icon_btn_completion_acceptance);
        acceptanceAdapter = new HomeInspectionItemAdapter(bitmaps, names, context);
        acceptanceAdapter.setListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (res == null) {
                    try {
                        context.showLoading();
                        ((HomeMainActivity) context).upProject();
                    }catch (Exception e){
                        Toast.makeText(context,"无法读取您的身份",Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                Intent intent;
                if (position == 0 || position == 1) {
                    intent = new Intent();
                    if (position == 0) {
                        // Both acceptance screens get the same extras and differ only in the
                        // target class.
                        intent.setClass(context, ConditionAcceptanceListActivity.class);
                    } else if (position == 1) {
                        intent.setClass(context, CompletionAcceptanceListActivity.class);
                    }
                    intent.putExtra("projectid", projectId);
                    if (res != null) {
                        intent.putExtra("rolename", MyTextUtils.getNotNullString(res.getRolenames(), "其他"));
                        intent.putExtra("userStatus", MyTextUtils.getNotNullString(res.getRoletype(), "其他"));
                        intent.putExtra("roletype", MyTextUtils.getNotNullString(res.getRoletype()));
                        intent.putExtra("itemJSon", JSON.toJSONString(res));
                        context.startActivity(intent);
                    }else {
                        Toast.makeText(context,"刷新后重试",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    intent = new Intent(context, MyWorkListActivity.class);
                    intent.putExtra("userStatus", MyTextUtils.getNotNullString(res.getRoletype()));
                    intent.putExtra("title", acceptanceAdapter.getNames().get(position));
                    intent.putExtra("select",4);
                    context.startActivity(intent);
                }
            }
        });
    }


    //加载recycleview
    public void loadRecyclerView(RecyclerView view, int select) {
        // Uses four columns per row; call only after build has created the adapters. A select
        // value other than 1, 2 or 3 sets the layout manager but leaves the adapter unchanged.
        view.setLayoutManager(new GridLayoutManager(context, 4));
        switch (select) {
            case 1:
                //安全类巡检
                view.setAdapter(securityAdapter);
                break;
            case 2:
                //问题整改
                view.setAdapter(rectificationAdapter);
                break;
            case 3:
                //验收
                view.setAdapter(acceptanceAdapter);
                break;
        }
    }

    //刷新各入口的消息数量
    public void upDate(LoadInterface loadInterface) {
        // Counts are cleared before the request so old numbers do not stay visible while it is in
        // flight or after it fails.
        clearAdapterMessage();
        manager.getMessageCount(new MyStringCallback(context, false) {
            @Override
            public void onloadonSuccess(Response<String> response) {
                HomeInspecttionMessageNumberPojo pojo = JSON.parseObject(response.body(), HomeInspecttionMessageNumberPojo.class);
                // Only code "200" counts as success, and the same parsed pojo is handed to all
                // three adapters.
                if ("200".equals(pojo.getCode())) {
                    if (securityAdapter != null) {
                        securityAdapter.upMessageDate(pojo);
                    }
                    if (rectificationAdapter != null) {
                        rectificationAdapter.upMessageDate(pojo);
                    }
                    if (acceptanceAdapter != null) {
                        acceptanceAdapter.upMessageDate(pojo);
                    }
                } else {
                    clearAdapterMessage();
                    // The concatenation always gives makeText a String, even when getMsg returns
                    // null.
                    Toast.makeText(context, "" + pojo.getMsg(), Toast.LENGTH_SHORT).show();
                }
                // loadInterface may be null here; when present, it receives the pojo whether or
                // not the code was 200.
                if (loadInterface != null) {
                    loadInterface.onLoadSurcess(pojo);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // The try block lets a null loadInterface pass without interrupting the callback,
                // matching the null check on the success path.
                try {
                    loadInterface.onLoadError(context.getResources().getString(R.string.net_error));
                }catch (Exception e){

                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                try {
                    loadInterface.onLoadFinish();
                }catch (Exception e){

                }
            }
        }, context, projectId);
    }

    /**
     * Resets the security, acceptance and rectification counts.
     */
    private void clearAdapterMessage() {
        if (securityAdapter != null) {
            securityAdapter.upMessageDate(null);
        }
        if (acceptanceAdapter != null) {
            acceptanceAdapter.upMessageDate(null);
        }
        if (rectificationAdapter != null) {
            rectificationAdapter.upMessageDate(null);
        }
    }
}
