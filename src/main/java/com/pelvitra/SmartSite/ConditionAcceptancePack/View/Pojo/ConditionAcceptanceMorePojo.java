/*
 * Holds a response made of msg, code and a res object. res carries the details of one entry plus
 * recordlist, whose RecordBean items, each with its own image list, are the rows the record
 * adapter binds. The classes only store values: setters keep whatever they receive, null included,
 * and nothing is validated or copied. Several fields are typed Object, so their runtime type
 * depends on how the object is filled, and a check such as "1".equals(value) succeeds only when
 * the value is a String.
 */
package com.pelvitra.SmartSite.ConditionAcceptancePack.View.Pojo;

import java.util.List;

public class ConditionAcceptanceMorePojo {

    /**
     * msg and code are plain strings, and nothing in these classes interprets them.
     */
    private String msg;

    private String code;

    /**
     * Stays null until setRes is called.
     */
    private ResBean res;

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
     * One entry in the record timeline; the adapter reads type, examinestatus, createname,
     * createtime, username, result and imglist from it.
     */
    public static class RecordBean {
        private Object level;
        private Object roleid;
        private Object imgids;
        /**
         * Typed Object, but the adapter compares it with "1" and "2". A non-String value such as
         * an Integer matches neither and falls into the adapter's not-passed branch.
         */
        private Object examinestatus;
        /**
         * The adapter treats "1" as a rectification result and any other value, null included, as
         * an audit result.
         */
        private String type;
        /**
         * Only the last two characters of longer names appear in the adapter's avatar.
         */
        private String createname;
        private String createtime;
        private String result;
        private String isdelete;
        private String rectificationid;
        private String id;
        private String projectid;
        private String createuid;
        private Object status;
        private String username;
        /**
         * May be null or empty, in which case the adapter hides the photo grid.
         */
        private List<ImglistBean> imglist;

        /**
         * The adapter shows this as text without parsing it, so any format is displayed as
         * received.
         */
        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        /**
         * level, roleid and imgids are typed Object, and their getters return whatever was set,
         * with no conversion.
         */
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

        /**
         * Shown as the card's message text in the adapter.
         */
        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        /**
         * Reads the rectificationid field, even though the accessor is named differently.
         */
        public String getConditionAcceptanceid() {
            return rectificationid;
        }

        /**
         * Writes rectificationid, the same field that getConditionAcceptanceid reads.
         */
        public void setConditionAcceptanceid(String conditionAcceptanceid) {
            rectificationid = conditionAcceptanceid;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Kept as a String; nothing here turns it into a boolean.
         */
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

        /**
         * Fills the adapter's user-name line.
         */
        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        /**
         * Returns the stored reference, so anyone holding this object sees edits made to the list.
         */
        public List<ImglistBean> getImglist() {
            return imglist;
        }

        public void setImglist(List<ImglistBean> imglist) {
            this.imglist = imglist;
        }

        /**
         * Holds only a file path; the adapter gathers these paths through getNotNullString to
         * build the photo grid.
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
     * Details of a single entry. Unlike RecordBean, level, imgids and status are Strings here, so
     * values for those fields cannot be moved between the two classes without conversion.
     */
    public static class ResBean {
        private String approvelevel;
        private String createtime;
        private String createuid;
        private String descs;
        private String dutyname;
        private String dutyuid;
        private String endtime;
        private String id;
        private String imgids;
        private String inspectname;
        private String inspectplace;
        private String inspecttime;
        private String inspectuid;
        private String isdelete;
        private String level;
        private String number;
        private Object pid;
        private String projectid;
        private String projecttype;
        private Object roleid;
        private String status;
        private Object taskid;
        private Object timeflag;
        private String updatetime;
        private Object userid;
        private String voiceids;
        /**
         * Images and voice clips use the nested types of ConditionAcceptanceBuildMessagePojo, not
         * RecordBean.ImglistBean.
         */
        private List<ConditionAcceptanceBuildMessagePojo.ResBean.ImglistBean> imglist;
        private List<ConditionAcceptanceBuildMessagePojo.ResBean.VoicelistBean> voicelist;
        /**
         * Its elements have the same type that the record adapter's upDate accepts.
         */
        private List<RecordBean> recordlist;

        public String getProjecttype() {
            return projecttype;
        }

        public void setProjecttype(String projecttype) {
            this.projecttype = projecttype;
        }

        public Object getRoleid() {
            return roleid;
        }

        public void setRoleid(Object roleid) {
            this.roleid = roleid;
        }

        /**
         * imgids and voiceids are single strings stored alongside the image and voice lists;
         * nothing here links or checks them against each other.
         */
        public String getImgids() {
            return imgids;
        }

        public void setImgids(String imgids) {
            this.imgids = imgids;
        }

        /**
         * pid, taskid, timeflag and userid are typed Object and are returned exactly as set.
         */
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

        /**
         * endtime, inspecttime, createtime and updatetime are all Strings; nothing here parses,
         * compares or orders them.
         */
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

        /**
         * A String here, while RecordBean.getStatus returns Object.
         */
        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * Returns the same list reference that setVoicelist stored.
         */
        public List<ConditionAcceptanceBuildMessagePojo.ResBean.VoicelistBean> getVoicelist() {
            return voicelist;
        }

        public List<ConditionAcceptanceBuildMessagePojo.ResBean.ImglistBean> getImglist() {
            return imglist;
        }

        public void setImglist(List<ConditionAcceptanceBuildMessagePojo.ResBean.ImglistBean> imglist) {
            this.imglist = imglist;
        }

        public void setVoicelist(List<ConditionAcceptanceBuildMessagePojo.ResBean.VoicelistBean> voicelist) {
            this.voicelist = voicelist;
        }

        /**
         * Null unless setRecordlist was called; passing that null to the adapter's upDate would
         * throw in addAll.
         */
        public List<RecordBean> getRecordlist() {
            return recordlist;
        }

        /**
         * Stores the caller's reference, so the caller's later edits show through getRecordlist.
         */
        public void setRecordlist(List<RecordBean> recordlist) {
            this.recordlist = recordlist;
        }
    }
}
