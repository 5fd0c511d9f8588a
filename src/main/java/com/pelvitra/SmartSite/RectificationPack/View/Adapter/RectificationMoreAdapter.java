/*
 * Shows the detail of one rectification record as a fixed four-row list: two title rows, a head
 * row with status, overdue and level badges, and a body row with place, description, photos and
 * voice clips. The record arrives through upDate, and until then rows are inflated but not filled.
 * The body row builds nested adapters for the photo grid and the voice list. A click on a voice
 * clip stores that clip's path before it is passed to the outer media listener, so the listener
 * can read it back through getVoicepath.
 */
package com.pelvitra.SmartSite.RectificationPack.View.Adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvitra.SmartSite.BasePack.BaseAdapter.PhotoAndVideoAdapter;
import com.pelvitra.SmartSite.BasePack.BasePojo.VoicePojo;
import com.pelvitra.SmartSite.InspectionPack.Presenter.InspectionApplyMessage;
import com.pelvitra.SmartSite.InspectionPack.View.Adapter.InspectionMoreVoiceAdapter;
import com.pelvitra.SmartSite.MyViews.BaseViewHolder;
import com.pelvitra.SmartSite.Pojo.RectificationMorePojo;
import com.pelvitra.SmartSite.R;
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;

import java.util.ArrayList;
import java.util.List;

public class RectificationMoreAdapter extends RecyclerView.Adapter<BaseViewHolder>{
    /**
     * View-type ids. getItemViewType maps positions 0, 1 and 2 to the first three and every later
     * position to MessageType, and with getItemCount fixed at 4 there is exactly one row of each
     * type.
     */
    int TitleTopType=0;
    int TitleBottomType=1;
    int HeadType=2;
    int MessageType=3;
    Activity context;
    InspectionApplyMessage message;
    RectificationMorePojo.ResBean res;
    AdapterView.OnItemClickListener mediaItemClickLisener;
    /**
     * Path of the voice clip clicked last. It is set just before the media listener fires, so the
     * listener can read it through getVoicepath.
     */
    String voicepath;
    String userStatus;
    String projectName;
    public String getVoicepath() {
        return voicepath;
    }

    public void setMediaItemClickLisener(AdapterView.OnItemClickListener mediaItemClickLisener) {
        this.mediaItemClickLisener = mediaItemClickLisener;
    }

    public void setMessage(InspectionApplyMessage message) {
        this.message = message;
    }

    /**
     * The project name is kept here because the head row shows it instead of a field from res.
     */
    public RectificationMoreAdapter(Activity context, String userStatus, String projectName) {
        this.context = context;
        this.userStatus = userStatus;
        this.projectName=projectName;
    }

    @Override
    public int getItemViewType(int position) {
        if(position==0)
        {
            return TitleTopType;
        }else if(position==1)
        {
            return TitleBottomType;
        }else if(position==2)
        {
            return HeadType;
        }else
        {
            return MessageType;
        }
    }
    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType==TitleTopType)
        {
            return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_inspection_more_title_top,parent,false));
        }else if(viewType==TitleBottomType)
        {
            return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_inspection_more_title_bottom,parent,false));
        }else if(viewType==HeadType)
        {
            return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_rectification_more_head,parent,false));
        }
        return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_rectification_more_body,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Until upDate supplies res, binding does nothing and rows keep whatever they showed. The
        // bottom title row has no branch, so it always shows its inflated layout.
        if(res!=null){
            if (getItemViewType(position)==TitleTopType)
            {
                TextView idTv = holder.getView(R.id.status_tv);
                // The record number is prefixed with "ID:", so a number 12 is shown as "ID:12",
                // with getNotNullString guarding a null number.
                idTv.setText("ID:"+MyTextUtils.getNotNullString(res.getNumber()));
            }
            else if(getItemViewType(position)==HeadType)
            {
                TextView nameTv = holder.getView(R.id.name_tv);
                TextView examinerTv = holder.getView(R.id.examiner_tv);
                TextView personLiableTv = holder.getView(R.id.person_liable_tv);
                TextView endtimeTv = holder.getView(R.id.endtime_tv);
                TextView timeTv = holder.getView(R.id.time_tv);
                TextView statusTv = holder.getView(R.id.status_tv);
                ImageView statusIv = holder.getView(R.id.status_iv);
                nameTv.setText(MyTextUtils.getNotNullString(projectName));
                examinerTv.setText(MyTextUtils.getNotNullString(res.getInspectname()));
                personLiableTv.setText(MyTextUtils.getNotNullString(res.getDutyname()));
                endtimeTv.setText(MyTextUtils.getNotNullString(res.getEndtime()));
                timeTv.setText(MyTextUtils.getNotNullString(res.getCreatetime()));
                // The status text is hidden, so only the icon shows the state, though each case
                // below still sets the text and its colour.
                statusTv.setVisibility(View.GONE);
                // Status "1" and "2" each pick their own icon and label. Any other value, null
                // included, falls to the completed icon.
                if("1".equals(res.getStatus()))//待整改
                {
                    statusIv.setVisibility(View.VISIBLE);
                    statusIv.setImageResource(R.mipmap.icon_rectification_pending);
                    statusTv.setTextColor(Color.parseColor("#F08652"));
                    statusTv.setText("待整改");
                }else if("2".equals(res.getStatus()))
                {
                    statusIv.setImageResource(R.mipmap.icon_rectification_review);
                    statusIv.setVisibility(View.VISIBLE);
                    statusTv.setTextColor(Color.parseColor("#F08652"));
                    statusTv.setText("待复核");
                }else
                {
                    statusIv.setImageResource(R.mipmap.icon_rectification_completed);
                    statusIv.setVisibility(View.VISIBLE);
                    statusTv.setTextColor(Color.parseColor("#57B987"));
                    statusTv.setText("已完成");
                }
                CardView typeCard = holder.getView(R.id.card_type);
                TextView typeTv = holder.getView(R.id.type_tv);
                CardView levelCard = holder.getView(R.id.card_level);
                TextView levelTv = holder.getView(R.id.level_tv);
                // Both the badge and its text are made visible first, because a holder rebound
                // after upDate may still have them hidden from an earlier record.
                typeCard.setVisibility(View.VISIBLE);
                typeTv.setVisibility(View.VISIBLE);
                // Timeflag "1" and "2" show different labels on the same background. Any other
                // value hides both the badge and its text.
                if("1".equals(res.getTimeflag()))
                {
                    typeTv.setText("超期");
                    typeCard.setCardBackgroundColor(Color.parseColor("#F05973"));
                }else if("2".equals(res.getTimeflag()))
                {
                    typeTv.setText("严重超期");
                    typeCard.setCardBackgroundColor(Color.parseColor("#F05973"));
                }else
                {
                    typeCard.setVisibility(View.GONE);
                    typeTv.setVisibility(View.GONE);
                }
                levelTv.setVisibility(View.VISIBLE);
                levelCard.setVisibility(View.VISIBLE);
                // Level "1", "2" and "3" each set their own label and card colour. Any other value
                // hides the level badge.
                if("1".equals(res.getLevel()))
                {
                    levelTv.setText("一般");
                    levelCard.setCardBackgroundColor(Color.parseColor("#F5AA31"));
                }else if("2".equals(res.getLevel()))
                {
                    levelTv.setText("较重大");
                    levelCard.setCardBackgroundColor(Color.parseColor("#EF8853"));
                }else if("3".equals(res.getLevel()))
                {
                    levelTv.setText("重大");
                    levelCard.setCardBackgroundColor(Color.parseColor("#F05B76"));
                }else
                {
                    levelTv.setVisibility(View.GONE);
                    levelCard.setVisibility(View.GONE);
                }
            }else if(getItemViewType(position)==MessageType)
            {
                TextView placeTv = holder.getView(R.id.title_tv);
                TextView idTv = holder.getView(R.id.id_tv);
                TextView liableTv = holder.getView(R.id.liable_tv);
                TextView endtimeTv = holder.getView(R.id.endtime_tv);
                TextView messageTv = holder.getView(R.id.message_tv);
                placeTv.setText(MyTextUtils.getNotNullString(res.getInspectplace()));
                idTv.setText(MyTextUtils.getNotNullString(res.getNumber()));
                liableTv.setText(MyTextUtils.getNotNullString(res.getDutyname()));
                endtimeTv.setText(MyTextUtils.getNotNullString(res.getEndtime()));
                messageTv.setText(MyTextUtils.getNotNullString(res.getDescs()));
                RecyclerView photoRv = holder.getView(R.id.photo_rv);
                TextView photoTv = holder.getView(R.id.photo_tv);
                // A three-column grid for thumbnails. A new layout manager and adapter are created
                // on every bind.
                photoRv.setLayoutManager(new GridLayoutManager(context,3));
                List<String>list=new ArrayList<>();
                // Only entries that are non-null and have a non-empty filepath are kept. A list
                // holding only blank entries hides the photo section, just as a null or empty list
                // does.
                if(res.getImglist()!=null&&res.getImglist().size()>0)
                {
                    for (int i = 0; i < res.getImglist().size(); i++) {
                        if(res.getImglist().get(i)!=null&&!MyTextUtils.isEmpty(res.getImglist().get(i).getFilepath()))
                            list.add(res.getImglist().get(i).getFilepath());
                    }
                    if(list.size()>0)
                    {
                        photoTv.setVisibility(View.VISIBLE);
                        photoRv.setVisibility(View.VISIBLE);
                        // The dp_55 dimension, cut to whole pixels, is used as both width and
                        // height of each thumbnail, and an empty list is passed as the adapter's
                        // second list.
                        int dimen = (int) context.getResources().getDimension(R.dimen.dp_55);
                        photoRv.setAdapter(new PhotoAndVideoAdapter(context,list,new ArrayList(),dimen,dimen).setLoadImage(R.mipmap.icon_mini_loading));
                    }else
                    {
                        photoTv.setVisibility(View.GONE);
                        photoRv.setVisibility(View.GONE);
                    }
                }else
                {
                    photoTv.setVisibility(View.GONE);
                    photoRv.setVisibility(View.GONE);
                }
                RecyclerView voiceRv = holder.getView(R.id.voice_rv);
                TextView voiceTitle = holder.getView(R.id.voice_title);
                // A non-null voice list always gets an adapter, but the section shows only if at
                // least one clip comes through the loop below.
                if(res.getVoicelist()!=null)
                {
                    List<VoicePojo>list1=new ArrayList<>();
                    for (int i = 0; i < res.getVoicelist().size(); i++) {
                        // the title carries the voice length as "voice:<number>"
                        long time=0;
                        // If the title is null or is not a whole number once the prefix is
                        // removed, the length stays 0 and the clip is still added. For example
                        // "voice:15" gives 15 and "voice:" gives 0.
                        try {
                            time=Long.valueOf(res.getVoicelist().get(i).getTitle().replace("voice:",""));
                        } catch (Exception e) {
                        }
                        // An exception while building the VoicePojo, such as from a null entry,
                        // drops just that clip.
                        try {
                            list1.add(new VoicePojo(res.getVoicelist().get(i).getFilepath(),time,true));
                        }catch (Exception ex)
                        {}
                    }
                    voiceRv.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
                    InspectionMoreVoiceAdapter adapter = new InspectionMoreVoiceAdapter(context,list1);
                    // The clicked clip's path is stored before forwarding, and the click is
                    // forwarded with a null parent and the clip index as both position and id.
                    // With no outer listener the click does nothing, and the path is not stored
                    // either.
                    adapter.setMediaItemClickLisener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
                            if(mediaItemClickLisener!=null)
                            {
                                voicepath=adapter.getList().get(position2).getPath();
                                mediaItemClickLisener.onItemClick(null,view,position2,position2);
                            }
                        }
                    });
                    voiceRv.setAdapter(adapter);
                    voiceRv.setVisibility(list1.size()>0?View.VISIBLE:View.GONE);
                    voiceTitle.setVisibility(list1.size()>0?View.VISIBLE:View.GONE);
                }else
                {
                    voiceRv.setVisibility(View.GONE);
                    voiceTitle.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Replaces the record and rebinds all four rows. Passing null turns binding into a no-op, so
     * rows keep their last content.
     */
    public void upDate(RectificationMorePojo.ResBean res) {
        this.res=res;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Always four rows (two titles, head and body), whether or not res is set.
        return 4;
    }
}
