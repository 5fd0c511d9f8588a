/*
 * Maps the reply shared by login and user lookup: code and msg, a token at the top level, and res
 * holding the user's id, username, userpassword, realname and phone as Strings. Getters and
 * setters only read and write their fields, so any check of code happens in the caller.
 */
package com.pelvitra.SmartSite.LoginPack.Pojo;

/**
 * 登录 / 获取用户信息的返回
 */
public class LoginPojo {
    private String code;
    private String msg;
    /**
     * The token is a sibling of res, not part of it, so storing only the ResBean object leaves the
     * token behind.
     */
    private String token;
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

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public ResBean getRes() {
        return res;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    /**
     * 当前用户，存于 Hawk "usr"
     */
    public static class ResBean {
        /**
         * id is a String here too, so compare user ids with equals, not ==.
         */
        private String id;
        private String username;
        private String userpassword;
        private String realname;
        private String phone;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getUserpassword() {
            return userpassword;
        }

        public void setUserpassword(String userpassword) {
            this.userpassword = userpassword;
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
    }
}
