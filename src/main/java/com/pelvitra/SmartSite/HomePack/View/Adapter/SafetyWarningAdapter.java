/*
 * Lists safety warnings with creation time, responsible person and content text. upDate refills
 * the shared list in place and records a project id, and that id decides whether the person field
 * is shown. Until upDate is first called, projectid is null, which counts as empty, so the field
 * is shown.
 */
package com.pelvitra.SmartSite.HomePack.View.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvitra.SmartSite.HomePack.Pojo.SafetyWarningPojo;
import com.pelvitra.SmartSite.MyViews.BaseViewHolder;
import com.pelvitra.SmartSite.R;
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;

import java.util.ArrayList;
import java.util.List;

public class SafetyWarningAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    Context context;
    List<SafetyWarningPojo.ResBean> list;

    public SafetyWarningAdapter(Context context, List<SafetyWarningPojo.ResBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Stores the project id before the redraw below, so the rebound rows already use the new
     * value; a null list clears the rows.
     */
    public void upDate(List<SafetyWarningPojo.ResBean> list,String projectid) {
        this.projectid=projectid;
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
        return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_safety_warning, parent, false));
    }
    /**
     * The project id from the latest upDate call; read on every bind.
     */
    String projectid;
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        TextView time = holder.getView(R.id.time_tv);
        TextView rank = holder.getView(R.id.name_tv);
        TextView mes = holder.getView(R.id.message_tv);
        time.setText(MyTextUtils.getNotNullString(list.get(position).getCreatetime(),"暂无"));
        // The director name is shown only when projectid is empty or equal to "-1"; for any other
        // id the name view is GONE and takes no space.
        if (MyTextUtils.isEmpty(projectid)||"-1".equals(projectid)) {
            rank.setVisibility(View.VISIBLE);
            rank.setText(MyTextUtils.getNotNullString(list.get(position).getDirector(),"暂无"));
        }else{
            rank.setVisibility(View.GONE);
        }
        mes.setText(MyTextUtils.getNotNullString(list.get(position).getContent(),"暂无"));

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
