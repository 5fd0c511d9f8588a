/*
 * Shows a one-page ViewPager whose page is chosen by the integer "select" extra, with the header
 * text taken from the "title" extra. Results from other activities are passed on to that page.
 * onCreate wraps the chosen fragment in a one-element list for FragmentViewPagerAdapter.
 * onActivityResult loops over every index the adapter reports and gives the result to each page's
 * fragment. It looks each fragment up by the pager's tag first, and uses the adapter's getItem
 * when that lookup fails.
 */
package com.pelvitra.SmartSite.MyPack.View.Activity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity
import com.pelvitra.SmartSite.BasePack.BaseFragment
import com.pelvitra.SmartSite.BasePack.FragmentViewPagerAdapter
import com.pelvitra.SmartSite.MyPack.View.Fragment.EmptyFragment
import com.pelvitra.SmartSite.MyPack.View.Fragment.MyAcceptanceFragment
import com.pelvitra.SmartSite.MyPack.View.Fragment.MyApprovalFragment
import com.pelvitra.SmartSite.MyPack.View.Fragment.MyCompletedFragment
import com.pelvitra.SmartSite.MyPack.View.Fragment.MyRectifiedFragment
import com.pelvitra.SmartSite.R
import kotlinx.android.synthetic.main.activity_my_work_list.*

class MyWorkListActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_work_list)
        title_tv.text = intent.getStringExtra("title")
        back_btn.setOnClickListener { onBackPressed() }
        val list: ArrayList<BaseFragment> = ArrayList()
        val fragment: BaseFragment
        // A missing extra defaults to 0, so MyCompletedFragment is shown.
        val select = intent.getIntExtra("select", 0)
        if (select == 0) {
            fragment = MyCompletedFragment()
        } else if (select == 1) {
            fragment = MyRectifiedFragment()
        } else if (select == 2) {
            fragment = MyAcceptanceFragment()
        } else if (select == 3) {
            fragment = MyApprovalFragment()
        } else {
            fragment = EmptyFragment()
        }

        // The list only ever holds this one fragment, so the adapter's count is 1.
        list.add(fragment)

        vp.setAdapter(FragmentViewPagerAdapter(supportFragmentManager, this, list))
        vp.setOffscreenPageLimit(4)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The whole forwarding step is skipped if the view or its adapter is missing.
        if (vp != null) {
            if (vp.adapter == null) return
            if ((vp.adapter as FragmentViewPagerAdapter).count > 0) {
                val count: Int = (vp.adapter as FragmentViewPagerAdapter).count
                // With the single page built in onCreate, count is 1 and only index 0 is visited.
                for (currentindex in 0..count - 1) {
                    try {
                        // Tag under which the ViewPager's fragment manager stores each page
                        var nowfragment: Fragment? = supportFragmentManager.findFragmentByTag("android:switcher:" + R.id.vp + ":" + currentindex)
                        // If no fragment carries the tag, the !! throws NullPointerException and
                        // the catch below takes over for this index.
                        nowfragment!!.onActivityResult(requestCode, resultCode, data)
                    } catch (e: Exception) {
                        // Fallback lookup through the adapter; a null from getItem would throw
                        // here, outside any catch.
                        var nowfragment: Fragment? = (vp.adapter as FragmentViewPagerAdapter).getItem(currentindex)
                        nowfragment!!.onActivityResult(requestCode, resultCode, data)
                    }

                }

            }
        }
    }
}
