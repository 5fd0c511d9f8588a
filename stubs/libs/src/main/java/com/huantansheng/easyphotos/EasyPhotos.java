// Stand-in for EasyPhotos 3.x (com.huantansheng.easyphotos), which no registry here serves: only the members SmartSite calls.
package com.huantansheng.easyphotos;

import android.app.Activity;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * Entry to the album and the camera. Neither can be had here, so a pick hands back freshly made
 * JPEG files (see AlbumBuilder.start).
 */
public class EasyPhotos {
    /**
     * How many photos an album pick hands back, capped by the builder's setCount (default 1). A
     * camera pick always hands back one.
     */
    public static int pickCount = 1;

    public static AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, ImageEngine imageEngine) {
        return new AlbumBuilder(activity, false);
    }

    public static AlbumBuilder createCamera(Activity activity) {
        return new AlbumBuilder(activity, true);
    }
}
