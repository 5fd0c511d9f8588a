/*
 * Abstract base over Baidu's BDAbstractLocationListener that keeps onReceiveLocation abstract, so
 * each concrete subclass must supply it.
 */
package com.pelvitra.SmartSite.BasePack.BaseInterface;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;

public abstract class MyLocationListener extends BDAbstractLocationListener {
    @Override
    public abstract void onReceiveLocation(BDLocation location);
}
