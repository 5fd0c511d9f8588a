/*
 * Builds Glide options for avatars: a circle crop, with one default image used while loading, for
 * a null source and on error.
 */
package com.pelvitra.SmartSite.UtilsPack;

import com.bumptech.glide.request.RequestOptions;
import com.pelvitra.SmartSite.R;

public class GlideUtils {
    /**
     * 头像：圆形裁剪，加载中 / 失败时显示默认图
     */
    public static RequestOptions getHeadOtions() {
        return RequestOptions.circleCropTransform()
                .placeholder(R.mipmap.null_img)
                .fallback(R.mipmap.null_img)
                .error(R.mipmap.null_img);
    }
}
