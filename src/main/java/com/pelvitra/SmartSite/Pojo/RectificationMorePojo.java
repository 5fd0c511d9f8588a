/*
 * Plain data holder for a response envelope: a message string, a code string and a ResBean
 * payload, each read and written through its own getter and setter. ResBean carries one
 * rectification entry as string and untyped Object fields, plus three lists: RecordBean entries,
 * and image and voice entries whose types are nested classes of RectificationBuildMessagePojo.
 * Each RecordBean has its own fields and a list of ImglistBean, which holds only a file path. No
 * method checks, converts or copies anything, so every value is exactly what the last setter
 * stored, and null until a setter runs.
 */
package com.pelvitra.SmartSite.Pojo;

import com.pelvitra.SmartSite.RectificationPack.View.Pojo.RectificationBuildMessagePojo;

import java.util.List;

/**
 * Top-level envelope; its only nested part is res, and the nested classes are static, so each can
 * be created on its own without an outer instance.
 */
public class RectificationMorePojo {

    private String msg;
    /**
     * Stays null until setRes is called, so callers reading the payload must check for null first.
     */
    private ResBean res;
    /**
     * Held as a String, so any check against it must use string equality rather than a numeric
     * comparison.
     */
    private String code;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the stored ResBean itself, so changes a caller makes to it show up in this envelope
     * too.
     */
    public ResBean getRes() {
        return res;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * One entry of ResBean.recordlist, with the same kinds of fields as ResBean plus a result text
     * and its own image list.
     */
    public static class RecordBean {

        private String rectificationid;
        private String result;
        private String isdelete;
        private String id;
        private String createuid;
        private String createname;
        /**
         * status, roleid and level are typed Object, so any value may be stored and a caller must
         * check the runtime type before casting.
         */
        private Object status;
        private Object roleid;
        private Object level;
        private String projectid;
        private String createtime;
        private String username;
        private String type;
        /**
         * imgids is an Object here but a String in ResBean, so the value cannot be copied between
         * the two classes without a cast or conversion.
         */
        private Object imgids;
        private Object examinestatus;
        /**
         * Uses this record's own ImglistBean, which is a different type from the image entries
         * held in ResBean.imglist.
         */
        private List<ImglistBean> imglist;

        public String getRectificationid() {
            return rectificationid;
        }

        public void setRectificationid(String rectificationid) {
            this.rectificationid = rectificationid;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getIsdelete() {
            return isdelete;
        }

        public void setIsdelete(String isdelete) {
            this.isdelete = isdelete;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCreateuid() {
            return createuid;
        }

        public void setCreateuid(String createuid) {
            this.createuid = createuid;
        }

        public String getCreatename() {
            return createname;
        }

        public void setCreatename(String createname) {
            this.createname = createname;
        }

        public Object getStatus() {
            return status;
        }

        public void setStatus(Object status) {
            this.status = status;
        }

        public Object getRoleid() {
            return roleid;
        }

        public void setRoleid(Object roleid) {
            this.roleid = roleid;
        }

        public Object getLevel() {
            return level;
        }

        public void setLevel(Object level) {
            this.level = level;
        }

        public String getProjectid() {
            return projectid;
        }

        public void setProjectid(String projectid) {
            this.projectid = projectid;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public Object getImgids() {
            return imgids;
        }

        public void setImgids(Object imgids) {
            this.imgids = imgids;
        }

        public Object getExaminestatus() {
            return examinestatus;
        }

        public void setExaminestatus(Object examinestatus) {
            this.examinestatus = examinestatus;
        }

        /**
         * Returns the stored list itself, or null if none was set, so callers should guard before
         * iterating.
         */
        public List<ImglistBean> getImglist() {
            return imglist;
        }

        public void setImglist(List<ImglistBean> imglist) {
            this.imglist = imglist;
        }

        /**
         * An image entry of a record; it holds only a file path, kept exactly as given.
         */
        public static class ImglistBean {

            private String filepath;

            public String getFilepath() {
                return filepath;
            }

            public void setFilepath(String filepath) {
                this.filepath = filepath;
            }
        }
    }

    /**
     * The payload of the envelope: one rectification entry with its people, times, place, level
     * and status, and the lists of records, images and voices attached to it.
     */
    public static class ResBean {

        private String id;
        private String descs;
        private String number;
        private Object taskid;
        private String inspectname;
        private String endtime;
        private String projectid;
        private String dutyuid;
        private String dutyname;
        private String createtime;
        /**
         * imgids and voiceids are kept as plain strings alongside the imglist and voicelist lists,
         * and nothing in this class keeps the two forms in step.
         */
        private String imgids;
        private String updatetime;
        private Object pid;
        private Object roleid;
        /**
         * level is a String here but an Object in RecordBean, so comparisons across the two need
         * the type checked first.
         */
        private String level;
        private String isdelete;
        private String inspecttime;
        private String voiceids;
        private Object timeflag;
        private String inspectplace;
        private String createuid;
        private Object userid;
        private String inspectuid;
        private String approvelevel;
        private String status;
        /**
         * Each entry is a RecordBean as defined above; the list is stored and returned as the same
         * reference.
         */
        private List<RecordBean> recordlist;
        /**
         * The image and voice entries reuse RectificationBuildMessagePojo's nested types, so
         * changes to those classes change what this list holds.
         */
        private List<RectificationBuildMessagePojo.ResBean.ImglistBean> imglist;
        private List<RectificationBuildMessagePojo.ResBean.VoicelistBean> voicelist;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDescs() {
            return descs;
        }

        public void setDescs(String descs) {
            this.descs = descs;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public Object getTaskid() {
            return taskid;
        }

        public void setTaskid(Object taskid) {
            this.taskid = taskid;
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

        public String getProjectid() {
            return projectid;
        }

        public void setProjectid(String projectid) {
            this.projectid = projectid;
        }

        public String getDutyuid() {
            return dutyuid;
        }

        public void setDutyuid(String dutyuid) {
            this.dutyuid = dutyuid;
        }

        public String getDutyname() {
            return dutyname;
        }

        public void setDutyname(String dutyname) {
            this.dutyname = dutyname;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getImgids() {
            return imgids;
        }

        public void setImgids(String imgids) {
            this.imgids = imgids;
        }

        public String getUpdatetime() {
            return updatetime;
        }

        public void setUpdatetime(String updatetime) {
            this.updatetime = updatetime;
        }

        public Object getPid() {
            return pid;
        }

        public void setPid(Object pid) {
            this.pid = pid;
        }

        public Object getRoleid() {
            return roleid;
        }

        public void setRoleid(Object roleid) {
            this.roleid = roleid;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getIsdelete() {
            return isdelete;
        }

        public void setIsdelete(String isdelete) {
            this.isdelete = isdelete;
        }

        public String getInspecttime() {
            return inspecttime;
        }

        public void setInspecttime(String inspecttime) {
            this.inspecttime = inspecttime;
        }

        public String getVoiceids() {
            return voiceids;
        }

        public void setVoiceids(String voiceids) {
            this.voiceids = voiceids;
        }

        public Object getTimeflag() {
            return timeflag;
        }

        public void setTimeflag(Object timeflag) {
            this.timeflag = timeflag;
        }

        public String getInspectplace() {
            return inspectplace;
        }

        public void setInspectplace(String inspectplace) {
            this.inspectplace = inspectplace;
        }

        public String getCreateuid() {
            return createuid;
        }

        public void setCreateuid(String createuid) {
            this.createuid = createuid;
        }

        public Object getUserid() {
            return userid;
        }

        public void setUserid(Object userid) {
            this.userid = userid;
        }

        public String getInspectuid() {
            return inspectuid;
        }

        public void setInspectuid(String inspectuid) {
            this.inspectuid = inspectuid;
        }

        public String getApprovelevel() {
            return approvelevel;
        }

        public void setApprovelevel(String approvelevel) {
            this.approvelevel = approvelevel;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public List<RectificationBuildMessagePojo.ResBean.VoicelistBean> getVoicelist() {
            return voicelist;
        }

        public List<RectificationBuildMessagePojo.ResBean.ImglistBean> getImglist() {
            return imglist;
        }

        public void setImglist(List<RectificationBuildMessagePojo.ResBean.ImglistBean> imglist) {
            this.imglist = imglist;
        }

        public void setVoicelist(List<RectificationBuildMessagePojo.ResBean.VoicelistBean> voicelist) {
            this.voicelist = voicelist;
        }

        /**
         * Returns the stored record list, or null if none was set.
         */
        public List<RecordBean> getRecordlist() {
            return recordlist;
        }

        public void setRecordlist(List<RecordBean> recordlist) {
            this.recordlist = recordlist;
        }
    }
}
