// Stand-in for Kongzue Dialog v2 (com.kongzue.dialog.v2), which no registry here serves: only the members SmartSite calls.
package com.kongzue.dialog.v2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** A two-button question shown as an android.app.AlertDialog. */
public class SelectDialog {
    private SelectDialog() {
    }

    public static SelectDialog show(Context context, String title, String msg,
                                    String okText, DialogInterface.OnClickListener okListener,
                                    String cancelText, DialogInterface.OnClickListener cancelListener) {
        AlertDialog d = new AlertDialog.Builder(context, DialogSettings.alertTheme())
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(okText, okListener)
                .setNegativeButton(cancelText, cancelListener)
                .create();
        d.show();
        return new SelectDialog();
    }
}
