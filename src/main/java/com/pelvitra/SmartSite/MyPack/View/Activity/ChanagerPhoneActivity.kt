/*
 * Lets the user change the account phone number by requesting an SMS code and then submitting the
 * number with that code through ChanagerPhoneMessage. Results come back through LoadInterface.
 * Success callbacks are told apart by comparing the returned string with fixed messages, and
 * errors are shown in the error_message view. A successful code request starts a background
 * countdown that updates the send button on the UI thread. The shared volatile fields time and
 * runActiviy block resending during the countdown and stop it once the activity is destroyed.
 */
package com.pelvitra.SmartSite.MyPack.View.Activity

import android.os.Bundle
import android.view.View
import android.widget.Toast

import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity
import com.pelvitra.SmartSite.BasePack.BaseInterface.LoadInterface
import com.pelvitra.SmartSite.MyPack.Presenter.ChanagerPhoneMessage
import com.pelvitra.SmartSite.R
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils
import kotlinx.android.synthetic.main.activity_chanager_phone.*

class ChanagerPhoneActivity : BaseActivity(), LoadInterface {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chanager_phone)
        intoDate()
        intoLisener()
    }

    private fun intoDate() {
        title_tv.text="手机号码"
        manager= ChanagerPhoneMessage(getActivity())
        manager.setLoadInterface(this)
        // Must be true before any countdown starts, because the countdown loop exits as soon as
        // this flag is false.
        runActiviy=true
    }

    private fun intoLisener() {
        var onClick=View.OnClickListener { p0 ->
            if (p0.id==back_btn.id){
                finish()
            }else if (p0.id==send_code.id) {
                if (MyTextUtils.isEmpty(phone_et.text.toString())) {
                    Toast.makeText(getContext(), "请输入手机号", Toast.LENGTH_SHORT).show()
                }else if (time==0){
                    manager.getVerificationCode(phone_et.text.toString())
                }else{
                    Toast.makeText(getContext(), "请在" + time + "秒后重试", Toast.LENGTH_SHORT).show()
                }
            }else if (p0.id==tvSubmit.id){
                if (MyTextUtils.isEmpty(code_et.text.toString())){
                    Toast.makeText(getContext(),"请输入验证码",Toast.LENGTH_SHORT).show()
                }else if (MyTextUtils.isEmpty(phone_et.text.toString())){
                    Toast.makeText(getContext(),"请输入手机号",Toast.LENGTH_SHORT).show()
                }else{
                    manager.changerPhone(phone_et.text.toString(),code_et.text.toString(),2)
                }
            }
        }
        back_btn.setOnClickListener(onClick)
        tvSubmit.setOnClickListener(onClick)
        send_code.setOnClickListener(onClick)
    }

    lateinit var manager:ChanagerPhoneMessage
    override fun onLoadSurcess(o: Any?) {
        // The cast assumes every success payload is a String; a payload of any other type throws
        // ClassCastException.
        var s=o as String
        if (s.equals("验证码验证成功")){
            finish()
        }else if (s.equals("获取验证码成功")){
            time=60
            // timethread is wrapped as a Runnable in a new Thread, so each successful request can
            // start a fresh countdown.
            Thread(timethread).start()
        }
    }
    override fun onLoadFinish() {

    }

    override fun onLoadError(o: Any?) {
        try {
            error_message.visibility=View.VISIBLE
            error_message.text=o.toString()
        }catch (e:Exception){}
    }
    override fun onDestroy() {
        super.onDestroy()
        // Clearing the flag ends the countdown loop within about one second.
        runActiviy=false
    }
    @Volatile var runActiviy=false
    @Volatile var time=0
    // Counts the resend cooldown down once per second and shows it on the send button
    var timethread=Thread{
        time=60
        while (time>0&&runActiviy){
            Thread.sleep(1000)
            // Example: starting at 60, the button shows 59秒 after the first second, and the loop
            // ends after 60 ticks when time reaches 0.
            time--
            runOnUiThread {
                send_code.text=time.toString()+"秒"
            }
        }
        // time is reset to 0 even when the loop stopped early because runActiviy became false,
        // which allows sending again.
        runOnUiThread {
            time=0
            send_code.text="重新发送"
        }
    }
}
