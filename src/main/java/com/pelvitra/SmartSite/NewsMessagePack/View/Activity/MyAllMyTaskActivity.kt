/*
 * Shows a titled pull-to-refresh list for the project id taken from the launching intent, while a
 * MyAllTaskMessage presenter is given the RecyclerView and is asked to load its rows. Pulling down
 * calls upDate and pulling up calls addDate, both with the stored projectid. The activity
 * registers itself as the presenter's LoadInterface, but only onLoadFinish does anything: it ends
 * whichever header or footer animation is showing.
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
import com.pelvitra.SmartSite.NewsMessagePack.Presenter.MyAllTaskMessage
import com.pelvitra.SmartSite.R

class MyAllMyTaskActivity : BaseActivity() , LoadInterface{
    lateinit var message : MyAllTaskMessage
    var projectid = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_all_my_task)

        intoDate()
        intoLisener()
        // Runs after intoDate and intoLisener for two reasons: the listeners use the lateinit
        // presenter, and autoRefresh fires the refresh listener. That way the first upDate call
        // happens without the user pulling.
        findViewById<SmartRefreshLayout>(R.id.replace).autoRefresh()
    }
    private fun intoDate(){

        findViewById<TextView>(R.id.title_tv).text = "我的任务"
        projectid = intent.getStringExtra("projectid")
        message = MyAllTaskMessage(getActivity())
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
                // Only the back button's id is matched; a click from any other view falls through
                // and does nothing.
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
        // Both calls are made because this single callback ends either a refresh or a load-more;
        // any exception is discarded so the callback never throws.
        try {
            findViewById<SmartRefreshLayout>(R.id.replace).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.replace).finishLoadMore()
        }catch (e :Exception){

        }
    }
}
