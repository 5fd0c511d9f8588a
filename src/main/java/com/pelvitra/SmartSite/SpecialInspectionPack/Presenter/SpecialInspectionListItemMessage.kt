/*
 * Wires up a pull-to-refresh list of special inspection tasks, owning the adapter, the loader
 * object and one shared network callback. build attaches the layout manager, adapter, header,
 * footer and gesture listeners. Pulling down calls upDate and pulling up calls addDate, and both
 * hand the same callback to the loader. Each successful response either replaces or appends
 * adapter rows, depending on the loader's count. Every finished request stops the refresh
 * animations and shows or hides the empty view.
 */
package com.pelvitra.SmartSite.SpecialInspectionPack.Presenter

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
import com.pelvitra.SmartSite.MyViews.MyStringCallback
import com.pelvitra.SmartSite.R
import com.pelvitra.SmartSite.SpecialInspectionPack.Model.SpecialInspectionListManger
import com.pelvitra.SmartSite.SpecialInspectionPack.Pojo.SpecialInspectionListPojo
import com.pelvitra.SmartSite.SpecialInspectionPack.View.Adapter.SpecialInspectionItemListAdapter

class SpecialInspectionListItemMessage(
    context: BaseActivity,
    rv: RecyclerView,
    replace: SmartRefreshLayout,
    type: String,
    projectid: String,
    status: String,
    empty_view: View
) {

    var context:BaseActivity
    var replace: SmartRefreshLayout
    var rv: RecyclerView
    var empty_view:View
    var adapter:SpecialInspectionItemListAdapter
    var manger:SpecialInspectionListManger
    var netCallback:MyStringCallback

    init {
        this.rv=rv
        this.context=context
        this.replace=replace
        this.empty_view=empty_view
        adapter=SpecialInspectionItemListAdapter(context,status)
        manger= SpecialInspectionListManger(type,projectid)
        // One callback object serves both refresh and load-more, so it chooses between replacing
        // and appending from manger.count, not from which call started the request.
        netCallback=object: MyStringCallback(context,true){
            override fun onloadonSuccess(response: Response<String>) {
                val pojo=JSON.parseObject(response.body(), SpecialInspectionListPojo().javaClass)

                if ("200"==pojo.code){
                    if (pojo!=null&& pojo.res!=null&&pojo.res.tasklist!=null){

                        // A count of 1 replaces the adapter's rows with this page; any other count
                        // appends the page after the rows already shown.
                        if (manger.count==1){
                            adapter.upDate(pojo.res.tasklist)
                        }else{
                            adapter.addDate(pojo.res.tasklist)
                        }

                    }else {
                        // A missing task list at count 1 clears the adapter so stale rows vanish;
                        // at any later count the rows already shown stay as they are.
                        if (manger.count==1){
                            adapter.upDate(ArrayList())
                        }
                    }
                }else {
                    // Any code other than "200" leaves the rows untouched and shows the server's
                    // message.
                    Toast.makeText(context,pojo.msg,Toast.LENGTH_SHORT).show()
                }
            }

            override fun onError(response: Response<String>) {
                super.onError(response)
                Toast.makeText(context,context.resources.getString(R.string.net_error),Toast.LENGTH_SHORT).show()
            }

            override fun onFinish() {
                super.onFinish()
                try {
                    // Both finish calls run whichever gesture started the request, so neither the
                    // header nor the footer indicator is left spinning.
                    replace.finishRefresh()
                    replace.finishLoadMore()
                    // The empty view follows the adapter's row count after every request, whether
                    // it succeeded or failed.
                    if (adapter!=null&&adapter.itemCount>0){
                    empty_view.visibility= View.GONE
                }else{
                    empty_view.visibility= View.VISIBLE
                }
                }catch (e:Exception){

                }

            }
        }
    }

    fun build(){
        // The rows only appear once build runs, since that is where the adapter created in init is
        // attached; data loaded earlier is still held by the adapter.
        rv.layoutManager=LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false)
        rv.adapter=adapter

        //设置 Header 为 经典样式
        val header= ClassicsHeader(context)
        header.setPrimaryColor(Color.parseColor("#F6F6F6"));
        replace.setRefreshHeader(header)
        //设置 Footer 为 经典样式
        replace.setRefreshFooter(ClassicsFooter(context))
        replace.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                upDate()
            }
        })
        replace.setOnLoadMoreListener(object :OnLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                addDate()
            }
        })
    }


    fun upDate(){
        manger.upListDate(netCallback,context)
    }
    fun addDate(){
        manger.addListDate(netCallback,context)
    }

    /**
     * Returns the adapter's current row count, which is the same count that drives the empty view.
     */
    fun getItemSize():Int{
        if (adapter!=null){
            return adapter.itemCount
        }else{
            return 0
        }
    }
}
