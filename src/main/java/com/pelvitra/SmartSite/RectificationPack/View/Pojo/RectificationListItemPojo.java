/*
 * Models a list reply whose res holds many notices. Each notice is a flat record of strings: id,
 * project name, inspector and duty names, description, result, three time stamps, level and an
 * overdue flag. Every value, numeric codes and flags included, is kept as a String. Comparisons
 * must therefore be made against strings such as "1", not against ints. The setters store values
 * as given, so any field the reply omits stays null, and an omitted res list stays null rather
 * than empty.
 */
package com.pelvitra.SmartSite.RectificationPack.View.Pojo;

import java.util.List;

/**
 * Reply of getAppRectificationList: code "200" with a page of notices in res.
 */
public class RectificationListItemPojo {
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

    /**
     * One notice of the list: name is the project name; level "1"/"2"/"3", timeflag "1" overdue, "2" badly overdue.
     */
    public static class ResBean {
        private String id;
        private String name;
        private String inspectname;
        private String dutyname;
        private String descs;
        /**
         * Free text stored as sent; nothing here interprets it.
         */
        private String result;
        /**
         * Three separate time strings, none of them parsed or compared in this class; their format
         * is whatever the reply sends.
         */
        private String endtime;
        private String updatetime;
        private String createtime;
        /**
         * Compared as text; a value outside "1", "2" or "3", or a missing one, is kept unchanged,
         * null included.
         */
        private String level;
        /**
         * Only "1" and "2" are given a meaning in the class comment; any other value, null
         * included, is stored as is, and this class attaches no meaning to it.
         */
        private String timeflag;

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

        public String getInspectname() {
            return inspectname;
        }

        public void setInspectname(String inspectname) {
            this.inspectname = inspectname;
        }

        public String getDutyname() {
            return dutyname;
        }

        public void setDutyname(String dutyname) {
            this.dutyname = dutyname;
        }

        public String getDescs() {
            return descs;
        }

        public void setDescs(String descs) {
            this.descs = descs;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public String getUpdatetime() {
            return updatetime;
        }

        public void setUpdatetime(String updatetime) {
            this.updatetime = updatetime;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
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
    }
}
