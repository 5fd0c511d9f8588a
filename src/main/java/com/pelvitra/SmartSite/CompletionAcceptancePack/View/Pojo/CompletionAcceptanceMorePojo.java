/*
 * Data holders for one completion-acceptance detail. The outer object carries code, msg and a
 * ResBean, and ResBean carries the item's fields plus lists of images, voices and RecordBean
 * entries. RecordBean is what CompletionAcceptanceRecordAdapter binds for each row: it reads the
 * creator and user names, the time, the result, type, examinestatus and each image's file path.
 * Every accessor only reads or writes its field. Getters return the stored list objects
 * themselves, and setters store the given reference without copying it.
 */
package com.pelvitra.SmartSite.CompletionAcceptancePack.View.Pojo;

import java.util.List;

/**
 * Every field is null until it is set. Nothing here links code to res, so callers decide how to
 * handle a null res.
 */
public class CompletionAcceptanceMorePojo {

    private ResBean res;
    private String code;
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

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
     * One entry in ResBean.recordlist. The record adapter shows type "1" as a rectification result
     * and any other type as a review outcome keyed on examinestatus.
     */
    public static class RecordBean {

        private String isdelete;
        /**
         * imgids, status, level and roleid are typed Object and are not read by the record
         * adapter. Callers must check the runtime type before using them.
         */
        private Object imgids;
        private String username;
        private String createuid;
        private Object status;
        private String projectid;
        /**
         * Because this is typed Object, it holds whatever value was set. The adapter's "1".equals
         * and "2".equals checks match only when it is a String with that exact text.
         */
        private Object examinestatus;
        private Object level;
        private String id;
        private Object roleid;
        /**
         * This is stored under rectificationid but exposed as getCompletionAcceptanceid and
         * setCompletionAcceptanceid. Code that maps by field name therefore sees rectificationid,
         * while code that maps by accessors sees completionAcceptanceid.
         */
        private String rectificationid;
        private String type;
        private String result;
        private String createname;
        private String createtime;

        public Object getLevel() {
            return level;
        }

        public void setLevel(Object level) {
            this.level = level;
        }

        public Object getRoleid() {
            return roleid;
        }

        public void setRoleid(Object roleid) {
            this.roleid = roleid;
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

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getCreatename() {
            return createname;
        }

        public void setCreatename(String createname) {
            this.createname = createname;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getCompletionAcceptanceid() {
            return rectificationid;
        }

        public void setCompletionAcceptanceid(String completionAcceptanceid) {
            this.rectificationid = completionAcceptanceid;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIsdelete() {
            return isdelete;
        }

        public void setIsdelete(String isdelete) {
            this.isdelete = isdelete;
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

        public String getCreateuid() {
            return createuid;
        }

        public void setCreateuid(String createuid) {
            this.createuid = createuid;
        }

        public Object getStatus() {
            return status;
        }

        public void setStatus(Object status) {
            this.status = status;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        /**
         * imglist may be null or empty. The adapter draws a photo grid only when the list has at
         * least one entry, taking one filepath per cell in list order.
         */
        private List<ImglistBean> imglist;

        public List<ImglistBean> getImglist() {
            return imglist;
        }

        public void setImglist(List<ImglistBean> imglist) {
            this.imglist = imglist;
        }

        /**
         * Holds only a file path. The record adapter passes each path to PhotoAndVideoAdapter
         * after getNotNullString.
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
     * ResBean mixes types. Most fields are Strings, but pid, roleid, taskid, timeflag and userid
     * are Object. imglist and voicelist use the nested types of
     * CompletionAcceptanceBuildMessagePojo.ResBean, not RecordBean.ImglistBean.
     */
    public static class ResBean {

        private String number;
        private String dutyname;
        private String updatetime;
        private String projectid;
        /**
         * imgids and voiceids are plain Strings here, whereas RecordBean.imgids is an Object. Code
         * shared between the two classes cannot treat them the same way.
         */
        private String imgids;
        private String createtime;
        private String createuid;
        private String dutyuid;
        private String approvelevel;
        private String id;
        private String isdelete;
        private Object pid;
        /**
         * In this class status is a String, unlike RecordBean.status, which is an Object.
         */
        private String status;
        private String descs;
        private String endtime;
        private String inspectname;
        private String inspectplace;
        private String inspecttime;
        private String inspectuid;
        private String level;
        private String projecttype;
        private Object roleid;
        private Object taskid;
        private Object timeflag;
        private Object userid;
        private String voiceids;
        private List<CompletionAcceptanceBuildMessagePojo.ResBean.ImglistBean> imglist;
        private List<CompletionAcceptanceBuildMessagePojo.ResBean.VoicelistBean> voicelist;
        /**
         * recordlist is the source of the record adapter's rows. upDate copies it, so replacing or
         * editing this list does not change what is shown until upDate runs again.
         */
        private List<RecordBean> recordlist;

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

        public String getProjecttype() {
            return projecttype;
        }

        public void setProjecttype(String projecttype) {
            this.projecttype = projecttype;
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

        public List<CompletionAcceptanceBuildMessagePojo.ResBean.VoicelistBean> getVoicelist() {
            return voicelist;
        }

        public void setVoicelist(List<CompletionAcceptanceBuildMessagePojo.ResBean.VoicelistBean> voicelist) {
            this.voicelist = voicelist;
        }

        public List<CompletionAcceptanceBuildMessagePojo.ResBean.ImglistBean> getImglist() {
            return imglist;
        }

        public void setImglist(List<CompletionAcceptanceBuildMessagePojo.ResBean.ImglistBean> imglist) {
            this.imglist = imglist;
        }

        /**
         * Returns the stored list itself, so adding to it changes this object. An adapter that has
         * already copied the list through upDate does not see the change.
         */
        public List<RecordBean> getRecordlist() {
            return recordlist;
        }

        public void setRecordlist(List<RecordBean> recordlist) {
            this.recordlist = recordlist;
        }
    }
}
