/*
 * Replacement backend standing in for the real SmartSite server, which can't be had.
 * Data: the server's state in memory, loaded from seed.json (users, projects, inspection tasks and
 * their records, rectification notices and acceptances with their flow records, warnings, files).
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

class Data {
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Notice types of rectifications: 0 written by hand, 1 from a daily inspection, 4 from a special one. */
    static final List<String> NOTICE_TYPES = List.of("0", "1", "4");

    /** A stored upload: its title (e.g. "voice:3000"), file name, content type and bytes. */
    static class StoredFile {
        String id, title, name, contentType;
        byte[] bytes;
    }

    JSONObject version;
    final Map<String, JSONObject> users = new LinkedHashMap<>();
    final Map<String, JSONObject> projects = new LinkedHashMap<>();
    final Map<String, JSONObject> tasks = new LinkedHashMap<>();
    final Map<String, JSONObject> records = new LinkedHashMap<>();
    final Map<String, JSONObject> rects = new LinkedHashMap<>();
    final List<JSONObject> flows = new ArrayList<>();
    final List<JSONObject> warnings = new ArrayList<>();
    final List<JSONObject> cameras = new ArrayList<>();
    final List<JSONObject> feedback = new ArrayList<>();
    final List<JSONObject> hazards = new ArrayList<>();
    final Map<String, JSONObject> weather = new LinkedHashMap<>();
    final Map<String, StoredFile> files = new LinkedHashMap<>();
    private int nextId = 10000;

    String newId() {
        return String.valueOf(nextId++);
    }

    /** Loads the seed from the class path, expanding "count" rows and relative dates. */
    static Data load() {
        Data d = new Data();
        JSONObject seed;
        try (InputStream in = Data.class.getResourceAsStream("/stubserver/seed.json")) {
            seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("seed.json not readable", e);
        }
        d.version = seed.getJSONObject("version");
        for (JSONObject u : expand(seed, "users")) {
            u.put("username", u.getString("phone"));
            d.users.put(u.getString("id"), u);
        }
        for (JSONObject p : expand(seed, "projects")) {
            d.projects.put(p.getString("id"), p);
            JSONArray cams = p.getJSONArray("cameras");
            for (int i = 0; cams != null && i < cams.size(); i++) {
                JSONObject c = cams.getJSONObject(i);
                c.put("id", d.newId());
                c.put("projectid", p.getString("id"));
                d.cameras.add(c);
            }
        }
        for (JSONObject f : expand(seed, "files")) {
            StoredFile sf = new StoredFile();
            sf.id = f.getString("id");
            sf.title = f.getString("title");
            if ("wav".equals(f.getString("kind"))) {
                sf.name = sf.id + ".wav";
                sf.contentType = "audio/wav";
                sf.bytes = wav(f.getIntValue("ms"));
            } else {
                sf.name = sf.id + ".png";
                sf.contentType = "image/png";
                sf.bytes = png(f.getString("color"));
            }
            d.files.put(sf.id, sf);
        }
        for (JSONObject t : expand(seed, "tasks")) {
            d.idOf(t);
            t.put("begintime", day(t.remove("begin")));
            t.put("endtime", day(t.remove("end")));
            d.tasks.put(t.getString("id"), t);
        }
        for (JSONObject r : expand(seed, "records")) {
            d.idOf(r);
            r.put("endtime", day(r.remove("end")));
            r.put("createtime", time(r.remove("created"), 0));
            r.put("projectid", d.tasks.get(r.getString("taskid")).getString("projectid"));
            d.records.put(r.getString("id"), r);
        }
        int n = 0;
        for (JSONObject r : expand(seed, "rectifications")) {
            d.idOf(r);
            String created = time(r.remove("created"), n++);
            r.put("createtime", created);
            r.put("updatetime", created);
            r.put("inspecttime", created.substring(0, 10));
            r.put("endtime", day(r.remove("end")));
            r.put("inspectname", d.users.get(r.getString("inspectuid")).getString("realname"));
            r.put("dutyname", d.users.get(r.getString("dutyuid")).getString("realname"));
            r.put("createuid", r.getString("inspectuid"));
            r.put("number", (NOTICE_TYPES.contains(r.getString("type")) ? "ZG" : "YS") + r.getString("id"));
            r.putIfAbsent("level", "1");
            r.putIfAbsent("projecttype", "1");
            r.put("approvelevel", "1");
            JSONArray fl = (JSONArray) r.remove("flows");
            for (int i = 0; fl != null && i < fl.size(); i++) {
                JSONObject f = fl.getJSONObject(i);
                String t = time(f.remove("created"), i);
                d.addFlow(r, f.getString("type"), d.users.get(f.getString("createuid")), null, f.getString("result"),
                        f.getString("imgids"), f.getString("examinestatus"), t);
                r.put("updatetime", t);
            }
            d.rects.put(r.getString("id"), r);
        }
        for (JSONObject w : expand(seed, "warnings")) {
            d.idOf(w);
            String created = time(w.remove("created"), 0);
            w.put("createtime", created);
            if (w.containsKey("hours")) {
                w.put("deadline", LocalDateTime.now().plusHours(w.getIntValue("hours")).format(TIME));
            }
            d.warnings.add(w);
        }
        for (JSONObject c : expand(seed, "weather")) {
            d.weather.put(c.getString("code"), c);
        }
        return d;
    }

    private void idOf(JSONObject o) {
        if (o.getString("id") == null) {
            o.put("id", newId());
        }
    }

    /** The seed rows under key; a row with "count": N stands for N rows with # replaced by 1..N. */
    static List<JSONObject> expand(JSONObject seed, String key) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray arr = seed.getJSONArray(key);
        for (int i = 0; arr != null && i < arr.size(); i++) {
            JSONObject row = arr.getJSONObject(i);
            int count = row.containsKey("count") ? row.getIntValue("count") : 0;
            if (count == 0) {
                out.add(row);
                continue;
            }
            String text = row.toJSONString();
            for (int k = 1; k <= count; k++) {
                JSONObject copy = JSON.parseObject(text.replace("#", String.valueOf(k)));
                copy.remove("count");
                out.add(copy);
            }
        }
        return out;
    }

    /** "+3" / "-2" are days from today; anything else is kept as written. */
    static String day(Object v) {
        String s = v == null ? "" : v.toString();
        if (s.matches("[+-]\\d+")) {
            return LocalDate.now().plusDays(Integer.parseInt(s)).format(DAY);
        }
        return s;
    }

    static String time(Object v, int minute) {
        String d = day(v == null ? "+0" : v);
        return d + String.format(" 09:%02d:00", minute % 60);
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** Reads "2024-05-07" or "2024-5-7"; null when it is no date. */
    static LocalDate parseDay(String s) {
        if (s == null) {
            return null;
        }
        String[] p = s.trim().split("[-/ ]");
        try {
            return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } catch (Exception e) {
            return null;
        }
    }

    /** "" in time, "1" past the deadline, "2" more than 7 days past it; only while still open. */
    static String timeflag(String endtime, boolean open) {
        LocalDate end = parseDay(endtime);
        if (!open || end == null || !LocalDate.now().isAfter(end)) {
            return "";
        }
        return ChronoUnit.DAYS.between(end, LocalDate.now()) > 7 ? "2" : "1";
    }

    // ------------------------------------------------------------------ membership

    JSONObject member(String projectid, String uid) {
        JSONObject p = projects.get(projectid);
        JSONArray ms = p == null ? null : p.getJSONArray("members");
        for (int i = 0; ms != null && i < ms.size(); i++) {
            if (uid.equals(ms.getJSONObject(i).getString("userid"))) {
                return ms.getJSONObject(i);
            }
        }
        return null;
    }

    String role(String projectid, String uid) {
        JSONObject m = member(projectid, uid);
        return m == null ? "" : m.getString("roletype");
    }

    List<JSONObject> projectsOf(String uid) {
        return projects.values().stream().filter(p -> member(p.getString("id"), uid) != null).collect(Collectors.toList());
    }

    /** The project ids a request covers: the one asked for, or all of the user's when it is "" or "-1". */
    List<String> scope(String projectid, String uid) {
        if (projectid == null || projectid.isEmpty() || "-1".equals(projectid)) {
            return projectsOf(uid).stream().map(p -> p.getString("id")).collect(Collectors.toList());
        }
        return List.of(projectid);
    }

    String projectName(String id) {
        JSONObject p = projects.get(id);
        return p == null ? "" : p.getString("name");
    }

    JSONObject userByAccount(String account) {
        for (JSONObject u : users.values()) {
            if (u.getString("username").equals(account) || u.getString("phone").equals(account)) {
                return u;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ tasks and records

    List<JSONObject> recordsOf(String taskid) {
        return records.values().stream().filter(r -> taskid.equals(r.getString("taskid"))).collect(Collectors.toList());
    }

    boolean taskOpen(JSONObject t) {
        return "0".equals(t.getString("status")) || "1".equals(t.getString("status"));
    }

    boolean isChecker(JSONObject t, String uid) {
        return List.of(t.getString("checkusers").split(",")).contains(uid);
    }

    static List<JSONObject> sorted(List<JSONObject> rows, String key) {
        rows.sort(Comparator.comparing((JSONObject o) -> o.getString(key)).thenComparing(o -> Long.parseLong(o.getString("id").replaceAll("\\D", "0"))).reversed());
        return rows;
    }

    List<JSONObject> findTasks(Predicate<JSONObject> p) {
        return sorted(tasks.values().stream().filter(p).collect(Collectors.toList()), "begintime");
    }

    /** A task row as the task lists read it (InspectionListPojo, MyCompletedPojo, TaskoverBean). */
    JSONObject taskRow(JSONObject t) {
        JSONObject o = new JSONObject(true);
        for (String k : List.of("id", "projectid", "title", "ctype", "status", "begintime", "endtime", "people")) {
            o.put(k, t.getString(k));
        }
        List<JSONObject> recs = recordsOf(t.getString("id"));
        long submitted = recs.stream().filter(r -> !"0".equals(r.getString("status"))).count();
        long done = recs.stream().filter(r -> "2".equals(r.getString("status")) || "3".equals(r.getString("status"))).count();
        o.put("projectname", projectName(t.getString("projectid")));
        o.put("peoplename", realname(t.getString("people")));
        o.put("timeflag", timeflag(t.getString("endtime"), taskOpen(t)));
        o.put("saverecnum", String.valueOf(recs.size()));
        o.put("recnum", String.valueOf(submitted));
        o.put("completerecnum", String.valueOf(done));
        o.put("dangers1", String.valueOf(recs.size()));
        o.put("dangers2", String.valueOf(submitted));
        JSONArray checkers = new JSONArray();
        for (String uid : t.getString("checkusers").split(",")) {
            checkers.add(new JSONObject().fluentPut("id", uid).fluentPut("realname", realname(uid)));
        }
        o.put("checkusers", checkers);
        return o;
    }

    /** A check record as InspectionMorePojo.ResBean.TaskrecordBean reads it. */
    JSONObject recordRow(JSONObject r, String base) {
        JSONObject o = new JSONObject(true);
        for (String k : List.of("id", "taskid", "projectid", "title", "people", "endtime", "remark", "content", "status", "levels", "recordimgs", "rediofile", "createtime")) {
            o.put(k, r.getString(k) == null ? "" : r.getString(k));
        }
        o.put("checkusername", realname(r.getString("checkuid")));
        o.put("peoplename", realname(r.getString("people")));
        o.put("recordimgpaths", paths(r.getString("recordimgs"), base, false));
        o.put("rediofilepaths", paths(r.getString("rediofile"), base, false));
        o.put("rediotitlestr", paths(r.getString("rediofile"), base, true));
        return o;
    }

    String realname(String uid) {
        JSONObject u = uid == null ? null : users.get(uid);
        return u == null ? "" : u.getString("realname");
    }

    // ------------------------------------------------------------------ files

    String url(StoredFile f, String base) {
        return base + "files/" + f.id + "/" + f.name;
    }

    /** Comma-joined URLs (or upload titles) of comma-joined file ids, in the same order. */
    String paths(String ids, String base, boolean titles) {
        List<String> out = new ArrayList<>();
        for (String id : split(ids)) {
            StoredFile f = files.get(id);
            if (f != null) {
                out.add(titles ? f.title : url(f, base));
            }
        }
        return String.join(",", out);
    }

    JSONArray fileList(String ids, String base, boolean voice) {
        JSONArray arr = new JSONArray();
        for (String id : split(ids)) {
            StoredFile f = files.get(id);
            if (f != null) {
                JSONObject o = new JSONObject(true).fluentPut("id", f.id).fluentPut("filepath", url(f, base));
                if (voice) {
                    o.put("title", f.title);
                }
                arr.add(o);
            }
        }
        return arr;
    }

    static List<String> split(String csv) {
        List<String> out = new ArrayList<>();
        if (csv != null) {
            for (String s : csv.split(",")) {
                if (!s.trim().isEmpty()) {
                    out.add(s.trim());
                }
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ rectifications and acceptances

    boolean rectOpen(JSONObject r) {
        return "1".equals(r.getString("status")) || "2".equals(r.getString("status"));
    }

    List<JSONObject> findRects(Predicate<JSONObject> p) {
        return sorted(rects.values().stream().filter(p).collect(Collectors.toList()), "createtime");
    }

    List<JSONObject> flowsOf(String rectid) {
        return flows.stream().filter(f -> rectid.equals(f.getString("rectificationid"))).collect(Collectors.toList());
    }

    void addFlow(JSONObject rect, String type, JSONObject user, String createname, String result, String imgids, String examinestatus, String time) {
        JSONObject f = new JSONObject(true);
        f.put("id", newId());
        f.put("rectificationid", rect.getString("id"));
        f.put("projectid", rect.getString("projectid"));
        f.put("type", type);
        f.put("createuid", user.getString("id"));
        f.put("createname", createname == null || createname.isEmpty() ? user.getString("realname") : createname);
        f.put("username", user.getString("realname"));
        f.put("result", result == null ? "" : result);
        f.put("imgids", imgids == null ? "" : imgids);
        f.put("examinestatus", "2".equals(type) ? (examinestatus == null ? "2" : examinestatus) : "");
        f.put("createtime", time);
        f.put("isdelete", "0");
        flows.add(f);
    }

    /** A rectification or acceptance row as every list of them reads it (name and projectname both carry the project). */
    JSONObject rectRow(JSONObject r) {
        JSONObject o = new JSONObject(true);
        for (String k : List.of("id", "number", "type", "projectid", "status", "level", "projecttype", "inspectuid", "inspectname",
                "dutyuid", "dutyname", "inspectplace", "descs", "inspecttime", "endtime", "createtime", "updatetime", "createuid",
                "imgids", "voiceids", "approvelevel")) {
            o.put(k, r.getString(k) == null ? "" : r.getString(k));
        }
        o.put("name", projectName(r.getString("projectid")));
        o.put("projectname", o.getString("name"));
        o.put("timeflag", timeflag(r.getString("endtime"), rectOpen(r)));
        o.put("taskid", r.getString("taskid"));
        o.put("isdelete", "0");
        List<JSONObject> fl = flowsOf(r.getString("id"));
        String result = "";
        for (JSONObject f : fl) {
            if ("1".equals(f.getString("type"))) {
                result = f.getString("result");
            }
        }
        o.put("result", result);
        return o;
    }

    /** One rectification or acceptance with its files and flow records, oldest record first. */
    JSONObject rectInfo(JSONObject r, String base) {
        JSONObject o = rectRow(r);
        o.put("imglist", fileList(r.getString("imgids"), base, false));
        o.put("voicelist", fileList(r.getString("voiceids"), base, true));
        JSONArray list = new JSONArray();
        for (JSONObject f : flowsOf(r.getString("id"))) {
            JSONObject c = new JSONObject(true);
            c.putAll(f);
            c.put("imglist", fileList(f.getString("imgids"), base, false));
            list.add(c);
        }
        o.put("recordlist", list);
        return o;
    }

    // ------------------------------------------------------------------ generated media

    /** A 64x64 PNG of one colour with a white border, written by hand (no AWT needed). */
    static byte[] png(String rgb) {
        int c = Integer.parseInt(rgb == null ? "888888" : rgb, 16);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < 64; y++) {
            raw.write(0);
            for (int x = 0; x < 64; x++) {
                int px = (x < 4 || y < 4 || x > 59 || y > 59) ? 0xFFFFFF : c;
                raw.write(px >> 16);
                raw.write((px >> 8) & 0xFF);
                raw.write(px & 0xFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, 64, 0, 0, 0, 64, 8, 2, 0, 0, 0});
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream def = new DeflaterOutputStream(z)) {
            def.write(raw.toByteArray());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        out.writeBytes(new byte[]{(byte) (body.length >>> 24), (byte) (body.length >>> 16), (byte) (body.length >>> 8), (byte) body.length});
        out.writeBytes(t);
        out.writeBytes(body);
        long v = crc.getValue();
        out.writeBytes(new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v});
    }

    /** A mono 8 kHz 16-bit WAV of the given length: a quiet 440 Hz tone. */
    static byte[] wav(int ms) {
        int samples = 8 * Math.max(ms, 100);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeAscii(out, "RIFF");
        writeInt(out, 36 + samples * 2, 4);
        writeAscii(out, "WAVEfmt ");
        writeInt(out, 16, 4);
        writeInt(out, 1, 2);
        writeInt(out, 1, 2);
        writeInt(out, 8000, 4);
        writeInt(out, 16000, 4);
        writeInt(out, 2, 2);
        writeInt(out, 16, 2);
        writeAscii(out, "data");
        writeInt(out, samples * 2, 4);
        for (int i = 0; i < samples; i++) {
            writeInt(out, (int) (2000 * Math.sin(2 * Math.PI * 440 * i / 8000.0)), 2);
        }
        return out.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream out, String s) {
        out.writeBytes(s.getBytes(StandardCharsets.US_ASCII));
    }

    private static void writeInt(ByteArrayOutputStream out, int v, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((v >> (8 * i)) & 0xFF);
        }
    }
}
