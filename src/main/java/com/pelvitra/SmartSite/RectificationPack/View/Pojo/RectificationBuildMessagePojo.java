/*
 * Models a reply whose res is a single saved notice rather than a list: its inspection place,
 * description, level, end time and duty name. Attachments are carried twice, as comma-joined id
 * strings and as lists of file entries. Nothing in these classes links an id to its entry or
 * checks that the two forms agree; every setter just stores what it is given. Whoever fills or
 * reads the object must keep the two forms in step. Image entries carry only a file path, while
 * voice entries also carry a title.
 */
package com.pelvitra.SmartSite.RectificationPack.View.Pojo;

import java.util.List;

/**
 * Reply of getAppRectificationByUid: the user's saved draft of a project, or a res without id.
 */
public class RectificationBuildMessagePojo {
    private String code;
    private String msg;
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

    /**
     * A saved notice; imgids and voiceids are comma lists matching imglist and voicelist by index.
     */
    public static class ResBean {
        /**
         * Left null when the reply carries no id; all other fields are independent of it and are
         * stored as given.
         */
        private String id;
        private String inspectplace;
        private String descs;
        private String level;
        private String endtime;
        private String dutyname;
        /**
         * A single String, not a list. Splitting "a,b" on commas gives a for imglist index 0 and b
         * for index 1, so reordering either side breaks the pairing.
         */
        private String imgids;
        private String voiceids;
        /**
         * Stays null when the reply sends no images, so guard before iterating; the setter stores
         * the list it receives without copying it.
         */
        private List<ImglistBean> imglist;
        private List<VoicelistBean> voicelist;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getInspectplace() {
            return inspectplace;
        }

        public void setInspectplace(String inspectplace) {
            this.inspectplace = inspectplace;
        }

        public String getDescs() {
            return descs;
        }

        public void setDescs(String descs) {
            this.descs = descs;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public String getDutyname() {
            return dutyname;
        }

        public void setDutyname(String dutyname) {
            this.dutyname = dutyname;
        }

        public String getImgids() {
            return imgids;
        }

        public void setImgids(String imgids) {
            this.imgids = imgids;
        }

        public String getVoiceids() {
            return voiceids;
        }

        public void setVoiceids(String voiceids) {
            this.voiceids = voiceids;
        }

        public List<ImglistBean> getImglist() {
            return imglist;
        }

        public void setImglist(List<ImglistBean> imglist) {
            this.imglist = imglist;
        }

        public List<VoicelistBean> getVoicelist() {
            return voicelist;
        }

        public void setVoicelist(List<VoicelistBean> voicelist) {
            this.voicelist = voicelist;
        }

        /**
         * One image attachment, known only by its file path.
         */
        public static class ImglistBean {
            private String filepath;

            public String getFilepath() {
                return filepath;
            }

            public void setFilepath(String filepath) {
                this.filepath = filepath;
            }
        }

        /**
         * title is "voice:<length in ms>".
         */
        public static class VoicelistBean {
            private String filepath;
            /**
             * The clip length sits inside the text after the prefix, so it must be parsed out
             * before use. For example, "voice:3000" is a 3000 ms clip, which is three seconds.
             */
            private String title;

            public String getFilepath() {
                return filepath;
            }

            public void setFilepath(String filepath) {
                this.filepath = filepath;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
