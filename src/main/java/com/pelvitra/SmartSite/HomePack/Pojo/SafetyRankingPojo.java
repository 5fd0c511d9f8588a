/*
 * Holds a list reply of rows, each pairing a project name with a score, both as strings.
 */
package com.pelvitra.SmartSite.HomePack.Pojo;

import java.util.List;

/**
 * Reply of appGetSafetyProject: projects with their safety score.
 */
public class SafetyRankingPojo {

    private String code;
    private String msg;
    /**
     * Keeps the order received; nothing here sorts it.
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

        private String projectname;
        /**
         * Text, so sorting rows by it as strings puts "9" after "10"; parse it to a number before
         * ranking.
         */
        private String score;

        public String getProjectname() {
            return projectname;
        }

        public void setProjectname(String projectname) {
            this.projectname = projectname;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }
}
