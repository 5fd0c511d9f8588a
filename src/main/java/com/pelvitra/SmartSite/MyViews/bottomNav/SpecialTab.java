/*
 * One bottom-navigation item, built from an inflated layout with an icon, a title and a dot. The
 * checked flag and the two drawables and text colours are kept in fields. Every setter that
 * changes one of them calls refresh, which picks the pair matching the flag, while setTitle and
 * the message setters act on their views directly.
 */
package com.pelvitra.SmartSite.MyViews.bottomNav;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelvitra.SmartSite.R;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

/**
 * 底部导航的一项：图标、文字和新消息红点，选中时换图标和文字颜色
 */
public class SpecialTab extends BaseTabItem {
    private final ImageView mIcon;
    private final TextView mTitle;
    private final View mMessages;
    private Drawable mDefaultDrawable;
    private Drawable mCheckedDrawable;
    /**
     * Both colours start equal, so checked and unchecked text look the same until a setter changes
     * one.
     */
    private int mDefaultTextColor = 0x56000000;
    private int mCheckedTextColor = 0x56000000;
    private boolean mChecked;

    public SpecialTab(Context context) {
        super(context);
        // attachToRoot true adds the layout to this view, so the findViewById calls below search
        // inside it.
        LayoutInflater.from(context).inflate(R.layout.special_tab, this, true);
        mIcon = findViewById(R.id.tab_icon);
        mTitle = findViewById(R.id.tab_title);
        mMessages = findViewById(R.id.tab_messages);
    }

    public void initialize(int drawableRes, int checkedDrawableRes, String title) {
        mDefaultDrawable = ContextCompat.getDrawable(getContext(), drawableRes);
        mCheckedDrawable = ContextCompat.getDrawable(getContext(), checkedDrawableRes);
        mTitle.setText(title);
        refresh();
    }

    public void setTextDefaultColor(int color) {
        mDefaultTextColor = color;
        refresh();
    }

    public void setTextCheckedColor(int color) {
        mCheckedTextColor = color;
        refresh();
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        refresh();
    }

    private void refresh() {
        // If neither initialize nor a drawable setter has run, the chosen drawable is null and the
        // icon is cleared.
        mIcon.setImageDrawable(mChecked ? mCheckedDrawable : mDefaultDrawable);
        mTitle.setTextColor(mChecked ? mCheckedTextColor : mDefaultTextColor);
    }

    public void setMessageNumber(int number) {
        // Only shows or hides the dot; the number itself is not displayed, and zero or a negative
        // number hides it.
        mMessages.setVisibility(number > 0 ? View.VISIBLE : View.GONE);
    }

    public void setHasMessage(boolean hasMessage) {
        mMessages.setVisibility(hasMessage ? View.VISIBLE : View.GONE);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setDefaultDrawable(Drawable drawable) {
        mDefaultDrawable = drawable;
        refresh();
    }

    public void setSelectedDrawable(Drawable drawable) {
        mCheckedDrawable = drawable;
        refresh();
    }

    public String getTitle() {
        return mTitle.getText().toString();
    }
}
