/*
 * Holds one parsed server response with msg, code and a res list of ResBean records. Each record
 * carries the same string and Object fields as MyApprovalPojo.ResBean, without result. Only
 * getters and setters are present, so a property-name JSON binder fills it and views read it; no
 * field is checked or derived.
 */
package com.pelvitra.SmartSite.MyPack.PojoPack;

import java.util.List;

public class MyRectifiedPojo {

    private String msg;
    /**
     * code arrives as text; callers compare it with equals, for example against "200".
     */
    private String code;
    /**
     * This is null when the response lacks res, and empty when the server sends an empty array.
     */
    private List<ResBean> res;

    /**
     * As with every accessor here, the getter yields null until the setter or the binder supplies
     * a value.
     */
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
     * Static so a binder can create it on its own, without an outer MyRectifiedPojo.
     */
    public static class ResBean {

        /**
         * All plain fields are strings, so numeric or date-like values need parsing by whoever
         * reads them.
         */
        private String approvelevel;
        /**
         * createtime and updatetime are raw text; comparing them as strings orders them only if
         * their format happens to sort that way.
         */
        private String createtime;
        private String createuid;
        private String descs;
        private String dutyname;
        private String dutyuid;
        private String endtime;
        private String id;
        /**
         * imgids and voiceids each hold a single string, and this class sets no format for packing
         * several ids into one.
         */
        private String imgids;
        private String inspectname;
        private String inspectplace;
        private String inspecttime;
        private String inspectuid;
        private String isdelete;
        private String level;
        /**
         * number is text, so formatting such as leading zeros is kept as received.
         */
        private String number;
        /**
         * pid, roleid, taskid, timeflag and userid are Object; their runtime type depends on the
         * parser and the JSON value, so check it before casting.
         */
        private Object pid;
        private String projectid;
        private String projectname;
        private Object roleid;
        /**
         * status is compared as text; add new values by matching their exact strings.
         */
        private String status;
        private Object taskid;
        private Object timeflag;
        private String updatetime;
        private Object userid;
        private String voiceids;

        /**
         * Field and accessor names must stay in step, because binding by property name maps each
         * JSON key through them.
         */
        public String getProjectname() {
            return projectname;
        }

        public void setProjectname(String projectname) {
            this.projectname = projectname;
        }

        /**
         * Returns the stored reference, not a copy, so changes to a mutable value show up in this
         * bean.
         */
        public Object getRoleid() {
            return roleid;
        }

        public void setRoleid(Object roleid) {
            this.roleid = roleid;
        }

        public String getImgids() {
            return imgids;
        }

        public void setImgids(String imgids) {
            this.imgids = imgids;
        }

        public Object getPid() {
            return pid;
        }

        public void setPid(Object pid) {
            this.pid = pid;
        }

        public String getDutyuid() {
            return dutyuid;
        }

        public void setDutyuid(String dutyuid) {
            this.dutyuid = dutyuid;
        }

        public String getInspectplace() {
            return inspectplace;
        }

        public void setInspectplace(String inspectplace) {
            this.inspectplace = inspectplace;
        }

        public Object getUserid() {
            return userid;
        }

        public void setUserid(Object userid) {
            this.userid = userid;
        }

        public Object getTimeflag() {
            return timeflag;
        }

        public void setTimeflag(Object timeflag) {
            this.timeflag = timeflag;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getInspectuid() {
            return inspectuid;
        }

        public void setInspectuid(String inspectuid) {
            this.inspectuid = inspectuid;
        }

        public String getInspecttime() {
            return inspecttime;
        }

        public void setInspecttime(String inspecttime) {
            this.inspecttime = inspecttime;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDutyname() {
            return dutyname;
        }

        public void setDutyname(String dutyname) {
            this.dutyname = dutyname;
        }

        public String getProjectid() {
            return projectid;
        }

        public void setProjectid(String projectid) {
            this.projectid = projectid;
        }

        public Object getTaskid() {
            return taskid;
        }

        public void setTaskid(Object taskid) {
            this.taskid = taskid;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getApprovelevel() {
            return approvelevel;
        }

        public void setApprovelevel(String approvelevel) {
            this.approvelevel = approvelevel;
        }

        /**
         * level and approvelevel are strings; compare them with equals, not == and not as numbers.
         */
        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getInspectname() {
            return inspectname;
        }

        public void setInspectname(String inspectname) {
            this.inspectname = inspectname;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public String getVoiceids() {
            return voiceids;
        }

        public void setVoiceids(String voiceids) {
            this.voiceids = voiceids;
        }

        public String getDescs() {
            return descs;
        }

        public void setDescs(String descs) {
            this.descs = descs;
        }

        /**
         * isdelete is text, so a deletion check must compare strings rather than test a boolean.
         */
        public String getIsdelete() {
            return isdelete;
        }

        public void setIsdelete(String isdelete) {
            this.isdelete = isdelete;
        }

        public String getUpdatetime() {
            return updatetime;
        }

        public void setUpdatetime(String updatetime) {
            this.updatetime = updatetime;
        }

        public String getCreateuid() {
            return createuid;
        }

        public void setCreateuid(String createuid) {
            this.createuid = createuid;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
