/*
 * Binds rectification records to RecyclerView rows and opens RectificationMoreActivity when a row
 * is tapped. Each row shows the projectname, inspectname, descs, endtime, dutyname and createtime
 * fields plus two coloured badges. Data enters through upDate, which swaps in a fresh list, or
 * addDate, which appends and notifies. The list field is the single store that getItemCount and
 * onBindViewHolder read by position. The Activity given to the constructor both inflates rows and
 * starts the detail screen, and userStatus is passed to that screen unchanged.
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

import com.pelvitra.SmartSite.MyPack.PojoPack.MyRectifiedPojo
import com.pelvitra.SmartSite.MyViews.BaseViewHolder
import com.pelvitra.SmartSite.R
import com.pelvitra.SmartSite.RectificationPack.View.Activity.RectificationMoreActivity
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils.getNotNullString

class MyRectifiedAdapter(context: Activity, userStatus: String) : RecyclerView.Adapter<BaseViewHolder>() {

    var context: Activity = context
    var userStatus: String = userStatus

    var list: ArrayList<MyRectifiedPojo.ResBean> = ArrayList()

    /**
     * Assigning a new empty ArrayList makes addDate see a size of 0, so a replacement always ends
     * in notifyDataSetChanged rather than a range insert.
     */
    fun upDate(list: List<MyRectifiedPojo.ResBean>){
        this.list = ArrayList()
        addDate(list)
    }

    /**
     * The old size is read before addAll so it marks where the new rows begin. With 20 rows
     * already shown and 10 appended, this notifies an insertion of 10 items starting at index 20.
     */
    fun addDate(list: List<MyRectifiedPojo.ResBean>){
        var size: Int = this.list.size
        this.list.addAll(list)
        if(size == 0){
            notifyDataSetChanged()
        }else{
            notifyItemRangeInserted(size, list.size)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder  = BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_rectification_item, parent, false))

    override fun getItemCount(): Int = list?.size ?: 0


    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // The project name goes into the view with id title_tv. The caption views below get their
        // fixed text on every bind, so the shared item layout does not have to carry these
        // captions itself.
        var project_tv = holder.getView(R.id.title_tv) as TextView
        var inspect_title = holder.getView(R.id.inspect_title) as TextView
        var inspect_tv = holder.getView(R.id.inspect_tv) as TextView
        var error_messagee_title = holder.getView(R.id.error_messagee_title) as TextView
        var error_messagee_tv = holder.getView(R.id.error_messagee_tv) as TextView
        var endtime_title = holder.getView(R.id.endtime_title) as TextView
        var endtime_tv = holder.getView(R.id.endtime_tv) as TextView
        var createtime_tv = holder.getView(R.id.createtime_tv) as TextView
        var username_tv = holder.getView(R.id.username_tv) as TextView
        var card_major = holder.getView(R.id.card_major) as CardView
        var tv_major = holder.getView(R.id.tv_major) as TextView
        var card_overdue = holder.getView(R.id.card_overdue) as CardView
        var tv_overdue = holder.getView(R.id.tv_overdue) as TextView

        project_tv.text = getNotNullString(list[position].projectname)
        inspect_title.text = "检查人"
        inspect_tv.text = getNotNullString(list[position].inspectname)
        error_messagee_title.text = "隐患内容"
        error_messagee_tv.text = getNotNullString(list[position].descs)
        endtime_title.text = "整改期限"
        endtime_tv.text = getNotNullString(list[position].endtime)
        username_tv.text = getNotNullString(list[position].dutyname)
        // Level codes 3, 2 and 1 each show the badge with its own background colour and label. Any
        // other level, including null, hides the badge, so a recycled row never keeps a previous
        // record's badge.
        if("3" == list[position].level){
            card_major.visibility = View.VISIBLE
            card_major.setCardBackgroundColor(Color.parseColor("#F05973"))
            tv_major.text = "重大"
        } else if("2" == list[position].level){
            card_major.visibility = View.VISIBLE
            card_major.setCardBackgroundColor(Color.parseColor("#F08652"))
            tv_major.text = "较重大"
        } else if("1" == list[position].level){
            card_major.visibility = View.VISIBLE
            card_major.setCardBackgroundColor(Color.parseColor("#F5AA31"))
            tv_major.text = "一般"
        } else {
            card_major.visibility = View.GONE
        }

        // timeflag values 2 and 1 use the same background colour and differ only in label text.
        // Other values hide the overdue badge, for the same recycling reason as the level badge.
        if("2" == list[position].timeflag){
            card_overdue.visibility = View.VISIBLE
            card_overdue.setCardBackgroundColor(Color.parseColor("#F05973"))
            tv_overdue.text = "严重超期"
        } else if("1" == list[position].timeflag){
            card_overdue.visibility = View.VISIBLE
            card_overdue.setCardBackgroundColor(Color.parseColor("#F05973"))
            tv_overdue.text = "超期"
        } else {
            card_overdue.visibility = View.GONE
        }
        createtime_tv.text = getNotNullString(list[position].createtime)

        // Opens the detail screen for this row's record with its id, its project name under the
        // key projectname and the adapter's userStatus. The result is requested with code 1002 so
        // that the hosting Activity's onActivityResult can react.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var intent: Intent = Intent(context, RectificationMoreActivity().javaClass)
                intent.putExtra("id", list[position].id)
                intent.putExtra("projectname", list[position].projectname)
                intent.putExtra("userStatus", userStatus)
                context.startActivityForResult(intent, 1002)
            }
        })
    }
}
