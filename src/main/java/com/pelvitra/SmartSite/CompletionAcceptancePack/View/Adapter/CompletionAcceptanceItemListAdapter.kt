/*
 * Backs a RecyclerView of completion-acceptance records. Callers replace the list through upDate
 * or extend it through addDate. Each bind turns a record's code fields into text labels and
 * coloured badges. Tapping a row opens CompletionAcceptanceMoreActivity for that record through
 * the hosting Activity, which receives the outcome under request code 1002.
 */
package com.pelvitra.SmartSite.CompletionAcceptancePack.View.Adapter

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.pelvitra.SmartSite.CompletionAcceptancePack.View.Activity.CompletionAcceptanceMoreActivity
import com.pelvitra.SmartSite.CompletionAcceptancePack.View.Pojo.CompletionAcceptanceListItemPojo
import com.pelvitra.SmartSite.MyViews.BaseViewHolder
import com.pelvitra.SmartSite.R
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils

//竣工验收
class CompletionAcceptanceItemListAdapter(var context: Activity, var status: String, var userStatus : String) : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * Rows shown, in display order; upDate swaps in a fresh list, addDate appends to it, and every
     * bind indexes into it by adapter position.
     */
    var list = ArrayList<CompletionAcceptanceListItemPojo.ResBean>()

    /**
     * Replaces the rows: emptying the list first makes addDate see size 0 and redraw everything,
     * so the old rows disappear even when the new list is empty.
     */
    fun upDate(list: List<CompletionAcceptanceListItemPojo.ResBean>) {
        this.list = ArrayList()
        addDate(list)
    }

    fun addDate(list: List<CompletionAcceptanceListItemPojo.ResBean>) {
        // The old size is where the new rows start; with 10 rows and 5 incoming, rows 10 to 14 are
        // announced as inserted.
        val p = this.list.size
        this.list.addAll(list)
        // A range insert would leave rows from a replaced list on screen, so a start from size 0,
        // which every upDate produces, triggers a full refresh.
        if (p == 0) {
            notifyDataSetChanged()
        } else {
            notifyItemRangeInserted(p, list.size)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_acceptance_item, parent, false))
    }

    override fun getItemCount(): Int {
        return list?.size ?: 0
    }

    /**
     * Fills one row. Each badge branch sets visibility both ways because holders are reused, and a
     * badge left visible from an earlier record would otherwise show on this one.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val name = holder.getView(R.id.title_tv) as TextView
        val inspectTime = holder.getView(R.id.inspect_tv) as TextView
        val noticePerson = holder.getView(R.id.error_messagee_tv) as TextView
        val checkPerson = holder.getView(R.id.endtime_tv) as TextView//项目类型
        val createTime = holder.getView(R.id.createtime_tv) as TextView

        val card_major = holder.getView(R.id.card_major) as CardView
        val tv_major = holder.getView(R.id.tv_major) as TextView

        val card_overdue = holder.getView(R.id.card_overdue) as CardView
        val tv_overdue = holder.getView(R.id.tv_overdue) as TextView


        // Null fields go through MyTextUtils.getNotNullString before display; the inspectTime view
        // receives the place and the noticePerson view the inspected name.
        name.text = MyTextUtils.getNotNullString(list[position].name)
        inspectTime.text = MyTextUtils.getNotNullString(list[position].inspectplace)
        noticePerson.text = MyTextUtils.getNotNullString(list[position].inspectname)
        // 项目类型 为2的时候就是危大项目
        if ("2".equals(list[position].projecttype)) {
            checkPerson.text = "危大项目"
        } else {
            checkPerson.text = "普通项目"
        }

        // 危险等级 1一般 2较重 3重大
        if ("3".equals(list[position].level)) {
            card_major.visibility = View.VISIBLE
            card_major.setCardBackgroundColor(Color.parseColor("#F05973"))
            tv_major.text = "重大"
        } else {
            if ("2".equals(list[position].level)) {
                card_major.visibility = View.VISIBLE
                card_major.setCardBackgroundColor(Color.parseColor("#F08652"))
                tv_major.text = "较重大"
            } else {
                if ("1".equals(list[position].level)) {
                    card_major.visibility = View.VISIBLE
                    card_major.setCardBackgroundColor(Color.parseColor("#F5AA31"))
                    tv_major.text = "一般"
                } else {
                    // Any level outside 1 to 3, including null, hides the level badge.
                    card_major.visibility = View.GONE
                }
            }
        }

        // 2严重超期  1超期
        if ("2".equals(list[position].timeflag)) {
            card_overdue.visibility = View.VISIBLE
            card_overdue.setCardBackgroundColor(Color.parseColor("#F05973"))
            tv_overdue.text = "严重超期"
        } else {
            if ("1".equals(list[position].timeflag)) {
                card_overdue.visibility = View.VISIBLE
                card_overdue.setCardBackgroundColor(Color.parseColor("#F05973"))
                tv_overdue.text = "超期"
            } else {
                // Codes other than 1 or 2, including null, hide the overdue badge; both overdue
                // codes share one colour and differ only in text.
                card_overdue.visibility = View.GONE
            }
        }

        createTime.text = MyTextUtils.getNotNullString(list[position].createtime)
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The record's id and name travel as extras with the caller's userStatus, and the
                // request code lets the hosting Activity's onActivityResult pick out this result.
                val intent = Intent(context, CompletionAcceptanceMoreActivity().javaClass)
                intent.putExtra("id", list[position].id)
                intent.putExtra("projectname", list[position].name)
                intent.putExtra("userStatus", userStatus)
                context.startActivityForResult(intent, 1002)
            }

        })
    }

}
