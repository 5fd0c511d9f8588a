/*
 * Shows an empty rectification-notice form and submits it through a RectificationRecordMessage
 * presenter. onCreate binds views, creates and builds the presenter, and then wires listeners, so
 * the deadline defaults to today and the person liable defaults to the presenter's person name.
 * Image, voice, date and level clicks go to the presenter, whose date and level callbacks write
 * back into the TextViews. Both save buttons share one validating listener that turns the level
 * label into a code before calling subTonet; activity results, stops and destroys are forwarded to
 * the presenter.
 */
package com.pelvitra.SmartSite.RectificationPack.View.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.jx.wheelpicker.widget.lasted.DatePicker;
import com.jx.wheelpicker.widget.lasted.DatePickerDialog;
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.MyViews.iosDialog.AlertDialog;
import com.pelvitra.SmartSite.MyViews.iosDialog.ProjectDialog;
import com.pelvitra.SmartSite.R;
import com.pelvitra.SmartSite.RectificationPack.Presenter.RectificationRecordMessage;
import com.pelvitra.SmartSite.UtilsPack.EmoticonsKeyboardUtils;
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;
import com.pelvitra.SmartSite.UtilsPack.Utils;

import me.zhouzhuo.zzimagebox.ZzImageBox;

public class RectificationNewRecordActivity extends BaseActivity {

    /**
     * Created in intoDate; the lifecycle overrides guard against it still being null.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rectification_new_record);
        intoView();
        intoDate();
        // Must follow intoDate, since the listener setup dereferences message.
        intoLisener();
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
        ((TextView)findViewById(R.id.title_tv)).setText("新建整改通知");
    }
    private void intoDate(){
        // The default deadline is today in yyyy-MM-dd form, which the date picker callback
        // replaces.
        tv_due_time.setText(MyTextUtils.getDateString(System.currentTimeMillis(),"yyyy-MM-dd"));
        message=new RectificationRecordMessage(this);
        message.build();
        message.loadSelectImage((ZzImageBox) findViewById(R.id.image_view), (TextView) findViewById(R.id.iamge_select_tv));
        message.loadVoiceAdapter((RecyclerView)findViewById(R.id.voice_rv),findViewById(R.id.voice_empty_f));
        // Falls back to 暂无 when the presenter's record has no person name.
        tv_person_liable.setText(MyTextUtils.getNotNullString(message.getRes().getPersonname(),"暂无"));

    }

    private void intoLisener(){
        message_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field and shows only its length, so 15 characters display
                // "15/200"; input is not capped here.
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
                // Keeps the first string from the level dialog; the save listener matches this
                // label to a level code.
                tv_select_level.setText(MyTextUtils.getNotNullString(s));
            }

            @Override
            public void onProjectDismess(Dialog dialog) {

            }
        });
        // These views pass their clicks to the listener returned by the presenter.
        add_voice_btn.setOnClickListener(message.getOnClicLisener());
        findViewById(R.id.image_select_btn).setOnClickListener(message.getOnClicLisener());
        findViewById(R.id.btn_due_time).setOnClickListener(message.getOnClicLisener());
        findViewById(R.id.btn_select_level).setOnClickListener(message.getOnClicLisener());
        title_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the editor action, so the action key only closes the
                // keyboard.
                EmoticonsKeyboardUtils.closeSoftKeyboard(title_et);
                return true;
            }
        });
        View.OnClickListener listener=new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Validation stops at the first failing check: inspection place, then description,
                // then at least one image, then the deadline.
                if(MyTextUtils.isEmpty(title_et.getText().toString())){
                    Toast.makeText(getContext(), "请输入检查部位", Toast.LENGTH_SHORT).show();
                }else if(MyTextUtils.isEmpty(message_et.getText().toString())){
                    // Shows the description hint with its "（必填）" marker removed.
                    Toast.makeText(getContext(), message_et.getHint().toString().replace("（必填）","")+"", Toast.LENGTH_SHORT).show();
                }else if(message.getImageList()==null|| message.getImageList().size()==0){
                    Toast.makeText(getContext(),"未选择图片", Toast.LENGTH_SHORT).show();
                }else {
                    // When Utils.GreaterThanLastday returns false for the deadline text, nothing
                    // is submitted and a toast asks for the deadline to be changed.
                    if(Utils.GreaterThanLastday(tv_due_time.getText().toString())) {
                        // Unlike the build screen, a label that matches none of the cases leaves
                        // level empty rather than "1"; for example, "重大" gives "3".
                        String level="";
                        switch (tv_select_level.getText().toString()){
                            case "一般": level="1"; break;
                            case "较重大":level="2"; break;
                            case "重大": level="3"; break;
                        }
                        final String finalLevel = level;
                        // save_btn2 confirms in a dialog and submits with the final argument "1";
                        // save_btn submits directly with "0".
                        if(v.getId() == R.id.save_btn2){
                            AlertDialog.getAlertDialog(getContext(),"提示","确定要提交该条整改吗？",true, "确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The text fields are read when 确定 is tapped, so any edits
                                    // made before that point are included.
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
        // back_btn gets no presenter listener in this screen and only triggers onBackPressed.
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the presenter only after intoDate has created it.
        if(message!=null)
            message.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    protected void onStop() {
        // The presenter is stopped before the superclass, and onDestroy likewise releases it
        // before calling super.
        if(message!=null){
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
