/*
 * Shows one inspection task as a RecyclerView list with three fixed rows (a status title, a second
 * title row and a task header), then one row per inspection record. Data arrives through upDate.
 * It stores the response, takes its record list, sets the external bottom button's visibility and
 * rebinds every row; adapter position p of 3 or more maps to record p−3. Editing controls appear
 * only when the logged-in role is "3": the header's delete or add button, and the record rows'
 * checkbox, delete button and editor launch. Deletions are sent to the InspectionApplyMessage
 * given to setMessage. Voice clicks go to the listener given to setMediaItemClickLisener, with the
 * clicked clip's path kept for getVoicepath.
 */
package com.pelvitra.SmartSite.InspectionPack.View.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.pelvitra.SmartSite.BasePack.BaseAdapter.PhotoAndVideoAdapter;
import com.pelvitra.SmartSite.BasePack.BasePojo.VoicePojo;
import com.pelvitra.SmartSite.InspectionPack.Pojo.InspectionMorePojo;
import com.pelvitra.SmartSite.InspectionPack.Presenter.InspectionApplyMessage;
import com.pelvitra.SmartSite.InspectionPack.View.Activity.InspectionBuildRecordActivity;
import com.pelvitra.SmartSite.InspectionPack.View.Activity.InspectionNewRecordActivity;
import com.pelvitra.SmartSite.MyViews.BaseViewHolder;
import com.pelvitra.SmartSite.MyViews.iosDialog.AlertDialog;
import com.pelvitra.SmartSite.R;
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;

import java.util.ArrayList;
import java.util.List;

//巡检
public class InspectionMoreAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * View type codes returned by getItemViewType. They only need to be distinct: position 1 maps
     * to TitleBottomType, whose value is 2, not 1.
     */
    int TitleTopType=0;
    int TitleBottomType=2;
    int HeadType=3;
    int BodyType=4;
    /**
     * Must be an Activity because record editors are started with startActivityForResult, so
     * results come back to this Activity's onActivityResult.
     */
    Activity context;
    /**
     * Record rows, read with index position−3. It is assigned only in upDate when the response has
     * a non-null record list, so it keeps its previous value otherwise.
     */
    List<InspectionMorePojo.ResBean.TaskrecordBean> list;
    /**
     * Latest response passed to upDate. While it or its record list is null, only the three fixed
     * rows are shown.
     */
    InspectionMorePojo.ResBean res;
    /**
     * Compared against "3" to grant edit rights. Body binding calls userStatus.equals, so it must
     * be non-null once record rows are bound.
     */
    String userStatus;//登录者的角色
    String projectName;
    /**
     * Receives delete requests from the confirmation dialogs. It must be set through setMessage
     * before a user can confirm a delete.
     */
    InspectionApplyMessage message;
    AdapterView.OnItemClickListener mediaItemClickLisener;
    /**
     * Path of the most recently clicked voice clip, written just before mediaItemClickLisener is
     * called so that listener can read it through getVoicepath.
     */
    String voicepath;
    /**
     * Button outside the list. Its visibility is set only inside upDate: shown for role "3" while
     * the task status is "1", hidden otherwise.
     */
    View bottomButttonView;

    /**
     * Holds the host Activity, project name and role. No rows beyond the fixed three appear until
     * upDate supplies a response.
     */
    public InspectionMoreAdapter(Activity context, String projectName,String userStatus) {
        this.context = context;
        this.projectName=projectName;
        this.userStatus = userStatus;
    }

    /**
     * The first three positions are fixed and every later position is a record. For example, with
     * 2 records the count is 5, and positions 3 and 4 are BodyType rows for records 0 and 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TitleTopType;
        }
        if (position == 1) {
            return TitleBottomType;
        }
        if (position==2){
            return HeadType;
        }
        return BodyType;
    }

    /**
     * Inflates one layout per view type; any type not matched falls through to the record body
     * layout.
     */
    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType==TitleTopType){
            return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_inspection_more_title_top,parent,false));
        }else if (viewType==TitleBottomType){
            return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_inspection_more_title_bottom,parent,false));
        }else if (viewType==HeadType){
            return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_inspection_more_head,parent,false));
        }
        return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_inspection_more_body,parent,false));
    }

    /**
     * Dispatches on the view type. TitleBottomType has no branch, so that row shows its layout
     * unchanged.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, final int pos) {
        // Record index for body rows, for example position 3 gives record 0. The listeners below
        // capture it, so they act on the index as of this bind; rebinding after
        // notifyDataSetChanged refreshes it.
        final int finalposition = pos-3;
        /** 标题*/
        if (getItemViewType(pos)==TitleTopType){
            TextView statusTv=holder.getView(R.id.status_tv);
            // Task status "1" appends the task's begintime, or the placeholder "暂无" when it is
            // missing. Statuses not listed, including "2", leave the text empty.
            if(res!=null&&res.getTaskinfo()!=null) {
                switch (res.getTaskinfo().getStatus()) {

                    case "0"://未开始
                        statusTv.setText("未开始");
                        break;
                    case "1":
                        statusTv.setText("巡检中\t|\t" + MyTextUtils.getNotNullString(res.getTaskinfo().getBegintime(), "暂无") + "后超期");
                        break;
                    case "3":
                        statusTv.setText("已提交");
                        break;
                    case "4":
                        statusTv.setText("已完成");
                        break;
                    default:
                        statusTv.setText("");
                }
            }else{
                statusTv.setText("");
            }
        }else if (getItemViewType(pos)==HeadType){
            // Header row: the action button plus title, type, checker names, project name and
            // begin time.
            View btn=holder.getView(R.id.btn);
            TextView btnTv=holder.getView(R.id.tvSubmit_tv);
            ImageView btnIv=holder.getView(R.id.tvSubmit_iv);
            TextView projectNameTv=holder.getView(R.id.projectname_tv); //巡检项目
            TextView titleTv=holder.getView(R.id.title_tv);
            TextView typeTv=holder.getView(R.id.type_tv);
            TextView usernameTv=holder.getView(R.id.username_tv);
            TextView timeTv=holder.getView(R.id.time_tv);
            if (res!=null&&res.getTaskinfo()!=null){
                // The button shows only for role "3" with task status "0" or "1". Status "0"
                // offers task deletion; status "1" offers adding a record.
                if("3".equals(userStatus)){
                    if ("1".equals(res.getTaskinfo().getStatus())||"0".equals(res.getTaskinfo().getStatus())) {
                        if ("0".equals(res.getTaskinfo().getStatus())) {
                            btnTv.setText("删除任务");
                            btnIv.setImageResource(R.mipmap.icon_delete_white);
                            btn.setBackgroundResource(R.drawable.btn_click_light_delete);
                        } else {
                            btnTv.setText("添加检查记录");
                            btnIv.setImageResource(R.mipmap.icon_radius_add);
                            // Within this else branch the status is always "1", so the ternary
                            // picks the blue background.
                            btn.setBackgroundResource("1".equals(res.getTaskinfo().getStatus()) ? R.drawable.btn_click_light_blue : R.drawable.btn_click_light_gray);
                        }
                        // The handler rereads res at click time, so it acts on the task status
                        // held after the latest upDate, not the status at bind time.
                        btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if ("0".equals(res.getTaskinfo().getStatus())) {
                                    // Only the confirm button calls message.deleteTask; the cancel
                                    // handler is empty.
                                    AlertDialog.getAlertDialog(context, "请确认", "确定要删除该巡检任务吗？", true,
                                            "确认", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    message.deleteTask();
                                                }
                                            }, "取消", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {

                                                }
                                            }
                                    ).show();
                                } else if ("1".equals(res.getTaskinfo().getStatus())) {
                                    // Opens the new-record screen with the task's responsible
                                    // person, that person's name, the task id and the project id,
                                    // using request code 1002.
                                    Intent intent = new Intent(context, InspectionNewRecordActivity.class);
                                    intent.putExtra("people", res.getTaskinfo().getPeople());
                                    intent.putExtra("peopleName", MyTextUtils.getNotNullString(res.getTaskinfo().getPeoplename()));
                                    intent.putExtra("taskid", res.getTaskinfo().getId());
                                    intent.putExtra("projectid", res.getTaskinfo().getProjectid());
                                    context.startActivityForResult(intent, 1002);
                                } else {
                                    Toast.makeText(context, "无法编辑", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        btn.setVisibility(View.VISIBLE);
                    } else {
                        btn.setVisibility(View.GONE);
                    }
                }else {
                    btn.setVisibility(View.GONE);
                }
                titleTv.setText(MyTextUtils.getNotNullString(res.getTaskinfo().getTitle(),""));
                // Joins the checkers' real names with commas. A name is prefixed with a comma only
                // when the buffer is non-empty: ["A","B"] gives "A,B", and if the first name is
                // empty the next one is appended with no leading comma.
                StringBuffer nameS = new StringBuffer();
                if (res.getTaskinfo().getCheckusers()!=null) {
                    for (int x = 0; x < res.getTaskinfo().getCheckusers().size(); x++) {
                        if (MyTextUtils.isEmpty(nameS.toString())) {
                            nameS.append(MyTextUtils.getNotNullString(res.getTaskinfo().getCheckusers().get(x).getRealname()));
                        } else {
                            nameS.append("," + MyTextUtils.getNotNullString(res.getTaskinfo().getCheckusers().get(x).getRealname()));
                        }
                    }
                }
                usernameTv.setText(nameS.toString());
                projectNameTv.setText(MyTextUtils.getNotNullString(projectName));
                // Ctype "2" is labelled as a special check; any other value, including null, is
                // labelled as a daily inspection.
                if ("2".equals(res.getTaskinfo().getCtype())) {
                    typeTv.setText("专项检查");
                } else {
                    typeTv.setText("日常巡检");
                }
                timeTv.setText(MyTextUtils.getNotNullString(res.getTaskinfo().getBegintime()));
            }else{
                btn.setVisibility(View.GONE);
                titleTv.setText("");
                typeTv.setText("");
                usernameTv.setText("");
                projectNameTv.setText("");
                timeTv.setText("");
            }
        }else if (getItemViewType(pos)==BodyType){
            // Record row: the texts come from the record at finalposition, and missing values are
            // replaced by empty text, or by "暂无" for the end time.
            TextView titleTv=holder.getView(R.id.title_tv);
            TextView cancelTime_tv = holder.getView(R.id.examiner_tv); //参与人
            TextView responsible_title = holder.getView(R.id.liable_title); //责任人 标题
            TextView responsible_tv = holder.getView(R.id.liable_tv); //责任人
            TextView cstart_tv = holder.getView(R.id.endtime_tv);
            View cstart_f = holder.getView(R.id.endtime_f);
            TextView message_tv = holder.getView(R.id.message_tv); //检查部位或描述
            titleTv.setText(MyTextUtils.getNotNullString(list.get(finalposition).getTitle()));
            cancelTime_tv.setText(MyTextUtils.getNotNullString(list.get(finalposition).getCheckusername()));
            responsible_tv.setText(MyTextUtils.getNotNullString(list.get(finalposition).getPeoplename()));
            cstart_tv.setText(MyTextUtils.getNotNullString(list.get(finalposition).getEndtime(),"暂无"));
            message_tv.setText(MyTextUtils.getNotNullString(list.get(finalposition).getRemark()));

            CardView typeCard = holder.getView(R.id.card_type);
            TextView typeTv = holder.getView(R.id.type_tv);
            CardView levelCard = holder.getView(R.id.card_level);
            TextView levelTtitle = holder.getView(R.id.level_title);
            TextView levelTv   = holder.getView(R.id.level_tv);
            /**
             * 检查记录的状态 0：默认未生成，1：已生成，2：已完成，3：无隐患
             **/
            if ("0".equals(list.get(finalposition).getStatus())){ //未生成
                typeTv.setText("未生成");
                typeCard.setCardBackgroundColor(Color.parseColor("#F05973"));
            }else if ("1".equals(list.get(finalposition).getStatus())){ //已生成
                typeTv.setText("已生成");
                typeCard.setCardBackgroundColor(Color.parseColor("#4F7CCA"));
            }else if ("2".equals(list.get(finalposition).getStatus())){ //已完成
                typeTv.setText("已完成");
                typeCard.setCardBackgroundColor(Color.parseColor("#60B28E"));
            }else if ("3".equals(list.get(finalposition).getStatus())){ //无隐患
                typeTv.setText("无隐患");
                typeCard.setCardBackgroundColor(Color.parseColor("#60B28E"));
            }else {
                typeTv.setText("其他");
            }
            View view_1  = holder.getView(R.id.surcess_iv);
            // The success icon is shown only for record status "2".
            view_1.setVisibility("2".equals(list.get(finalposition).getStatus())?View.VISIBLE:View.GONE);

            // Restores the visibility of the level and responsible views before the branch below,
            // because a recycled holder may have hidden them for a record without a level.
            levelCard.setVisibility(View.VISIBLE);
            levelTv.setVisibility(View.VISIBLE);
            levelTtitle.setVisibility(View.VISIBLE);
            responsible_title.setVisibility(View.VISIBLE);
            responsible_tv.setVisibility(View.VISIBLE);
            // Levels "1" to "3" choose a label and color. Any other value hides the level and
            // responsible views with INVISIBLE, which keeps their layout space, and overrides the
            // end time with "暂无".
            if ("1".equals(list.get(finalposition).getLevels())){
                levelTv.setText("一般");
                levelCard.setCardBackgroundColor(Color.parseColor("#F5AA31"));
            }else if("2".equals(list.get(finalposition).getLevels())){
                levelTv.setText("较重大");
                levelCard.setCardBackgroundColor(Color.parseColor("#EF8853"));
            }else if("3".equals(list.get(finalposition).getLevels())){
                levelTv.setText("重大");
                levelCard.setCardBackgroundColor(Color.parseColor("#F05B76"));
            }else{
                //巡检无风险等级
                levelTv.setVisibility(View.INVISIBLE);
                levelTtitle.setVisibility(View.INVISIBLE);
                levelCard.setVisibility(View.INVISIBLE);
                cstart_tv.setText("暂无");
                responsible_title.setVisibility(View.INVISIBLE);
                responsible_tv.setVisibility(View.INVISIBLE);
            }


            /**
             * 照片itemView
             * */
            RecyclerView photoRv=holder.getView(R.id.photo_rv);
            TextView photoTv=holder.getView(R.id.photo_tv);
            // Photo paths are one comma-separated string shown in a three-column grid, each cell
            // sized to dp_55 both ways. For example, "a.jpg,b.jpg" gives two cells; a new adapter
            // is built on every bind.
            photoRv.setLayoutManager(new GridLayoutManager(context,3));
            if (!MyTextUtils.isEmpty(list.get(finalposition).getRecordimgpaths())) {
                List<String> strings = new ArrayList<>();
                String[] paths = MyTextUtils.getNotNullString(list.get(finalposition).getRecordimgpaths()).split(",");
                for (int i = 0; i < paths.length; i++) {
                    strings.add(paths[i]);
                }
                int w = (int) context.getResources().getDimension(R.dimen.dp_55);
                PhotoAndVideoAdapter photoAndVideoAdapter = new PhotoAndVideoAdapter(context, strings, new ArrayList<String>(), w, w).setLoadImage(R.mipmap.icon_mini_loading);
                photoRv.setAdapter(photoAndVideoAdapter);
                photoRv.setVisibility(View.VISIBLE);
                photoTv.setVisibility(View.VISIBLE);
            } else {
                photoRv.setVisibility(View.GONE);
                photoTv.setVisibility(View.GONE);
            }

            /**
             * 语音itemView
             * */
            RecyclerView voiceRv = holder.getView(R.id.voice_rv);
            TextView voiceTv = holder.getView(R.id.voice_title);
            // Voice paths and their titles are parallel comma-separated strings. The duration for
            // clip i is title i with "voice:" removed, so "voice:12" gives 12.
            if (!MyTextUtils.isEmpty(list.get(finalposition).getRediofilepaths())) {
                List<VoicePojo> ss = new ArrayList<>();
                String[] voicePaths = MyTextUtils.getNotNullString(list.get(finalposition).getRediofilepaths()).split(",");
                String[] voiceStrings = MyTextUtils.getNotNullString(list.get(finalposition).getRediotitlestr()).split(",");
                for (int i = 0; i < voicePaths.length; i++) {
                    long ll=0;
                    // A missing title (index out of range) or a title that is not numeric is
                    // swallowed here, leaving the duration at 0 rather than skipping the clip.
                    try {
                        ll = Long.valueOf(voiceStrings[i].replace("voice:", ""));
                    } catch (Exception e) {
                    }
                    try {
                        ss.add(new VoicePojo(voicePaths[i], ll, true));
                    } catch (Exception e) {
                    }
                }
                voiceRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                InspectionMoreVoiceAdapter adapter = new InspectionMoreVoiceAdapter(context, ss);
                // Records the clicked clip's path, then calls the outer listener with a null
                // AdapterView and the record index as both position and id; the clip's own index
                // is passed on only through voicepath.
                adapter.setMediaItemClickLisener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        if (mediaItemClickLisener!=null){
                            voicepath = adapter.getList().get(i).getPath();
                            mediaItemClickLisener.onItemClick(null,view,finalposition,finalposition);
                        }
                    }
                });
                voiceRv.setAdapter(adapter);
                // The voice list and its title are hidden when no clip could be built.
                voiceRv.setVisibility(ss.size()>0?View.VISIBLE:View.GONE);
                voiceTv.setVisibility(ss.size()>0?View.VISIBLE:View.GONE);
            } else {
                voiceRv.setVisibility(View.GONE);
                voiceTv.setVisibility(View.GONE);
            }
            CheckBox checkBox=holder.getView(R.id.check);
            View checkV=holder.getView(R.id.check_btn);
            View deleteTv = holder.getView(R.id.btn_delete);
            // Selection, deletion and editing are offered only for role "3" while the task status
            // is "1".
            if (userStatus.equals("3")&& "1".equals(res.getTaskinfo().getStatus())) {
                Log.e("hehe", "onBindViewHolder: "+list.get(finalposition).isSelectItem());
                if ("0".equals(list.get(finalposition).getStatus())) {
                    // The old listener is detached before setChecked. Restoring the checkbox from
                    // isSelectItem would otherwise fire a listener left by an earlier bind of this
                    // recycled holder and write the flag into that other record.
                    checkBox.setOnCheckedChangeListener(null);
                    if (list.get(finalposition).isSelectItem()) {
                        checkBox.setChecked(true);
                        holder.getView(R.id.root_view).setBackgroundResource(R.drawable.item_inspection_more_body_select);
                    }else{
                        holder.getView(R.id.root_view).setBackgroundResource(R.drawable.white_bg);
                        checkBox.setChecked(false);
                    }
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            // Storing the choice on the record lets it survive view recycling and
                            // be read back through getList; the background is updated at once to
                            // match.
                            list.get(finalposition).setSelectItem(b);
                            Log.e("hehe", "onCheckedChanged: "+"反复调用"+b);
                            if (b) {
                                holder.getView(R.id.root_view).setBackgroundResource(R.drawable.item_inspection_more_body_select);
                            }else {
                                holder.getView(R.id.root_view).setBackgroundResource(R.drawable.white_bg);
                            }
                        }
                    });
                    checkV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                           // The larger check_btn area forwards taps to the checkbox. performClick
                           // toggles it and so fires the listener above.
                           checkBox.performClick();
                        }
                    });
                    deleteTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Deletion is rechecked at click time and only offered for records
                            // with status "0". The record id and its record index go to
                            // message.deleteTaskItem.
                            if("0".equals(list.get(finalposition).getStatus())) {
                                AlertDialog.getAlertDialog(context, "请确认",
                                        "确定要删除该巡检任务记录吗？",
                                        true, "确认", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                message.deleteTaskItem(list.get(finalposition).getId(), finalposition);
                                            }
                                        },
                                        "取消", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                            }
                                        }
                                ).show();
                            }
                        }
                    });
                    checkBox.setVisibility(View.VISIBLE);
                    checkV.setVisibility(View.VISIBLE);
                    deleteTv.setVisibility(View.VISIBLE);
                } else {
                    // Records with a status other than "0" cannot be selected. Their controls and
                    // handlers are removed and any stored selection is cleared, so they never
                    // remain marked as selected.
                    holder.getView(R.id.root_view).setBackgroundResource(R.drawable.white_bg);
                    checkBox.setOnCheckedChangeListener(null);
                    deleteTv.setOnClickListener(null);
                    checkV.setOnClickListener(null);
                    deleteTv.setVisibility(View.GONE);
                    checkBox.setVisibility(View.GONE);
                    checkV.setVisibility(View.GONE);
                    list.get(finalposition).setSelectItem(false);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only records with status "0" or "3" open the build-record screen. The
                        // whole record is sent as fastjson text under "itemJson", together with
                        // the record's people fields and the task's ids. Clicks on other records
                        // do nothing.
                        if ("0".equals(list.get(finalposition).getStatus())||"3".equals(list.get(finalposition).getStatus())) {
                            Intent intent = new Intent(context, InspectionBuildRecordActivity.class);
                            intent.putExtra("people", MyTextUtils.getNotNullString(list.get(finalposition).getPeople()));
                            intent.putExtra("peopleName", MyTextUtils.getNotNullString(list.get(finalposition).getPeoplename()));
                            intent.putExtra("taskid", res.getTaskinfo().getId());
                            intent.putExtra("projectid", res.getTaskinfo().getProjectid());
                            intent.putExtra("itemJson",JSON.toJSONString(list.get(finalposition)));
                            context.startActivityForResult(intent, 1002);
                        }
                    }
                });
            }else{
                // Without edit rights, every handler, selection flag and control is cleared so a
                // recycled holder cannot keep an editable state.
                holder.itemView.setOnClickListener(null);
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(false);
                list.get(finalposition).setSelectItem(false);
                checkBox.setVisibility(View.GONE);
                checkV.setVisibility(View.GONE);
                holder.getView(R.id.btn_delete).setVisibility(View.GONE);
                holder.getView(R.id.root_view).setBackgroundResource(R.color.white);
            }
            // The line1 divider is shown only on the last row while editing is allowed. Any
            // exception here, such as missing task info, leaves the divider as it was.
            try{
                if (pos==getItemCount()-1&&"3".equals(userStatus)&&"1".equals(res.getTaskinfo().getStatus())){
                    holder.getView(R.id.line1).setVisibility(View.VISIBLE);
                }else{
                    holder.getView(R.id.line1).setVisibility(View.GONE);
                }
            }catch (Exception e){

            }
        }
    }

    /**
     * Three fixed rows plus one per record; for example, 4 records give 7 rows.
     */
    @Override
    public int getItemCount() {
        if (res==null||res.getTaskrecord()==null){
            return 3;
        }
        return res.getTaskrecord().size()+3;
    }

    /**
     * Returns the record list itself, so callers can read the selection flags set by the
     * checkboxes.
     */
    public List<InspectionMorePojo.ResBean.TaskrecordBean> getList() {
        return list;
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

    /**
     * Stores the response and takes its record list only when that list is non-null. The bottom
     * button is updated only when task info exists and a button was registered;
     * notifyDataSetChanged then rebinds every row.
     */
    public void upDate(InspectionMorePojo.ResBean res){
        this.res=res;
        if (res!=null&&res.getTaskrecord()!=null){
            list=res.getTaskrecord();
        }
        if (res!=null&&res.getTaskinfo()!=null&&bottomButttonView!=null){
            if("3".equals(userStatus)&&"1".equals(res.getTaskinfo().getStatus())){
                bottomButttonView.setVisibility(View.VISIBLE);
            }else {
                bottomButttonView.setVisibility(View.GONE);
            }

        }
        notifyDataSetChanged();
    }

    /**
     * The position is a record index, like the finalposition handed to deleteTaskItem, not an
     * adapter position. A full rebind refreshes the indices captured by the row listeners.
     */
    public void deleteItem(int position){
        list.remove(position);
        notifyDataSetChanged();
    }



    /**
     * Takes effect only at the next upDate, which is the only place its visibility is set, so
     * register it before the data arrives.
     */
    public void setBottomButttonView(View bottomButttonView) {
        this.bottomButttonView = bottomButttonView;
    }
}
