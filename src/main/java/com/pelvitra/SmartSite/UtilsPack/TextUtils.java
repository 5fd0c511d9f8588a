/*
 * Measures text width in pixels with a new Paint set to the given size, using the default
 * typeface.
 */
package com.pelvitra.SmartSite.UtilsPack;

import android.graphics.Paint;

public class TextUtils {
    /**
     * 文字按 textSizePx 字号显示时的宽度（px）
     */
    public static float getLineLength(String text, float textSizePx) {
        Paint paint = new Paint();
        paint.setTextSize(textSizePx);
        return paint.measureText(text);
    }
}
