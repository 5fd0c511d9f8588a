/*
 * Shows a list of voice recordings as rows whose bubble width and duration label depend on each
 * recording's length in milliseconds. A tap on a bubble goes to an optional media listener. When
 * delete mode is on, a debounced delete button reports the row to the delete listener and then
 * drops it from the list. upDate replaces the contents, while addDate and addItemDate append;
 * these choose between a full refresh and an insert notice, and all of them change the list passed
 * to the constructor in place.
 */
package com.pelvitra.SmartSite.InspectionPack.View.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvitra.SmartSite.BasePack.BasePojo.VoicePojo;
import com.pelvitra.SmartSite.MyViews.BaseViewHolder;
import com.pelvitra.SmartSite.R;
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;

import java.util.ArrayList;
import java.util.List;

/***
 *录音列表
 */
public class InspectionMoreVoiceAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    Context context;
    /**
     * The constructors replace this empty list with the caller's list object, so every add, clear
     * and delete here also changes the caller's list.
     */
    List<VoicePojo> list = new ArrayList<>();
    /**
     * Set through setMediaItemClickLisener; while it is null, taps on a bubble do nothing.
     */
    AdapterView.OnItemClickListener mediaItemClickLisener;
    /**
     * Read on every bind to decide whether the delete button is shown and given a click handler.
     */
    boolean haveDeleteButton;
    AdapterView.OnItemClickListener deleteLisener;

    /**
     * This constructor takes no delete listener and turns delete buttons off.
     */
    public InspectionMoreVoiceAdapter(Context context, List<VoicePojo> list) {
        this.context = context;
        this.list = list;
        haveDeleteButton = false;
    }

    /**
     * Time in milliseconds of the last accepted delete click, shared by all rows; it starts at 0,
     * so the first click passes the 500 ms check.
     */
    long time;
    public InspectionMoreVoiceAdapter(Context context, List<VoicePojo> list,boolean haveDeleteButton,AdapterView.OnItemClickListener deleteLisener) {
        this.context = context;
        this.list = list;
        this.haveDeleteButton = haveDeleteButton;
        this.deleteLisener = deleteLisener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_inspection_more_voice_item, parent, false));
    }

    /**
     * Clearing first makes addDate see size 0 and do a full refresh; a null argument leaves the
     * list empty.
     */
    public void upDate(List<VoicePojo> list) {
        this.list.clear();
        addDate(list);
    }

    /**
     * A null argument, or a list that was empty before, gets a full refresh. Otherwise the
     * appended rows, from position p on, are announced.
     */
    public void addDate(List<VoicePojo> list) {
        if (list != null) {
            int p = this.list.size();
            this.list.addAll(list);
            if (p == 0) {
                notifyDataSetChanged();
            } else {
                notifyItemRangeInserted(p, list.size());
            }
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * For example, at size 3 the item lands at index 3 and only that insert is announced; the
     * first item into an empty list gets a full refresh instead.
     */
    public void addItemDate(VoicePojo data) {
        if (this.list != null) {
            int p = this.list.size();
            this.list.add(data);
            if (p == 0) {
                notifyDataSetChanged();
            } else {
                notifyItemInserted(p);
            }
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        View voice_f = holder.getView(R.id.voice_f);
        // The divider is hidden above the first row only.
        holder.getView(R.id.line).setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = voice_f.getLayoutParams();
        final ImageView voice_iv = holder.getView(R.id.voice_iv);
        // The bubble has two widths: durations under 31000 ms get dp_70, so 30500 ms is narrow and
        // 31000 ms is wide with dp_130.
        if (list.get(position).getVoiceTime() < 31000) {
            layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.dp_70);
        } else {
            layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.dp_130);
        }
        voice_f.setLayoutParams(layoutParams);
        TextView time_tv = holder.getView(R.id.time_tv);
        // Under a minute, integer division gives whole seconds, so 45900 ms shows as 45 with the ″
        // mark; from 60000 ms on, the seconds go to getSpetHour with ′ and ″ separators.
        if (list.get(position).getVoiceTime() < 60 * 1000) {
            time_tv.setText(list.get(position).getVoiceTime() / 1000 + "″");
        } else {
            time_tv.setText(MyTextUtils.getSpetHour(list.get(position).getVoiceTime() / 1000, "′", "″"));
        }
        holder.getView(R.id.voice_f).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaItemClickLisener != null) {
                    // The icon view is passed instead of the clicked view, with a null parent and
                    // the position as both position and id.
                    mediaItemClickLisener.onItemClick(null, voice_iv, position, position);
                }
            }
        });
        // Rows are recycled, so both branches set the button's visibility explicitly.
        if (!haveDeleteButton) {
            holder.getView(R.id.btn_delete).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks within 500 ms of the last accepted one, on any row, are ignored.
                    if (Math.abs(System.currentTimeMillis() - time) > 500) {
                        time = System.currentTimeMillis();
                        // The row is removed only when a delete listener exists, and the listener
                        // runs first, so it still finds the item at that position in getList();
                        // the full refresh then rebinds the remaining rows with their new
                        // positions.
                        if (deleteLisener != null) {
                            deleteLisener.onItemClick(null, v, position, position);
                            list.remove(position);
                            notifyDataSetChanged();
                        }
                    }
                }
            });
            holder.getView(R.id.btn_delete).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the held list itself, the same object the adapter changes.
     */
    public List<VoicePojo> getList() {
        return list;
    }

    public void setMediaItemClickLisener(AdapterView.OnItemClickListener mediaItemClickLisener) {
        this.mediaItemClickLisener = mediaItemClickLisener;
    }
}
