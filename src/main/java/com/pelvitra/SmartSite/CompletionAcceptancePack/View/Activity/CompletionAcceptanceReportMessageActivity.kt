/*
 * Shows a form where the user enters a rectification or review result for an item and submits it.
 * A `CompletionAcceptanceReportMessage` presenter is built first and owns the data (`pojo`,
 * `userStatus`) and the image box. From those values `intoDate` sets the title and decides which
 * input sections appear. `intoLisener` then wires the controls. On submit, non-empty text and the
 * yes/no choice go to the presenter, which reports back through the `LoadInterface` callbacks.
 */
package com.pelvitra.SmartSite.CompletionAcceptancePack.View.Activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity
import com.pelvitra.SmartSite.BasePack.BaseInterface.LoadInterface
import com.pelvitra.SmartSite.CompletionAcceptancePack.Presenter.CompletionAcceptanceReportMessage
import com.pelvitra.SmartSite.R
import com.pelvitra.SmartSite.UtilsPack.EmoticonsKeyboardUtils
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils
import kotlinx.android.synthetic.main.activity_rectification_report_message.*

import me.zhouzhuo.zzimagebox.ZzImageBox

class CompletionAcceptanceReportMessageActivity : BaseActivity(),LoadInterface {
    /**
     * Presenter created with the activity; it is only usable once `build(this)` has run in
     * `intoDate`.
     */
    var message = CompletionAcceptanceReportMessage()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rectification_report_message)
        intoDate()
        intoLisener()
    }
    private fun intoDate() {
        // Runs before `pojo` and `userStatus` are read below, so this must stay first.
        message.build(this)
        message.loadZzimageBox(findViewById(R.id.zzimgbox) as ZzImageBox,findViewById(R.id.tv_img_num) as TextView)
        // With no `pojo` or no `res`, only the title is blanked; the bottom sections keep their
        // layout-defined visibility.
        if(message.pojo!=null&&message.pojo.res!=null) {
            if("1"==message.pojo.res.status){
                title_tv.text="整改结果提交"
            }else if("2"==message.pojo.res.status){
                title_tv.text="审核结果提交"
            }else{
                title_tv.text=""
            }
            // Only two cases show the input sections: status "1" with userStatus "3" (text and
            // images, no check mode), and status "2" with userStatus "1" or "2" (check mode as
            // well); every other combination hides all four.
            if ("1"==message.pojo.res.status){
                if("3"==message.userStatus) {
                    check_mode.visibility = View.GONE
                    input_message_mode.visibility = View.VISIBLE
                    tvSubmit.visibility = View.VISIBLE
                    input_image_mode.visibility = View.VISIBLE
                    message_et.hint = "请输入整改内容（必填）"
                    message_title.text="整改结果填写"
                }else{
                    clearBottomView()
                }
            } else if ("2"==message.pojo.res.status) {
                if ("2"==message.userStatus||"1"==message.userStatus) {
                    check_mode.visibility = View.VISIBLE
                    input_message_mode.visibility = View.VISIBLE
                    tvSubmit.visibility = View.VISIBLE
                    input_image_mode.visibility = View.VISIBLE
                    message_et.hint = "请输入审核内容（必填）"
                    message_title.text="审核结果填写"
                }else{
                    clearBottomView()
                }
            } else if ("3"==message.pojo.res.status) {
                clearBottomView()
            }else{
                clearBottomView()
            }
        }else{
            title_tv.text=""
        }
    }

    /**
     * Hides all four bottom sections together, including the submit button, so nothing can be
     * submitted.
     */
    private fun clearBottomView() {
        check_mode.visibility=View.GONE
        input_message_mode.visibility=View.GONE
        input_image_mode.visibility=View.GONE
        tvSubmit.visibility=View.GONE
    }

    private fun intoLisener() {
        message_et.addTextChangedListener(object: TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Counts the whole field rather than `s`, e.g. 57 characters gives "57/200"; the
                // counter only displays the length and enforces no limit.
                message_num_tv.text = message_et.text.toString().length.toString()+"/200"
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }
            override fun afterTextChanged(s: Editable) {
            }
        })
        // Tapping anywhere in the text section opens the keyboard on `message_et`.
        input_message_mode.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                EmoticonsKeyboardUtils.openSoftKeyboard(message_et)
            }
        })
        back_btn.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
        // The yes/no buttons forward taps to their radio buttons, so the radio state stays the
        // single source for the verdict.
        btn_yes.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                rb_yes.performClick()
            }
        })
        btn_no.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                rb_no.performClick()
            }
        })
        tvSubmit.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // Empty text blocks submission and shows the current hint as the message.
                if(MyTextUtils.isEmpty(message_et.text.toString())){
                    // the hint, without its "required" marker, doubles as the prompt
                    Toast.makeText(context,message_et.hint.toString().replace("（必填）",""),Toast.LENGTH_SHORT).show()
                }else{
                    // `rb_yes.isChecked` is false both when "no" is chosen and when nothing is
                    // chosen.
                    message.toReportNet(message_et.text.toString(),rb_yes.isChecked,this@CompletionAcceptanceReportMessageActivity)
                }
            }
        })
    }
    /**
     * Every result is passed to the presenter after the base class has handled it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        message?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onLoadError(error: Any?) {
        // A null error is shown as the text "null".
        Toast.makeText(this,error.toString(),Toast.LENGTH_SHORT).show()
    }

    override fun onLoadFinish() {
        // Only hides the loading indicator; results are not processed here.
        dismissLoading()
    }

    override fun onLoadSurcess(result: Any?) {
    }
}
