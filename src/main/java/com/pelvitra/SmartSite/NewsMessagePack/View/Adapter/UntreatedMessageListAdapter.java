package com.pelvitra.SmartSite.NewsMessagePack.View.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.BasePack.BaseInterface.RecyclerItemClickLisener;
import com.pelvitra.SmartSite.MyViews.BaseViewHolder;
import com.pelvitra.SmartSite.NewsMessagePack.Pojo.UntreatedMessageListPojo;
import com.pelvitra.SmartSite.R;
import com.pelvitra.SmartSite.UtilsPack.GlideUtils;
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;

import java.util.List;

/**
 * Rows are UntreatedMessageListPojo objects themselves, not a nested ResBean.
 */
public class UntreatedMessageListAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    BaseActivity activity;
    List<UntreatedMessageListPojo> list;
    RecyclerItemClickLisener clickLisener;

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.untreated_message_list_item, parent, false);
        BaseViewHolder mViewHodler = new BaseViewHolder(rootView);
        return mViewHodler;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickLisener != null) {
                    clickLisener.OnItemClickLisener(position, list.get(position), v);
                }
            }
        });
        ImageView iconIv = holder.getView(R.id.icon_iv);
        // The icon loads from ic_patch when it is non-empty, otherwise from ic_id, using the head
        // image options.
        Glide.with(activity)
                .load(MyTextUtils.isEmpty(list.get(position).getIc_patch()) ? list.get(position).getIc_id() : list.get(position).getIc_patch())
                .apply(GlideUtils.getHeadOtions())
                .into(iconIv);
        TextView countTv = holder.getView(R.id.count_tv);
        // This first pass hides the badge only for empty text. The try block below overrides it
        // when the count parses as a number.
        countTv.setVisibility(MyTextUtils.isEmpty(list.get(position).getCount()) ? View.GONE : View.VISIBLE);
        try {
            // Integer.valueOf throws on null, empty or non-numeric text. The catch then shows the
            // raw text and keeps the visibility from the line above. Examples: "5" gives
            // red_circular with text 5, visible. "0" or "-2" is hidden. Above 99, such as "120",
            // only the background changes to red_circular_more and no text is set here.
            int count = Integer.valueOf(list.get(position).getCount());
            if (count > 99) {
                countTv.setBackgroundResource(R.mipmap.red_circular_more);
            } else {
                countTv.setBackgroundResource(R.mipmap.red_circular);
                countTv.setText(MyTextUtils.getNotNullString(list.get(position).getCount()));
            }
            countTv.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            countTv.setText(MyTextUtils.getNotNullString(list.get(position).getCount()));
        }
        TextView TitleTv = holder.getView(R.id.title_tv);
        TextView messageTv = holder.getView(R.id.message_tv);
        TextView timeTv = holder.getView(R.id.time_tv);
        TitleTv.setText(MyTextUtils.getNotNullString(list.get(position).getTitle()));
        messageTv.setText(MyTextUtils.getNotNullString(list.get(position).getMessage()));
        timeTv.setText(MyTextUtils.getNotNullString(list.get(position).getTime()));
        // The penetrate_view divider shows on every row except the last. With 3 rows, positions 0
        // and 1 show it. Because it depends on list.size(), a full notifyDataSetChanged is what
        // refreshes the old last row.
        holder.getView(R.id.penetrate_view).setVisibility(position < list.size() - 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Replaces the contents in place. The adapter's own list passed here ends up empty.
     */
    public void update(List<UntreatedMessageListPojo> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void setClickLisener(RecyclerItemClickLisener clickLisener) {
        this.clickLisener = clickLisener;
    }

    public UntreatedMessageListAdapter(BaseActivity activity, List<UntreatedMessageListPojo> list) {
        this.activity = activity;
        this.list = list;
    }
}
