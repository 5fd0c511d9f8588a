/*
 * Shows a pull-to-refresh screen of managers for the item whose id comes in the launching Intent.
 * onCreate sets up the data, wires the listeners and then starts a refresh. The refresh listener
 * asks PeopleStatisticsMessage to reload, passing this activity as its LoadInterface. When that
 * load reports back, onLoadFinish stops the refresh animation.
 */
package com.pelvitra.SmartSite.HomePack.View.Activity

import android.os.Bundle
import android.view.View
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity
import com.pelvitra.SmartSite.BasePack.BaseInterface.LoadInterface
import com.pelvitra.SmartSite.HomePack.Presenter.PeopleStatisticsMessage
import com.pelvitra.SmartSite.R
import kotlinx.android.synthetic.main.activity_people_manger_activiy.*

class PeopleMangerActiviy : BaseActivity(), LoadInterface {
    lateinit var id: String
    lateinit var statisticsMessage: PeopleStatisticsMessage
    override fun onCreate(savedInstanceState: Bundle?) {
        // The title styling is set before super.onCreate, so it is already in place when the base
        // activity's onCreate runs.
        setDrak_title_ic(false)
        setTitle_color_id(R.color.home_title_color)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_people_manger_activiy)
        intoDate()
        intoLisener()
        // This runs last because the refresh it triggers reads id and statisticsMessage, which
        // intoDate assigns.
        replace.autoRefresh()
    }

    private fun intoDate() {
        id = intent.getStringExtra("id")
        title_tv.text = "管理人员"
        statisticsMessage = PeopleStatisticsMessage(activity)
        statisticsMessage.loadMangerAdapter(manager_people)
        replace.setRefreshHeader(
            MaterialHeader(
                context

            )
            .setShowBezierWave(false).setSize(1) as RefreshHeader)
    }

    fun intoLisener() {
        val listener: View.OnClickListener = object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (v!!.id == back_btn.id) {
                    finish()
                }
            }
        }

        back_btn.setOnClickListener(listener)

        replace.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                statisticsMessage.upAllDate(this@PeopleMangerActiviy, id, true, true)
            }
        });

    }

    override fun onLoadFinish() {
        try {
            // Any exception thrown by finishRefresh is caught and dropped, so it never escapes the
            // load callback.
            replace.finishRefresh()
        } catch (e: java.lang.Exception) {
        }
    }

    override fun onLoadError(o: Any?) {
    }

    override fun onLoadSurcess(o: Any?) {
    }
}
