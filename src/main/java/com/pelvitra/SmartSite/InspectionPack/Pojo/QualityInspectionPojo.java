/*
 * Holds one page of the quality list reply as code, msg and res, a list of inspections with status
 * codes, title, patrol name, time, description, location and image entries; the safety list reply
 * extends this class without adding members, so both lists share these beans and any field added
 * here reaches both.
 */
package com.pelvitra.SmartSite.InspectionPack.Pojo;

import java.util.List;

/**
 * 质量巡检列表的返回：res 为一页巡检
 */
public class QualityInspectionPojo {

    private String code;
    private String msg;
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

    public static class ResBean {
        /** patrolstatus: 1, 2, 3 (3 合格); warningstatus: "1", "2" 为隐患级别 */
        private int patrolstatus;
        /**
         * warningstatus is a String and patrolstatus an int, so one is compared with
         * "1".equals(...) and the other with ==; a missing patrolstatus reads as 0, which is none
         * of 1, 2 or 3.
         */
        private String warningstatus;
        private String title;
        private String patrolname;
        private String createtime;
        private String descs;
        private String location;
        /**
         * Each inspection may carry several images; the list is null when the key is absent.
         */
        private List<ImgarrBean> imgarr;

        public int getPatrolstatus() {
            return patrolstatus;
        }

        public void setPatrolstatus(int patrolstatus) {
            this.patrolstatus = patrolstatus;
        }

        public String getWarningstatus() {
            return warningstatus;
        }

        public void setWarningstatus(String warningstatus) {
            this.warningstatus = warningstatus;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPatrolname() {
            return patrolname;
        }

        public void setPatrolname(String patrolname) {
            this.patrolname = patrolname;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getDescs() {
            return descs;
        }

        public void setDescs(String descs) {
            this.descs = descs;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public List<ImgarrBean> getImgarr() {
            return imgarr;
        }

        public void setImgarr(List<ImgarrBean> imgarr) {
            this.imgarr = imgarr;
        }

        /**
         * One image; filepath is used as received, with no base address joined to it here.
         */
        public static class ImgarrBean {
            private String filepath;

            public String getFilepath() {
                return filepath;
            }

            public void setFilepath(String filepath) {
                this.filepath = filepath;
            }

        }
    }
}
