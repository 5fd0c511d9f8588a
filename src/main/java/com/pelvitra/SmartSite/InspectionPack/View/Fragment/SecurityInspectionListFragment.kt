/*
 * Shows the security inspection list for the project in proid, with pull-to-refresh and load-more.
 * onViewCreated creates a SecurityInspectionMessage, attaches the refresh header and footer,
 * passes the recycler to loadAdapter and registers this fragment as the LoadInterface that
 * receives results. A refresh calls upDate(proid) and a load-more calls addDate(proid), but only
 * once proid is non-empty. onLoadFinish ends both animations and switches the empty view on the
 * adapter's item count, and onLoadError shows the error as a toast.
 */
package com.pelvitra.SmartSite.InspectionPack.View.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity
import com.pelvitra.SmartSite.BasePack.BaseFragment
import com.pelvitra.SmartSite.BasePack.BaseInterface.LoadInterface
import com.pelvitra.SmartSite.InspectionPack.Presenter.SecurityInspectionMessage
import com.pelvitra.SmartSite.LoginPack.Model.LogInManager
import com.pelvitra.SmartSite.R
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils

class SecurityInspectionListFragment :BaseFragment(),LoadInterface{
    /**
     * Created in onViewCreated; onStart runs after that and relies on it being set.
     */
    lateinit var message:SecurityInspectionMessage
    /**
     * Set from outside; an empty value blocks both gestures with the select_project toast.
     */
    var proid="";
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.security_inspection_list_layout,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        message=SecurityInspectionMessage(activity as BaseActivity)

        requireView().findViewById<SmartRefreshLayout>(R.id.replace).setRefreshHeader((MaterialHeader(context).setShowBezierWave(false).setSize(1) as RefreshHeader))
        requireView().findViewById<SmartRefreshLayout>(R.id.replace).setRefreshFooter(ClassicsFooter(context) as RefreshFooter)
        message.loadAdapter(requireView().findViewById<RecyclerView>(R.id.recycler))
        // Without this registration the load callbacks below would never run, and the spinner
        // would stay until the gesture ends.
        message.setLoadInterface(this);
        requireView().findViewById<SmartRefreshLayout>(R.id.replace).setOnRefreshListener(object :OnRefreshListener{
            override fun onRefresh(it: RefreshLayout) {
                // Stops both animations before returning, because nothing else will finish the
                // refresh when no load is started.
                if(MyTextUtils.isEmpty(proid)){
                    Toast.makeText(context,context!!.resources.getString(R.string.select_project),Toast.LENGTH_SHORT).show()
                    requireView().findViewById<SmartRefreshLayout>(R.id.replace).finishRefresh()
                    requireView().findViewById<SmartRefreshLayout>(R.id.replace).finishLoadMore()
                    return
                }
                // A refresh asks the message to reload from the start for this project.
                message.upDate(proid)
            }

        })
        requireView().findViewById<SmartRefreshLayout>(R.id.replace).setOnLoadMoreListener(object : OnLoadMoreListener{
            override fun onLoadMore(it: RefreshLayout) {
                if(MyTextUtils.isEmpty(proid)){
                    Toast.makeText(context,context!!.resources.getString(R.string.select_project),Toast.LENGTH_SHORT).show()
                    requireView().findViewById<SmartRefreshLayout>(R.id.replace).finishRefresh()
                    requireView().findViewById<SmartRefreshLayout>(R.id.replace).finishLoadMore()
                    return
                }
                // A load-more asks for further rows through addDate.
                message.addDate(proid)
            }

        })

    }

    override fun onStart() {
        super.onStart()
        val recyclerView=requireView().findViewById<RecyclerView>(R.id.recycler)
        // Only when rows are already on screen and no user is logged in does this call cleardatee.
        if(recyclerView.childCount>0&& LogInManager.getUserPojo()==null){
            message.cleardatee()
        }
    }
    override fun onLoadFinish() {
        // The whole body is guarded because requireView throws when the callback arrives after the
        // view is gone.
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.replace).finishRefresh()
            requireView().findViewById<SmartRefreshLayout>(R.id.replace).finishLoadMore()
            // An adapter with items hides the empty view and returns; null or 0 items falls
            // through and shows it.
            if(requireView().findViewById<RecyclerView>(R.id.recycler).getAdapter()!=null&& requireView().findViewById<RecyclerView>(R.id.recycler).getAdapter()!!.getItemCount() > 0){
                requireView().findViewById<LinearLayout>(R.id.empty_view).visibility = View.GONE;
                return ;
            }
            requireView().findViewById<LinearLayout>(R.id.empty_view).visibility = View.VISIBLE;
        } catch ( e: Exception) {
        }
    }
    override fun onLoadError(error_msg: Any?) {
        try {
            // The string concatenation turns a null error_msg into the text "null" rather than
            // failing, and any exception from building the toast is swallowed.
            Toast.makeText(context,""+error_msg,Toast.LENGTH_SHORT).show();
        }catch (e:Exception){

        }
    }

    /**
     * Left empty; the list itself is updated by the message, and this fragment reacts only in
     * onLoadFinish.
     */
    override fun onLoadSurcess(success_msg: Any?) {


    }
}
