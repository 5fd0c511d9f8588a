/*
 * Displays WarningListpojo.ResBean warnings in a RecyclerView using warning_list_item rows. A type
 * string fixed at construction changes how every row looks. Together with each item's own type, it
 * picks the icon. It decides whether the time column shows overdue days or a formatted leave time,
 * and it sets the time colour and the clock icon's visibility. The list is held by reference and
 * is exposed through getList. Additions refresh the view through the activity's UI thread, so
 * addDate can be called from a worker thread without touching the RecyclerView off the main
 * thread.
 */
package com.pelvitra.SmartSite.NewsMessagePack.View.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.BasePack.BaseInterface.RecyclerItemClickLisener;
import com.pelvitra.SmartSite.MyViews.BaseViewHolder;
import com.pelvitra.SmartSite.NewsMessagePack.Pojo.WarningListpojo;
import com.pelvitra.SmartSite.R;
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;

import java.util.List;

public class WarningListAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    BaseActivity activity;
    List<WarningListpojo.ResBean> list;
    RecyclerItemClickLisener clickLisener;
    /**
     * List-wide mode, compared with "1" and "2". It must not be null, because onBindViewHolder
     * calls equals on it.
     */
    String type;
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated unattached, because RecyclerView adds the row to the parent itself.
        View rootView = LayoutInflater.from(activity).inflate(R.layout.warning_list_item, parent, false);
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
        TextView titleTv = holder.getView(R.id.title_tv);
        TextView descTv = holder.getView(R.id.message_tv);
        TextView timeTv = holder.getView(R.id.time_tv);
        TextView createTimeTv = holder.getView(R.id.messagetime_tv);
        ImageView iconIv=holder.getView(R.id.icon_iv);
        // The icon starts as warning_security_first_ic. Item type "1" becomes quality_first in
        // mode "1" or quality_two in mode "2". Item type "2" becomes security_two only in mode
        // "2". Item type "2" in mode "1", and any other item type, keeps the default. For example,
        // item "1" in mode "2" shows warning_quality_two_ic.
        int iconRecousion=R.mipmap.warning_security_first_ic;
        if("1".equals(list.get(position).getType())){
            if(type.equals("1")){
                iconRecousion=R.mipmap.warning_quality_first_ic;
            }else if(type.equals("2")){
                iconRecousion=R.mipmap.warning_quality_two_ic;
            }
        }else if("2".equals(list.get(position).getType())){
            if(type.equals("1")){
            }else if(type.equals("2")){
                iconRecousion=R.mipmap.warning_security_two_ic;
            }
        }
        iconIv.setImageResource(iconRecousion);
        titleTv.setText(MyTextUtils.getNotNullString(list.get(position).getTitle()));
        descTv.setText(MyTextUtils.getNotNullString(list.get(position).getDescs()));
        createTimeTv.setText(MyTextUtils.getNotNullString(list.get(position).getCreatetime()));
        // In mode "1", a null or "0" outdays shows the fixed just-now text. A value such as "5"
        // shows the postponed text with 5 between the spaces. Any other mode shows outleavetime
        // formatted with the pattern HH:mm:ss.
        if(type.equals("1")){
                if(list.get(position).getOutdays()==null||"0".equals(list.get(position).getOutdays())){
                    timeTv.setText(MyTextUtils.getNotNullString("刚刚"));
                }else{
                    timeTv.setText("已延期" +"  " + MyTextUtils.getNotNullString(list.get(position).getOutdays()) + "  天");
                }
        }else {
            timeTv.setText(MyTextUtils.getDateString(list.get(position).getOutleavetime(),"HH:mm:ss"));
        }
        // Mode "2" colours the time with surplus_time, and every other mode uses end_time. The
        // colour is reset on every bind, so recycled rows cannot keep the wrong one.
        timeTv.setTextColor(activity.getResources().getColor(type.equals("2")?R.color.surplus_time:R.color.end_time));
        // The first row hides its divider line, and every later row shows it.
        holder.getView(R.id.line).setVisibility(position==0?View.GONE:View.VISIBLE);
        // The clock icon appears only in mode "2", the same mode that shows the formatted leave
        // time.
        holder.getView(R.id.time_icon).setVisibility(type.equals("2")?View.VISIBLE:View.GONE);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void update(List<WarningListpojo.ResBean> list) {
        this.list.clear();
        addDate(list);
    }

        public void addDate(List<WarningListpojo.ResBean> list) {
        this.list.addAll(list);
        // loadDate, not notifyDataSetChanged directly, is used here so the refresh always runs on
        // the UI thread.
        loadDate();
    }
    public void loadDate(){
            // runOnUiThread runs the refresh at once when already on the UI thread, and otherwise
            // posts it to the main looper.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
    }
    public void setClickLisener(RecyclerItemClickLisener clickLisener) {
        this.clickLisener = clickLisener;
    }
    /**
     * Returns the live backing list, not a copy. Changes made through it are not shown until
     * loadDate or another notify call.
     */
    public List<WarningListpojo.ResBean> getList(){
        return list;
    }
    /**
     * The list reference and mode are stored as given. The mode cannot be changed afterwards, so a
     * different mode needs a new adapter.
     */
    public WarningListAdapter(BaseActivity activity, List<WarningListpojo.ResBean> list,String type) {
        this.activity = activity;
        this.list = list;
        this.type=type;
    }
}
