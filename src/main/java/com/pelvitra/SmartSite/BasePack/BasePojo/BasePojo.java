/*
 * Holds a reply's status code and message as plain strings; because code is text, compare it with
 * equals, not as a number.
 */
package com.pelvitra.SmartSite.BasePack.BasePojo;

/**
 * 接口返回的基本结构：code（"200" 成功）和 msg
 */
public class BasePojo {
    private String code;
    private String msg;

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
}
