/*
 * Shows a titled pull-to-refresh list for the intent's project id; a WarningFirstListMessage
 * presenter receives the RecyclerView and is asked for rows. A pull down passes projectid to
 * upDate and a pull up passes it to addDate. The activity is set as the presenter's LoadInterface,
 * yet its success and error callbacks are empty. So onLoadFinish, which stops the header and
 * footer animations, is its only response to a load.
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
import com.pelvitra.SmartSite.NewsMessagePack.Presenter.WarningFirstListMessage
import com.pelvitra.SmartSite.R

class WarningFirstListActivity : BaseActivity() , LoadInterface{

    lateinit var message : WarningFirstListMessage
    var projectid = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_warning_first_list)

        intoDate()
        intoLisener()
        // Comes last in onCreate: the presenter must exist before any listener can call it, and
        // the refresh listener must be set before autoRefresh triggers it, which makes the first
        // upDate request automatic.
        findViewById<SmartRefreshLayout>(R.id.replace).autoRefresh()
    }
    private fun intoDate(){

        findViewById<TextView>(R.id.title_tv).text = "一级警告"
        projectid = intent.getStringExtra("projectid")
        message = WarningFirstListMessage(getActivity())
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
                // The when matches only the back button's id; other views reach no branch.
                when(v!!.id){
                    findViewById<ImageView>(R.id.back_btn).id -> { finish() }
                }
            }
        }

        //绑定点击监听
        findViewById<ImageView>(R.id.back_btn).setOnClickListener(onclick)
    }



    override fun onDestroy() {
        super.onDestroy()

    }


    override fun onLoadSurcess(data: Any?) {

    }

    override fun onLoadError(error: Any?) {

    }

    override fun onLoadFinish() {
        // One callback serves both pull directions, hence both finish calls; an exception here is
        // discarded.
        try {
            findViewById<SmartRefreshLayout>(R.id.replace).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.replace).finishLoadMore()
        }catch (e :Exception){

        }
    }
}
