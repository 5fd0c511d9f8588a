/*
 * Shrinks its own text to fit after each setText: the text's line length at the current size plus
 * horizontal padding is compared with the view width times its max lines. While the text is too
 * long, the size drops by one step of sp_1 times multipleOfChange and the check runs again
 * recursively. It stops once the text fits or the size would go below one step. Before the view
 * has a width, nothing is resized.
 */
package com.pelvitra.SmartSite.MyViews;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.pelvitra.SmartSite.R;
import com.pelvitra.SmartSite.UtilsPack.TextUtils;

public class AutoTextView extends AppCompatTextView {
    public AutoTextView(Context context) {
        super(context);
    }

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Step factor applied to the sp_1 dimension; a new value affects only later setText calls.
     */
    float multipleOfChange = 1.5f;

    @Override
    public void setText(final CharSequence text, BufferType type) {
        // The superclass stores the text first, so the fitting check measures what is actually
        // displayed.
        super.setText(text, type);
        OnTextChanger(text);
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
    }

    /**
     * Shrinks the text size step by step until the text fits into the view's width times its max lines.
     */
    public void OnTextChanger(CharSequence text) {
        if (text == null) {
            return;
        }
        float f = TextUtils.getLineLength(text.toString(), this.getTextSize());
        f += this.getPaddingLeft() + this.getPaddingRight();
        int mlines = 1;
        // A max line count of 0 or less is treated as one line.
        if (getMaxLines() > 0) {
            mlines = getMaxLines();
        }
        final int maxWidth = getWidth();
        // Pins the minimum width to the first known width so shrinking text cannot also narrow the
        // view.
        if (getMinWidth() <= 0 && maxWidth > 0) {
            setMinWidth(maxWidth);
        }
        if (maxWidth <= 0) {
            return;
        }
        // Resizes only while the size lies within the sp_1 to sp_48 range; larger or smaller sizes
        // are left as set.
        if (f > (float) maxWidth * mlines && this.getTextSize() <= getContext().getResources().getDimension(R.dimen.sp_48) && this.getTextSize() >= getContext().getResources().getDimension(R.dimen.sp_1)) {
            boolean isChange;
            float ftsize = getTextSize();
            float formula = getContext().getResources().getDimension(R.dimen.sp_1) * multipleOfChange;
            // Example: with a 4.5 px step, 20 px becomes 15.5 px and the check recurses. At 4 px
            // the size is set to 4.5 px and recursion ends.
            if (ftsize > formula) {
                ftsize = ftsize - formula;
                isChange = true;
            } else {
                ftsize = formula;
                isChange = false;
            }
            setTextSize(TypedValue.COMPLEX_UNIT_PX, ftsize);
            if (isChange) {
                OnTextChanger(text);
            }
        }
    }

    public void setMultipleOfChange(float multipleOfChange) {
        this.multipleOfChange = multipleOfChange;
    }
}
