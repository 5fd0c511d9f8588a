/*
 * Shows the home menu as a vertical list of groups, with each row holding the group title above a
 * nested four-column grid of that group's entries. Each bind gives the row a new
 * HomeFunctionMoreAdapter over the group's own entry list, so taps on entries are handled inside
 * that grid. A tap on the row itself is forwarded to the registered RecyclerItemClickLisener.
 */
package com.pelvitra.SmartSite.FunctionPack.View.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.BasePack.BaseInterface.RecyclerItemClickLisener;
import com.pelvitra.SmartSite.FunctionPack.Pojo.HomeFunctionPojo;
import com.pelvitra.SmartSite.MyViews.BaseViewHolder;
import com.pelvitra.SmartSite.R;
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;

import java.util.List;

public class HomeFunctionAdapter extends RecyclerView.Adapter<BaseViewHolder> {
  BaseActivity activity;
  List<HomeFunctionPojo> list;
  RecyclerItemClickLisener clickLisener;

  public HomeFunctionAdapter(BaseActivity activity, List<HomeFunctionPojo> list) {
    this.activity = activity;
    this.list = list;
  }

  @Override
  public BaseViewHolder onCreateViewHolder(@NonNull  ViewGroup parent, int viewType) {
    View view =   LayoutInflater.from(activity).inflate(R.layout.home_function_item, parent, false);
    return new BaseViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
    // The handler captures the bound position and reports it together with the group object and
    // the tapped view. Nothing is reported until setClickLisener has been given a listener.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (clickLisener != null){
          clickLisener.OnItemClickLisener(position,list.get(position), v);
        }
      }
    });
    ((TextView)holder.getView(R.id.title_tv)).setText(MyTextUtils.getNotNullString(list.get(position).getTitle()));

    RecyclerView rv=  ((RecyclerView) holder.getView(R.id.message_rv));
    // A new layout manager and adapter are set on every bind, because a recycled row view may now
    // show a different group.
    rv.setLayoutManager(new GridLayoutManager(activity, 4));
    rv.setAdapter(new HomeFunctionMoreAdapter(activity,list.get(position).getList()));
  }

  @Override
  public int getItemCount() {
    return list.size();
  }


  /**
   * Copies the new groups into the list held since construction, then redraws every row.
   */
  void update(List<HomeFunctionPojo> list) {
    this.list.clear();
    this.list.addAll(list);
    notifyDataSetChanged();
  }

  public void setClickLisener(RecyclerItemClickLisener clickLisener) {
    this.clickLisener = clickLisener;
  }
}
