/*
 * Displays a mixed list in which each BinderView builds and fills its own row. Because the view
 * type equals the position, onCreateViewHolder asks the BinderView at that index for its holder.
 * onBindViewHolder fills a row only the first time it binds, or again when that BinderView reports
 * it needs replacing.
 */
package com.pelvitra.SmartSite.HomePack.View.Adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvitra.SmartSite.HomePack.View.BindViewPack.PublicBind.BinderView;
import com.pelvitra.SmartSite.MyViews.BaseViewHolder;

import java.util.List;

public class HomeMianListAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    Activity activity;
    List<BinderView> list;
    Handler handler;

    public HomeMianListAdapter(Activity activity, List<BinderView> list, Handler handler) {
        this.activity = activity;
        this.list = list;
        this.handler = handler;
    }

    public void upDate(List<BinderView> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder built by one BinderView is only bound
        // again at that same position.
        return position;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return list.get(viewType).getViewHolder(parent, activity);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Status 0 marks a row not yet filled. After filling it is set to 1, so later binds skip
        // it unless isNeedReplace is true. The shared Handler is given only to BinderViews that do
        // not have one yet.
        if (list.get(position).getReplacestatus() == 0 || list.get(position).isNeedReplace()) {
            list.get(position).setReplacestatus(1);
            list.get(position).intoView(position, holder, activity);
            if (list.get(position).getHandler() == null) {
                list.get(position).setHandler(handler);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }
}
