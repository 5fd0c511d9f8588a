/*
 * Feeds a RecyclerView with approval records of type MyApprovalPojo.ResBean, drawn into
 * item_rectification_item with project name, applicant, result, update date, inspector name,
 * creation time and two optional badges. upDate replaces the data and addDate appends it, and both
 * notify the adapter from addDate. Binding reads the shared list by position. A tap opens
 * RectificationMoreActivity with the record's id, project name and the constructor's userStatus.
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

import com.pelvitra.SmartSite.MyPack.PojoPack.MyApprovalPojo
import com.pelvitra.SmartSite.MyViews.BaseViewHolder
import com.pelvitra.SmartSite.R
import com.pelvitra.SmartSite.RectificationPack.View.Activity.RectificationMoreActivity
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils

/**
 * The Activity type is needed because the row click launches with startActivityForResult.
 */
class MyApperovalAdapter(var context: Activity,var userStatus:String) :RecyclerView.Adapter<BaseViewHolder>(){

    /**
     * Public var read by getItemCount and onBindViewHolder; reassigning it from outside bypasses
     * the notifications sent by upDate and addDate.
     */
    var list= ArrayList<MyApprovalPojo.ResBean>()

    fun upDate(list: List<MyApprovalPojo.ResBean>){
        // A fresh empty list makes addDate take its size-0 path, so the whole view is refreshed
        // even when the new data is empty.
        this.list= ArrayList()
        addDate(list)
    }
    fun addDate(list: List<MyApprovalPojo.ResBean>){
        // The pre-add size is the start index of the inserted range: 20 existing rows plus 10 new
        // gives notifyItemRangeInserted(20, 10).
        var position=this.list.size
        this.list.addAll(list)
        // A list that was empty before this call gets a full refresh instead of a range insert.
        if (position==0){
            notifyDataSetChanged()
        }else{
            notifyItemRangeInserted(position, list.size)
        }
    }
    override fun onCreateViewHolder(parent:ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_rectification_item, parent, false))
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
        val username_tv = holder.getView(R.id.username_tv) as TextView

        val card_major = holder.getView(R.id.card_major) as CardView
        val tv_major = holder.getView(R.id.tv_major) as TextView

        val card_overdue = holder.getView(R.id.card_overdue) as CardView
        val tv_overdue = holder.getView(R.id.tv_overdue) as TextView

        titles.text=MyTextUtils.getNotNullString(list[position].projectname)
        // Field headings are set on every bind, so each row shows these headings whatever text the
        // layout itself holds.
        inspect_title.text = "申请人"
        inspect.text=MyTextUtils.getNotNullString(list[position].dutyname)
        error_messagee_title.text = "整改结果"
        error_messagee_tv.text = MyTextUtils.getNotNullString(list[position].result)
        endtime_title.text="整改日期"
        endtime.text=MyTextUtils.getNotNullString(list[position].updatetime)

        // username_tv carries inspectname, while inspect_tv above carries dutyname under the
        // applicant heading.
        username_tv.text = MyTextUtils.getNotNullString(list[position].inspectname)

        // Visibility is set in every branch because recycled holders keep the previous row's
        // state. Levels "3", "2" and "1" map to distinct colours and labels, and any other value,
        // null included, hides the badge.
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

        // Both overdue flags use the same colour and differ only in label text; unknown values
        // hide the card.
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

        // The click reads list[position] when tapped, with position fixed at bind time.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(context, RectificationMoreActivity()::class.java)
                intent.putExtra("id", list[position].id)
                intent.putExtra("projectname", list[position].projectname)
                intent.putExtra("userStatus",userStatus)
                // Request code 1002 routes the finished screen's result to the hosting Activity's
                // onActivityResult.
                context.startActivityForResult(intent, 1002)

            }

        })
    }


}
