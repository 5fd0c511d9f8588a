/*
 * Holds a reply whose res carries three integer totals and two lists: counts per work type and
 * key-person rows. The totals are stored as given and are never recomputed from the lists, so the
 * sum of the workcount values need not equal memberCount. Any list or object the reply omits stays
 * null.
 */
package com.pelvitra.SmartSite.HomePack.Pojo;

import java.util.List;

/**
 * Reply of getappprojectpersoncount: people of a project, per work type, and its key persons.
 */
public class PeopleStatisticsPojo {

    private String code;
    private String msg;
    /**
     * Null when the reply has no res, so check it before reading totals or lists.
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
         * sunCount, memberCount and keyPersonCount each stay 0 when missing, and nothing here
         * relates them to one another.
         */
        private int sunCount;
        private int memberCount;
        private int keyPersonCount;
        /**
         * Either list is null when absent from the reply, so guard before iterating.
         */
        private List<MemberWorktypeCountListBean> memberWorktypeCountList;
        private List<ProjectKeyPersonListBean> projectKeyPersonList;

        public int getSunCount() {
            return sunCount;
        }

        public void setSunCount(int sunCount) {
            this.sunCount = sunCount;
        }

        public int getMemberCount() {
            return memberCount;
        }

        public void setMemberCount(int memberCount) {
            this.memberCount = memberCount;
        }

        public int getKeyPersonCount() {
            return keyPersonCount;
        }

        public void setKeyPersonCount(int keyPersonCount) {
            this.keyPersonCount = keyPersonCount;
        }

        public List<MemberWorktypeCountListBean> getMemberWorktypeCountList() {
            return memberWorktypeCountList;
        }

        public void setMemberWorktypeCountList(List<MemberWorktypeCountListBean> memberWorktypeCountList) {
            this.memberWorktypeCountList = memberWorktypeCountList;
        }

        public List<ProjectKeyPersonListBean> getProjectKeyPersonList() {
            return projectKeyPersonList;
        }

        public void setProjectKeyPersonList(List<ProjectKeyPersonListBean> projectKeyPersonList) {
            this.projectKeyPersonList = projectKeyPersonList;
        }

        /**
         * worktype is a code "0" to "16".
         */
        public static class MemberWorktypeCountListBean {

            /**
             * A string code, so compare it as text, as in "3".equals(getWorktype()); a value
             * outside 0 to 16 is not rejected here.
             */
            private String worktype;
            /**
             * Stays 0 when the reply omits it.
             */
            private int workcount;

            public String getWorktype() {
                return worktype;
            }

            public void setWorktype(String worktype) {
                this.worktype = worktype;
            }

            public int getWorkcount() {
                return workcount;
            }

            public void setWorkcount(int workcount) {
                this.workcount = workcount;
            }
        }

        public static class ProjectKeyPersonListBean {

            /**
             * May be null or empty; nothing here checks it or turns it into a full address.
             */
            private String headimgpath;
            private String realname;
            private String rolename;
            /**
             * Kept as a string, so leading zeros and a plus sign survive; no format check is made.
             */
            private String phone;

            public String getHeadimgpath() {
                return headimgpath;
            }

            public void setHeadimgpath(String headimgpath) {
                this.headimgpath = headimgpath;
            }

            public String getRealname() {
                return realname;
            }

            public void setRealname(String realname) {
                this.realname = realname;
            }

            public String getRolename() {
                return rolename;
            }

            public void setRolename(String rolename) {
                this.rolename = rolename;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }
        }
    }
}
