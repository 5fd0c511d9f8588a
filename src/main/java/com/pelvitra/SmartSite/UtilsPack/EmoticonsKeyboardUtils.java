/*
 * Shows or hides the soft keyboard through InputMethodManager. Opening first makes the view
 * focusable and focused, because the input method attaches to the focused view. Closing needs only
 * a window token, taken from a View, or from an Activity's focused view or its decor view.
 */
package com.pelvitra.SmartSite.UtilsPack;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘的打开与关闭
 */
public class EmoticonsKeyboardUtils {

    public static void openSoftKeyboard(View view) {
        if (view == null) return;
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 关闭软键盘；target 为输入框等 View，或 Activity（取其当前焦点）。
     * 只有一个参数类型，Kotlin 传 findViewById(...) 时才不会有重载歧义
     */
    public static void closeSoftKeyboard(Object target) {
        // Any other argument type, null included, leaves view null, and the call then does
        // nothing.
        View view = null;
        if (target instanceof View) {
            view = (View) target;
        } else if (target instanceof Activity) {
            Activity activity = (Activity) target;
            view = activity.getCurrentFocus();
            // With nothing focused, the decor view still provides a window token to hide from.
            if (view == null) view = activity.getWindow().getDecorView();
        }
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
