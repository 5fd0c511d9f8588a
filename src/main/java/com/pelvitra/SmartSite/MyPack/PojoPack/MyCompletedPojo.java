/*
 * Carries one reply of the task list: a code and msg string pair and a list of ResBean rows. Each
 * row holds a task's id, project name, title, two record counts, inspection kind, start time and
 * the people checking it. Every field has a plain getter and setter, and nothing is checked or
 * converted, so any absent value stays null.
 */
package com.pelvitra.SmartSite.MyPack.PojoPack;

import java.util.List;

/**
 * getnofinishlist response: the user's unfinished inspection tasks, one page of res.
 */
public class MyCompletedPojo {

    private String msg;
    private String code;
    /**
     * Null when the reply has no list, so a missing page and an empty page are different values
     * here.
     */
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

    /**
     * Also the parent of MyWarningOverduePojo.ResBean.TaskoverBean, which only adds timeflag, so
     * renaming or retyping a field here changes that overdue type as well.
     */
    public static class ResBean {
        private String id;
        private String projectname;
        private String title;
        /** saved and submitted record counts */
        private String dangers1;
        /**
         * Both counts are text, and Integer.parseInt throws NumberFormatException on null or on
         * non-digit text such as an empty string.
         */
        private String dangers2;
        /** "1" daily inspection, "2" special inspection */
        private String ctype;
        private String begintime;
        /**
         * Each element only wraps a realname, so building a list of names means reading each
         * CheckusersBean in turn; the list itself may be null.
         */
        private List<CheckusersBean> checkusers;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getProjectname() {
            return projectname;
        }

        public void setProjectname(String projectname) {
            this.projectname = projectname;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDangers1() {
            return dangers1;
        }

        public void setDangers1(String dangers1) {
            this.dangers1 = dangers1;
        }

        public String getDangers2() {
            return dangers2;
        }

        public void setDangers2(String dangers2) {
            this.dangers2 = dangers2;
        }

        public String getCtype() {
            return ctype;
        }

        public void setCtype(String ctype) {
            this.ctype = ctype;
        }

        public String getBegintime() {
            return begintime;
        }

        public void setBegintime(String begintime) {
            this.begintime = begintime;
        }

        public List<CheckusersBean> getCheckusers() {
            return checkusers;
        }

        public void setCheckusers(List<CheckusersBean> checkusers) {
            this.checkusers = checkusers;
        }

        public static class CheckusersBean {
            private String realname;

            public String getRealname() {
                return realname;
            }

            public void setRealname(String realname) {
                this.realname = realname;
            }
        }
    }
}
