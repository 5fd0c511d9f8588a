/*
 * Models the task detail reply: code and msg, then res holding one taskinfo object and taskrecord,
 * the list of that task's check records. Task and record beans keep every value as a String, so
 * status and level codes are compared as text, and the comma-joined file fields need splitting by
 * the caller. Record beans also carry a client-side selectItem flag next to the mapped fields, so
 * the same objects serve both as parsed data and as selection state.
 */
package com.pelvitra.SmartSite.InspectionPack.Pojo;

import java.util.List;

/**
 * appgetprojecttaskinfo 的返回：res.taskinfo 为巡检任务，res.taskrecord 为它的检查记录
 */
public class InspectionMorePojo {

    private String code;
    private String msg;
    private ResBean res;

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

    public ResBean getRes() {
        return res;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    /**
     * taskinfo is a single object and taskrecord a list; either can be null when its key is
     * absent, independently of the other.
     */
    public static class ResBean {

        private TaskinfoBean taskinfo;
        private List<TaskrecordBean> taskrecord;

        public TaskinfoBean getTaskinfo() {
            return taskinfo;
        }

        public void setTaskinfo(TaskinfoBean taskinfo) {
            this.taskinfo = taskinfo;
        }

        public List<TaskrecordBean> getTaskrecord() {
            return taskrecord;
        }

        public void setTaskrecord(List<TaskrecordBean> taskrecord) {
            this.taskrecord = taskrecord;
        }

        /**
         * people and peoplename sit beside checkusers, so one task holds both a single pair of
         * people fields and a list of checker names; they are mapped separately and never merged
         * here.
         */
        public static class TaskinfoBean {
            /** status: 0 未开始, 1 检查中, 3 已提交, 4 已完成 */
            private String id;
            private String projectid;
            private String status;
            private String begintime;
            private String people;
            private String peoplename;
            private String title;
            private String ctype;
            /**
             * Same shape as the checker list in the task list reply, but typed with this class's
             * own nested CheckusersBean, so the two lists are not assignable to each other.
             */
            private List<CheckusersBean> checkusers;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getProjectid() {
                return projectid;
            }

            public void setProjectid(String projectid) {
                this.projectid = projectid;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getBegintime() {
                return begintime;
            }

            public void setBegintime(String begintime) {
                this.begintime = begintime;
            }

            public String getPeople() {
                return people;
            }

            public void setPeople(String people) {
                this.people = people;
            }

            public String getPeoplename() {
                return peoplename;
            }

            public void setPeoplename(String peoplename) {
                this.peoplename = peoplename;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getCtype() {
                return ctype;
            }

            public void setCtype(String ctype) {
                this.ctype = ctype;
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

        /**
         * One check record; its people and peoplename are mapped at record level, independently of
         * the task's own pair.
         */
        public static class TaskrecordBean {
            /** status: 0 未生成, 1 已生成, 2 已完成, 3 无隐患; levels: 0 无, 1 一般, 2 较重大, 3 重大; 文件 id 与路径均以逗号分隔 */
            private String id;
            private String title;
            private String checkusername;
            private String people;
            private String peoplename;
            private String endtime;
            private String remark;
            private String status;
            /**
             * levels and status are String codes, so "3".equals(getLevels()) selects level 3 as
             * listed above, and a missing key leaves null, which matches none of the codes.
             */
            private String levels;
            /**
             * recordimgs and recordimgpaths each hold comma-joined values, so "a,b,c".split(",")
             * yields three entries; check for null before splitting, since a missing key leaves
             * the field null.
             */
            private String recordimgs;
            private String recordimgpaths;
            /**
             * rediofile and rediofilepaths follow the same comma rule as the image fields; nothing
             * here splits them, and rediotitlestr is returned exactly as received.
             */
            private String rediofile;
            private String rediofilepaths;
            private String rediotitlestr;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getCheckusername() {
                return checkusername;
            }

            public void setCheckusername(String checkusername) {
                this.checkusername = checkusername;
            }

            public String getPeople() {
                return people;
            }

            public void setPeople(String people) {
                this.people = people;
            }

            public String getPeoplename() {
                return peoplename;
            }

            public void setPeoplename(String peoplename) {
                this.peoplename = peoplename;
            }

            public String getEndtime() {
                return endtime;
            }

            public void setEndtime(String endtime) {
                this.endtime = endtime;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getLevels() {
                return levels;
            }

            public void setLevels(String levels) {
                this.levels = levels;
            }

            public String getRecordimgs() {
                return recordimgs;
            }

            public void setRecordimgs(String recordimgs) {
                this.recordimgs = recordimgs;
            }

            public String getRecordimgpaths() {
                return recordimgpaths;
            }

            public void setRecordimgpaths(String recordimgpaths) {
                this.recordimgpaths = recordimgpaths;
            }

            public String getRediofile() {
                return rediofile;
            }

            public void setRediofile(String rediofile) {
                this.rediofile = rediofile;
            }

            public String getRediofilepaths() {
                return rediofilepaths;
            }

            public void setRediofilepaths(String rediofilepaths) {
                this.rediofilepaths = rediofilepaths;
            }

            public String getRediotitlestr() {
                return rediotitlestr;
            }

            public void setRediotitlestr(String rediotitlestr) {
                this.rediotitlestr = rediotitlestr;
            }

            /** 仅客户端使用：是否被选中生成整改任务 */
            private boolean selectItem;

            /**
             * Every freshly parsed record starts with selectItem false, so selections live only on
             * the objects of one reply; records from a new parse must be marked again.
             */
            public boolean isSelectItem() {
                return selectItem;
            }

            public void setSelectItem(boolean selectItem) {
                this.selectItem = selectItem;
            }
        }
    }
}
