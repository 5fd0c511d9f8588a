/*
 * Screen for creating an inspection record: the user enters a checked part (title) and a remark,
 * attaches images and voice clips, and, if the hazard option is checked, picks a due date and a
 * level. InspectionRecordMessage does most of the work. It is created and built in intoDate, owns
 * the image box and voice list, and supplies one shared click listener for the picker and submit
 * buttons. It also receives activity results and stop/destroy callbacks. The activity checks the
 * form and hands it to subTonet.
 */
package com.pelvitra.SmartSite.InspectionPack.View.Activity;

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

import com.jx.wheelpicker.widget.lasted.DatePicker;
import com.jx.wheelpicker.widget.lasted.DatePickerDialog;
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.InspectionPack.Presenter.InspectionRecordMessage;
import com.pelvitra.SmartSite.MyViews.iosDialog.ProjectDialog;
import com.pelvitra.SmartSite.R;
import com.pelvitra.SmartSite.UtilsPack.EmoticonsKeyboardUtils;
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;
import com.pelvitra.SmartSite.UtilsPack.Utils;

import me.zhouzhuo.zzimagebox.ZzImageBox;

public class InspectionNewRecordActivity extends BaseActivity {

    EditText title_et, message_et;
    TextView message_num_tv, tv_person_liable, tv_due_time, tv_select_level, tvSubmit;
    RadioButton rb_yes;
    View message_btn, add_voice_btn, danger_f;

    /**
     * Created in intoDate, so it is null until onCreate has run that far; the lifecycle overrides
     * below check for null before using it.
     */
    InspectionRecordMessage message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspection_daily_new_record);
        // The order matters: intoDate writes into views found by intoView, and intoLisener calls
        // methods on the presenter that intoDate creates.
        intoView();
        intoDate();
        intoLisener();
    }

    private void intoView() {
        title_et = findViewById(R.id.title_et);
        message_btn = findViewById(R.id.message_btn);
        message_et = findViewById(R.id.message_et);
        message_num_tv = findViewById(R.id.message_num_tv);
        tv_person_liable = findViewById(R.id.tv_person_liable);
        tv_due_time = findViewById(R.id.tv_due_time);
        tv_select_level = findViewById(R.id.tv_select_level);
        tvSubmit = findViewById(R.id.tvSubmit);
        rb_yes = findViewById(R.id.rb_yes);
        danger_f = findViewById(R.id.danger_f);
        add_voice_btn = findViewById(R.id.add_voice_btn);

        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText("新建检查记录");
    }

    private void intoDate() {
        tv_person_liable.setText(getIntent().getStringExtra("peopleName"));
        // The due date defaults to today in yyyy-MM-dd, the same form the picker callback writes,
        // so the submit check always gets one format.
        tv_due_time.setText(MyTextUtils.getDateString(System.currentTimeMillis(), "yyyy-MM-dd"));


        message = new InspectionRecordMessage(this);
        message.build();
        ZzImageBox imageView = findViewById(R.id.imagView);
        TextView imgNumTv = findViewById(R.id.imageNumTv);
        message.loadSelectImage(imageView, imgNumTv);
        RecyclerView recyclerView = findViewById(R.id.voice_rv);
        View emptyView = findViewById(R.id.voice_empty_f);
        message.loadVoiceAdapter(recyclerView, emptyView);
    }


    private void intoLisener() {
        message.setOnDateResultListener(new DatePickerDialog.OnPickerDateListener() {
            @Override
            public void onPickerDate(DatePicker view, int year, int mononthOfYear, int dayOfMonth, String date) {
                // Month and day are zero-padded to two digits, e.g. month 3 and day 7 give
                // "-03-07"; the month is used exactly as the picker passes it.
                tv_due_time.setText(year + "-" + (mononthOfYear > 9 ? "" : "0") + mononthOfYear + "-"
                        + (dayOfMonth > 9 ? "" : "0") + dayOfMonth);
            }
        });

        message.setLevelProjectLisener(new ProjectDialog.PorjectChanger() {
            @Override
            public void onProjectSuccess(Dialog dialog, String name, String msg, Object data) {
                // The label shown here is what submit later matches to a numeric level code; a
                // null name becomes a non-null string first.
                tv_select_level.setText(MyTextUtils.getNotNullString(name));
            }

            @Override
            public void onProjectDismess(Dialog dialog) {

            }
        });

        rb_yes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The due-date and level section is shown only while rb_yes is checked; submit
                // reads those fields only in that case.
                danger_f.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        message_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the remark's current length against 200, e.g. 15 characters give "15/200";
                // this listener does not enforce the limit.
                message_num_tv.setText((message_et.getText().toString().length()) + "/200");

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        message.setOnDateResultListener(new DatePickerDialog.OnPickerDateListener() {
            @Override
            public void onPickerDate(DatePicker view, int year, int mononthOfYear, int dayOfMonth, String date) {
                tv_due_time.setText(year + "-" + (mononthOfYear > 9 ? "" : "0") + mononthOfYear + "-"
                        + (dayOfMonth > 9 ? "" : "0") + dayOfMonth);
            }
        });

        // The same presenter listener is attached to six buttons (add voice, image, voice, submit,
        // due time, level).
        add_voice_btn.setOnClickListener(message.getOnClicLisener());
        findViewById(R.id.imagBtn).setOnClickListener(message.getOnClicLisener());
        findViewById(R.id.voiceBtn).setOnClickListener(message.getOnClicLisener());
        findViewById(R.id.submitBtn).setOnClickListener(message.getOnClicLisener());
        findViewById(R.id.btn_due_time).setOnClickListener(message.getOnClicLisener());
        findViewById(R.id.btn_select_level).setOnClickListener(message.getOnClicLisener());

        findViewById(R.id.tvSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                message.onStop();
            }
        });

        title_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the editor action, so only the keyboard is closed and
                // the default action handling does not run.
                EmoticonsKeyboardUtils.closeSoftKeyboard(title_et);
                return true;
            }
        });

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Title is checked before remark; the first empty one shows a toast and nothing is
                // submitted.
                if (MyTextUtils.isEmpty(title_et.getText().toString())) {
                    Toast.makeText(getContext(), "请输入检查部位", Toast.LENGTH_SHORT).show();
                } else if (MyTextUtils.isEmpty(message_et.getText().toString())) {
                    Toast.makeText(getContext(), "请输入备注", Toast.LENGTH_SHORT).show();
                } else {
                    // These defaults, level "0" and an empty finish time, are what gets sent when
                    // the hazard option is not checked.
                    String level = "0", finish_time = "";
                    if (rb_yes.isChecked()) {
                        // Only when Utils.GreaterThanLastday accepts the due-date text does the
                        // hazard record proceed; otherwise a toast asks to change the deadline and
                        // the handler returns without submitting.
                        if (Utils.GreaterThanLastday(tv_due_time.getText().toString())) {
                            // Maps the three level labels to "1", "2" and "3"; any other text,
                            // including no selection, stays "0".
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
                                default:
                                    level = "0";
                            }
                            finish_time = tv_due_time.getText().toString();
                        } else {
                            Toast.makeText(getActivity(), "请修改整改期限", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    // Arguments go in the order level, finish time, an empty string, remark,
                    // title.
                    message.subTonet(level, finish_time, "", message_et.getText().toString(),
                            title_et.getText().toString());
                }
            }
        });


        message_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping message_btn focuses the remark field by opening the soft keyboard on it.
                EmoticonsKeyboardUtils.openSoftKeyboard(message_et);
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (message != null) {
            // Results are forwarded only once the presenter exists.
            message.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onStop() {
        if (message != null) {
            // The presenter is stopped before the base class's onStop runs.
            message.onStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (message != null) {
            // The presenter is torn down before the base class's onDestroy runs.
            message.onDestroy();
        }
        super.onDestroy();
    }
}
