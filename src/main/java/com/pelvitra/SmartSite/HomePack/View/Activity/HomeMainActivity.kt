/*
 * Hosts the home screen: a ViewPager of three fragments tied to a custom bottom tab bar, with a
 * project picker in the header. onCreate sets up a transparent status bar, the tabs, the pager,
 * the click handlers and the page listener. It then opens the third page, checks for an app update
 * and asks for permissions. Each onStart reloads the project list unless the dialog already holds
 * ids for the same uid header. The first project returned is selected and pushed to every fragment
 * through selectChanger, and unread counts from onNewMessage drive the badge on the second tab.
 */
package com.pelvitra.SmartSite.HomePack.View.Activity

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import android.app.Dialog
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSON
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.pelvitra.SmartSite.BasePack.Api
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity
import com.pelvitra.SmartSite.BasePack.BaseFragment
import com.pelvitra.SmartSite.BasePack.BaseInterface.NewMessageCountInterface
import com.pelvitra.SmartSite.BasePack.FragmentViewPagerAdapter
import com.pelvitra.SmartSite.HomePack.Pojo.HomeMainProjectPojo
import com.pelvitra.SmartSite.HomePack.Pojo.UpdatePojo
import com.pelvitra.SmartSite.HomePack.View.Fragment.HomeInspectionFragment
import com.pelvitra.SmartSite.HomePack.View.Fragment.HomeMainFragment
import com.pelvitra.SmartSite.HomePack.View.Fragment.MyMainFrragmen
import com.pelvitra.SmartSite.LoginPack.View.Activity.LoginActivity
import com.pelvitra.SmartSite.MyPack.View.Activity.SetingActivity
import com.pelvitra.SmartSite.MyViews.MyStringCallback
import com.pelvitra.SmartSite.MyViews.bottomNav.SpecialTab
import com.pelvitra.SmartSite.MyViews.download.UpdateUtil
import com.pelvitra.SmartSite.MyViews.iosDialog.ProjectDialog
import com.pelvitra.SmartSite.R
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils
import java.util.ArrayList
import java.util.HashMap
import kotlinx.android.synthetic.main.activity_home_main.*
import me.majiajie.pagerbottomtabstrip.NavigationController
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem

class HomeMainActivity : BaseActivity(),NewMessageCountInterface{
    /**
     * Time in milliseconds of the last back press that showed the toast; starting at zero makes
     * the first press always show it.
     */
    var exitTime : Long = 0
    /**
     * Built by intoBottomicon, which has to run before setupWithViewPager uses it in onCreate.
     */
    lateinit var navigationController : NavigationController
    /**
     * Filled by upProject with parallel lists of names, ids and raw project objects; onCreate
     * wires its selection callback.
     */
    var projectDialog : ProjectDialog = ProjectDialog()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so the value is already set while the base class runs
        // its own onCreate.
        wasgonetitle=true
        super.onCreate(savedInstanceState)
        try {
            //需要安卓版本大于5.0才能实现状态栏透明
            val window = window
            val decorView: View = window.getDecorView()
            // These flags let the layout extend under the status bar; with the transparent colour
            // on API 21+, content shows through it. Any failure is swallowed so the layout is
            // still set.
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            decorView.systemUiVisibility = option
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = Color.TRANSPARENT
            }
        }catch (e: Exception){
        }
        setContentView(R.layout.activity_home_main)
        intoBottomicon()
        home_vp.adapter = FragmentViewPagerAdapter(supportFragmentManager,context,loadFragment())
        // The pager must have its adapter before the tab bar is bound to it.
        navigationController.setupWithViewPager(home_vp)
        // With three pages, a limit of 3 keeps every page fragment alive, so the tag lookups below
        // keep finding them once created.
        home_vp.setOffscreenPageLimit(3);

        // A picked project updates the header label and is forwarded to all three fragments.
        projectDialog.Build(activity,"项目切换",object :ProjectDialog.PorjectChanger{
            override fun onProjectSuccess(dialog: Dialog?, name: String?,id: String?,intro: Any) {
                project_name_tv.text = MyTextUtils.getNotNullString(name)
                selectChanger(id.toString(),intro)
            }

            override fun onProjectDismess(dialog: Dialog?) {
            }

        })
        home_vp.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Paging does not hide fragments, so each of the three pages is told by hand whether
            // it is now hidden; the settings button shows only on page 2.
            override fun onPageSelected(position: Int) {
                btn_setting.visibility = if (position==2){
                    View.VISIBLE
                }else{
                    View.GONE
                }
                // Looks the fragment up by the android:switcher:<pager id>:<position> tag; a null
                // result makes !! throw, and the catch falls back to the adapter's getItem
                // instance.
                try {
                    (supportFragmentManager.findFragmentByTag("android:switcher:" + R.id.home_vp + ":" + 0)!!).onHiddenChanged(position != 0)
                }catch (e: Exception){
                    (home_vp.adapter as FragmentViewPagerAdapter).getItem(0).onHiddenChanged(position != 0)
                }
                try {
                    (supportFragmentManager.findFragmentByTag("android:switcher:" + R.id.home_vp + ":" + 1)!!).onHiddenChanged(position != 1)
                }catch (e: Exception){
                    (home_vp.adapter as FragmentViewPagerAdapter).getItem(1).onHiddenChanged(position != 1)
                }
                try {
                    (supportFragmentManager.findFragmentByTag("android:switcher:" + R.id.home_vp + ":" + 2)!!).onHiddenChanged(position != 2)
                }catch (e: Exception){
                    (home_vp.adapter as FragmentViewPagerAdapter).getItem(2).onHiddenChanged(position != 2)
                }
            }

        })
        //start菜单切换
        val onClickListener = object : View.OnClickListener{
            override fun onClick(v: View?) {
                // All three header views open the same project picker.
                projectDialog?.show()
            }
        }
        project_name_tv.setOnClickListener(onClickListener)
        project_bottom_tv.setOnClickListener(onClickListener)
        sanjiao_iv.setOnClickListener(onClickListener)
        //end
        //设置
        btn_setting.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Request code 1002 is checked in onActivityResult, where result code 1 finishes
                // this activity.
                startActivityForResult(Intent(context,SetingActivity().javaClass),1002)
            }

        })
        // The page listener is already attached, so this jump from page 0 fires onPageSelected(2)
        // and shows the settings button.
        home_vp.setCurrentItem(2,false)
        update()
        //申请权限
        val premissonList = ArrayList<String>()
        premissonList.addAll(netWork)
        premissonList.addAll(writePerssionArr)
        premissonList.addAll(notification)
        // Request code 99 covers the network, storage-write and notification permission lists
        // inherited from the base activity.
        hasRequestPermissions(99,premissonList)
    }

    var uid: String?
    init {
        // Captured when the activity is constructed; onStart compares it with the current header
        // to spot a change of user.
        uid = OkGo.getInstance().commonHeaders["uid"]
    }
    override fun onStart() {
        super.onStart()
        // Reload is skipped only when the dialog holds at least one id and the uid header is
        // unchanged; for example, after logging in as a different user the uid differs, so the
        // list is cleared and fetched again.
        if (projectDialog.ids!=null &&projectDialog.ids!!.size>0&& uid!!.equals(OkGo.getInstance().commonHeaders["uid"])){

        }else{
            clearProject()
            upProject()
        }
    }
    /**
     * The order fixes the page indexes: 0, 1 and 2 must match the tab order and the casts in
     * selectChanger.
     */
    fun loadFragment(): List<BaseFragment>{
        val loadArr=ArrayList<BaseFragment>()
        loadArr.add(HomeMainFragment())
        loadArr.add(HomeInspectionFragment())
        loadArr.add(MyMainFrragmen())
        return loadArr
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // First back press shows a toast and records the time; a second within 2000 ms sends the
        // HOME intent instead of finishing. Example: exitTime 0, press at 10000 gives a gap of
        // 10000, so a toast; press at 11500 gives 1500, so home. The event is consumed either way.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event != null && event.action == KeyEvent.ACTION_DOWN) {
            // 判断间隔时间 大于2秒则提示再按一次
            if (Math.abs(System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(applicationContext, "再按一下返回到桌面",
                        Toast.LENGTH_SHORT).show()
                exitTime = System.currentTimeMillis();
            } else {
                // 2秒内再次按下 返回到桌面
                val home = Intent(Intent.ACTION_MAIN)
                home.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                home.addCategory(Intent.CATEGORY_HOME)
                startActivity(home)
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
    private fun update() {
        //版本更新
        val map=HashMap<String, String>()
        map["typecode"]="1"
        // Only a response code of "200" triggers the check, using the first entry's edition as the
        // version code and the external storage root as the download folder. The page URL comes
        // from the smartsite.update system property or its default, and parse errors are
        // swallowed.
        OkGo.post<String>(Api.appupdate).params(map).execute(object : MyStringCallback(activity,true){
            override fun onloadonSuccess(response: Response<String>) {
                try {
                    val alimodel=JSON.parseObject(response.body(),UpdatePojo::class.java)
                    if (alimodel.code.equals("200")){
                        val path: String = Environment.getExternalStorageDirectory().toString() + "";
                        val updateUtil: UpdateUtil = UpdateUtil(activity);
                        updateUtil.requestVersionCode(alimodel.res[0].edition.toLong(), path, "app-smartsite.apk", System.getProperty("smartsite.update", "http://203.0.113.10:8808/") + "zhgd.html",alimodel.res[0].isforce.equals("0"),alimodel.res[0].editionname+"",alimodel.res[0].title+"");
                    }
                }catch (e: Exception){
                }
            }

        })
    }
    fun clearProject(){
        // Empties the dialog's lists and the header label so the following upProject starts from a
        // blank selection.
        if (projectDialog!=null) {
            try {
                projectDialog.clearDate()
                project_name_tv.text = ""
            } catch (e: Exception) {
            }
        }
    }
    /**
     * True while a project-list request is in flight; it stops overlapping requests from repeated
     * onStart calls.
     */
    var projectReplace=false
    fun upProject(){
        if (!projectReplace){
            projectReplace=true
            val parms=HashMap<String,String>()
            // On "200" with items, the uid is refreshed and parallel lists are built, with missing
            // names and ids defaulted. The dialog is updated and the first project selected. An
            // empty list clears the dialog, code "0" opens login with request 1003, and other
            // codes toast the server message.
            OkGo.post<String>(Api.appGetHomeProjectList).params(parms).execute(object : StringCallback(){
                override fun onSuccess(response: Response<String>) {
                    try {
                        val alimodel=JSON.parseObject(response.body(),HomeMainProjectPojo::class.java)
                        if ("200".equals(alimodel.code)){
                            if (alimodel.res!=null&&alimodel.res.size>0){
                                uid=OkGo.getInstance().commonHeaders["uid"]
                                val Items=ArrayList<String>()
                                val ids=ArrayList<String>()
                                val intros=ArrayList<Any>()
                                for (item in alimodel.res.indices){
                                    Items.add(MyTextUtils.getNotNullString(alimodel.res[item].name,"暂无"))
                                    intros.add(alimodel.res[item])
                                    ids.add(MyTextUtils.getNotNullString(alimodel.res[item].id,"-1"))
                                }
                                projectDialog.update(Items,ids,intros)
                                //start设置默认选中项目：第一个
                                project_name_tv.text = Items[0]
                                selectChanger(ids[0],intros[0])
                                //end
                            }else{
                                projectDialog.update(ArrayList<String>(),ArrayList<String>(),ArrayList<Any>())
                                Toast.makeText(context,"暂无可选项目",Toast.LENGTH_SHORT).show()
                            }
                        }else if (alimodel.code=="0"){
                            val intent = Intent(activity, LoginActivity::class.java)
                            startActivityForResult(intent, 1003)
                        }else{
                            Toast.makeText(context,alimodel.msg,Toast.LENGTH_SHORT).show()
                        }
                    }catch (e: Exception){
                        // A parse failure is reported the same way as a network error.
                        onError(response)
                    }
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    Toast.makeText(context,context.resources.getString(R.string.net_error),Toast.LENGTH_SHORT).show()
                }

                // Runs after success or error, so the guard is always released and a later onStart
                // can fetch again.
                override fun onFinish() {
                    super.onFinish()
                    projectReplace=false
                    dismissLoading()
                }
            })
        }
    }

    /**
     * Delivers the project id and raw object to each page fragment. It tries the tag lookup first,
     * then the adapter's instance; if both throw, that fragment misses the change silently.
     */
    private fun selectChanger(s: String, items: Any) {
        try {
            (supportFragmentManager.findFragmentByTag("android:switcher:" + R.id.home_vp + ":" + 0)!! as HomeMainFragment).projectChanger.OnProjectChanger(s,items,true)
        }catch (e: Exception){
            try {
                ((home_vp.adapter as FragmentViewPagerAdapter).getItem(0) as HomeMainFragment).projectChanger.OnProjectChanger(s,items,true)
            }catch (e: Exception){
            }
        }
        try {
            (supportFragmentManager.findFragmentByTag("android:switcher:" + R.id.home_vp + ":" + 1)!! as HomeInspectionFragment).projectChanger.OnProjectChanger(s,items,true)
        }catch (e: Exception){
            try {
                ((home_vp.adapter as FragmentViewPagerAdapter).getItem(1) as HomeInspectionFragment).projectChanger.OnProjectChanger(s,items,true)
            }catch (e: Exception){
            }
        }
        try {
            (supportFragmentManager.findFragmentByTag("android:switcher:" + R.id.home_vp + ":" + 2)!! as MyMainFrragmen).projectChanger.OnProjectChanger(s,items,true)
        }catch (e: Exception){
            try {
                ((home_vp.adapter as FragmentViewPagerAdapter).getItem(2) as MyMainFrragmen).projectChanger.OnProjectChanger(s,items,true)
            }catch (e: Exception){
            }
        }

    }

    fun getProjectDialogItems() : Int{
        // Counts the names currently loaded into the picker.
        return projectDialog.names.size
    }
    fun intoBottomicon(){
        // Tab order here must match the fragment order from loadFragment.
        navigationController=tab.custom()
                .addItem(newItem(R.mipmap.noselect_home_ic, R.mipmap.select_home_ic,
                        "\u9996\u9875"))
                .addItem(newItem(R.mipmap.noselect_morefunction_ic, R.mipmap.select_morefunction_ic,
                        "\u529f\u80fd"))
                .addItem(newItem(R.mipmap.noselect_my_ic, R.mipmap.select_my_ic,
                        "\u6211\u7684"))
                .build()

    }
    private fun newItem(drawable: Int, checkedDrawable: Int, text: String): BaseTabItem {
        // Each tab gets an unchecked and a checked icon, with separate text colours for the two
        // states.
        val tabItem = SpecialTab(context)
        tabItem.initialize(drawable, checkedDrawable, text)
        tabItem.setTextDefaultColor(Color.parseColor("#B8C1CF"))
        tabItem.setTextCheckedColor(Color.parseColor("#507BCA"))
        return tabItem
    }
    var untnew=0
    var pronew=0
    /**
     * Type 0 and type 1 counts are kept apart and summed; any other type only re-evaluates the
     * badge. For example, untnew 2 and pronew 0 show the badge on tab 1, while both at 0 clear it.
     */
    override fun onNewMessage(type: Int, messagecount: Int, messagemore: Any?) {
        if (type==0){
            untnew=messagecount
        }else if (type==1){
            pronew=messagecount
        }
        //消息数量刷新
        navigationController?.let {
            navigationController!!.setHasMessage(1,untnew+pronew>0)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result code of 1 from settings (1002) or login (1003) closes this activity; other
        // results leave it open.
        if (requestCode==1002&&resultCode==1){
            finish()
        }else  if (requestCode==1003&&resultCode==1){
            finish()
        }
    }
    companion object {
        /**
         * JvmField exposes this as a plain static field to Java callers.
         */
        @JvmField
        var ProjectSplit=",%";
    }
}
