/*
 * Replacement backend standing in for the real SmartSite server, which can't be had.
 * Pages: the plain GET answers besides the REST endpoints: the agreement pages, the update page,
 * a live-stream playlist for the cameras, and the weather reply that replaces the outside
 * weather service (computed from the server's city table and the date).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

class Pages {
    private static final String[] WIND = {"北风", "东北风", "东风", "东南风", "南风", "西南风", "西风", "西北风"};
    private static final String[] SKY = {"晴", "多云", "阴", "小雨", "晴", "多云"};

    static String agreement(boolean terms) {
        String title = terms ? "服务协议" : "隐私政策";
        String body = terms
                ? "<p>欢迎使用智慧工地。使用本应用即表示您同意按项目授权开展巡检、整改与验收工作，并对所提交内容的真实性负责。</p>"
                + "<p>账号仅限本人使用，请妥善保管密码。</p>"
                : "<p>我们仅为提供巡检、整改与验收服务收集您的手机号、姓名以及您主动上传的照片和语音。</p>"
                + "<p>这些信息只用于所在项目的管理，不会提供给无关第三方。</p>";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
    }

    static String update(JSONObject v) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>智慧工地 下载</title></head><body>"
                + "<h1>智慧工地 " + v.getString("editionname") + "</h1><p>" + v.getString("title") + "</p>"
                + "<p><a href=\"/app-smartsite.apk\">下载 app-smartsite.apk</a></p></body></html>";
    }

    static String playlist() {
        return "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:0\n";
    }

    /** The weather service's reply shape: status, message, data{wendu, pm25, pm10, quality, yesterday{fx, fl}, forecast}. */
    static JSONObject weather(Data data, String code) {
        JSONObject city = data.weather.get(code);
        JSONObject o = new JSONObject(true);
        if (city == null) {
            o.put("status", 404);
            o.put("message", "Request resource not found.");
            return o;
        }
        LocalDate today = LocalDate.now();
        o.put("status", 200);
        o.put("message", "success");
        o.put("date", today.format(DateTimeFormatter.BASIC_ISO_DATE));
        o.put("cityInfo", new JSONObject(true).fluentPut("city", city.getString("city")).fluentPut("citykey", code));
        JSONObject d = day(city, code, today);
        JSONObject data0 = new JSONObject(true);
        data0.put("wendu", d.getString("wendu"));
        data0.put("shidu", d.getString("shidu"));
        data0.put("pm25", d.getIntValue("pm25"));
        data0.put("pm10", d.getIntValue("pm10"));
        data0.put("quality", d.getString("quality"));
        JSONArray forecast = new JSONArray();
        for (int i = 0; i < 5; i++) {
            forecast.add(day(city, code, today.plusDays(i)));
        }
        data0.put("forecast", forecast);
        data0.put("yesterday", day(city, code, today.minusDays(1)));
        o.put("data", data0);
        return o;
    }

    /** One day's figures: a seasonal curve around the city's mean plus a spread from the code and the date. */
    private static JSONObject day(JSONObject city, String code, LocalDate date) {
        int doy = date.getDayOfYear();
        int seed = Math.abs((code + date).hashCode());
        int temp = city.getIntValue("temp") + (int) Math.round(12 * Math.cos(2 * Math.PI * (doy - 200) / 365.0)) + seed % 5 - 2;
        int pm25 = Math.max(5, city.getIntValue("pm") + seed % 41 - 20);
        JSONObject o = new JSONObject(true);
        o.put("ymd", date.toString());
        o.put("week", "星期" + "一二三四五六日".charAt(date.getDayOfWeek().getValue() - 1));
        o.put("high", "高温 " + (temp + 5) + "℃");
        o.put("low", "低温 " + (temp - 4) + "℃");
        o.put("wendu", String.valueOf(temp));
        o.put("shidu", (30 + seed % 60) + "%");
        o.put("pm25", pm25);
        o.put("pm10", pm25 + 15 + seed % 30);
        o.put("quality", pm25 <= 35 ? "优" : pm25 <= 75 ? "良" : pm25 <= 115 ? "轻度污染" : "中度污染");
        o.put("fx", WIND[seed % WIND.length]);
        o.put("fl", (1 + seed % 4) + "级");
        o.put("type", SKY[seed % SKY.length]);
        return o;
    }
}
