/*
 * Replacement backend standing in for the real SmartSite server, which can't be had.
 * Endpoints: one method per "<name>.rest" endpoint of the app's Api.java, reading the form
 * parameters the app's Managers send and answering from (and changing) the held Data.
 * Each returns the reply's "res"; a refusal throws StubServer.Fail.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Part;
import stubserver.StubServer.Req;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

class Endpoints {
    /** Endpoints answered without a login (the rest answer code "0" to an unknown or expired token). */
    private static final Set<String> OPEN = Set.of("applogin", "applogout", "appgetvalidatecode", "appvalidatecode", "appeditpassword", "appupdate");

    private final StubServer server;
    private Data d;

    Endpoints(StubServer server) {
        this.server = server;
    }

    Object call(String name, Req r) {
        d = server.data;
        if (!OPEN.contains(name)) {
            String uid = server.sessions.get(r.token);
            if (r.token.isEmpty() || uid == null || !uid.equals(r.uid) || !d.users.containsKey(uid)) {
                throw new Fail("0", "登录已失效，请重新登录");
            }
        }
        switch (name) {
            // ---- account (LoginPack, MyPack)
            case "applogin": return login(r);
            case "appgetuserinfo": return userInfo(r);
            case "applogout": server.sessions.remove(r.token); return null;
            case "appgetvalidatecode": return sendCode(r);
            case "appvalidatecode": return validateCode(r);
            case "appeditpassword": return editPassword(r);
            case "appedituserphonestep1": return phoneStep1(r);
            case "appedituserphonestep2": return phoneStep2(r);
            case "appadduserfeedback": return feedback(r);
            case "uploadfiless": return upload(r);
            case "appupdate": return update();
            // ---- home
            case "appGetHomeProjectList": return projectList(r);
            case "appGetHomeProjectTypeCount": return typeCount(r);
            case "appGetSafetyMeasures":
            case "appGetProjectSafetyHidden": return safetyCounts(r);
            case "appGetSafetyWarning":
            case "appGetProjectSafetyWarning": return safetyWarnings(r);
            case "appGetTodayApproach": return new JSONObject().fluentPut("todayApproach", onsite(r.p("projectid")));
            case "appGetSafetyProject": return ranking(r);
            case "appGetProjectSafetyEvaluate": return evaluate(r.p("projectid"), since(r.p("type")));
            case "getappprojectpersoncount": return people(r.p("id"));
            case "appgetprojecttasknum": return taskNum(r);
            case "getmylist": return myCounts(r);
            case "appgetwarninginfo": return warningInfo(r);
            case "appgetwarninglist": return warningList(r);
            case "getappprojectnvrinfolist": return cameras(r);
            // ---- inspection tasks
            case "appgetprojecttasklist": return taskList(r);
            case "appgetprojecttaskinfo": return taskInfo(r);
            case "appdeleteprojecttaskInfo": return deleteTask(r);
            case "appdeleteprojecttaskrecord": return deleteRecord(r);
            case "appaddprojecttaskinfo":
            case "appeditprojecttaskrecordinfo": return saveRecord(r, name.startsWith("appedit"));
            case "appcreateprojecttaskrec": return createRectifications(r);
            case "appcompleteprojecttask": return completeTask(r);
            // ---- rectifications and acceptances
            case "getAppRectificationList": return page(r, d.findRects(x -> Data.NOTICE_TYPES.contains(x.getString("type"))
                    && inScope(r, x) && statusMatches(r, x)).stream().map(d::rectRow).collect(Collectors.toList()));
            case "getAppAcceptanceRecordApproval": return page(r, d.findRects(x -> x.getString("type").equals(r.p("type"))
                    && inScope(r, x) && statusMatches(r, x)).stream().map(d::rectRow).collect(Collectors.toList()));
            case "getAppRectificationInfo": return d.rectInfo(rect(r.p("id")), r.base);
            case "getAppRectificationByUid": return draft(r);
            case "addAppRectification":
            case "editAppRectification": return saveNotice(r, name.startsWith("edit"));
            case "addAppAcceptance": return addAcceptance(r);
            case "addAppRectificationRecord": return submitResult(r);
            case "addAppRectificationRecordApproval":
            case "addAppAcceptanceRecordApproval": return review(r);
            case "addapprectify": return hazardReport(r);
            // ---- my work lists
            case "getnofinishlist": return myList(r, this::noFinish);
            case "getnorectificationlist": return myList(r, this::noRectification);
            case "getNoCheckList": return myList(r, this::noCheck);
            case "getnoapprovelist": return myList(r, this::noApprove);
            case "getovertimelist": return myList(r, this::overtimeTasks);
            case "getreovertimelist": return myList(r, this::overtimeRects);
            case "getgenerallist": return myList(r, this::overtimeMine);
            default: throw new Fail("404", "未知接口 " + name);
        }
    }

    // ================================================================== account

    private JSONObject userRes(JSONObject u) {
        JSONObject o = new JSONObject(true);
        for (String k : List.of("id", "username", "phone", "realname")) {
            o.put(k, u.getString(k));
        }
        o.put("userpassword", u.getString("password"));
        o.put("headimgpath", "");
        return o;
    }

    private JSONObject login(Req r) {
        if (r.p("username").isEmpty()) throw new Fail("请输入账号");
        if (r.p("userpassword").isEmpty()) throw new Fail("请输入密码");
        JSONObject u = d.userByAccount(r.p("username"));
        if (u == null || !u.getString("password").equals(r.p("userpassword"))) throw new Fail("账号或密码错误");
        r.extra.put("token", server.newSession(u.getString("id")));
        return userRes(u);
    }

    /** Re-reads the logged-in user (known by the token); the stored password must still be the user's. */
    private JSONObject userInfo(Req r) {
        JSONObject u = d.users.get(r.uid);
        if (!u.getString("password").equals(r.p("userpassword"))) throw new Fail("0", "密码已修改，请重新登录");
        r.extra.put("token", r.token);
        return userRes(u);
    }

    private Object sendCode(Req r) {
        String phone = r.p("phone");
        if (phone.isEmpty()) throw new Fail("请输入手机号");
        if ("3".equals(r.p("typecode")) && d.userByAccount(phone) == null) throw new Fail("该账号未注册");
        server.sendCode(phone, r.p("typecode"));
        return null;
    }

    private Object validateCode(Req r) {
        if (!server.checkCode(r.p("phone"), r.p("typecode"), r.p("code"))) throw new Fail("验证码错误");
        JSONObject u = d.userByAccount(r.p("phone"));
        if (u != null) {
            server.verifiedPhones.remove(u.getString("phone"));
            server.verifiedPhones.add(u.getString("phone"));
        }
        return null;
    }

    /** Sets the password of the account whose code was verified (the phone sent, else the last verified one). */
    private Object editPassword(Req r) {
        if (r.p("userpasswork").isEmpty()) throw new Fail("请输入新密码");
        List<String> verified = server.verifiedPhones;
        JSONObject u = r.p("phone").isEmpty() ? (verified.isEmpty() ? null : d.userByAccount(verified.get(verified.size() - 1)))
                : d.userByAccount(r.p("phone"));
        if (u == null || !verified.contains(u.getString("phone"))) throw new Fail("请先验证手机号");
        verified.remove(u.getString("phone"));
        u.put("password", r.p("userpasswork"));
        server.sessions.values().removeIf(u.getString("id")::equals);
        return null;
    }

    private Object phoneStep1(Req r) {
        JSONObject u = d.users.get(r.uid);
        if (!u.getString("phone").equals(r.p("phone"))) throw new Fail("手机号与当前账号不符");
        if (!server.checkCode(r.p("phone"), r.p("typecode"), r.p("code"))) throw new Fail("验证码错误");
        server.phoneStep1.add(r.uid);
        return null;
    }

    private Object phoneStep2(Req r) {
        JSONObject u = d.users.get(r.uid);
        String phone = r.p("phone");
        if (!server.phoneStep1.contains(r.uid)) throw new Fail("请先验证原手机号");
        if (phone.isEmpty()) throw new Fail("请输入手机号");
        JSONObject other = d.userByAccount(phone);
        if (other != null && other != u) throw new Fail("此号码已有用户注册");
        if (!server.checkCode(phone, r.p("typecode"), r.p("code"))) throw new Fail("验证码错误");
        server.phoneStep1.remove(r.uid);
        u.put("phone", phone);
        u.put("username", phone);
        return userRes(u);
    }

    private Object feedback(Req r) {
        if (r.p("content").isEmpty()) throw new Fail("请输入反馈内容");
        JSONObject f = new JSONObject(true);
        f.put("id", d.newId());
        f.put("uid", r.uid);
        for (String k : List.of("content", "imglist", "phonecode", "systemtype", "version")) {
            f.put(k, r.p(k));
        }
        f.put("createtime", Data.now());
        d.feedback.add(f);
        return new JSONObject().fluentPut("id", f.getString("id"));
    }

    /** putPics: stores each part "file" under the query's title; answers the id(s) and URL(s). */
    private Object upload(Req r) {
        List<String> ids = new ArrayList<>();
        List<String> urls = new ArrayList<>();
        for (Part p : r.parts) {
            Data.StoredFile f = new Data.StoredFile();
            f.id = d.newId();
            f.title = r.p("title");
            String name = p.filename == null || p.filename.isEmpty() ? "file" : p.filename.replaceAll("[^\\w.\\-]", "_");
            f.name = name;
            f.contentType = p.contentType == null || p.contentType.startsWith("application/octet-stream") ? guessType(name) : p.contentType;
            f.bytes = p.bytes;
            d.files.put(f.id, f);
            ids.add(f.id);
            urls.add(d.url(f, r.base));
        }
        if (ids.isEmpty()) throw new Fail("未收到文件");
        return new JSONObject(true).fluentPut("id", String.join(",", ids)).fluentPut("filepath", String.join(",", urls))
                .fluentPut("title", r.p("title"));
    }

    private static String guessType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".wav")) return "audio/wav";
        return "application/octet-stream";
    }

    private Object update() {
        JSONArray res = new JSONArray();
        res.add(d.version.clone());
        return res;
    }

    // ================================================================== home

    private Object projectList(Req r) {
        JSONArray res = new JSONArray();
        List<JSONObject> mine = d.projectsOf(r.uid);
        for (JSONObject p : mine) {
            JSONObject m = d.member(p.getString("id"), r.uid);
            JSONObject o = new JSONObject(true);
            o.put("id", p.getString("id"));
            o.put("name", p.getString("name"));
            o.put("ctype", p.getString("ctype"));
            o.put("roletype", m.getString("roletype"));
            o.put("rolenames", m.getString("rolenames"));
            o.put("companyname", m.getString("companyname"));
            o.put("personid", p.getString("personid"));
            o.put("personname", d.realname(p.getString("personid")));
            res.add(o);
        }
        if (mine.size() > 1) {
            // the "all projects" entry: the overview cards and lists over every project of the user
            Set<String> roles = res.stream().map(o -> ((JSONObject) o).getString("roletype")).collect(Collectors.toSet());
            JSONObject all = new JSONObject(true);
            all.put("id", "-1");
            all.put("name", "全部项目");
            all.put("roletype", roles.size() == 1 ? roles.iterator().next() : "1");
            all.put("rolenames", roles.size() == 1 ? res.getJSONObject(0).getString("rolenames") : "");
            all.put("personid", "");
            all.put("personname", "");
            res.add(all);
        }
        return res;
    }

    private Object typeCount(Req r) {
        JSONArray res = new JSONArray();
        for (int t = 1; t <= 5; t++) {
            String ctype = String.valueOf(t);
            long n = d.projectsOf(r.uid).stream().filter(p -> ctype.equals(p.getString("ctype"))).count();
            res.add(new JSONObject(true).fluentPut("ctype", ctype).fluentPut("nums", String.valueOf(n)));
        }
        return res;
    }

    /** Start of the period of a card's type: 1/2/3 the last week/month/quarter, 4/5/6 this week/month/quarter. */
    private static LocalDate since(String type) {
        LocalDate today = LocalDate.now();
        switch (type) {
            case "1": return today.minusDays(7);
            case "2": return today.minusMonths(1);
            case "3": return today.minusMonths(3);
            case "4": return today.with(DayOfWeek.MONDAY);
            case "5": return today.withDayOfMonth(1);
            case "6": return today.withMonth((today.getMonthValue() - 1) / 3 * 3 + 1).withDayOfMonth(1);
            default: return today.minusMonths(1);
        }
    }

    private static boolean after(String time, LocalDate from) {
        LocalDate t = Data.parseDay(time);
        return t != null && !t.isBefore(from);
    }

    private Object safetyCounts(Req r) {
        LocalDate from = since(r.p("type"));
        List<JSONObject> rows = d.findRects(x -> Data.NOTICE_TYPES.contains(x.getString("type")) && !"0".equals(x.getString("status"))
                && inScope(r, x) && after(x.getString("createtime"), from)).stream().map(d::rectRow).collect(Collectors.toList());
        JSONObject o = new JSONObject(true);
        o.put("all", rows.size());
        o.put("major", rows.stream().filter(x -> "2".equals(x.getString("level"))).count());
        o.put("great", rows.stream().filter(x -> "3".equals(x.getString("level"))).count());
        o.put("overdue", rows.stream().filter(x -> !x.getString("timeflag").isEmpty()).count());
        return o;
    }

    private Object safetyWarnings(Req r) {
        List<String> scope = d.scope(r.p("projectid"), r.uid);
        JSONArray res = new JSONArray();
        d.warnings.stream().filter(w -> scope.contains(w.getString("projectid")))
                .sorted((a, b) -> b.getString("createtime").compareTo(a.getString("createtime"))).limit(10).forEach(w -> {
            JSONObject p = d.projects.get(w.getString("projectid"));
            res.add(new JSONObject(true).fluentPut("id", w.getString("id")).fluentPut("createtime", w.getString("createtime"))
                    .fluentPut("director", d.realname(p.getString("personid"))).fluentPut("projectname", p.getString("name"))
                    .fluentPut("content", w.getString("title") + "：" + w.getString("descs")));
        });
        return res;
    }

    private double onsite(String projectid) {
        JSONObject p = d.projects.get(projectid);
        if (p == null) throw new Fail("项目不存在");
        JSONArray ws = p.getJSONArray("workers");
        double n = 0;
        for (int i = 0; ws != null && i < ws.size(); i++) {
            n += ws.getJSONObject(i).getIntValue("onsite");
        }
        return n;
    }

    private static String pct(long part, long all) {
        return String.format("%.1f", all == 0 ? 100.0 : 100.0 * part / all);
    }

    /** Share of finished inspections, rectifications and acceptances created in the period; score is their mean. */
    private JSONObject evaluate(String projectid, LocalDate from) {
        List<JSONObject> tasks = d.findTasks(t -> projectid.equals(t.getString("projectid")) && after(t.getString("begintime"), from));
        List<JSONObject> rs = d.findRects(x -> projectid.equals(x.getString("projectid")) && !"0".equals(x.getString("status"))
                && after(x.getString("createtime"), from));
        List<JSONObject> notices = rs.stream().filter(x -> Data.NOTICE_TYPES.contains(x.getString("type"))).collect(Collectors.toList());
        List<JSONObject> accepts = rs.stream().filter(x -> !Data.NOTICE_TYPES.contains(x.getString("type"))).collect(Collectors.toList());
        String find = pct(tasks.stream().filter(t -> !d.taskOpen(t)).count(), tasks.size());
        String fix = pct(notices.stream().filter(x -> "3".equals(x.getString("status"))).count(), notices.size());
        String safe = pct(accepts.stream().filter(x -> "3".equals(x.getString("status"))).count(), accepts.size());
        JSONObject o = new JSONObject(true);
        o.put("score", String.format("%.1f", (Double.parseDouble(find) + Double.parseDouble(fix) + Double.parseDouble(safe)) / 3));
        o.put("dangerfind", find);
        o.put("dangerabarbeitung", fix);
        o.put("safety", safe);
        return o;
    }

    private Object ranking(Req r) {
        LocalDate from = since(r.p("type"));
        JSONArray res = new JSONArray();
        d.projectsOf(r.uid).stream().map(p -> {
            JSONObject e = evaluate(p.getString("id"), from);
            return new JSONObject(true).fluentPut("projectid", p.getString("id")).fluentPut("projectname", p.getString("name"))
                    .fluentPut("score", e.getString("score"));
        }).sorted((a, b) -> Double.compare(b.getDoubleValue("score"), a.getDoubleValue("score"))).forEach(res::add);
        return res;
    }

    private Object people(String projectid) {
        JSONObject p = d.projects.get(projectid);
        if (p == null) throw new Fail("项目不存在");
        JSONArray ws = p.getJSONArray("workers");
        JSONArray types = new JSONArray();
        int workers = 0;
        for (int i = 0; ws != null && i < ws.size(); i++) {
            JSONObject w = ws.getJSONObject(i);
            workers += w.getIntValue("count");
            types.add(new JSONObject(true).fluentPut("worktype", w.getString("worktype")).fluentPut("workcount", w.getIntValue("count")));
        }
        JSONArray keys = new JSONArray();
        JSONArray ms = p.getJSONArray("members");
        for (int i = 0; i < ms.size(); i++) {
            JSONObject m = ms.getJSONObject(i);
            JSONObject u = d.users.get(m.getString("userid"));
            keys.add(new JSONObject(true).fluentPut("userid", u.getString("id")).fluentPut("headimgpath", "")
                    .fluentPut("realname", u.getString("realname")).fluentPut("rolename", m.getString("rolenames"))
                    .fluentPut("phone", u.getString("phone")));
        }
        JSONObject o = new JSONObject(true);
        o.put("sunCount", workers + keys.size());
        o.put("memberCount", workers);
        o.put("keyPersonCount", keys.size());
        o.put("memberWorktypeCountList", types);
        o.put("projectKeyPersonList", keys);
        return o;
    }

    /** Pending items of the function grid, by the user's role in each project of the scope. */
    private Object taskNum(Req r) {
        List<String> scope = d.scope(r.p("projectid"), r.uid);
        JSONObject o = new JSONObject(true);
        o.put("taskcount", d.findTasks(t -> "1".equals(t.getString("ctype")) && taskPending(t, r.uid, scope)).size());
        o.put("specialcount", d.findTasks(t -> "2".equals(t.getString("ctype")) && taskPending(t, r.uid, scope)).size());
        o.put("rectificationcount", d.findRects(x -> Data.NOTICE_TYPES.contains(x.getString("type")) && rectPending(x, r.uid, scope)).size());
        o.put("nocheckcount", d.findRects(x -> "2".equals(x.getString("type")) && rectPending(x, r.uid, scope)).size());
        o.put("checkcount", d.findRects(x -> "3".equals(x.getString("type")) && rectPending(x, r.uid, scope)).size());
        return o;
    }

    /** Role 2 works on tasks not started or in progress, role 3 on those in progress, others look at submitted ones. */
    private boolean taskPending(JSONObject t, String uid, List<String> scope) {
        if (!scope.contains(t.getString("projectid"))) return false;
        String role = d.role(t.getString("projectid"), uid);
        String s = t.getString("status");
        return "2".equals(role) ? d.taskOpen(t) : "3".equals(role) ? "1".equals(s) : "3".equals(s);
    }

    /** Role 3 fixes (status 1); for notices role 2 reviews (status 2); for acceptances roles 1 and 2 review. */
    private boolean rectPending(JSONObject x, String uid, List<String> scope) {
        if (!scope.contains(x.getString("projectid"))) return false;
        String role = d.role(x.getString("projectid"), uid);
        String s = x.getString("status");
        if ("3".equals(role)) return "1".equals(s);
        boolean notice = Data.NOTICE_TYPES.contains(x.getString("type"));
        return "2".equals(s) && ("2".equals(role) || (!notice && "1".equals(role)));
    }

    private Object myCounts(Req r) {
        List<String> scope = d.scope(r.p("projectid"), r.uid);
        JSONObject m = scope.isEmpty() ? null : d.member(scope.get(0), r.uid);
        String role = m == null ? "" : m.getString("roletype");
        JSONObject o = new JSONObject(true);
        o.put("rolename", m == null ? "" : m.getString("rolenames"));
        o.put("companyname", m == null ? "" : m.getString("companyname"));
        o.put("count1", noFinish(r.uid, scope).size());
        o.put("count2", noRectification(r.uid, scope).size());
        o.put("count3", noCheck(r.uid, scope).size());
        o.put("count4", noApprove(r.uid, scope).size());
        o.put("count8", "2".equals(role) ? overtimeTasks(r.uid, scope).size() + overtimeRects(r.uid, scope).size()
                : "3".equals(role) ? overtimeMine(r.uid, scope).size() : 0);
        return o;
    }

    // ---- messages (NewsMessagePack)

    private List<JSONObject> warningsOf(Req r, String level) {
        List<String> scope = d.scope(r.p("projectid"), r.uid);
        String now = Data.now();
        return d.warnings.stream().filter(w -> scope.contains(w.getString("projectid")) && level.equals(w.getString("level"))
                && (!w.containsKey("deadline") || w.getString("deadline").compareTo(now) > 0))
                .sorted((a, b) -> b.getString("createtime").compareTo(a.getString("createtime"))).collect(Collectors.toList());
    }

    /** The user's open notices (to fix: status 1, responsible; to review: status 2, inspector), or those the user has handled. */
    private List<JSONObject> myTasks(Req r, boolean handled) {
        List<String> scope = d.scope(r.p("projectid"), r.uid);
        return d.findRects(x -> Data.NOTICE_TYPES.contains(x.getString("type")) && scope.contains(x.getString("projectid")) && (handled
                ? (r.uid.equals(x.getString("dutyuid")) && List.of("2", "3").contains(x.getString("status")))
                  || (r.uid.equals(x.getString("inspectuid")) && "3".equals(x.getString("status")))
                : (r.uid.equals(x.getString("dutyuid")) && "1".equals(x.getString("status")))
                  || (r.uid.equals(x.getString("inspectuid")) && "2".equals(x.getString("status")))));
    }

    private Object warningInfo(Req r) {
        JSONObject o = new JSONObject(true);
        o.put("firstlevelcount", warningsOf(r, "1").size());
        o.put("secondlevelcount", warningsOf(r, "2").size());
        o.put("mytaskcount", myTasks(r, false).size());
        return o;
    }

    private Object warningList(Req r) {
        if ("2".equals(r.p("ctype")) || "3".equals(r.p("type"))) {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject x : myTasks(r, "2".equals(r.p("ctype")))) {
                rows.add(new JSONObject(true).fluentPut("id", x.getString("id")).fluentPut("title", x.getString("inspectplace"))
                        .fluentPut("createtime", x.getString("createtime")).fluentPut("descs", x.getString("descs"))
                        .fluentPut("location", d.projectName(x.getString("projectid"))).fluentPut("outtime", x.getString("endtime"))
                        .fluentPut("patrolstatus", x.getString("status")));
            }
            return page(r, rows);
        }
        long now = System.currentTimeMillis();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject w : warningsOf(r, "2".equals(r.p("type")) ? "2" : "1")) {
            JSONObject o = new JSONObject(true);
            o.put("id", w.getString("id"));
            o.put("type", w.getString("type"));
            o.put("title", w.getString("title"));
            o.put("descs", w.getString("descs"));
            o.put("createtime", w.getString("createtime"));
            o.put("outdays", String.valueOf(Math.max(0, LocalDate.now().toEpochDay() - Data.parseDay(w.getString("createtime")).toEpochDay())));
            long left = w.containsKey("deadline") ? LocalDateTime.parse(w.getString("deadline"), Data.TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli() - now : 0;
            o.put("outleavetime", (int) Math.max(0, left));
            rows.add(o);
        }
        return page(r, rows);
    }

    private Object cameras(Req r) {
        String pid = r.p("id");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : d.cameras) {
            if (pid.equals(c.getString("projectid"))) {
                rows.add(new JSONObject(true).fluentPut("id", c.getString("id")).fluentPut("name", c.getString("name"))
                        .fluentPut("projectid", pid).fluentPut("deviceip", r.base + "live/" + c.getString("id") + ".m3u8"));
            }
        }
        return page(r, rows);
    }

    // ================================================================== inspection tasks

    private boolean inScope(Req r, JSONObject row) {
        return d.scope(r.p("projectid"), r.uid).contains(row.getString("projectid"));
    }

    /** An empty status asks for all but drafts; drafts (status 0) are only the user's own. */
    private boolean statusMatches(Req r, JSONObject x) {
        String s = x.getString("status");
        if (r.p("status").isEmpty()) return !"0".equals(s);
        return r.p("status").equals(s) && (!"0".equals(s) || r.uid.equals(x.getString("inspectuid")));
    }

    /** The page asked for by pageNumber (1-based) and pageCount (default 20); past the end it is empty. */
    private static JSONArray page(Req r, List<JSONObject> rows) {
        int size = r.page("pageCount", 20);
        int from = (r.page("pageNumber", 1) - 1) * size;
        JSONArray out = new JSONArray();
        for (int i = from; i < rows.size() && i < from + size; i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    private Object taskList(Req r) {
        List<JSONObject> rows = d.findTasks(t -> inScope(r, t) && t.getString("ctype").equals(r.p("ctype"))
                && (r.p("status").isEmpty() || r.p("status").equals(t.getString("status"))))
                .stream().map(d::taskRow).collect(Collectors.toList());
        return new JSONObject(true).fluentPut("total", rows.size()).fluentPut("tasklist", page(r, rows));
    }

    private JSONObject task(String id) {
        JSONObject t = d.tasks.get(id);
        if (t == null) throw new Fail("任务不存在");
        return t;
    }

    private JSONObject record(String id) {
        JSONObject rec = d.records.get(id);
        if (rec == null) throw new Fail("记录不存在");
        return rec;
    }

    private Object taskInfo(Req r) {
        JSONObject t = task(r.p("id"));
        JSONArray recs = new JSONArray();
        List<JSONObject> list = Data.sorted(d.recordsOf(t.getString("id")), "createtime");
        for (JSONObject rec : list) {
            recs.add(d.recordRow(rec, r.base));
        }
        return new JSONObject(true).fluentPut("taskinfo", d.taskRow(t)).fluentPut("taskrecord", recs);
    }

    private Object deleteTask(Req r) {
        JSONObject t = task(r.p("id"));
        if (!"0".equals(t.getString("status"))) throw new Fail("只能删除未开始的任务");
        d.tasks.remove(t.getString("id"));
        d.records.values().removeIf(rec -> t.getString("id").equals(rec.getString("taskid")));
        return null;
    }

    private Object deleteRecord(Req r) {
        JSONObject rec = record(r.p("id"));
        if (!"0".equals(rec.getString("status")) && !"3".equals(rec.getString("status"))) throw new Fail("已生成整改的记录不能删除");
        d.records.remove(rec.getString("id"));
        return null;
    }

    /** Adds a check record to a task (starting it), or edits one not yet turned into a rectification. */
    private Object saveRecord(Req r, boolean edit) {
        if (r.p("title").isEmpty()) throw new Fail("请输入检查部位");
        JSONObject rec;
        if (edit) {
            rec = record(r.p("id"));
            if (!"0".equals(rec.getString("status")) && !"3".equals(rec.getString("status"))) throw new Fail("已生成整改的记录不能修改");
        } else {
            JSONObject t = task(r.p("taskid"));
            if (!d.taskOpen(t)) throw new Fail("任务已结束，不能再添加记录");
            rec = new JSONObject(true);
            rec.put("id", d.newId());
            rec.put("taskid", t.getString("id"));
            rec.put("projectid", t.getString("projectid"));
            rec.put("checkuid", r.uid);
            rec.put("createtime", Data.now());
            t.put("status", "1");
        }
        String levels = r.p("levels").isEmpty() ? "0" : r.p("levels");
        for (String k : List.of("title", "remark", "content", "people", "recordimgs", "rediofile")) {
            rec.put(k, r.p(k));
        }
        LocalDate end = Data.parseDay(r.p("endtime"));
        rec.put("endtime", end == null ? "" : end.format(Data.DAY));
        rec.put("levels", levels);
        rec.put("status", "0".equals(levels) ? "3" : "0");
        d.records.put(rec.getString("id"), rec);
        return new JSONObject().fluentPut("id", rec.getString("id"));
    }

    /** Turns the chosen hazard records into rectification notices (type 1 daily / 4 special) waiting for the fix. */
    private Object createRectifications(Req r) {
        List<String> made = new ArrayList<>();
        for (String id : Data.split(r.p("id"))) {
            JSONObject rec = record(id);
            if (!"0".equals(rec.getString("status"))) continue;
            JSONObject t = task(rec.getString("taskid"));
            JSONObject p = d.projects.get(t.getString("projectid"));
            String duty = rec.getString("people") == null || rec.getString("people").isEmpty() ? p.getString("personid") : rec.getString("people");
            JSONObject x = new JSONObject(true);
            x.put("id", d.newId());
            x.put("type", r.p("type").isEmpty() ? "1" : r.p("type"));
            x.put("projectid", t.getString("projectid"));
            x.put("status", "1");
            x.put("level", rec.getString("levels"));
            x.put("inspectuid", rec.getString("checkuid"));
            x.put("inspectname", d.realname(rec.getString("checkuid")));
            x.put("dutyuid", duty);
            x.put("dutyname", d.realname(duty));
            x.put("inspectplace", rec.getString("title"));
            x.put("descs", rec.getString("remark"));
            x.put("imgids", rec.getString("recordimgs"));
            x.put("voiceids", rec.getString("rediofile"));
            x.put("endtime", rec.getString("endtime").isEmpty() ? LocalDate.now().plusDays(7).format(Data.DAY) : rec.getString("endtime"));
            x.put("taskid", t.getString("id"));
            x.put("recordid", id);
            newRect(x, r.uid);
            rec.put("status", "1");
            made.add(x.getString("id"));
        }
        if (made.isEmpty()) throw new Fail("请选择未生成整改的隐患记录");
        return new JSONObject().fluentPut("ids", String.join(",", made));
    }

    /** Ends the inspection: submitted (3) while generated rectifications are open, else completed (4). */
    private Object completeTask(Req r) {
        JSONObject t = task(r.p("taskid"));
        if (!d.taskOpen(t)) throw new Fail("任务已结束");
        List<JSONObject> recs = d.recordsOf(t.getString("id"));
        if (recs.stream().anyMatch(x -> "0".equals(x.getString("status")))) throw new Fail("还有未生成整改任务的隐患记录");
        t.put("status", recs.stream().anyMatch(x -> "1".equals(x.getString("status"))) ? "3" : "4");
        return null;
    }

    // ================================================================== rectifications and acceptances

    private JSONObject rect(String id) {
        JSONObject x = d.rects.get(id);
        if (x == null) throw new Fail("记录不存在");
        return x;
    }

    private void newRect(JSONObject x, String uid) {
        String now = Data.now();
        x.put("createtime", now);
        x.put("updatetime", now);
        x.putIfAbsent("inspecttime", now.substring(0, 10));
        x.put("createuid", uid);
        x.put("number", (Data.NOTICE_TYPES.contains(x.getString("type")) ? "ZG" : "YS") + x.getString("id"));
        x.put("approvelevel", "1");
        x.putIfAbsent("projecttype", "1");
        d.rects.put(x.getString("id"), x);
    }

    private Object draft(Req r) {
        List<JSONObject> drafts = d.findRects(x -> Data.NOTICE_TYPES.contains(x.getString("type")) && "0".equals(x.getString("status"))
                && r.p("projectid").equals(x.getString("projectid")) && r.uid.equals(x.getString("inspectuid")));
        return drafts.isEmpty() ? null : d.rectInfo(drafts.get(0), r.base);
    }

    /** Fields a notice or acceptance form sends; the inspector is the logged-in user. */
    private void fill(JSONObject x, Req r) {
        JSONObject p = d.projects.get(r.p("projectid"));
        if (p == null || d.member(r.p("projectid"), r.uid) == null) throw new Fail("请先选择项目");
        if (r.p("inspectplace").isEmpty()) throw new Fail("请输入检查部位");
        if (r.p("descs").isEmpty()) throw new Fail("请输入描述内容");
        for (String k : List.of("projectid", "inspectplace", "descs", "imgids", "voiceids")) {
            x.put(k, r.p(k));
        }
        String duty = r.p("dutyuid").isEmpty() ? p.getString("personid") : r.p("dutyuid");
        x.put("dutyuid", duty);
        x.put("dutyname", d.realname(duty));
        x.put("inspectuid", r.uid);
        x.put("inspectname", d.realname(r.uid));
        LocalDate in = Data.parseDay(r.p("inspecttime"));
        x.put("inspecttime", (in == null ? LocalDate.now() : in).format(Data.DAY));
    }

    private Object saveNotice(Req r, boolean edit) {
        String status = r.p("status");
        if (!"0".equals(status) && !"1".equals(status)) throw new Fail("状态错误");
        JSONObject x;
        if (edit) {
            x = rect(r.p("id"));
            if (!"0".equals(x.getString("status")) || !r.uid.equals(x.getString("inspectuid"))) throw new Fail("只能修改自己的草稿");
        } else {
            x = new JSONObject(true);
            x.put("id", d.newId());
            x.put("type", r.p("type").isEmpty() ? "0" : r.p("type"));
        }
        fill(x, r);
        x.put("level", r.p("level").isEmpty() ? "1" : r.p("level"));
        LocalDate end = Data.parseDay(r.p("endtime"));
        if (end == null) throw new Fail("请选择整改期限");
        x.put("endtime", end.format(Data.DAY));
        x.put("status", status);
        if (edit) {
            x.put("updatetime", Data.now());
        } else {
            newRect(x, r.uid);
        }
        return new JSONObject().fluentPut("id", x.getString("id"));
    }

    /** A new acceptance (type 2 condition / 3 completion), waiting for the rectifier; due in 7 days. */
    private Object addAcceptance(Req r) {
        String type = r.p("type");
        if (!"2".equals(type) && !"3".equals(type)) throw new Fail("验收类型错误");
        JSONObject x = new JSONObject(true);
        x.put("id", d.newId());
        x.put("type", type);
        fill(x, r);
        x.put("projecttype", "2".equals(r.p("projecttype")) ? "2" : "1");
        x.put("level", "2".equals(r.p("projecttype")) ? "2" : "1");
        x.put("endtime", LocalDate.now().plusDays(7).format(Data.DAY));
        x.put("status", "1");
        newRect(x, r.uid);
        return new JSONObject().fluentPut("id", x.getString("id"));
    }

    private JSONObject flowTarget(Req r) {
        return rect(r.p("rectificationid").isEmpty() ? r.p("id") : r.p("rectificationid"));
    }

    /** The rectifier's result: a type-1 record; the item waits for review (status 2). */
    private Object submitResult(Req r) {
        JSONObject x = flowTarget(r);
        if (!"1".equals(x.getString("status"))) throw new Fail("当前状态不能提交整改结果");
        if (r.p("result").isEmpty()) throw new Fail("请输入整改内容");
        x.put("status", "2");
        x.put("updatetime", Data.now());
        d.addFlow(x, "1", d.users.get(r.uid), r.p("createname"), r.p("result"), r.p("imgids"), null, Data.now());
        return null;
    }

    /** The review: a type-2 record; pass (examinestatus 1) completes the item, fail sends it back to status 1. */
    private Object review(Req r) {
        JSONObject x = flowTarget(r);
        if (!"2".equals(x.getString("status"))) throw new Fail("当前状态不能审核");
        if (r.p("result").isEmpty()) throw new Fail("请输入复核内容");
        boolean pass = "1".equals(r.p("examinestatus"));
        x.put("status", pass ? "3" : "1");
        x.put("updatetime", Data.now());
        d.addFlow(x, "2", d.users.get(r.uid), r.p("createname"), r.p("result"), r.p("imgids"), pass ? "1" : "2", Data.now());
        if (pass && x.getString("recordid") != null && d.records.containsKey(x.getString("recordid"))) {
            d.records.get(x.getString("recordid")).put("status", "2");
            JSONObject t = d.tasks.get(x.getString("taskid"));
            if (t != null && "3".equals(t.getString("status"))
                    && d.recordsOf(t.getString("id")).stream().noneMatch(rec -> "1".equals(rec.getString("status")))) {
                t.put("status", "4");
            }
        }
        return null;
    }

    private Object hazardReport(Req r) {
        if (r.p("descs").isEmpty() && r.p("position").isEmpty()) throw new Fail("请输入整改内容");
        if (Data.split(r.p("imglist")).isEmpty()) throw new Fail("请选择上传图片");
        JSONObject h = new JSONObject(true);
        h.put("id", d.newId());
        h.put("uid", r.uid);
        for (String k : List.of("descs", "position", "imglist", "location")) {
            h.put(k, r.p(k));
        }
        h.put("projectid", r.p("id"));
        h.put("createtime", Data.now());
        d.hazards.add(h);
        return new JSONObject().fluentPut("id", h.getString("id"));
    }

    // ================================================================== my work lists

    interface MyFilter {
        List<JSONObject> rows(String uid, List<String> scope);
    }

    private Object myList(Req r, MyFilter f) {
        return page(r, f.rows(r.uid, d.scope(r.p("projectid"), r.uid)));
    }

    private List<JSONObject> taskRows(Predicate<JSONObject> p) {
        return d.findTasks(p).stream().map(d::taskRow).collect(Collectors.toList());
    }

    private List<JSONObject> rectRows(Predicate<JSONObject> p) {
        return d.findRects(p).stream().map(d::rectRow).collect(Collectors.toList());
    }

    /** 待完成: tasks not started or in progress that the user is a checker of. */
    List<JSONObject> noFinish(String uid, List<String> scope) {
        return taskRows(t -> scope.contains(t.getString("projectid")) && d.taskOpen(t) && d.isChecker(t, uid));
    }

    /** 待整改: notices waiting for the user's fix. */
    List<JSONObject> noRectification(String uid, List<String> scope) {
        return rectRows(x -> Data.NOTICE_TYPES.contains(x.getString("type")) && scope.contains(x.getString("projectid"))
                && "1".equals(x.getString("status")) && uid.equals(x.getString("dutyuid")));
    }

    /** 待验收: condition acceptances waiting for review, for reviewers (roles 1 and 2) of the project. */
    List<JSONObject> noCheck(String uid, List<String> scope) {
        return rectRows(x -> "2".equals(x.getString("type")) && scope.contains(x.getString("projectid")) && "2".equals(x.getString("status"))
                && List.of("1", "2").contains(d.role(x.getString("projectid"), uid)));
    }

    /** 待审批: notices the user issued whose result waits for the user's review. */
    List<JSONObject> noApprove(String uid, List<String> scope) {
        return rectRows(x -> Data.NOTICE_TYPES.contains(x.getString("type")) && scope.contains(x.getString("projectid"))
                && "2".equals(x.getString("status")) && uid.equals(x.getString("inspectuid")));
    }

    /** Overdue inspection tasks of the projects. */
    List<JSONObject> overtimeTasks(String uid, List<String> scope) {
        return taskRows(t -> scope.contains(t.getString("projectid")) && !Data.timeflag(t.getString("endtime"), d.taskOpen(t)).isEmpty());
    }

    /** Overdue open notices of the projects. */
    List<JSONObject> overtimeRects(String uid, List<String> scope) {
        return rectRows(x -> Data.NOTICE_TYPES.contains(x.getString("type")) && scope.contains(x.getString("projectid"))
                && !Data.timeflag(x.getString("endtime"), d.rectOpen(x)).isEmpty());
    }

    /** Overdue open notices the user is responsible for. */
    List<JSONObject> overtimeMine(String uid, List<String> scope) {
        return rectRows(x -> Data.NOTICE_TYPES.contains(x.getString("type")) && scope.contains(x.getString("projectid"))
                && uid.equals(x.getString("dutyuid")) && !Data.timeflag(x.getString("endtime"), d.rectOpen(x)).isEmpty());
    }
}
