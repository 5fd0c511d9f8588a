/*
 * Holds app-wide flags plus small helpers for a date check, the app version name and the phone
 * dialer.
 */
package com.pelvitra.SmartSite.UtilsPack;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Utils {
    /** 调试模式（打印网络日志、不吞掉回调中的异常） */
    public static boolean isdebug = false;
    /** 默认的 startActivityForResult 请求码 */
    public static final int DefaultIntentStart = 1000;

    /**
     * 日期（yyyy-MM-dd）是否晚于昨天，即今天或以后
     */
    public static boolean GreaterThanLastday(String date) {
        // Compares the parsed date, which is at midnight, with today's midnight, so today gives
        // true and yesterday gives false. Unparsable or null input returns false instead of
        // throwing.
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date);
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            return !d.before(today.getTime());
        } catch (ParseException | NullPointerException e) {
            return false;
        }
    }

    public static String getAppVersionName(Context context) {
        try {
            // Any failure, such as the package not being found, returns an empty string.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 打开拨号界面
     */
    public static void toPhone(Activity activity, String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in and places no call, so no
        // call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        activity.startActivity(intent);
    }
}
