/*
 * Builds a device identifier by trying sources in a fixed order (Wi-Fi MAC, IMEI, SIM serial, then
 * a random UUID kept in SharedPreferences) and hashing the first non-empty one with
 * MD5Util.md5Encrypt32Upper. getUUID creates that UUID once and stores it, so later calls reuse
 * the same value. getVersioninfo reads the app's own versionCode.
 */
package com.lzy.okgo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceIDUtil {
    /**
     * 获得设备ID，按照Wifimac地址，IMEI，SIM卡序列号，UUID_shareprefrence中获取<p>
     * 处理如果获取不到就用UUID替代
     *
     * @param context
     * @return 经过MD5（32位大写）转换后的字符串
     */
    public static String getDeviceId(Context context) {
        StringBuilder deviceId = new StringBuilder();
        // The constant "a" and a source tag come before the raw value, so the same raw string from
        // different sources hashes differently; for example, IMEI 123 hashes "aimei123" while UUID
        // 123 hashes "aid123".
        deviceId.append("a");
        try {
            String wifimac=((WifiManager)context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
            // An empty MAC, or the fixed value 02:00:00:00:00:00, counts as unavailable, so
            // control falls through to the telephony sources.
            if (!TextUtils.isEmpty(wifimac) && !"02:00:00:00:00:00".equals(wifimac)) {
                deviceId.append("wifi");
                deviceId.append(wifimac);
                return MD5Util.md5Encrypt32Upper(deviceId.toString());
            }
            //IMEI（imei）
            TelephonyManager tm = (TelephonyManager) context.getSystemService(
                    Context.TELEPHONY_SERVICE);
            // getDeviceId and getSimSerialNumber can throw SecurityException without phone-state
            // permission; any exception jumps to the catch block, which falls back to the stored
            // UUID.
            String imei = tm.getDeviceId();
            if (!TextUtils.isEmpty(imei)) {
                deviceId.append("imei");
                deviceId.append(imei);
                return MD5Util.md5Encrypt32Upper(deviceId.toString());
            }
            //序列号（sn）
            String sn = tm.getSimSerialNumber();
            if (!TextUtils.isEmpty(sn)) {
                deviceId.append("sn");
                deviceId.append(sn);
                return MD5Util.md5Encrypt32Upper(deviceId.toString());
            }
            //如果上面都没有， 则生成一个id：随机码
            String uuid = getUUID(context);
            if (!TextUtils.isEmpty(uuid)) {
                deviceId.append("id");
                deviceId.append(uuid);
                return MD5Util.md5Encrypt32Upper(deviceId.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in the lookups lands here and uses the persisted UUID, tagged "id" as in
            // the normal path.
            deviceId.append("id").append(getUUID(context));
        }
        // Reached after the catch block, or when getUUID returned empty, in which case only "a" is
        // hashed.
        return MD5Util.md5Encrypt32Upper(deviceId.toString());
    }

    /**
     * 得到全局唯一UUID
     */
    public static String getUUID(Context context) {
        SharedPreferences mShare = context.getSharedPreferences("uuid", Context.MODE_PRIVATE);
        String uuid = null;
        if (mShare != null) {
            uuid = mShare.getString("uuid", "");
        }

        // The first call finds nothing, generates a random UUID and commits it synchronously, so a
        // later process reads the same value back.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            mShare.edit().putString("uuid", uuid).commit();
        }
        return uuid;
    }


    //获取版本号int
    public static int getVersioninfo(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure this returns Integer.MAX_VALUE, which a numeric comparison treats as
            // higher than any real version code.
            return Integer.MAX_VALUE;
        }
    }
}
