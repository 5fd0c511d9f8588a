/*
 * Shows the acceptance list screen: it sets the title, lets CompletionAcceptanceListMessage load
 * the tabbed pager, passes the required itemJSon extra to it and forwards activity results to it
 * together with the pager. An add button that calls buildWork appears only for one roletype value.
 */
package com.pelvitra.SmartSite.CompletionAcceptancePack.View.Activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.flyco.tablayout.SlidingTabLayout
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity
import com.pelvitra.SmartSite.CompletionAcceptancePack.Presenter.CompletionAcceptanceListMessage
import com.pelvitra.SmartSite.R
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils

class CompletionAcceptanceListActivity : BaseActivity() {

    var message: CompletionAcceptanceListMessage? = null

    var roletype: String=""
    var itemJSon: String=""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_completion_acceptance_list)
        intoDate()
    }

    private fun intoDate() {

        (findViewById<TextView>(R.id.title_tv)).setText("完工验收")
        message = CompletionAcceptanceListMessage(activity)
            .loadViewPager(
                findViewById<ViewPager>(R.id.myViewPager),
                findViewById<SlidingTabLayout>(R.id.tabLayout),
                supportFragmentManager
            )

        // The extra is required; starting the activity without it throws here.
        itemJSon = intent.getStringExtra("itemJSon")!!;
        // A missing roletype falls back to the default value, which hides the add button below.
        roletype = MyTextUtils.getNotNullString(intent.getStringExtra("roletype"),"其他")

        message?.setItemJson(itemJSon)

        findViewById<View>(R.id.back_btn).setOnClickListener {
            onBackPressed()
        }

        // Only roletype "3" with a non-empty itemJSon shows the button; e.g. roletype "1" or an
        // empty itemJSon hides it.
        if ("其他" != roletype && "3" == roletype && !MyTextUtils.isEmpty(itemJSon)) {
            findViewById<TextView>(R.id.add_btn).visibility = View.VISIBLE
            findViewById<TextView>(R.id.add_btn).setOnClickListener {
                message?.buildWork()
            }
        }else{
            findViewById<TextView>(R.id.add_btn).visibility = View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results reach the message only if it was created, and the pager is passed along with
        // them.
        message?.onActivityResult(requestCode, resultCode, data, findViewById<ViewPager>(R.id.myViewPager))
    }

}
