/*
 * A RecyclerView adapter that shows one acceptance record as a detail page with four rows: an ID
 * title, a static bottom title, a header and a body. Nothing is bound until upDate supplies a
 * ResBean; upDate then refreshes every row. The header shows the project name, inspector, project
 * type, creation time, a status icon and time-flag and level badges. The body shows the place,
 * number, person in charge, type and description, plus a grid of image paths and a list of voice
 * clips. A click on a voice clip stores that clip's path in voicepath and then calls the listener
 * set through setMediaItemClickLisener, which can read the path back with getVoicepath.
 */
package com.pelvitra.SmartSite.CompletionAcceptancePack.View.Adapter;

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
import com.pelvitra.SmartSite.CompletionAcceptancePack.View.Pojo.CompletionAcceptanceMorePojo;
import com.pelvitra.SmartSite.InspectionPack.Presenter.InspectionApplyMessage;
import com.pelvitra.SmartSite.InspectionPack.View.Adapter.InspectionMoreVoiceAdapter;
import com.pelvitra.SmartSite.MyViews.BaseViewHolder;
import com.pelvitra.SmartSite.R;
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;

import java.util.ArrayList;
import java.util.List;

public class CompletionAcceptanceMoreAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    Activity context;
    String projectName;
    String userStatus;
    /**
     * The view-type codes that getItemViewType returns for each position.
     */
    int TitleTopType = 0;
    int TitleBottomType = 1;
    int HeadType = 2;
    int MessageType = 3;

    /**
     * Null until upDate is called; while it is null, onBindViewHolder leaves the rows as inflated.
     */
    CompletionAcceptanceMorePojo.ResBean res;

    /**
     * The listener outside this adapter that is told about voice-clip clicks; when it is null,
     * clicks are ignored.
     */
    AdapterView.OnItemClickListener mediaItemClickLisener;

    /**
     * The path of the last voice clip clicked; null until the first click.
     */
    String voicepath;
    InspectionApplyMessage message;

    public CompletionAcceptanceMoreAdapter(Activity context,
                                           String userStatus,
                                           String projectName) {
        this.context = context;
        this.userStatus = userStatus;
        this.projectName = projectName;
    }


    @Override
    public int getItemViewType(int position) {
        // Positions 0, 1 and 2 each have their own type and anything later is MessageType; with
        // getItemCount fixed at 4, only position 3 is a message row.
        if (position == 0) {
            return TitleTopType;
        }
        if (position == 1) {
            return TitleBottomType;
        }
        if (position == 2) {
            return HeadType;
        }
        return MessageType;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TitleTopType) {
            return new BaseViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_inspection_more_title_top, parent, false));
        }
        if (viewType == TitleBottomType) {
            return new BaseViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_inspection_more_title_bottom, parent, false));
        }
        if (viewType == HeadType) {
            return new BaseViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_condition_acceptance_more_head, parent, false));
        }
        // MessageType and any unknown type get the body layout.
        return new BaseViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_rectification_more_body, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        if (res == null) {
            return;
        }
        // TitleBottomType has no branch here, so that row keeps its inflated layout.
        if (getItemViewType(position) == TitleTopType) {
            ((TextView) holder.getView(R.id.status_tv))
                    .setText("ID:" + MyTextUtils.getNotNullString(res.getNumber()));
        } else if (getItemViewType(position) == HeadType) {
            TextView project_tv = (TextView) holder.getView(R.id.project_name_tv);
            TextView person_liable_tv = (TextView) holder.getView(R.id.person_liable_tv);
            TextView endtime_tv = (TextView) holder.getView(R.id.endtime_tv);
            TextView time_tv = (TextView) holder.getView(R.id.time_tv);
            TextView status_tv = (TextView) holder.getView(R.id.status_tv);
            ImageView status_iv = (ImageView) holder.getView(R.id.status_iv);

            project_tv.setText(MyTextUtils.getNotNullString(projectName));
            person_liable_tv.setText(MyTextUtils.getNotNullString(res.getInspectname()));
            // Project type "2" shows "危大项目"; any other value, including null, shows "普通项目". These
            // match the codes the new-record screen sends.
            if ("2".equals(res.getProjecttype())) {
                endtime_tv.setText("危大项目");
            } else {
                endtime_tv.setText("普通项目");
            }
            time_tv.setText(MyTextUtils.getNotNullString(res.getCreatetime()));
            // status_tv is hidden, so the status shows only through the icon, though the text and
            // colour below are still set.
            status_tv.setVisibility(View.GONE);
            // Status "1" and "2" each get their own icon; any other value, including null, gets
            // the completed icon.
            if("1".equals(res.getStatus())){
                status_iv.setVisibility(View.VISIBLE);
                status_iv.setImageResource(R.mipmap.icon_rectification_pending);
                status_tv.setTextColor(Color.parseColor("#F08652"));
                status_tv.setText("待整改");
            }else  if("2".equals(res.getStatus())){
                status_iv.setImageResource(R.mipmap.icon_rectification_approval);
                status_iv.setVisibility(View.VISIBLE);
                status_tv.setTextColor(Color.parseColor("#F08652"));
                status_tv.setText("待审批");
            }else {
                status_iv.setImageResource(R.mipmap.icon_rectification_completed);
                status_iv.setVisibility(View.VISIBLE);
                status_tv.setTextColor(Color.parseColor("#57B987"));
                status_tv.setText("已完成");
            }


            CardView cardView_type = (CardView) holder.getView(R.id.card_type);
            TextView type_tv = (TextView) holder.getView(R.id.type_tv);
            CardView cardView_level = (CardView) holder.getView(R.id.card_level);
            TextView level_tv = (TextView) holder.getView(R.id.level_tv);

            // The badge is made visible again on each bind, so a later upDate with a flag brings
            // back a badge that an earlier bind hid.
            cardView_type.setVisibility(View.VISIBLE);
            type_tv.setVisibility(View.VISIBLE);
            // Timeflag "1" and "2" differ only in text and share a colour; any other value hides
            // the badge.
            if ("1".equals(res.getTimeflag())) {
                type_tv.setText("超期");
                cardView_type.setCardBackgroundColor(Color.parseColor("#F05973"));
            } else if ("2".equals(res.getTimeflag())) {
                type_tv.setText("严重超期");
                cardView_type.setCardBackgroundColor(Color.parseColor("#F05973"));
            } else {
                cardView_type.setVisibility(View.GONE);
                type_tv.setVisibility(View.GONE);
            }


            level_tv.setVisibility(View.VISIBLE);
            cardView_level.setVisibility(View.VISIBLE);
            // Levels "1", "2" and "3" each set a label and colour; any other value hides the level
            // badge after it was made visible above.
            if ("1".equals(res.getLevel())) {
                level_tv.setText("一般");
                cardView_level.setCardBackgroundColor(Color.parseColor("#F5AA31"));
            } else if ("2".equals(res.getLevel())) {
                level_tv.setText("较重大");
                cardView_level.setCardBackgroundColor(Color.parseColor("#EF8853"));
            } else if ("3".equals(res.getLevel())) {
                level_tv.setText("重大");
                cardView_level.setCardBackgroundColor(Color.parseColor("#F05B76"));
            } else {
                level_tv.setVisibility(View.GONE);
                cardView_level.setVisibility(View.GONE);
            }

        } else if (getItemViewType(position) == MessageType) {


            TextView title_tv = (TextView) holder.getView(R.id.title_tv);
            TextView id_tv = (TextView) holder.getView(R.id.id_tv);
            TextView person_liable_tv = (TextView) holder.getView(R.id.liable_tv);
            TextView endtime_tv = (TextView) holder.getView(R.id.endtime_tv);
            TextView message_tv = (TextView) holder.getView(R.id.message_tv);

            title_tv.setText(MyTextUtils.getNotNullString(res.getInspectplace()));
            id_tv.setText(MyTextUtils.getNotNullString(res.getNumber()));
            person_liable_tv.setText(MyTextUtils.getNotNullString(res.getDutyname()));
            String level;
            if ("2".equals(res.getProjecttype())) {
                level = "危大项目";
            } else {
                level = "普通项目";
            }

            endtime_tv.setText(level);

            message_tv.setText(MyTextUtils.getNotNullString(res.getDescs()));

            RecyclerView photo_rv = (RecyclerView) holder.getView(R.id.photo_rv);
            TextView photo_tv = (TextView) holder.getView(R.id.photo_tv);

            // A new three-column grid manager is set on every bind of this row.
            photo_rv.setLayoutManager(new GridLayoutManager(context, 3));//创建布局管理
            photo_tv.setText("验收凭证");
            List<String> listPath = new ArrayList<>();
            // Null entries and empty paths are skipped, so three images with one empty path give a
            // grid of two; if every entry is skipped, the section is hidden just as for an empty
            // list.
            if (res.getImglist() == null || res.getImglist().size() <= 0) {
                photo_tv.setVisibility(View.GONE);
                photo_rv.setVisibility(View.GONE);
            } else {
                for (int i = 0; i < res.getImglist().size(); i++) {
                    if (res.getImglist().get(i) != null &&
                            !MyTextUtils.isEmpty(res.getImglist().get(i).getFilepath())) {
                        listPath.add(res.getImglist().get(i).getFilepath());
                    }
                }
                if (listPath.size() <= 0) {
                    photo_tv.setVisibility(View.GONE);
                    photo_rv.setVisibility(View.GONE);
                } else {
                    photo_tv.setVisibility(View.VISIBLE);
                    photo_rv.setVisibility(View.VISIBLE);
                    // The dp_55 dimension is converted to pixels and used as both the width and
                    // height of each cell.
                    int imgwh = (int) context.getResources().getDimension(R.dimen.dp_55);
                    // The photo adapter is given only the filtered paths and an empty second list.
                    PhotoAndVideoAdapter photoAdapter = new PhotoAndVideoAdapter(context,
                            listPath, new ArrayList<>(), imgwh, imgwh);
                    photo_rv.setAdapter(photoAdapter.setLoadImage(R.mipmap.icon_mini_loading));

                }
            }


            RecyclerView voice_rv = (RecyclerView) holder.getView(R.id.voice_rv);
            TextView voice_title = (TextView) holder.getView(R.id.voice_title);
            // A null voice list hides the section here; an empty list builds an adapter with no
            // items and is hidden by the count check below.
            if (res.getVoicelist() == null) {
                voice_rv.setVisibility(View.GONE);
                voice_title.setVisibility(View.GONE);
            } else {
                List<VoicePojo> mlist = new ArrayList<>();
                for (int i = 0; i < res.getVoicelist().size(); i++) {
                    // The duration comes from the title with "voice:" removed, so "voice:12" gives
                    // 12; a missing or non-numeric title leaves it at 0.
                    long time = 0l;
                    try {
                        time = Long.valueOf(res.getVoicelist().get(i).getTitle()
                                .replace("voice:", ""));
                    } catch (Exception e) {

                    }
                    // An entry that throws, such as a null element, is skipped, so mlist can be
                    // shorter than the voice list.
                    try {
                        mlist.add(new VoicePojo(res.getVoicelist().get(i).getFilepath(),
                                time, true));
                    } catch (Exception e) {

                    }
                }
                voice_rv.setLayoutManager(new LinearLayoutManager(context,
                        RecyclerView.VERTICAL, false));
                InspectionMoreVoiceAdapter adapter = new InspectionMoreVoiceAdapter(
                        context, mlist);
                // Clicks are ignored when no outside listener is set; otherwise the path is stored
                // before the listener runs, so the listener can call getVoicepath, and it receives
                // a null parent and the position as the id.
                adapter.setMediaItemClickLisener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (mediaItemClickLisener == null) {
                            return;
                        }
                        // The position is looked up in the voice adapter's list, not in
                        // res.getVoicelist(), since skipped entries would shift the indexes.
                        voicepath = adapter.getList().get(position).getPath();

                        mediaItemClickLisener.onItemClick(null,
                                view, position, position);
                    }
                });
                voice_rv.setAdapter(adapter);
                // Visibility follows the number of clips left after skipping.
                voice_rv.setVisibility(mlist.size() > 0 ? View.VISIBLE : View.GONE);
                voice_title.setVisibility(mlist.size() > 0 ? View.VISIBLE : View.GONE);
            }
        }
    }

    public void setMessage(InspectionApplyMessage message) {
        this.message = message;
    }

    /**
     * Returns the path stored by the most recent voice click, or null if none has happened.
     */
    public String getVoicepath() {
        return voicepath;
    }

    public void setMediaItemClickLisener(AdapterView.OnItemClickListener mediaItemClickLisener) {
        this.mediaItemClickLisener = mediaItemClickLisener;
    }

    /**
     * Replaces the record and rebinds all four rows; passing null makes onBindViewHolder return
     * early, so the rows keep what they showed before.
     */
    public void upDate(CompletionAcceptanceMorePojo.ResBean res) {
        this.res = res;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Always four rows, whether or not a record has been set.
        return 4;
    }


}
