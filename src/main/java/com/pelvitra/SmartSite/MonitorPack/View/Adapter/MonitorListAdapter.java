/*
 * Binds a list of monitor entries to grid cells. Every cell shows the same fixed monitor icon with
 * rounded corners and a visible video marker, and a tap opens PlayMonitorActivity with that
 * entry's deviceip as the "url" extra. Cell size can be forced through picwidth and picheight;
 * otherwise the inflated layout keeps its own size. The adapter holds and changes the caller's own
 * list, which upDate refills in place.
 */
package com.pelvitra.SmartSite.MonitorPack.View.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.pelvitra.SmartSite.MonitorPack.Pojo.MonitorListPojo;
import com.pelvitra.SmartSite.MonitorPack.View.Activity.PlayMonitorActivity;
import com.pelvitra.SmartSite.MyViews.BaseViewHolder;
import com.pelvitra.SmartSite.R;

import java.util.List;

public class MonitorListAdapter  extends RecyclerView.Adapter <BaseViewHolder> {

    Activity context;
    List<MonitorListPojo.ResBean> videos;
    /**
     * -1 means unset; the cell size is forced only when both dimensions differ from -1.
     */
    int picwidth=-1;
    int picheight=-1;
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(context).inflate(R.layout.comment_photosandvideo_item, viewGroup, false);
        return new BaseViewHolder(v);

    }
    @Override
    public void onBindViewHolder( BaseViewHolder holder, int i) {
        // The index is captured at bind time, and the click handler reads the list at this index
        // when tapped.
        int position =i;

        View father =  holder.getView(R.id.father);
        // Example: width 200 with height -1 keeps the layout's own size, while 200 and 150 force a
        // 200 by 150 pixel cell.
        if (!(picwidth==-1)&&!(picheight==-1)){

            ViewGroup.LayoutParams layoutParams = father.getLayoutParams();
            layoutParams.height=picheight;
            layoutParams.width=picwidth;
            father.setLayoutParams(layoutParams);


        }

        ImageView iv = (ImageView) holder.getView(R.id.iv);
        CardView videomode = (CardView) holder.getView(R.id.videomode);

        // RoundedCorners takes a radius in pixels; the placeholder, fallback and error images are
        // all null_img.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10))
                .placeholder(R.mipmap.null_img)
                .fallback(R.mipmap.null_img)
                .error(R.mipmap.null_img);
        // Loads a fixed resource rather than anything from the entry, so all cells look alike.
        Glide.with(context).load(R.mipmap.monitor_icon).apply(options).into(iv);
        videomode.setVisibility(View.VISIBLE);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PlayMonitorActivity.class);
                // The entry's deviceip becomes the stream address that PlayMonitorActivity plays.
                intent.putExtra("url", videos.get(position).getDeviceip());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // videos must be non-null, because both this method and upDate read it.
        return videos.size();
    }

    public MonitorListAdapter(Activity context, List<MonitorListPojo.ResBean> videos) {
        this.context = context;
        this.videos = videos;
        picheight=-1;
        picwidth=-1;
    }

    /**
     * Note the argument order: height comes before width.
     */
    public MonitorListAdapter(Activity context, List<MonitorListPojo.ResBean> videos,int picheight,int picwidth) {
        this.context = context;
        this.videos = videos;
        this.picheight=picheight;
        this.picwidth=picwidth;
    }

    /**
     * Clears the held list and then adds the new items, so the list given to the constructor is
     * changed; passing that same list in here empties it before addAll runs.
     */
    public void upDate(List<MonitorListPojo.ResBean> videos){
        this.videos.clear();
        this.videos.addAll(videos);
        notifyDataSetChanged();
    }
}
