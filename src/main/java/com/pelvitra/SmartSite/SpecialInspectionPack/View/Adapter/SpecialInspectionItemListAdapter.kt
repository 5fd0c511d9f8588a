package com.pelvitra.SmartSite.SpecialInspectionPack.View.Adapter

import android.content.Intent

import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity
import com.pelvitra.SmartSite.InspectionPack.View.Adapter.InspectionItemListAdapter
import com.pelvitra.SmartSite.MyViews.BaseViewHolder
import com.pelvitra.SmartSite.SpecialInspectionPack.View.Activity.SpecialInspectionMoreActivity

/**
 * Lists special inspection tasks with the same cards as the daily list; a row opens the special
 * task detail, passing the status given here on as "userStatus".
 */
class SpecialInspectionItemListAdapter(context: BaseActivity, status: String) :
    InspectionItemListAdapter(context, status) {

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.itemView.setOnClickListener {
            val intent = Intent(context, SpecialInspectionMoreActivity::class.java)
            intent.putExtra("id", list.get(position).id)
            intent.putExtra("userStatus", status)
            intent.putExtra("projectName", list.get(position).projectname)
            context.startActivityForResult(intent, 1002)
        }
    }
}
