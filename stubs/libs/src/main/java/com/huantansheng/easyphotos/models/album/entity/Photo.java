// Stand-in for EasyPhotos 3.x (com.huantansheng.easyphotos), which no registry here serves: only the members SmartSite calls.
package com.huantansheng.easyphotos.models.album.entity;

import android.net.Uri;

/** A picked image or video: where it is and what it is. */
public class Photo {
    public String name;
    public Uri uri;
    public String path;
    public long time;
    public int width;
    public int height;
    public long size;
    public long duration;
    public String type;

    public Photo(String name, Uri uri, String path, long time, int width, int height, long size, long duration, String type) {
        this.name = name;
        this.uri = uri;
        this.path = path;
        this.time = time;
        this.width = width;
        this.height = height;
        this.size = size;
        this.duration = duration;
        this.type = type;
    }
}
