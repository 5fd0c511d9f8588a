/*
 * Describes a file that is either local or on the server and uses fromNet to pick which path to
 * use.
 */
package com.pelvitra.SmartSite.BasePack.BasePojo;

public class FilePojo {

    public String locaPath,id,onlinePath;
    public boolean fromNet;

    /**
     * For a local file, the online path and id are set to empty strings rather than left null.
     */
    public FilePojo(String locaPath) {
        this.locaPath = locaPath;
        this.onlinePath = "";
        fromNet = false;
        id = "";
    }

    public FilePojo(String id, String onlinePath) {
        this.id = id;
        this.onlinePath = onlinePath;
        fromNet = true;
        this.locaPath = "";
    }

    public String getLocaPath() {
        return locaPath;
    }

    public void setLocaPath(String locaPath) {
        this.locaPath = locaPath;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOnlinePath() {
        return onlinePath;
    }

    public void setOnlinePath(String onlinePath) {
        this.onlinePath = onlinePath;
    }

    public boolean isFromNet() {
        return fromNet;
    }

    public void setFromNet(boolean fromNet) {
        this.fromNet = fromNet;
    }

    /**
     * Returns onlinePath when fromNet is true and locaPath otherwise, so calling setFromNet later
     * switches which path comes back.
     */
    public String getPath(){
        if (isFromNet()){
            return onlinePath;
        }else {
            return locaPath;
        }

    }
}
