/*
 * Fills one group's grid cells with an icon and a title per entry, and starts the entry's Intent
 * when either of them is tapped. A tap elsewhere on the cell goes to an optional
 * RecyclerItemClickLisener with the position and the entry, the same way HomeFunctionAdapter
 * reports its rows.
 */
package com.pelvitra.SmartSite.FunctionPack.View.Adapter;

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
import com.pelvitra.SmartSite.FunctionPack.Pojo.HomeFunctionPojo;
import com.pelvitra.SmartSite.MyViews.BaseViewHolder;
import com.pelvitra.SmartSite.R;
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;
import com.pelvitra.SmartSite.UtilsPack.Utils;

import java.util.List;

public class HomeFunctionMoreAdapter extends RecyclerView.Adapter<BaseViewHolder> {
  BaseActivity activity;
  List<HomeFunctionPojo.HomeFunctionMorePojo> list;
  RecyclerItemClickLisener clickLisener;

  public HomeFunctionMoreAdapter(BaseActivity activity, List<HomeFunctionPojo.HomeFunctionMorePojo> list) {
    this.activity = activity;
    this.list = list;
  }

  @Override
  public BaseViewHolder onCreateViewHolder(@NonNull  ViewGroup parent, int viewType) {
    View view =   LayoutInflater.from(activity).inflate(R.layout.home_function_more_item, parent, false);
    return new BaseViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (clickLisener != null){
          clickLisener.OnItemClickLisener(position,list.get(position), v);
        }
      }
    });
    // The title and icon get their own listener below, so taps on them launch the Intent instead
    // of reaching the cell-level listener set above.
    TextView tv= (TextView) holder.getView(R.id.title_tv);

    tv.setText(MyTextUtils.getNotNullString(list.get(position).getTitle()));
    ImageView iv=    (ImageView)holder.getView((R.id.icon_iv));
    // A non-empty image path wins; otherwise the resource id is loaded. For example, an entry
    // built with path "" and R.mipmap.tower_crane_ic shows that bundled mipmap.
    Glide.with(activity).load(MyTextUtils.isEmpty(list.get(position).getImgpath())?list.get(position).getImg_id():list.get(position).getImgpath()).into(iv);
    View.OnClickListener listener=  new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        try{
          // Utils.DefaultIntentStart is the request code, so any result comes back to the hosting
          // activity's onActivityResult under that code.
          activity.startActivityForResult(list.get(position).getIt(), Utils.DefaultIntentStart);
        }catch (Exception e){
          // entries without a resolvable target activity are ignored
        }
      }
    };
    tv.setOnClickListener(listener);
    iv.setOnClickListener(listener);
  }

  @Override
  public int getItemCount() {
    return list.size();
  }


  /**
   * Replaces the entries in place, inside the list given at construction.
   */
  void update(List<HomeFunctionPojo.HomeFunctionMorePojo> list) {
    this.list.clear();
    this.list.addAll(list);

  }

  public void setClickLisener(RecyclerItemClickLisener clickLisener) {
    this.clickLisener = clickLisener;
  }
}
