/*
 * Shows inspection tasks as RecyclerView cards and opens a detail screen for the task that is
 * tapped. The owner fills the adapter through upDate, which replaces the whole list, or addDate,
 * which appends a batch; both end in a notify call so the RecyclerView rebinds. onBindViewHolder
 * reads one task and turns its string codes for time flag, check type and status into badge
 * visibility, a type label and a record-count line, then joins the check users' real names. The
 * status given at construction is sent on to the detail screen with every tap.
 */
package com.pelvitra.SmartSite.InspectionPack.View.Adapter

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity
import com.pelvitra.SmartSite.InspectionPack.Pojo.InspectionListPojo
import com.pelvitra.SmartSite.InspectionPack.View.Activity.InspectionMoreActivity
import com.pelvitra.SmartSite.MyViews.BaseViewHolder
import com.pelvitra.SmartSite.R
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils

import java.util.ArrayList

open class InspectionItemListAdapter(context: BaseActivity, status: String) :
    RecyclerView.Adapter<BaseViewHolder>() {
    /**
     * Used both to inflate rows and to start the detail screen for a result, so it has to be an
     * activity rather than a plain context.
     */
    var context: BaseActivity
    var list: ArrayList<InspectionListPojo.ResBean.TasklistBean> =
        ArrayList<InspectionListPojo.ResBean.TasklistBean>()
    /**
     * Sent unchanged as the "userStatus" extra and never read inside the adapter itself.
     */
    var status: String

    init {
        this.context = context
        this.status = status
    }

    /**
     * Swaps in an empty list before appending, so addDate sees a size of 0 and does a full
     * notifyDataSetChanged instead of a range insert.
     */
    fun upDate(list: List<InspectionListPojo.ResBean.TasklistBean>) {
        this.list = ArrayList<InspectionListPojo.ResBean.TasklistBean>()
        addDate(list)
    }

    fun addDate(list: List<InspectionListPojo.ResBean.TasklistBean>) {
        // The size before the append is where the insert starts: with 10 rows and 5 new tasks,
        // positions 10 to 14 are reported as inserted.
        val size: Int = this.list.size
        this.list.addAll(list)
        if (size == 0) {
            notifyDataSetChanged()
        } else {
            notifyItemRangeInserted(size, list.size)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.item_inspection_item, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return if (list == null) 0 else list.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent()
                intent.setClass(context, InspectionMoreActivity().javaClass)
                intent.putExtra("id", list.get(position).id)
                intent.putExtra("userStatus", status)
                intent.putExtra("projectName", list.get(position).projectname)
                // Request code 1002 is how the hosting activity tells this detail screen's result
                // apart in onActivityResult.
                context.startActivityForResult(intent, 1002)
            }
        })
        val more_ll: androidx.cardview.widget.CardView = holder.getView(R.id.card_overdue)
        val overdue_tv: android.widget.TextView = holder.getView(R.id.tv_overdue)
        // Flags "2" and "1" both show the badge in the same color and differ only in the label
        // text. Any other value, null included, sets the badge to GONE, which also clears a badge
        // left on a reused holder.
        if ("2" == list.get(position)!!.getTimeflag()) {
            more_ll.setVisibility(View.VISIBLE)
            more_ll.setCardBackgroundColor(Color.parseColor("#F05973"))
            overdue_tv.setText("严重超期")
        } else if ("1" == list.get(position)!!.getTimeflag()) {
            more_ll.setVisibility(View.VISIBLE)
            more_ll.setCardBackgroundColor(Color.parseColor("#F05973"))
            overdue_tv.setText("已超期")
        } else {
            more_ll.setVisibility(View.GONE)
        }
        val name_tv: android.widget.TextView = holder.getView(R.id.name_tv)
        val title_tv: android.widget.TextView = holder.getView(R.id.title_tv)
        val type_tv: android.widget.TextView = holder.getView(R.id.type_tv)
        val username_tv: android.widget.TextView = holder.getView(R.id.username_tv)
        val num_tv: android.widget.TextView = holder.getView(R.id.num_tv)
        val time_tv: android.widget.TextView = holder.getView(R.id.time_tv)
        name_tv.setText(MyTextUtils.getNotNullString(list.get(position)!!.getProjectname()))
        title_tv.setText(MyTextUtils.getNotNullString(list.get(position)!!.getTitle()))
        // Codes "1" and "2" pick a type label. Any other value sets an empty text so a reused row
        // does not keep the old label.
        if ("1" == list.get(position)!!.getCtype()) {
            type_tv.setText("日常巡检")
        } else if ("2" == list.get(position)!!.getCtype()) {
            type_tv.setText("专项检查")
        } else {
            type_tv.setText("")
        }
        // Status "0" and "1" show only the saved count, "3" adds the submitted count, and "4"
        // shows the submitted and completed counts. Any other status shows a fixed zero-saved
        // line. Saved counts fall back to "0" when they are missing.
        if ("0" == list.get(position)!!.getStatus()) {
            num_tv.setText(
                "已保存" + MyTextUtils.getNotNullString(
                    list.get(position)!!.getSaverecnum(),
                    "0"
                ) + "条"
            )
        } else if ("1" == list.get(position)!!.getStatus()) {
            num_tv.setText(
                "已保存" + MyTextUtils.getNotNullString(
                    list.get(position)!!.getSaverecnum(),
                    "0"
                ) + "条"
            )
        } else if ("3" == list.get(position)!!.getStatus()) {
            num_tv.setText(
                "已保存" + MyTextUtils.getNotNullString(
                    list.get(position)!!.getSaverecnum(),
                    "0"
                ) + "条\t|\t已提交" + MyTextUtils.getNotNullString(
                    list.get(
                        position
                    )!!.getRecnum()
                ) + "条"

            )
        } else if ("4" == list.get(position)!!.getStatus()) {
            num_tv.setText(
                "已提交" + MyTextUtils.getNotNullString(
                    list.get(position)!!.getRecnum(),
                    "0"
                ) + "条\t|\t已完成" + MyTextUtils.getNotNullString(
                    list.get(
                        position
                    )!!.getCompleterecnum()
                ) + "条"
            )
        } else {
            num_tv.setText("已保存0条")
        }
        // Names are joined with commas, and the buffer being empty marks the first name, which
        // gets no separator. So A and B become "A,B". An empty first name leaves the buffer empty,
        // so the next name is also added without a comma.
        val buffer: StringBuffer = StringBuffer()
        if (list.get(position)!!.getCheckusers() != null) {
            val noti_size: Int =
                list.get(position)!!.getCheckusers().size
            var i: Int = 0
            while (i < noti_size) {
                if (MyTextUtils.isEmpty(buffer.toString())) {
                    buffer.append(
                        MyTextUtils.getNotNullString(
                            list.get(position)!!.getCheckusers().get(
                                i
                            )!!.getRealname()
                        )
                    )
                } else {
                    buffer.append(
                        "," + MyTextUtils.getNotNullString(
                            list.get(
                                position
                            )!!.getCheckusers().get(i)!!.getRealname()
                        )
                    )
                }
                i++
            }
        }
        // With a null user list or only blank names the buffer is empty, and the second argument
        // gives the text shown in its place.
        username_tv.setText(MyTextUtils.getNotNullString(buffer.toString(), "暂无"))
        // The begin time is shown as it comes, with no formatting.
        time_tv.setText(MyTextUtils.getNotNullString(list.get(position)!!.getBegintime()))
    }
}
