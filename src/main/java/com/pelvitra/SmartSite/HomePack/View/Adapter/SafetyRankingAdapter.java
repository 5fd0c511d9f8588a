/*
 * Shows a ranking of projects by safety score in at most nine rows, each with its rank number,
 * project name and score. The first three positions each get their own badge colour and the rest
 * share a grey. upDate refills the constructor's list in place and treats null input as empty.
 */
package com.pelvitra.SmartSite.HomePack.View.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvitra.SmartSite.HomePack.Pojo.SafetyRankingPojo;
import com.pelvitra.SmartSite.MyViews.BaseViewHolder;
import com.pelvitra.SmartSite.R;
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;

import java.util.ArrayList;
import java.util.List;

public class SafetyRankingAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    Context context;
    List<SafetyRankingPojo.ResBean> list;

    public SafetyRankingAdapter(Context context, List<SafetyRankingPojo.ResBean> list) {
        this.context = context;
        this.list = list;
    }

    public void upDate(List<SafetyRankingPojo.ResBean> list) {
        // A null argument clears the rows instead of failing inside addAll.
        if (list == null) {
            list = new ArrayList<>();
        }
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_safety_rank, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        CardView f = holder.getView(R.id.rank_f);
        TextView rank = holder.getView(R.id.rank_tv);
        TextView mes = holder.getView(R.id.message_tv);
        TextView size = holder.getView(R.id.score_tv);
        String color = "";
        // The colour depends only on the row position, not on the score. Positions 0, 1 and 2 each
        // get a distinct colour, and any later position gets the grey default.
        switch (position) {
            case 0:
                color = "#F5AB32";
                break;
            case 1:
                color = "#B0AFBC";
                break;
            case 2:
                color = "#F08652";
                break;
            default:
                color = "#8C8C8C";
        }
        f.setCardBackgroundColor(Color.parseColor(color));
        // The rank is one-based, so position 0 shows "1".
        rank.setText("" + (position + 1));
        mes.setText(MyTextUtils.getNotNullString(list.get(position).getProjectname(), "暂无"));
        // A missing score shows as "0" and a missing project name as the placeholder literal.
        size.setText(MyTextUtils.getNotNullString(list.get(position).getScore(), "0"));
    }

    @Override
    public int getItemCount() {
        // Caps the list at nine rows: 12 entries give 9 rows, 5 entries give 5, and a null list
        // gives 0.
        if (list == null) {
            return 0;
        } else if (list.size() <= 9) {
            return list.size();
        } else {
            return 9;
        }
    }
}
