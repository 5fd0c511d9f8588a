/*
 * Hosts the condition-acceptance list screen. It builds a ConditionAcceptanceListMessage bound to
 * the view pager and tab strip, passes it the item JSON from the launching intent, and forwards
 * activity results to it along with the pager. The add button is shown only for one role value
 * when item JSON is present.
 */
package com.pelvitra.SmartSite.ConditionAcceptancePack.View.Activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity
import com.pelvitra.SmartSite.ConditionAcceptancePack.Presenter.ConditionAcceptanceListMessage
import com.pelvitra.SmartSite.R
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils

class ConditionAcceptanceListActivity : BaseActivity() {

    var message: ConditionAcceptanceListMessage? = null
    var roletype: String= ""
    var itemJSon: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_condition_acceptance_list)
        intoDate()
    }

    private fun intoDate() {
        findViewById<TextView>(R.id.title_tv).text="条件验收"
        // The presenter returned by loadViewPager is kept, and setItemJson, buildWork and
        // onActivityResult all go through that instance.
        message = ConditionAcceptanceListMessage(activity).loadViewPager(findViewById(R.id.viewpager),findViewById(R.id.slidingTab),supportFragmentManager)
        // The extra is asserted non-null, so the launching intent must carry itemJSon.
        itemJSon= intent.getStringExtra("itemJSon")!!
        roletype = MyTextUtils.getNotNullString(intent.getStringExtra("roletype"),"其他")
        message?.setItemJson(itemJSon)

        findViewById<View>(R.id.back).setOnClickListener { onBackPressed() }
        // After the default role is applied, the button is shown only when roletype is exactly "3"
        // and itemJSon is non-empty; for example, roletype "2" hides it.
        if ("其他".equals(roletype) || !"3".equals(roletype) || MyTextUtils.isEmpty(itemJSon)) {
            findViewById<TextView>(R.id.add_btn).visibility=View.GONE
        } else {
            findViewById<TextView>(R.id.add_btn).visibility=View.VISIBLE
            findViewById<TextView>(R.id.add_btn).setOnClickListener{message?.buildWork()}
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        message?.onActivityResult(requestCode,resultCode,data,findViewById(R.id.viewpager))
    }

}
