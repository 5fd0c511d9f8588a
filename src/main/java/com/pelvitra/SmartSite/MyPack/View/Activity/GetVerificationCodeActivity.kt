/*
 * Shows the signed-in account with its middle characters masked and, on submit, asks
 * ChanagerPhoneMessage to send a verification code for that account. onCreate builds the presenter
 * and registers this activity as its LoadInterface, so results come back through onLoadSurcess.
 * onStart reads the user from LogInManager each time the screen becomes visible and fills phone.
 * When the presenter reports success, the activity opens ReportVerificationCodeActivity with phone
 * and closes itself.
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
import kotlinx.android.synthetic.main.activity_get_verification_code.*

class GetVerificationCodeActivity : BaseActivity(), LoadInterface {
    lateinit var manager: ChanagerPhoneMessage
    lateinit var phone: String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_get_verification_code)
        intoDate()
        intoLisener()
    }

    private fun intoDate() {
        title_tv.text = "手机号码"
        manager = ChanagerPhoneMessage(activity)
        // Without this registration the presenter's results would not reach onLoadSurcess.
        manager.setLoadInterface(this)
    }

    override fun onStart() {
        super.onStart()
        try {
            val pojo = LogInManager.getUserPojo()
            // A missing user counts as signed out: the session is cleared, a toast is shown and
            // the screen closes, leaving phone uninitialized.
            if (pojo == null) {
                LogInMessage().build(activity).logout()
                Toast.makeText(context, "未登录", Toast.LENGTH_SHORT).show()
                finish()
            } else {
                var getphone = pojo!!.phone
                try {
                    // mask the middle part of the account name
                    var name = pojo.username
                    // The masked span runs from a third of the length to four fifths of it, using
                    // integer division. For the 11-character "13812345678" that is substring(3, 8)
                    // = "12345", shown as "138*****678". For a 4-character name the bounds are 1
                    // and 0, so substring throws, the empty catch swallows it and the phone field
                    // is shown instead.
                    var name2 = name.substring(pojo.username.length / 3, pojo.username.length / 5 * 4)
                    val buffer = StringBuffer()
                    for (i in 0 until name2.length) {
                        buffer.append("*")
                    }
                    getphone = pojo.username.replace(name2, buffer.toString())
                } catch (e: Exception) {
                }
                phone_tv.text = "手机号（" + getphone + ")\t"
                // The masked text is only for display; phone keeps the full username, which is
                // what gets passed on.
                getphone = pojo.username
                phone = getphone
            }
        } catch (e: Exception) {
            LogInMessage().build(activity).logout()
            Toast.makeText(context, "未登录!", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    private fun intoLisener() {
        var clickLisener = object : View.OnClickListener {
            override fun onClick(v: View?) {
                when (v!!.getId()) {
                    back_btn.id -> {
                        finish()
                    }
                    tvSubmit.id -> {
                        // phone is set only in onStart, so the isInitialized check covers a tap
                        // that comes before onStart has succeeded.
                        if (!this@GetVerificationCodeActivity::phone.isInitialized || MyTextUtils.isEmpty(phone)) {
                            Toast.makeText(context, "请稍等", Toast.LENGTH_SHORT).show()
                        } else {
                            var name = LogInManager.getUserPojo()
                            manager.getVerificationCode(name.username)
                        }
                    }
                }
            }
        }
        back_btn.setOnClickListener(clickLisener)
        tvSubmit.setOnClickListener(clickLisener)
    }

    override fun onLoadSurcess(success: Any?) {
        var message = success as String
        // Any other message, and every onLoadError, is ignored, so the user stays on this screen.
        if (message.equals("获取验证码成功")) {
            var intent = Intent(activity, ReportVerificationCodeActivity().javaClass)
            intent.putExtra("phone",phone)
            startActivity(intent)
            finish()
        }
    }

    override fun onLoadError(error: Any?) {

    }

    override fun onLoadFinish() {

    }
}
