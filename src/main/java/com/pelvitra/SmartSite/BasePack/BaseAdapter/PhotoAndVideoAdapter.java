/*
 * Feeds a RecyclerView of rounded thumbnails where the first videos.size() positions are videos
 * and the rest are pictures, all loaded with Glide. Both lists are held by reference and read on
 * every bind, so upDate refills them in place and notifies the adapter. A video item loads the
 * second comma-separated field of its entry and shows the videomode overlay; tapping a picture
 * opens MyImagePreviewActivity on the full picture list at that picture's index.
 */
package com.pelvitra.SmartSite.BasePack.BaseAdapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.ImagePreview;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.pelvitra.SmartSite.MyViews.BaseViewHolder;
import com.pelvitra.SmartSite.MyViews.MyImagePreviewActivity;
import com.pelvitra.SmartSite.R;
import com.pelvitra.SmartSite.UtilsPack.DataCleanManager;

import java.util.List;

public class PhotoAndVideoAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    Activity context;
    List<String> pic;
    List<String> videos;
    /**
     * -1 in either size keeps the item layout's own size; the sizes are applied only when both are
     * set.
     */
    int picwidth = -1;
    int picheight = -1;
    /**
     * Drawable used as placeholder, fallback and error image; -1 selects null_img.
     */
    int loadImage;

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.comment_photosandvideo_item, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        View father=holder.getView(R.id.father);
        if (picwidth != -1 && picheight != -1) {
            ViewGroup.LayoutParams layoutParams=father.getLayoutParams();
            layoutParams.height=picheight;
            layoutParams.width=picwidth;
            father.setLayoutParams(layoutParams);
        }

        ImageView iv = (ImageView) holder.getView(R.id.iv);
        CardView videoMode=(CardView) holder.getView(R.id.videomode);
        boolean isvideo=false;
        // Positions below videos.size() are videos; e.g. with 2 videos and 3 pictures, positions 0
        // and 1 are videos and position 4 shows pic.get(2).
        isvideo=videos.size() > position;
        // A video entry is split on the full-width comma and its second field is loaded, e.g.
        // "a，b" gives "b"; an entry without that comma yields an empty URL.
        String url = isvideo ?(videos.get(position).split("，").length>1?videos.get(position).split("，")[1]: "") : pic.get(position - videos.size());
        RequestOptions mRequestOptions = RequestOptions.bitmapTransform(new RoundedCorners(10)).placeholder(loadImage == -1 ? R.mipmap.null_img : loadImage)
                .fallback(loadImage == -1 ? R.mipmap.null_img : loadImage)
                .error(loadImage == -1 ? R.mipmap.null_img : loadImage);
        Glide.with(context).load(url).apply(mRequestOptions).into(iv);
        videoMode.setVisibility(isvideo?View.VISIBLE:View.GONE);
        // Copied into a final local so the anonymous listener can capture it.
        boolean finalIsvideo = isvideo;
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if (!finalIsvideo) {
                        try {
                            // The preview index is the position within pic, again offset by the
                            // video count.
                            ImagePreview.getInstance().setContext(context).setIndex(position - videos.size()).setFolderName(DataCleanManager.getDiskFilePath(context)).setImageList(pic);
                            Intent intent = new Intent();
                            intent.setClass(context, MyImagePreviewActivity.class);
                            context.startActivity(intent);
                        } catch (Exception e) {

                        }
                    }

            }
        });

    }

    public PhotoAndVideoAdapter setLoadImage(int loadImage) {
        this.loadImage = loadImage;
        return this;
    }

    @Override
    public int getItemCount() {
        return videos.size() + pic.size();
    }


    public PhotoAndVideoAdapter(Activity context, List<String> pic, List<String> videos) {
        this.context = context;
        this.pic = pic;
        this.videos = videos;
        this.picheight = -1;
        this.picwidth = -1;
        this.loadImage = -1;
    }

    /**
     * The size arguments come height first, then width.
     */
    public PhotoAndVideoAdapter(Activity context, List<String> pic, List<String> videos, int picheight, int picwidth) {
        this.context = context;
        this.pic = pic;
        this.videos = videos;
        this.picheight = picheight;
        this.picwidth = picwidth;
        this.loadImage = -1;
    }

    /**
     * The held lists are cleared before addAll, so the arguments must be different list objects
     * from those held, or both end up empty; the caller's lists given to the constructor change
     * too.
     */
    public void upDate(List<String> pic, List<String> videos) {
        this.pic.clear();
        this.videos.clear();
        this.pic.addAll(pic);
        this.videos.addAll(videos);
        this.notifyDataSetChanged();
    }
}
