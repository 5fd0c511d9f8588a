/*
 * Shows people counts for the item whose id comes in the launching Intent, along with a labour
 * list and a manager list, and links to the full manager screen. onCreate prepares the data, wires
 * the listeners and then triggers a refresh. The refresh asks PeopleStatisticsMessage to reload,
 * with this activity as its LoadInterface. Results come back through three callbacks:
 * onLoadSurcess fills the three count fields, onLoadError shows a toast, and onLoadFinish ends the
 * refresh animation.
 */
package com.pelvitra.SmartSite.HomePack.View.Activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity
import com.pelvitra.SmartSite.BasePack.BaseInterface.LoadInterface
import com.pelvitra.SmartSite.HomePack.Pojo.PeopleStatisticsPojo
import com.pelvitra.SmartSite.HomePack.Presenter.PeopleStatisticsMessage
import com.pelvitra.SmartSite.R
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils
import kotlinx.android.synthetic.main.activity_people_statistics_activiy.*

class PeopleStatisticsActivity : BaseActivity(), LoadInterface {
    lateinit var id: String
    lateinit var statisticsMessage: PeopleStatisticsMessage
    override fun onCreate(savedInstanceState: Bundle?) {
        setDrak_title_ic(false)
        setTitle_color_id(R.color.home_title_color)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_people_statistics_activiy)
        intoDate()
        intoLisener()
        replace.autoRefresh()
    }

    private fun intoDate() {
        id = intent.getStringExtra("id")
        title_tv.text = "人员统计"
        statisticsMessage = PeopleStatisticsMessage(activity)
        // Both lists are bound to PeopleStatisticsMessage once here, before any refresh is
        // started.
        statisticsMessage.loadAdapter(labor_statistics_rv)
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
                } else if (v!!.id == more_btn.id) {
                    // The same id is forwarded so that the manager screen loads data for the same
                    // item.
                    val intent =
                        Intent(activity, PeopleMangerActiviy().javaClass)
                    intent.putExtra("id", id)
                    startActivity(intent)
                }
            }
        }

        back_btn.setOnClickListener(listener)
        more_btn.setOnClickListener(listener)

        replace.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // The third argument is false here, where the manager screen passes true; the
                // other arguments have the same form.
                statisticsMessage.upAllDate(this@PeopleStatisticsActivity, MyTextUtils.getNotNullString(id), false, true)
            }
        });

    }

    override fun onLoadFinish() {
        try {
            replace.finishRefresh()
        } catch (e: java.lang.Exception) {
        }
    }

    override fun onLoadError(o: Any?) {
        try {
            // A null error falls back to the generic net_error string; any other value is shown
            // through its toString().
            if (o == null) {
                Toast.makeText(
                    context,
                    activity.resources.getString(R.string.net_error),
                    Toast.LENGTH_SHORT
                )
                    .show()
            } else {
                Toast.makeText(context, o!!.toString(), Toast.LENGTH_SHORT).show()

            }

        } catch (e: Exception) {

        }
    }

    override fun onLoadSurcess(o: Any?) {
        try {
            // Only a PeopleStatisticsPojo updates the counters. Any other result is ignored, and
            // exceptions raised while reading res are swallowed.
            if (o is PeopleStatisticsPojo) {
                var peoplestatisticsmessage: PeopleStatisticsPojo = o as PeopleStatisticsPojo
                // sunCount goes to all_people_number_tv, memberCount to real_people_number_tv and
                // keyPersonCount to manger_people_number_tv, each shown through toString().
                all_people_number_tv.text = peoplestatisticsmessage.res.sunCount.toString()
                real_people_number_tv.text = peoplestatisticsmessage.res.memberCount.toString()
                manger_people_number_tv.text = peoplestatisticsmessage.res.keyPersonCount.toString()
            }
        } catch (e: java.lang.Exception) {
        }
    }
}
