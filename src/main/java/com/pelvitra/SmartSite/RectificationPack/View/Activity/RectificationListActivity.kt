/*
 * Shows the rectification list as tabbed ViewPager pages built by RectificationListMessage, and
 * passes it the itemJSon extra. An add button appears only for a role of "2" with a non-empty
 * itemJSon, and it asks the message to start new work. Results from launched activities go back to
 * the message along with the pager.
 */
package com.pelvitra.SmartSite.RectificationPack.View.Activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity
import com.pelvitra.SmartSite.R
import com.pelvitra.SmartSite.RectificationPack.Presenter.RectificationListMessage
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils

class RectificationListActivity : BaseActivity() {
    var message: RectificationListMessage? = null
    var roletype = ""
    var itemJSon = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rectification_list)
        intoDate()
    }

    private fun intoDate() {
        (findViewById<View>(R.id.title_tv) as TextView).text = "问题整改"
        message = RectificationListMessage(activity).loadViewPager(findViewById<View>(R.id.vp) as ViewPager, findViewById(R.id.tab), supportFragmentManager)
        itemJSon = intent.getStringExtra("itemJSon") ?: ""
        // A missing roletype becomes "其他", which never shows the add button.
        roletype = MyTextUtils.getNotNullString(intent.getStringExtra("roletype"), "其他")
        if (message != null) {
            message!!.setItemJson(itemJSon)
        }
        findViewById<View>(R.id.back_img_btn).setOnClickListener { onBackPressed() }
        // Only roletype "2" passes, since the first test is then always true; itemJSon must also
        // be non-empty.
        if ("其他" != roletype && "2" == roletype && !MyTextUtils.isEmpty(itemJSon)) {
            findViewById<View>(R.id.add_btn).visibility = View.VISIBLE
            findViewById<View>(R.id.add_btn).setOnClickListener { if (message != null) message!!.buildWork() }
        } else {
            findViewById<View>(R.id.add_btn).visibility = View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (message != null)
            // Passes the ViewPager along with the result so the message has the pages at hand.
            message!!.onActivityResult(requestCode, resultCode, data, findViewById<View>(R.id.vp) as ViewPager)
    }
}
