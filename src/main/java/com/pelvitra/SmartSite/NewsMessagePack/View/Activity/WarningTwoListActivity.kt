/*
 * Shows a pull-to-refresh list for the intent's project id through a WarningTwoListMessage
 * presenter, wired like the other list screens, and adds a background ticker. After a load
 * finishes, onLoadFinish starts a thread that calls the presenter's timeChanger once a second. The
 * thread keeps going while the activity is alive and that call keeps returning true. The flags
 * runActiviy, havechild and threadrun are shared between the UI thread and the ticker, with
 * threadrun tested and cleared under the activity's monitor.
 */
package com.pelvitra.SmartSite.NewsMessagePack.View.Activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity
import com.pelvitra.SmartSite.BasePack.BaseInterface.LoadInterface
import com.pelvitra.SmartSite.NewsMessagePack.Presenter.WarningTwoListMessage
import com.pelvitra.SmartSite.R

class WarningTwoListActivity : BaseActivity() , LoadInterface{

    lateinit var message : WarningTwoListMessage
    var projectid = ""
    /**
     * Holds the last timeChanger result; the ticker runs only while it is true, and onLoadFinish
     * sets it true again before each possible start.
     */
    var havechild = false
    var runActiviy = false
    var threadrun = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_warning_two_list)
        runActiviy = true
        havechild = true
        intoDate()
        intoLisener()
        findViewById<SmartRefreshLayout>(R.id.replace).autoRefresh()
    }
    private fun intoDate(){

        findViewById<TextView>(R.id.title_tv).text = "二级警告"
        projectid = intent.getStringExtra("projectid")
        message = WarningTwoListMessage(getActivity())
        message.loadAdapter(findViewById(R.id.recycler))
        message.setLoadInterface(this)
        findViewById<SmartRefreshLayout>(R.id.replace).setRefreshHeader(MaterialHeader(getActivity()).setShowBezierWave(false).setSize(1))
        findViewById<SmartRefreshLayout>(R.id.replace).setRefreshFooter(ClassicsFooter(getContext()))

    }
    private fun intoLisener(){
        findViewById<SmartRefreshLayout>(R.id.replace).setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(it: RefreshLayout) {
                message.upDate(projectid)
            }
        }
        )
        findViewById<SmartRefreshLayout>(R.id.replace).setOnLoadMoreListener { message.addDate(projectid) }

        var onclick = object : View.OnClickListener{
            override fun onClick(v: View?) {
                when(v!!.id){
                    findViewById<ImageView>(R.id.back_btn).id -> { finish() }
                }
            }
        }

        //绑定点击监听
        findViewById<ImageView>(R.id.back_btn).setOnClickListener(onclick)
    }
    var timethread = Thread(object : Runnable{
        override fun run() {
            try {
                threadrun = true

                while (keepTicking()){
                    // Sleeping before each call means the first timeChanger call comes about one
                    // second after the load finished.
                    Thread.sleep(1000)
                    havechild =  message.timeChanger(1,0)
                }
            }catch (e :Exception){

            }
        }
    })


    /**
     * Shares the monitor with onLoadFinish, so deciding to stop and clearing threadrun form one
     * step: if this returns false first, onLoadFinish then finds threadrun false and starts a new
     * ticker.
     */
    @Synchronized
    private fun keepTicking(): Boolean {
        if (runActiviy && havechild) return true
        threadrun = false
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        // The ticker leaves its loop at the next keepTicking check, which can follow one more
        // sleep and timeChanger call.
        runActiviy = false
    }


    override fun onLoadSurcess(data: Any?) {

    }

    override fun onLoadError(error: Any?) {

    }

    override fun onLoadFinish() {
        try {
            synchronized(this){
                // Lets a running loop pass its next keepTicking check and gives a new one its
                // first pass.
                havechild = true
                if (!threadrun){
                    // timethread is only used as a Runnable for a new Thread and is never started
                    // itself. It can be launched again after an earlier loop ends, for the rows just
                    // loaded.
                    threadrun = true
                    Thread(timethread).start()
                }
            }
            findViewById<SmartRefreshLayout>(R.id.replace).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.replace).finishLoadMore()
        }catch (e :Exception){

        }
    }
}
