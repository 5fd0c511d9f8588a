/*
 * Callback contract that home page fragments use to report a finished refresh.
 */
package com.pelvitra.SmartSite.HomePack.Presenter;

//主页各个fragment刷新监听器
public interface FragmentLoadLisnener {
    void OnLoadFinish();
}
