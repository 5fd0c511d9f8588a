// Stand-in for the Baidu location SDK (com.baidu.location), which no registry here serves: only the members SmartSite calls.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * No positioning service can be had here, so start() reports a fixed point, read from the system
 * property smartsite.location: "lat,lng" optionally followed by ",province,city,district,street,town".
 * Without the property the point is Tiananmen, Beijing. The address parts go out only when the
 * option asks for them. A value that does not parse gives a failed fix (type 62).
 */
public class LocationClient {
    static final String DEFAULT_LOCATION = "39.9087,116.3975,北京市,北京市,东城区,东长安街,东华门街道";

    private LocationClientOption option = new LocationClientOption();
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LocationClient(Context context) throws Exception {
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    /** Delivers one fix to every registered listener on the main thread. */
    public void start() {
        handler.post(() -> {
            BDLocation location = locate();
            for (BDAbstractLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(location);
        });
    }

    private BDLocation locate() {
        BDLocation location = new BDLocation();
        String[] parts = System.getProperty("smartsite.location", DEFAULT_LOCATION).split(",");
        try {
            location.setLatitude(Double.parseDouble(parts[0].trim()));
            location.setLongitude(Double.parseDouble(parts[1].trim()));
            location.setLocType(BDLocation.TypeGpsLocation);
            if (option.isNeedAddress && parts.length > 2) {
                String[] address = new String[parts.length - 2];
                for (int i = 0; i < address.length; i++) address[i] = parts[i + 2].trim();
                location.setAddress(address);
            }
        } catch (RuntimeException e) {
            location.setLocType(BDLocation.TypeCriteriaException);
        }
        return location;
    }
}
