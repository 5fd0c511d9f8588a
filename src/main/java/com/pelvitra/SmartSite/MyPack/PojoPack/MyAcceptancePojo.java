/*
 * Maps one page of the pending acceptance reply: msg and code, then res, a list of entries with
 * id, name, inspection place and name, project type, level, overdue flag and creation time. Every
 * field is a String, so all flags are compared by value and none is converted here.
 */
package com.pelvitra.SmartSite.MyPack.PojoPack;

import java.util.List;

/**
 * getNoCheckList response: condition acceptances waiting for the user's check, one page of res.
 */
public class MyAcceptancePojo {

    private String msg;
    private String code;
    private List<ResBean> res;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<ResBean> getRes() {
        return res;
    }

    public void setRes(List<ResBean> res) {
        this.res = res;
    }

    public static class ResBean {
        /**
         * The flags below are Strings, so "2".equals(getProjecttype()) is the test for a dangerous
         * project; a null projecttype fails it and so counts as ordinary, and a timeflag that is
         * null or any value besides "1" and "2" is neither overdue kind.
         */
        private String id;
        private String name;
        private String inspectplace;
        private String inspectname;
        /** "2" dangerous project, anything else ordinary */
        private String projecttype;
        /** "1", "2" or "3" */
        private String level;
        /** "1" overdue, "2" seriously overdue */
        private String timeflag;
        /**
         * createtime is stored as received; ordering entries by it needs parsing, or a format
         * whose text order matches time order.
         */
        private String createtime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getInspectplace() {
            return inspectplace;
        }

        public void setInspectplace(String inspectplace) {
            this.inspectplace = inspectplace;
        }

        public String getInspectname() {
            return inspectname;
        }

        public void setInspectname(String inspectname) {
            this.inspectname = inspectname;
        }

        public String getProjecttype() {
            return projecttype;
        }

        public void setProjecttype(String projecttype) {
            this.projecttype = projecttype;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getTimeflag() {
            return timeflag;
        }

        public void setTimeflag(String timeflag) {
            this.timeflag = timeflag;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }
    }
}
