/*
 * Shows the login form, checks that the account and password are not empty, and passes them to
 * LogInMessage.login; on success it opens HomeMainActivity only when launched with type 1, and
 * finishes in every success case. On a first launch, when the Hawk flag "isfirst" is not yet
 * stored, it shows an agreement dialog that cannot be cancelled. Accepting the dialog starts JPush
 * and stores the flag. Declining it finishes the activity. onCreate must set the content view
 * before intoDate and intoLisener, because both use views from activity_login.
 */
package com.pelvitra.SmartSite.LoginPack.View.Activity

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import android.widget.Toast

import cn.jpush.android.api.JPushInterface

import com.orhanobut.hawk.Hawk
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.H5
import com.pelvitra.SmartSite.BasePack.BaseInterface.LoadInterface
import com.pelvitra.SmartSite.HomePack.View.Activity.HomeMainActivity
import com.pelvitra.SmartSite.LoginPack.Presenter.LogInMessage
import com.pelvitra.SmartSite.MyViews.MyStringCallback
import com.pelvitra.SmartSite.R
import com.pelvitra.SmartSite.UtilsPack.EmoticonsKeyboardUtils
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils
import com.pelvitra.SmartSite.UtilsPack.Utils

import kotlinx.android.synthetic.main.activity_login.*

import java.util.ArrayList

/**
 * 登陆界面
 */
class LoginActivity : BaseActivity() {

    /**
     * Built with the activity in intoDate before any click can reach login.
     */
    var loginMessage: LogInMessage = LogInMessage()
    /**
     * Read from the "type" intent extra, default 0; only the value 1 sends a successful login on
     * to HomeMainActivity.
     */
    var type: Int = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        intoDate()
        intoLisener()
        // Defaults to false, so a fresh install with nothing stored shows the agreement dialog.
        var isFirstHawk = Hawk.get("isfirst", false)
        if (isFirstHawk) {
            ArrayList<Any>()
        } else {
            // 首次启动时需先同意服务协议
            loadAd()
        }
    }

    fun intoDate() {
        MyStringCallback.setReloadLoginActivity(true)
        type = intent.getIntExtra("type", 0)
        // The presenter needs the activity instance before the login button can be used.
        loginMessage.build(getActivity())
    }

    fun intoLisener() {
        // One listener serves both fields: the IME action on the phone field moves to the password
        // field and opens the keyboard, and on the password field it triggers the login button;
        // returning true consumes the action.
        var onEditorActionListener: TextView.OnEditorActionListener = object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                if (v.id == R.id.input_phone_et) {
                    input_password_et.performClick()
                    EmoticonsKeyboardUtils.openSoftKeyboard(input_password_et)
                } else if (v.id == R.id.input_password_et) {
                    next_btn.performClick()
                }
                return true
            }
        }
        input_phone_et.setOnEditorActionListener(onEditorActionListener)
        input_password_et.setOnEditorActionListener(onEditorActionListener)
        var checkListener = object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: CompoundButton, z: Boolean) {
                if (z) {
                    // Checked shows the password as plain text, unchecked masks it again.
                    input_password_et.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                } else {
                    input_password_et.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                }
                // Puts the cursor back at the end of the text after the input type changes.
                input_password_et.setSelection(input_password_et.text.length)
            }
        }
        password_check.setOnCheckedChangeListener(checkListener)

        var onClickListener: View.OnClickListener = object : View.OnClickListener {
            override fun onClick(v: View) {
                if (v.id == next_btn.id) {
                    // The account is checked first, then the password; the first empty one shows a
                    // toast and returns before any loading indicator or request.
                    if (MyTextUtils.isEmpty(input_phone_et.text.toString())) {
                        Toast.makeText(getContext(), "请输入账号",
                                Toast.LENGTH_SHORT).show()
                        return
                    }
                    if (MyTextUtils.isEmpty(input_password_et.text.toString())) {
                        Toast.makeText(getContext(), "请输入密码",
                                Toast.LENGTH_SHORT).show()
                        return
                    }
                    // Paired with dismissLoading in onLoadFinish.
                    showLoading()
                    loginMessage.login(object : LoadInterface {
                        override fun onLoadFinish() {
                            dismissLoading()
                        }

                        // A null error falls back to the generic net_error string.
                        override fun onLoadError(o: Any?) {
                            if (o != null) {
                                Toast.makeText(getContext(), o.toString(),
                                        Toast.LENGTH_SHORT).show()
                            } else {
                                Toast.makeText(getContext(), resources.getString(R.string.net_error),
                                        Toast.LENGTH_SHORT).show()
                            }
                        }

                        override fun onLoadSurcess(o: Any?) {
                            // With any type other than 1 the activity just finishes, returning to
                            // whatever started it.
                            if (type == 1) {
                                intent = Intent(getContext(), HomeMainActivity::class.java)
                                startActivity(intent)
                            }
                            finish()
                        }
                    }, input_phone_et.text.toString(), input_password_et.text.toString(), true)
                } else if (v.id == reset_password_btn.id) {
                    intent = Intent(getContext(), ForgetPasswrodActivity::class.java)
                    startActivity(intent)
                }
            }
        }
        next_btn.setOnClickListener(onClickListener)
        reset_password_btn.setOnClickListener(onClickListener)

        //添加监听
        input_password_et.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                next_btn.performClick()
                return false
            }

        })

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only the key-down of the back key sets result code 1; the default back handling still
        // runs afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event != null
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 按下返回键时返回结果码 1
            setResult(1)
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Builds the first-launch dialog for the service agreement and privacy policy from the
     * ad_yhxyyystk layout.
     */
    private fun loadAd() {
        val localView = LayoutInflater.from(getContext()).inflate(R.layout.ad_yhxyyystk, null, false)
        val dialogBtn1 = localView.findViewById<View>(R.id.cancel) as TextView
        val dialogBtn2 = localView.findViewById<View>(R.id.success) as TextView
        val isunderstan = localView.findViewById<CheckBox>(R.id.isunderstan)
        dialogBtn1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Declining closes the activity without storing the flag, so the dialog returns on
                // the next launch.
                finish()
            }
        })
        val isread = localView.findViewById<View>(R.id.isread)
        val yhxy = localView.findViewById<View>(R.id.yhxy)
        val ystk = localView.findViewById<View>(R.id.ystk)

        yhxy.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(getContext(), H5::class.java)
                intent.putExtra("title", "服务协议")
                // The base address comes from the "smartsite.files" system property, with a
                // built-in fallback, and the page path is appended to it before H5 opens it.
                intent.putExtra("url", System.getProperty("smartsite.files", "http://203.0.113.10:8809/") + "XDfileserver/projectimg/xieyi.html")
                startActivity(intent)
            }
        })

        ystk.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(getContext(), H5::class.java)
                intent.putExtra("title", "隐私政策")
                intent.putExtra("url", System.getProperty("smartsite.files", "http://203.0.113.10:8809/") + "XDfileserver/projectimg/yinsi.html")
                startActivity(intent)
            }
        })

        val adDialog = android.app.AlertDialog.Builder(getContext())
                .setView(localView).create()
        // Tapping the label toggles the checkbox as well.
        isread.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                isunderstan.isChecked = !isunderstan.isChecked
            }

        })
        dialogBtn2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Acceptance requires the checkbox. JPush is started only here, with debug mode
                // taken from Utils.isdebug, before the flag is stored and the dialog is closed.
                if (isunderstan.isChecked) {
                    JPushInterface.setDebugMode(Utils.isdebug)
                    JPushInterface.init(application)
                    Hawk.put("isfirst", true)
                    adDialog.dismiss()
                } else {
                    Toast.makeText(getContext(), "请先阅读服务协议",
                            Toast.LENGTH_SHORT).show()
                }

            }
        })
        // Back and outside taps cannot close the dialog, so only the two buttons can.
        adDialog.setCancelable(false)
        adDialog.setCanceledOnTouchOutside(false)
        adDialog.show()
    }

}
