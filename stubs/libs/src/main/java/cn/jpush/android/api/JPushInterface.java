// Stand-in for JPush (cn.jpush.android.api), which no registry here serves as an Android library: only the members SmartSite calls.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

/** No push service can be reached here: the alias set for this device is only kept in memory. */
public class JPushInterface {
    private static boolean debugMode;
    private static String alias;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        if (debugMode) Log.d("JPush", "init (stand-in, no push service)");
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
        if (debugMode) Log.d("JPush", "setAlias #" + sequence + ": " + newAlias);
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
        if (debugMode) Log.d("JPush", "deleteAlias #" + sequence);
    }

    /** The alias set by setAlias and not yet deleted, or null. */
    public static String getAlias(Context context) {
        return alias;
    }
}
