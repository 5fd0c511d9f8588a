/*
 * Screen that builds an inspection record, prefilled from a JSON record passed in the launching
 * Intent, and submits it through a SpecialInspectionRecordMessage presenter. onCreate binds the
 * views, creates the presenter, registers the listeners, and only then applies the passed record.
 * Because of that order, the check-change listener on rb_yes is already active when the prefill
 * toggles it. The presenter owns the date and level pickers, images, voice clips, the shared
 * button clicks and the upload. This activity reads the form, maps the level label to a code, and
 * forwards activity results and lifecycle events to the presenter.
 */
package com.pelvitra.SmartSite.SpecialInspectionPack.View.Activity;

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
import com.pelvitra.SmartSite.MyViews.iosDialog.ProjectDialog;
import com.pelvitra.SmartSite.R;
import com.pelvitra.SmartSite.SpecialInspectionPack.Pojo.SpecialInspectionMorePojo;
import com.pelvitra.SmartSite.SpecialInspectionPack.Presenter.SpecialInspectionRecordMessage;
import com.pelvitra.SmartSite.UtilsPack.EmoticonsKeyboardUtils;
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;
import com.pelvitra.SmartSite.UtilsPack.Utils;

public class SpecialInspectionBuildRecordActivity extends BaseActivity {
    View add_voice_btn;
    TextView tv_due_time, tv_person_liable, tv_select_level;
    View danger_f;
    RadioButton rb_yes, rb_no;
    View message_btn;
    EditText title_et, message_et;
    TextView message_num_tv;
    TextView tvSubmit;
    /**
     * Created in intoDate and used by every listener, the prefill and the lifecycle hooks; the
     * lifecycle overrides check it for null before each call.
     */
    SpecialInspectionRecordMessage message;

    /**
     * The four steps run in this order because listeners need the views and presenter from the
     * first two, and the prefill needs both the presenter and the listeners in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspection_new_record);
        intoView();
        intoDate();
        intoLisener();
        loadBuildDate();
    }

    private void intoView() {
        add_voice_btn = findViewById(R.id.add_voice_btn);
        tv_due_time = findViewById(R.id.tv_due_time);
        danger_f = findViewById(R.id.danger_f);
        tv_person_liable = findViewById(R.id.tv_person_liable);
        tv_select_level = findViewById(R.id.tv_select_level);
        tvSubmit = findViewById(R.id.tvSubmit);
        rb_yes = findViewById(R.id.rb_yes);
        rb_no = findViewById(R.id.rb_no);
        message_btn = findViewById(R.id.message_btn);
        title_et = findViewById(R.id.title_et);
        message_et = findViewById(R.id.message_et);
        message_num_tv = findViewById(R.id.message_num_tv);
        ((TextView) findViewById(R.id.title)).setText("新建检查记录");
    }

    /**
     * Seeds the liable person from the "peopleName" extra and today's date as the default due
     * time. It then builds the presenter and hands it the image and voice views it manages.
     */
    private void intoDate() {
        tv_person_liable.setText(getIntent().getStringExtra("peopleName"));
        tv_due_time.setText(MyTextUtils.getDateString(System.currentTimeMillis(), "yyyy-MM-dd"));
        message = new SpecialInspectionRecordMessage(this);
        // build is called right after construction, ahead of the image and voice setup and every
        // listener setter on the same instance.
        message.build();
        message.loadSelectImage(findViewById(R.id.select_image_f), findViewById(R.id.select_image_delete_btn));
        message.loadVoiceAdapter(findViewById(R.id.voice_rv), findViewById(R.id.voice_empty_f));
    }

    private void intoLisener() {
        message.setOnDateResultListener(new DatePickerDialog.OnPickerDateListener() {
            @Override
            public void onPickerDate(DatePicker datePicker, int i, int i1, int i2, String s) {
                // Zero-pads month and day to two digits, so a month of 3 becomes "03" while 11
                // stays "11", matching the yyyy-MM-dd form seeded in intoDate; the picker's string
                // argument s is not used.
                tv_due_time.setText(new StringBuilder().append(i).append("-").append(i1 > 9 ? "" : "0").append(i1).append("-").append(i2 > 9 ? "" : "0").append(i2).toString());
            }
        });
        message.setLevelProjectLisener(new ProjectDialog.PorjectChanger() {
            @Override
            public void onProjectSuccess(Dialog dialog, String data, String dataId, Object other) {
                // The chosen label is shown as-is; the submit handler later maps this text back to
                // a level code, so any label other than the three known ones submits as "0".
                tv_select_level.setText(MyTextUtils.getNotNullString(data));
            }

            @Override
            public void onProjectDismess(Dialog dialog) {

            }
        });
        rb_yes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The due time and level block is visible only while the hazard "yes" button is
                // checked.
                danger_f.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        message_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows the remark length over 200, e.g. 37 characters displays "37/200"; the text
                // is reread from the field rather than taken from charSequence.
                message_num_tv.setText(message_et.getText().toString().length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        message.setOnDateResultListener(new DatePickerDialog.OnPickerDateListener() {
            @Override
            public void onPickerDate(DatePicker datePicker, int i, int i1, int i2, String s) {
                tv_due_time.setText(new StringBuilder().append(i).append("-").append(i1 > 9 ? "" : "0").append(i1).append("-").append(i2 > 9 ? "" : "0").append(i2).toString());
            }
        });
        // All six buttons share the single listener returned by the presenter; which action runs
        // is decided inside it.
        add_voice_btn.setOnClickListener(message.getOnClicLisener());
        findViewById(R.id.back_btn).setOnClickListener(message.getOnClicLisener());
        findViewById(R.id.flash_btn).setOnClickListener(message.getOnClicLisener());
        findViewById(R.id.photo_btn).setOnClickListener(message.getOnClicLisener());
        findViewById(R.id.btn_due_time).setOnClickListener(message.getOnClicLisener());
        findViewById(R.id.btn_select_level).setOnClickListener(message.getOnClicLisener());
        // Replaced by the submit listener set on tvSubmit below
        findViewById(R.id.tvSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                message.onStop();
            }
        });
        // Final handler on the submit button: it validates title and remark, derives due time and
        // level from the hazard choice, then hands everything to the presenter.
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty inspection location stops submission with a toast before anything else
                // is read.
                if (MyTextUtils.isEmpty(title_et.getText().toString())) {
                    Toast.makeText(getContext(), "请输入检查部位", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (MyTextUtils.isEmpty(message_et.getText().toString())) {
                    Toast.makeText(getContext(), "请输入备注", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Without a hazard the record goes out with an empty end time and level "0"; only
                // the yes branch fills them in.
                boolean isDanger = rb_yes.isChecked();
                String endTime = "";
                String level = "0";
                if (isDanger) {
                    endTime = tv_due_time.getText().toString();
                    // The due time must pass Utils.GreaterThanLastday; when it returns false the
                    // user is asked to change the deadline and nothing is submitted.
                    if (!Utils.GreaterThanLastday(tv_due_time.getText().toString())) {
                        Toast.makeText(getActivity(), "请修改整改期限", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Unknown level text keeps level "0"
                    switch (tv_select_level.getText().toString()) {
                        case "一般":
                            level = "1";
                            break;
                        case "较重大":
                            level = "2";
                            break;
                        case "重大":
                            level = "3";
                            break;
                    }
                }
                // Argument order is level, end time, an empty third value, remark, then title.
                message.subTonet(level, endTime, "", message_et.getText().toString(), title_et.getText().toString());
            }
        });
        message_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmoticonsKeyboardUtils.openSoftKeyboard(message_et);
            }
        });



        // Returning true marks every editor action on the title field as handled, so the keyboard
        // closes and no default action runs.
        title_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                EmoticonsKeyboardUtils.closeSoftKeyboard(title_et);
                return true;
            }
        });
    }
    /**
     * Prefills the form from the "itemJson" extra, parsed with fastjson into a TaskrecordBean;
     * when parsing yields null, the defaults set in intoDate stay.
     */
    private void loadBuildDate(){
        String json=  getIntent().getStringExtra("itemJson");
        SpecialInspectionMorePojo.ResBean.TaskrecordBean bean= JSON.parseObject(json,SpecialInspectionMorePojo.ResBean.TaskrecordBean.class);
        if(bean!=null){
            title_et.setText(MyTextUtils.getNotNullString(bean.getTitle()));
            message_et.setText(MyTextUtils.getNotNullString(bean.getRemark()));
            // An empty end time keeps today's default instead of blanking the field.
            if (!TextUtils.isEmpty(bean.getEndtime())) {
                tv_due_time.setText(bean.getEndtime());
            }
            // Checking yes fires the listener registered in intoLisener and shows the hazard
            // block; levels 1 to 3 leave it shown and fill in the matching label.
            rb_yes.setChecked(true);
            String level=MyTextUtils.getNotNullString(bean.getLevels());
            switch (level) {
                // default shares the branch of case "0", so a missing, empty or unrecognised level
                // is handled as no hazard and rb_no is checked.
                default:
                case "0":
                    rb_no.setChecked(true);
                    break;
                case "1":
                    tv_select_level.setText("一般");
                    break;
                case "2":
                    tv_select_level.setText("较重大");
                    break;
                case "3":
                    tv_select_level.setText("重大");
                    break;
            }
            // Passes the same parsed bean to the presenter so it can restore the state it owns.
            message.loadCache(bean);
        }
    }

    /**
     * Results go to the presenter after the base class sees them; the guard skips forwarding when
     * no presenter was created.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (message != null) {
            message.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The presenter is stopped before the superclass's onStop runs.
     */
    @Override
    protected void onStop() {
        if (message != null) {
            message.onStop();
        }
        super.onStop();
    }

    /**
     * Presenter teardown likewise runs before the superclass's onDestroy.
     */
    @Override
    protected void onDestroy() {
        if (message != null) {
            message.onDestroy();
        }
        super.onDestroy();
    }
}
