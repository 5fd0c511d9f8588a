package com.pelvitra.SmartSite.HomePack.View.Fragment

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity
import com.pelvitra.SmartSite.BasePack.BaseFragment
import com.pelvitra.SmartSite.BasePack.BaseInterface.LoadInterface
import com.pelvitra.SmartSite.HomePack.Presenter.HomeMainMessage
import com.pelvitra.SmartSite.HomePack.Presenter.ProjectChanger
import com.pelvitra.SmartSite.HomePack.View.Activity.HomeMainActivity
import com.pelvitra.SmartSite.LoginPack.Model.LogInManager
import com.pelvitra.SmartSite.R
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils
import kotlinx.android.synthetic.main.home_main_layout.*

/**
 * 主页面
 */
class HomeMainFragment : BaseFragment(), LoadInterface {

    // Created lazily in intoDate; a project change that arrives before the view is set up is only
    // stored and is built by onViewCreated.
    var message: HomeMainMessage? = null
    var reLoadMessage = false
    var replaceCount = 0
    var projectId = ""
    var projectChanger = object : ProjectChanger {
        override fun OnProjectChanger(projectid: String?, other: Any?, needreplace: Boolean) {
            // toString() on a null id stores the text "null", not an empty string. It is stored
            // first, so a project that arrives before the view exists is loaded by onViewCreated.
            projectId = projectid.toString()
            if (null == message) {
                if (null == view) return
                intoDate()
            }
            message!!.setProjectid(projectid)
            if (!hidden) {
                message!!.upDate()
            }
        }

    }
    var hidden = true
    var citycode = "101030100"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return LayoutInflater.from(context).inflate(R.layout.home_main_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        goenergyTree.setPosition(true, 100)
        intoDate()
        intoLisener()
    }

    /**
     *初始化数据
     */
    fun intoDate() {
        if (null == message) {
            message = HomeMainMessage(this)
        }
        message!!.setProjectid(projectId)
        message!!.setBaseActivity(activity as BaseActivity)
        message!!.loadAdapter(recycler, this)
    }

    /**
     * 初始化监听
     */
    fun intoLisener() {
        //下拉刷新
        replace.setRefreshHeader(MaterialHeader(context).setShowBezierWave(false).setSize(1))
        //刷新
        replace.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                try {
                    // With project items loaded, refresh resets the finish counter and reloads.
                    // Otherwise the activity reloads projects and the spinner closes after 350 ms.
                    // If the host is not HomeMainActivity, the cast throws and the catch falls
                    // back to a plain reload.
                    if ((activity as HomeMainActivity).getProjectDialogItems() > 0) {
                        replaceCount = 0
                        message!!.upDate(projectId)
                    } else {
                        (activity as HomeMainActivity).upProject()
                        Handler().postDelayed({ replace.finishRefresh() }, 350L)
                    }
                } catch (ex: Exception) {
                    replaceCount = 0
                    message!!.upDate(projectId)
                }

            }

        })
    }

    override fun onStart() {
        super.onStart()
        reLoadMessage = true
        // message is set in onViewCreated, which runs before onStart, so the !! below holds.
        if (!hidden) {
            //不隐藏状态
            if (null == LogInManager.getUserPojo()) {
                //没有数据
                message!!.cleardate()
                reLoadMessage = true
            } else {
                //有数据
                if (!MyTextUtils.isEmpty(message!!.getProjectid())) {
                    //刷新数据
                    message!!.upDate()
                    reLoadMessage = true
                }
            }
        }

    }

    override fun onLoadFinish() {
        try {
            // The spinner closes on the third onLoadFinish after a reset (a refresh starts three
            // loads). The counter goes 0→1→2, then the third call finishes. It is not reset
            // afterwards, so later calls finish at once until the next refresh.
            if (replaceCount >= 2) {
                //刷新完成
                replace.finishRefresh()
            } else {
                replaceCount++
            }
        } catch (ex: Exception) {
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        this.hidden = hidden
        // Unlike onStart, this requires a non-empty project id before checking the login state.
        if (!hidden && reLoadMessage && message != null) {
            //不隐藏状态
            if (!MyTextUtils.isEmpty(message!!.getProjectid())) {
                if (null == LogInManager.getUserPojo()) {
                    //没有数据
                    message!!.cleardate()
                    reLoadMessage = true
                } else {
                    //有数据
                    if (!MyTextUtils.isEmpty(message!!.getProjectid())) {
                        //刷新数据
                        message!!.upDate()
                        reLoadMessage = true
                    }
                }
            }
        }
    }

    override fun onLoadSurcess(o: Any?) {
    }

    override fun onLoadError(o: Any?) {
    }
}
