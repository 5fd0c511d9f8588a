/*
 * Shows one row per work-type headcount entry, each with a trade label, the count as text and a
 * progress bar scaled against a shared maximum. Callers feed data through update, which clears the
 * adapter's own list, stores the maximum and appends the entries via addDate, which redraws every
 * row. Binding reads worktype and workcount from the entry at the bound position, and all bars
 * share maxPeople, so update should run before rows are expected to show.
 */
package com.pelvitra.SmartSite.HomePack.View.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.BasePack.BaseInterface.RecyclerItemClickLisener;
import com.pelvitra.SmartSite.HomePack.Pojo.PeopleStatisticsPojo;
import com.pelvitra.SmartSite.MyViews.BaseViewHolder;
import com.pelvitra.SmartSite.R;
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;

import java.util.ArrayList;
import java.util.List;

public class WorkStatisticsAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    BaseActivity activity;
    List<PeopleStatisticsPojo.ResBean.MemberWorktypeCountListBean> list;
    RecyclerItemClickLisener clickLisener;
    /**
     * Upper bound for every row's progress bar; only update sets it, so it is 0 until update is
     * first called.
     */
    int maxPeople;
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false lets the item layout's own layout params
        // apply while RecyclerView does the attaching itself.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.work_statistics_item, viewGroup, false);
        BaseViewHolder holder = new BaseViewHolder(itemView);

        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int i) {
        TextView title_tv = (TextView) baseViewHolder.getView(R.id.item_title_tv);
        TextView people_number_tv = (TextView) baseViewHolder.getView(R.id.people_number);
        ProgressBar pb = (ProgressBar) baseViewHolder.getView(R.id.pb);
        String title;
        // Codes "0" through "16" each map to a fixed trade label; any other code, such as "17",
        // falls to the default label.
        switch (list.get(i).getWorktype()){
            case "0":
                title = "普通工种";
                break;
            case "1":
                title = "木工";
                break;
            case "2":
                title = "砌筑工";
                break;
            case "3":
                title = "抹灰工";
                break;
            case "4":
                title = "钢筋工";
                break;
            case "5":
                title = "架子工";
                break;
            case "6":
                title = "防水工";
                break;
            case "7":
                title = "通风工";
                break;
            case "8":
                title = "电工";
                break;
            case "9":
                title = "钳工";
                break;
            case "10":
                title = "焊工";
                break;
            case "11":
                title = "管道工";
                break;
            case "12":
                title = "安装起重工";
                break;
            case "13":
                title = "工程机械修理工";
                break;
            case "14":
                title = "挖掘机驾驶员";
                break;
            case "15":
                title = "推土铲运机驾驶员";
                break;
            case "16":
                title = "塔式起重机驾驶员";
                break;
            default:
                title = "暂无此工种，请更新app";
                break;
        }
        title_tv.setText(MyTextUtils.getNotNullString(title));
        // Concatenating with an empty string turns the count into text, so a count of 12 shows
        // "12".
        people_number_tv.setText(list.get(i).getWorkcount()+"");
        // The maximum is set before the progress, so a count of 8 against a maximum of 20 fills
        // 40% of the bar.
        pb.setMax(maxPeople);
        try{
            pb.setProgress(list.get(i).getWorkcount());
        }catch (Exception e){}
    }
    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * Clearing first means the list, getItemCount and the redraw reflect only the new data.
     */
    public void update(List<PeopleStatisticsPojo.ResBean.MemberWorktypeCountListBean> data,int max){
        list.clear();
        maxPeople = max;
        addDate(data);
    }
    /**
     * Appends without clearing; notifyDataSetChanged then rebinds every visible row, old and new.
     */
    public void addDate(List<PeopleStatisticsPojo.ResBean.MemberWorktypeCountListBean> data){
        list.addAll(data);
        notifyDataSetChanged();
    }
    /**
     * The adapter starts with its own empty list, so rows come only from later update or addDate
     * calls.
     */
    public WorkStatisticsAdapter(BaseActivity activity, List<PeopleStatisticsPojo.ResBean.MemberWorktypeCountListBean> list){
        this.activity = activity;
        this.list = new ArrayList<>();
    }

    public void setClickLisener(RecyclerItemClickLisener clickLisener){
        this.clickLisener = clickLisener;
    }
}
