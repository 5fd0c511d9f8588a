/*
 * Shows the signed-in user's name, role and company, plus task-count badges for the selected
 * project, and opens work-list or early-warning screens from the badge icons according to the
 * project's role type. A project arrives through projectChanger, which stores its id and ResBean
 * in proid and res. After that, onStart, onHiddenChanged and the refresh listener ask usermessage
 * (a LogInMessage given its activity in intoDate) for counts, or clear the page when the id is
 * empty or "-1". Answers come back through the LoadInterface callbacks: onLoadSurcess handles
 * MyMainPojo counts and LoginPojo names, onLoadError shows a toast, and onLoadFinish stops the
 * refresh header. The hidden and reLoadMessage flags keep loads from starting while the tab is
 * hidden or before onStart has run.
 */
package com.pelvitra.SmartSite.HomePack.View.Fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity
import com.pelvitra.SmartSite.BasePack.BaseFragment
import com.pelvitra.SmartSite.BasePack.BaseInterface.LoadInterface
import com.pelvitra.SmartSite.HomePack.Pojo.HomeMainProjectPojo
import com.pelvitra.SmartSite.HomePack.Pojo.MyMainPojo
import com.pelvitra.SmartSite.HomePack.Presenter.ProjectChanger
import com.pelvitra.SmartSite.HomePack.View.Activity.HomeMainActivity
import com.pelvitra.SmartSite.LoginPack.Model.LogInManager
import com.pelvitra.SmartSite.LoginPack.Pojo.LoginPojo
import com.pelvitra.SmartSite.LoginPack.Presenter.LogInMessage
import com.pelvitra.SmartSite.MyPack.View.Activity.MyEarlyWarningActivity
import com.pelvitra.SmartSite.MyPack.View.Activity.MyWorkListActivity
import com.pelvitra.SmartSite.R
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils
import kotlinx.android.synthetic.main.home_my_layout.*

class MyMainFrragmen:BaseFragment(), LoadInterface {

    // Project entry delivered by projectChanger. Its role type ("1", "2" or "3") decides which
    // icons are highlighted and which clicks start an activity; when it is null, no role branch
    // applies.
    var res: HomeMainProjectPojo.ResBean? = null
    // Selected project id. Empty or "-1" means no project, and every load path then calls
    // clearDate instead of sending a count request.
    var proid:String=""
    // Sends the login and count requests and reports back through this fragment's LoadInterface
    // methods; it is given its activity only in intoDate.
    var usermessage: LogInMessage=LogInMessage()
    // Called when the host picks a project. It may run before the view exists, so it requests
    // counts only while the tab is shown.
    var projectChanger:ProjectChanger= object :ProjectChanger{
        override fun OnProjectChanger(projectid: String?, other: Any?, needreplace: Boolean) {
            try{
                // A null id throws here and the catch below ends the update with both fields
                // unchanged; a failed cast on the next line leaves proid updated but res
                // unchanged.
                proid=projectid!!
                res= other as HomeMainProjectPojo.ResBean?
                if (usermessage == null ){
                    usermessage = LogInMessage()
                    intoDate()
                }
                // Passes the new entry on to usermessage; intoDate applies it again once
                // usermessage is built, in case this callback came first.
                usermessage.setResBean(res)
                // While hidden nothing is requested; onHiddenChanged loads the counts when the tab
                // is shown.
                if (!hidden) {
                    if (MyTextUtils.isEmpty(proid) || "-1".equals(proid)) {
                        clearDate()
                    } else {
                        usermessage.upUserCount(proid, this@MyMainFrragmen)
                    }
                }
            }catch (e:Exception){

            }

        }
    }

    // Starts true, so projectChanger and onStart request nothing until onHiddenChanged reports the
    // tab as shown.
    var hidden=true
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return LayoutInflater.from(context).inflate(R.layout.home_my_layout,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // intoDate must run first so that usermessage has its activity before the login call
        // below.
        intoDate()
        intoLisener()
        var userPojo = usermessage.getUserPojo()
        if (userPojo!=null) {
            // Logs in again with the stored credentials; the LoginPojo answer reaches
            // onLoadSurcess, which writes the real name into name_tv.
            usermessage.login(this, userPojo.getUsername(), userPojo.getUserpassword(), false)

        }
    }

    fun intoDate(){
        // A null activity passes null; a host that is not a BaseActivity throws ClassCastException
        // here.
        usermessage.build(activity as BaseActivity?)
        // Applies again a project entry that projectChanger stored before usermessage was built.
        if (res!=null) {
            usermessage.setResBean(res)
        }
    }



    private fun intoLisener() {
        // replace is the SmartRefreshLayout; its header is set up without the bezier wave.
        replace.setRefreshHeader(MaterialHeader(context).setShowBezierWave(false).setSize(1))
        // Pull-to-refresh is turned off here, so the listener below runs only while refresh is
        // enabled.
        replace!!.setEnableRefresh(false)
        replace!!.setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                try{
                    var activity=activity as HomeMainActivity
                    // A count above zero means the host has a project list. Otherwise upProject is
                    // called on the activity and the header is closed after 150 ms, because no
                    // count request is sent whose onLoadFinish would close it.
                    if (activity.getProjectDialogItems() > 0){
                        // With no project no request is sent, so the header is closed by hand
                        // after 150 ms on the main thread.
                        if (MyTextUtils.isEmpty(proid)||"-1".equals(proid)) {
                            clearDate()
                            Handler().postDelayed(object : Runnable{
                                override fun run() {
                                    replace?.finishRefresh()
                                }
                            },150)
                        }else{
                            // Here onLoadFinish closes the header when the request ends.
                            usermessage.upUserCount(proid,this@MyMainFrragmen)
                        }
                    }else{
                        activity.upProject()
                        Handler().postDelayed(object : Runnable{
                            override fun run() {
                                replace?.finishRefresh()
                            }
                        },150)
                    }
                }catch (e :Exception){

                }
            }
        })

        // Shared by the four task-icon pairs. Each role branch allows its own set of screens; a
        // view outside that set leaves the select extra absent, so getIntExtra returns -1 and
        // nothing starts. Example: with role "1", tapping iv_completed matches no id and opens
        // nothing, while tapping tv_accepted opens MyWorkListActivity with select 2.
        var o=object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Role "3": completed gives select 0 and rectified gives select 1.
                if (res!=null&&"3".equals(res?.getRoletype())){
                    var id=v!!.id
                    var intent= Intent(context, MyWorkListActivity().javaClass)
                    intent.putExtra("userStatus",this@MyMainFrragmen.res?.getRoletype())
                    if (id==R.id.iv_completed||id==R.id.tv_completed){
                        intent.putExtra("select",0)
                        intent.putExtra("title","待完成")
                    }else if (id==R.id.iv_rectified||id==R.id.tv_rectified){
                        intent.putExtra("select",1)
                        intent.putExtra("title","待整改")
                    }
                    if (intent.getIntExtra("select",-1)!=-1){
                        intent.putExtra("projectid",proid)
                        // Request code 1002 is shared with the early-warning launches below.
                        startActivityForResult(intent,1002)
                    }
                    return
                }
                // Role "2": completed gives select 0, accepted gives 2 and approval gives 3.
                if (res!=null&&"2".equals(res?.getRoletype())){
                    var id=v!!.id
                    var intent= Intent(context, MyWorkListActivity().javaClass)
                    intent.putExtra("userStatus",this@MyMainFrragmen.res?.getRoletype())
                    if (id==R.id.iv_completed||id==R.id.tv_completed){
                        intent.putExtra("select",0)
                        intent.putExtra("title","待完成")
                    }else if (id==R.id.iv_accepted||id==R.id.tv_accepted){
                        intent.putExtra("select",2)
                        intent.putExtra("title","待验收")
                    }else if (id==R.id.iv_approval||id==R.id.tv_approval){
                        intent.putExtra("select",3)
                        intent.putExtra("title","待审批")
                    }
                    if (intent.getIntExtra("select",-1)!=-1){
                        intent.putExtra("projectid",proid)
                        startActivityForResult(intent,1002)
                    }
                    return
                }
                // Role "1" may open only the accepted list, with select 2.
                if (res!=null&&"1".equals(res?.getRoletype())){
                    var id=v!!.id
                    var intent= Intent(context, MyWorkListActivity().javaClass)
                    intent.putExtra("userStatus",this@MyMainFrragmen.res?.getRoletype())
                    if (id==R.id.iv_accepted||id==R.id.tv_accepted){
                        intent.putExtra("select",2)
                        intent.putExtra("title","待验收")
                    }
                    if (intent.getIntExtra("select",-1)!=-1){
                        intent.putExtra("projectid",proid)
                        startActivityForResult(intent,1002)
                    }
                }
            }
        }
        iv_completed.setOnClickListener(o)
        tv_completed.setOnClickListener(o)
        iv_rectified.setOnClickListener(o)
        tv_rectified.setOnClickListener(o)
        iv_accepted.setOnClickListener(o)
        tv_accepted.setOnClickListener(o)
        iv_approval.setOnClickListener(o)
        tv_approval.setOnClickListener(o)


        // For roles "2" and "3", the overdue-warning views open MyEarlyWarningActivity with select
        // 0 and pass the role type twice, as userStatus and roletype. Role "1" or a null res does
        // nothing.
        var o1:View.OnClickListener=object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (res!=null&&"2".equals(res?.getRoletype())){
                    var id=v!!.id
                    var intent= Intent(context, MyEarlyWarningActivity().javaClass)
                    intent.putExtra("userStatus",this@MyMainFrragmen.res?.getRoletype())
                    if (id==R.id.iv_overdue_warning||id==R.id.tv_overdue_warning){
                        intent.putExtra("select",0)
                    }
                    if (intent.getIntExtra("select",-1)!=-1){
                        intent.putExtra("projectid",proid)
                        intent.putExtra("roletype",res?.getRoletype())
                        startActivityForResult(intent,1002)
                    }
                    return
                }
                if (res!=null&&"3".equals(res?.getRoletype())){
                    var id=v!!.id
                    var intent= Intent(context, MyEarlyWarningActivity().javaClass)
                    intent.putExtra("userStatus",this@MyMainFrragmen.res?.getRoletype())
                    if (id==R.id.iv_overdue_warning||id==R.id.tv_overdue_warning){
                        intent.putExtra("select",0)
                    }
                    if (intent.getIntExtra("select",-1)!=-1){
                        intent.putExtra("projectid",proid)
                        intent.putExtra("roletype",res?.getRoletype())
                        startActivityForResult(intent,1002)
                    }
                    return
                }
            }

        }
        iv_overdue_warning.setOnClickListener(o1)
        tv_overdue_warning.setOnClickListener(o1)
        iv_acceptance_warning.setOnClickListener(o1)
        tv_acceptance_warning.setOnClickListener(o1)

    }

    override fun onStart() {
        super.onStart()
        // Marks that onStart has run, which onHiddenChanged requires before it reloads.
        reLoadMessage=true
        if (!hidden){
            // Runs only when the tab is shown: it refreshes the name by logging in again, then
            // loads the counts.
            var userPojo = usermessage.getUserPojo()
            if (userPojo!=null) {
                usermessage.login(this, userPojo.getUsername(), userPojo.getUserpassword(), false)

            }
            // No user in LogInManager is treated as signed out, so the name and all badges are
            // blanked.
            if (LogInManager.getUserPojo() == null ){
                name_tv.setText("")
                clearDate()
            }else{
                if (MyTextUtils.isEmpty(proid)||"-1".equals(proid)) {
                    clearDate()
                }else{
                    usermessage.upUserCount(proid,this)
                }
            }
            reLoadMessage=true
        }

    }
    // Stays false until the first onStart, so a show event before that reloads nothing.
    var reLoadMessage = false
    // Resets the page to its empty state: the role and company text is blanked, all six icons go
    // back to their plain images and all six count badges are hidden.
    fun clearDate(){
        work_tv.setText("")
        work_name_tv.setText("")
        iv_completed.setImageResource(R.mipmap.icon_completed)
        iv_rectified.setImageResource(R.mipmap.icon_rectified)
        iv_accepted.setImageResource(R.mipmap.icon_accepted)
        iv_approval.setImageResource(R.mipmap.icon_approval)
        iv_overdue_warning.setImageResource(R.mipmap.icon_overdue_warning)
        iv_acceptance_warning.setImageResource(R.mipmap.icon_acceptance_warning)
        tv_completed_num.setVisibility(View.GONE)
        tv_rectified_num.setVisibility(View.GONE)
        tv_accepted_num.setVisibility(View.GONE)
        tv_approval_num.setVisibility(View.GONE)
        tv_overdue_warning_num.setVisibility(View.GONE)
        tv_acceptance_warning_num.setVisibility(View.GONE)
    }

    // A null error shows the net_error string; any other object is shown by its toString. The
    // catch covers a fragment that is no longer attached, where resources throws.
    override fun onLoadError(`object`: Any?) {
        try{
            if (`object` == null){
                Toast.makeText(context, resources.getString(R.string.net_error), Toast.LENGTH_SHORT).show()
            }else{
                Toast.makeText(context, `object`.toString(), Toast.LENGTH_SHORT).show()
            }
        }catch (e :Exception){

        }
    }

    override fun onLoadFinish() {
        try{
            // Called after each request ends to close the refresh header; replace is null once the
            // view is gone.
            replace?.finishRefresh()
        }catch (e :Exception){

        }
    }

    override fun onLoadSurcess(`object`: Any?) {
        // Two result types share this callback: MyMainPojo carries role, company and counts, and
        // LoginPojo carries the user's real name.
        if (`object` is MyMainPojo){
            if ("200".equals(`object`?.getCode())) {
                // work_tv is null once the view is gone, so an answer that arrives late changes
                // nothing.
                if (work_tv!=null) {
                    // The role name is shown after a tab-and-bar separator, next to the company
                    // name.
                    work_tv.setText("\t|\t" + MyTextUtils.getNotNullString(`object`?.getRes()?.getRolename()))
                    work_name_tv.setText(MyTextUtils.getNotNullString(`object`?.getRes()?.getCompanyname()))

                    // Highlighted icons follow the clicks each role may make. Role "2" lights
                    // completed, accepted, approval and overdue warning; role "3" lights
                    // completed, rectified and overdue warning; role "1" lights only accepted. Any
                    // other value, or a null res, shows all plain icons.
                    if (res != null && "2".equals(res?.getRoletype())) {

                        iv_completed.setImageResource(R.mipmap.icon_completed_jurisdiction)
                        iv_rectified.setImageResource(R.mipmap.icon_rectified)
                        iv_accepted.setImageResource(R.mipmap.icon_accepted_jurisdiction)
                        iv_approval.setImageResource(R.mipmap.icon_approval_jurisdiction)
                        iv_overdue_warning.setImageResource(R.mipmap.icon_overdue_warning_jurisdiction)
                        iv_acceptance_warning.setImageResource(R.mipmap.icon_acceptance_warning)

                    } else if (res != null && "3".equals(res?.getRoletype())) {

                        iv_completed.setImageResource(R.mipmap.icon_completed_jurisdiction)
                        iv_rectified.setImageResource(R.mipmap.icon_rectified_jurisdiction)
                        iv_accepted.setImageResource(R.mipmap.icon_accepted)
                        iv_approval.setImageResource(R.mipmap.icon_approval)
                        iv_overdue_warning.setImageResource(R.mipmap.icon_overdue_warning_jurisdiction)
                        iv_acceptance_warning.setImageResource(R.mipmap.icon_acceptance_warning)

                    } else if (res != null && "1".equals(res?.getRoletype())) {

                        iv_completed.setImageResource(R.mipmap.icon_completed)
                        iv_rectified.setImageResource(R.mipmap.icon_rectified)
                        iv_accepted.setImageResource(R.mipmap.icon_accepted_jurisdiction)
                        iv_approval.setImageResource(R.mipmap.icon_approval)
                        iv_overdue_warning.setImageResource(R.mipmap.icon_overdue_warning)
                        iv_acceptance_warning.setImageResource(R.mipmap.icon_acceptance_warning)

                    } else {
                        iv_completed.setImageResource(R.mipmap.icon_completed)
                        iv_rectified.setImageResource(R.mipmap.icon_rectified)
                        iv_accepted.setImageResource(R.mipmap.icon_accepted)
                        iv_approval.setImageResource(R.mipmap.icon_approval)
                        iv_overdue_warning.setImageResource(R.mipmap.icon_overdue_warning)
                        iv_acceptance_warning.setImageResource(R.mipmap.icon_acceptance_warning)
                    }
                    // count1 feeds the completed badge, count2 rectified, count3 accepted, count4
                    // approval and count8 overdue warning. A badge is shown when its count is
                    // above zero and capped at "99+": 42 shows "42", 99 shows "99", 150 shows
                    // "99+", and 0 or a negative count hides it. A null count throws at the !!.
                    if (`object`?.getRes()?.getCount1()!! > 0) {
                        var count1 = `object`?.getRes()?.getCount1()!!
                        if (count1 < 100) {
                            tv_completed_num.setText(`object`?.getRes()?.getCount1()!!.toString())
                        } else {
                            tv_completed_num.setText("99+")
                        }
                        tv_completed_num.setVisibility(View.VISIBLE)
                    } else {
                        tv_completed_num.setVisibility(View.GONE)
                    }
                    if (`object`?.getRes()?.getCount2()!! > 0) {
                        var count2 = `object`?.getRes()?.getCount2()!!
                        if (count2 < 100) {
                            tv_rectified_num.setText(`object`?.getRes()?.getCount2()!!.toString())
                        } else {
                            tv_rectified_num.setText("99+")
                        }
                        tv_rectified_num.setVisibility(View.VISIBLE)
                    } else {
                        tv_rectified_num.setVisibility(View.GONE)
                    }
                    if (`object`?.getRes()?.getCount3()!! > 0) {
                        var count3 = `object`?.getRes()?.getCount3()!!
                        if (count3 < 100) {
                            tv_accepted_num.setText(`object`?.getRes()?.getCount3()!!.toString())
                        } else {
                            tv_accepted_num.setText("99+")
                        }
                        tv_accepted_num.setVisibility(View.VISIBLE)
                    } else {
                        tv_accepted_num.setVisibility(View.GONE)
                    }
                    if (`object`?.getRes()?.getCount4()!! > 0) {
                        var count4 = `object`?.getRes()?.getCount4()!!
                        if (count4 < 100) {
                            tv_approval_num.setText(`object`?.getRes()?.getCount4()!!.toString())
                        } else {
                            tv_approval_num.setText("99+")
                        }
                        tv_approval_num.setVisibility(View.VISIBLE)
                    } else {
                        tv_approval_num.setVisibility(View.GONE)
                    }
                    if (`object`?.getRes()?.getCount8()!! > 0) {
                        var count8 = `object`?.getRes()?.getCount8()!!
                        if (count8 < 100) {
                            tv_overdue_warning_num.setText(`object`?.getRes()?.getCount8()!!.toString())
                        } else {
                            tv_overdue_warning_num.setText("99+")
                        }
                        tv_overdue_warning_num.setVisibility(View.VISIBLE)
                    } else {
                        tv_overdue_warning_num.setVisibility(View.GONE)
                    }

                }

            }else{
                // A code other than "200" shows the server message; a null message appears as
                // "null" after the string concatenation.
                Toast.makeText(context, "" + `object`.getMsg(), Toast.LENGTH_SHORT).show()
            }
        }else if (`object` is LoginPojo){
            // name_tv is null once the view is gone; if reading the real name fails, a fixed
            // placeholder text is shown instead.
            if ("200".equals(`object`?.getCode()) && name_tv != null) {
                try {
                    name_tv.setText(`object`.getRes().getRealname())
                }catch (e :Exception){
                    name_tv.setText("暂无")
                }
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Stored first so that projectChanger and onStart see the current state.
        this.hidden=hidden
        // Reloads only when the tab is shown and onStart has run once. It follows the same
        // signed-out, no-project and count steps as onStart, but without the login call.
        if (reLoadMessage&&!hidden&& usermessage!=null) {
            if (LogInManager.getUserPojo() == null){
                name_tv.setText("")
                clearDate()
            }else {
                if (MyTextUtils.isEmpty(proid) || "-1".equals(proid)) {
                    clearDate()
                } else {
                    usermessage.upUserCount(proid, this)
                }
            }
            reLoadMessage=true
        }
    }

}
