/*
 * Feeds a RecyclerView with overdue inspection tasks from MyWarningOverduePojo, each shown in the
 * fragment_my_complete_item layout. Callers load the backing list through upDate, which starts a
 * fresh list, or addDate, which appends and notifies the adapter. onBindViewHolder then reads the
 * item at the bound position to fill its text fields, an overdue badge and a click handler. A tap
 * opens an inspection detail screen for result on the hosting BaseActivity, passing the item id,
 * the project name and the status given at construction.
 */
package com.pelvitra.SmartSite.MyPack.View.Adapter

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity
import com.pelvitra.SmartSite.InspectionPack.View.Activity.InspectionMoreActivity
import com.pelvitra.SmartSite.SpecialInspectionPack.View.Activity.SpecialInspectionMoreActivity
import com.pelvitra.SmartSite.MyPack.PojoPack.MyWarningOverduePojo
import com.pelvitra.SmartSite.MyViews.BaseViewHolder
import com.pelvitra.SmartSite.R
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils

class MyWarningOverdueInspectionAdapter(var context: BaseActivity,
                                        var status: String
) : RecyclerView.Adapter<BaseViewHolder>() {
    /**
     * Backing data for every count and bind; upDate replaces it with a new list and addDate grows
     * it.
     */
    var list : ArrayList<MyWarningOverduePojo.ResBean.TaskoverBean>
    init {
        list = ArrayList<MyWarningOverduePojo.ResBean.TaskoverBean>()
    }
    fun upDate(list : List<MyWarningOverduePojo.ResBean.TaskoverBean>) {
        // Swapping in an empty list before appending makes addDate see size 0 and call
        // notifyDataSetChanged, so even an empty argument clears whatever rows were shown.
        this.list = ArrayList<MyWarningOverduePojo.ResBean.TaskoverBean>()
        addDate(list)
    }
    fun addDate(list : List<MyWarningOverduePojo.ResBean.TaskoverBean>) {
        val size = this.list.size
        this.list.addAll(list)
        // The count taken before appending picks the notification: from empty the whole set
        // refreshes, otherwise only the new tail does, e.g. 10 held plus 5 added gives
        // notifyItemRangeInserted(10, 5).
        if (size == 0) {
            this.notifyDataSetChanged()
        } else {
            this.notifyItemRangeInserted(size, list.size)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.fragment_my_complete_item, parent, false))
    }

    override fun getItemCount(): Int {
        return if (list == null) 0 else list.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val projectTv = holder.getView(R.id.project_tv) as TextView
        val titleTv = holder.getView(R.id.title_tv) as TextView
        val typeTv = holder.getView(R.id.type_tv) as TextView
        val usernameTv = holder.getView(R.id.username_tv) as TextView
        val numTv = holder.getView(R.id.num_tv) as TextView
        val timeTv = holder.getView(R.id.time_tv) as TextView

        projectTv.text = MyTextUtils.getNotNullString(list[position].projectname)
        titleTv.text = MyTextUtils.getNotNullString(list[position].title)
        numTv.text = "已保存" + list[position].dangers1 + "条"
        // ctype "1" and "2" each get their own type label; any other value, null included, blanks
        // the field so a recycled row does not keep an earlier label.
        if ("1".equals(list[position].ctype)) {
            typeTv.text = "日常巡检"
        } else if ("2".equals(list[position].ctype)) {
            typeTv.text = "专项检查"
        } else {
            typeTv.text = ""
        }
        var buffer = StringBuffer()
        if (list[position].checkusers != null) {
            for (i in 0 until list[position].checkusers.size) {
                // The separator depends on whether the buffer is still empty rather than on the
                // index, so names "A" and "B" give "A,B" with no leading comma.
                if (MyTextUtils.isEmpty(buffer.toString())) {
                    buffer.append(MyTextUtils.getNotNullString(list[position].checkusers[i].realname))
                } else {
                    buffer.append("," + MyTextUtils.getNotNullString(list[position].checkusers[i].realname))
                }
            }
        }
        // With null or empty checkusers the buffer stays empty, and the default label is passed to
        // MyTextUtils along with it.
        usernameTv.text = MyTextUtils.getNotNullString(buffer.toString(), "暂无")

        timeTv.text = MyTextUtils.getNotNullString(list[position].begintime)

        val cardOverdue = holder.getView(R.id.card_overdue) as CardView
        val tvOverdue = holder.getView(R.id.tv_overdue) as TextView
        // timeflag "2" and "1" show the same red badge with different labels; any other value
        // hides it, which recycled holders need so a badge from an earlier row does not linger.
        if ("2".equals(list[position].timeflag)) {
            cardOverdue.visibility = View.VISIBLE
            cardOverdue.setCardBackgroundColor(Color.parseColor("#F05973"))
            tvOverdue.text = "严重超期"
        } else if ("1".equals(list[position].timeflag)) {
            cardOverdue.visibility = View.VISIBLE
            cardOverdue.setCardBackgroundColor(Color.parseColor("#F05973"))
            tvOverdue.text = "已超期"
        } else {
            cardOverdue.visibility = View.GONE
        }
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Only ctype "2" opens the special inspection screen; "1" and every other value
                // open the ordinary one. Request code 1002 routes the result back to the hosting
                // BaseActivity's onActivityResult.
                val intent = Intent(context, if ("2" == list[position].ctype) SpecialInspectionMoreActivity().javaClass else InspectionMoreActivity().javaClass)
                intent.putExtra("id", list[position].id)
                intent.putExtra("projectName", list[position].projectname)
                intent.putExtra("userStatus", status)
                context.startActivityForResult(intent, 1002)
            }
        })
    }
}
