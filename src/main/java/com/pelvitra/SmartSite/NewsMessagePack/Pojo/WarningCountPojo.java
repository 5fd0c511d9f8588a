/*
 * Holds a code and msg string pair plus a ResBean with three int counters and their plain getters
 * and setters.
 */
package com.pelvitra.SmartSite.NewsMessagePack.Pojo;

/**
 * Reply of appgetwarninginfo: open first-level warnings, second-level warnings and tasks of the user.
 */
public class WarningCountPojo {

    private String code;
    private String msg;
    /**
     * Null when the reply has no res object, so read the counters only after checking it.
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
         * int fields default to 0, so a counter absent from the reply reads the same as a count of
         * zero.
         */
        private int firstlevelcount;
        private int secondlevelcount;
        private int mytaskcount;

        public int getFirstlevelcount() {
            return firstlevelcount;
        }

        public void setFirstlevelcount(int firstlevelcount) {
            this.firstlevelcount = firstlevelcount;
        }

        public int getSecondlevelcount() {
            return secondlevelcount;
        }

        public void setSecondlevelcount(int secondlevelcount) {
            this.secondlevelcount = secondlevelcount;
        }

        public int getMytaskcount() {
            return mytaskcount;
        }

        public void setMytaskcount(int mytaskcount) {
            this.mytaskcount = mytaskcount;
        }
    }
}
