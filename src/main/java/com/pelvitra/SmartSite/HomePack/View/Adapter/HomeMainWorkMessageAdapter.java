/*
 * Shows work messages as rows holding a title and a message text, taken from a list that the
 * caller passes in and keeps sharing. update empties that same list object and refills it from its
 * argument before redrawing, so the caller's list changes too.
 */
package com.pelvitra.SmartSite.HomePack.View.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.BasePack.BaseInterface.RecyclerItemClickLisener;
import com.pelvitra.SmartSite.HomePack.Pojo.HomeWorkMessagePojo;
import com.pelvitra.SmartSite.MyViews.BaseViewHolder;
import com.pelvitra.SmartSite.R;
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;

import java.util.List;

public class HomeMainWorkMessageAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    List<HomeWorkMessagePojo> list;
    RecyclerItemClickLisener clickLisener;
    BaseActivity activity;
    /**
     * Clears and refills the list given to the constructor instead of swapping the reference, so
     * callers holding that list see the new content.
     */
    public void update(List<HomeWorkMessagePojo> list){
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void setClickLisener(RecyclerItemClickLisener clickLisener) {
        this.clickLisener = clickLisener;
    }

    public HomeMainWorkMessageAdapter(BaseActivity activity,List<HomeWorkMessagePojo> list) {
        this.activity=activity;
        this.list = list;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(activity).inflate(R.layout.home_main_work_message_item,parent,false);
        return new BaseViewHolder(view);
    }

    /**
     * Binds the entry's title into time_tv and its message into message_tv, both passed through
     * MyTextUtils.getNotNullString.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, final int position) {
        ((TextView)holder.getView(R.id.time_tv)).setText(MyTextUtils.getNotNullString(list.get(position).getTitle()));
        ((TextView)holder.getView(R.id.message_tv)).setText(MyTextUtils.getNotNullString(list.get(position).getMessage()));
    }
    @Override
    public int getItemCount() {
        return list.size();
    }
}
