/*
 * Shows the rectification-notice form pre-filled from a record passed as JSON in the launching
 * Intent, and submits it through a RectificationRecordMessage presenter. onCreate binds views,
 * creates and builds the presenter, wires listeners, then loads the cached record, so the cached
 * values overwrite the defaults set just before. Image, voice, date and level clicks go to the
 * presenter, whose date and level callbacks write the chosen values back into the TextViews. Both
 * save buttons share one validating listener that turns the level label into a code and calls
 * subTonet; activity results, stops and destroys are forwarded to the presenter.
 */
package com.pelvitra.SmartSite.RectificationPack.View.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jx.wheelpicker.widget.lasted.DatePicker;
import com.jx.wheelpicker.widget.lasted.DatePickerDialog;
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.MyViews.iosDialog.AlertDialog;
import com.pelvitra.SmartSite.MyViews.iosDialog.ProjectDialog;
import com.pelvitra.SmartSite.R;
import com.pelvitra.SmartSite.RectificationPack.Presenter.RectificationRecordMessage;
import com.pelvitra.SmartSite.RectificationPack.View.Pojo.RectificationBuildMessagePojo;
import com.pelvitra.SmartSite.UtilsPack.EmoticonsKeyboardUtils;
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;
import com.pelvitra.SmartSite.UtilsPack.Utils;

import me.zhouzhuo.zzimagebox.ZzImageBox;

public class RectificationBuildRecordActivity extends BaseActivity {

    /**
     * Created in intoDate and null until then, which is why the lifecycle overrides check it
     * before forwarding.
     */
    RectificationRecordMessage  message;
    View add_voice_btn;
    TextView tv_due_time;
    View danger_f;
    TextView tv_person_liable;
    TextView tv_select_level;
    EditText title_et;  //部位
    EditText message_et;
    TextView message_num_tv;
    /**
     * Record parsed from the "buildJson" Intent extra in loadCache and handed to the presenter
     * there; null before that.
     */
    RectificationBuildMessagePojo.ResBean pojo=null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rectification_new_record);
        intoView();
        intoDate();
        // Must run after intoDate, because the listener setup dereferences message.
        intoLisener();
        // Runs last so the cached inspection place, description, level, person liable and due date
        // replace the defaults intoDate just set.
        loadCache();
    }

    private void intoView(){
        add_voice_btn=findViewById(R.id.add_voice_btn);
        tv_due_time=(TextView) findViewById(R.id.tv_due_time);
        danger_f=findViewById(R.id.danger_f);
        tv_person_liable=(TextView) findViewById(R.id.tv_person_liable);
        tv_select_level=(TextView) findViewById(R.id.tv_select_level);
        title_et=(EditText) findViewById(R.id.title_et);
        message_et=(EditText) findViewById(R.id.message_et);
        message_num_tv=(TextView) findViewById(R.id.message_num_tv);
        // Only this screen hides rb_f; RectificationNewRecordActivity inflates the same layout and
        // leaves it visible.
        findViewById(R.id.rb_f).setVisibility(View.GONE);
        ((TextView)findViewById(R.id.title_tv)).setText("新建整改通知");
    }


    private void intoDate(){
        // The default deadline is today in yyyy-MM-dd form, replaced later by the cached end time
        // or by a picker result.
        tv_due_time.setText(MyTextUtils.getDateString(System.currentTimeMillis(),"yyyy-MM-dd"));
        message=new RectificationRecordMessage(this);
        message.build();
        message.loadSelectImage((ZzImageBox) findViewById(R.id.image_view), (TextView) findViewById(R.id.iamge_select_tv));
        message.loadVoiceAdapter((RecyclerView)findViewById(R.id.voice_rv),findViewById(R.id.voice_empty_f));
        // Shows the presenter's person name, or 暂无 as the fallback; loadCache overwrites this with
        // the cached duty name.
        tv_person_liable.setText(MyTextUtils.getNotNullString(message.getRes().getPersonname(),"暂无"));

    }

    private void intoLisener(){
        message_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field rather than s and only displays its length, so 15
                // characters give "15/200"; it does not cap input itself.
                message_num_tv.setText(message_et.getText().toString().length()+"/200");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        message.setOnDateResultListener(new DatePickerDialog.OnPickerDateListener() {
            @Override
            public void onPickerDate(DatePicker datePicker, int year, int month, int day, String s) {
                // Month and day are zero-padded, so 3 becomes "03" and 11 stays "11".
                tv_due_time.setText(year+"-"+(month>9?"":"0")+month+"-"+(day>9?"":"0")+day);

            }
        });
        message.setLevelProjectLisener(new ProjectDialog.PorjectChanger() {
            @Override
            public void onProjectSuccess(Dialog dialog, String s, String s1, Object o) {
                // Only the first string from the level dialog is shown, and the save listener
                // later matches that label to produce the level code.
                tv_select_level.setText(MyTextUtils.getNotNullString(s));
            }

            @Override
            public void onProjectDismess(Dialog dialog) {

            }
        });
        ((RadioButton)findViewById(R.id.danger_rb)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
              // Checking danger_rb shows danger_f, and unchecking it hides danger_f again.
              danger_f.setVisibility(isChecked?View.VISIBLE:View.GONE);

            }

        });
        // These views pass their clicks to the listener returned by the presenter.
        add_voice_btn.setOnClickListener(message.getOnClicLisener());
        // A view keeps only its last OnClickListener, so the onBackPressed listener set further
        // down replaces this one.
        findViewById(R.id.back_btn).setOnClickListener(message.getOnClicLisener());
        findViewById(R.id.voiceBtn).setOnClickListener(message.getOnClicLisener());
        findViewById(R.id.image_select_btn).setOnClickListener(message.getOnClicLisener());
        findViewById(R.id.btn_due_time).setOnClickListener(message.getOnClicLisener());
        findViewById(R.id.btn_select_level).setOnClickListener(message.getOnClicLisener());
        View.OnClickListener listener=new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The checks run in order and stop at the first failure: inspection place, then
                // description, then at least one image, then the deadline.
                if(MyTextUtils.isEmpty(title_et.getText().toString())){
                    Toast.makeText(getContext(), "请输入检查部位", Toast.LENGTH_SHORT).show();
                }else if(MyTextUtils.isEmpty(message_et.getText().toString())){
                    // The toast text is the description field's hint.
                    Toast.makeText(getContext(), message_et.getHint()+"", Toast.LENGTH_SHORT).show();
                }else if(message.getImageList()==null|| message.getImageList().size()==0){
                    Toast.makeText(getContext(),"未选择图片", Toast.LENGTH_SHORT).show();
                }else {
                    // If Utils.GreaterThanLastday returns false for the deadline text, nothing is
                    // submitted and a toast asks for the deadline to be changed.
                    if(Utils.GreaterThanLastday(tv_due_time.getText().toString())) {
                        // Any label other than the two named ones, including an empty TextView,
                        // submits as "1"; for example, "较重大" gives "2".
                        String level="1";
                        switch (tv_select_level.getText().toString()){
                            case "重大": level="3"; break;
                            case "较重大":level="2"; break;
                        }
                        final String finalLevel = level;
                        // save_btn2 asks for confirmation first and then submits with the final
                        // argument "1"; save_btn submits at once with "0".
                        if(v.getId() == R.id.save_btn2){
                            AlertDialog.getAlertDialog(getContext(),"提示","确定要提交该条整改吗？",true, "确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The field values are read when 确定 is tapped, not when the
                                    // dialog is built.
                                    message.subTonet(title_et.getText().toString(), message_et.getText().toString(), finalLevel, tv_due_time.getText().toString(),"1");
                                }
                            }, "取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).show();
                        }else if(v.getId() == R.id.save_btn){
                            message.subTonet(title_et.getText().toString(), message_et.getText().toString(), finalLevel, tv_due_time.getText().toString(),"0");
                        }
                    }else {
                        Toast.makeText(getActivity(),"请修改整改期限",Toast.LENGTH_SHORT).show();
                    }
                }

            }
        };
        findViewById(R.id.save_btn2).setOnClickListener(listener);
        findViewById(R.id.save_btn).setOnClickListener(listener);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        title_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes every editor action, so the IME action key only closes
                // the keyboard.
                EmoticonsKeyboardUtils.closeSoftKeyboard   (title_et);
                return true;
            }
        });
    }
    private void loadCache(){
        // fastjson maps the extra's JSON directly onto ResBean's properties.
        pojo=JSON.parseObject(getIntent().getStringExtra("buildJson"), RectificationBuildMessagePojo.ResBean.class);
        title_et.setText(MyTextUtils.getNotNullString(pojo.getInspectplace()));
        message_et.setText(MyTextUtils.getNotNullString(pojo.getDescs()));
        // Codes "2" and "3" map to their labels and any other value shows 一般, which the save
        // listener turns back into "1".
        switch (MyTextUtils.getNotNullString(pojo.getLevel())){
            case "2"://较重大
                tv_select_level.setText("较重大");
                break;
            case "3"://重大
                tv_select_level.setText("重大");
                break;
            default:  //一般
                tv_select_level.setText("一般");
                break;
        }
        // Replaces the person name set in intoDate; unlike there, no 暂无 fallback is passed.
        tv_person_liable.setText(MyTextUtils.getNotNullString(pojo.getDutyname()));
        // Cached end time, with today's date in yyyy-MM-dd form passed as the fallback.
        tv_due_time.setText(MyTextUtils.getNotNullString(pojo.getEndtime(),MyTextUtils.getDateString(System.currentTimeMillis(),"yyyy-MM-dd")));
        // The presenter receives the whole record after the form fields are filled.
        message.loadCache(pojo);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the presenter only once it exists.
        if(message!=null)
            message.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    protected void onStop() {
        if(message!=null){
            // The presenter is stopped before the superclass, and onDestroy likewise releases it
            // before calling super.
            message.onStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if(message!=null)
            message.onDestroy();
        super.onDestroy();
    }
}
