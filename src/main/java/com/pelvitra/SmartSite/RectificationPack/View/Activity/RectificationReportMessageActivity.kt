/*
 * Shows a form for submitting a result on one report, with the data and network work handed to a
 * RectificationReportMessage presenter. On create, the activity builds the presenter and attaches
 * the image box. It then sets the title and shows or hides the input sections by comparing the
 * report's status with the user's status, and finally wires the listeners. Submitting sends the
 * text and the yes/no choice through the presenter, with this activity as the LoadInterface
 * callback that reports errors and ends loading. Activity results are passed on to the presenter.
 */
package com.pelvitra.SmartSite.RectificationPack.View.Activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast

import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity
import com.pelvitra.SmartSite.BasePack.BaseInterface.LoadInterface
import com.pelvitra.SmartSite.R
import com.pelvitra.SmartSite.RectificationPack.Presenter.RectificationReportMessage
import com.pelvitra.SmartSite.UtilsPack.EmoticonsKeyboardUtils
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils

import me.zhouzhuo.zzimagebox.ZzImageBox

class RectificationReportMessageActivity : BaseActivity(), LoadInterface {
    /**
     * The presenter; intoDate reads its pojo and userStatus to decide the layout.
     */
    var message = RectificationReportMessage()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rectification_report_message)
        // Runs after setContentView because every step here looks views up by id, and before
        // intoLisener so the layout is already decided.
        intoDate()
        intoLisener()
    }

    private fun intoDate() {
        // build runs first; the checks below read pojo and userStatus only after it.
        message.build(this)
        message.loadZzimageBox(findViewById<ZzImageBox>(R.id.zzimgbox), findViewById<TextView>(R.id.tv_img_num))
        // When pojo or res is null, only the title is cleared, and the bottom sections keep their
        // layout defaults.
        if (message.pojo != null && message.pojo!!.res != null) {
            if ("1" == message.pojo!!.res!!.status) {
                findViewById<TextView>(R.id.title_tv).text = "整改结果提交"
            } else if ("2" == message.pojo!!.res!!.status) {
                findViewById<TextView>(R.id.title_tv).text = "复核结果提交"
            } else {
                findViewById<TextView>(R.id.title_tv).text = ""
            }
            // Example: status "1" with userStatus "3" shows the message input, the image input and
            // submit, and hides check_mode. Any other user gets clearBottomView.
            if ("1" == message.pojo!!.res!!.status) {
                if ("3" == message.userStatus) {
                    findViewById<LinearLayout>(R.id.check_mode).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.input_message_mode).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvSubmit).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.input_image_mode).visibility = View.VISIBLE
                    findViewById<EditText>(R.id.message_et).hint = "请输入整改内容（必填）"
                    findViewById<TextView>(R.id.message_title).text = "整改结果填写"
                } else {
                    clearBottomView()
                }
            } else if ("2" == message.pojo!!.res!!.status) {
                // Status "2" with userStatus "2" also shows check_mode. The image input is hidden
                // only when approvelevel is "2".
                if ("2" == message.userStatus) {
                    findViewById<LinearLayout>(R.id.check_mode).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.input_message_mode).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvSubmit).visibility = View.VISIBLE
                    if ("2" == message.pojo!!.res!!.approvelevel) {
                        findViewById<LinearLayout>(R.id.input_image_mode).visibility = View.GONE
                    } else {
                        findViewById<LinearLayout>(R.id.input_image_mode).visibility = View.VISIBLE
                    }
                    findViewById<EditText>(R.id.message_et).hint = "请输入复核内容（必填）"
                    findViewById<TextView>(R.id.message_title).text = "复核结果填写"
                } else {
                    clearBottomView()
                }
            } else {
                // Both branches hide everything, so any status other than "1" or "2" leaves no
                // input area.
                if ("3" == message.pojo!!.res!!.status) {
                    clearBottomView()
                } else {
                    clearBottomView()
                }
            }
        } else {
            findViewById<TextView>(R.id.title_tv).text = ""
        }
    }

    /**
     * Hides all four parts of the input area, so the submit listener cannot be reached.
     */
    private fun clearBottomView() {
        findViewById<LinearLayout>(R.id.check_mode).visibility = View.GONE
        findViewById<LinearLayout>(R.id.input_message_mode).visibility = View.GONE
        findViewById<LinearLayout>(R.id.input_image_mode).visibility = View.GONE
        findViewById<TextView>(R.id.tvSubmit).visibility = View.GONE
    }

    private fun intoLisener() {
        findViewById<EditText>(R.id.message_et).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Rebuilds the counter from the full text on each change, so 15 characters show
            // "15/200". Nothing here enforces the limit.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                findViewById<TextView>(R.id.message_num_tv).text = "${findViewById<EditText>(R.id.message_et).text.toString().length}/200"
            }
        })
        // A tap anywhere in the message section opens the keyboard on message_et.
        findViewById<LinearLayout>(R.id.input_message_mode).setOnClickListener { EmoticonsKeyboardUtils.openSoftKeyboard(findViewById(R.id.message_et)) }
        findViewById<ImageView>(R.id.back_btn).setOnClickListener { onBackPressed() }
        // Lets the whole row act as the choice by forwarding the tap to its radio button.
        findViewById<View>(R.id.btn_yes).setOnClickListener { findViewById<RadioButton>(R.id.rb_yes).performClick() }
        findViewById<View>(R.id.btn_no).setOnClickListener { findViewById<RadioButton>(R.id.rb_no).performClick() }
        findViewById<TextView>(R.id.tvSubmit).setOnClickListener {
            // For empty text, the toast shows the current hint with its "（必填）" suffix removed, so
            // the message matches the mode intoDate chose.
            if (MyTextUtils.isEmpty(findViewById<EditText>(R.id.message_et).text.toString())) {
                Toast.makeText(context, findViewById<EditText>(R.id.message_et).hint.toString().replace("（必填）", ""), Toast.LENGTH_SHORT).show()
            } else {
                // Passes whether rb_yes is checked as the yes/no choice, and this activity as the
                // callback for the result.
                message.toReportNet(findViewById<EditText>(R.id.message_et).text.toString(), findViewById<RadioButton>(R.id.rb_yes).isChecked, this)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result reaches the presenter after the base class has handled it.
        message?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onLoadSurcess(data: Any?) {

    }

    override fun onLoadError(error: Any?) {
        // Shows the error's toString, so a null error shows "null".
        Toast.makeText(this, error.toString(), Toast.LENGTH_SHORT).show()
    }

    override fun onLoadFinish() {
        // Only dismisses the loading indicator; the success callback above does nothing.
        dismissLoading()
    }

}
