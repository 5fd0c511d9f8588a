/*
 * Shows the history of a rectification record as a timeline, one row per record, each marked
 * either as a rectification result or as a review result. A row shows the tail of the creator's
 * name, the time, the user, the result text and photos. The connector line and the background of
 * the message area depend on the previous record, on the row's own record, and on the overall
 * status for the last row. upDate replaces the list with a copy and stores that status.
 */
package com.pelvitra.SmartSite.RectificationPack.View.Adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.BasePack.BaseAdapter.PhotoAndVideoAdapter;
import com.pelvitra.SmartSite.MyViews.BaseViewHolder;
import com.pelvitra.SmartSite.Pojo.RectificationMorePojo;
import com.pelvitra.SmartSite.R;
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;

import java.util.ArrayList;
import java.util.List;

public class RectificationRecordAdapter extends RecyclerView.Adapter<BaseViewHolder>{
    BaseActivity context;
    List<RectificationMorePojo.RecordBean> recordlist;
    /**
     * The overall status passed to upDate. A value of "3" makes the last row's message area plain
     * white.
     */
    String status;
    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_rectification_more_record,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        TextView resultTv = holder.getView(R.id.place_tv);
        TextView timeTv = holder.getView(R.id.time_tv);
        TextView usernameTv = holder.getView(R.id.username_tv);
        TextView liablePositionTv = holder.getView(R.id.liable_position_tv);
        TextView nameTv = holder.getView(R.id.name_tv);
        TextView messageTv = holder.getView(R.id.message_tv);
        RecyclerView photoRv = holder.getView(R.id.photo_rv);
        ImageView statusIv = holder.getView(R.id.status_iv);
        View messageMode = holder.getView(R.id.message_mode);
        View lineView = holder.getView(R.id.line_view);
        String createname=recordlist.get(position).getCreatename();
        // only the last two characters of the creator's name are shown
        nameTv.setText(MyTextUtils.getNotNullString((!MyTextUtils.isEmpty(createname)&&createname.length()>2)?createname.substring(createname.length()-2,createname.length()):createname));
        timeTv.setText(MyTextUtils.getNotNullString(recordlist.get(position).getCreatetime()));
        usernameTv.setText(MyTextUtils.getNotNullString(recordlist.get(position).getUsername()));
        messageTv.setText(MyTextUtils.getNotNullString(recordlist.get(position).getResult()));
        if(recordlist.get(position).getImglist()!=null&&recordlist.get(position).getImglist().size()>0)
        {
            List<String> list=new ArrayList<>();
            for (int i = 0; i < recordlist.get(position).getImglist().size(); i++) {
                // Every image entry gives one grid cell, because null paths go through
                // getNotNullString here rather than being filtered out.
                list.add(MyTextUtils.getNotNullString(recordlist.get(position).getImglist().get(i).getFilepath()));
            }
            photoRv.setLayoutManager(new GridLayoutManager(context,3));
            int dimen=(int)context.getResources().getDimension(R.dimen.dp_55);
            photoRv.setAdapter(new PhotoAndVideoAdapter(context,list,new ArrayList(),dimen,dimen).setLoadImage(R.mipmap.icon_mini_loading));
            photoRv.setVisibility(View.VISIBLE);
        }else
        {
            photoRv.setVisibility(View.GONE);
        }

        // The first row's line is always white. A later row's line is white only when the previous
        // record is type "2" with examinestatus "2", and uses the left_line_white_bg drawable
        // otherwise.
        if(position==0)
        {
            lineView.setBackgroundColor(Color.WHITE);
        } else {
            if("2".equals(recordlist.get(position-1).getType())&&"2".equals(recordlist.get(position-1).getExaminestatus()))
            {
                lineView.setBackgroundColor(Color.WHITE);
            }else
            {
                lineView.setBackgroundResource(R.drawable.left_line_white_bg);
            }
        }
        // When status is "3", the last row's message area is white whatever its examinestatus is.
        // Otherwise examinestatus "2" gives white and any other value gives the left-line
        // drawable.
        if("3".equals(status)&&position==getItemCount()-1)
        {
            messageMode.setBackgroundColor(Color.WHITE);
        }else
        {
            if("2".equals(recordlist.get(position).getExaminestatus())
            )
            {
                messageMode.setBackgroundColor(Color.WHITE);
            }else
            {
                messageMode.setBackgroundResource(R.drawable.left_line_white_bg);
            }

        }

        // Type "1" always gets the result label and the success icon. Any other type falls to
        // examinestatus, where "1" gets the passed label and every other value, null included,
        // gets the failed label and the error icon.
        if("1".equals(recordlist.get(position).getType()))//整改结果
        {
            resultTv.setText("整改结果");
            statusIv.setImageResource(R.mipmap.icon_rectification_record_surcess);
        }else if("1".equals(recordlist.get(position).getExaminestatus()))
        {
            resultTv.setText("复核结果（已通过）");
            statusIv.setImageResource(R.mipmap.icon_rectification_record_surcess);

        }else
        {
            resultTv.setText("复核结果（未通过）");
            statusIv.setImageResource(R.mipmap.icon_rectification_record_error);
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list, though both the constructor and upDate always assign one.
        if(recordlist==null)
            return 0;
        return recordlist.size();
    }

    public RectificationRecordAdapter(BaseActivity context) {
        this.context = context;
        recordlist=new ArrayList<>();
    }
    /**
     * Copies the incoming list into a new ArrayList, so later changes to the caller's list do not
     * reach the adapter. A null list makes addAll throw.
     */
    public void upDate(List<RectificationMorePojo.RecordBean> list,String status)
    {
        recordlist=new ArrayList<>();
        recordlist.addAll(list);
        this.status=status;
        notifyDataSetChanged();
    }
}
