/*
 * Shows untreated messages in a pull-to-refresh list backed by an UntreatedMessageMessage
 * presenter that receives this fragment as its LoadInterface. A refresh runs only when a project
 * id is set; otherwise a toast asks for a project and the spinner is stopped. When a load succeeds
 * with a WarningCountPojo, onLoadSuccess shows or hides a first-level warning banner and passes
 * the summed count to the host through the NewMessageCountInterface given to setNewMessageCount.
 * onStart reloads for a set project, or clears the list and reports a count of 0 when there is no
 * project or no logged-in user. A 1001 activity result also reloads.
 */
package com.pelvitra.SmartSite.NewsMessagePack.View.Fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity
import com.pelvitra.SmartSite.BasePack.BaseFragment
import com.pelvitra.SmartSite.BasePack.BaseInterface.LoadInterface
import com.pelvitra.SmartSite.BasePack.BaseInterface.NewMessageCountInterface
import com.pelvitra.SmartSite.HomePack.Presenter.ProjectChanger
import com.pelvitra.SmartSite.LoginPack.Model.LogInManager
import com.pelvitra.SmartSite.NewsMessagePack.Pojo.WarningCountPojo
import com.pelvitra.SmartSite.NewsMessagePack.Presenter.UntreatedMessageMessage
import com.pelvitra.SmartSite.R
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils

class UntreatedMessageListFragment : BaseFragment(), LoadInterface{
    lateinit var message: UntreatedMessageMessage
    /**
     * Set only through setNewMessageCount; calls made before that throw, and those throws are
     * caught or guarded by isInitialized.
     */
    lateinit var messageinterface: NewMessageCountInterface

    var proid = ""
    var changer = object : ProjectChanger {
        override fun OnProjectChanger(projectid: String?, other: Any?, needreplace: Boolean) {
            try {
                // A null projectid makes !! throw; the catch swallows it and leaves the previous
                // proid in place.
                proid = projectid!!
                // Unlike the processed list, an empty id never triggers a refresh, even when
                // needreplace is true.
                if(!MyTextUtils.isEmpty(proid) && needreplace){
                    requireView().findViewById<SmartRefreshLayout>(R.id.replace).autoRefresh()
                }
            } catch (e: Exception) {
            }
        }
    }

    override  fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.untreated_message_list_layout, container, false)
    }

    override fun onStart() {
        super.onStart()
        if (!MyTextUtils.isEmpty(proid)) {
            requireView().findViewById<SmartRefreshLayout>(R.id.replace).autoRefresh()
        } else {
            // With no project the list is emptied and the host is told the count is 0, so a stale
            // badge does not remain.
            message.cleardatee()
            try {
                messageinterface.onNewMessage(1, 0, "")
            } catch (e: java.lang.Exception) {

            }
        }
        // This runs even when a project is set; when both the project and the user are missing,
        // the clear and the report happen twice.
        if(LogInManager.getUserPojo()==null) {
            message.cleardatee()
            try {
                messageinterface.onNewMessage(1, 0, "")
            } catch (e: java.lang.Exception) {

            }
        }
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        message = UntreatedMessageMessage(activity as BaseActivity, this)
        requireView().findViewById<SmartRefreshLayout>(R.id.replace).setRefreshHeader(
            MaterialHeader(context).setShowBezierWave(
                false
            ).setSize(1) as RefreshHeader)
        message.loadAdapter(requireView().findViewById(R.id.recycler))
        // There is no load-more listener here, only refresh, so onLoadFinish has no load-more to
        // finish.
        intoLisener();
    }

    private fun intoLisener() {
        // The close icon hides the warning banner until the next successful load makes it visible
        // again.
        requireView().findViewById<ImageView>(R.id.untreated_message_couunt_cancel).setOnClickListener{
            if (it.id == requireView().findViewById<ImageView>(R.id.untreated_message_couunt_cancel).id) {
                requireView().findViewById<RelativeLayout>(R.id.untreated_message_couunt_f).visibility =
                    View.GONE
            }
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.replace).setOnRefreshListener {
            if (MyTextUtils.isEmpty(proid)) {
                Toast.makeText(context, context!!.resources.getString(R.string.select_project), Toast.LENGTH_SHORT).show()
                // The pull gesture has already started the refresh spinner, so it is finished by
                // hand when no load is made.
                requireView().findViewById<SmartRefreshLayout>(R.id.replace).finishRefresh()
            } else {
                message.upDate(this,proid)
            }

        }

    }

    /**
     * Call this before the fragment starts so that onStart and onLoadSuccess can report counts;
     * otherwise their reports are skipped.
     */
    fun  setNewMessageCount(messagelisener:NewMessageCountInterface){
        messageinterface = messagelisener
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1001 is handled; any other result is ignored.
        if (requestCode == 1001) {
            try {
                requireView().findViewById<SmartRefreshLayout>(R.id.replace).autoRefresh()
            } catch (e: java.lang.Exception) {
            }
        }
    }

    override fun onLoadFinish() {
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.replace).finishRefresh()

        }catch (e:java.lang.Exception){

        }
    }

    override fun onLoadError(o: Any?) {
        Toast.makeText(context, o.toString(), Toast.LENGTH_SHORT).show()
    }

    override fun onLoadSurcess(o: Any?) {
        // Results of any other type are ignored, so the banner and the count stay unchanged.
        if(o is WarningCountPojo) {
            var count = 0
            if (o.res != null) {
                // For example, firstlevelcount 2, secondlevelcount 3 and mytaskcount 1 show the
                // banner with 2 in its text and report a count of 6.
                if(o.res.firstlevelcount>0){
                    requireView().findViewById<RelativeLayout>(R.id.untreated_message_couunt_f).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.untreated_message_couunt_tv).text = "您有"+o.res.firstlevelcount.toString()+"条一级警告，请您立即处理！"

                }else {
                    requireView().findViewById<RelativeLayout>(R.id.untreated_message_couunt_f).visibility = View.GONE
                }
                count = o.res.firstlevelcount+o.res.secondlevelcount+o.res.mytaskcount
            } else {
                // A missing res hides the banner and leaves count at 0, which is still reported
                // below.
                requireView().findViewById<RelativeLayout>(R.id.untreated_message_couunt_f).visibility = View.GONE
            }
            // isInitialized avoids the lateinit exception when no host listener was set.
            if(::messageinterface.isInitialized){
                messageinterface.onNewMessage(1, count, "")
            }

        }
    }



}
