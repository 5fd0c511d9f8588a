/*
 * Shows untreated and processed message lists as two pages of a ViewPager under a sliding tab
 * strip. A project change is copied into projectid and forwarded to both lists. The untreated list
 * reports counts back through onNewMessage. That method passes them on to the host activity when
 * it implements NewMessageCountInterface, and shows or hides a red dot on the first tab title.
 * onViewCreated must run first: before it, the listener is the no-op default and the dot update
 * fails inside the try and is dropped.
 */
package com.pelvitra.SmartSite.HomePack.View.Fragment

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.flyco.tablayout.SlidingTabLayout
import com.pelvitra.SmartSite.BasePack.BaseFragment
import com.pelvitra.SmartSite.BasePack.BaseInterface.NewMessageCountInterface
import com.pelvitra.SmartSite.BasePack.FragmentViewPagerAdapter
import com.pelvitra.SmartSite.HomePack.Presenter.ProjectChanger
import com.pelvitra.SmartSite.NewsMessagePack.View.Fragment.ProcessedMessageListFragment
import com.pelvitra.SmartSite.NewsMessagePack.View.Fragment.UntreatedMessageListFragment
import com.pelvitra.SmartSite.R
import kotlinx.android.synthetic.main.home_message_layout.*

/**
 * 消息
 */
class HomeMessageFragment : BaseFragment(), NewMessageCountInterface {

    // Both lists are created with the fragment, so projectChanger can forward to them even before
    // the view exists.
    var unmessage = UntreatedMessageListFragment()
    var promessage = ProcessedMessageListFragment()
    // Insertion order gives tab order: index 0 is the untreated list, the tab that onNewMessage
    // marks.
    var list = ArrayList<BaseFragment>()
    lateinit var messagedrawable: Drawable
    var projectid = ""
    // Hands the selected project on to both message lists.
    var projectChanger = object : ProjectChanger {
        override fun OnProjectChanger(projectid: String?, other: Any?, needreplace: Boolean) {
            // A null id is stored as the text "null", not as an empty string.
            this@HomeMessageFragment.projectid = projectid.toString()
            unmessage.changer.OnProjectChanger(projectid, other, needreplace)
            promessage.changer.OnProjectChanger(projectid, other, needreplace)
        }
    }
    // A no-op default, so onNewMessage can forward counts without a null check until a real
    // listener is assigned; a host that takes message counts is assigned in onViewCreated.
    var messagelisener: NewMessageCountInterface = object : NewMessageCountInterface {
        override fun onNewMessage(type: Int, messagecount: Int, messagemore: Any?) {
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return LayoutInflater.from(context).inflate(R.layout.home_message_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set here so the lateinit is ready before the untreated list can report a count.
        messagedrawable = activity!!.resources.getDrawable(R.mipmap.new_count_red_circular)
        if (activity is NewMessageCountInterface) messagelisener = activity as NewMessageCountInterface
        back_btn.visibility = View.GONE
        title_tv.text = "消息"
        //未处理
        unmessage.setTitle("未处理")
        // Only the untreated list reports counts to this fragment.
        unmessage.setNewMessageCount(this)
        list.add(unmessage)

        //已处理
        promessage.setTitle("已处理")
        list.add(promessage)
        vp.adapter = FragmentViewPagerAdapter(childFragmentManager, activity as Context, list)
        slidingTabLayout.setViewPager(vp)
    }

    override fun onNewMessage(type: Int, messagecount: Int, messagemore: Any?) {
        messagelisener?.onNewMessage(type, messagecount, messagemore)
        try {
            // Walks the tab strip: its first child holds the tabs, and the first of those is the
            // untreated tab. A different layout makes a cast or lookup fail, and the catch drops
            // the update.
            val msg = (slidingTabLayout.getChildAt(0) as ViewGroup).getChildAt(0).findViewById(R.id.tv_tab_title) as TextView
            // Sets the drawable's bounds to its intrinsic size; setCompoundDrawables below uses
            // the bounds already on the drawable, so this call must come first.
            msg.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, messagedrawable, null)
            // For example, a count of 3 shows the dot, while 0 or a negative count clears it.
            if (messagecount > 0) {
                msg.setCompoundDrawables(null, null, messagedrawable, null)
            } else {
                msg.setCompoundDrawables(null, null, null, null)
            }
        } catch (ex: Exception) {
        }
    }


}
