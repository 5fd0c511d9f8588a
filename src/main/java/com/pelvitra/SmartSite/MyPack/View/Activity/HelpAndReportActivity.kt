/*
 * Help and feedback screen: lists the entries from HelpMessage's adapter in a vertical
 * RecyclerView and opens ReportFeedBackActivity from the header's right-hand text. onCreate sets
 * the title styling and inflates the layout, then fills the views and attaches listeners. Both of
 * those steps use the synthetic view references, so they must follow setContentView.
 */
package com.pelvitra.SmartSite.MyPack.View.Activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity
import com.pelvitra.SmartSite.MyPack.Presenter.HelpMessage
import com.pelvitra.SmartSite.R
import kotlinx.android.synthetic.main.activity_help_and_report.*

class HelpAndReportActivity : BaseActivity() {
    lateinit var message: HelpMessage
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDrak_title_ic(false)
        setTitle_color_id(R.color.home_title_color)
        setContentView(R.layout.activity_help_and_report)

        intoDate()
        intoLisener()

    }

    fun intoDate() {
        title_tv.text = "帮助和反馈"
        more_tv.text = "意见反馈   "
        message = HelpMessage(activity)
        // The list contents come from whatever adapter HelpMessage returns; this activity only
        // attaches it.
        recycler.adapter = message.getAdapter()
        recycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    fun intoLisener() {
        var click = object : View.OnClickListener {
            override fun onClick(v: View?) {
                when (v!!.id) {
                    back_btn.id -> {
                        finish()
                    }
                    more_tv.id -> {
                        // The feedback screen opens on top of this one, which is not finished and
                        // stays in the back stack.
                        var intent = Intent(context,ReportFeedBackActivity().javaClass)
                        startActivity(intent)
                    }
                }
            }
        }
        back_btn.setOnClickListener(click)
        more_tv.setOnClickListener(click)
    }
}
