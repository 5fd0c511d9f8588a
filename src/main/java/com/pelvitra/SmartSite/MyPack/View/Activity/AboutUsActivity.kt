/*
 * Shows an about screen with the app version and opens the service agreement or the privacy policy
 * in the H5 web activity. One click listener is shared by the back button and both document
 * buttons, and it picks the action by comparing view ids. Each document button passes a title
 * extra and a url extra to H5.
 */
package com.pelvitra.SmartSite.MyPack.View.Activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.H5
import com.pelvitra.SmartSite.R
import com.pelvitra.SmartSite.UtilsPack.Utils
import kotlinx.android.synthetic.main.activity_about_us.*

class AboutUsActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_us)
        title_tv.text="关于智慧工地"
        intoDate()
        intoLisener()
    }

    fun intoDate() {
        // The version name is read at runtime through Utils.getAppVersionName, so the label
        // follows the installed build.
        version_tv.text="version " + Utils.getAppVersionName(getContext())
    }

    fun intoLisener() {
        var onClick=View.OnClickListener { p0 ->
            if (p0.id==back_btn.id){
                finish()
            }else if (p0.id==YHXY_btn.id){
                // An H5 instance is constructed here only to get its class for the Intent.
                var intent= Intent(getContext(),H5().javaClass)
                intent.putExtra("title","服务协议")
                // The base comes from the smartsite.files system property, or from the built-in
                // default when that property is unset. The file path is appended directly, so any
                // configured base must end with a slash.
                intent.putExtra("url",System.getProperty("smartsite.files", "http://203.0.113.10:8809/") + "fileserver/projectimg/xieyi.html")
                startActivity(intent)
            }else if (p0.id==YSTK_btn.id){
                var intent= Intent(getContext(),H5().javaClass)
                intent.putExtra("title","隐私政策")
                intent.putExtra("url",System.getProperty("smartsite.files", "http://203.0.113.10:8809/") + "fileserver/projectimg/yinsi.html")
                startActivity(intent)
            }
        }
        back_btn.setOnClickListener(onClick)
        YSTK_btn.setOnClickListener(onClick)
        YHXY_btn.setOnClickListener(onClick)
    }
}
