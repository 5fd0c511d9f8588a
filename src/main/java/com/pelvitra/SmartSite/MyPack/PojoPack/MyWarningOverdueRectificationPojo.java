/*
 * Holds a response with msg, code and a res list of the RectificationoverBean type nested in
 * MyWarningOverduePojo; it shares that element type rather than defining its own record.
 */
package com.pelvitra.SmartSite.MyPack.PojoPack;

import java.util.List;

public class MyWarningOverdueRectificationPojo {

    private String msg;
    /**
     * code is a string, so compare it with equals.
     */
    private String code;
    /**
     * This is null if the res key is missing, and empty for an empty array.
     */
    private List<MyWarningOverduePojo.ResBean.RectificationoverBean> res;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<MyWarningOverduePojo.ResBean.RectificationoverBean> getRes() {
        return res;
    }

    public void setRes(List<MyWarningOverduePojo.ResBean.RectificationoverBean> res) {
        this.res = res;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

}
