/*
 * Maps the weather reply: an int status and a message, then data with air readings, the quality
 * text, wendu and a nested yesterday object holding fx and fl. Every reading is a String exactly
 * as received, and each nested object is null whenever its key is missing, so callers walk data
 * and then yesterday with a null check at each level.
 */
package com.pelvitra.SmartSite.HomePack.Pojo;

/**
 * Reply of the weather service (Api.getWeatherMore + city code); status 200 is success.
 */
public class WeatherPojo {

    /**
     * A primitive int, so a reply without status reads as 0, which never matches the success value
     * 200.
     */
    private int status;
    private String message;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * pm10, pm25 and wendu are Strings, so any numeric use needs a parse that can fail on
         * empty or non-digit text.
         */
        private String pm10;
        private String pm25;
        private String quality;
        private String wendu;
        private YesterdayBean yesterday;

        public String getPm10() {
            return pm10;
        }

        public void setPm10(String pm10) {
            this.pm10 = pm10;
        }

        public String getPm25() {
            return pm25;
        }

        public void setPm25(String pm25) {
            this.pm25 = pm25;
        }

        public String getQuality() {
            return quality;
        }

        public void setQuality(String quality) {
            this.quality = quality;
        }

        public String getWendu() {
            return wendu;
        }

        public void setWendu(String wendu) {
            this.wendu = wendu;
        }

        public YesterdayBean getYesterday() {
            return yesterday;
        }

        public void setYesterday(YesterdayBean yesterday) {
            this.yesterday = yesterday;
        }

        /**
         * fx wind direction, fl wind level.
         */
        public static class YesterdayBean {

            private String fx;
            private String fl;

            public String getFx() {
                return fx;
            }

            public void setFx(String fx) {
                this.fx = fx;
            }

            public String getFl() {
                return fl;
            }

            public void setFl(String fl) {
                this.fl = fl;
            }
        }
    }
}
