/*
 * Small string and time helpers. isEmpty also treats the literal text "null" as empty.
 * getNotNullString builds on it through toString, so any object whose text is empty or "null"
 * yields the default.
 */
package com.pelvitra.SmartSite.UtilsPack;

import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串、时间格式的常用方法
 */
public class MyTextUtils {

    /**
     * null、"" 或 "null" 都算空
     */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0 || "null".equals(s.toString());
    }

    /**
     * 为空时返回 ""
     */
    public static String getNotNullString(Object s) {
        return getNotNullString(s, "");
    }

    /**
     * 为空时返回 def
     */
    public static String getNotNullString(Object s, String def) {
        if (s == null || isEmpty(s.toString())) {
            return def;
        }
        return s.toString();
    }

    /**
     * 毫秒时间戳按 pattern 格式化
     */
    public static String getDateString(long millis, String pattern) {
        // A new SimpleDateFormat is built on every call, so no formatter instance is shared
        // between callers; an invalid pattern throws IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String timeStamp2Date(long millis, String pattern) {
        return getDateString(millis, pattern);
    }

    /**
     * 秒数转为 分+sepMin+秒+sepSec，分、秒各两位，如 (75, ":", "") 为 "01:15"
     */
    public static String getSpetHour(long seconds, String sepMin, String sepSec) {
        // Minutes are not capped at 59: 3725 seconds gives 62 and 5, so "62:05" with ":" and "".
        long min = seconds / 60;
        long sec = seconds % 60;
        return String.format(Locale.getDefault(), "%02d%s%02d%s", min, sepMin, sec, sepSec);
    }

    /**
     * 数字字体（使用系统默认字体）
     */
    public static void setNormalTypeface(TextView tv) {
    }
}
