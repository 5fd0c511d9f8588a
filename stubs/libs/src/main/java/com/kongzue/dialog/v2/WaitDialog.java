// Stand-in for Kongzue Dialog v2 (com.kongzue.dialog.v2), which no registry here serves: only the members SmartSite calls.
package com.kongzue.dialog.v2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A modal "please wait" dialog (spinner and text); one at a time, closed by the static dismiss(). */
public class WaitDialog {
    private static Dialog current;

    private WaitDialog() {
    }

    public static WaitDialog show(Context context, String text) {
        dismiss();
        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setCancelable(false);
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(pad, pad, pad, pad);
        box.setGravity(android.view.Gravity.CENTER);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(pad / 2f);
        bg.setColor(DialogSettings.tip_theme == 0 ? Color.argb(230, 255, 255, 255) : Color.argb(220, 40, 40, 40));
        box.setBackground(bg);
        box.addView(new ProgressBar(context));
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(DialogSettings.tip_theme == 0 ? Color.DKGRAY : Color.WHITE);
        tv.setPadding(0, pad / 2, 0, 0);
        box.addView(tv);
        d.setContentView(box);
        if (d.getWindow() != null) d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        d.show();
        current = d;
        return new WaitDialog();
    }

    /** Closes the wait dialog that is showing, if any. */
    public static void dismiss() {
        Dialog d = current;
        current = null;
        if (d != null && d.isShowing()) {
            try {
                d.dismiss();
            } catch (RuntimeException ignored) {
                // its window is already gone with the activity
            }
        }
    }
}
