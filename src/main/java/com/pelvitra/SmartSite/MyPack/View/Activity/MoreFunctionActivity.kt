/*
 * General settings screen: shows the entries from SetFunctionMessage's adapter in a vertical
 * RecyclerView, with a back button that closes the activity. Views are filled and listeners
 * attached only after setContentView, since both use the synthetic view references.
 */
package com.pelvitra.SmartSite.MyPack.View.Activity

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity
import com.pelvitra.SmartSite.MyPack.Presenter.SetFunctionMessage
import com.pelvitra.SmartSite.R
import kotlinx.android.synthetic.main.activity_more_function.*

class MoreFunctionActivity : BaseActivity() {
    lateinit var message: SetFunctionMessage
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDrak_title_ic(false)
        setTitle_color_id(R.color.home_title_color)
        setContentView(R.layout.activity_more_function)
        intoDate()
        intoLisener()
    }

    fun intoDate(){
        title_tv.text = "通用"
        message = SetFunctionMessage(activity)
        // Which settings appear, and what tapping them does, is decided by the adapter
        // SetFunctionMessage returns.
        recycler.adapter = message.getAdapter()
        recycler.layoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
    }

    fun intoLisener(){
        var click = object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Only back_btn is routed through this listener; more_tv is given its own handler
                // below.
                when(v!!.id){
                    back_btn.id->{
                        finish()
                    }
                }
            }
        }
        more_tv.setOnClickListener{

        }
        back_btn.setOnClickListener(click)
    }
}
