/*
 * Wraps the update reply as code, msg and res, a list of release entries that each give edition,
 * isforce, editionname and title as Strings; because res is a list, a caller must check that it is
 * non-null and non-empty before reading an entry.
 */
package com.pelvitra.SmartSite.HomePack.Pojo;

import java.util.List;

/**
 * Reply of appupdate: the latest release; edition is the version code as digits.
 */
public class UpdatePojo {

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

    public static class ResBean {

        /**
         * Because edition is text, comparing it with another version as a String puts "9" after
         * "12"; parse both to int first, so that 12 > 9 holds.
         */
        private String edition;
        private String isforce;
        private String editionname;
        private String title;

        public String getEdition() {
            return edition;
        }

        public void setEdition(String edition) {
            this.edition = edition;
        }

        public String getIsforce() {
            return isforce;
        }

        public void setIsforce(String isforce) {
            this.isforce = isforce;
        }

        public String getEditionname() {
            return editionname;
        }

        public void setEditionname(String editionname) {
            this.editionname = editionname;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
