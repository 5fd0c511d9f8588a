/*
 * Holds a reply made of a string code and message and one res object with a single numeric count.
 */
package com.pelvitra.SmartSite.HomePack.Pojo;

/**
 * Reply of appGetTodayApproach: people who entered the site today.
 */
public class EnterTodayByProgressPojo {

    private String code;
    private String msg;
    /**
     * Null when the reply has no res, so check it before calling getRes().getTodayApproach().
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
         * A double, so a whole count such as 12 is held as 12.0; cast with (int) to show it as an
         * integer. It is 0.0 when absent.
         */
        private double todayApproach;

        public double getTodayApproach() {
            return todayApproach;
        }

        public void setTodayApproach(double todayApproach) {
            this.todayApproach = todayApproach;
        }
    }
}
