/*
 * Shows the processed-message list inside a pull-to-refresh layout and leaves fetching to a
 * ProcessedMessageMessage presenter. onViewCreated builds the presenter, binds the recycler to it
 * and registers this fragment as its LoadInterface, so the presenter reports back through
 * onLoadFinish and onLoadError. Pulling down calls upDate and pulling up calls addDate, both with
 * the current project id. The changer object is handed project switches from outside; it stores
 * the id and can trigger a refresh. onStart reloads when a project is set and clears shown rows
 * when there is no project or no logged-in user.
 */
package com.pelvitra.SmartSite.NewsMessagePack.View.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity
import com.pelvitra.SmartSite.BasePack.BaseFragment
import com.pelvitra.SmartSite.BasePack.BaseInterface.LoadInterface
import com.pelvitra.SmartSite.BasePack.BaseInterface.NewMessageCountInterface
import com.pelvitra.SmartSite.HomePack.Presenter.ProjectChanger
import com.pelvitra.SmartSite.LoginPack.Model.LogInManager
import com.pelvitra.SmartSite.NewsMessagePack.Presenter.ProcessedMessageMessage
import com.pelvitra.SmartSite.R
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils

class ProcessedMessageListFragment : BaseFragment() ,LoadInterface{
    lateinit var message: ProcessedMessageMessage
    lateinit var messageinterface: NewMessageCountInterface

    /**
     * An empty value means no project is selected yet; onStart and both gesture handlers read it
     * at the time they run, so they always use the latest id.
     */
    var proid = ""
    var changer = object : ProjectChanger {
        override fun OnProjectChanger(projectid: String?, other: Any?, needreplace: Boolean) {
            try {
                // Kotlin's nullable toString turns a null projectid into the text "null", not an
                // empty string.
                proid = projectid.toString()
                if (needreplace) {
                    // requireView throws before the view exists or after it is destroyed; the
                    // catch swallows that, so an early project change only records proid.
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
        return inflater.inflate(R.layout.processed_message_list_layout, container, false)
    }

    override fun onStart() {
        super.onStart()
        if (!MyTextUtils.isEmpty(proid)) {
            requireView().findViewById<SmartRefreshLayout>(R.id.replace).autoRefresh()
        } else {
            val recyc = requireView().findViewById<RecyclerView>(R.id.recycler)
            // Rows are cleared only when the recycler is showing children, so an already empty
            // list is left alone.
            if(recyc.childCount>0){
                message.cleardatee()
            }

        }
        val recyc = requireView().findViewById<RecyclerView>(R.id.recycler)
        // This check is independent of proid: a logged-out user has any shown rows cleared even
        // when a project id is set.
        if(recyc.childCount>0 && LogInManager.getUserPojo()==null){
            message.cleardatee()
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter must exist before onStart uses it; onViewCreated runs before onStart in
        // the fragment lifecycle.
        message = ProcessedMessageMessage(activity as BaseActivity)
        requireView().findViewById<SmartRefreshLayout>(R.id.replace).setRefreshHeader(
            MaterialHeader(context).setShowBezierWave(
                false
            ).setSize(1) as RefreshHeader)
        requireView().findViewById<SmartRefreshLayout>(R.id.replace).setRefreshFooter(
            ClassicsFooter(context) as RefreshFooter
        )
        message.loadAdapter(requireView().findViewById(R.id.recycler))
        message.setLoadInterface(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.replace).setOnRefreshListener {
            message.upDate(proid)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.replace).setOnLoadMoreListener {
            message.addDate(proid)
        }

    }

    /**
     * Both finish calls are made because the presenter does not say whether a refresh or a
     * load-more has ended; finishing an idle state is harmless here.
     */
    override fun onLoadFinish() {
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.replace).finishRefresh()
            requireView().findViewById<SmartRefreshLayout>(R.id.replace).finishLoadMore()
        }catch (e:java.lang.Exception){

        }
    }

    /**
     * The catch covers a detached fragment whose context is no longer usable for the toast.
     */
    override fun onLoadError(o: Any?) {
        try {
            Toast.makeText(context, o.toString(), Toast.LENGTH_SHORT).show()
        }catch (e:java.lang.Exception){}
    }

    /**
     * Nothing is done on success; the presenter fills the bound adapter itself.
     */
    override fun onLoadSurcess(o: Any?) {

    }
}
