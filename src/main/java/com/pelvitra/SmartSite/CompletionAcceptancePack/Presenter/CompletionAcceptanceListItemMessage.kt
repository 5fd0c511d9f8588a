/*
 * Drives one paged list: it binds a RecyclerView and its adapter into a SmartRefreshLayout, turns
 * pull-to-refresh into upDate and load-more into addDate, and both hand the same callback to the
 * list manager along with projectid and status. The callback reads the manager's count to decide
 * whether the parsed result replaces or extends the adapter's data, steps that count back on
 * failure, and afterwards closes both refresh indicators and toggles the empty view. build must
 * run before the user can trigger either gesture, since it installs the listeners.
 */
package com.pelvitra.SmartSite.CompletionAcceptancePack.Presenter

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
import com.pelvitra.SmartSite.CompletionAcceptancePack.Model.CompletionAcceptanceListManger
import com.pelvitra.SmartSite.CompletionAcceptancePack.View.Adapter.CompletionAcceptanceItemListAdapter
import com.pelvitra.SmartSite.CompletionAcceptancePack.View.Pojo.CompletionAcceptanceListItemPojo
import com.pelvitra.SmartSite.MyViews.MyStringCallback
import com.pelvitra.SmartSite.R

class CompletionAcceptanceListItemMessage {
    var context: BaseActivity
    var replace: SmartRefreshLayout
    var rv: RecyclerView
    var adapter: CompletionAcceptanceItemListAdapter
    /**
     * Holds the page counter that both request methods share with the callback, which reads it
     * after each response.
     */
    var manger: CompletionAcceptanceListManger = CompletionAcceptanceListManger()
    var projectid: String
    var status: String
    var emptyView: View

    /**
     * userStatus is only handed to the adapter and is not kept on this object.
     */
    constructor(context: BaseActivity, rv: RecyclerView, replace: SmartRefreshLayout, status: String, userStatus: String, projectid: String, emptyView: View) {
        this.context = context
        this.replace = replace
        this.rv = rv
        this.projectid = projectid
        this.status = status
        this.emptyView = emptyView
        this.adapter = CompletionAcceptanceItemListAdapter(context, status, userStatus)
        // Built here so the callback captures the constructor arguments
        this.callback = object : MyStringCallback(context, true) {
            override fun onloadonSuccess(response: Response<String?>?) {
                val pojo = JSON.parseObject(
                    response!!.body(),
                    CompletionAcceptanceListItemPojo().javaClass
                )
                if ("200" == pojo.code) {
                    // A count of 1 means the first page, so the result replaces the list; any
                    // higher count, e.g. 3, appends to the rows already shown.
                    if (manger.getCount() == 1) {
                        adapter.upDate(pojo.res)
                    } else {
                        adapter.addDate(pojo.res)
                    }
                } else {
                    Toast.makeText(context, pojo.msg, Toast.LENGTH_SHORT).show()
                    // A failed reply counts the page back, but never below 1: e.g. a failure at
                    // count 3 leaves it at 2, while a failure at 1 leaves it at 1.
                    if (manger.count > 1) manger.count--
                }
            }

            override fun onError(response: Response<String?>) {
                super.onError(response)
                Toast.makeText(context, context.resources.getString(R.string.net_error), Toast.LENGTH_SHORT).show()
                // A network error rolls the counter back by the same rule as a reply whose code is
                // not "200".
                if (manger.count > 1) manger.count--
            }

            override fun onFinish() {
                super.onFinish()
                try {
                    // Both indicators are closed because one callback serves both refresh and
                    // load-more and does not record which of them started the request.
                    replace.finishRefresh()
                    replace.finishLoadMore()
                    // Visibility depends on the adapter's whole item count after the update, not
                    // on the size of this reply.
                    if (adapter.itemCount > 0) {
                        emptyView.visibility = View.GONE
                    } else {
                        emptyView.visibility = View.VISIBLE
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Only wires views and listeners and requests nothing itself, so the first load comes from a
     * refresh gesture or an explicit upDate call.
     */
    fun build() {
        rv.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rv.adapter = adapter
        val header = ClassicsHeader(context)
        header.setPrimaryColor(Color.parseColor("#F6F6F6"))
        replace.setRefreshHeader(header)
        replace.setRefreshFooter(ClassicsFooter(context))
        replace.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                upDate()
            }
        })
        replace.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                addDate()
            }
        })
    }

    fun upDate() {
        manger.upListDate(
            callback, context,
            projectid,
            status
        )
    }

    fun addDate() {
        manger.addListDate(
            callback, context,
            projectid,
            status
        )
    }

    val callback: MyStringCallback
}
