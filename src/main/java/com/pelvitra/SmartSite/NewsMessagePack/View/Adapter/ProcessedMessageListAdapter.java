/*
 * Adapts ProcessedMessageListPojo.ResBean records to processed_message_list_item rows in a
 * RecyclerView, with the same data flow as a task list: the constructor stores the caller's list
 * by reference, and update or addDate mutate it and call notifyDataSetChanged. Each bind fills
 * title, creation time, description, location and out-time. It also derives a status label, an
 * icon and a label colour from the patrol status code. Row taps are forwarded to a
 * RecyclerItemClickLisener only when one has been set.
 */
package com.pelvitra.SmartSite.NewsMessagePack.View.Adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.BasePack.BaseInterface.RecyclerItemClickLisener;
import com.pelvitra.SmartSite.MyViews.BaseViewHolder;
import com.pelvitra.SmartSite.NewsMessagePack.Pojo.ProcessedMessageListPojo;
import com.pelvitra.SmartSite.R;
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;

import java.util.List;

public class ProcessedMessageListAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    BaseActivity activity;
    List<ProcessedMessageListPojo.ResBean> list;
    RecyclerItemClickLisener clickLisener;
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without attaching it to the parent, because RecyclerView adds the
        // view to the parent itself.
        View rootView = LayoutInflater.from(activity).inflate(R.layout.processed_message_list_item, parent, false);
        BaseViewHolder mViewHodler = new BaseViewHolder(rootView);
        return mViewHodler;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener means taps are ignored. Otherwise the bound position and its
                // record are passed along with the tapped view.
                if (clickLisener != null) {
                    clickLisener.OnItemClickLisener(position, list.get(position),v);
                }
            }
        });
        TextView whattimeTv = holder.getView(R.id.whattime_tv);
        TextView titleTv = holder.getView(R.id.title_tv);
        ImageView taskTypeIv = holder.getView(R.id.task_type_iv);
        TextView taskTypeTv = holder.getView(R.id.task_type_tv);
        TextView messageTv = holder.getView(R.id.message_tv);
        TextView timeTv = holder.getView(R.id.time_tv);
        TextView addressTv = holder.getView(R.id.addres_tv);
        // Null fields are routed through MyTextUtils.getNotNullString before they reach setText.
        titleTv.setText(MyTextUtils.getNotNullString(list.get(position).getTitle()));
        timeTv.setText(MyTextUtils.getNotNullString(list.get(position).getCreatetime()));
        messageTv.setText(MyTextUtils.getNotNullString(list.get(position).getDescs()));
        addressTv.setText(MyTextUtils.getNotNullString(list.get(position).getLocation()));
        whattimeTv.setText(MyTextUtils.getNotNullString(list.get(position).getOuttime()));
        // The defaults are the pending label and the ARGB colour #fff9b66c. They are used for
        // codes "1" and "2", for null and for any unknown code. Only "2" changes the label, and
        // only "3" changes the colour.
        String Status="待整改";
        String color="#fff9b66c";
        // For example, status "3" gives the completed label, green #4BD865 and the end icon.
        // Status "2" gives the review label, the default orange and the working icon.
        if("3".equals(list.get(position).getPatrolstatus())){
            Status="已完成";
            color="#4BD865";
            taskTypeIv.setImageResource(R.mipmap.end_task_icon);
        }else{
            taskTypeIv.setImageResource(R.mipmap.working_task_icon);
            if("1".equals(list.get(position).getPatrolstatus())){

            }else if("2".equals(list.get(position).getPatrolstatus())){
                Status="待审核";
            }
        }
        taskTypeTv.setText(Status);
        // Color.parseColor throws IllegalArgumentException on a malformed string. The exception is
        // swallowed, so the label would keep whatever colour the recycled view last had. The
        // colour is set on every bind, so with these literals a reused row is always recoloured.
        try {
            taskTypeTv.setTextColor(Color.parseColor(color));
        }catch (Exception e){

        }
    }

    @Override
    public int getItemCount() {
        // Row count comes straight from the stored list, which must not be null.
        return list.size();
    }
    /**
     * Clears the caller-owned list that is shared with this adapter, then refills it from the
     * argument via addDate.
     */
    public void update(List<ProcessedMessageListPojo.ResBean> list){
        this.list.clear();
        addDate(list);
    }

    /**
     * Appends, then refreshes every row with notifyDataSetChanged. Call it from the UI thread, as
     * RecyclerView requires.
     */
    public void addDate(List<ProcessedMessageListPojo.ResBean> list){
        this.list.addAll(list);
        notifyDataSetChanged();
    }
    public void setClickLisener(RecyclerItemClickLisener clickLisener) {
        this.clickLisener = clickLisener;
    }

    public ProcessedMessageListAdapter(BaseActivity activity, List<ProcessedMessageListPojo.ResBean> list) {
        this.activity = activity;
        this.list = list;
    }
}
