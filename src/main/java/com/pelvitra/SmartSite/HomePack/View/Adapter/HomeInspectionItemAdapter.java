/*
 * Renders inspection entries from two parallel lists, one of labels and one of image resource ids,
 * and puts a count badge on each entry. Rows come from the three-argument constructor or from
 * upDate. upMessageDate supplies a count object whose fields are matched to rows by their label
 * text. A badge is hidden whenever its text is still "0" after binding, and row taps are passed on
 * to an AdapterView.OnItemClickListener.
 */
package com.pelvitra.SmartSite.HomePack.View.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvitra.SmartSite.HomePack.Pojo.HomeInspecttionMessageNumberPojo;
import com.pelvitra.SmartSite.MyViews.BaseViewHolder;
import com.pelvitra.SmartSite.R;
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeInspectionItemAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Parallel to imgIds: index i of each list describes the same row.
     */
    List<String> names;
    List<Integer> imgIds;
    AdapterView.OnItemClickListener listener;
    Context context;
    /**
     * Source of the badge counts; it stays null until upMessageDate is called, and while it is
     * null every badge is hidden.
     */
    HomeInspecttionMessageNumberPojo pojo;

    public void setListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    public List<String> getNames() {
        return names;
    }

    public HomeInspectionItemAdapter(Context context) {
        this.context = context;
        names = new ArrayList<>();
        imgIds = new ArrayList<>();
    }

    public HomeInspectionItemAdapter(List<Integer> imgIds, List<String> names, Context context) {
        this.imgIds = imgIds;
        this.names = names;
        this.context = context;
        pojo = null;
    }

    /**
     * A null argument becomes an empty list, so this call leaves an empty adapter rather than a
     * null field.
     */
    public void upDate(ArrayList<String> names, ArrayList<Integer> imgIds) {
        if (names == null) {
            names=new ArrayList<>();
        }
        if (imgIds == null) {
            imgIds = new ArrayList<>();
        }
        this.names = names;
        this.imgIds = imgIds;
        notifyDataSetChanged();
    }

    public void upMessageDate(HomeInspecttionMessageNumberPojo pojo) {
        this.pojo = pojo;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_inspection, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener gets no parent view and receives the position as both the
                    // position and the id.
                    listener.onItemClick(null, v, position, position);
                }
            }
        });
        ImageView iv = holder.getView(R.id.iv);
        TextView mes = holder.getView(R.id.message_tv);
        TextView size = holder.getView(R.id.size_tv);
        mes.setText(MyTextUtils.getNotNullString(names.get(position)));
        iv.setImageResource(imgIds.get(position));
        // Starting from "0" means a row whose label matches no case, or whose count is zero or
        // negative, ends with its badge hidden by the visibility check at the end.
        size.setText("0");
        if (pojo != null) {
            String name = MyTextUtils.getNotNullString(names.get(position));
            // Each label literal selects one count field of pojo.getRes(). Counts from 1 to 99
            // show as the number and 100 or more show as "99+"; for example 42 gives "42" and 150
            // gives "99+".
            switch (name) {
                case "日常巡检":
                    if (pojo.getRes().getTaskcount() > 0) {
                        if (pojo.getRes().getTaskcount() < 100) {
                            size.setText("" + pojo.getRes().getTaskcount());
                        } else {
                            size.setText("99+");
                        }

                    }
                    break;
                case "专项检查":
                    if (pojo.getRes().getSpecialcount() > 0) {
                        if (pojo.getRes().getSpecialcount() < 100) {
                            size.setText("" + pojo.getRes().getSpecialcount());
                        } else {
                            size.setText("99+");
                        }
                    }
                    break;
                case "问题整改":
                    if (pojo.getRes().getRectificationcount() > 0) {
                        if (pojo.getRes().getRectificationcount() < 100) {
                            size.setText("" + pojo.getRes().getRectificationcount());
                        } else {
                            size.setText("99+");
                        }
                    }
                    break;
                case "条件验收":
                    if (pojo.getRes().getNocheckcount() > 0) {
                        if (pojo.getRes().getNocheckcount() < 100) {
                            size.setText("" + pojo.getRes().getNocheckcount());
                        } else {
                            size.setText("99+");
                        }
                    }
                    break;
                case "完工验收":
                    if (pojo.getRes().getCheckcount() > 0) {
                        if (pojo.getRes().getCheckcount() < 100) {
                            size.setText("" + pojo.getRes().getCheckcount());
                        } else {
                            size.setText("99+");
                        }
                    }
                    break;
            }
        }
        // The badge is visible only when a case above replaced the initial "0".
        size.setVisibility("0".equals(size.getText().toString()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        try {
            // The shorter list sets the row count, so neither list is read past its end; for
            // example 5 labels and 4 images give 4 rows. The catch returns 0 when either list is
            // null.
            return Math.min(imgIds.size(), names.size());
        } catch (Exception e) {
            return 0;
        }
    }
}
