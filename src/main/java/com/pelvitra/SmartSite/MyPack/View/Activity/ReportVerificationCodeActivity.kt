/*
 * Shows a verification-code screen for the phone number passed in the "phone" extra. It has a
 * 60-second resend countdown and a submit button. A background countdown and the click handlers
 * share the volatile time and runActiviy fields: while time is above zero the send button is
 * locked, and setting runActiviy to false ends the loop. Requests go through the
 * ChanagerPhoneMessage presenter, whose success callback either restarts the countdown or opens
 * ChanagerPhoneActivity.
 */
package com.pelvitra.SmartSite.MyPack.View.Activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity
import com.pelvitra.SmartSite.BasePack.BaseInterface.LoadInterface
import com.pelvitra.SmartSite.LoginPack.Model.LogInManager
import com.pelvitra.SmartSite.LoginPack.Presenter.LogInMessage
import com.pelvitra.SmartSite.MyPack.Presenter.ChanagerPhoneMessage
import com.pelvitra.SmartSite.R
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils
import kotlinx.android.synthetic.main.activity_report_verification_code.*

class ReportVerificationCodeActivity : BaseActivity(), LoadInterface {
    lateinit var manager:ChanagerPhoneMessage
    lateinit var phone:String
    // Seconds left before another code may be requested, where 0 means sending is allowed. The
    // countdown thread writes it and the UI thread reads it, which is why it is volatile.
    @Volatile var time:Int=0
    @Volatile var runActiviy=false
    // This is only ever passed as a Runnable to new Thread objects, so each start runs this body
    // again on a fresh thread. Each pass sleeps one second, then decrements, so from 60 the label
    // reads 59, 58 and so on down to 0. The final block resets time to 0 on the UI thread and
    // restores the resend label.
    var timethread= Thread{
        time=60
        while (time>0&&runActiviy){
            Thread.sleep(1000)
            time--
            runOnUiThread {
                send_code.setText("${time}秒")
            }
        }
        runOnUiThread {
            time=0
            send_code.setText("重新发送")
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report_verification_code)
        intoDate()
        intoLisener()
        // The send button stays locked for the first 60 seconds after the screen opens.
        Thread(timethread).start()
    }

    private fun intoDate() {
        title_tv.setText("手机号码")
        manager= ChanagerPhoneMessage(getActivity())
        manager.setLoadInterface(this)
        runActiviy=true
        phone=intent.getStringExtra("phone")
    }

    private fun intoLisener() {
        val listener:View.OnClickListener=object :View.OnClickListener {
            override fun onClick(v: View?) {
                if (v!!.id==back_btn.id){
                    finish()
                }else if (v!!.id==send_code.id){
                    // For example, with time at 42 a tap only shows a toast naming 42 seconds; at
                    // 0 it asks the presenter for a new code.
                    if (time==0)
                        manager.getVerificationCode(phone)
                    else
                        Toast.makeText(getContext(),"请在${time}秒后重试",Toast.LENGTH_SHORT).show()
                }else if (v!!.id==tvSubmit.id){
                    if (MyTextUtils.isEmpty(code_et.text.toString()))
                        Toast.makeText(getContext(),"请输入验证码",Toast.LENGTH_SHORT).show()
                    else
                        manager.changerPhone(phone,code_et.text.toString(),1)
                }
            }
        }
        back_btn.setOnClickListener(listener)
        tvSubmit.setOnClickListener(listener)
        send_code.setOnClickListener(listener)
    }

    override fun onStart() {
        super.onStart()
        try {
            // No loaded user, or any exception while checking, logs out and closes this screen.
            if (LogInManager.getUserPojo()==null){
                LogInMessage().build(getActivity()).logout()
                Toast.makeText(getContext(),"未登录",Toast.LENGTH_SHORT).show()
                finish()
            }
        }catch (e:Exception){
            LogInMessage().build(getActivity()).logout()
            Toast.makeText(getContext(),"未登录!",Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the countdown loop exit at its next condition check instead of running on after the
        // screen is gone.
        runActiviy=false
    }

    override fun onLoadFinish() {
        dismissLoading()
    }

    override fun onLoadError(data: Any?) {
    }

    override fun onLoadSurcess(data: Any?) {
        if ((data as String).equals("获取验证码成功")){
            Thread(timethread).start()
            // This is also set here so that a quick second tap on send is refused before the new
            // thread reaches its own assignment.
            time=60
        }else if (data.equals("验证码验证成功")){
            startActivity(Intent(getActivity(), ChanagerPhoneActivity().javaClass))
            finish()
        }
    }
}
