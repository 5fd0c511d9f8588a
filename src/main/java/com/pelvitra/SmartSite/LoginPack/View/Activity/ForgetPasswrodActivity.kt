/*
 * Drives a password-recovery screen where the user enters an account, requests a verification
 * code, and then submits that code. Both buttons share one click listener that calls
 * ForgetPassworkMessage, and results come back through the LoadInterface callbacks. A successful
 * code request starts a 60-second countdown thread, and the send button refuses repeat requests
 * while threadrun is set. The next button is styled active only while the code field has text.
 */
package com.pelvitra.SmartSite.LoginPack.View.Activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity
import com.pelvitra.SmartSite.BasePack.BaseInterface.LoadInterface
import com.pelvitra.SmartSite.LoginPack.Presenter.ForgetPassworkMessage
import com.pelvitra.SmartSite.R
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils

class ForgetPasswrodActivity : BaseActivity(), LoadInterface {

    lateinit var message: ForgetPassworkMessage
    /**
     * Seconds left before another code may be requested. The countdown thread writes it, and the
     * send-click toast reads it.
     */
    @Volatile var time = 0
    /**
     * Cleared in onDestroy so the countdown loop exits at its next condition check, up to a second
     * later.
     */
    @Volatile var runActiviy = false
    /**
     * Mirrors whether the code field is non-empty and gates the next-button action.
     */
    var cannext = false
    var threadrun = false
    // Counts the resend delay down once per second and updates the send button text
    var timethread = Thread( Runnable{
        try {
            threadrun = true
            // With time = 60, each pass decrements before sleeping, so the label shows 59 after
            // the first second and the loop ends once 0 has been shown.
            while (runActiviy&&time>0){
                time--
                Thread.sleep(1000)
                runOnUiThread {
                    findViewById<TextView>(R.id.send_code).setText(("$time"+"秒"))
                }
            }
            // This also runs when the loop ends early because runActiviy was cleared.
            runOnUiThread { findViewById<TextView>(R.id.send_code).setText("发送验证码") }
            threadrun = false
        }catch (e:Exception){}
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forget_passwrod)
        intoDate()
        intoLisener()
    }
    private fun intoDate() {
        runActiviy = true
        threadrun = false
        // The presenter must exist before intoLisener runs, since both click paths call it.
        message = ForgetPassworkMessage(this)
        message.setLoadInterface(this)
    }


    fun intoLisener() {
        val listener = object : View.OnClickListener {
            override fun onClick(v: View) {
                when (v.id) {
                    findViewById<TextView>(R.id.next_btn).id -> {
                        // setOnClickListener makes next_btn clickable again, so before any typing
                        // the button still receives clicks, and this flag is what blocks them.
                        if (cannext) {
                            if (MyTextUtils.isEmpty(findViewById<EditText>(R.id.input_code_et).text.toString())) {
                                Toast.makeText(context,"请输入验证码",Toast.LENGTH_SHORT).show()
                                return
                            }
                            if (MyTextUtils.isEmpty(findViewById<EditText>(R.id.input_phone_et).text.toString())) {
                                Toast.makeText(context,"请输入账号",Toast.LENGTH_SHORT).show()
                                return
                            }
                            message.reportVerificationCode(findViewById<EditText>(R.id.input_phone_et).text.toString(),
                                    findViewById<EditText>(R.id.input_code_et).text.toString())
                        }
                    }
                    findViewById<TextView>(R.id.send_code).id -> {
                        if (MyTextUtils.isEmpty(findViewById<EditText>(R.id.input_phone_et).text.toString())) {
                            Toast.makeText(context,"请输入账号",Toast.LENGTH_SHORT).show()
                            return
                        }
                        // While the countdown runs, another send tap only reports the remaining
                        // seconds.
                        if (threadrun){
                            Toast.makeText(context,"请在"+time+"秒后重试",Toast.LENGTH_SHORT).show()
                        }else{
                            message.getVerificationCode(findViewById<EditText>(R.id.input_phone_et).text.toString())
                        }
                    }
                }
            }
        }
        findViewById<TextView>(R.id.next_btn).setOnClickListener(listener)
        findViewById<TextView>(R.id.send_code).setOnClickListener(listener)
        findViewById<EditText>(R.id.input_code_et).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Typing "1" sets cannext to true and shows the light style, and clearing the
                // field back to "" turns both off.
                cannext = !MyTextUtils.isEmpty(s.toString())
                if (cannext){
                    findViewById<TextView>(R.id.next_btn).setClickable(true)
                    findViewById<TextView>(R.id.next_btn).setBackgroundResource(R.drawable.btn_click_light_blue)
                }else{
                    findViewById<TextView>(R.id.next_btn).setClickable(false)
                    findViewById<TextView>(R.id.next_btn).setBackgroundResource(R.drawable.btn_noclickdrak_blue)
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        findViewById<EditText>(R.id.input_code_et).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Any editor action, such as done, goes through the same checks as tapping next.
                // Returning false leaves the default handling in place.
                findViewById<TextView>(R.id.next_btn).performClick()
                return false
            }
        })
    }
    override fun onDestroy() {
        super.onDestroy()
        runActiviy = false
    }
    /**
     * Shows the presenter's error text under the code field and ignores any exception raised while
     * doing so.
     */
    override fun onLoadError(`object`: Any?) {
        try {
            findViewById<TextView>(R.id.code_error).visibility = View.VISIBLE
            findViewById<TextView>(R.id.code_error).text = MyTextUtils.getNotNullString(`object`.toString())
        }catch (e:Exception){
        }
    }

    override fun onLoadSurcess(`object`: Any?) {
        // Only this exact result text starts the countdown, and any other success result leaves
        // the screen unchanged.
        if (`object`.toString() == "获取成功"){
            time = 60
            // Sets the label to 60 at once, because the thread's first update comes only after one
            // second.
            findViewById<TextView>(R.id.send_code).setText(""+time+"秒")
            Thread(timethread).start()
        }

    }

    override fun onLoadFinish() {

    }

}
