/*
 * Maps a code, a msg and res, a list of channel entries with deviceip as their only mapped field;
 * res is null when the reply lacks it, and each entry simply stores the String it was given.
 */
package com.pelvitra.SmartSite.MonitorPack.Pojo;

import java.util.List;

/**
 * 项目的监控（NVR 通道）列表
 */
public class MonitorListPojo {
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
        /** 直播流地址 */
        private String deviceip;

        public String getDeviceip() {
            return deviceip;
        }

        public void setDeviceip(String deviceip) {
            this.deviceip = deviceip;
        }
    }
}
