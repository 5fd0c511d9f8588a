/*
 * Shows quality inspection records as rows with a title, inspector name, creation time,
 * description, location, a status stamp and badge, a warning-level tag and a three-column image
 * grid. The image grid is filled by a nested PhotoAndVideoAdapter. One click listener per row goes
 * on the row and two overlay views, and it passes the position and record to a
 * RecyclerItemClickLisener. update replaces the rows and addDate appends them, and both trigger a
 * full refresh.
 */
package com.pelvitra.SmartSite.InspectionPack.View.Adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.BasePack.BaseAdapter.PhotoAndVideoAdapter;
import com.pelvitra.SmartSite.BasePack.BaseInterface.RecyclerItemClickLisener;
import com.pelvitra.SmartSite.InspectionPack.Pojo.QualityInspectionPojo;
import com.pelvitra.SmartSite.MyViews.BaseViewHolder;
import com.pelvitra.SmartSite.R;
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * description：巡检列表适配器
 */

public class QualityInspectionListAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Holds the caller's list object, which update and addDate change in place; it must not be
     * null, because getItemCount reads its size.
     */
    List<QualityInspectionPojo.ResBean> list;
    BaseActivity activity;

    public QualityInspectionListAdapter(BaseActivity activity, List<QualityInspectionPojo.ResBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.quality_inspection_list_item, parent, false);
        return new BaseViewHolder(inflate);
    }

    /**
     * The new items are copied into the held list after it is cleared, so the adapter keeps the
     * same list object.
     */
    public void update(List<QualityInspectionPojo.ResBean> list) {
        this.list.clear();
        addDate(list);
    }

    /**
     * items must not be null, since addAll on null throws a NullPointerException.
     */
    public void addDate(List<QualityInspectionPojo.ResBean> items) {
        this.list.addAll(items);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setClickLisener(RecyclerItemClickLisener clickLisener) {
        this.clickLisener = clickLisener;
    }

    /**
     * While this is null, clicks on a row are ignored.
     */
    RecyclerItemClickLisener clickLisener;

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        // The row and both overlay views share this listener, so all three report the same
        // position and record.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickLisener != null) {
                    clickLisener.OnItemClickLisener(position, list.get(position), v);
                }
            }
        };
        holder.itemView.setOnClickListener(listener);
        // The divider shows below every row except the last; with 4 rows, rows 0 to 2 show it.
        holder.getView(R.id.line).setVisibility(position < list.size() - 1 ? View.VISIBLE : View.GONE);
        TextView titleTv = ((TextView) holder.getView(R.id.title));
        TextView patrolNameTv = ((TextView) holder.getView(R.id.patreolName));
        TextView timeTv = holder.getView(R.id.time_tv);
        TextView levelTv = holder.getView(R.id.level_tv);
        TextView surcessTypeTv = holder.getView(R.id.surcess_type);
        ImageView sealTv = holder.getView(R.id.seal_type);
        TextView contentTv = holder.getView(R.id.content_tv);
        TextView locationTv = holder.getView(R.id.location);
        RecyclerView imgRv = holder.getView(R.id.img_rv);
        View imgClickRight = holder.getView(R.id.img_click_right);
        View imgClickCenter = holder.getView(R.id.img_click_center);
        imgClickCenter.setOnClickListener(listener);
        imgClickRight.setOnClickListener(listener);
        // Patrol status 3 gets the success stamp, and any other value gets the error stamp.
        sealTv.setImageDrawable(activity.getResources().getDrawable((list.get(position).getPatrolstatus() == 3) ? R.mipmap.seal_surcess_ic : R.mipmap.seal_error_ic));
        // Only statuses 3, 2 and 1 set the badge; any other value leaves the text, colour and
        // background from the last row this recycled view showed.
        if (list.get(position).getPatrolstatus() == 3) {
            surcessTypeTv.setText("已完成");
            surcessTypeTv.setTextColor(Color.parseColor("#21B03B"));
            surcessTypeTv.setBackgroundResource(R.drawable.surcess_level_radius);
        } else if (list.get(position).getPatrolstatus() == 2) {
            surcessTypeTv.setText("待审核");
            surcessTypeTv.setTextColor(Color.parseColor("#FFAD6A"));
            surcessTypeTv.setBackgroundResource(R.drawable.surcess_two_level_radius);
        } else if (list.get(position).getPatrolstatus() == 1) {
            surcessTypeTv.setText("待整改");
            surcessTypeTv.setTextColor(Color.parseColor("#FFAD6A"));
            surcessTypeTv.setBackgroundResource(R.drawable.surcess_two_level_radius);
        }
        // Warning level "1" or "2" shows a tag with its own background, and any other value hides
        // it; getWarningstatus must not return null.
        if (list.get(position).getWarningstatus().equals("1")) {
            levelTv.setVisibility(View.VISIBLE);
            levelTv.setBackgroundResource(R.drawable.first_level_radius);
            levelTv.setText("一级");
        } else if (list.get(position).getWarningstatus().equals("2")) {
            levelTv.setVisibility(View.VISIBLE);
            levelTv.setBackgroundResource(R.drawable.two_level_radius);
            levelTv.setText("二级");
        } else {
            levelTv.setVisibility(View.GONE);
        }
        // Each bind gives the nested grid a new three-column layout manager and, when there are
        // images, a new adapter.
        imgRv.setLayoutManager(new GridLayoutManager(activity, 3));
        List<String> listImgList = new ArrayList<>();
        // Collects the file path of each imgarr entry; getImgarr must not return null.
        for (int i1 = 0; i1 < list.get(position).getImgarr().size(); i1++) {
            listImgList.add(list.get(position).getImgarr().get(i1).getFilepath());
        }
        if (listImgList.size() > 0) {
            PhotoAndVideoAdapter photoAndVideoAdapter = new PhotoAndVideoAdapter(activity, listImgList, new ArrayList<String>());
            imgRv.setAdapter(photoAndVideoAdapter);
            imgRv.setVisibility(View.VISIBLE);
            // Both overlay views carry the row listener: with 1 image both show, with 2 only the
            // right one shows, and with 3 or more neither shows.
            if (listImgList.size() == 1) {
                imgClickCenter.setVisibility(View.VISIBLE);
                imgClickRight.setVisibility(View.VISIBLE);
            } else if (listImgList.size() == 2) {
                imgClickCenter.setVisibility(View.GONE);
                imgClickRight.setVisibility(View.VISIBLE);
            } else {
                imgClickCenter.setVisibility(View.GONE);
                imgClickRight.setVisibility(View.GONE);
            }
        } else {
            imgRv.setVisibility(View.GONE);
            imgClickCenter.setVisibility(View.GONE);
            imgClickRight.setVisibility(View.GONE);
        }
        // Each field passes through getNotNullString; the creation time gets a fixed suffix, and
        // the description gets a fixed prefix.
        titleTv.setText(MyTextUtils.getNotNullString(list.get(position).getTitle()));
        patrolNameTv.setText(MyTextUtils.getNotNullString(list.get(position).getPatrolname()));
        timeTv.setText(MyTextUtils.getNotNullString(list.get(position).getCreatetime()) + "发布");
        contentTv.setText("描述：" + MyTextUtils.getNotNullString(list.get(position).getDescs()));
        locationTv.setText(MyTextUtils.getNotNullString(list.get(position).getLocation()));
    }
}
