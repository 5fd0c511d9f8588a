/*
 * Holds a reply made of a code, a message and a list of people. Each person is a flat record of
 * strings: user id, real name, phone, role name and head image path. There are only plain getters
 * and setters, so no value is checked, copied or defaulted. A list the reply omits stays null
 * rather than empty, and callers must guard for that before iterating.
 */
package com.pelvitra.SmartSite.RectificationPack.View.Pojo;

import java.util.List;

/**
 * A page of the people of a project.
 */
public class FIndRectificationPeoplePojo {
    private String code;
    private String msg;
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
     * One person; every field, the id included, is held as a String, and a field absent from the
     * reply stays null.
     */
    public static class ResBean {
        private String userid;
        private String realname;
        private String phone;
        private String rolename;
        private String headimgpath;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getRolename() {
            return rolename;
        }

        public void setRolename(String rolename) {
            this.rolename = rolename;
        }

        public String getHeadimgpath() {
            return headimgpath;
        }

        public void setHeadimgpath(String headimgpath) {
            this.headimgpath = headimgpath;
        }
    }
}
