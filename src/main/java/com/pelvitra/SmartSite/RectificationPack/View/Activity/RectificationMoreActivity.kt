/*
 * Shows one rectification notice with a pull-to-refresh list, a submit button and two stacked
 * title bars that swap as the page scrolls. RectificationMoreMessage loads the data and reports
 * back through the LoadInterface callbacks. onCreate sets up the presenter and binds its two
 * adapters before any data exists. onStart loads only while the presenter's pojo is null, while a
 * pull-to-refresh or an OK result for request 1003 loads again. Each result decides whether the
 * submit bar and the record section are visible, using the notice status and the presenter's
 * userStatus.
 */
package com.pelvitra.SmartSite.RectificationPack.View.Activity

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
import com.pelvitra.SmartSite.Pojo.RectificationMorePojo
import com.pelvitra.SmartSite.R
import com.pelvitra.SmartSite.RectificationPack.Presenter.RectificationMoreMessage

class RectificationMoreActivity : BaseActivity(), LoadInterface {

    /**
     * The presenter; its pojo being null means no data has been loaded yet, which onStart checks
     * and onActivityResult resets.
     */
    var moreMessage: RectificationMoreMessage = RectificationMoreMessage()
    /**
     * Scroll distance in pixels past which the white title replaces the blue one; it stays 0 until
     * intoDate reads dp_55.
     */
    var bannerheight: Int = 0
    /**
     * Status bar mode last applied, so systemUiVisibility is only rewritten when the scroll
     * crosses the threshold; it starts true to match the flags set in intoDate.
     */
    var iswhite = true

    override fun onStart() {
        super.onStart()
        // Skips the request when data is already held, so coming back to this screen does not
        // fetch again.
        if (moreMessage.pojo == null) {
            moreMessage.upDate(this)
        }
    }

    override fun onStop() {
        super.onStop()
        moreMessage?.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        moreMessage?.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rectification_more)
        // Both helpers look views up by id, so they must run after setContentView.
        intoDate()
        intoLisener()
    }

    private fun intoDate() {
        try {
            val window = window
            val decorView = window.decorView
            // Lets content draw behind the status bar; LAYOUT_STABLE keeps the insets from
            // changing when bars toggle.
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE

            decorView.systemUiVisibility = option
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                // A transparent status bar lets the blue title show through; it only takes effect
                // together with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS.
                window.statusBarColor = 0

            }
        } catch (e: Exception) {
        }

        // For example, on a screen with density 3, a dimension of 55dp becomes 165 pixels.
        bannerheight = resources.getDimensionPixelOffset(R.dimen.dp_55)
        // The presenter gets the activity here, before the adapters are bound and before any load.
        moreMessage.build(this)
        moreMessage.loadWorkMessageAdapter(findViewById(R.id.recycler))
        moreMessage.loadRecordAdapter(findViewById(R.id.record_recycler), findViewById(R.id.record_empty_view))

        findViewById<RelativeLayout>(R.id.title_root_white).findViewById<TextView>(R.id.tvTitle).text = "整改通知单"
        findViewById<RelativeLayout>(R.id.title_root_blue).findViewById<TextView>(R.id.tvTitle).text = "整改通知单"
        // The two title bars overlap: the blue one loses its background so the header behind it
        // shows, and the white one starts fully transparent.
        findViewById<RelativeLayout>(R.id.title_root_blue).background = null
        findViewById<RelativeLayout>(R.id.title_root_white).alpha = 0f
    }

    private fun intoLisener() {
        val onClickListener = View.OnClickListener {
            onBackPressed()
        }
        findViewById<RelativeLayout>(R.id.title_root_white).findViewById<View>(R.id.ivBack).setOnClickListener(onClickListener)
        findViewById<RelativeLayout>(R.id.title_root_blue).findViewById<View>(R.id.ivBack).setOnClickListener(onClickListener)

        findViewById<TextView>(R.id.tvSubmit).setOnClickListener {
            moreMessage.toReportIntent()
        }

        //滚动监听 作用于nsv
        findViewById<NestedScrollView>(R.id.nsv).setOnScrollChangeListener(object : View.OnScrollChangeListener {
            override fun onScrollChange(view: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                // With bannerheight 165, scrollY 100 gives 0 (blue title shown) and scrollY 200
                // gives 2 (white title and top_line shown); only 0 or 2 come out of this line.
                val titleState = if (scrollY > bannerheight) 2 else 0
                when (titleState) {
                    0 -> {
                        findViewById<RelativeLayout>(R.id.title_root_blue).alpha = 1f
                        findViewById<RelativeLayout>(R.id.title_root_white).alpha = 0f
                        findViewById<View>(R.id.top_line).alpha = 0f
                    }
                    1 -> {
                        findViewById<RelativeLayout>(R.id.title_root_white).alpha = 0.5f
                        findViewById<RelativeLayout>(R.id.title_root_blue).alpha = 0.5f
                        findViewById<View>(R.id.top_line).alpha = 0.5f
                    }
                    else -> {
                        findViewById<RelativeLayout>(R.id.title_root_blue).alpha = 0f
                        findViewById<RelativeLayout>(R.id.title_root_white).alpha = 1f
                        findViewById<View>(R.id.top_line).alpha = 1f
                    }
                }
                // Acts only on a change of state; going back to the blue title restores the flags
                // from intoDate, which drops LIGHT_STATUS_BAR so the icons turn light again.
                if (titleState < 1 && !iswhite) {
                    //白色
                    iswhite = true
                    // LIGHT_STATUS_BAR needs API 23; below that iswhite still flips but the flags
                    // stay as they are.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        val window = window
                        val decorView = window.decorView
                        val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE

                        decorView.systemUiVisibility = option
                    }

                } else if (titleState >= 1 && iswhite) {
                    iswhite = false
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        val window = window
                        val decorView = window.decorView
                        // Dark status bar icons for contrast on the white title; this set of flags
                        // leaves out LAYOUT_STABLE.
                        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    }
                }
            }
        })

        findViewById<SmartRefreshLayout>(R.id.replace).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A refresh always loads again, whatever pojo holds; onLoadFinish stops the
                // spinner.
                moreMessage.upDate(this@RectificationMoreActivity)
            }
        })
        val header = ClassicsHeader(this)
        header.setAccentColor(Color.parseColor("#F6F6F6"))
        // The primary colour fills the header background, and the accent colour is used for its
        // text and arrow.
        header.setPrimaryColor(Color.parseColor("#507BCA"))
        findViewById<SmartRefreshLayout>(R.id.replace).setRefreshHeader(header)
        findViewById<SmartRefreshLayout>(R.id.replace).setRefreshHeader(header)
    }

    /**
     * Only a RectificationMorePojo is handled. The branch is picked by data.res.status, the role
     * by moreMessage.userStatus, and the record check reads moreMessage.pojo rather than data.
     */
    override fun onLoadSurcess(data: Any?) {
        when (data) {
            is RectificationMorePojo -> {
                when {
                    "1".equals(data.res.status) -> {
                        // For status "1", only userStatus "3" gets the submit bar; any other user
                        // has it hidden.
                        if ("3".equals(moreMessage.userStatus)) {
                            findViewById<View>(R.id.bottom_line).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.button_f).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tvSubmit).text = "整改结果提交"
                        } else {
                            clearBottomView()
                        }
                        try {
                            // A null anywhere in this chain throws and the catch hides the
                            // section; an empty list hides it too.
                            if (moreMessage.pojo!!.res!!.recordlist!!.isNotEmpty()) {
                                findViewById<ConstraintLayout>(R.id.record_message_mode).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.message_title_tv).text = "整改结果"
                                findViewById<TextView>(R.id.liable_name_tv).text = "待整改"
                            } else {
                                findViewById<ConstraintLayout>(R.id.record_message_mode).visibility = View.GONE
                            }
                        } catch (e: Exception) {
                            findViewById<ConstraintLayout>(R.id.record_message_mode).visibility = View.GONE
                        }
                    }
                    "2".equals(data.res.status) -> {
                        // For status "2", only userStatus "2" gets the submit bar, labelled for
                        // the review result.
                        if ("2".equals(moreMessage.userStatus)) {
                            findViewById<TextView>(R.id.tvSubmit).text = "复核结果提交"

                            findViewById<View>(R.id.bottom_line).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.button_f).visibility = View.VISIBLE
                        } else {
                            clearBottomView()
                        }
                        try {
                            if (moreMessage.pojo!!.res!!.recordlist!!.isNotEmpty()) {
                                findViewById<TextView>(R.id.message_title_tv).text = "复核结果"
                                findViewById<TextView>(R.id.liable_name_tv).text = "待复核"
                                findViewById<ConstraintLayout>(R.id.record_message_mode).visibility = View.VISIBLE

                            } else {
                                findViewById<ConstraintLayout>(R.id.record_message_mode).visibility = View.GONE
                            }
                        } catch (e: Exception) {
                            findViewById<ConstraintLayout>(R.id.record_message_mode).visibility = View.GONE
                        }
                    }
                    "3".equals(data.res.status) -> {
                        // Status "3" and any unknown status show neither the submit bar nor the
                        // record section.
                        clearBottomView()
                        findViewById<ConstraintLayout>(R.id.record_message_mode).visibility = View.GONE
                    }
                    else -> {
                        clearBottomView()
                        findViewById<ConstraintLayout>(R.id.record_message_mode).visibility = View.GONE
                    }

                }
                try {
                    // The last record's examinestatus picks the line style; for example, statuses
                    // ["1","2"] end in "2" and give plain white. A missing or empty list, or any
                    // other last value, uses the left-line drawable.
                    if (data.res!!.recordlist != null && data.res!!.recordlist!!.isNotEmpty()) {
                        if ("2".equals(data.res!!.recordlist!![data.res!!.recordlist!!.size - 1].examinestatus)) {
                            findViewById<View>(R.id.top_out_line).setBackgroundColor(Color.WHITE)
                        } else {
                            findViewById<View>(R.id.top_out_line).background = resources.getDrawable(R.drawable.left_line_white_bg)
                        }
                    } else {
                        findViewById<View>(R.id.top_out_line).background = resources.getDrawable(R.drawable.left_line_white_bg)
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    override fun onLoadError(data: Any?) {
        // The toast text is data.toString(), so null data shows the word "null".
        Toast.makeText(this, data.toString(), Toast.LENGTH_SHORT).show()
    }

    override fun onLoadFinish() {
        // Ends the pull-to-refresh animation and also dismisses the base class loading indicator.
        findViewById<SmartRefreshLayout>(R.id.replace).finishRefresh()
        dismissLoading()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request 1003 acts. It clears pojo so onStart also treats the data
        // as missing, passes RESULT_OK on to this screen's caller and loads again.
        if (requestCode == 1003 && resultCode == Activity.RESULT_OK) {
            moreMessage?.pojo = null
            setResult(Activity.RESULT_OK)
            moreMessage.upDate(this)
        }
    }

    /**
     * Hides the submit button row and the divider line above it.
     */
    private fun clearBottomView() {
        findViewById<View>(R.id.bottom_line).visibility = View.GONE
        findViewById<LinearLayout>(R.id.button_f).visibility = View.GONE
    }
}
