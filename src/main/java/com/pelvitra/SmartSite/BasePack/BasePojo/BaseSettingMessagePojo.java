/*
 * Holds two boolean settings, notishock and notivoice, each with a plain getter and setter; both
 * stay false until set.
 */
package com.pelvitra.SmartSite.BasePack.BasePojo;

public class BaseSettingMessagePojo {
   boolean notishock;
   boolean notivoice;

    public boolean isNotishock() {
        return notishock;
    }

    public void setNotishock(boolean notishock) {
        this.notishock = notishock;
    }

    public boolean isNotivoice() {
        return notivoice;
    }

    public void setNotivoice(boolean notivoice) {
        this.notivoice = notivoice;
    }
}
