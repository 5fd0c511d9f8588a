/*
 * Adds a recorded duration, voiceTime, to FilePojo's local-or-online file description.
 */
package com.pelvitra.SmartSite.BasePack.BasePojo;

public class VoicePojo extends FilePojo {


    long voiceTime;

    public VoicePojo(String locaPath, long voiceTime) {
        super(locaPath);
        this.voiceTime = voiceTime;
    }

    public VoicePojo(String id, String onlinePath, long voiceTime) {
        super(id, onlinePath);
        this.voiceTime = voiceTime;
    }

    /**
     * Starts as an online entry with an empty id, then sets fromNet from the argument, so getPath
     * follows that flag.
     */
    public VoicePojo(String onlinePath, long voiceTime,boolean fromNet) {
        super("", onlinePath);
        this.voiceTime = voiceTime;
        setFromNet(fromNet);
    }

    public long getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(long voiceTime) {
        this.voiceTime = voiceTime;
    }
}
