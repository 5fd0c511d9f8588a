/*
 * Binds a list of acceptance records into RecyclerView rows, each showing name, place, inspector,
 * project type, creation time and up to two badges. Callers load data through upDate to replace
 * the rows or addDate to append them. Both paths end in addDate, which picks either a full refresh
 * or a range insert. onBindViewHolder reads the record at the row position. Tapping a row opens
 * ConditionAcceptanceMoreActivity for a result with request code 1002, passing the record's id and
 * name and the adapter's userStatus.
 */
package com.pelvitra.SmartSite.ConditionAcceptancePack.View.Adapter

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.pelvitra.SmartSite.ConditionAcceptancePack.View.Activity.ConditionAcceptanceMoreActivity
import com.pelvitra.SmartSite.ConditionAcceptancePack.View.Pojo.ConditionAcceptanceListItemPojo
import com.pelvitra.SmartSite.MyViews.BaseViewHolder
import com.pelvitra.SmartSite.R
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils

//子列表适配器
class ConditionAcceptanceItemListAdapter(
        var context: Activity,
        var status: String,
        var userStatus: String
) : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * Backing store for the rows; upDate swaps in a new instance instead of clearing this one, so
     * the next addDate sees size 0.
     */
    var list: ArrayList<ConditionAcceptanceListItemPojo.ResBean> = ArrayList()

    /**
     * Replaces all rows: the list is emptied first, so the addDate call that follows takes its
     * full-refresh branch.
     */
    fun upDate(list: List<ConditionAcceptanceListItemPojo.ResBean>) {
        this.list = ArrayList()
        addDate(list)
    }

    fun addDate(list: List<ConditionAcceptanceListItemPojo.ResBean>) {
        // The size before appending is the start index of the inserted range; for example, 10
        // existing rows plus 5 new ones gives notifyItemRangeInserted(10, 5).
        val sizes = this.list.size
        this.list.addAll(list)
        // With no earlier rows a whole refresh is posted, which also removes the old rows after a
        // replacement through upDate.
        if (sizes == 0) {
            this.notifyDataSetChanged()
        } else {
            this.notifyItemRangeInserted(sizes, list.size)
        }
    }

    /**
     * Every row uses the same layout; viewType is not read.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_acceptance_item, parent, false))
    }

    override fun getItemCount(): Int {

        return if (this.list == null) {
            0
        } else this.list.size

    }

    /**
     * Each id must exist in item_acceptance_item with the cast type, or the cast throws while
     * binding.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {

        val tvName: TextView = holder.getView<View>(R.id.title_tv) as TextView
        val tvInspectTitle: TextView = holder.getView<View>(R.id.inspect_title) as TextView
        val tvInspect: TextView = holder.getView<View>(R.id.inspect_tv) as TextView
        val tvErrorMessageTitle: TextView = holder.getView<View>(R.id.error_messagee_title) as TextView
        val tvErrorMessage: TextView = holder.getView<View>(R.id.error_messagee_tv) as TextView
        val tvEndTimeTitle: TextView = holder.getView<View>(R.id.endtime_title) as TextView
        val tvEndTime: TextView = holder.getView<View>(R.id.endtime_tv) as TextView
        val tvCreateTime: TextView = holder.getView<View>(R.id.createtime_tv) as TextView

        val cardMajor: CardView = holder.getView<View>(R.id.card_major) as CardView
        val tvMajor: TextView = holder.getView<View>(R.id.tv_major) as TextView
        val cardOverdue: CardView = holder.getView<View>(R.id.card_overdue) as CardView
        val tvOverdue: TextView = holder.getView<View>(R.id.tv_overdue) as TextView


        // Text fields pass through MyTextUtils.getNotNullString before they are shown.
        tvName.setText(MyTextUtils.getNotNullString(this.list.get(position).name))

        //巡检地点
        tvInspect.setText(MyTextUtils.getNotNullString(this.list.get(position).inspectplace))

        //巡检人员
        tvErrorMessage.setText(MyTextUtils.getNotNullString(this.list.get(position).inspectname))
//项目类型
        if ("2".equals(this.list.get(position).projecttype)){
         // Despite its name, endtime_tv shows the project type here; any projecttype other than
         // "2", null included, gets the else label.
         tvEndTime.setText("危大项目")
        }else{
         tvEndTime.setText("普通项目")
        }



//判断位角标内容
        if ("3".equals(this.list.get(position).level)) {
            // A level of "3", "2" or "1" shows the badge, each with its own colour and label; any
            // other value, null included, hides it.
            cardMajor.visibility = View.VISIBLE
            cardMajor.setCardBackgroundColor(Color.parseColor("#F05973"))
            tvMajor.setText("重大")

        }else if("2".equals(this.list.get(position).level)){
            cardMajor.visibility = View.VISIBLE
            cardMajor.setCardBackgroundColor(Color.parseColor("#F08652"))
            tvMajor.setText("较重大")
        }else if("1".equals(this.list.get(position).level)){
            cardMajor.visibility = View.VISIBLE
            cardMajor.setCardBackgroundColor(Color.parseColor("#F5AA31"))
            tvMajor.setText("一般")

        }else{
            // Hiding the badge explicitly matters because holders are recycled and may still show
            // a badge from an earlier row.
            cardMajor.visibility = View.GONE

        }

        // A timeflag of "2" or "1" uses the same background colour and differs only in the label;
        // any other value hides the overdue badge.
        if ("2".equals(this.list.get(position).timeflag)){
            cardOverdue.visibility = View.VISIBLE
            cardOverdue.setCardBackgroundColor(Color.parseColor("#F05973"))
            tvOverdue.setText("严重超期")
        }else if ("1".equals(this.list.get(position).timeflag)){
            cardOverdue.visibility = View.VISIBLE
            cardOverdue.setCardBackgroundColor(Color.parseColor("#F05973"))
            tvOverdue.setText("超期")

        }else{
            cardOverdue.visibility = View.GONE
        }


        tvCreateTime.setText(MyTextUtils.getNotNullString(this.list.get(position).createtime))

        // A new listener is set on every bind and captures this position, so it reads the list at
        // the index the row had when it was bound.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                val intent = Intent(context, ConditionAcceptanceMoreActivity()::class.java)
                intent.putExtra("id", list.get(position).id)
                intent.putExtra("projectname", list.get(position).name)
                intent.putExtra("userStatus", userStatus)
                // The hosting Activity receives the result under request code 1002.
                context.startActivityForResult(intent, 1002)

            }
        })
    }

}
