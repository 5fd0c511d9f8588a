/*
 * Holds a reply whose res carries four strings: a score and three further numeric values.
 */
package com.pelvitra.SmartSite.HomePack.Pojo;

/**
 * Reply of appGetProjectSafetyEvaluate: score and three percentages as numeric text.
 */
public class SafetyEvaluationPojo {

    private String code;
    private String msg;
    /**
     * Null when no res was sent, so check it before reading any value.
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
         * All four values are text: Double.parseDouble("87.5") gives 87.5, a non-numeric string
         * throws NumberFormatException, and null throws NullPointerException.
         */
        private String score;
        private String dangerfind;
        private String dangerabarbeitung;
        private String safety;

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getDangerfind() {
            return dangerfind;
        }

        public void setDangerfind(String dangerfind) {
            this.dangerfind = dangerfind;
        }

        public String getDangerabarbeitung() {
            return dangerabarbeitung;
        }

        public void setDangerabarbeitung(String dangerabarbeitung) {
            this.dangerabarbeitung = dangerabarbeitung;
        }

        public String getSafety() {
            return safety;
        }

        public void setSafety(String safety) {
            this.safety = safety;
        }
    }
}
