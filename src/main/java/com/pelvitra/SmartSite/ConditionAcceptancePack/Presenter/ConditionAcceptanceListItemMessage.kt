/*
 * Drives a paged list of condition-acceptance records. build sets up a vertical RecyclerView with
 * the adapter and a SmartRefreshLayout; pull-to-refresh on that layout calls upDate, and load-more
 * calls addDate. Both requests go through ConditionAcceptanceListManger and report to one shared
 * callback. That callback uses the manager's count to choose between replacing and appending rows,
 * and it shows or hides emptyView when the request ends. build should run before the first upDate
 * so that the adapter is attached.
 */
package com.pelvitra.SmartSite.ConditionAcceptancePack.Presenter

import android.graphics.Color
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.lzy.okgo.model.Response
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity
import com.pelvitra.SmartSite.ConditionAcceptancePack.Model.ConditionAcceptanceListManger
import com.pelvitra.SmartSite.ConditionAcceptancePack.View.Adapter.ConditionAcceptanceItemListAdapter
import com.pelvitra.SmartSite.ConditionAcceptancePack.View.Pojo.ConditionAcceptanceListItemPojo
import com.pelvitra.SmartSite.MyViews.MyStringCallback
import com.pelvitra.SmartSite.R

class ConditionAcceptanceListItemMessage(var context: BaseActivity, var rv: RecyclerView, var replace: SmartRefreshLayout, var status: String, userStatus: String, var projectid: String, var emptyView: View) {
    var manger = ConditionAcceptanceListManger()
    var adapter = ConditionAcceptanceItemListAdapter(context, status, userStatus)

    fun build() {
        rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rv.adapter = adapter
        val header = ClassicsHeader(context)
        header.setPrimaryColor(Color.parseColor("#F6F6F6"))
        replace.setRefreshHeader(header)
        replace!!.setRefreshFooter(ClassicsFooter(context))
        replace!!.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                upDate()
            }
        })
        replace!!.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                addDate()
            }
        })
    }

    fun upDate() {
        // Both loaders pass the same callback, so its handlers can tell a first page from a later
        // one only through manger.count.
        manger.upListDate(callback, context,projectid,status)
    }

    fun addDate() {
        manger.addListDate(callback, context,projectid,status)
    }

    val callback = object : MyStringCallback(context, true) {
        override fun onloadonSuccess(response: Response<String>?) {
            val pojo = JSON.parseObject(response!!.body(), ConditionAcceptanceListItemPojo().javaClass)
            if ("200".equals(pojo.code)) {
                // A count of 1 means the first page, so the rows are replaced; any other count
                // appends them after the existing rows.
                if (manger!!.count == 1) {
                    adapter.upDate(pojo.res)
                } else {
                    adapter.addDate(pojo.res)
                }
            } else {
                // On a non-200 code the server message is shown and count drops by one, never
                // below 1; for example 3 becomes 2, while 1 stays 1.
                Toast.makeText(context, pojo.msg, Toast.LENGTH_SHORT).show()
                if (manger.count > 1) manger.count--
            }
        }


        override fun onError(response: Response<String>?) {
            super.onError(response)
            Toast.makeText(context, context.resources.getString(R.string.net_error), Toast.LENGTH_SHORT).show()
            // Network failures show the shared net_error text and step count back the same way a
            // rejected response does.
            if (manger.count > 1) manger.count--
        }

        override fun onFinish() {
            super.onFinish()
            try {
                // Both finish calls are made because the same callback ends either kind of
                // request.
                replace.finishRefresh()
                replace.finishLoadMore()
                // emptyView is shown exactly when the adapter holds no rows after the request,
                // whether the request succeeded or failed.
                if (adapter != null && adapter.itemCount > 0) {
                    emptyView.visibility = View.GONE
                } else {
                    emptyView.visibility = View.VISIBLE
                }
            } catch (e: Exception) {

            }
        }
    }
}
