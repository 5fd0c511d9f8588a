/*
 * Builds the form for a new completion-acceptance record: a title, a description with a live
 * character counter, a project type picked from a dialog, and images and voice clips managed by a
 * CompletionAcceptanceRecordMessage helper. onCreate finds the views, then creates the helper and
 * hands it the image and voice widgets, then wires the listeners. Submitting checks the title, the
 * description and that at least one image is chosen, turns the project-type label into a code and
 * asks for confirmation before calling subTonet. Activity results and the stop and destroy
 * callbacks are passed on to the helper.
 */
package com.pelvitra.SmartSite.CompletionAcceptancePack.View.Activity;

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
import com.pelvitra.SmartSite.CompletionAcceptancePack.Presenter.CompletionAcceptanceRecordMessage;
import com.pelvitra.SmartSite.MyViews.iosDialog.AlertDialog;
import com.pelvitra.SmartSite.MyViews.iosDialog.ProjectDialog;
import com.pelvitra.SmartSite.R;
import com.pelvitra.SmartSite.UtilsPack.EmoticonsKeyboardUtils;
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;

import me.zhouzhuo.zzimagebox.ZzImageBox;

public class CompletionAcceptanceNewRecordActivity extends BaseActivity {

    /**
     * Created in intoDate; the lifecycle methods check it for null because it is only assigned
     * there.
     */
    CompletionAcceptanceRecordMessage message;

    EditText title_et, message_et;
    View add_voice_btn, danger_f;
    TextView message_num_tv, tv_project_type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completion_acceptance_new_record);
        // The order matters: intoView must find the views and intoDate must create message before
        // intoLisener dereferences both, or a NullPointerException follows.
        intoView();
        intoDate();
        intoLisener();
    }

    private void intoView() {
        add_voice_btn = findViewById(R.id.add_voice_btn);
        danger_f = findViewById(R.id.danger_f);
        tv_project_type = findViewById(R.id.tv_project_type);
        title_et = findViewById(R.id.title_et);
        message_et = findViewById(R.id.message_et);
        message_num_tv = findViewById(R.id.message_num_tv);
        ((TextView) findViewById(R.id.title_tv)).setText("新增");
    }


    private void intoDate() {
        message = new CompletionAcceptanceRecordMessage(this);
        message.build();
        // The helper gets the image box and its label; the submit check later reads the chosen
        // images back through getImageList.
        message.loadSelectImage((ZzImageBox) findViewById(R.id.add_image_rv), (TextView) findViewById(R.id.add_image_sv));
        message.loadVoiceAdapter((RecyclerView) findViewById(R.id.voice_rv),
                findViewById(R.id.voice_empty_f));

    }

    private void intoLisener() {

        message_et.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the whole field text on each change, so 57 characters shows "57/200".
                message_num_tv.setText(message_et.getText().toString().length() + "/" + 200);
            }

            public void afterTextChanged(Editable s) {
            }
        });
        // The name chosen in the dialog becomes the label text, and the submit listener later
        // turns that text into the type code; a null name goes through getNotNullString first.
        message.setTypeProjectLisener(new ProjectDialog.PorjectChanger() {
            @Override
            public void onProjectSuccess(Dialog dialog, String name, String id, Object object) {
                tv_project_type.setText(MyTextUtils.getNotNullString(name));
            }

            @Override
            public void onProjectDismess(Dialog dialog) {

            }
        });
        // The voice, project-type and image buttons all share the helper's single click listener.
        add_voice_btn.setOnClickListener(message.getOnClicLisener());
        findViewById(R.id.btn_project_type).setOnClickListener(message.getOnClicLisener());
        findViewById(R.id.imagBtn).setOnClickListener(message.getOnClicLisener());

        View.OnClickListener submitListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order and stop at the first failure with a toast: title, then
                // description, then at least one image (a null list also fails).
                if (MyTextUtils.isEmpty(title_et.getText().toString())) {
                    Toast.makeText(getContext(), "请输入检查部位", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (MyTextUtils.isEmpty(message_et.getText().toString())) {
                    // The toast reuses the description field's hint with the "（必填）" marker
                    // removed.
                    Toast.makeText(getContext(), "" + message_et.getHint().toString().replace("（必填）", ""), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (message.getImageList() == null || message.getImageList().size() == 0) {
                    Toast.makeText(getContext(), "未选择图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                String projectType;
                // "危大项目" maps to "2". "普通项目" and any other text, including an empty label when
                // nothing was picked, map to "1".
                switch (tv_project_type.getText().toString()) {
                    case "危大项目":
                        projectType = "2";
                        break;
                    case "普通项目":
                        projectType = "1";
                        break;
                    default:
                        projectType = "1";
                        break;
                }
                // Only submit_btn is given this listener, so this is the only case.
                switch (view.getId()) {
                    case R.id.submit_btn:
                        // Copied into a new local because the anonymous confirm listener can only
                        // capture an effectively final variable.
                        String finalType = projectType;
                        AlertDialog.getAlertDialog(getContext(), "提示", getString(R.string.alert_messsage_normal)
                                , true, "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The fields are read again when the confirm button is pressed,
                                // not when submit was pressed; the last argument is always "1".
                                message.subTonet(title_et.getText().toString(),
                                        message_et.getText().toString(),
                                        finalType,
                                        "1");
                            }
                        }, "取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        }).show();
                        break;
                }
            }
        };

        findViewById(R.id.submit_btn).setOnClickListener(submitListener);
        findViewById(R.id.back_f).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        title_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action on the title closes the keyboard, and returning true consumes
                // it.
                EmoticonsKeyboardUtils.closeSoftKeyboard(title_et);
                return true;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (message != null) {
            // Every result goes to the helper after the base class has seen it.
            message.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onStop() {
        if (message != null) {
            // The helper is stopped before the base onStop runs; onDestroy below uses the same
            // order.
            message.onStop();
        }
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        if (message != null) {
            message.onDestroy();
        }
        super.onDestroy();
    }
}
