/*
 * Shows one acceptance record's details as a fixed list of four rows: a top title with the record
 * number, a bottom title, a header with project, inspector, type, status, overdue flag and hazard
 * level, and a body with place, number, liable person, end time, description, photos and voice
 * clips. The record is supplied through upDate, which stores it and redraws every row. Until that
 * happens each row is inflated but left unbound. Tapping a voice clip records its path in
 * voicepath and then notifies the listener set through setMediaItemClickLisener, which can read
 * the path back with getVoicepath.
 */
package com.pelvitra.SmartSite.ConditionAcceptancePack.View.Adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvitra.SmartSite.BasePack.BaseAdapter.PhotoAndVideoAdapter;
import com.pelvitra.SmartSite.BasePack.BasePojo.VoicePojo;
import com.pelvitra.SmartSite.ConditionAcceptancePack.View.Pojo.ConditionAcceptanceMorePojo;
import com.pelvitra.SmartSite.InspectionPack.Presenter.InspectionApplyMessage;
import com.pelvitra.SmartSite.InspectionPack.View.Adapter.InspectionMoreVoiceAdapter;
import com.pelvitra.SmartSite.MyViews.BaseViewHolder;
import com.pelvitra.SmartSite.R;
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;

import java.util.ArrayList;
import java.util.List;

public class ConditionAcceptanceMoreAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Null until upDate is called. While it is null, onBindViewHolder leaves every row empty.
     */
    Activity context;ConditionAcceptanceMorePojo.ResBean res;
    InspectionApplyMessage message;
    AdapterView.OnItemClickListener mediaItemClickLisener;
    String voicepath;
    String userStatus;
    String projectName;
    /**
     * userStatus is stored here, and projectName is shown in the header row because the record
     * itself is not read for the project name.
     */
    public ConditionAcceptanceMoreAdapter(Activity c,String u,String p){
        context = c;
        userStatus = u;
        projectName = p;
    }

    /**
     * Each of the four view types matches exactly one position, so row 0 is the top title, 1 the
     * bottom title, 2 the header and 3 the message body.
     */
    int TitleTopType = 0;
    int TitleBottomType = 1;
    int HeadType = 2;
    int MessageType = 3;
    @Override
    public int getItemViewType(int position) {
        if(position==0){
            return TitleTopType;
        }else if(position==1){
            return TitleBottomType;
        }else if(position==2){
            return HeadType;
        }else {
            return MessageType;
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType==TitleTopType){
            return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_inspection_more_title_top,parent,false));
        }else if(viewType==TitleBottomType){
            return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_inspection_more_title_bottom,parent,false));
        }else if(viewType==HeadType){
            return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_condition_acceptance_more_head,parent,false));
        }else {
            return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_rectification_more_body,parent,false));
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Rows that are bound before data arrives keep their layout defaults, and upDate's
        // notifyDataSetChanged rebinds them later.
        if(res==null)return;
        if(getItemViewType(position)==TitleTopType){
            TextView id_tv = (TextView) holder.getView(R.id.status_tv);//ID编号
            id_tv.setText("ID:" + MyTextUtils.getNotNullString(res.getNumber()));
        }else {
            if(getItemViewType(position)==HeadType) {
                //标题部分
                TextView project_name_tv = (TextView) holder.getView(R.id.project_name_tv);//项目名称
                TextView status_tv = (TextView) holder.getView(R.id.person_liable_tv);//检查人
                TextView title = (TextView) holder.getView(R.id.endtime_tv);//验收类型
                TextView status = (TextView) holder.getView(R.id.time_tv);//创建时间
                TextView id_tv = (TextView) holder.getView(R.id.status_tv);//状态
                ImageView status_image = (ImageView) holder.getView(R.id.status_iv);//状态图标
                project_name_tv.setText(MyTextUtils.getNotNullString(projectName));
                status_tv.setText(MyTextUtils.getNotNullString(res.getInspectname()));
                // Only "2" shows as a major-hazard project. Any other value, including null, shows
                // as an ordinary project.
                title.setText("2".equals(res.getProjecttype())?"危大项目":"普通项目");
                status.setText(MyTextUtils.getNotNullString(res.getCreatetime()));
                // The status text view is hidden, but its colour and text are still set below, so
                // only the icon shows the status.
                id_tv.setVisibility(View.GONE);
                if ("1".equals(res.getStatus())) {
                    status_image.setVisibility(View.VISIBLE);
                    status_image.setImageResource(R.mipmap.icon_rectification_pending);
                    id_tv.setTextColor(Color.parseColor("#F08652"));//状态颜色
                    id_tv.setText("待整改");
                } else if ("2".equals(res.getStatus())) {
                    status_image.setImageResource(R.mipmap.icon_rectification_approval);
                    status_image.setVisibility(View.VISIBLE);
                    id_tv.setTextColor(Color.parseColor("#F08652"));//状态颜色
                    id_tv.setText("待审批");
                } else {
                    status_image.setImageResource(R.mipmap.icon_rectification_completed);
                    status_image.setVisibility(View.VISIBLE);
                    id_tv.setTextColor(Color.parseColor("#57B987"));//状态颜色
                    id_tv.setText("已完成");
                }
                CardView card_type = (CardView) holder.getView(R.id.card_type);//时效卡片
                TextView type_tv = (TextView) holder.getView(R.id.type_tv);//时效
                CardView card_level = (CardView) holder.getView(R.id.card_level);//危害卡片
                TextView level_tv = (TextView) holder.getView(R.id.level_tv);//危害内容
                //type  1 超期 2 严重超期
                card_type.setVisibility(View.VISIBLE);
                type_tv.setVisibility(View.VISIBLE);
                if ("1".equals(res.getTimeflag())) {
                    type_tv.setText("超期");
                    card_type.setCardBackgroundColor(Color.parseColor("#F05973"));//时效颜色
                } else if ("2".equals(res.getTimeflag())) {
                    type_tv.setText("严重超期");
                    card_type.setCardBackgroundColor(Color.parseColor("#F05973"));//时效颜色
                } else {
                    card_type.setVisibility(View.GONE);
                    type_tv.setVisibility(View.GONE);
                }
                //Level 1 一般 2 较重大  3 重大
                level_tv.setVisibility(View.VISIBLE);
                card_level.setVisibility(View.VISIBLE);
                if ("1".equals(res.getLevel())) {
                    level_tv.setText("一般");
                    card_level.setCardBackgroundColor(Color.parseColor("#F5AA31"));
                } else if ("2".equals(res.getLevel())) {
                    level_tv.setText("较重大");
                    card_level.setCardBackgroundColor(Color.parseColor("#EF8853"));
                } else if ("3".equals(res.getLevel())) {
                    level_tv.setText("重大");
                    card_level.setCardBackgroundColor(Color.parseColor("#F05B76"));
                } else {
                    level_tv.setVisibility(View.GONE);
                    card_level.setVisibility(View.GONE);
                }
            }else if(getItemViewType(position)==MessageType){
                TextView title_Tv = (TextView) holder.getView(R.id.title_tv);//地点标题
                TextView id_Tv = (TextView) holder.getView(R.id.id_tv);//编号
                TextView stastu_Tv = (TextView) holder.getView(R.id.liable_tv);//责任人
                TextView time_Tv = (TextView) holder.getView(R.id.endtime_tv);//整改时间
                TextView message_Tv = (TextView) holder.getView(R.id.message_tv);//隐患描述
                title_Tv.setText(MyTextUtils.getNotNullString(res.getInspectplace()));
                id_Tv.setText(MyTextUtils.getNotNullString(res.getNumber()));
                stastu_Tv.setText(MyTextUtils.getNotNullString(res.getDutyname()));
                time_Tv.setText(MyTextUtils.getNotNullString(res.getEndtime()));
                message_Tv.setText(MyTextUtils.getNotNullString(res.getDescs()));
                {
                    //图片
                    RecyclerView message_ZzBox = (RecyclerView) holder.getView(R.id.photo_rv);//图片列表
                    TextView message_TV = (TextView) holder.getView(R.id.photo_tv);//图片TITLE
                    message_ZzBox.setLayoutManager(new GridLayoutManager(context, 3));
                    message_TV.setText("验收凭证");
                    List<String> imageList = new ArrayList<>();
                    // Keeps only entries that are not null and have a non-empty path. For example,
                    // three images where one has an empty path show two thumbnails in the
                    // three-column grid, and if none remain the photo title and grid are hidden.
                    if(res.getImglist()!=null&&res.getImglist().size()>0){
                        for(int i=0;i<res.getImglist().size();i++){
                            if(res.getImglist().get(i)!=null&&!MyTextUtils.isEmpty(res.getImglist().get(i).getFilepath())){
                                imageList.add(res.getImglist().get(i).getFilepath());
                            }
                        }
                        if(imageList.size()>0){
                            message_TV.setVisibility(View.VISIBLE);
                            message_ZzBox.setVisibility(View.VISIBLE);
                            int defWidth = (int) context.getResources().getDimension(R.dimen.dp_55);
                            // A new adapter is built on every bind, with an empty second list and
                            // 55dp thumbnails.
                            PhotoAndVideoAdapter photoAndVideoAdapter = new PhotoAndVideoAdapter(context,imageList,new ArrayList<>(),defWidth,defWidth);
                            photoAndVideoAdapter.setLoadImage(R.mipmap.icon_mini_loading);
                            message_ZzBox.setAdapter(photoAndVideoAdapter);
                        }else {
                            message_TV.setVisibility(View.GONE);
                            message_ZzBox.setVisibility(View.GONE);
                        }
                    }else {
                        message_TV.setVisibility(View.GONE);
                        message_ZzBox.setVisibility(View.GONE);
                    }

                }
                {
                    //语音
                    RecyclerView message_ZzBox = (RecyclerView) holder.getView(R.id.voice_rv);//语音列表
                    TextView message_TV = (TextView) holder.getView(R.id.voice_title);//语音TITLE
                    if(res.getVoicelist()!=null){
                        List<VoicePojo>list = new ArrayList<>();
                        for(int i=0;i<res.getVoicelist().size();i++){
                            long v = 0L;
                            try {
                                // A title such as "voice:12" gives a duration of 12. A title that
                                // is missing or not a number leaves the duration at 0.
                                v = Long.valueOf(res.getVoicelist().get(i).getTitle().replace("voice:",""));
                            }catch (Exception e){
                            }
                            // An entry whose add throws, for example a null item, is skipped, so
                            // the list can be shorter than the voice list.
                            try {
                                list.add(new VoicePojo(res.getVoicelist().get(i).getFilepath(),v,true));
                            } catch (Exception e){
                            }
                        }
                        message_ZzBox.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL, false));
                        InspectionMoreVoiceAdapter adapter = new InspectionMoreVoiceAdapter(context,list);
                        adapter.setMediaItemClickLisener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                if (mediaItemClickLisener != null) {
                                    // The tapped clip's path is stored before the outer listener
                                    // is called, so that listener can read it through
                                    // getVoicepath. The outer listener receives a null parent and
                                    // the position as its id.
                                    voicepath = adapter.getList().get(position).getPath();
                                    mediaItemClickLisener.onItemClick(null,view,position, position);
                                }
                            }
                        });
                        message_ZzBox.setAdapter(adapter);
                        // A voice list that is present but yields no clips hides the section in
                        // the same way as a null list does.
                        message_ZzBox.setVisibility(list.size()>0?View.VISIBLE:View.GONE);
                        message_TV.setVisibility(list.size()>0?View.VISIBLE:View.GONE);
                    }else {
                        message_ZzBox.setVisibility(View.GONE);
                        message_TV.setVisibility(View.GONE);
                    }

                }
            }
        }
    }

    public void setMessage(InspectionApplyMessage message) {
        this.message = message;
    }

    public String getVoicepath() {
        return voicepath;
    }
    public void setMediaItemClickLisener(AdapterView.OnItemClickListener mediaItemClickLisener) {
        this.mediaItemClickLisener = mediaItemClickLisener;
    }

    @Override
    public int getItemCount() {
        // The count is always 4, whether or not a record has been supplied.
        return 4;
    }
    /**
     * Replaces the shown record and redraws every row. Passing null clears nothing visibly,
     * because binding then returns early and leaves the old content in place.
     */
    public void upDate(ConditionAcceptanceMorePojo.ResBean back){
        res = back;
        notifyDataSetChanged();
    }
}
