/*
 * Holds a list reply of category rows, each pairing a ctype string with a nums string.
 */
package com.pelvitra.SmartSite.HomePack.Pojo;

import java.util.List;

/**
 * Reply of appGetHomeProjectTypeCount: number of projects (nums) per category (ctype "1" to "5").
 */
public class ProjectDistributionPojo {

    private String code;
    private String msg;
    /**
     * Null when the reply has no res, so check it before iterating.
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

    public static class ResBean {

        /**
         * Compared as text; values outside 1 to 5 are not rejected.
         */
        private String ctype;
        /**
         * A count held as text: Integer.parseInt("12") gives 12, while a null or non-numeric value
         * throws NumberFormatException.
         */
        private String nums;

        public String getCtype() {
            return ctype;
        }

        public void setCtype(String ctype) {
            this.ctype = ctype;
        }

        public String getNums() {
            return nums;
        }

        public void setNums(String nums) {
            this.nums = nums;
        }
    }
}
