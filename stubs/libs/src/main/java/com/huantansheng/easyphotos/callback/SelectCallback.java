// Stand-in for EasyPhotos 3.x (com.huantansheng.easyphotos), which no registry here serves: only the members SmartSite calls.
package com.huantansheng.easyphotos.callback;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

public abstract class SelectCallback {
    /** The picked photos, on the main thread; isOriginal tells whether the original-image option was on. */
    public abstract void onResult(ArrayList<Photo> photos, boolean isOriginal);
}
