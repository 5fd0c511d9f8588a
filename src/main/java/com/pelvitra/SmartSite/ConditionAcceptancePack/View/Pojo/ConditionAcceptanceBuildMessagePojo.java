/*
 * Groups two nested entry types: one with only a file path, and one with a file path and a title.
 * The outer classes have no fields of their own and serve only as namespaces.
 */
package com.pelvitra.SmartSite.ConditionAcceptancePack.View.Pojo;

/**
 * Holds the image and voice entry types of an acceptance's imglist and voicelist.
 */
public class ConditionAcceptanceBuildMessagePojo {
    public static class ResBean {
        public static class ImglistBean {
            /**
             * Null until set; no check is made that a path is present.
             */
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
             * Held as raw text: a caller that needs the length must split at the colon itself, for
             * example "voice:3500" gives 3500.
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
