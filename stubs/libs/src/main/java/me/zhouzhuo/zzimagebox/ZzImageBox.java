// Stand-in for ZzImageBox (me.zhouzhuo.zzimagebox), which no registry here serves: only the members SmartSite calls.
package me.zhouzhuo.zzimagebox;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of image thumbnails (COLUMNS square cells a row), each with a delete mark in its corner,
 * followed by an "add" cell while fewer than MAX_IMAGES images are shown. Images are drawn by the
 * OnlineImageLoader; taps go to the OnImageClickListener.
 */
public class ZzImageBox extends ViewGroup {
    public static final int COLUMNS = 4;
    public static final int MAX_IMAGES = 3;
    public static final String TYPE_ONLINE = "online";

    public interface OnlineImageLoader {
        void onLoadImage(ImageView iv, String url);
    }

    public interface OnImageClickListener {
        void onAddClick();

        void onImageClick(int index, String type, String imageUrl, int position, ImageView iv, String title);

        void onDeleteClick(int index, String type, String imageUrl, int position, String title);
    }

    private final List<String> urls = new ArrayList<>();
    private final TextView addCell;
    private OnlineImageLoader loader;
    private OnImageClickListener listener;
    private final int gap;

    public ZzImageBox(Context context) {
        this(context, null);
    }

    /**
     * Unlike the library, this stub reads none of ZzImageBox's own XML attributes (images per row,
     * maximum rows, margins, delete and add icons). The grid therefore always uses the fixed
     * constants above, a 6 dp gap and the "+" and "×" views drawn in code, whatever the layout
     * file sets.
     */
    public ZzImageBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = context.getResources().getDisplayMetrics().density;
        gap = (int) (6 * dp);
        addCell = new TextView(context);
        addCell.setText("+");
        addCell.setTextSize(32);
        addCell.setTextColor(Color.GRAY);
        addCell.setGravity(Gravity.CENTER);
        addCell.setContentDescription("add");
        GradientDrawable border = new GradientDrawable();
        border.setStroke((int) Math.max(1, dp), Color.LTGRAY);
        border.setColor(Color.rgb(245, 245, 245));
        addCell.setBackground(border);
        addCell.setOnClickListener(v -> {
            if (listener != null) listener.onAddClick();
        });
        addView(addCell);
    }

    public void setOnlineImageLoader(OnlineImageLoader loader) {
        this.loader = loader;
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    /** Adds an image (a url or a local path) at the end, drawn by the loader. */
    public void addImageOnline(String url) {
        final FrameLayout cell = new FrameLayout(getContext());
        final ImageView iv = new ImageView(getContext());
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setBackgroundColor(Color.rgb(230, 230, 230));
        cell.addView(iv, new FrameLayout.LayoutParams(-1, -1));
        TextView delete = new TextView(getContext());
        delete.setText("×");
        delete.setTextColor(Color.WHITE);
        delete.setGravity(Gravity.CENTER);
        delete.setContentDescription("delete");
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.argb(170, 0, 0, 0));
        delete.setBackground(dot);
        int size = gap * 4;
        cell.addView(delete, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
        iv.setOnClickListener(v -> {
            int i = indexOfChild(cell);
            if (listener != null && i >= 0) listener.onImageClick(i, TYPE_ONLINE, urls.get(i), i, iv, null);
        });
        delete.setOnClickListener(v -> {
            int i = indexOfChild(cell);
            if (listener != null && i >= 0) listener.onDeleteClick(i, TYPE_ONLINE, urls.get(i), i, null);
        });
        urls.add(url);
        addView(cell, urls.size() - 1);
        if (loader != null) loader.onLoadImage(iv, url);
        addCell.setVisibility(urls.size() < MAX_IMAGES ? VISIBLE : GONE);
    }

    /** Removes the image at index; an index out of range changes nothing. */
    public void removeImage(int index) {
        if (index < 0 || index >= urls.size()) return;
        urls.remove(index);
        removeViewAt(index);
        addCell.setVisibility(urls.size() < MAX_IMAGES ? VISIBLE : GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED)
            width = (int) (COLUMNS * 80 * getResources().getDisplayMetrics().density);
        int cell = cellSize(width);
        int shown = 0;
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() == GONE) continue;
            c.measure(spec, spec);
            shown++;
        }
        int rows = (shown + COLUMNS - 1) / COLUMNS;
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * gap;
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    private int cellSize(int width) {
        return Math.max(0, (width - getPaddingLeft() - getPaddingRight() - (COLUMNS - 1) * gap) / COLUMNS);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        int k = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() == GONE) continue;
            int x = getPaddingLeft() + (k % COLUMNS) * (cell + gap);
            int y = getPaddingTop() + (k / COLUMNS) * (cell + gap);
            c.layout(x, y, x + cell, y + cell);
            k++;
        }
    }
}
