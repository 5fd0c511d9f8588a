/*
 * Holds a list reply: a string code and message, and res as a list of ResBean rows, each an
 * acceptance record made only of strings. Any field the reply omits stays null.
 */
package com.pelvitra.SmartSite.ConditionAcceptancePack.View.Pojo;

import java.util.List;

/**
 * Reply of getAppAcceptanceRecordApproval: code "200" with a page of acceptances in res.
 */
public class ConditionAcceptanceListItemPojo {
    private String code;
    private String msg;
    /**
     * Null when the reply has no res and empty when there are no rows, so check both before
     * iterating.
     */
    private List<ResBean> res;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<ResBean> getRes() {
        return res;
    }

    public void setRes(List<ResBean> res) {
        this.res = res;
    }

    /**
     * One acceptance of the list: name is the project name; projecttype "2" is 危大项目.
     */
    public static class ResBean {
        /**
         * Kept as text; no numeric conversion is made.
         */
        private String id;
        private String name;
        private String inspectplace;
        private String inspectname;
        /**
         * Compare as text, as in "2".equals(getProjecttype()), so a null value does not throw; no
         * set of allowed values is enforced here.
         */
        private String projecttype;
        /**
         * Stored as sent, with no range check.
         */
        private String level;
        /**
         * Raw text; its values are not interpreted in this class.
         */
        private String timeflag;
        /**
         * Stays a string; any date parsing or formatting is left to the caller.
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
