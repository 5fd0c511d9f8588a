/*
 * Collects feedback text, an optional phone number and images, then submits them through
 * ReprtFeedBackMessage. The screen closes when the presenter reports success through
 * LoadInterface. Images come either from the picker callback addImage or from a request-400 result
 * carrying "picurl". Each addition calls removemax on the KotlinUserZzimgeUtils helper, and each
 * deletion calls addmax. imagelist is kept in step with the image box by position, so the same
 * index refers to the same picture in both. The presenter and helper are lateinit and are set up
 * in onCreate before any listener or callback can use them.
 */
package com.pelvitra.SmartSite.MyPack.View.Activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity
import com.pelvitra.SmartSite.BasePack.BaseInterface.LoadInterface
import com.pelvitra.SmartSite.MyPack.Presenter.ReprtFeedBackMessage
import com.pelvitra.SmartSite.R
import com.pelvitra.SmartSite.UtilsPack.KotlinUserZzimgeUtils
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils
import com.pelvitra.SmartSite.UtilsPack.sensitivewdfilter.WordFilter
import java.io.File
import kotlinx.android.synthetic.main.activity_report_feed_back.*
import me.zhouzhuo.zzimagebox.ZzImageBox

class ReportFeedBackActivity : BaseActivity(), KotlinUserZzimgeUtils.imgeChanger, LoadInterface {
    override fun onLoadError(o: Any?) {
    }

    /**
     * Success is the only outcome that closes the screen; an error leaves the form filled in for
     * another try.
     */
    override fun onLoadSurcess(o: Any?) {
        finish()
    }

    override fun onLoadFinish() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These title-style settings are made before setContentView.
        setDrak_title_ic(true)
        setTitle_color_id(R.color.white)
        setContentView(R.layout.activity_report_feed_back)
        title_tv.text = "问题反馈"
        // Must be assigned before any picker or delete callback runs, since those touch backzzimg.
        backzzimg = KotlinUserZzimgeUtils(getActivity(), 3, zzimgbox, this, true)
        intoDate()
        intoLisener()
    }

    private fun intoDate() {
        // Assigned before the click listener exists, so the submit click never reads an
        // uninitialised message.
        message = ReprtFeedBackMessage(this)
        message.setLoadInterface(this)
        phone_et.inputType = InputType.TYPE_CLASS_NUMBER
    }

    fun intoLisener() {
        input_report_message.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Shows the current length against 300; for example, 42 characters reads "42/300".
                // The limit itself is not checked here.
                et_number_tv.text = input_report_message.text.length.toString() + "/300"
            }

        })
        val listener: View.OnClickListener = object : View.OnClickListener {
            override fun onClick(v: View?) {
                val id: Int = v!!.id
                if (id == report_btn.id) {
                    // Checks run in order: empty text, then phone format, then the word filter.
                    // The first failing check shows a toast and stops the submit.
                    if (MyTextUtils.isEmpty(input_report_message.text.toString())) {
                        Toast.makeText(getContext(), "请输入内容", Toast.LENGTH_SHORT).show()
                        return
                    }
                    // Spaces are stripped and written back into the field, so "1 2 3" becomes
                    // "123" before the length check.
                    phone_et.setText(phone_et.text.toString().replace(" ", ""))
                    // An empty phone is allowed; a non-empty one must be exactly 11 characters
                    // once spaces are removed.
                    if (!MyTextUtils.isEmpty(phone_et.text.toString()))
                        if (phone_et.text.toString().length != 11) {
                            Toast.makeText(getContext(), "请检查输入的手机号", Toast.LENGTH_SHORT).show()
                            return
                        }
                    if (WordFilter.isContains(input_report_message.text.toString())) {
                        Toast.makeText(getContext(), "请文明用语", Toast.LENGTH_SHORT).show()
                        return
                    }
                    // Sends the current imagelist as well, so images added or removed up to this
                    // moment are included.
                    message.reportFeed(input_report_message.text.toString(), imagelist, phone_et.text.toString())
                    return
                }
                if (id == back_btn.id) {
                    finish()
                    return
                }
            }
        }
        report_btn.setOnClickListener(listener)
        back_btn.setOnClickListener(listener)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 400 with RESULT_OK and a non-empty "picurl" adds an image; any other result
        // is ignored.
        if (requestCode == 400 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val s: String? = data.getStringExtra("picurl")
                if (!MyTextUtils.isEmpty(s)) {
                    backzzimg.removemax()
                    imagelist.add(File(s))
                    zzimgbox.addImageOnline(s)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Appended and removed together with zzimgbox, so index pos means the same image in both.
     */
    internal var imagelist: MutableList<File> = ArrayList()
    override fun addImage(path: ArrayList<Photo>?) {
        // A null list throws here; each photo is added to the box and the list in the same order.
        for (s: Photo in path!!) {
            backzzimg.removemax()
            imagelist.add(File(s.path))
            zzimgbox.addImageOnline(s.path)
        }
    }

    override fun delteImage(pos: Int, path: String?) {
        // Any exception, such as a position out of range, is swallowed, so this callback never
        // throws.
        try {
            backzzimg.addmax()
            zzimgbox.removeImage(pos)
            imagelist.removeAt(pos)
        } catch (e: Exception) {
        }
    }

    lateinit var message: ReprtFeedBackMessage
    lateinit var backzzimg: KotlinUserZzimgeUtils

}
