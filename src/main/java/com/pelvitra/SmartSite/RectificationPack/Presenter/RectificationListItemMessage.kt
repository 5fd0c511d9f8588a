/*
 * Drives one paged list of rectification items by filling a RecyclerView through a
 * RectificationItemListAdapter and letting a SmartRefreshLayout trigger loads. Pull-to-refresh
 * calls upDate and load-more calls addDate, and each hands the shared callback to
 * RecificationListManger. The callback parses the reply and replaces or appends rows according to
 * manger.count. On failure it steps that counter back, and in every case it stops both indicators
 * and toggles emptyView.
 */
package com.pelvitra.SmartSite.RectificationPack.Presenter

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
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity
import com.pelvitra.SmartSite.MyViews.MyStringCallback
import com.pelvitra.SmartSite.R
import com.pelvitra.SmartSite.RectificationPack.Model.RecificationListManger
import com.pelvitra.SmartSite.RectificationPack.View.Adapter.RectificationItemListAdapter
import com.pelvitra.SmartSite.RectificationPack.View.Pojo.RectificationListItemPojo

class RectificationListItemMessage(
        var context: BaseActivity, var rv: RecyclerView,
        var replace: SmartRefreshLayout, var status: String, userStatus: String, var projectid: String,
        var emptyView: View) {
    /**
     * Holds the page counter that the callback reads; the same instance serves both refresh and
     * load-more requests.
     */
    var manger = RecificationListManger()
    lateinit var adapter: RectificationItemListAdapter

    /**
     * Attaches the adapter and a vertical layout, then installs the header, footer and both
     * gesture listeners; no request is sent until a gesture or a direct upDate or addDate call.
     */
    fun build() {
        rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rv.adapter = adapter
        val classicsHeader = ClassicsHeader(context)
        classicsHeader.setPrimaryColor(Color.parseColor("#F6F6F6"))
        replace.setRefreshHeader(classicsHeader)
        replace.setRefreshFooter(ClassicsFooter(context))
        replace.setOnRefreshListener { refreshLayout ->
            upDate()
        }
        replace.setOnLoadMoreListener { refreshLayout ->
            addDate()
        }
    }

    fun upDate() {
        manger.upListDate(callback, context, projectid, status)
    }

    fun addDate() {
        manger.addListDate(callback, context, projectid, status)
    }

    /**
     * One callback serves both request kinds, so it can tell the first page from later pages only
     * by manger.count when the reply arrives.
     */
    var callback: MyStringCallback = object : MyStringCallback(context, true) {

        override fun onloadonSuccess(response: Response<String>) {
            val pojo = JSON.parseObject<RectificationListItemPojo>(response.body(), RectificationListItemPojo().javaClass)
            // Only the code string "200" counts as success; any other code shows pojo.msg instead.
            if ("200" == pojo.code) {
                // 第一页时替换数据，否则追加
                if (manger!!.count == 1) {
                    adapter!!.upDate(pojo.res)
                } else {
                    adapter!!.addDate(pojo.res)
                }
            } else {
                Toast.makeText(context, pojo.msg, Toast.LENGTH_SHORT).show()
                // Undoes the page step for a failed reply, never going below 1: a failed page 3
                // leaves count at 2, and a failed page 1 leaves it at 1.
                if (manger.count > 1) manger.count--
            }
        }

        override fun onError(response: Response<String>) {
            super.onError(response)
            Toast.makeText(context, context.getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show()
            if (manger.count > 1) manger.count--
        }

        // Runs after both success and error, so the indicators always stop and emptyView is shown
        // only when the adapter ends up with no rows.
        override fun onFinish() {
            super.onFinish()
            try {
                replace!!.finishRefresh()
                replace!!.finishLoadMore()
                if (adapter != null && adapter!!.itemCount > 0) {
                    emptyView!!.setVisibility(View.GONE)
                } else {
                    emptyView!!.setVisibility(View.VISIBLE)
                }
            } catch (e: Exception) {
            }

        }
    }

    /**
     * Runs after the property initializers above, so callback already exists; the callback reads
     * adapter only once a reply arrives.
     */
    init {
        adapter = RectificationItemListAdapter(context, status, userStatus)
    }
}
