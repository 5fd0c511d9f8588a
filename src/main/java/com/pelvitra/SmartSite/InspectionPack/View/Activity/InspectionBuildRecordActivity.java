/*
 * Shows a form for a new inspection record: the inspected part, a remark, whether a hazard was
 * found and, if so, its level and a rectification due date. InspectionRecordMessage owns the
 * pickers, the image and voice lists, the shared click handler, submission and lifecycle cleanup.
 * This activity fills its text views from those callbacks and validates input. onCreate binds
 * views, then creates the message object, then registers listeners on it, then pre-fills from the
 * "itemJson" extra; each step uses what the earlier ones set. Submitting maps the level label to a
 * code and passes everything to subTonet.
 */
package com.pelvitra.SmartSite.InspectionPack.View.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jx.wheelpicker.widget.lasted.DatePicker;
import com.jx.wheelpicker.widget.lasted.DatePickerDialog;
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.InspectionPack.Pojo.InspectionMorePojo;
import com.pelvitra.SmartSite.InspectionPack.Presenter.InspectionRecordMessage;
import com.pelvitra.SmartSite.MyViews.iosDialog.ProjectDialog;
import com.pelvitra.SmartSite.R;
import com.pelvitra.SmartSite.UtilsPack.EmoticonsKeyboardUtils;
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;
import com.pelvitra.SmartSite.UtilsPack.Utils;

public class InspectionBuildRecordActivity extends BaseActivity {
    /**
     * Container for the level and due-date inputs; visible only while rb_yes is checked.
     */
    View danger_f;
    TextView tv_person_liable;
    TextView tv_select_level;
    TextView tvSubmit;
    RadioButton rb_yes;
    RadioButton rb_no;
    EditText title_et;
    EditText message_et;
    TextView message_num_tv;
    View message_btn;
    View add_voice_btn;
    InspectionRecordMessage message;
    TextView tv_due_time;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspection_daily_build_record);
        intoView();
        intoDate();
        intoLisener(); ;
        loadBuildDate();
    }

    private void intoView() {
        add_voice_btn = findViewById(R.id.add_voice_btn);
        tv_due_time = findViewById(R.id.tv_due_time);
        danger_f = this.findViewById(R.id.danger_f);
        tv_person_liable = this.findViewById(R.id.tv_person_liable);
        tv_select_level = this.findViewById(R.id.tv_select_level);
        tvSubmit = this.findViewById(R.id.tv_submit);
        rb_yes = this.findViewById(R.id.rb_yes);
        rb_no = this.findViewById(R.id.rb_no);
        message_btn = findViewById(R.id.message_btn);
        title_et = findViewById(R.id.title_et);
        message_et = findViewById(R.id.message_et);
        message_num_tv = findViewById(R.id.message_num_tv);
        ((TextView)findViewById(R.id.tv_title)).setText("新建检查记录");
    }
    private void intoDate() {
        // Person liable comes from the "peopleName" extra; the due time defaults to today as
        // yyyy-MM-dd until it is picked or pre-filled.
        tv_person_liable.setText(getIntent().getStringExtra("peopleName"));
        tv_due_time.setText(MyTextUtils.getDateString(System.currentTimeMillis(),"yyyy-MM-dd"));
        message = new InspectionRecordMessage(this);
        message.build() ;
        message.loadSelectImage(findViewById(R.id.images_rv),findViewById(R.id.image_log_tv));
        message.loadVoiceAdapter(findViewById(R.id.voice_rv),findViewById(R.id.voice_empty_f)); ;
    }
    private void intoLisener() {
        message.setOnDateResultListener(new DatePickerDialog.OnPickerDateListener() {
            @Override
            public void onPickerDate(DatePicker view, int year, int month, int dayOfMonth, String dateStr) {
                // Pads month and day below 10 with a zero, so month 3, day 12 prints as "-03-12"
                // after the year; the month is used as the picker reports it.
                tv_due_time.setText(year+"-"+(month>9?"":"0")+month+"-"+(dayOfMonth>9?"":"0")+dayOfMonth);
            }
        });
        message.setLevelProjectLisener(new ProjectDialog.PorjectChanger() {
            @Override
            public void onProjectSuccess(Dialog dialog, String text, String code, Object object) {
                // Stores the level label, which submit later maps to a numeric code.
                tv_select_level.setText(MyTextUtils.getNotNullString(text));
            }

            @Override
            public void onProjectDismess(Dialog dialog) {
            }
        });
        rb_yes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Hides the hazard inputs when no is chosen, and submit then ignores them.
                danger_f.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }

        });
        message_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the whole text, so 37 characters shows "37/200"; this only displays the
                // count and does not limit input.
                message_num_tv.setText(message_et.getText().toString().length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        message.setOnDateResultListener(new DatePickerDialog.OnPickerDateListener() {
            @Override
            public void onPickerDate(DatePicker view, int year, int month, int dayOfMonth, String dateStr) {
                tv_due_time.setText(year+"-"+(month>9?"":"0")+month+"-"+(dayOfMonth>9?"":"0")+dayOfMonth);
            }
        });
        // These views share the message object's click handler.
        add_voice_btn.setOnClickListener(message.getOnClicLisener());
        this.findViewById(R.id.back).setOnClickListener(message.getOnClicLisener());
        this.findViewById(R.id.submit).setOnClickListener(message.getOnClicLisener());
        this.findViewById(R.id.message_positioning).setOnClickListener(message.getOnClicLisener());
        this.findViewById(R.id.btn_due_time).setOnClickListener(message.getOnClicLisener());
        this.findViewById(R.id.btn_select_level).setOnClickListener(message.getOnClicLisener());
        // This listener is replaced by the submit listener set below on tvSubmit, the same view,
        // because a view keeps only one click listener.
        this.findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                message.onStop();
            }
        });
        // Any editor action on the title field just closes the keyboard and is reported as
        // handled.
        title_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                EmoticonsKeyboardUtils.closeSoftKeyboard(title_et);
                return true;
            }
        });
        //提交按钮
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order, title then remark; the first empty one shows its toast and
                // nothing is sent.
                if (MyTextUtils.isEmpty(title_et.getText().toString())) {
                    Toast.makeText(getContext(), "请输入检查部位", Toast.LENGTH_SHORT).show();
                } else if (MyTextUtils.isEmpty(message_et.getText().toString())) {
                    Toast.makeText(getContext(), "请输入备注", Toast.LENGTH_SHORT).show();
                } else {
                    // Values sent when no hazard is chosen: level "0" and an empty due time.
                    String levels = "0",dueTime="" ;
                    if(rb_yes.isChecked()){
                        // A due date that fails Utils.GreaterThanLastday blocks submission with a
                        // toast.
                        if(!Utils.GreaterThanLastday(tv_due_time.getText().toString())){
                            Toast.makeText(getActivity(), "请修改整改期限", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Label to code: 一般 gives 1, 较重大 gives 2, 重大 gives 3; any other text, such
                        // as no level picked, keeps "0".
                        switch (tv_select_level.getText().toString()){
                            case"一般":
                                levels="1" ;
                                break;
                            case"较重大":
                                levels="2" ;
                                break;
                            case"重大":
                                levels="3" ;
                                break;
                        }
                        dueTime=tv_due_time.getText().toString();
                    }
                    // Argument order: level, due time, an empty third value, remark, title.
                    message.subTonet(levels,dueTime,"",message_et.getText().toString(),title_et.getText().toString());
                }
            }
        });
        message_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Focuses the remark field and opens the keyboard.
                EmoticonsKeyboardUtils.openSoftKeyboard(message_et);
            }
        });
    }
    private void loadBuildDate() {
        // Pre-fills from a record passed as JSON in the "itemJson" extra; a null result leaves the
        // defaults set in intoDate.
        InspectionMorePojo.ResBean.TaskrecordBean res= JSON.parseObject(getIntent().getStringExtra("itemJson"), InspectionMorePojo.ResBean.TaskrecordBean.class);
        if(res!=null){
            title_et.setText(MyTextUtils.getNotNullString(res.getTitle()));
            message_et.setText(MyTextUtils.getNotNullString(res.getRemark()));
            // An empty end time keeps today's date.
            if(!TextUtils.isEmpty(res.getEndtime())){
                tv_due_time.setText(res.getEndtime());
            }
            // Yes is checked first so the hazard inputs show; a levels value other than 1, 2 or 3,
            // including null, then switches to no.
            rb_yes.setChecked(true);
            switch (MyTextUtils.getNotNullString(res.getLevels())){
                case"1":
                    tv_select_level.setText("一般");
                    break;
                case"2":
                    tv_select_level.setText("较重大");
                    break;
                case"3":
                    tv_select_level.setText("重大");
                    break;
                default:
                    rb_no.setChecked(true);
                    break;
            }
            // The record is also handed to the message object through loadCache.
            message.loadCache(res);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Guards against callbacks arriving before intoDate has created message; onStop and
        // onDestroy use the same check.
        if(message!=null){
            message.onActivityResult(requestCode,resultCode,data);
        }
    }
    @Override
    protected void onStop() {
        if(message!=null){
            message.onStop();
        }
        super.onStop();
    }
    @Override
    protected void onDestroy() {
        if(message!=null){
            message.onDestroy();
        }
        super.onDestroy();
    }
}
