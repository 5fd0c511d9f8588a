/*
 * Holds a reply made of a string code and message and one res object with a role name, a company
 * name and five integer counters.
 */
package com.pelvitra.SmartSite.HomePack.Pojo;

/**
 * Reply of getmylist: the user's role and company in a project and the to-do counts of the My tab.
 */
public class MyMainPojo {

    private String code;
    private String msg;
    /**
     * Null when no res came back, so check it before reading the counters.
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

    /**
     * count1 to complete, count2 to rectify, count3 to accept, count4 to approve, count8 overdue.
     */
    public static class ResBean {

        /**
         * rolename and companyname are plain strings and stay null when absent.
         */
        private String rolename;
        private String companyname;
        /**
         * Counters stay 0 when the reply omits them. The numbering skips 5 to 7, so only count1 to
         * count4 and count8 exist here.
         */
        private int count1;
        private int count2;
        private int count3;
        private int count4;
        private int count8;

        public String getRolename() {
            return rolename;
        }

        public void setRolename(String rolename) {
            this.rolename = rolename;
        }

        public String getCompanyname() {
            return companyname;
        }

        public void setCompanyname(String companyname) {
            this.companyname = companyname;
        }

        public int getCount1() {
            return count1;
        }

        public void setCount1(int count1) {
            this.count1 = count1;
        }

        public int getCount2() {
            return count2;
        }

        public void setCount2(int count2) {
            this.count2 = count2;
        }

        public int getCount3() {
            return count3;
        }

        public void setCount3(int count3) {
            this.count3 = count3;
        }

        public int getCount4() {
            return count4;
        }

        public void setCount4(int count4) {
            this.count4 = count4;
        }

        public int getCount8() {
            return count8;
        }

        public void setCount8(int count8) {
            this.count8 = count8;
        }
    }
}
