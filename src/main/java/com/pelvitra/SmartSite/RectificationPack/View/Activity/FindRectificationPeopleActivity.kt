/*
 * Screen for picking the person responsible for a rectification, with the list supplied by
 * FindRectificationPeopleMessage. onCreate reads the "id" extra, binds the message's adapter to
 * the recycler and registers the activity as its LoadInterface. It installs the listeners before
 * calling autoRefresh, whose refresh listener runs message.upDate(id). A search passes the typed
 * name to message.searPeople and refreshes again. The message reports back through onLoadError and
 * onLoadFinish, which show the error and stop the refresh.
 */
package com.pelvitra.SmartSite.RectificationPack.View.Activity

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity
import com.pelvitra.SmartSite.BasePack.BaseInterface.LoadInterface
import com.pelvitra.SmartSite.R
import com.pelvitra.SmartSite.RectificationPack.Presenter.FindRectificationPeopleMessage
import com.pelvitra.SmartSite.UtilsPack.EmoticonsKeyboardUtils

class FindRectificationPeopleActivity : BaseActivity(), LoadInterface {
    lateinit var message: FindRectificationPeopleMessage
    /**
     * Id taken from the launching intent and sent with every load and search; it is empty when the
     * extra is missing.
     */
    var id = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDrak_title_ic(false)
        setTitle_color_id(R.color.home_title_color)
        setContentView(R.layout.activity_find_rectification_people)
        // The order matters: message must exist and the refresh listener must be set before
        // autoRefresh, because autoRefresh fires that listener, which calls message.upDate.
        intoDate()
        intoLisener()
        findViewById<SmartRefreshLayout>(R.id.replace).autoRefresh()
    }

    private fun intoDate() {
        findViewById<TextView>(R.id.title_tv).text = "选择整改人"
        findViewById<SmartRefreshLayout>(R.id.replace).setRefreshHeader(MaterialHeader(activity).setShowBezierWave(false).setSize(1))
        findViewById<SmartRefreshLayout>(R.id.replace).setRefreshFooter(ClassicsFooter(context))
        message = FindRectificationPeopleMessage(activity)
        id = intent.getStringExtra("id") ?: ""
        message.setLoadInterface(this)
        message.loadAdapter(findViewById(R.id.recycler))
    }

    private fun intoLisener() {
        // Any editor action on the name field acts like a tap on the search text; returning false
        // leaves the default handling in place.
        findViewById<EditText>(R.id.input_name_et).setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            findViewById<TextView>(R.id.searh_tv).performClick()
            false
        })

        // One listener serves four views and branches by comparing the clicked view's id.
        val onClickListener = View.OnClickListener { v ->
            if (v.id == findViewById<ImageView>(R.id.more_ic).id) {
                EmoticonsKeyboardUtils.openSoftKeyboard(findViewById(R.id.input_name_et))
                // Opens the search row by raising the keyboard and showing sear_mod.
                findViewById<RelativeLayout>(R.id.sear_mod).visibility = View.VISIBLE
            } else if (v.id == findViewById<ImageView>(R.id.back_btn1).id) {
                finish()
            } else if (v.id == findViewById<ImageView>(R.id.back_btn).id) {
                finish()
            } else if (v.id == findViewById<TextView>(R.id.searh_tv).id) {
                EmoticonsKeyboardUtils.closeSoftKeyboard(findViewById(R.id.input_name_et))
                // Hands the raw typed text to the message, then autoRefresh shows the indicator
                // and fires the refresh listener to reload.
                message.searPeople(id, findViewById<EditText>(R.id.input_name_et).text.toString())
                findViewById<SmartRefreshLayout>(R.id.replace).autoRefresh()
            }
        }
        findViewById<ImageView>(R.id.more_ic).setOnClickListener(onClickListener)
        findViewById<ImageView>(R.id.back_btn1).setOnClickListener(onClickListener)
        findViewById<ImageView>(R.id.back_btn).setOnClickListener(onClickListener)
        findViewById<TextView>(R.id.searh_tv).setOnClickListener(onClickListener)
        // Every refresh, whether pulled by hand or started by autoRefresh, reloads through
        // message.upDate(id).
        findViewById<SmartRefreshLayout>(R.id.replace).setOnRefreshListener { refreshLayout -> message.upDate(id) }
    }


    override fun onLoadSurcess(o: Any?) {

    }

    override fun onLoadError(o: Any?) {
        Toast.makeText(context, o.toString(), Toast.LENGTH_SHORT).show()
    }

    /**
     * Called when a load ends; only the refresh indicator is stopped, since no load-more listener
     * is set on this layout.
     */
    override fun onLoadFinish() {
        try {
            findViewById<SmartRefreshLayout>(R.id.replace).finishRefresh()
        } catch (e: Exception) {
        }
    }
}
