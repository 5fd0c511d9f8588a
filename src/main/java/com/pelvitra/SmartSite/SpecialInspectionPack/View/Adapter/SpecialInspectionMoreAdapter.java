/*
 * Binds an inspection task's detail screen into one RecyclerView: three fixed header rows, then
 * one row per task record, with the data taken from the ResBean passed to upDate. The head row
 * shows task info. When userStatus is "3" and the task status is "0" or "1", it also shows an
 * action button that either deletes the task through the SpecialInspectionApplyMessage or opens
 * the record-creation screen. Record rows show status and level chips and photo and voice
 * sub-lists. While the task is editable they also show selection checkboxes and delete buttons,
 * whose state is kept on the record objects in list. The message, listener and bottom view must be
 * set before the user acts, and upDate is called whenever data arrives.
 */
package com.pelvitra.SmartSite.SpecialInspectionPack.View.Adapter;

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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.pelvitra.SmartSite.BasePack.BaseAdapter.PhotoAndVideoAdapter;
import com.pelvitra.SmartSite.BasePack.BasePojo.VoicePojo;
import com.pelvitra.SmartSite.MyViews.BaseViewHolder;
import com.pelvitra.SmartSite.MyViews.iosDialog.AlertDialog;
import com.pelvitra.SmartSite.R;
import com.pelvitra.SmartSite.SpecialInspectionPack.Pojo.SpecialInspectionMorePojo;
import com.pelvitra.SmartSite.SpecialInspectionPack.Presenter.SpecialInspectionApplyMessage;
import com.pelvitra.SmartSite.SpecialInspectionPack.View.Activity.SpecialInspectionBuildRecordActivity;
import com.pelvitra.SmartSite.SpecialInspectionPack.View.Activity.SpecialInspectionNewRecordActivity;
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Row layout by adapter position: 0 is title top, 1 is title bottom, 2 is the task head, and every
 * position from 3 on is a record row showing record position - 3.
 */
public class SpecialInspectionMoreAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Latest data from upDate; it is null until then, and only the three fixed rows are counted.
     */
    SpecialInspectionMorePojo.ResBean res;
    Activity context;
    String projectName;
    String userStatus;//用于识别该任务记录是否可编辑

    /**
     * The Activity is also used to start child screens with startActivityForResult, so it must be
     * the screen that handles request code 1002 results.
     */
    public SpecialInspectionMoreAdapter(Activity context, String projectName, String userStatus) {
        this.context = context;
        this.projectName = projectName;
        this.userStatus = userStatus;
    }

    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder; only their being distinct matters.
     */
    int TitleTopType = 0;
    int TitleBottomType = 2;
    int HeadType = 3;
    int BodyType = 4;

    /**
     * The type depends only on position, not on data, so the head row exists even before any task
     * is loaded.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) return TitleTopType;
        else if (position == 1) return TitleBottomType;
        else if (position == 2) return HeadType;
        else return BodyType;
    }

    /**
     * One layout per view type; any type other than the three fixed ones falls through to the
     * record body layout.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TitleTopType)
            return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_inspection_more_title_top, parent, false));
        else if (viewType == TitleBottomType)
            return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_inspection_more_title_bottom, parent, false));
        else if (viewType == HeadType)
            return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_inspection_special_more_head, parent, false));
        else
            return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_inspection_special_more_body, parent, false));
    }

    /**
     * Binds by view type; the title-bottom row at position 1 has no branch and keeps its inflated
     * content. The branches set text, visibility and listeners on their views, so recycled holders
     * mostly carry nothing over from the row they last showed.
     */
    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        if (getItemViewType(position) == TitleTopType) {
            TextView tv_status = holder.getView(R.id.status_tv);
            //根据任务状态显示状态文字
            if (res == null || res.getTaskinfo() == null)
                tv_status.setText("");
            else {
                // The task status code picks the label: "0" not started, "1" in progress followed
                // by the begin time (or a placeholder when it is missing) and an overdue suffix,
                // "3" submitted, "4" finished. Any other code clears the text.
                switch (res.getTaskinfo().getStatus()) {
                    case "0":
                        tv_status.setText("未开始");
                        break;
                    case "1":
                        tv_status.setText("巡检中" + "\t|\t" + MyTextUtils.getNotNullString(res.getTaskinfo().getBegintime(), "暂无") + "后超期");
                        break;
                    case "3":
                        tv_status.setText("已提交");
                        break;
                    case "4":
                        tv_status.setText("已完成");
                        break;
                    default:
                        tv_status.setText("");
                        break;
                }
            }
        } else if (getItemViewType(position) == HeadType) {
            View view_submit = holder.getView(R.id.submitBtn_f);
            TextView tv_submit = holder.getView(R.id.tvSubmit_tv);
            ImageView iv_submit = holder.getView(R.id.tvSubmit_iv);

            TextView tv_project = holder.getView(R.id.project_tv);
            TextView tv_title = holder.getView(R.id.title_tv);
            TextView tv_type = holder.getView(R.id.type_tv);
            TextView tv_username = holder.getView(R.id.username_tv);
            TextView tv_time = holder.getView(R.id.time_tv);
            //填充数据
            if (res == null || res.getTaskinfo() == null) {
                // With no task loaded, the action button is hidden, all head fields are blanked
                // and binding stops early.
                view_submit.setVisibility(View.GONE);
                tv_title.setText("");
                tv_type.setText("");
                tv_username.setText("");
                tv_project.setText("");
                tv_time.setText("");
                return;
            } else {
                //如果任务是我的并且状态是未开始或者巡检中
                if ("3".equals(userStatus) && ("1".equals(res.getTaskinfo().getStatus()) || "0".equals(res.getTaskinfo().getStatus()))) {
                    //判断按钮值
                    if ("0".equals(res.getTaskinfo().getStatus())) {
                        // Status "0" turns the action button into a delete-task button; status "1"
                        // makes it an add-record button instead.
                        tv_submit.setText("删除任务");
                        iv_submit.setImageResource(R.mipmap.icon_delete_white);
                        view_submit.setBackgroundResource(R.drawable.btn_click_light_delete);
                    } else {
                        tv_submit.setText("添加检查记录");
                        iv_submit.setImageResource(R.mipmap.icon_radius_add);
                        view_submit.setBackgroundResource("1".equals(res.getTaskinfo().getStatus()) ? R.drawable.btn_click_light_blue : R.drawable.btn_click_light_gray);
                    }
                    // The listener checks the status again when tapped rather than reusing the
                    // label chosen at bind time, so it acts on whatever res holds at that moment.
                    view_submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //先判断现在的状态是什么，未开始的是删除，巡检中的是增加记录
                            if ("0".equals(res.getTaskinfo().getStatus())) {
                                AlertDialog.getAlertDialog(context, "请确认", "确定要删除该巡检任务吗？", true, "确认", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // message must have been set through setMessage before the
                                        // user can confirm here; what happens after the deletion
                                        // is up to the message implementation.
                                        message.deleteTask();
                                    }
                                }, "取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                    }
                                }).show();
                            } else if ("1".equals(res.getTaskinfo().getStatus())) {
                                // Opens record creation for this task, passing the responsible
                                // person, their name, the task id and the project id; request code
                                // 1002 routes the result back to the hosting Activity.
                                Intent intent = new Intent(context, SpecialInspectionNewRecordActivity.class);
                                intent.putExtra("people", res.getTaskinfo().getPeople());
                                intent.putExtra("peopleName", MyTextUtils.getNotNullString(res.getTaskinfo().getPeoplename()));
                                intent.putExtra("taskid", res.getTaskinfo().getId());//父记录id
                                intent.putExtra("projectid", res.getTaskinfo().getProjectid());//父记录所属项目
                                context.startActivityForResult(intent, 1002);
                            } else {
                                Toast.makeText(context, "无法编辑", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    view_submit.setVisibility(View.VISIBLE);
                } else view_submit.setVisibility(View.GONE);
                tv_title.setText(MyTextUtils.getNotNullString(res.getTaskinfo().getTitle(), ""));
                // Joins check users' real names with commas, adding the separator only once the
                // buffer already holds text, so users A and B give "A,B" and an empty first name
                // produces no leading comma.
                StringBuffer stringBuffer = new StringBuffer();
                if (res.getTaskinfo().getCheckusers() != null) {
                    for (int i = 0; i < res.getTaskinfo().getCheckusers().size(); i++) {
                        if (MyTextUtils.isEmpty(stringBuffer.toString()))
                            stringBuffer.append(MyTextUtils.getNotNullString(res.getTaskinfo().getCheckusers().get(i).getRealname()));
                        else
                            stringBuffer.append("," + MyTextUtils.getNotNullString(res.getTaskinfo().getCheckusers().get(i).getRealname()));
                    }
                }
                tv_username.setText(stringBuffer.toString());
                tv_project.setText(MyTextUtils.getNotNullString(projectName));
                // Type label: ctype "2" shows special inspection, and every other value, including
                // null, shows daily inspection.
                if ("2".equals(res.getTaskinfo().getCtype()))
                    tv_type.setText("专项检查");
                else tv_type.setText("日常巡检");
                tv_time.setText(MyTextUtils.getNotNullString(res.getTaskinfo().getBegintime()));
            }
        } else if (getItemViewType(position) == BodyType) {
            // Converts the adapter position to a record index by skipping the three fixed rows;
            // for example, position 5 shows record 2.
            final int finalposition = position - 3;
            TextView tv_title = holder.getView(R.id.title_tv);
            TextView tv_username = holder.getView(R.id.examiner_tv);
            TextView tv_fliable = holder.getView(R.id.liable_title);
            TextView tv_liable = holder.getView(R.id.liable_tv);
            TextView tv_endTime = holder.getView(R.id.endtime_tv);
            holder.getView(R.id.endtime_f);
            TextView tv_message = holder.getView(R.id.message_tv);
            View delete = holder.getView(R.id.btn_delete);

            tv_title.setText(MyTextUtils.getNotNullString(res.getTaskrecord().get(finalposition).getTitle()));
            tv_username.setText(MyTextUtils.getNotNullString(res.getTaskrecord().get(finalposition).getCheckusername()));
            tv_liable.setText(MyTextUtils.getNotNullString(res.getTaskrecord().get(finalposition).getPeoplename()));
            tv_endTime.setText(MyTextUtils.getNotNullString(res.getTaskrecord().get(finalposition).getEndtime(), "暂无"));
            tv_message.setText(MyTextUtils.getNotNullString(res.getTaskrecord().get(finalposition).getRemark()));

            //设置状态
            CardView cardView = holder.getView(R.id.card_type);
            TextView tv_type = holder.getView(R.id.type_tv);

            CardView cardView_level = holder.getView(R.id.card_level);
            TextView tv_level = holder.getView(R.id.level_tv);
            TextView tv_levelTitle = holder.getView(R.id.level_title);
            // Record status selects the label and chip colour: "0" not generated, "1" generated,
            // "2" finished, "3" no hazard; other values only get a generic label.
            if ("0".equals(res.getTaskrecord().get(finalposition).getStatus())) {
                tv_type.setText("未生成");
                cardView.setCardBackgroundColor(Color.parseColor("#F05973"));
            } else if ("1".equals(res.getTaskrecord().get(finalposition).getStatus())) {
                tv_type.setText("已生成");
                cardView.setCardBackgroundColor(Color.parseColor("#4F7CCA"));
            } else if ("2".equals(res.getTaskrecord().get(finalposition).getStatus())) {
                tv_type.setText("已完成");
                cardView.setCardBackgroundColor(Color.parseColor("#60B28E"));
            } else if ("3".equals(res.getTaskrecord().get(finalposition).getStatus())) {
                tv_type.setText("无隐患");
                cardView.setCardBackgroundColor(Color.parseColor("#60B28E"));
            } else tv_type.setText("其他");
            View view_surcess = holder.getView(R.id.surcess_iv);
            // The success badge is shown only for status "2".
            view_surcess.setVisibility("2".equals(res.getTaskrecord().get(finalposition).getStatus()) ? View.VISIBLE : View.GONE);
            //隐患等级
            tv_level.setVisibility(View.VISIBLE);
            // Level and responsible-person views are made visible first, so a recycled row hidden
            // by the else branch below is restored.
            cardView_level.setVisibility(View.VISIBLE);
            tv_levelTitle.setVisibility(View.VISIBLE);
            tv_fliable.setVisibility(View.VISIBLE);
            tv_liable.setVisibility(View.VISIBLE);
            // Levels "1", "2" and "3" map to increasingly severe labels and colours. Any other
            // level hides the level chip and the responsible-person fields, and replaces the end
            // time set above with the none placeholder.
            if ("1".equals(res.getTaskrecord().get(finalposition).getLevels())) {
                tv_level.setText("一般");
                cardView_level.setCardBackgroundColor(Color.parseColor("#F5AA31"));
            } else if ("2".equals(res.getTaskrecord().get(finalposition).getLevels())) {
                tv_level.setText("较重大");
                cardView_level.setCardBackgroundColor(Color.parseColor("#EF8853"));
            } else if ("3".equals(res.getTaskrecord().get(finalposition).getLevels())) {
                tv_level.setText("重大");
                cardView_level.setCardBackgroundColor(Color.parseColor("#F05B76"));
            } else {
                tv_level.setVisibility(View.INVISIBLE);
                tv_levelTitle.setVisibility(View.INVISIBLE);
                cardView_level.setVisibility(View.INVISIBLE);
                tv_endTime.setText("暂无");
                tv_fliable.setVisibility(View.INVISIBLE);
                tv_liable.setVisibility(View.INVISIBLE);
            }
            //图片数据
            RecyclerView rv_photo = holder.getView(R.id.photo_rv);
            TextView tv_photo = holder.getView(R.id.photo_tv);
            rv_photo.setLayoutManager(new GridLayoutManager(context, 3));
            // Photo paths arrive as one comma-separated string, and each piece becomes one cell in
            // the three-column grid at the dp_55 size; for example, "a.jpg,b.jpg" gives two
            // thumbnails. An empty string hides both the grid and its title.
            if (!MyTextUtils.isEmpty(res.getTaskrecord().get(finalposition).getRecordimgpaths())) {
                List<String> photoList = new ArrayList<>();
                String[] strByArray = MyTextUtils.getNotNullString(res.getTaskrecord().get(finalposition).getRecordimgpaths()).split(",");
                for (int i = 0; i < strByArray.length; i++) {
                    photoList.add(strByArray[i]);
                }
                int imageSize = (int) context.getResources().getDimension(R.dimen.dp_55);
                rv_photo.setAdapter(new PhotoAndVideoAdapter(context, photoList, new ArrayList<String>(), imageSize, imageSize).setLoadImage(R.mipmap.icon_mini_loading));
                rv_photo.setVisibility(View.VISIBLE);
                tv_photo.setVisibility(View.VISIBLE);
            } else {
                rv_photo.setVisibility(View.GONE);
                tv_photo.setVisibility(View.GONE);
            }
            RecyclerView rv_voice = holder.getView(R.id.voice_rv);
            TextView tv_voice = holder.getView(R.id.voice_title);
            //音频
            if (!MyTextUtils.isEmpty(res.getTaskrecord().get(finalposition).getRediofilepaths())) {
                List<VoicePojo> list = new ArrayList<>();
                // Voice paths and voice titles are parallel comma-separated lists, matched by
                // index.
                String[] voicePaths = MyTextUtils.getNotNullString(res.getTaskrecord().get(finalposition).getRediofilepaths()).split(",");
                String[] voiceTitles = MyTextUtils.getNotNullString(res.getTaskrecord().get(finalposition).getRediotitlestr()).split(",");
                for (int i = 0; i < voicePaths.length; i++) {
                    long duration;
                    try {
                        // Each title is "voice:" followed by a duration number; stripping the
                        // prefix and parsing gives the duration. A bad number, or a title list
                        // shorter than the path list, throws and falls back to 0; for example,
                        // titles "voice:12,voice:x" give durations 12 and 0.
                        duration = Long.valueOf(voiceTitles[i].replace("voice:", ""));//解析时间，一定要添加try,catch。以防文件读取错误引起崩溃
                    } catch (Exception e) {
                        duration = 0;
                    }
                    try {
                        // If building a VoicePojo throws, only that clip is dropped, so the list
                        // may end up shorter than the path list.
                        list.add(new VoicePojo(voicePaths[i], duration, true));
                    } catch (Exception e) {
                    }
                }
                rv_voice.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                final SpecialInspectionMoreVoiceAdapter adapter = new SpecialInspectionMoreVoiceAdapter(context, list);
                adapter.setMediaItemClickLisener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (mediaItemClickLisener != null) {
                            // The tapped clip's path is stored before the outer listener runs, so
                            // that listener can read it through getVoicepath. The listener
                            // receives the record index as both position and id, not the clip
                            // index.
                            voicepath = adapter.getList().get(position).getPath();
                            mediaItemClickLisener.onItemClick(null, view, finalposition, finalposition);
                        }
                    }
                });
                rv_voice.setAdapter(adapter);
                // The voice list and its title are hidden when every clip was dropped.
                rv_voice.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
                tv_voice.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
            } else {
                rv_voice.setVisibility(View.GONE);
                tv_voice.setVisibility(View.GONE);
            }
            //这里全选按钮需要这样判断，如果任务是自己的，并且任务做的是第一次添加，那么需要显示全选按钮
            final CheckBox check = holder.getView(R.id.check);
            View view_check = holder.getView(R.id.check_btn);
            // Selection and deletion are offered only when userStatus is "3" and the task is in
            // progress ("1"); otherwise the else branch strips all the controls.
            if (userStatus.equals("3") && "1".equals(res.getTaskinfo().getStatus())) {
                Log.e("hehe", "onBindViewHolder: " + list.get(finalposition).isSelectItem());
                //这里点击项选择不能去点击check的事件，否则回导致check多次调用
                if (!"0".equals(list.get(finalposition).getStatus())) {
                    // Records whose status is not "0" cannot be selected or deleted, so their
                    // controls and listeners are removed and their selection flag is cleared.
                    holder.getView(R.id.root_view).setBackgroundResource(R.drawable.white_bg);
                    //因为只有未生成才有删除与编辑的功能，所以其他的选中和删除动作全部关闭
                    check.setOnCheckedChangeListener(null);
                    delete.setOnClickListener(null);
                    view_check.setOnClickListener(null);
                    delete.setVisibility(View.GONE);
                    check.setVisibility(View.GONE);
                    view_check.setVisibility(View.GONE);

                    list.get(finalposition).setSelectItem(false);
                } else {
                    // The old listener is detached before setChecked, so restoring this record's
                    // saved state cannot fire a listener left by the record this holder showed
                    // before.
                    check.setOnCheckedChangeListener(null);
                    if (list.get(finalposition).isSelectItem()) {
                        check.setChecked(true);
                        holder.getView(R.id.root_view).setBackgroundResource(R.drawable.item_inspection_more_body_select);
                    } else {
                        holder.getView(R.id.root_view).setBackgroundResource(R.drawable.white_bg);
                        check.setChecked(false);
                    }
                    check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Selection is stored on the record object in list, which is what
                            // survives scrolling and rebinding.
                            list.get(finalposition).setSelectItem(isChecked);
                            Log.e("hehe", "onCheckedChanged: 反复调用" + (isChecked ? "true" : "false"));
                            if (isChecked)
                                holder.getView(R.id.root_view).setBackgroundResource(R.drawable.item_inspection_more_body_select);
                            else
                                holder.getView(R.id.root_view).setBackgroundResource(R.drawable.white_bg);
                        }
                    });
                    view_check.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the larger area toggles the checkbox through performClick,
                            // which fires the change listener above once.
                            check.performClick();
                        }
                    });
                    //删除按钮事件
                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //先判断，只有未生成才能删除
                            if ("0".equals(list.get(finalposition).getStatus())) {
                                AlertDialog.getAlertDialog(context, "请确认", "确定要删除该巡检任务记录吗？", true, "确认", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Passes the record id and the record index; deleteItem
                                        // expects this same record index, not the adapter
                                        // position.
                                        message.deleteTaskItem(list.get(finalposition).getId(), finalposition);
                                    }
                                }, "取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                    }
                                }).show();
                            }
                        }
                    });

                    check.setVisibility(View.VISIBLE);
                    view_check.setVisibility(View.VISIBLE);
                    delete.setVisibility(View.VISIBLE);
                }
                //这里添加事件
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //先判断点击项的状态
                        //允许进入编辑
                        if ("0".equals(list.get(finalposition).getStatus()) || "3".equals(list.get(finalposition).getStatus())) {
                            // Only records with status "0" or "3" open the edit screen. The record
                            // is serialized to JSON with fastjson and sent with the parent task's
                            // id and project, using request code 1002.
                            Intent intent = new Intent(context, SpecialInspectionBuildRecordActivity.class);
                            intent.putExtra("people", MyTextUtils.getNotNullString(list.get(finalposition).getPeople()));
                            intent.putExtra("peopleName", MyTextUtils.getNotNullString(list.get(finalposition).getPeoplename()));
                            intent.putExtra("taskid", res.getTaskinfo().getId());//父记录id
                            intent.putExtra("projectid", res.getTaskinfo().getProjectid());//父记录所属项目
                            intent.putExtra("itemJson", JSON.toJSONString(list.get(finalposition)));
                            context.startActivityForResult(intent, 1002);
                        }


                    }
                });
            } else {
                // Read-only mode: the listener is cleared before setChecked(false), so no stale
                // listener writes into another record, and the selection flag is reset too.
                holder.itemView.setOnClickListener(null);
                check.setOnCheckedChangeListener(null);
                check.setChecked(false);
                list.get(finalposition).setSelectItem(false);
                check.setVisibility(View.GONE);
                view_check.setVisibility(View.GONE);
                delete.setVisibility(View.GONE);
                holder.getView(R.id.root_view).setBackgroundResource(R.color.white);
            }

            try {
                // The bottom submit button inside the last record row appears only in editable
                // mode; for example, with 4 records the count is 7 and position 6 shows it. Any
                // exception here is swallowed, and the button is left as it was.
                if (position == getItemCount() - 1 && "3".equals(userStatus) && "1".equals(res.getTaskinfo().getStatus()))
                    holder.getView(R.id.btn_bottomSubmit).setVisibility(View.VISIBLE);
                else
                    holder.getView(R.id.btn_bottomSubmit).setVisibility(View.GONE);
            } catch (Exception e) {
            }

        }


    }

    @Override
    public int getItemCount() {
        // Three fixed rows plus one per record; with no data or no record list, the count is 3.
        return res == null || res.getTaskrecord() == null ? 3 : res.getTaskrecord().size() + 3;
    }

    /**
     * After upDate this is the same list object as res.getTaskrecord(), so selection flags set
     * here and removals made by deleteItem are seen by getItemCount and binding. Callers read the
     * selected records through getList.
     */
    List<SpecialInspectionMorePojo.ResBean.TaskrecordBean> list;

    public List<SpecialInspectionMorePojo.ResBean.TaskrecordBean> getList() {
        return list;
    }

    /**
     * Receives delete-task and delete-record requests from the confirmation dialogs.
     */
    SpecialInspectionApplyMessage message;

    public void setMessage(SpecialInspectionApplyMessage message) {
        this.message = message;
    }

    /**
     * Path of the voice clip most recently tapped in any record row; null until the first tap.
     */
    String voicepath;

    public String getVoicepath() {
        return voicepath;
    }

    /**
     * Notified on voice clip taps, with the record index passed as position.
     */
    AdapterView.OnItemClickListener mediaItemClickLisener;

    public void setMediaItemClickLisener(AdapterView.OnItemClickListener mediaItemClickLisener) {
        this.mediaItemClickLisener = mediaItemClickLisener;
    }

    /**
     * Replaces the data and rebinds every row. list is replaced only when the new data has a
     * record list; otherwise it keeps the earlier records.
     */
    public void upDate(SpecialInspectionMorePojo.ResBean res) {
        this.res = res;
        if (res != null && res.getTaskrecord() != null)
            list = res.getTaskrecord();

        // The external bottom button follows the same editable rule as the in-row button
        // (userStatus "3" and task status "1"). It is left unchanged when no task info arrives.
        if (res != null && res.getTaskinfo() != null)
            if (bottomButttonView != null)
                bottomButttonView.setVisibility("3".equals(userStatus) && "1".equals(res.getTaskinfo().getStatus()) ? View.VISIBLE : View.GONE);

        notifyDataSetChanged();
    }

    /**
     * Removes by record index, not adapter position: for a row at adapter position 5, pass 2. A
     * full refresh rebinds every row, so each row's captured index is recomputed after the shift.
     */
    public void deleteItem(int position) {
        list.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Optional view outside the list whose visibility is set by upDate; if it is set after upDate,
     * it stays unchanged until the next upDate.
     */
    View bottomButttonView;

    public void setBottomButttonView(View bottomButttonView) {
        this.bottomButttonView = bottomButttonView;
    }
}
