/*
 * Shows overdue tasks in a ViewPager with a sliding tab strip, choosing the pages from the
 * roletype extra. Role "2" gets two pages, inspection then rectification, each with a tab. Any
 * other role, including a missing extra, gets only the rectification page, and the tab strip is
 * hidden. onActivityResult passes each result on to every page fragment.
 */
package com.pelvitra.SmartSite.MyPack.View.Activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity
import com.pelvitra.SmartSite.BasePack.BaseFragment
import com.pelvitra.SmartSite.BasePack.FragmentViewPagerAdapter
import com.pelvitra.SmartSite.MyPack.View.Fragment.MyWarningOverdueInspectionFragment
import com.pelvitra.SmartSite.MyPack.View.Fragment.MyWarningOverdueRectifiedFragment
import com.pelvitra.SmartSite.R
import kotlinx.android.synthetic.main.activity_my_early_warning.*

class MyEarlyWarningActivity : BaseActivity() {
    // Both fragments are created along with the activity, whether or not the role uses the
    // inspection page.
    var inspectionFragment = MyWarningOverdueInspectionFragment()
    var rectifiedFragment = MyWarningOverdueRectifiedFragment()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_early_warning)
        back_btn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })

        var role = intent.getStringExtra("roletype")
        var fragments = arrayListOf<BaseFragment>()
        var tabarray = arrayOf("巡检任务", "整改任务")
       // Calling equals on the literal keeps a null extra from throwing and sends it to the else
       // branch.
       if("2".equals(role)){
           fragments.add(inspectionFragment)
           title_tv.text = "超期任务"
           slidingTabLayout.visibility = View.VISIBLE
       }else{
           title_tv.text = "超期整改任务"
           tabarray = arrayOf("超期整改任务")
           slidingTabLayout.visibility = View.GONE
       }
        fragments.add(rectifiedFragment)

        vp.adapter = FragmentViewPagerAdapter(supportFragmentManager, this, fragments)
        // There are at most two pages, so a limit of 2 keeps every page alive while the other one
        // is shown.
        vp.offscreenPageLimit = 2
        slidingTabLayout.setViewPager(vp, tabarray)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(vp!=null&&vp.adapter!=null){
            val adapter = vp.adapter as FragmentViewPagerAdapter
            val count =adapter.count
            for ( i  in 0 until count ){
                try {
                    // Looks up the fragment by the tag form "android:switcher:<pager
                    // id>:<position>". If none is found, the !! throws and the catch falls back to
                    // asking the adapter for position i.
                    val fragment: Fragment = supportFragmentManager.findFragmentByTag("android:switcher:${R.id.vp}:$i")!!
                    fragment.onActivityResult(requestCode, resultCode, data)
                }catch (e:Exception){
                    val fragment=  adapter.getItem(i)!!
                    fragment.onActivityResult(requestCode, resultCode, data)
                }

            }
        }
    }
}
