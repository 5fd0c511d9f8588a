/*
 * Shows a list of project names and reports taps on each row's button to a
 * RecyclerItemClickLisener. Two constructor flags pick the divider colour and the text colour. The
 * constructor's list is shared and changed in place: upDate clears it and calls addDate, which
 * appends and redraws.
 */
package com.pelvitra.SmartSite.HomePack.View.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvitra.SmartSite.BasePack.BaseInterface.RecyclerItemClickLisener;
import com.pelvitra.SmartSite.HomePack.Pojo.HomeWorkProjectItemPojo;
import com.pelvitra.SmartSite.MyViews.BaseViewHolder;
import com.pelvitra.SmartSite.R;
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;

import java.util.List;

public class ProjectItemAdapter extends RecyclerView.Adapter<BaseViewHolder>{

    Context context;
    List<HomeWorkProjectItemPojo.ResBean> list;
    RecyclerItemClickLisener click;
    public void upDate(List<HomeWorkProjectItemPojo.ResBean> list){
        this.list.clear();
        addDate(list);
    }

    public void addDate(List<HomeWorkProjectItemPojo.ResBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * True gives black name text; false gives white.
     */
    boolean draktxt;
    /**
     * True gives a black divider; false gives white.
     */
    boolean drakline;
    public ProjectItemAdapter(Context context, List<HomeWorkProjectItemPojo.ResBean> list, RecyclerItemClickLisener click,boolean draktxt,boolean drakline) {
        this.context=context;
        this.list = list;
        this.click=click;
        this.draktxt=draktxt;
        this.drakline=drakline;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.pop_item_layout,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, final int position) {
        TextView name=holder.getView(R.id.class_name_tv);
        // INVISIBLE rather than GONE hides the first row's divider but keeps its space, so the
        // first row is laid out like the others.
        holder.getView(R.id.line).setVisibility(position==0?View.INVISIBLE:View.VISIBLE);
        name.setText(MyTextUtils.getNotNullString(list.get(position).getName()));
        holder.getView(R.id.item_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the item_btn view reacts to taps. The callback receives the position, the
                // entry and the tapped view, and nothing happens when no listener was given.
                if(click!=null)click.OnItemClickLisener(position,list.get(position),v);
            }
        });
        holder.getView(R.id.line).setBackgroundColor(drakline?Color.BLACK:Color.WHITE);
        name.setTextColor(draktxt?Color.BLACK:Color.WHITE);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
