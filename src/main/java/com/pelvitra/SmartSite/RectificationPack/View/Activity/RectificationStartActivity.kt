/*
 * Records a rectification entry: the user types text, attaches images and waits for a street
 * address, and after a confirmation dialog all of it is passed to RecificationMessage.errorapply.
 * onCreate runs intoDate before intoLisener, because intoLisener calls message, which intoDate
 * sets. The location client is built in intoLisener and started in onStart. Its callback fills
 * loca, which the submit handler needs before it will send anything. imagelist stays index-aligned
 * with the image box through addImage, onActivityResult and delteImage, and the LoadInterface
 * callbacks either close the screen with RESULT_OK or show the error.
 */
package com.pelvitra.SmartSite.RectificationPack.View.Activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.kongzue.dialog.v2.SelectDialog
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity
import com.pelvitra.SmartSite.BasePack.BaseInterface.LoadInterface
import com.pelvitra.SmartSite.BasePack.BaseInterface.MyLocationListener
import com.pelvitra.SmartSite.LoginPack.Model.LogInManager
import com.pelvitra.SmartSite.R
import com.pelvitra.SmartSite.RectificationPack.Presenter.RecificationMessage
import com.pelvitra.SmartSite.UtilsPack.KotlinUserZzimgeUtils
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils
import com.pelvitra.SmartSite.UtilsPack.Utils
import java.io.File
import java.util.ArrayList
import me.zhouzhuo.zzimagebox.ZzImageBox

class RectificationStartActivity : BaseActivity(), KotlinUserZzimgeUtils.imgeChanger, LoadInterface {

    /**
     * Helper bound to the image box, with this activity as its imgeChanger, so picked and deleted
     * images come back through addImage and delteImage.
     */
    lateinit var backzzimg: KotlinUserZzimgeUtils

    /**
     * Files to upload, in the same order as the images in the box, so a box position is also an
     * index here.
     */
    var imagelist: MutableList<File> = ArrayList()
    /**
     * Address text built by the location callback; it stays empty until a callback delivers at
     * least one address part.
     */
    var loca: String = ""
    lateinit var client : LocationClient
    /**
     * Set to true on the first location callback and never reset.
     */
    var haveloca  = false
    var id = ""
    var position = ""
    lateinit var message: RecificationMessage

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rectification_start)
        intoDate()
        intoLisener()
    }


    private fun intoDate() {
        findViewById<TextView>(R.id.title_tv).text  = "巡检记录"
        backzzimg = KotlinUserZzimgeUtils(
            activity, 3, findViewById<ZzImageBox>(R.id.imags), this, true
        )
        // A missing extra becomes an empty string rather than null, so id and position are always
        // non-null when they are shown and submitted.
        id = intent.getStringExtra("id") ?: ""
        position = intent.getStringExtra("position") ?: ""
        findViewById<TextView>(R.id.code_tv).text = id
        message = RecificationMessage(this)
        LogInManager.getUserPojo()

    }

    fun intoLisener() {
        findViewById<EditText>(R.id.rectification_tv).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Shows the current length against 100. For example, 37 typed characters
                    // display as "37/100".
                    findViewById<TextView>(R.id.rectification_number).text =
                        findViewById<EditText>(R.id.rectification_tv).text.length.toString() + "/100"
                }

                override fun afterTextChanged(s: Editable?) {
                }
            }
        )
        message.setLoadInterface(this)


        // One listener serves both buttons and tells them apart by view id.
        var o = object : View.OnClickListener {
            override fun onClick(p0: View?) {
                //点击返回
                if (p0!!.id == findViewById<ImageView>(R.id.back_btn).id) {
                    finish()
                }
                //点击提交
                else if (p0.id == findViewById<TextView>(R.id.tvSubmit).id) {
                    // This toast only tells the user the first fix has not arrived. It does not
                    // stop the submit; the loca check below does.
                    if (!haveloca){
                        Toast.makeText(context,"定位中",Toast.LENGTH_SHORT).show()
                    }

                    if (MyTextUtils.isEmpty(loca)){
                        // An empty address restarts the client so a later tap can pick up a
                        // location, and nothing is submitted without one.
                        if (::client.isInitialized) client.start()
                        Toast.makeText(context,resources.getString(R.string.loction_failandreload),Toast.LENGTH_SHORT).show()
                        return
                    }

                    // Checks run in order (text, then images), and only the first failing check
                    // shows its toast.
                    if (MyTextUtils.isEmpty(findViewById<EditText>(R.id.rectification_tv).text.toString())) {
                        Toast.makeText(context, "请输入整改内容", Toast.LENGTH_SHORT).show()
                    } else if (imagelist.size == 0) {
                        Toast.makeText(context, "请选择上传图片", Toast.LENGTH_SHORT).show()
                    } else {
                        // errorapply runs only from the confirm button; cancel just dismisses the
                        // dialog.
                        SelectDialog.show(
                            context,
                            "请确认无误后提交",
                            "  ",
                            "确认",
                            DialogInterface.OnClickListener { di, which ->
                                di.dismiss()
                                // The list itself is passed, not a copy made here.
                                message.errorapply(
                                    id, loca, position,
                                    findViewById<EditText>(R.id.rectification_tv).text.toString(), imagelist
                                )
                            },
                            "取消",
                            DialogInterface.OnClickListener { di, which ->
                                di.dismiss()
                            })
                    }
                }
            }
        }

        findViewById<ImageView>(R.id.back_btn).setOnClickListener(o)
        findViewById<TextView>(R.id.tvSubmit).setOnClickListener(o)

        //初始化定位
        try {
            // If this constructor throws, client stays unset, and the isInitialized checks
            // elsewhere then skip starting it.
            client = LocationClient(applicationContext)
            //配置定位
            var option = LocationClientOption()
            // Asks for address fields, since loca is built only from province, city, district,
            // street and town.
            option.isNeedAddress = true
            option.setNeedNewVersionRgc(true)
            client.setLocOption(option)
            //注册定位监听 泛型是BDLocation
            client.registerLocationListener(object : MyLocationListener() {
                override fun onReceiveLocation(location: BDLocation?) {
                    if (!haveloca){
                        haveloca = true
                    }
                    Log.e("hehe", "ces${location!!.latitude}//${location.longitude}")
                    // loca is empty when no address part came back, which the UI check and the
                    // submit check both test. A missing part is null and adds nothing.
                    loca =
                        (location.province ?: "") + (location.city ?: "") + (location.district ?: "") + (location.street ?: "") + (location.town ?: "")
                    // The view and toast work is posted through runOnUiThread, so it runs on the
                    // main thread whichever thread delivers the callback.
                    activity.runOnUiThread(object : Runnable {
                        override fun run() {
                            // The address view is updated even when loca is empty, which clears
                            // any earlier text.
                            findViewById<TextView>(R.id.address_tv).text = loca
                            if (MyTextUtils.isEmpty(loca)){
                                // Types 61 and 161 get the plain failure message. Any other type
                                // gets a different message with the type number appended, for
                                // example the text followed by 62.
                                if (location.locType == 61 ||location.locType == 161) {
                                    Toast.makeText(context, resources.getString(R.string.loction_fail),Toast.LENGTH_SHORT).show()
                                } else {
                                    Toast.makeText(
                                        context,
                                        resources.getString(R.string.loction_fail_authorityerror)+ location.locType,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        }
                    })

                }

            })


        } catch (e: Exception) {
            // The log line is written only in debug builds, but the toast is shown in every build.
            if (Utils.isdebug)
                Log.e("hehe", "百度停止服务")
            Toast.makeText(context,"定位服务发生异常",Toast.LENGTH_SHORT).show()
        }


    }


    override fun onStart() {
        super.onStart()
        // client is unset when the location service failed to start in onCreate.
        if (::client.isInitialized) client.start()
    }

    //图片框操作//
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Accepts only request code 400 with RESULT_OK and a non-null intent, and reads the path
        // from the "picurl" extra.
        if (requestCode == 400 && resultCode == Activity.RESULT_OK && data != null) {
            var path = data.getStringExtra("picurl")
            if (!MyTextUtils.isEmpty(path)) {
                // removemax runs once per added image and addmax once per removed one, which keeps
                // the helper's count in step with imagelist.
                backzzimg.removemax()
                imagelist.add(File(path))
                findViewById<ZzImageBox>(R.id.imags).addImageOnline(path)
            }
        }
    }


    override fun addImage(path: ArrayList<Photo>?) {
        // Each photo adds one file and one box entry in the same order, so a box position stays
        // equal to its imagelist index.
        for (pic in path!!) {
            backzzimg.removemax()
            imagelist.add(File(pic.path))
            findViewById<ZzImageBox>(R.id.imags).addImageOnline(pic.path)
        }
    }

    /**
     * pos indexes both the box and imagelist, which works only because both grow in the same
     * order.
     */
    override fun delteImage(pos: Int, path: String?) {
        try {
            backzzimg.addmax()
            findViewById<ZzImageBox>(R.id.imags).removeImage(pos)
            imagelist.removeAt(pos)
        } catch (e: Exception) {
        }
    }

//接口//

    override fun onLoadSurcess(message: Any?){
        // RESULT_OK lets the calling screen know the submit succeeded before this one closes.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onLoadError(message: Any?) {
        // A null error message shows no toast.
        if (message != null){
            Toast.makeText(context,message.toString(),Toast.LENGTH_SHORT).show()
        }
    }

    override fun onLoadFinish() {
    }
}
