/*
 * Shows a refreshable list inside a fragment, with its rows, pull-to-refresh and empty state all
 * driven by SpecialInspectionListItemMessage. Once the view exists, the message is built from the
 * fragment arguments and this fragment's views. Later reloads all go through replaceMessage, which
 * onResume, onHiddenChanged and an OK result for request 1002 each call. The needReplace flag lets
 * one reload happen per request and is cleared when upDate runs.
 */
package com.pelvitra.SmartSite.SpecialInspectionPack.View.Fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity
import com.pelvitra.SmartSite.BasePack.BaseFragment
import com.pelvitra.SmartSite.R
import com.pelvitra.SmartSite.SpecialInspectionPack.Presenter.SpecialInspectionListItemMessage

class SpecialInspectionListItemFragment: BaseFragment() {

    var message:SpecialInspectionListItemMessage?=null
    var needReplace = true
    var hidden=false

    /**
     * Returns this so it can be chained after construction, and it must run before the view is
     * created, because intoDate calls requireArguments, which throws when no arguments are set.
     */
    fun addArguments(bundle: Bundle):SpecialInspectionListItemFragment{
        arguments=bundle
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return LayoutInflater.from(context).inflate(R.layout.fragment_onlyreplace,container,false) //最大的view称为布局，最小的view称为空间，有多个布局在上面叠加显示。可以在xml里看到
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        intoDate()
    }

    private fun intoDate(){
        // A missing "hidden" key reads as true, which blocks reloads until onHiddenChanged(false)
        // arrives.
        hidden = requireArguments().getBoolean("hidden",true)
        val activity:BaseActivity = requireActivity() as BaseActivity
        val rv: RecyclerView = requireView().findViewById(R.id.recycler)
        val replace: SmartRefreshLayout = requireView().findViewById(R.id.replace)
        val type:String = requireArguments().getString("type","0")
        val projectid:String = requireArguments().getString("projectid","-1")
        val status:String = requireArguments().getString("status","0")
        val empty_view: LinearLayout = requireView().findViewById(R.id.empty_view)
        message = SpecialInspectionListItemMessage(activity,rv,replace,type,projectid,status,empty_view)
        message!!.build()

        // Setting this after build lets the first onResume after each view creation reload the
        // list once.
        needReplace = true
    }

    override fun onResume() {
        super.onResume()
        replaceMessage()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            needReplace = true
            replaceMessage()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        this.hidden = hidden
        replaceMessage()
    }

    private fun replaceMessage(){
        // If the adapter is still null, needReplace stays true, so the next trigger tries again.
        if(needReplace && !hidden && message != null){
            if(message!!.adapter != null){
                needReplace = false
                message!!.upDate()
            }
        }
    }
}
