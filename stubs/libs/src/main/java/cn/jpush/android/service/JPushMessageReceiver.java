// Stand-in for JPush (cn.jpush.android.service), which no registry here serves as an Android library: only the members SmartSite calls.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The push message receiver the app subclasses; no push messages arrive here. */
public abstract class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
