/*
 * Shows a completion-acceptance detail screen whose data comes from a
 * CompletionAcceptanceMoreMessage presenter, with results arriving through the LoadInterface
 * callbacks. onCreate builds the presenter and gives it the work and record lists. It then wires
 * back, submit, scroll-driven title swapping and pull-to-refresh. onStart asks the presenter to
 * load only while it holds no pojo, and onLoadSurcess combines the response status with the
 * presenter's user status to decide which submit button and record panel appear. A returning
 * request 1003 with RESULT_OK clears the cached pojo, marks this screen's result OK and reloads.
 */
package com.pelvitra.SmartSite.CompletionAcceptancePack.View.Activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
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
import com.pelvitra.SmartSite.CompletionAcceptancePack.Presenter.CompletionAcceptanceMoreMessage
import com.pelvitra.SmartSite.CompletionAcceptancePack.View.Pojo.CompletionAcceptanceMorePojo
import com.pelvitra.SmartSite.R

/**
 * 完工验收详情
 */
class CompletionAcceptanceMoreActivity : BaseActivity(),LoadInterface {
    /**
     * Scroll threshold in pixels, filled from dp_55 in intoDate; scrolling past it swaps the blue
     * title for the white one.
     */
    var bannerheight: Int = 0
    /**
     * Presenter created with the activity and shared by every listener and callback below.
     */
    var moreMessage: CompletionAcceptanceMoreMessage = CompletionAcceptanceMoreMessage()
    /**
     * Records which status-bar flag set is applied, so systemUiVisibility is rewritten only when
     * the scroll crosses the threshold, not on every scroll event.
     */
    var iswhite = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_completion_acceptance_more)
        // intoDate runs first because it builds the presenter, which the listeners set up next
        // call into.
        intoDate()
        intoLisener()
    }

    private fun intoDate() {
        findViewById<TextView>(R.id.title_title_tv).text = "验收结果记录"
        //设置状态栏为透明
        try {
            // Layout-fullscreen flags let content draw under the status bar; any failure here is
            // swallowed so setup continues.
            val window: Window = window
            val decorView = window.decorView
            val option: Int =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            decorView.systemUiVisibility = option
            // statusBarColor and the system-bar background flag exist only from Lollipop, hence
            // the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                //设置状态栏颜色
                window.statusBarColor = Color.TRANSPARENT;
            }
        } catch (e: Exception) {
        }
        // For example, at a density of 3 this is 165 px, so scrollY 165 keeps the blue title and
        // 166 shows the white one.
        bannerheight = resources.getDimensionPixelOffset(R.dimen.dp_55)
        // build(this) must come before the adapter calls, which rely on the presenter being tied
        // to this activity.
        moreMessage.build(this)
        moreMessage.loadWorkMessageAdapter(findViewById(R.id.recycler))
        // The record list also gets the empty view that sits beside it in the layout.
        moreMessage.loadRecordAdapter(findViewById(R.id.record_recycler), findViewById(R.id.record_empty_view))
        //title
        findViewById<RelativeLayout>(R.id.title_root_white).findViewById<TextView>(R.id.title_title_tv).text = "完工验收"
        findViewById<RelativeLayout>(R.id.title_root_blue).findViewById<TextView>(R.id.title_title_tv).text = "完工验收"
        // Both title bars overlap; the blue one starts visible with no background and the white
        // one fully transparent, matching scroll state 0.
        findViewById<RelativeLayout>(R.id.title_root_blue).background = null
        findViewById<RelativeLayout>(R.id.title_root_white).alpha = 0f
    }

    private fun intoLisener() {
        // One listener is shared by the back buttons of both titles, since either may be the one
        // on top.
        val onClickListener: View.OnClickListener = object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        }
        findViewById<RelativeLayout>(R.id.title_root_white).findViewById<View>(R.id.title_back_btn).setOnClickListener(onClickListener)
        findViewById<RelativeLayout>(R.id.title_root_blue).findViewById<View>(R.id.title_back_btn).setOnClickListener(onClickListener)
        //提交按钮
        findViewById<TextView>(R.id.tvSubmit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Submission goes through the presenter; onActivityResult handles the return under
                // request code 1003.
                moreMessage.toReportIntent()
            }

        })
        findViewById<NestedScrollView>(R.id.nsv).setOnScrollChangeListener(object : View.OnScrollChangeListener {
            override fun onScrollChange(
                view: View?,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                // State stays 0 at or below bannerheight and becomes 2 above it.
                var state: Int = 0
                if (scrollY > bannerheight)
                    state = 2
                if (state == 0) {
                    //设置白色的title的透明度为0
                    findViewById<RelativeLayout>(R.id.title_root_blue).alpha = 1f
                    findViewById<RelativeLayout>(R.id.title_root_white).alpha = 0f
                    findViewById<View>(R.id.top_line).alpha = 0f
                } else if (state == 1) {
                    //设置白色的title的透明度为0.5
                    findViewById<RelativeLayout>(R.id.title_root_white).alpha = 0.5f
                    findViewById<RelativeLayout>(R.id.title_root_blue).alpha = 0.5f
                    findViewById<View>(R.id.top_line).alpha = 0.5f

                } else {
                    // Past the threshold the white title and its top line are fully opaque and the
                    // blue title is hidden.
                    findViewById<RelativeLayout>(R.id.title_root_blue).alpha = 0f
                    findViewById<RelativeLayout>(R.id.title_root_white).alpha = 1f
                    findViewById<View>(R.id.top_line).alpha = 1f
                }
                // Crossing back below the threshold restores the flags without LIGHT_STATUS_BAR,
                // so the status-bar icons go light again over the blue title.
                if (state < 1 && !iswhite) {
                    iswhite = true
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        val window: Window = window
                        var decorView: View = window.decorView
                        decorView.systemUiVisibility =
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    }
                } else if (state >= 1 && iswhite) {
                    // LIGHT_STATUS_BAR darkens the status-bar icons to suit the white title, and
                    // it is only available from API 23.
                    iswhite = false
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        //改为黑色的
                        //首先得到系统级的容器，其余的托这个容器的福
                        val window: Window = window
                        var decorView: View = window.decorView
                        decorView.systemUiVisibility =
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    }
                }
            }
        })
        // Pull-to-refresh reloads through the presenter; onLoadFinish ends the refresh animation.
        findViewById<SmartRefreshLayout>(R.id.replace).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                moreMessage.upDate(this@CompletionAcceptanceMoreActivity)
            }
        })
        //头部样式 蓝色背景 文字色F6F6F6
        val classicsHeader = ClassicsHeader(this)
        classicsHeader.setAccentColor(Color.parseColor("#F6F6F6"))
        classicsHeader.setPrimaryColor(Color.parseColor("#507BCA"))
        findViewById<SmartRefreshLayout>(R.id.replace).run {
            setRefreshHeader(classicsHeader)
        }
        findViewById<SmartRefreshLayout>(R.id.replace).setRefreshHeader(classicsHeader)
    }

    /**
     * Only CompletionAcceptanceMorePojo results are handled. Status "1" shows a rectification
     * submit button for user status "3", and status "2" shows a review submit button for user
     * status "1" or "2". Every other combination hides the bottom bar.
     */
    override fun onLoadSurcess(`object`: Any?) {
        if (`object` is CompletionAcceptanceMorePojo) {
            val res = `object`.res
            if ("1".equals(res.status)) {
                if ("3".equals(moreMessage.getUserStatus())) {
                    findViewById<View>(R.id.bottom_line).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.button_f).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvSubmit).text = "整改结果提交"
                } else {
                    clearBottomView()
                }
                // The size check reads the presenter's pojo rather than the passed object; any
                // exception, such as a missing list, hides the record panel.
                try {
                    if (moreMessage.pojo.res.recordlist.size > 0) {
                        findViewById<ConstraintLayout>(R.id.record_message_mode).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.message_title_tv).text = "整改结果"
                        findViewById<TextView>(R.id.liable_name_tv).text = "待整改"
                    } else {
                        findViewById<ConstraintLayout>(R.id.record_message_mode).visibility = View.GONE
                    }
                } catch (e: Exception) {
                    findViewById<ConstraintLayout>(R.id.record_message_mode).visibility = View.GONE
                }

            } else {
                if ("2".equals(`object`.res.status)) {
                    if (("2".equals(moreMessage.getUserStatus())) || ("1".equals(moreMessage.getUserStatus()))) {
                        findViewById<TextView>(R.id.tvSubmit).text = "审核结果提交"
                        findViewById<View>(R.id.bottom_line).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.button_f).visibility = View.VISIBLE
                    } else {
                        clearBottomView()
                    }
                    //有提交记录
                    try {
                        // Same pattern as the status "1" branch, but the panel is labelled for
                        // review instead of rectification.
                        if (moreMessage.getPojo().res.recordlist.size > 0) {
                            findViewById<TextView>(R.id.message_title_tv).text = "审核结果"
                            findViewById<TextView>(R.id.liable_name_tv).text = "待审核"
                            findViewById<ConstraintLayout>(R.id.record_message_mode).visibility = View.VISIBLE
                        }
                        else{
                            findViewById<ConstraintLayout>(R.id.record_message_mode).visibility = View.GONE
                        }
                    }catch (e:Exception){
                        findViewById<ConstraintLayout>(R.id.record_message_mode).visibility = View.GONE
                    }
                } else if ("3".equals(`object`.res.status)) {
                    clearBottomView()
                    findViewById<ConstraintLayout>(R.id.record_message_mode).visibility = View.GONE
                } else {
                    clearBottomView()
                    findViewById<ConstraintLayout>(R.id.record_message_mode).visibility = View.GONE
                }
            }
            // The border style depends on the newest record, the last in the list. With three
            // records, index 2 is read: examinestatus "2" gives plain white, and any other value,
            // an empty list or a null list gives the left-line drawable.
            try {
                if (`object`.res.recordlist != null) {
                    if (`object`.res.recordlist.size > 0) {
                        val recordBean = `object`.res.recordlist.get(`object`.res.recordlist.size - 1)
                        if ("2" == (recordBean.examinestatus)) {
                            findViewById<View>(R.id.top_out_line).setBackgroundColor(Color.WHITE)
                        } else {
                            findViewById<View>(R.id.top_out_line).background = resources.getDrawable(R.drawable.left_line_white_bg)
                        }
                    }
                    else{
                        findViewById<View>(R.id.top_out_line).background = resources.getDrawable(R.drawable.left_line_white_bg)
                    }
                }
                else{
                    findViewById<View>(R.id.top_out_line).background = resources.getDrawable(R.drawable.left_line_white_bg)
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun onLoadError(`object`: Any?) {
        // Shows the error object's string form; a null object is shown as "null".
        Toast.makeText(this, `object`.toString(), Toast.LENGTH_SHORT).show()
    }

    override fun onLoadFinish() {
        // Ends both the pull-to-refresh animation and the loading dialog.
        findViewById<SmartRefreshLayout>(R.id.replace).finishRefresh()
        dismissLoading()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After the report screen returns OK, the cached pojo is dropped. The OK result is passed
        // on to whoever opened this screen, and the data is reloaded.
        if (requestCode == 1003 && resultCode == Activity.RESULT_OK) {
            if (moreMessage != null) {
                moreMessage.setPojo(null)
            }
            setResult(Activity.RESULT_OK)
            moreMessage.upDate(this)
        }
    }

    /**
     * Hides the submit area, both the divider line and the button container.
     */
    private fun clearBottomView() {
        findViewById<View>(R.id.bottom_line).visibility = View.GONE
        findViewById<LinearLayout>(R.id.button_f).visibility = View.GONE
    }

    override fun onStart() {
        super.onStart()
        // Loads only when no pojo is cached, so coming back from the background does not refetch.
        if (moreMessage.pojo == null) {
            moreMessage.upDate(this)
        }
    }

    override fun onStop() {
        super.onStop()
        // Forwards lifecycle events so the presenter can react when the screen stops or is
        // destroyed.
        moreMessage?.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        moreMessage?.onDestroy()
    }
}
