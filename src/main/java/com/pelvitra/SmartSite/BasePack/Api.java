/*
 * Central table of server endpoint URLs, each built by appending "<name>.rest" to a base address.
 * The base comes from the JVM system property smartsite.server, with a built-in default when the
 * property is unset; the weather prefix reads its own property, smartsite.weather, and ends in a
 * slash-terminated path rather than a complete endpoint. Every field is static and is computed
 * once when the class is first loaded, so callers read them as ready-made request URLs. The
 * endpoints cover login and account, project home data, safety and warning queries, tasks, hazard
 * rectification and acceptance flows, and several list queries.
 */
package com.pelvitra.SmartSite.BasePack;

public class Api {
    /**
     * The property value is used as it is, so it must end with "/": a value "base" would turn the
     * login URL into "baseapplogin.rest". The derived fields below are concatenated during class
     * initialization, so assigning a new baseUrl later does not change them.
     */
    public static String baseUrl = System.getProperty("smartsite.server", "http://203.0.113.10:8223/");

    /**
     * Reads the same property and default as baseUrl, so the two start equal; only putPics is
     * built from this field.
     */
    public static String baseUrlbypic = System.getProperty("smartsite.server", "http://203.0.113.10:8223/");

    /**
     * File-upload endpoint, the only URL derived from baseUrlbypic, fixed at class load from that
     * field's value.
     */
    public static String putPics = baseUrlbypic + "uploadfiless.rest";


    /**
     * Like every field here except appupdate, this is non-final, so any code can overwrite the URL
     * at runtime.
     */
    public static String apiOauthLogin = baseUrl + "applogin.rest";
    //获取用户的信息
    public static String appgetuserinfo = baseUrl + "appgetuserinfo.rest";
    //退出登录
    public static String applogout = baseUrl + "applogout.rest";
    //修改手机号第一步
    public static String appedituserphonestep1 = baseUrl + "appedituserphonestep1.rest";
    //修改手机号第二步
    public static String appedituserphonestep2 = baseUrl + "appedituserphonestep2.rest";
    //用户意见反馈
    public static String appadduserfeedback = baseUrl + "appadduserfeedback.rest";
    //获取验证码
    public static String appgetvalidatecode = baseUrl + "appgetvalidatecode.rest";
    //验证验证码输入是否正确
    public static String appvalidatecode = baseUrl + "appvalidatecode.rest";
    //修改密码
    public static String appeditpassword = baseUrl + "appeditpassword.rest";
    //获取首页项目列表
    public static String appGetHomeProjectList = baseUrl + "appGetHomeProjectList.rest";
    //获取项目的实时人员
    public static String getappprojectpersoncount = baseUrl + "getappprojectpersoncount.rest";
    //根据项目id获取各类型数量（包括预警数量，违章数）
    public static String appGetHomeProjectTypeCount = baseUrl + "appGetHomeProjectTypeCount.rest";



    //安全保证信息
    public static String appGetSafetyMeasures = baseUrl + "appGetSafetyMeasures.rest";
    //安全隐患信息
    public static String appGetProjectSafetyHidden = baseUrl + "appGetProjectSafetyHidden.rest";
    //安全工程信息
    public static String appGetSafetyProject = baseUrl + "appGetSafetyProject.rest";
    //预警信息列表
    public static String appGetSafetyWarning = baseUrl + "appGetSafetyWarning.rest";
    //根据项目id获取预警列表
    public static String appGetProjectSafetyWarning = baseUrl + "appGetProjectSafetyWarning.rest";
    //根据指定日期获取项目的接近数
    public static String appGetTodayApproach = baseUrl + "appGetTodayApproach.rest";
    //安全评估信息
    public static String appGetProjectSafetyEvaluate = baseUrl + "appGetProjectSafetyEvaluate.rest";






    //预警信息详情
    public static String appgetwarninginfo = baseUrl + "appgetwarninginfo.rest";
    //预警消息列表
    public static String appgetwarninglist = baseUrl + "appgetwarninglist.rest";


    //获取当前登陆人在该项目下的任务数量（超时任务，待处理任务，全部任务）
    public static String appgetprojecttasknum = baseUrl + "appgetprojecttasknum.rest";

    //根据传过来的状态值获取任务列表
    public static String appgetprojecttasklist = baseUrl + "appgetprojecttasklist.rest";

    //根据任务uid获取任务信息
    public static String appgetprojecttaskinfo = baseUrl + "appgetprojecttaskinfo.rest";
    //删除任务
    public static String appdeleteprojecttaskInfo = baseUrl + "appdeleteprojecttaskInfo.rest";

    //删除周期任务
    public static String appdeleteprojecttaskrecord = baseUrl + "appdeleteprojecttaskrecord.rest";
    //执行任务
    public static String appcreateprojecttaskrec = baseUrl + "appcreateprojecttaskrec.rest";
    //结束任务
    public static String appcompleteprojecttask = baseUrl + "appcompleteprojecttask.rest";

    //添加任务
    public static String appaddprojecttaskinfo = baseUrl + "appaddprojecttaskinfo.rest";

    //编辑周期任务
    public static String appeditprojecttaskrecordinfo = baseUrl + "appeditprojecttaskrecordinfo.rest";





    //添加隐患或违章
    public static String addapprectify = baseUrl + "addapprectify.rest";

    //获取隐患违章列表
    public static String getAppRectificationList = baseUrl + "getAppRectificationList.rest";

    //新增整改
    public static String addAppRectification = baseUrl + "addAppRectification.rest";

    //修改整改信息
    public static String editAppRectification = baseUrl + "editAppRectification.rest";
    public static String getAppRectificationByUid = baseUrl + "getAppRectificationByUid.rest";

    //验收记录详情
    public static String getAppRectificationInfo = baseUrl + "getAppRectificationInfo.rest";
    //添加验收
    public static String addAppAcceptance = baseUrl + "addAppAcceptance.rest";
    //指定流转记录获取整改审批详情
    public static String getAppAcceptanceRecordApproval = baseUrl + "getAppAcceptanceRecordApproval.rest";
    //指定角色审核、复核、批准
    public static String addAppAcceptanceRecordApproval = baseUrl + "addAppAcceptanceRecordApproval.rest";





    //添加整改流转记录
    public static String addAppRectificationRecord = baseUrl + "addAppRectificationRecord.rest";

    //添加整改流转记录审批信息
    public static String addAppRectificationRecordApproval = baseUrl + "addAppRectificationRecordApproval.rest";


    //获取一周的天气
    public static String getWeatherMore = System.getProperty("smartsite.weather", "http://t.weather.sojson.com/") + "api/weather/city/";

    public static String getappprojectnvrinfolist = baseUrl + "getappprojectnvrinfolist.rest";

    /**
     * Declared final, unlike its neighbours, so this URL cannot be reassigned; it is still built
     * from baseUrl at class initialization.
     */
    public static final String appupdate = baseUrl + "appupdate.rest";

    /**
     * The field name matches the path, for example getmylist becomes baseUrl + "getmylist.rest",
     * and the same holds for the list endpoints that follow.
     */
    public static String getmylist = baseUrl + "getmylist.rest";
    public static String getnofinishlist = baseUrl + "getnofinishlist.rest";
    public static String getnoapprovelist = baseUrl + "getnoapprovelist.rest";
    public static String getNoCheckList = baseUrl + "getNoCheckList.rest";
    public static String getnorectificationlist = baseUrl + "getnorectificationlist.rest";
    public static String getovertimelist = baseUrl + "getovertimelist.rest";
    public static String getreovertimelist = baseUrl + "getreovertimelist.rest";
    public static String getgenerallist = baseUrl + "getgenerallist.rest";


}
