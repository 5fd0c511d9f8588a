/*
 * Shows a list of people, each row with real name, phone, role name and avatar. The adapter keeps
 * the list it is given and changes it in place through upDate and addDate, which refresh the whole
 * view. Clicks on a row or on its add view go to one optional RecyclerItemClickLisener.
 */
package com.pelvitra.SmartSite.RectificationPack.View.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.BasePack.BaseInterface.RecyclerItemClickLisener;
import com.pelvitra.SmartSite.MyViews.BaseViewHolder;
import com.pelvitra.SmartSite.R;
import com.pelvitra.SmartSite.RectificationPack.View.Pojo.FIndRectificationPeoplePojo;
import com.pelvitra.SmartSite.UtilsPack.GlideUtils;
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;

import java.util.List;

public class FindRectificationPeopleAdapter extends RecyclerView.Adapter<BaseViewHolder>{
    BaseActivity activity;
    /**
     * Held by reference, not copied, so upDate and addDate change the caller's list directly. It
     * must be non-null, since getItemCount reads its size.
     */
    List<FIndRectificationPeoplePojo.ResBean> list;
    RecyclerItemClickLisener clickLisener;
    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(activity).inflate(R.layout.find_rectification_people_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // One listener serves both the add view and the whole row, and the receiver tells them
        // apart by the clicked view passed third. It uses the position from bind time, which stays
        // correct because every data change here calls notifyDataSetChanged.
        View.OnClickListener clickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until setClickLisener supplies a listener.
                if(clickLisener!=null)
                    clickLisener.OnItemClickLisener(position,list.get(position),v);
            }
        };
        TextView nameTv = holder.getView(R.id.name_tv);
        TextView positionTv = holder.getView(R.id.position_tv);
        TextView messageTv = holder.getView(R.id.message_tv);
        TextView addTv = holder.getView(R.id.add_tv);
        ImageView headIv = holder.getView(R.id.head_iv);
        nameTv.setText(MyTextUtils.getNotNullString(list.get(position).getRealname()));
        // The view named for position is filled with the phone number, and the message view below
        // gets the role name.
        positionTv.setText(MyTextUtils.getNotNullString(list.get(position).getPhone()));
        messageTv.setText(MyTextUtils.getNotNullString(list.get(position).getRolename()));
        addTv.setOnClickListener(clickListener);
        holder.itemView.setOnClickListener(clickListener);
        // The avatar is loaded with the options from GlideUtils, tied to the activity's lifecycle.
        Glide.with(activity).load(list.get(position).getHeadimgpath()).apply(GlideUtils.getHeadOtions()).into(headIv);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * Replaces the contents by clearing the held list, then reuses addDate to append the new items
     * and refresh.
     */
    public void upDate(List<FIndRectificationPeoplePojo.ResBean> list)
    {
        this.list.clear();
        addDate(list);
    }
    public void addDate(List<FIndRectificationPeoplePojo.ResBean> list)
    {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void setClickLisener(RecyclerItemClickLisener clickLisener) {
        this.clickLisener = clickLisener;
    }

    public FindRectificationPeopleAdapter(BaseActivity activity, List<FIndRectificationPeoplePojo.ResBean> list) {
        this.activity = activity;
        this.list = list;
    }
}
