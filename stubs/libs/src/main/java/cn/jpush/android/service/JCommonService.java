// Stand-in for JPush (cn.jpush.android.service), which no registry here serves as an Android library: only the members SmartSite calls.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The push service the app declares; with no push service here it does nothing. */
public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
