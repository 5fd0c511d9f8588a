/*
 * FrameLayout that paints a white rounded rectangle with a blurred shadow behind its children.
 * Sizes, colours, corner radius, offsets and blur are read once from the ShadowViewCard attributes
 * in the constructor. The four shadow sizes become the view's padding, and dispatchDraw insets the
 * rectangle by the same amounts, so the shadow has room around it and the children sit inside it.
 * The layer is switched to software rendering so the Paint shadow layer draws on a shape under
 * hardware acceleration on older API levels.
 */
package com.pelvitra.SmartSite.MyViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pelvitra.SmartSite.R;

public class ShadowViewCard extends FrameLayout {
    //默认值
    private static final int DEFAULT_VALUE_SHADOW_COLOR = R.color.shadow_default_color;
    private static final int DEFAULT_VALUE_SHADOW_CARD_COLOR = R.color.shadow_card_default_color;
    private static final int DEFAULT_VALUE_SHADOW_ROUND = 0;//圆角
    /**
     * Side sizes and offsets are in dp and go through dp2px when the attribute is absent; the blur
     * radius default is passed on unconverted.
     */
    private static final int DEFAULT_VALUE_SHADOW_TOP_HEIGHT = 5;
    private static final int DEFAULT_VALUE_SHADOW_LEFT_HEIGHT = 5;
    private static final int DEFAULT_VALUE_SHADOW_RIGHT_HEIGHT = 5;
    private static final int DEFAULT_VALUE_SHADOW_BOTTOM_HEIGHT = 5;
    private static final int DEFAULT_VALUE_SHADOW_OFFSET_X = 1;
    private static final int DEFAULT_VALUE_SHADOW_OFFSET_Y = 0;
    private static final int DEFAULT_VALUE_SHADOW_RADIUS = 10;

    private int shadowTopHeight;//上阴影大小
    private int shadowLeftHeight;//左
    private int shadowRightHeight;
    private int shadowBottomHeight;
    private int shadowCardColor;

    private int shadowColor;//阴影颜色
    private int shadowRound;//圆角
    private int shadowOffsetY;
    private int shadowOffsetX;
    private int shadowRadius;//阴影模糊半径


    public ShadowViewCard(Context context) {
        this(context, null);
    }

    public ShadowViewCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowViewCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShadowViewCard);
        // The default of 0 gives square corners.
        shadowRound = typedArray.getDimensionPixelSize(R.styleable.ShadowViewCard_shadowRound, DEFAULT_VALUE_SHADOW_ROUND);
        shadowColor = typedArray.getColor(R.styleable.ShadowViewCard_shadowColor, getResources().getColor(DEFAULT_VALUE_SHADOW_COLOR));
        shadowCardColor = typedArray.getColor(R.styleable.ShadowViewCard_shadowCardColor, getResources().getColor(DEFAULT_VALUE_SHADOW_CARD_COLOR));

        shadowTopHeight = typedArray.getDimensionPixelSize(R.styleable.ShadowViewCard_shadowTopHeight, dp2px(getContext(), DEFAULT_VALUE_SHADOW_TOP_HEIGHT));
        shadowRightHeight = typedArray.getDimensionPixelSize(R.styleable.ShadowViewCard_shadowRightHeight, dp2px(getContext(), DEFAULT_VALUE_SHADOW_RIGHT_HEIGHT));
        shadowLeftHeight = typedArray.getDimensionPixelSize(R.styleable.ShadowViewCard_shadowLeftHeight, dp2px(getContext(), DEFAULT_VALUE_SHADOW_LEFT_HEIGHT));
        shadowBottomHeight = typedArray.getDimensionPixelSize(R.styleable.ShadowViewCard_shadowBottomHeight, dp2px(getContext(), DEFAULT_VALUE_SHADOW_BOTTOM_HEIGHT));

        shadowOffsetY = typedArray.getDimensionPixelSize(R.styleable.ShadowViewCard_shadowOffsetY, dp2px(getContext(), DEFAULT_VALUE_SHADOW_OFFSET_Y));
        shadowOffsetX = typedArray.getDimensionPixelSize(R.styleable.ShadowViewCard_shadowOffsetX, dp2px(getContext(), DEFAULT_VALUE_SHADOW_OFFSET_X));

        // Read as a plain integer, not a dimension, so it is used as pixels with no density
        // scaling.
        shadowRadius = typedArray.getInteger(R.styleable.ShadowViewCard_shadowRadius, DEFAULT_VALUE_SHADOW_RADIUS);

        typedArray.recycle();

        // Padding equals the shadow sizes, keeping children out of the shadow band; setting
        // padding elsewhere would misalign them with the rectangle.
        setPadding(shadowLeftHeight,shadowTopHeight,shadowRightHeight,shadowBottomHeight);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * dp转px
     */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {

        // A new Paint is built on every draw pass from the fields set in initView.
        Paint mShaPaint = new Paint();
        mShaPaint.setColor(0xFFffffff);
        mShaPaint.setStyle(Paint.Style.FILL);
        mShaPaint.setAntiAlias(true);
        mShaPaint.setShadowLayer(shadowRadius, shadowOffsetX, shadowOffsetY, shadowColor);
        float left = shadowLeftHeight;
        float top = shadowTopHeight;
        // With width 300px and 14px side shadows the rectangle spans 14 to 286 horizontally; the
        // shadow spreads into the padding outside it.
        float right = getWidth() - shadowRightHeight;
        float bottom = getHeight() - shadowBottomHeight;
        RectF rectShad = new RectF(left, top, right, bottom);

        canvas.drawRoundRect(rectShad, shadowRound, shadowRound, mShaPaint);

        canvas.save();

        // Children are drawn after the rectangle, so they appear on top of the card.
        super.dispatchDraw(canvas);
    }
}
