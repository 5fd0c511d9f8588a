/*
 * Holds a code and msg string pair and a list of ResBean warning rows. Each row has an id, type,
 * title, descs, createtime and overdue figures, with plain getters and setters and no checks.
 */
package com.pelvitra.SmartSite.NewsMessagePack.Pojo;

import java.util.List;

/**
 * Reply of appgetwarninglist with type "1" or "2": one page of warnings.
 */
public class WarningListpojo {

    private String code;
    private String msg;
    /**
     * Null when no list is present.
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
     * type "1" quality / "2" security; outdays days overdue; outleavetime milliseconds left.
     */
    public static class ResBean {

        private String id;
        /**
         * type is text, and "1".equals(getType()) is false for null instead of throwing.
         */
        private String type;
        private String title;
        private String descs;
        private String createtime;
        /**
         * outdays is text while outleavetime is an int, so only outleavetime can be used in
         * arithmetic without parsing.
         */
        private String outdays;
        /**
         * An int holds at most 2,147,483,647, about 24.8 days in milliseconds, and an unset value
         * reads 0.
         */
        private int outleavetime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescs() {
            return descs;
        }

        public void setDescs(String descs) {
            this.descs = descs;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getOutdays() {
            return outdays;
        }

        public void setOutdays(String outdays) {
            this.outdays = outdays;
        }

        public int getOutleavetime() {
            return outleavetime;
        }

        public void setOutleavetime(int outleavetime) {
            this.outleavetime = outleavetime;
        }
    }
}
