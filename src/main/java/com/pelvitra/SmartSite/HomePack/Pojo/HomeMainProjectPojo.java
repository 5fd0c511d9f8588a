/*
 * Holds a list reply: a string code and message, and res as a list of project rows. Each row holds
 * an id, a name, a role type, role names, and a person id and name, all as strings.
 */
package com.pelvitra.SmartSite.HomePack.Pojo;

import java.util.List;

/**
 * Reply of appGetHomeProjectList: the projects of the logged-in user with the user's role in each.
 * ResBean is also passed to other screens as JSON (the itemJSon extra).
 */
public class HomeMainProjectPojo {

    private String code;
    private String msg;
    /**
     * Null when the reply carries no res, and empty when there are no projects, so check both
     * before iterating.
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

    /**
     * roletype is "1", "2" or "3"; personid/personname name the project's responsible person.
     */
    public static class ResBean {

        private String id;
        private String name;
        /**
         * Compare as text, as in "1".equals(getRoletype()); null or any other value matches none
         * of the expected codes.
         */
        private String roletype;
        /**
         * Held as one string; nothing here splits it or checks it against roletype.
         */
        private String rolenames;
        /**
         * personid and personname are stored separately, and nothing keeps them consistent with
         * each other.
         */
        private String personid;
        private String personname;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRoletype() {
            return roletype;
        }

        public void setRoletype(String roletype) {
            this.roletype = roletype;
        }

        public String getRolenames() {
            return rolenames;
        }

        public void setRolenames(String rolenames) {
            this.rolenames = rolenames;
        }

        public String getPersonid() {
            return personid;
        }

        public void setPersonid(String personid) {
            this.personid = personid;
        }

        public String getPersonname() {
            return personname;
        }

        public void setPersonname(String personname) {
            this.personname = personname;
        }
    }
}
