/*
 * Shows the acceptance result record for one item. A ConditionAcceptanceMoreMessage presenter
 * fills two recycler lists and reports back through the LoadInterface callbacks. onStart calls
 * upDate when no pojo is held, and onLoadSurcess chooses the bottom submit button and the record
 * header from the response status and the user status. A scroll listener swaps a blue title bar
 * for a white one once the scroll passes bannerheight, and switches the status bar appearance to
 * match. A result from the submit screen clears the pojo, sets RESULT_OK and reloads.
 */
package com.pelvitra.SmartSite.ConditionAcceptancePack.View.Activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView

import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity
import com.pelvitra.SmartSite.BasePack.BaseInterface.LoadInterface
import com.pelvitra.SmartSite.ConditionAcceptancePack.Presenter.ConditionAcceptanceMoreMessage
import com.pelvitra.SmartSite.ConditionAcceptancePack.View.Pojo.ConditionAcceptanceMorePojo
import com.pelvitra.SmartSite.R

class ConditionAcceptanceMoreActivity : BaseActivity(), LoadInterface {

    /**
     * The presenter is created with the activity; intoDate calls build(this) before loading its
     * adapters, and onCreate finishes before onStart can call upDate.
     */
    var moreMessage = ConditionAcceptanceMoreMessage()
    /**
     * This is the scroll threshold in pixels, read from R.dimen.dp_55 in intoDate. It stays 0
     * until then.
     */
    var bannerheight = 0
    /**
     * Records which status bar appearance is applied, so systemUiVisibility is rewritten only when
     * the threshold is crossed and not on every scroll event.
     */
    var iswhite = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_condition_acceptance_more)
        intoDate()
        intoLisener()
    }

    private fun intoDate() {
        findViewById<TextView>(R.id.title_tv).text="验收结果记录"
        // Any exception from these window calls is swallowed, and the window keeps its default
        // status bar.
        try {
            window.decorView.systemUiVisibility = 1280
            if (Build.VERSION.SDK_INT >= 21) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = Color.TRANSPARENT
            }
        } catch (exception: Exception) {
        }

        bannerheight = resources.getDimensionPixelOffset(R.dimen.dp_55)
        moreMessage.build(this)
        moreMessage.loadWorkMessageAdapter(findViewById(R.id.recycler))
        moreMessage.loadRecordAdapter(findViewById(R.id.record_recycler), findViewById(R.id.record_empty_view))
        findViewById<RelativeLayout>(R.id.title_root_white).findViewById<TextView>(R.id.title_tv).text="条件验收"
        findViewById<RelativeLayout>(R.id.title_root_blue).findViewById<TextView>(R.id.title_tv).text="条件验收"
        // Sets the start state to match scrollY 0 in the listener: the blue bar is visible without
        // its own background and the white bar is fully transparent.
        findViewById<RelativeLayout>(R.id.title_root_blue).background=null
        findViewById<RelativeLayout>(R.id.title_root_white).alpha=0f

    }

    private fun intoLisener() {

        findViewById<RelativeLayout>(R.id.title_root_white).findViewById<View>(R.id.back).setOnClickListener{onBackPressed()}
        findViewById<RelativeLayout>(R.id.title_root_blue).findViewById<View>(R.id.back).setOnClickListener{onBackPressed()}
        findViewById<TextView>(R.id.tvSubmit).setOnClickListener{moreMessage.toReportIntent()}
        findViewById<NestedScrollView>(R.id.nsv).setOnScrollChangeListener { v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            val i: Int = if (scrollY > bannerheight) 2 else 0
            if (i == 0) {
                findViewById<RelativeLayout>(R.id.title_root_blue).alpha=1f
                findViewById<RelativeLayout>(R.id.title_root_white).alpha=0f
                findViewById<View>(R.id.top_line).alpha=0f
            } else if (i == 1) {
                findViewById<RelativeLayout>(R.id.title_root_white).alpha=0.5f
                findViewById<RelativeLayout>(R.id.title_root_blue).alpha=0.5f
                findViewById<View>(R.id.top_line).alpha=0.5f
            } else {
                findViewById<RelativeLayout>(R.id.title_root_blue).alpha=0f
                findViewById<RelativeLayout>(R.id.title_root_white).alpha=1f
                findViewById<View>(R.id.top_line).alpha=1f
            }
            // Acts only when the state changes; flipping iswhite means the flag is written once
            // per crossing.
            if (i < 1 && !iswhite) {
                iswhite = true
                if (Build.VERSION.SDK_INT >= 23) { //恢复状态栏白色字体
                    window
                        .decorView.systemUiVisibility = 1280
                }
            } else if (i >= 1 && iswhite) {
                iswhite = false
                if (Build.VERSION.SDK_INT >= 23) { //设置状态栏黑色字体
                    window.decorView.systemUiVisibility = 9216
                }
            }
        }

        findViewById<SmartRefreshLayout>(R.id.replace).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Reloads through the presenter; the spinner is closed later in onLoadFinish.
                moreMessage.upDate(this@ConditionAcceptanceMoreActivity)
            }
        })

        val listHeader = ClassicsHeader(this)
        listHeader.setAccentColor(Color.parseColor("#F6F6F6"))
        listHeader.setPrimaryColor(Color.parseColor("#507BCA"))
        findViewById<SmartRefreshLayout>(R.id.replace).setRefreshHeader(listHeader)
        findViewById<SmartRefreshLayout>(R.id.replace).setRefreshHeader(listHeader)

    }

    /**
     * Payloads that are not ConditionAcceptanceMorePojo are ignored. Status "1" with userStatus
     * "3" shows the rectification submit button, and status "2" with userStatus "1" or "2" shows
     * the review submit button; every other combination hides the bottom bar.
     */
    override fun onLoadSurcess(listdata: Any?) {
        if(listdata is ConditionAcceptanceMorePojo){
            if ("1".equals(listdata.res.status)) {
                if ("3".equals(moreMessage?.userStatus)) {
                    findViewById<View>(R.id.bottom_line).visibility=View.VISIBLE
                    findViewById<LinearLayout>(R.id.button_f).visibility=View.VISIBLE
                    findViewById<TextView>(R.id.tvSubmit).text="整改结果提交"
                } else {
                    clearBottomView()
                }

                try {
                    // Reads the record list from the presenter's stored pojo, not from listdata. A
                    // null pojo or list throws into the catch, which hides the record block.
                    val recordBean = moreMessage?.pojo?.res
                    if (recordBean!!.recordlist.size>0) {
                        findViewById<ConstraintLayout>(R.id.record_message_mode).visibility=View.VISIBLE
                        findViewById<TextView>(R.id.message_title_tv).text = "整改结果"
                        findViewById<TextView>(R.id.liable_name_tv).text = "待整改"
                    }else{
                        findViewById<ConstraintLayout>(R.id.record_message_mode).visibility=View.GONE
                    }
                } catch (e: Exception) {
                    findViewById<ConstraintLayout>(R.id.record_message_mode).visibility=View.GONE
                }
            }else if ("2".equals(listdata?.res?.status)) {
                if ("2".equals(moreMessage?.userStatus)||"1".equals(moreMessage?.userStatus)) {
                    findViewById<TextView>(R.id.tvSubmit).text="审核结果提交"
                    findViewById<View>(R.id.bottom_line).visibility=View.VISIBLE
                    findViewById<LinearLayout>(R.id.button_f).visibility=View.VISIBLE
                } else {
                    clearBottomView()
                }

                try {
                    // Same lookup as the status "1" branch; an empty or missing list hides the
                    // record block.
                    val recordBean = moreMessage?.pojo?.res
                    if (recordBean!!.recordlist.size>0) {
                        findViewById<TextView>(R.id.message_title_tv).text = "审核结果"
                        findViewById<TextView>(R.id.liable_name_tv).text = "待审核"
                        findViewById<ConstraintLayout>(R.id.record_message_mode).visibility=View.VISIBLE
                    } else {
                        findViewById<ConstraintLayout>(R.id.record_message_mode).visibility=View.GONE
                    }

                } catch (e: Exception) {
                    findViewById<ConstraintLayout>(R.id.record_message_mode).visibility=View.GONE
                }
            }else if ("3".equals(listdata?.res?.status)) {
                    clearBottomView()
                findViewById<ConstraintLayout>(R.id.record_message_mode).visibility=View.GONE
                }else{
                    clearBottomView()
                findViewById<ConstraintLayout>(R.id.record_message_mode).visibility=View.GONE
                }
            try {
                // Only the last record's examinestatus decides the top line: "2" paints it white,
                // while any other value or an empty list uses left_line_white_bg. For example,
                // records with statuses "1" then "2" give white.
                if(listdata.res.recordlist != null && listdata.res.recordlist.size > 0 && "2".equals(listdata.res.recordlist[listdata.res.recordlist.size-1].examinestatus)) {
                    findViewById<View>(R.id.top_out_line).setBackgroundColor(Color.WHITE)
                }else{
                    findViewById<View>(R.id.top_out_line).background=resources.getDrawable(R.drawable.left_line_white_bg)
                }
            }catch (e:Exception){
            }
        }
    }

    /**
     * Shows error.toString() as a toast, so a null error shows the text "null".
     */
    override fun onLoadError(error: Any?) {
        Toast.makeText(this,error.toString(),Toast.LENGTH_SHORT).show()
    }

    override fun onLoadFinish() {
        // Called after each load, whether it succeeded or failed, to stop the refresh header and
        // the loading dialog.
        findViewById<SmartRefreshLayout>(R.id.replace).finishRefresh()
        dismissLoading()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 1003 with RESULT_OK reloads. Clearing the pojo drops the stale data, and
        // setResult passes RESULT_OK back to the screen that started this one.
        if(requestCode==1003&&resultCode==Activity.RESULT_OK){
            moreMessage.setPojo(null)
            setResult(Activity.RESULT_OK)
            moreMessage.upDate(this)
        }
    }

    /**
     * Hides the divider and the submit button row together, so neither is left visible without the
     * other.
     */
    private fun clearBottomView(){
        findViewById<View>(R.id.bottom_line).visibility=View.GONE
        findViewById<LinearLayout>(R.id.button_f).visibility=View.GONE
    }

    override fun onStart() {
        super.onStart()
        // Loads only when no pojo is held, so returning to an already loaded screen does not fetch
        // again.
        if(moreMessage.getPojo()==null){
            moreMessage.upDate(this)
        }
    }

    override fun onStop() {
        super.onStop()
        // Forwards the stop to the presenter so it can react to the screen going into the
        // background.
        moreMessage?.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Forwards destruction to the presenter after the activity's own teardown.
        moreMessage?.onDestroy()
    }


}
