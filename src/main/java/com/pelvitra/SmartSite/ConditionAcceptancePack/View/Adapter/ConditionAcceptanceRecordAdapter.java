/*
 * Shows a list of records as a vertical timeline of cards. upDate copies the given records and a
 * status string, then onBindViewHolder fills one card per record with a two-character avatar, the
 * time, the user, the result text, an optional photo grid, and a title and icon chosen from the
 * record's type and examinestatus. The line above each card depends on the previous record, and
 * the line below depends on the record itself or, for the last row, on the stored status. Rows
 * therefore depend on each other, and the whole list is rebound on every update.
 */
package com.pelvitra.SmartSite.ConditionAcceptancePack.View.Adapter;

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
import com.pelvitra.SmartSite.ConditionAcceptancePack.View.Pojo.ConditionAcceptanceMorePojo;
import com.pelvitra.SmartSite.MyViews.BaseViewHolder;
import com.pelvitra.SmartSite.R;
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;

import java.util.ArrayList;
import java.util.List;

public class ConditionAcceptanceRecordAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * upDate replaces this list rather than changing it; it starts empty, so the count is zero
     * before any data arrives.
     */
    List<ConditionAcceptanceMorePojo.RecordBean> recordlist;
    /**
     * Used both to inflate rows and to read the photo-size dimension.
     */
    BaseActivity context;
    /**
     * Only the value "3" is checked: it removes the lower line on the last row.
     */
    String status;

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_condition_acceptance_more_record, parent, false);
        return new BaseViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ConditionAcceptanceMorePojo.RecordBean recordBean = recordlist.get(position);
        TextView result_title_tv = holder.getView(R.id.result_title_tv);
        TextView time_tv = holder.getView(R.id.time_tv);
        TextView username_tv = holder.getView(R.id.username_tv);
        TextView liable_position_tv = holder.getView(R.id.liable_position_tv);
        TextView avater_tv = holder.getView(R.id.avater_tv);
        TextView message_tv = holder.getView(R.id.message_tv);
        RecyclerView photo_rv = holder.getView(R.id.photo_rv);
        ImageView status_iv = holder.getView(R.id.status_iv);
        View message_mode = holder.getView(R.id.message_mode);
        View time_line_view = holder.getView(R.id.time_line_view);
        String createname = recordBean.getCreatename();
        // Keeps the last two characters, so "ABCDE" becomes "DE"; names of two characters or fewer
        // are shown whole.
        if (!MyTextUtils.isEmpty(createname) && createname.length() > 2) {
            createname = createname.substring(createname.length() - 2, createname.length());
        }
        avater_tv.setText(MyTextUtils.getNotNullString(createname));
        time_tv.setText(MyTextUtils.getNotNullString(recordlist.get(position).getCreatetime()));
        username_tv.setText(MyTextUtils.getNotNullString(recordlist.get(position).getUsername()));
        message_tv.setText(MyTextUtils.getNotNullString(recordlist.get(position).getResult()));
        // Recycled holders keep their old state, so the grid's visibility is set in both branches.
        if (recordlist.get(position).getImglist() != null && recordlist.get(position).getImglist().size() > 0) {
            List<String> url = new ArrayList<>();
            for (int i = 0; i < recordlist.get(position).getImglist().size(); i++) {
                url.add(MyTextUtils.getNotNullString(recordlist.get(position).getImglist().get(i).getFilepath()));
            }
            // A new three-column grid and photo adapter are built on every bind, with each cell
            // sized to the dp_55 dimension in pixels.
            GridLayoutManager rvManager = new GridLayoutManager(context, 3);
            photo_rv.setLayoutManager(rvManager);
            int width = (int) (context.getResources().getDimension(R.dimen.dp_55));
            int height = (int) (context.getResources().getDimension(R.dimen.dp_55));
            PhotoAndVideoAdapter photoAndVideoAdapter = new PhotoAndVideoAdapter(this.context, url, new ArrayList(), width, height)
                    .setLoadImage(R.mipmap.icon_mini_loading);
            photo_rv.setAdapter(photoAndVideoAdapter);
            photo_rv.setVisibility(View.VISIBLE);
        } else {
            photo_rv.setVisibility(View.GONE);
        }
        // The line above a row is blank when the previous record has type "2" and examinestatus
        // "2"; otherwise it is drawn, so a row after a type "1" record gets the line.
        if (position != 0) {
            if ("2".equals(recordlist.get(position - 1).getType()) && "2".equals(recordlist.get(position - 1).getExaminestatus())) {
                time_line_view.setBackgroundColor(Color.WHITE);
            } else {
                time_line_view.setBackgroundResource(R.drawable.left_line_white_bg);
            }
        } else {
            //最上方不用显示
            time_line_view.setBackgroundColor(Color.WHITE);
        }
        // With status "3" the last row ends with no trailing line; otherwise examinestatus "2"
        // ends the line at this row.
        if ("3".equals(status) && position == getItemCount() - 1) {
            message_mode.setBackgroundColor(Color.WHITE);
        } else {
            if ("2".equals(recordBean.getExaminestatus())) {
                message_mode.setBackgroundColor(Color.WHITE);
            } else {
                message_mode.setBackgroundResource(R.drawable.left_line_white_bg);
            }
        }
        // Type "1" is shown as a rectification result with the success icon. Any other type is an
        // audit result, marked passed only when examinestatus equals the String "1" and not passed
        // for anything else, null included.
        if ("1".equals(recordBean.getType())) {
            result_title_tv.setText("整改结果");
            status_iv.setImageResource(R.mipmap.icon_rectification_record_surcess);
        } else {
            if ("1".equals(recordBean.getExaminestatus())) {
                result_title_tv.setText("审核结果（已通过）");
                status_iv.setImageResource(R.mipmap.icon_rectification_record_surcess);
            } else {
                result_title_tv.setText("审核结果（未通过）");
                status_iv.setImageResource(R.mipmap.icon_rectification_record_error);
            }
        }
    }

    @Override
    public int getItemCount() {
        return recordlist == null ? 0 : recordlist.size();
    }

    public ConditionAcceptanceRecordAdapter(BaseActivity context) {
        this.context = context;
        recordlist = new ArrayList<>();
    }

    /**
     * Copies the elements into a new list, so later changes to the caller's list do not reach the
     * adapter; a null argument makes addAll throw NullPointerException.
     */
    public void upDate(List<ConditionAcceptanceMorePojo.RecordBean> recordlist, String status) {
        this.recordlist = new ArrayList<>();
        this.recordlist.addAll(recordlist);
        this.status = status;
        notifyDataSetChanged();
    }
}
