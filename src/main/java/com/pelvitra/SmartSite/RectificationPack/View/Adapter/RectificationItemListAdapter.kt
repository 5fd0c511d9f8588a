/*
 * Shows rectification records as a RecyclerView card list and opens a detail screen when a card is
 * tapped. Callers feed data through upDate, which starts a fresh list, or addDate, which appends a
 * page. Both work on one backing list that getItemCount and onBindViewHolder read. The status
 * string decides which record fields fill each card's labelled rows, and userStatus is only passed
 * on to the detail screen.
 */
package com.pelvitra.SmartSite.RectificationPack.View.Adapter

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.pelvitra.SmartSite.MyViews.BaseViewHolder
import com.pelvitra.SmartSite.R
import com.pelvitra.SmartSite.RectificationPack.View.Activity.RectificationMoreActivity
import com.pelvitra.SmartSite.RectificationPack.View.Pojo.RectificationListItemPojo
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils

/**
 * The context is an Activity rather than a plain Context because it inflates each row and also
 * calls startActivityForResult when a card is tapped.
 */
class RectificationItemListAdapter(var context:Activity,var status:String,var userStatus:String)
    : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * This backing list serves every count and bind; upDate replaces it and addDate grows it.
     */
    var list: ArrayList<RectificationListItemPojo.ResBean>
    init {
        this.list=ArrayList()
    }

    fun upDate(list: List<RectificationListItemPojo.ResBean>) {
        // Swapping in a new empty list makes addDate see a start of 0, so a refresh always redraws
        // the whole list, even when the new page is empty, which clears the old cards.
        this.list = ArrayList()
        addDate(list)
    }

    fun addDate(list: List<RectificationListItemPojo.ResBean>) {
        val start=this.list.size
        this.list.addAll(list)
        // Example: with 10 items shown and 5 appended, start is 10 and rows 10 to 14 are announced
        // as inserted; an append onto an empty list, even of zero items, triggers a full redraw
        // instead.
        if (start==0){
            notifyDataSetChanged()
        }else{
            notifyItemRangeInserted(start, list.size)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_rectification_item, parent, false)
        return BaseViewHolder(view)
    }

    override fun getItemCount(): Int {
        return if (list == null) 0 else list.size
    }

    /**
     * Every bind rewrites all texts and badge visibilities, because a recycled holder otherwise
     * keeps whatever the previous record set.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        //标题
        val titleTv = holder.getView<TextView>(R.id.title_tv)
        //检查人 / 申请人
        val inspectTitle=holder.getView<TextView>(R.id.inspect_title)
        val inspectTv=holder.getView<TextView>(R.id.inspect_tv)
        //隐患内容 / 整改结果
        val errorTitle=holder.getView<TextView>(R.id.error_messagee_title)
        val errorTv=holder.getView<TextView>(R.id.error_messagee_tv)
        //整改期限 / 整改日期
        val  endtimeTitle=holder.getView<TextView>(R.id.endtime_title)
        val endtimeTv=holder.getView<TextView>(R.id.endtime_tv)
        //检查时间
        val createtimeTv=holder.getView<TextView>(R.id.createtime_tv)
        titleTv.text=MyTextUtils.getNotNullString(list.get(position)!!.getName())
        val username=holder.getView<TextView>(R.id.username_tv)
        // Status "2" relabels the three rows as applicant, rectification result and rectification
        // date, and puts the inspector in the username row; any other status shows inspector,
        // hazard content, deadline and the duty person.
        if ("2"==status) {
            inspectTitle.text = "申请人"
            inspectTv.text=MyTextUtils.getNotNullString(list.get(position)!!.getDutyname())
            errorTitle.text = "整改结果"
            errorTv.text=MyTextUtils.getNotNullString(list.get(position)!!.getResult())
            endtimeTitle.text = "整改日期"
            endtimeTv.text=MyTextUtils.getNotNullString(list.get(position)!!.getUpdatetime())
            username.text=MyTextUtils.getNotNullString(list.get(position)!!.getInspectname())
        }else {
            inspectTitle.text = "检查人"
            inspectTv.text=MyTextUtils.getNotNullString(list.get(position)!!.getInspectname())
            errorTitle.text = "隐患内容"
            errorTv.text=MyTextUtils.getNotNullString(list.get(position)!!.getDescs())
            endtimeTitle.text = "整改期限"
            endtimeTv.text=MyTextUtils.getNotNullString(list.get(position)!!.getEndtime())
            username.text=MyTextUtils.getNotNullString(list.get(position)!!.getDutyname())
        }
        val card_major=holder.getView<CardView>(R.id.card_major)
        val card_overdue=holder.getView<CardView>(R.id.card_overdue)
        val tv_major=holder.getView<TextView>(R.id.tv_major)
        val tv_overdue=holder.getView<TextView>(R.id.tv_overdue)
        // Levels "3", "2" and "1" each show the level badge with their own color and text; any
        // other value, including null, hides the badge.
        when(list.get(position)!!.getLevel()){
            "3"->{
                card_major.visibility=View.VISIBLE
                card_major.setCardBackgroundColor(Color.parseColor("#F05973"))
                tv_major.text="重大"
            }
            "2"->{
                card_major.visibility=View.VISIBLE
                card_major.setCardBackgroundColor(Color.parseColor("#F08652"))
                tv_major.text="较重大"
            }
            "1"->{
                card_major.visibility=View.VISIBLE
                card_major.setCardBackgroundColor(Color.parseColor("#F5AA31"))
                tv_major.text="一般"
            }
            else->{
                card_major.visibility=View.GONE
            }
        }

        // Timeflags "1" and "2" share one badge color and differ only in text; any other value
        // hides the overdue badge.
        when(list.get(position)!!.getTimeflag()){
            "2"->{
                card_overdue.visibility=View.VISIBLE
                card_overdue.setCardBackgroundColor(Color.parseColor("#F05973"))
                tv_overdue.text="严重超期"
            }
            "1"->{
                card_overdue.visibility=View.VISIBLE
                card_overdue.setCardBackgroundColor(Color.parseColor("#F05973"))
                tv_overdue.text="超期"
            }
            else->{
                card_overdue.visibility=View.GONE
            }
        }
        createtimeTv.text=MyTextUtils.getNotNullString(list.get(position)!!.getCreatetime())


        // When tapped, the listener reads the record at the position captured at bind time and
        // passes its id and name plus userStatus; request code 1002 lets the hosting activity
        // recognise the returned result.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(context, RectificationMoreActivity().javaClass)
                intent.putExtra("id", list.get(position)!!.getId())
                intent.putExtra("projectname", list.get(position)!!.getName())
                intent.putExtra("userStatus", userStatus)
                context.startActivityForResult(intent, 1002)
            }
        })
    }


}
