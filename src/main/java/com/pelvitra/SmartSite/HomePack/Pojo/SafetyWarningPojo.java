/*
 * A reply envelope of a code, a msg and res, a list of warning entries; each entry carries a
 * creation time, a director and the content, all as plain Strings with matching getters and
 * setters for property-name mapping, and res stays null when the reply has no such key.
 */
package com.pelvitra.SmartSite.HomePack.Pojo;

import java.util.List;

/**
 * Reply of appGetSafetyWarning / appGetProjectSafetyWarning: recent safety warnings.
 */
public class SafetyWarningPojo {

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
     * One warning; createtime is kept as the text received, so any date sorting or formatting is
     * done by the caller.
     */
    public static class ResBean {

        private String createtime;
        private String director;
        private String content;

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getDirector() {
            return director;
        }

        public void setDirector(String director) {
            this.director = director;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
