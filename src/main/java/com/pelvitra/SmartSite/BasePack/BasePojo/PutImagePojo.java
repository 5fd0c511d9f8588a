/*
 * Holds an upload reply: a string code and message plus a nested ResBean carrying one id string.
 */
package com.pelvitra.SmartSite.BasePack.BasePojo;

/**
 * 上传文件（putPics）的返回：res.id 为文件 id
 */
public class PutImagePojo {
    private String code;
    private String msg;
    /**
     * Null until set or when the reply has no res, so check it before calling getRes().getId().
     */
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

    public ResBean getRes() {
        return res;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    public static class ResBean {
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
