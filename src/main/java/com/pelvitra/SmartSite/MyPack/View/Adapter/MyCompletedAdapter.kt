/*
 * Binds completed-inspection records to RecyclerView rows and opens a detail screen when a row is
 * tapped. Callers feed data through upDate, which drops the current rows, or addDate, which
 * appends a page; both end in addDate's change notification. onBindViewHolder reads the record at
 * the row's position from the shared list field and fills six text views. It also installs a click
 * listener that picks the target activity from the record's type code and passes on the id, the
 * constructor's status and the project name.
 */
package com.pelvitra.SmartSite.MyPack.View.Adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity
import com.pelvitra.SmartSite.InspectionPack.View.Activity.InspectionMoreActivity
import com.pelvitra.SmartSite.SpecialInspectionPack.View.Activity.SpecialInspectionMoreActivity
import com.pelvitra.SmartSite.MyPack.PojoPack.MyCompletedPojo
import com.pelvitra.SmartSite.MyViews.BaseViewHolder
import com.pelvitra.SmartSite.R
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils.getNotNullString
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils.isEmpty

class MyCompletedAdapter(context: BaseActivity, status: String): RecyclerView.Adapter<BaseViewHolder>(){

    var context: BaseActivity = context
    var status: String = status

    var list: ArrayList<MyCompletedPojo.ResBean> = ArrayList()

    /**
     * Assigns a fresh empty list instead of clearing the old one, so addDate sees a size of 0 and
     * takes its full-refresh branch.
     */
    fun upDate( list: List<MyCompletedPojo.ResBean>){
        this.list = ArrayList()
        addDate(list)
    }

    /**
     * Captures the old size before appending so the notification can name the inserted range: 10
     * existing rows plus 5 new ones gives notifyItemRangeInserted(10, 5). When the list was empty
     * before the call, a full refresh is sent instead.
     */
    fun addDate(list: List<MyCompletedPojo.ResBean>){
        var size: Int = this.list.size
        this.list.addAll(list)
        if(size == 0){
            notifyDataSetChanged()
        }else{
            notifyItemRangeInserted(size, list.size)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.fragment_my_complete_item, parent,false))
    }

    override fun getItemCount(): Int = list?.size ?:0

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        var project_tv = holder.getView(R.id.project_tv) as TextView
        var title_tv = holder.getView(R.id.title_tv) as TextView
        var type_tv = holder.getView(R.id.type_tv) as TextView
        var username_tv = holder.getView(R.id.username_tv) as TextView
        var num_tv = holder.getView(R.id.num_tv) as TextView
        var time_tv = holder.getView(R.id.time_tv) as TextView

        project_tv.text = getNotNullString(list[position].getProjectname())
        title_tv.text = getNotNullString(list[position].getTitle())
        var dangers1 = list[position].getDangers1()
        num_tv.text = "已保存${dangers1}条\t|\t已提交${list[position].getDangers2()}条"
        // Type codes 1 and 2 each get a fixed label. Any other value, including null, blanks the
        // view so that a recycled row does not keep an earlier record's label.
        if ("1" == list[position].getCtype()){
            type_tv.text = "日常巡检"
        }else if("2" == list[position].getCtype()){
            type_tv.text = "专项检查"
        }else{
            type_tv.text = ""
        }

        // Joins the check users' real names with commas and puts no comma before the first text. A
        // null or empty user list leaves the buffer empty, and the view then shows the fallback
        // text passed to getNotNullString.
        var stringBuffer = StringBuffer()
        if(list[position].getCheckusers() != null){
            var size = list[position].getCheckusers().size
            for (i in 0 until size){
                if(isEmpty(stringBuffer.toString())){
                    stringBuffer.append(getNotNullString(list[position].getCheckusers()[i].getRealname()))
                }else{
                    stringBuffer.append(",${getNotNullString(list[position].getCheckusers()[i].getRealname())}")
                }
            }
        }
        username_tv.text = getNotNullString(stringBuffer.toString(), "暂无")
        time_tv.text = getNotNullString(list[position].getBegintime())

        // Type code 2 opens SpecialInspectionMoreActivity and every other code opens
        // InspectionMoreActivity. The hosting BaseActivity receives the result in onActivityResult
        // under request code 1002.
        holder!!.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var intent = Intent()
                intent.setClass(context, if ("2" == list[position].getCtype()) SpecialInspectionMoreActivity().javaClass else InspectionMoreActivity().javaClass)
                intent.putExtra("id", list[position].getId())
                intent.putExtra("userStatus", status)
                intent.putExtra("projectName", list[position].getProjectname())
                context.startActivityForResult(intent, 1002)
            }
        })
    }

}
