/*
 * Shows a pull-to-refresh list for the project whose id arrives in the "id" intent extra, with
 * MonitorListMessage filling the videos view and reporting back through LoadInterface. onCreate
 * sets up the message object and the listeners, then calls autoRefresh. That call fires the
 * refresh listener, so the first load goes through the same message.update path as a manual pull.
 * onLoadFinish stops the refresh animation and onLoadError shows the error as a toast.
 */
package com.pelvitra.SmartSite.MonitorPack.View.Activity

import android.os.Bundle
import android.view.View
import android.widget.Toast

import com.scwang.smart.refresh.header.MaterialHeader
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity
import com.pelvitra.SmartSite.BasePack.BaseInterface.LoadInterface
import com.pelvitra.SmartSite.MonitorPack.Presenter.MonitorListMessage
import com.pelvitra.SmartSite.R
import kotlinx.android.synthetic.main.activity_monitor_list.*

class MonitorListActivity : BaseActivity(), LoadInterface {
    var proid=""
    lateinit var message : MonitorListMessage
    override fun onCreate(savedInstanceState: Bundle?) {
        setDrak_title_ic(false)
        setTitle_color_id(R.color.home_title_color)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_monitor_list)
        // intoDate must run before intoLisener: message is lateinit, and the refresh listener
        // registered there uses it.
        intoDate()
        intoLisener()
        replace.autoRefresh()
    }

    fun intoDate() {
        title_tv.text="实时监控"
        proid=intent.getStringExtra("id")
        replace.setRefreshHeader(MaterialHeader(getContext()).setShowBezierWave(false).setSize(1))
        message= MonitorListMessage(this)
        message.setLoadInterface(this)
        message.loadAdater(videos)
    }

    fun intoLisener() {
        var OnClick=View.OnClickListener { p0 ->
            if (p0.id==back_btn.id){
                finish()
            }
        }
        back_btn.setOnClickListener(OnClick)
        // Every refresh, including the one started by autoRefresh, reloads using the proid read in
        // intoDate.
        replace.setOnRefreshListener {
            message.update(proid)
        }
    }

    override fun onLoadSurcess(o: Any?) {

    }

    override fun onLoadFinish() {
        // Any exception thrown while stopping the refresh header is caught and ignored.
        try {
            replace.finishRefresh()
        }catch (e:Exception){}

    }

    override fun onLoadError(o: Any?) {
        Toast.makeText(getContext(),o.toString(),Toast.LENGTH_SHORT).show()
    }

}
