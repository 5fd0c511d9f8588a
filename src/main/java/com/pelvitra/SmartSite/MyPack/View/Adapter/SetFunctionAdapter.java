/*
 * Shows a list of strings as clickable RecyclerView rows, inflating one set_function_item layout
 * per string and writing the string into its title view. The adapter holds the list object passed
 * to its constructor rather than a copy. Item count, binding and update all read and write that
 * same list. A click on a row hands its position, string and view to the listener set through
 * setClickLisener.
 */
package com.pelvitra.SmartSite.MyPack.View.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.BasePack.BaseInterface.RecyclerItemClickLisener;
import com.pelvitra.SmartSite.MyViews.BaseViewHolder;
import com.pelvitra.SmartSite.R;
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;

import java.util.List;

public class SetFunctionAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    RecyclerItemClickLisener clickLisener;
    /**
     * list is the caller's own object; any change made to it is seen by this adapter on the next
     * bind or count.
     */
    BaseActivity activity; List<String>list;
    @NonNull @Override public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View view= LayoutInflater.from(activity).inflate(R.layout.set_function_item,viewGroup,false);
        return new BaseViewHolder(view);
    }
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder baseViewHolder, final int position) {
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null listener is skipped, so rows can be tapped safely before setClickLisener
                // is called. The reported position is the one captured at bind time.
                if(clickLisener!=null)clickLisener.OnItemClickLisener(position,list.get(position),view);
            }
        });
        ((TextView) baseViewHolder.getView(R.id.title)).setText(MyTextUtils.getNotNullString(list.get(position)));
    }
    @Override
    public int getItemCount() {return list.size();}
    /**
     * Clears and refills the list given to the constructor, so the caller holding that list sees
     * the new strings as well.
     */
    void update(List<String> list){this.list.clear();this.list.addAll(list);}

    public void setClickLisener(RecyclerItemClickLisener clickLisener) {this.clickLisener = clickLisener;}
    public SetFunctionAdapter(BaseActivity activity, List<String> list) {this.activity = activity; this.list = list;}
}
