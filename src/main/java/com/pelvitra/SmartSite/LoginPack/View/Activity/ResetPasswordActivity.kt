/*
 * Asks for the old password and sends it, together with the phone number taken from the intent, to
 * ForgetPassworkMessage.changerPasswork. The presenter is created in intoDate with this activity
 * as its LoadInterface, so intoDate must run before intoLisener lets a click reach it. The three
 * LoadInterface callbacks have empty bodies.
 */
package com.pelvitra.SmartSite.LoginPack.View.Activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity
import com.pelvitra.SmartSite.BasePack.BaseInterface.LoadInterface
import com.pelvitra.SmartSite.LoginPack.Presenter.ForgetPassworkMessage
import com.pelvitra.SmartSite.R
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils

import kotlinx.android.synthetic.main.activity_reset_password.*

/**
 * 重置密码
 */
class ResetPasswordActivity : BaseActivity(), LoadInterface {

    var phone = ""
    lateinit var message: ForgetPassworkMessage

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reset_password)
        intoDate()
        intoLisener()
    }

    private fun intoDate() {
       title_tv.setText("修改密码")
        // A missing "phone" extra becomes an empty string.
        phone = intent.getStringExtra("phone") ?: ""
        message = ForgetPassworkMessage(getActivity())
        message.setLoadInterface(this)
    }

    fun intoLisener() {
        var onClickListener: View.OnClickListener = object : View.OnClickListener {
            override fun onClick(v: View) {
                if (v.id == next_btn.id) {
                    // An empty field shows a toast and sends nothing.
                    if (MyTextUtils.isEmpty(password_old_et.text.toString())) {
                        Toast.makeText(getContext(), "请输入旧密码",
                                Toast.LENGTH_SHORT).show()
                        return
                    }
                    message.changerPasswork(phone, password_old_et.text.toString())
                } else if (v.id == back_btn.id) {
                    // The on-screen back button behaves like the system back key.
                    onBackPressed()
                }
            }
        }
        next_btn.setOnClickListener(onClickListener)
        back_btn.setOnClickListener(onClickListener)

        //添加监听
        password_old_et.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                next_btn.performClick()
                return false
            }

        })
    }

    override fun onLoadError(o: Any?) {

    }

    override fun onLoadFinish() {

    }

    override fun onLoadSurcess(o: Any?) {
    }

}
