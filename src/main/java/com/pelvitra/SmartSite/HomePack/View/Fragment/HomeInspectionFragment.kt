/*
 * Shows three inspection lists on one screen, each filled by one HomeInspectionMessage presenter
 * that is given the host activity and a type code of 1, 2 or 3. The presenter gets the project id
 * and ResBean before the lists load, and again later through projectChanger. Reloads go through
 * message.upDate only while the fragment is not hidden. The presenter calls back through
 * LoadInterface to end the refresh spinner and loading dialog, or to show an error toast. The
 * hidden flag, set by onHiddenChanged, decides whether a project change or onStart reloads at once
 * or waits.
 */
package com.pelvitra.SmartSite.HomePack.View.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity
import com.pelvitra.SmartSite.BasePack.BaseFragment
import com.pelvitra.SmartSite.BasePack.BaseInterface.LoadInterface
import com.pelvitra.SmartSite.HomePack.Pojo.HomeMainProjectPojo
import com.pelvitra.SmartSite.HomePack.Presenter.HomeInspectionMessage
import com.pelvitra.SmartSite.HomePack.Presenter.ProjectChanger
import com.pelvitra.SmartSite.R
import kotlinx.android.synthetic.main.home_inspection_layout.*

/**
 * 隐患/检查
 */
class HomeInspectionFragment : BaseFragment(), LoadInterface {

    // Set true by onStart and never cleared, so after the first start every unhide reloads.
    var reLoadMessage = false
    var message = HomeInspectionMessage()
    // Starts true and changes only in onHiddenChanged, so no reload happens until the host has
    // reported this fragment shown.
    var hidden = true
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return LayoutInflater.from(context).inflate(R.layout.home_inspection_layout, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        intoDate()
        intoLisener()
    }

    /**
     * 初始化数据
     */
    fun intoDate() {
        replace.setRefreshHeader(MaterialHeader(context).setShowBezierWave(false).setSize(1))
        // With refresh disabled, the pull gesture does not start the listener set in intoLisener.
        replace.setEnableRefresh(false)
        // The activity must be set before setProjectId and loadRecyclerView; the cast throws if
        // the host is not a BaseActivity.
        message.build(activity as BaseActivity)
        message.setProjectId(proid, res)
        //安全隐患
        message.loadRecyclerView(security_recycler, 1)
        //检查整改
        message.loadRecyclerView(rectification_recycler, 2)
        //验收
        message.loadRecyclerView(acceptance_recycler, 3)
    }

    /**
     * 初始化监听
     */
    fun intoLisener() {
        //刷新
        replace.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                if (message != null) {
                    message.upDate(this@HomeInspectionFragment)
                } else {
                    replace.finishRefresh()
                }
            }

        })
    }


    var projectChanger = object : ProjectChanger {
        override fun OnProjectChanger(projectid: String?, other: Any?, needreplace: Boolean) {
            try {
                // A null id throws here and the catch swallows it, so nothing changes. If the cast
                // of other fails, proid has already been updated but res and the presenter have not.
                proid = projectid!!
                res = other as HomeMainProjectPojo.ResBean
                if (null == message) {
                    intoDate()
                }
                message.setProjectId(projectid, res)
                // While hidden, only the presenter's id changes; the data loads when
                // onHiddenChanged next reports the fragment shown.
                if (!hidden) {
                    message.upDate(this@HomeInspectionFragment)
                }

            } catch (e: Exception) {
            }
        }
    }
    var proid = ""
    // Kept with proid, so a project that arrives before the view exists survives intoDate.
    var res: HomeMainProjectPojo.ResBean? = null

    override fun onStart() {
        super.onStart()
        reLoadMessage = true
        if (!hidden) {
            if (message != null) {
                message.upDate(this)
                reLoadMessage = true
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        this.hidden = hidden
        if (reLoadMessage && !hidden) {
            if (message != null) {
                message.upDate(this)
                reLoadMessage = true
            }
        }
    }
    override fun onLoadSurcess(o: Any?) {
    }

    override fun onLoadFinish() {
        // Exceptions here, such as from the view lookup once the view is gone, are ignored.
        try {
            replace.finishRefresh()
            dismissLoading()
        } catch (ex: Exception) {
        }

    }

    override fun onLoadError(o: Any?) {
        // String concatenation turns a null o into the text "null" rather than failing.
        Toast.makeText(context, "" + o, Toast.LENGTH_SHORT).show()
    }

}
