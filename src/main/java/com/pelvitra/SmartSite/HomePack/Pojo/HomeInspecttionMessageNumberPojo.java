/*
 * Holds a reply made of a string code and message and one res object with five integer counters.
 */
package com.pelvitra.SmartSite.HomePack.Pojo;

/**
 * Reply of appgetprojecttasknum: pending counts per work module of a project.
 */
public class HomeInspecttionMessageNumberPojo {

    private String code;
    private String msg;
    /**
     * Null when the reply has no res, so check it before reading the counters.
     */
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

    public static class ResBean {

        /**
         * All five counters are ints that stay 0 when the reply omits them, so 0 cannot tell a
         * missing field from a real zero count. None of them is summed or checked against another
         * here.
         */
        private int taskcount;
        private int specialcount;
        private int rectificationcount;
        private int nocheckcount;
        private int checkcount;

        public int getTaskcount() {
            return taskcount;
        }

        public void setTaskcount(int taskcount) {
            this.taskcount = taskcount;
        }

        public int getSpecialcount() {
            return specialcount;
        }

        public void setSpecialcount(int specialcount) {
            this.specialcount = specialcount;
        }

        public int getRectificationcount() {
            return rectificationcount;
        }

        public void setRectificationcount(int rectificationcount) {
            this.rectificationcount = rectificationcount;
        }

        public int getNocheckcount() {
            return nocheckcount;
        }

        public void setNocheckcount(int nocheckcount) {
            this.nocheckcount = nocheckcount;
        }

        public int getCheckcount() {
            return checkcount;
        }

        public void setCheckcount(int checkcount) {
            this.checkcount = checkcount;
        }
    }
}
