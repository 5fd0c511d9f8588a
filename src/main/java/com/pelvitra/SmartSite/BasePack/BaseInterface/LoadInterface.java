/*
 * Callback set for a load: finish, error, and onLoadSurcess, each with an untyped message.
 */
package com.pelvitra.SmartSite.BasePack.BaseInterface;

public interface LoadInterface {
    void onLoadFinish();
    void onLoadError(Object msg);
    void onLoadSurcess(Object msg);
}
