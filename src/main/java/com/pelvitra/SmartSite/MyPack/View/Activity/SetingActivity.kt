/*
 * Settings screen that sends button taps to the about, feedback and reset-password screens, to
 * back navigation, or to a confirmed logout. Logout shows a loading indicator and calls
 * LogInManager.logout. When the server returns a success code, the stored user and token are
 * wiped, the shared HTTP headers are blanked, the push alias is removed and LoginActivity opens.
 * The callback's onFinish hides the indicator on every outcome.
 */
package com.pelvitra.SmartSite.MyPack.View.Activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import cn.jpush.android.api.JPushInterface

import com.alibaba.fastjson.JSON
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.Response
import com.orhanobut.hawk.Hawk
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity
import com.pelvitra.SmartSite.LoginPack.Model.LogInManager
import com.pelvitra.SmartSite.LoginPack.View.Activity.LoginActivity
import com.pelvitra.SmartSite.MyViews.MyStringCallback
import com.pelvitra.SmartSite.Pojo.PublicPojo
import com.pelvitra.SmartSite.R

import com.pelvitra.SmartSite.LoginPack.View.Activity.ResetPasswordActivity
import com.pelvitra.SmartSite.MyViews.iosDialog.AlertDialog
import kotlinx.android.synthetic.main.activity_seting.*

class SetingActivity : BaseActivity() {

    // Created when the activity is built and used only by loginOut.
    var manager: LogInManager=LogInManager()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_seting)
        intoDate()
        intoLisener()
    }
    fun intoDate(){
        title_tv.setText("设置")
    }
    fun intoLisener(){
        // One listener serves all five buttons and branches on the id of the clicked view.
        val clickListener: View.OnClickListener = object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (v!!.id==R.id.about_us_btn){
                    startActivity(Intent(getContext(),AboutUsActivity().javaClass))
                }else if (v!!.id==R.id.refeed_btn){
                    startActivity(Intent(getContext(),ReportFeedBackActivity().javaClass))
                }else if (v!!.id==R.id.loginout_btn){
                    // Logout starts only from the dialog's confirm button; the cancel handler is
                    // an empty lambda.
                    AlertDialog.getAlertDialog(getContext(),"提示","确定要退出登录吗？",true,"确定",object : View.OnClickListener{
                        override fun onClick(p0: View?) {
                            // The loading indicator shown here is hidden by the callback's
                            // onFinish, whether the request succeeds or fails.
                            showLoading()
                            loginOut()
                        }
                    },"取消"){}.show()
                }else if (v!!.id==R.id.back_btn){
                    onBackPressed()
                }else if (v!!.id==R.id.reset_password_btn){
                    // reset password entry
                    startActivity(Intent(getContext(),ResetPasswordActivity().javaClass))
                }
            }
        }
        refeed_btn.setOnClickListener(clickListener)
        about_us_btn.setOnClickListener(clickListener)
        loginout_btn.setOnClickListener(clickListener)
        back_btn.setOnClickListener(clickListener)
        reset_password_btn.setOnClickListener(clickListener)
    }

    /**
     * 退出登录
     */
    private fun loginOut() {
        manager.logout(object : MyStringCallback(this,false) {
            override fun onloadonSuccess(response: Response<String>?) {
                val pojo = JSON.parseObject(response!!.body(), PublicPojo::class.java)
                // A code of "0" or "200" means success. Any other value, including a missing code,
                // shows the server's msg and leaves the session intact: for example, "500" shows
                // msg, while "200" logs out.
                if (pojo.code != "0" && "200" != pojo.code) {
                    Toast.makeText(getContext(), pojo.msg, Toast.LENGTH_SHORT).show()
                } else {
                    // The stored user and token are cleared before the login screen opens, so
                    // later reads of these keys no longer return the old session.
                    Hawk.put("usr", null)
                    Hawk.put("token", "")
                    val headers = HttpHeaders()
                    headers.put("uid", "")
                    headers.put("token", "")
                    // Common headers are attached to every later OkGo request, so putting empty
                    // uid and token values replaces the old credentials rather than leaving them
                    // attached.
                    OkGo.getInstance().addCommonHeaders(headers)
                    JPushInterface.deleteAlias(getContext(), 1)
                    // Result code 1 reaches the activity that opened this screen, if it used
                    // startActivityForResult.
                    setResult(1)
                    val intent = Intent()
                    intent.setClass(getContext(), LoginActivity::class.java)
                    // LoginActivity receives a "type" extra of 1 with this intent.
                    intent.putExtra("type", 1)
                    startActivity(intent)
                    finish()
                }
            }

            override fun onError(response: Response<String>?) {
                super.onError(response)
                // A transport failure keeps the user logged in and only shows the network error
                // text.
                Toast.makeText(getContext(), getContext().getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show()
            }

            override fun onFinish() {
                super.onFinish()
                dismissLoading()
            }
        }, this)
    }
}
