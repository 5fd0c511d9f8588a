/*
 * Draws a rounded track and a rounded fill of the same height whose length follows position, with
 * a circle capping the end of the fill. setPosition either jumps to the new value or animates from
 * the value currently drawn, and it cancels any animation that is still running.
 */
package com.pelvitra.SmartSite.MyViews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Energy strip of the home page: a track filled from the left up to a position in percent
 * (0-100), with a dot at the end of the fill.
 */
public class GoEnergyTreeView extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holds the percent currently drawn; during an animation it holds the intermediate value, not
     * the target.
     */
    private float position;
    private ValueAnimator animator;

    public GoEnergyTreeView(Context context) {
        this(context, null);
    }

    public GoEnergyTreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.parseColor("#E5E5E5"));
        fillPaint.setColor(Color.parseColor("#507BCA"));
    }

    /**
     * Moves the fill to position percent (clamped to 0-100), animated when animate is true.
     */
    public void setPosition(boolean animate, int position) {
        float target = Math.max(0, Math.min(100, position));
        if (animator != null) {
            // Cancelling first stops an older animation from overwriting position after the new
            // one starts, and the new run begins from wherever the old one stopped.
            animator.cancel();
        }
        if (animate) {
            animator = ValueAnimator.ofFloat(this.position, target);
            animator.setDuration(600);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator a) {
                    // ofFloat supplies Float values, so the cast is exact.
                    GoEnergyTreeView.this.position = (float) a.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            this.position = target;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = getHeight();
        float r = h / 2f;
        float w = getWidth();
        canvas.drawRoundRect(0, 0, w, h, r, r, trackPaint);
        // The fill is never shorter than its height, so the end circle fits: with width 300 and
        // height 20, a position of 50 gives 150 and a position of 0 gives 20.
        float end = Math.max(h, w * position / 100f);
        canvas.drawRoundRect(0, 0, end, h, r, r, fillPaint);
        canvas.drawCircle(end - r, r, r, fillPaint);
    }
}
