/*
 * Builds the screen for adding a new acceptance record: it wires the layout's views, then hands
 * image picking, voice recording, project-type selection and network submission to a
 * ConditionAcceptanceRecordMessage helper. The helper is created in intoDate before intoLisener
 * runs, because the listeners are registered on it and use its click listener. Submission checks
 * the check location, content and at least one chosen image, maps the shown project label to a
 * type code, and sends only after the user confirms a dialog. Activity results and the stop and
 * destroy callbacks are forwarded to the helper.
 */
package com.pelvitra.SmartSite.ConditionAcceptancePack.View.Activity;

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

import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.ConditionAcceptancePack.Presenter.ConditionAcceptanceRecordMessage;
import com.pelvitra.SmartSite.MyViews.iosDialog.AlertDialog;
import com.pelvitra.SmartSite.MyViews.iosDialog.ProjectDialog;
import com.pelvitra.SmartSite.R;
import com.pelvitra.SmartSite.UtilsPack.EmoticonsKeyboardUtils;
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;

import me.zhouzhuo.zzimagebox.ZzImageBox;

public class ConditionAcceptanceNewRecordActivity extends BaseActivity {
    EditText title_et,message_et;
    TextView message_num_tv,tv_project_type;
    ConditionAcceptanceRecordMessage message;
    View add_voice_btn,danger_f;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_condition_acceptance_new_record);
        // Order matters: the view fields and the helper must exist before intoLisener attaches
        // listeners to them.
        intoView();
        intoDate();
        intoLisener();
    }

    private void intoView() {
        add_voice_btn = (View) findViewById(R.id.add_voice_btn);
        danger_f = (View) findViewById(R.id.danger_f);
        tv_project_type = (TextView) findViewById(R.id.tv_project_type);
        title_et =  (EditText) findViewById(R.id.title_et);
        message_et =  (EditText) findViewById(R.id.message_et);
        message_num_tv = (TextView) findViewById(R.id.message_num_tv);
        TextView title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("新增");
    }
    private void intoDate(){
        message = new ConditionAcceptanceRecordMessage(this);
        message.build();
        // The image box and clear button are passed to the helper, which keeps the selection that
        // submission later reads through getImageList.
        message.loadSelectImage((ZzImageBox)findViewById(R.id.message_image_box),(TextView)findViewById(R.id.clear_btn));//图片选择器
        message.loadVoiceAdapter((RecyclerView)findViewById(R.id.voice_rv),findViewById(R.id.voice_empty_f));//语音选择器
    }
    private void intoLisener(){
        //监听输入法输入事件
        message_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against a limit of 200, since "/20"+"0" joins to
                // "/200"; for example, 15 typed characters display "15/200".
                message_num_tv.setText(message_et.getText().toString().length()+"/20"+"0");
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //监听检查项目选择结束事件
        message.setTypeProjectLisener(new ProjectDialog.PorjectChanger() {
            @Override
            public void onProjectSuccess(Dialog dialog, String num, String project, Object bean) {
                // A null project number is shown through getNotNullString, and submission later
                // matches this text against the two project labels.
                tv_project_type.setText(MyTextUtils.getNotNullString(num));
            }
            @Override
            public void onProjectDismess(Dialog dialog) {

            }
        });
        //设置语音录制按钮和项目选择按钮的监听事件
        add_voice_btn.setOnClickListener(message.getOnClicLisener());
        // The same helper listener serves the voice button, the project-type button and this row,
        // so it must tell them apart by view.
        findViewById(R.id.btn_project_type).setOnClickListener(message.getOnClicLisener());
        findViewById(R.id.message_ll_1).setOnClickListener(message.getOnClicLisener());
        View.OnClickListener submitListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断检查部位
                if(MyTextUtils.isEmpty(title_et.getText().toString())){
                    Toast.makeText(getContext(),"请输入检查部位",Toast.LENGTH_SHORT).show();
                    return;
                }
                //判断检查内容
                if (MyTextUtils.isEmpty(message_et.getText().toString())){
                    // The toast reuses the field's hint with the "（必填）" marker removed, so the
                    // message follows whatever hint the layout gives.
                    Toast.makeText(getContext(),""+message_et.getHint().toString().replace("（必填）",""),Toast.LENGTH_SHORT).show();
                    return;
                }
                //项目类型
                String type = "1";
                String pt = tv_project_type.getText().toString();
                switch (pt) {
                    case "普通项目":
                        type = "1";
                        break;
                    case "危大项目":
                        type = "2";
                        break;
                }
                //判断检查图片
                if(message.getImageList()==null||message.getImageList().size()==0){
                    Toast.makeText(getContext(),"未选择图片",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Copied into a final local so that the dialog's anonymous listener can read it.
                final String finalType = type;
                // The confirmation dialog opens only when the clicked view is the submit button.
                if(v.getId()==R.id.submit){
                    AlertDialog.getAlertDialog(getContext(), "提示", getString(R.string.alert_messsage_normal), true, "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Text is read again at confirm time, so edits made while the dialog
                            // is open are what gets sent.
                            message.subTonet(title_et.getText().toString(),message_et.getText().toString(),
                                    finalType,"1");
                        }
                    }, "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                }
            }
        };
        //发送提交事件
        findViewById(R.id.submit).setOnClickListener(submitListener);
        //返回
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //关闭键盘
        title_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Closes the keyboard for any editor action and returns true, which consumes the
                // action.
                EmoticonsKeyboardUtils.closeSoftKeyboard(title_et);
                return true;
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the helper when it exists, after the base class has handled
        // it.
        if (message!=null){
            message.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onStop() {
        // The helper is stopped before the base onStop runs. The null check guards against the
        // helper not having been built.
        if (message!=null){
            message.onStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The helper's onDestroy runs before the activity itself is torn down.
        if(message!=null){
            message.onDestroy();
        }
        super.onDestroy();
    }
}
