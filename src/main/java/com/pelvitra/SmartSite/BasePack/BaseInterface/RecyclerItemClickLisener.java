/*
 * Click callback for list items, passing the position and two untyped objects.
 */
package com.pelvitra.SmartSite.BasePack.BaseInterface;

public interface RecyclerItemClickLisener {
    void OnItemClickLisener(int position,Object object,Object onLoadSurcess);
}
