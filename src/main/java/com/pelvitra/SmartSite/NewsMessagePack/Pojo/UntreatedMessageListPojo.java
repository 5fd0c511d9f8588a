package com.pelvitra.SmartSite.NewsMessagePack.Pojo;

/**
 * One row of the untreated-message overview. The icon is loaded from ic_patch when it is not
 * empty, else from the drawable ic_id; count is the number shown in the badge, as text.
 */
public class UntreatedMessageListPojo {

    private String title;
    private String message;
    private String time;
    private String count;
    private String ic_patch;
    private int ic_id;

    public UntreatedMessageListPojo(String title, String message, String time, String count, String ic_patch, int ic_id) {
        this.title = title;
        this.message = message;
        this.time = time;
        this.count = count;
        this.ic_patch = ic_patch;
        this.ic_id = ic_id;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getTime() {
        return time;
    }

    public String getCount() {
        return count;
    }

    public String getIc_patch() {
        return ic_patch;
    }

    public int getIc_id() {
        return ic_id;
    }
}
