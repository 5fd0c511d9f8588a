/*
 * Shows MyAllTaskPojo.ResBean records in a RecyclerView, one processed_message_list_item row per
 * record. The adapter keeps the list given to its constructor by reference, so update and addDate
 * change that caller-owned list and then redraw every row. onBindViewHolder fills five text
 * fields, maps the patrol status to a label and icon, and sends row clicks to the optional
 * listener set through setClickLisener.
 */
package com.pelvitra.SmartSite.NewsMessagePack.View.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.BasePack.BaseInterface.RecyclerItemClickLisener;
import com.pelvitra.SmartSite.MyViews.BaseViewHolder;
import com.pelvitra.SmartSite.NewsMessagePack.Pojo.MyAllTaskPojo;
import com.pelvitra.SmartSite.R;
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;

import java.util.List;

public class MyAllTaskAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    BaseActivity activity;
    List<MyAllTaskPojo.ResBean> list;
    RecyclerItemClickLisener clickLisener;
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params, and
        // RecyclerView attaches the row itself.
        View rootView = LayoutInflater.from(activity).inflate(R.layout.processed_message_list_item, parent, false);
        BaseViewHolder mViewHodler = new BaseViewHolder(rootView);
        return mViewHodler;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional. Until setClickLisener is called, clicks do nothing.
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
        // Each field passes through MyTextUtils.getNotNullString before setText, so a null field
        // from the record is never handed to the view directly.
        titleTv.setText(MyTextUtils.getNotNullString(list.get(position).getTitle()));
        timeTv.setText(MyTextUtils.getNotNullString(list.get(position).getCreatetime()));
        messageTv.setText(MyTextUtils.getNotNullString(list.get(position).getDescs()));
        addressTv.setText(MyTextUtils.getNotNullString(list.get(position).getLocation()));
        whattimeTv.setText(MyTextUtils.getNotNullString(list.get(position).getOuttime()));
        // Status "3" gives the completed label and the end icon. Every other value gets the
        // working icon, and only "2" replaces the default label, so "1", null or unknown codes
        // keep the default. Both branches set the icon, so a recycled row never keeps the icon
        // from its previous item.
        String Status="待整改";
        if("3".equals(list.get(position).getPatrolstatus())){
            Status="已完成";
            taskTypeIv.setImageResource(R.mipmap.end_task_icon);
        }else{
            taskTypeIv.setImageResource(R.mipmap.working_task_icon);
            if("1".equals(list.get(position).getPatrolstatus())){

            }else if("2".equals(list.get(position).getPatrolstatus())){
                Status="待审核";
            }
        }
        taskTypeTv.setText(Status);

    }

    @Override
    public int getItemCount() {
        // The list must be non-null, because its size sets how many rows are bound.
        return list.size();
    }

    /**
     * Replaces all rows by clearing the stored list, which is the caller's list, and then
     * appending the new items through addDate.
     */
    public void update(List<MyAllTaskPojo.ResBean> list){
        this.list.clear();
        addDate(list);
    }

    public void addDate(List<MyAllTaskPojo.ResBean> list){
        // Items are added at the end. notifyDataSetChanged rebinds every visible row rather than
        // only the new ones, and RecyclerView expects it on the UI thread.
        this.list.addAll(list);
        notifyDataSetChanged();
    }
    public void setClickLisener(RecyclerItemClickLisener clickLisener) {
        this.clickLisener = clickLisener;
    }

    public MyAllTaskAdapter(BaseActivity activity, List<MyAllTaskPojo.ResBean> list) {
        this.activity = activity;
        this.list = list;
    }
}
