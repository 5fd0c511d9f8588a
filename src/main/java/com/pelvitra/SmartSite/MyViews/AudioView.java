/*
 * Renders a simple level display. setWaveData copies the bytes and requests a redraw, and onDraw
 * samples up to 32 of them at an even stride into bars that are centred both across the view and
 * from top to bottom.
 */
package com.pelvitra.SmartSite.MyViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 录音时的波形：把 FFT 数据画成居中的竖条，空数组时清空
 */
public class AudioView extends View {
    private static final int BAR_COUNT = 32;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private byte[] waveData = new byte[0];

    public AudioView(Context context) {
        this(context, null);
    }

    public AudioView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.parseColor("#2D7CF6"));
        paint.setStyle(Paint.Style.FILL);
    }

    public void setWaveData(byte[] data) {
        // Cloning means later changes to the caller's array do not alter what is drawn.
        waveData = data == null ? new byte[0] : data.clone();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (waveData.length == 0) {
            return;
        }
        int w = getWidth(), h = getHeight();
        float barWidth = (float) w / (BAR_COUNT * 2);
        // Sets the stride between sampled bytes: 1024 bytes gives step 32, which reads indices 0,
        // 32 and so on up to 992, while fewer than 32 bytes gives step 1 and only that many bars.
        int step = Math.max(1, waveData.length / BAR_COUNT);
        for (int i = 0; i < BAR_COUNT && i * step < waveData.length; i++) {
            float amp = Math.abs((int) waveData[i * step]) / 128f;
            // Byte magnitude over 128 gives a value from 0 to 1, with -128 giving exactly 1; the 2
            // px floor keeps silent bars visible.
            float barHeight = Math.max(2, amp * h);
            float left = i * barWidth * 2 + barWidth / 2;
            canvas.drawRect(left, (h - barHeight) / 2, left + barWidth, (h + barHeight) / 2, paint);
        }
    }
}
