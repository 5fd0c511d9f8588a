package com.pelvitra.SmartSite.MyPack.PojoPack;

/**
 * Overdue tasks. The nested beans are the list elements of MyWarningOverdueInspectionPojo
 * (getovertimelist) and MyWarningOverdueRectificationPojo (getreovertimelist, getgenerallist).
 */
public class MyWarningOverduePojo {

    private String msg;
    private String code;
    private ResBean res;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ResBean getRes() {
        return res;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    public static class ResBean {

        /** An overdue inspection task: an unfinished task plus its overdue flag. */
        public static class TaskoverBean extends MyCompletedPojo.ResBean {
            /** "1" overdue, "2" seriously overdue */
            private String timeflag;

            public String getTimeflag() {
                return timeflag;
            }

            public void setTimeflag(String timeflag) {
                this.timeflag = timeflag;
            }
        }

        /** An overdue rectification: the same row as a rectification waiting for the user. */
        public static class RectificationoverBean extends MyRectifiedPojo.ResBean {
        }
    }
}
