/*
 * Models one page of the task list reply: code and msg, then res wrapping tasklist, where each
 * task carries its project, title, type, status and overdue flag, the saverecnum, recnum and
 * completerecnum strings, a begin time and the real names of its checkers.
 * InspectionListItemMessage parses it with fastjson by property name, requires code "200", and
 * feeds tasklist to the adapter, replacing rows on page 1 and appending after that.
 */
package com.pelvitra.SmartSite.InspectionPack.Pojo;

import java.util.List;

/**
 * appgetprojecttasklist 的返回：res.tasklist 为一页巡检任务
 */
public class InspectionListPojo {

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
     * res is an object around the list rather than the list itself, so readers need two null
     * checks; InspectionListItemMessage treats a null res or tasklist as an empty page, which
     * clears the rows only on page 1.
     */
    public static class ResBean {

        private List<TasklistBean> tasklist;

        public List<TasklistBean> getTasklist() {
            return tasklist;
        }

        public void setTasklist(List<TasklistBean> tasklist) {
            this.tasklist = tasklist;
        }

        public static class TasklistBean {
            /** status: 0 未开始, 1 检查中, 3 已提交, 4 已完成; ctype: 1 日常巡检, 2 专项检查; timeflag: 1 已超期, 2 严重超期 */
            private String id;
            private String projectname;
            private String title;
            /**
             * Every code field is a String, so compare by value, for example
             * "4".equals(getStatus()) for a finished task; == on Strings compares references, and
             * a missing key leaves null, which equals no code.
             */
            private String ctype;
            private String status;
            private String timeflag;
            private String saverecnum;
            private String recnum;
            private String completerecnum;
            private String begintime;
            /**
             * One task can list several checkers; the list is null, not empty, when the reply
             * omits it, so join names only after a null check.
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

            public String getCtype() {
                return ctype;
            }

            public void setCtype(String ctype) {
                this.ctype = ctype;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getTimeflag() {
                return timeflag;
            }

            public void setTimeflag(String timeflag) {
                this.timeflag = timeflag;
            }

            public String getSaverecnum() {
                return saverecnum;
            }

            public void setSaverecnum(String saverecnum) {
                this.saverecnum = saverecnum;
            }

            public String getRecnum() {
                return recnum;
            }

            public void setRecnum(String recnum) {
                this.recnum = recnum;
            }

            public String getCompleterecnum() {
                return completerecnum;
            }

            public void setCompleterecnum(String completerecnum) {
                this.completerecnum = completerecnum;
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

            /**
             * Only realname is mapped; fastjson skips any other keys of a checker object, and this
             * class is a distinct type from the checker bean of the task detail reply.
             */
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
}
