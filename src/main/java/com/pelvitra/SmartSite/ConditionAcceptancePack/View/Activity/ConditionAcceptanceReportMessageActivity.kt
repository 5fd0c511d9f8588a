/*
 * Shows a report-entry screen whose title and bottom input sections depend on the status in the
 * presenter's pojo and on the presenter's userStatus, then submits the typed text and a yes/no
 * choice through that presenter. onCreate sets the layout, configures the views from presenter
 * data, and only then wires the listeners. The presenter reports back through the LoadInterface
 * callbacks: finishing hides the loading indicator and an error becomes a toast. Activity results
 * are passed on to the presenter unchanged.
 */
package com.pelvitra.SmartSite.ConditionAcceptancePack.View.Activity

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
import com.pelvitra.SmartSite.ConditionAcceptancePack.Presenter.ConditionAcceptanceReportMessage
import com.pelvitra.SmartSite.R
import com.pelvitra.SmartSite.UtilsPack.EmoticonsKeyboardUtils
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils

class ConditionAcceptanceReportMessageActivity:BaseActivity(),LoadInterface {

    /**
     * Created with the activity, but its pojo and userStatus are read only after build(this) in
     * intoDate.
     */
    var message :ConditionAcceptanceReportMessage=ConditionAcceptanceReportMessage()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rectification_report_message)
        intoDate()
        intoLisener()
    }

    /**
     * Sets the title and which bottom sections show. Example: pojo status "1" with userStatus "3"
     * shows the message, image and submit sections but hides check_mode. Status "2" with
     * userStatus "1" or "2" also shows check_mode. Any other pairing hides all four sections.
     */
    private fun intoDate(){
        // The order is build, then loading the image box, then reading pojo.
        message.build(this)
        message.loadZzimageBox(findViewById(R.id.zzimgbox),findViewById(R.id.tv_img_num))
        // With no pojo or no res, the title is blanked and the method returns early. The bottom
        // sections then keep whatever visibility the layout gives them.
        if(message.pojo==null||message.pojo.res==null){
            findViewById<TextView>(R.id.title_tv).text=""
            return
        }
        if("1"==message.pojo.res.status){
            findViewById<TextView>(R.id.title_tv).text="整改结果提交"
        }else{
            if("2"==message.pojo.res.status){
                findViewById<TextView>(R.id.title_tv).text="审核结果提交"
            }else{
                findViewById<TextView>(R.id.title_tv).text=""
            }
        }
        if("1"==message.pojo.res.status) { //整改上报
            if("3"==message.userStatus){ //整改人
                findViewById<LinearLayout>(R.id.check_mode).visibility=View.GONE
                findViewById<LinearLayout>(R.id.input_message_mode).visibility=View.VISIBLE
                findViewById<TextView>(R.id.tvSubmit).visibility=View.VISIBLE
                findViewById<LinearLayout>(R.id.input_image_mode).visibility=View.VISIBLE
                findViewById<EditText>(R.id.message_et).hint="请输入整改内容（必填）"
                findViewById<TextView>(R.id.message_title).text="整改结果填写"
            }else{
                clearBottomView()
            }
        }else{
            if("2"==message.pojo.res.status) {//审核上报
                if("2"==message.userStatus||"1"==message.userStatus){ //审核人
                    findViewById<LinearLayout>(R.id.check_mode).visibility=View.VISIBLE
                    findViewById<LinearLayout>(R.id.input_message_mode).visibility=View.VISIBLE
                    findViewById<TextView>(R.id.tvSubmit).visibility=View.VISIBLE
                    findViewById<LinearLayout>(R.id.input_image_mode).visibility=View.VISIBLE
                    findViewById<EditText>(R.id.message_et).hint="请输入审核内容（必填）"
                    findViewById<TextView>(R.id.message_title).text="审核结果填写"
                }else{
                    clearBottomView()
                }
            }else{
                // Both branches hide the bottom sections, so status "3" ends the same as any
                // unrecognised status.
                if("3"==message.pojo.res.status) {
                    clearBottomView()
                }else{
                    clearBottomView()
                }
            }
        }
    }

    /**
     * Hides all four bottom sections, which leaves the screen with no way to submit.
     */
    private fun clearBottomView(){
        findViewById<LinearLayout>(R.id.check_mode).visibility= View.GONE
        findViewById<LinearLayout>(R.id.input_message_mode).visibility=View.GONE
        findViewById<LinearLayout>(R.id.input_image_mode).visibility= View.GONE
        findViewById<TextView>(R.id.tvSubmit).visibility= View.GONE
    }

    private fun intoLisener(){
        findViewById<EditText>(R.id.message_et).addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Shows the current length against 200, for example "57/200". The limit is only
                // displayed here, not enforced.
                findViewById<TextView>(R.id.message_num_tv).text=findViewById<EditText>(R.id.message_et).text.toString().length.toString()+"/200"
            }

        })

        // A tap anywhere in the input section opens the soft keyboard on message_et.
        findViewById<LinearLayout>(R.id.input_message_mode).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                EmoticonsKeyboardUtils.openSoftKeyboard(findViewById(R.id.message_et))
            }
        })

        findViewById<ImageView>(R.id.back_btn).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                onBackPressed()
            }

        })

        // The yes/no container views forward taps to their radio buttons, so the whole area acts
        // as the choice.
        findViewById<View>(R.id.btn_yes).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                findViewById<RadioButton>(R.id.rb_yes).performClick()
            }
        })

        findViewById<View>(R.id.btn_no).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                findViewById<RadioButton>(R.id.rb_no).performClick()
            }
        })

        findViewById<TextView>(R.id.tvSubmit).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Empty text blocks submission. The toast reuses the current hint with the
                // required marker removed, so it matches the mode chosen in intoDate.
                if(MyTextUtils.isEmpty(findViewById<EditText>(R.id.message_et).text.toString())){
                    Toast.makeText(context,findViewById<EditText>(R.id.message_et).hint.toString().replace("（必填）",""),Toast.LENGTH_SHORT).show()
                    return
                }
                // Only rb_yes.isChecked is sent. If neither button is checked this is false, the
                // same as choosing no.
                message.toReportNet(findViewById<EditText>(R.id.message_et).text.toString(),findViewById<RadioButton>(R.id.rb_yes).isChecked,this@ConditionAcceptanceReportMessageActivity)
            }
        })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        message?.onActivityResult(requestCode,resultCode,data)
    }

    override fun onLoadSurcess(any: Any?) {
    }

    /**
     * The loading indicator is dismissed here regardless of whether the load succeeded or failed.
     */
    override fun onLoadFinish() {
        dismissLoading()
    }
    override fun onLoadError(any: Any?) {
        // The error is shown through toString, so a null argument displays the text "null".
        Toast.makeText(this,any.toString(),Toast.LENGTH_SHORT).show()
    }

}
