/*
 * Lists key project personnel with avatar, name, role and phone, and dials the number when a row
 * is tapped. The list passed to the constructor is kept and changed in place: update empties it,
 * and addDate appends to it and redraws. Missing text fields show a fixed placeholder literal, and
 * a row without a phone number shows a short toast instead of dialing.
 */
package com.pelvitra.SmartSite.HomePack.View.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.BasePack.BaseInterface.RecyclerItemClickLisener;
import com.pelvitra.SmartSite.HomePack.Pojo.PeopleStatisticsPojo;
import com.pelvitra.SmartSite.MyViews.BaseViewHolder;
import com.pelvitra.SmartSite.R;
import com.pelvitra.SmartSite.UtilsPack.GlideUtils;
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;
import com.pelvitra.SmartSite.UtilsPack.Utils;

import java.util.List;

public class ManagerListAdapter extends RecyclerView.Adapter<BaseViewHolder>{
    List<PeopleStatisticsPojo.ResBean.ProjectKeyPersonListBean> list;
    RecyclerItemClickLisener clickLisener;
    BaseActivity activity;
    /**
     * Replaces the content by clearing and then delegating to addDate, which also triggers the
     * redraw.
     */
    public void update(List<PeopleStatisticsPojo.ResBean.ProjectKeyPersonListBean> list){
        this.list.clear();
        addDate(list);
    }

    public void addDate(List<PeopleStatisticsPojo.ResBean.ProjectKeyPersonListBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void setClickLisener(RecyclerItemClickLisener clickLisener) {
        this.clickLisener = clickLisener;
    }

    public ManagerListAdapter(BaseActivity activity, List<PeopleStatisticsPojo.ResBean.ProjectKeyPersonListBean> list) {
        this.activity=activity;
        this.list = list;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(activity).inflate(R.layout.manger_item_layout,parent,false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, final int position) {
        // The divider is removed on the first row only, so the list does not start with a line.
        holder.getView(R.id.line).setVisibility(position==0?View.GONE:View.VISIBLE);
        ImageView iv=holder.getView(R.id.head_iv);
        TextView name=holder.getView(R.id.name_tv);
        TextView phone=holder.getView(R.id.phone_tv);
        TextView rank=holder.getView(R.id.rank_tv);
        // The avatar is loaded asynchronously with Glide using the request options from
        // GlideUtils.getHeadOtions.
        Glide.with(activity).load(list.get(position).getHeadimgpath()).apply(GlideUtils.getHeadOtions()).into(iv);
        // The second argument is the text shown when the field has no value.
        name.setText(MyTextUtils.getNotNullString(list.get(position).getRealname(),"暂无"));
        rank.setText(MyTextUtils.getNotNullString(list.get(position).getRolename(),"暂无"));
        phone.setText(MyTextUtils.getNotNullString(list.get(position).getPhone(),"暂无"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The phone is read again at tap time from the entry at the bound position. A
                    // non-empty number goes to Utils.toPhone; otherwise a toast is shown. Any
                    // Exception thrown here is caught and dropped, so the tap then does nothing
                    // more.
                    if(!MyTextUtils.isEmpty(list.get(position).getPhone())){
                        Utils.toPhone(activity,list.get(position).getPhone());
                    }else{
                        Toast.makeText(activity, "暂无手机号", Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){}
            }
        });
    }
    @Override
    public int getItemCount() {
        return list.size();
    }
}
