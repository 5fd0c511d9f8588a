/*
 * Holds a code and msg beside a single res object, not a list, whose four counters describe the
 * hazards of one period; callers read the counts straight from the getters, and no value is
 * derived here.
 */
package com.pelvitra.SmartSite.HomePack.Pojo;

/**
 * Reply of appGetSafetyMeasures / appGetProjectSafetyHidden: hazard counts of a period.
 */
public class SecurityMessagePojo {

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
     * all in total, major (较大), great (重大), overdue (逾期).
     */
    public static class ResBean {

        /**
         * The counts are primitive ints, so a key missing from the reply reads as 0, not null; all
         * is stored as received and is not summed from the other three here.
         */
        private int all;
        private int major;
        private int great;
        private int overdue;

        public int getAll() {
            return all;
        }

        public void setAll(int all) {
            this.all = all;
        }

        public int getMajor() {
            return major;
        }

        public void setMajor(int major) {
            this.major = major;
        }

        public int getGreat() {
            return great;
        }

        public void setGreat(int great) {
            this.great = great;
        }

        public int getOverdue() {
            return overdue;
        }

        public void setOverdue(int overdue) {
            this.overdue = overdue;
        }
    }
}
