/*
 * Holds one page of messages: a code and msg string pair and a list of ResBean rows. The row
 * fields match MyAllTaskPojo.ResBean name for name, but the two are unrelated types. A row of one
 * cannot be passed where the other is expected without copying each field.
 */
package com.pelvitra.SmartSite.NewsMessagePack.Pojo;

import java.util.List;

/**
 * Reply of appgetwarninglist with ctype "2": one page of processed messages.
 */
public class ProcessedMessageListPojo {

    private String code;
    private String msg;
    /**
     * Null when the reply has no list.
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
     * patrolstatus "1" to rectify, "2" to review, "3" done.
     */
    public static class ResBean {

        private String id;
        private String title;
        /**
         * createtime and outtime stay as the server's text; nothing here parses them.
         */
        private String createtime;
        private String descs;
        private String location;
        private String outtime;
        /**
         * Stored as text, so "3".equals(getPatrolstatus()) is false, not an error, when the value
         * is null.
         */
        private String patrolstatus;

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

        public String getOuttime() {
            return outtime;
        }

        public void setOuttime(String outtime) {
            this.outtime = outtime;
        }

        public String getPatrolstatus() {
            return patrolstatus;
        }

        public void setPatrolstatus(String patrolstatus) {
            this.patrolstatus = patrolstatus;
        }
    }
}
