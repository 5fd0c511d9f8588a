/*
 * Holds a response whose res list reuses the TaskoverBean type nested in MyWarningOverduePojo, so
 * any change to that nested class changes what this list holds.
 */
package com.pelvitra.SmartSite.MyPack.PojoPack;

import java.util.List;

public class MyWarningOverdueInspectionPojo {

    private String msg;
    /**
     * code is text, compared with equals.
     */
    private String code;
    /**
     * This is null when the response has no res key.
     */
    private List<MyWarningOverduePojo.ResBean.TaskoverBean> res;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<MyWarningOverduePojo.ResBean.TaskoverBean> getRes() {
        return res;
    }

    public void setRes(List<MyWarningOverduePojo.ResBean.TaskoverBean> res) {
        this.res = res;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

}
