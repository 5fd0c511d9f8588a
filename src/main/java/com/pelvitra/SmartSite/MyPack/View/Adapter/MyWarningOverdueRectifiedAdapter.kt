/*
 * Feeds a RecyclerView with overdue rectification items from MyWarningOverduePojo, each shown in
 * the item_rectification_item layout. upDate and addDate reset or extend the backing list and
 * choose the matching change notification. onBindViewHolder fills in the project, inspector,
 * hazard description, deadline, responsible person and creation time, and sets the severity and
 * overdue badges. Tapping a row opens RectificationMoreActivity for result on the hosting
 * BaseActivity, passing the item id, the project name and the userStatus given at construction.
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
import com.pelvitra.SmartSite.MyPack.PojoPack.MyWarningOverduePojo
import com.pelvitra.SmartSite.MyViews.BaseViewHolder
import com.pelvitra.SmartSite.R
import com.pelvitra.SmartSite.RectificationPack.View.Activity.RectificationMoreActivity
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils

class MyWarningOverdueRectifiedAdapter(var context: BaseActivity,
                                        var userStatus: String
) : RecyclerView.Adapter<BaseViewHolder>() {
    /**
     * Backing data for every count and bind; upDate replaces it with a new list and addDate
     * appends to it.
     */
    var list : ArrayList<MyWarningOverduePojo.ResBean.RectificationoverBean>
    init {
        list = ArrayList<MyWarningOverduePojo.ResBean.RectificationoverBean>()
    }
    fun upDate(list : List<MyWarningOverduePojo.ResBean.RectificationoverBean>) {
        // Starting from a new empty list makes addDate take its size-0 branch, so the whole view
        // refreshes, even when the incoming list is empty.
        this.list = ArrayList<MyWarningOverduePojo.ResBean.RectificationoverBean>()
        addDate(list)
    }
    fun addDate(list : List<MyWarningOverduePojo.ResBean.RectificationoverBean>) {
        val size = this.list.size
        this.list.addAll(list)
        // The size before appending selects the notification. An empty adapter given 8 items
        // refreshes fully, while 8 held plus 4 appended gives notifyItemRangeInserted(8, 4).
        if (size == 0) {
            this.notifyDataSetChanged()
        } else {
            this.notifyItemRangeInserted(size, list.size)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_rectification_item, parent, false))
    }

    override fun getItemCount(): Int {
        return if (list == null) 0 else list.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val projectTv = holder.getView(R.id.title_tv) as TextView
        val inspectTitleTv = holder.getView(R.id.inspect_title) as TextView
        val inspectTv = holder.getView(R.id.inspect_tv) as TextView
        val errorTitleTv = holder.getView(R.id.error_messagee_title) as TextView
        val errorTv = holder.getView(R.id.error_messagee_tv) as TextView
        val endtimeTitleTv = holder.getView(R.id.endtime_title) as TextView
        val endtimeTv = holder.getView(R.id.endtime_tv) as TextView
        val createtimeTv = holder.getView(R.id.createtime_tv) as TextView
        val usernameTv = holder.getView(R.id.username_tv) as TextView
        val cardMajor = holder.getView(R.id.card_major) as CardView
        val tvMajor = holder.getView(R.id.tv_major) as TextView
        val cardOverdue = holder.getView(R.id.card_overdue) as CardView
        val tvOverdue = holder.getView(R.id.tv_overdue) as TextView

        projectTv.text = MyTextUtils.getNotNullString(list[position].projectname)
        // The three caption views are given their labels on every bind, alongside the values
        // beneath them.
        inspectTitleTv.text = "检查人"
        inspectTv.text = MyTextUtils.getNotNullString(list[position].inspectname)
        errorTitleTv.text = "隐患内容"
        errorTv.text = MyTextUtils.getNotNullString(list[position].descs)
        endtimeTitleTv.text = "整改期限"
        endtimeTv.text = MyTextUtils.getNotNullString(list[position].endtime)

        usernameTv.text = MyTextUtils.getNotNullString(list[position].dutyname)

        // level maps to three badge colours, from "3" down to "1". Any other value, null included,
        // hides the badge so a recycled holder drops the previous row's badge.
        if ("3".equals(list[position].level)) {
            cardMajor.visibility = View.VISIBLE
            cardMajor.setCardBackgroundColor(Color.parseColor("#F05973"))
            tvMajor.text = "重大"
        } else if ("2".equals(list[position].level)) {
            cardMajor.visibility = View.VISIBLE
            cardMajor.setCardBackgroundColor(Color.parseColor("#F08652"))
            tvMajor.text = "较重大"
        } else if ("1".equals(list[position].level)) {
            cardMajor.visibility = View.VISIBLE
            cardMajor.setCardBackgroundColor(Color.parseColor("#F5AA31"))
            tvMajor.text = "一般"
        } else {
            cardMajor.visibility = View.GONE
        }

        // timeflag "2" and "1" share one red colour and differ only in label; other values hide
        // the badge for the same recycling reason.
        if ("2".equals(list[position].timeflag)) {
            cardOverdue.visibility = View.VISIBLE
            cardOverdue.setCardBackgroundColor(Color.parseColor("#F05973"))
            tvOverdue.text = "严重超期"
        } else if ("1".equals(list[position].timeflag)) {
            cardOverdue.visibility = View.VISIBLE
            cardOverdue.setCardBackgroundColor(Color.parseColor("#F05973"))
            tvOverdue.text = "超期"
        } else {
            cardOverdue.visibility = View.GONE
        }
        createtimeTv.text = MyTextUtils.getNotNullString(list[position].createtime)
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Every row opens the same detail screen whatever its level or timeflag. The
                // project name goes under the key projectname, not the projectName key the
                // inspection adapter sends. The result comes back to the host's onActivityResult
                // under request code 1002.
                val intent = Intent(context, RectificationMoreActivity().javaClass)
                intent.putExtra("id", list[position].id)
                intent.putExtra("projectname", list[position].projectname)
                intent.putExtra("userStatus", userStatus)
                context.startActivityForResult(intent, 1002)
            }
        })
    }
}
