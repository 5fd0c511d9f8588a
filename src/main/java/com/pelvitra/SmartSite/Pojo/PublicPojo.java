/*
 * Generic reply body with a string code and message; res is typed as Object so that any decoded
 * shape, such as an object, an array or nothing, fits.
 */
package com.pelvitra.SmartSite.Pojo;

/**
 * 通用返回：code、msg；res 可以是任意结构（对象、数组或空）
 */
public class PublicPojo {
    private String code;
    private String msg;
    private Object res;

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

    public Object getRes() {
        return res;
    }

    public void setRes(Object res) {
        this.res = res;
    }
}
