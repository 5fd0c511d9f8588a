/*
 * Shows one filtered inspection list. The arguments bundle supplies the hidden flag, type, project
 * id and status, and onViewCreated passes them, with the recycler, refresh layout and empty view,
 * to an InspectionListItemMessage that it builds once. Later reloads all go through
 * replaceMessage, which calls upDate only while needReplace is set and the fragment is not hidden.
 * onResume, onHiddenChanged and an OK result for request 1002 each ask for a reload, so a list
 * that changes while hidden is refreshed once it is shown again.
 */
package com.pelvitra.SmartSite.InspectionPack.View.Fragment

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
import com.pelvitra.SmartSite.InspectionPack.Presenter.InspectionListItemMessage
import com.pelvitra.SmartSite.R

class InspectionListItemFragment :BaseFragment(){
    /**
     * Set whenever a reload is owed and cleared only when upDate is really issued, so an attempt
     * skipped while hidden or before the adapter exists is retried on the next trigger.
     */
    var needReplace=true
    var message:InspectionListItemMessage?=null
    /**
     * Mirrors this fragment's visibility, first from the "hidden" argument and then from
     * onHiddenChanged.
     */
    var hidden=false
    /**
     * Sets the bundle and returns this so it can be chained at creation; it must run before the
     * view is created, because intoDate reads arguments with !! and throws if none were set.
     */
    fun addArguments(bundle: Bundle):InspectionListItemFragment{
        arguments=bundle
        return this
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
         return LayoutInflater.from(context).inflate(R.layout.fragment_onlyreplace,container,false)
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        intoDate()
    }

    private fun intoDate() {
        // A bundle without a "hidden" key counts as hidden, so no reload happens on resume until
        // onHiddenChanged(false) arrives.
        hidden=arguments!!.getBoolean("hidden",true)
        val activity= activity as BaseActivity
        val recyclerView=requireView().findViewById<RecyclerView>(R.id.recycler)
        val smartRefreshLayout=requireView().findViewById<SmartRefreshLayout>(R.id.replace)
        // Missing keys fall back to type "0", projectid "-1" and status "0".
        val type=arguments!!.getString("type","0")
        val projectid=arguments!!.getString("projectid","-1")
        val status=arguments!!.getString("status","0")
        val emptyView=requireView().findViewById<LinearLayout>(R.id.empty_view)
        message= InspectionListItemMessage(activity,recyclerView, smartRefreshLayout,type,projectid,status,emptyView)
        message!!.build()
        needReplace=true
    }

    override fun onResume() {
        super.onResume()
        replaceMessage()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // request 1002 returned OK: the list has changed and is reloaded
        if(requestCode== 1002&& resultCode== Activity.RESULT_OK){
            needReplace=true
            replaceMessage()
        }
    }
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        this.hidden=hidden
        replaceMessage()
    }
    /**
     * For example, needReplace true, hidden false and an adapter present gives one upDate and
     * clears the flag, so a second onResume does nothing; with a null adapter the flag stays set.
     */
    private fun replaceMessage(){
        if(needReplace&&!hidden){
            if(message==null)return
            if(message!!.getAdapter()!=null){
                needReplace=false
                message!!.upDate()
            }
        }
    }
}
