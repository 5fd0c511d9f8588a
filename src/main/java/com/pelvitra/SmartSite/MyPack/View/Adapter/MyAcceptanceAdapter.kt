/*
 * Feeds a RecyclerView with acceptance records of type MyAcceptancePojo.ResBean, each drawn into
 * item_acceptance_item with its name, place, inspector name, a project-type label, creation time
 * and two optional badges. Callers load data through upDate for a fresh list or addDate to append
 * a page, and both end in addDate, which picks the adapter notification. onBindViewHolder reads
 * the record at the bound position from the shared list. Tapping a row opens
 * ConditionAcceptanceMoreActivity for that record and forwards the userStatus given to the
 * constructor.
 */
package com.pelvitra.SmartSite.MyPack.View.Adapter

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
import com.pelvitra.SmartSite.MyPack.PojoPack.MyAcceptancePojo
import com.pelvitra.SmartSite.MyViews.BaseViewHolder
import com.pelvitra.SmartSite.R
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils

/**
 * context must be an Activity, not a plain Context, because the row click calls
 * startActivityForResult on it.
 */
class MyAcceptanceAdapter(var context: Activity,var userStatus:String) :RecyclerView.Adapter<BaseViewHolder>(){

    /**
     * Backing list read by getItemCount and onBindViewHolder; it is a public var, so assigning it
     * directly skips the notify calls that upDate and addDate make.
     */
    var list= ArrayList<MyAcceptancePojo.ResBean>()

    fun upDate(list: List<MyAcceptancePojo.ResBean>){
        // Swapping in a new empty list makes addDate see size 0 and call notifyDataSetChanged, so
        // passing an empty list still clears what is shown.
        this.list= ArrayList()
        addDate(list)
    }
    fun addDate(list: List<MyAcceptancePojo.ResBean>){
        // The old size is taken before adding so that it is the index of the first new row: 10
        // rows plus 5 new gives notifyItemRangeInserted(10, 5).
        var position=this.list.size
        this.list.addAll(list)
        // If the list was empty before this call, a full refresh is used instead of a range
        // insert.
        if (position==0){
            notifyDataSetChanged()
        }else{
            notifyItemRangeInserted(position, list.size)
        }
    }
    override fun onCreateViewHolder(parent:ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_acceptance_item, parent, false))
    }
    override fun getItemCount(): Int {
        return list?.size ?:0
    }
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val titles = holder.getView(R.id.title_tv) as TextView
        val inspect_title = holder.getView(R.id.inspect_title) as TextView
        val inspect = holder.getView(R.id.inspect_tv) as TextView
        val error_messagee_title= holder.getView(R.id.error_messagee_title) as TextView
        val error_messagee_tv = holder.getView(R.id.error_messagee_tv) as TextView
        val endtime_title = holder.getView(R.id.endtime_title) as TextView
        val endtime = holder.getView(R.id.endtime_tv) as TextView

        val createtime = holder.getView(R.id.createtime_tv) as TextView

        val card_major = holder.getView(R.id.card_major) as CardView
        val tv_major = holder.getView(R.id.tv_major) as TextView

        val card_overdue = holder.getView(R.id.card_overdue) as CardView
        val tv_overdue = holder.getView(R.id.tv_overdue) as TextView


        titles.text=MyTextUtils.getNotNullString(list[position].name)
        inspect.text=MyTextUtils.getNotNullString(list[position].inspectplace)
        error_messagee_tv.text = MyTextUtils.getNotNullString(list[position].inspectname)
        // The end-time field shows a project-type label here: projecttype "2" gets the first
        // label, and any other value, null included, gets the second.
        if("2"==list[position].projecttype){
            endtime.text ="危大项目" }else{
            endtime.text="普通项目"
        }



        // Every branch sets visibility explicitly because holders are recycled, so a card left
        // VISIBLE by an earlier row would otherwise show on a row with no level. Levels "3", "2"
        // and "1" each get their own colour and label, and anything else hides the badge.
        if("3"==list[position].level){
            card_major.visibility=View.VISIBLE
            card_major.setCardBackgroundColor(Color.parseColor("#F05973"))
            tv_major.text="重大"
        }else if("2"== list[position].level){
            card_major.visibility=View.VISIBLE
            card_major.setCardBackgroundColor(Color.parseColor("#F08652"))
            tv_major.text="较重大"
        }else if("1"== list[position].level){
            card_major.visibility=View.VISIBLE
            card_major.setCardBackgroundColor(Color.parseColor("#F5AA31"))
            tv_major.text="一般"
        }else{
            card_major.visibility=View.GONE
        }


        // timeflag "2" and "1" share one background colour and differ only in label; any other
        // value hides the overdue badge.
        if("2"== list[position].timeflag){
            card_overdue.visibility=View.VISIBLE
            card_overdue.setCardBackgroundColor(Color.parseColor("#F05973"))
            tv_overdue.text="严重超期"
        }else if("1"== list[position].timeflag){
            card_overdue.visibility=View.VISIBLE
            card_overdue.setCardBackgroundColor(Color.parseColor("#F05973"))
            tv_overdue.text="超期"
        }else{
            card_overdue.visibility=View.GONE
        }

        createtime.text=MyTextUtils.getNotNullString(list[position].createtime)

        // The listener reads list[position] at tap time, using the position captured when this row
        // was bound.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(context, ConditionAcceptanceMoreActivity()::class.java)
                intent.putExtra("id", list[position].id)
                intent.putExtra("projectname", list[position].name)
                intent.putExtra("userStatus",userStatus)
                // Request code 1002 means the result is delivered to the hosting Activity's
                // onActivityResult, not to this adapter.
                context.startActivityForResult(intent, 1002)

            }

        })
    }


}
