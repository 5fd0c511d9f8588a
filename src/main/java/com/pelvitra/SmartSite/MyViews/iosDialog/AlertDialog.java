/*
 * Builds, but does not show, a dialog from the dialog_ios_alert layout with a title, a message and
 * two buttons; the caller must call show() on the result.
 */
package com.pelvitra.SmartSite.MyViews.iosDialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelvitra.SmartSite.R;

/**
 * 仿 iOS 的提示框：标题、内容、确定和取消两个按钮；点击按钮先关闭提示框再回调
 */
public class AlertDialog {

    public static Dialog getAlertDialog(Context context, String title, String message, boolean cancelable,
                                        String okText, final View.OnClickListener okListener,
                                        String cancelText, final View.OnClickListener cancelListener) {
        final Dialog dialog = new Dialog(context, R.style.AlertDialogStyle);
        // Inflated with no parent, so layout attributes on the root are ignored when
        // setContentView places it.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_ios_alert, null);
        TextView titleTv = view.findViewById(R.id.alert_title_tv);
        TextView messageTv = view.findViewById(R.id.alert_message_tv);
        TextView okTv = view.findViewById(R.id.alert_ok_tv);
        TextView cancelTv = view.findViewById(R.id.alert_cancel_tv);
        titleTv.setText(title);
        // A null or empty title hides its view, so the message stands alone.
        titleTv.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
        messageTv.setText(message);
        okTv.setText(okText);
        cancelTv.setText(cancelText);
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the listener runs with the dialog already
                // closing, and a null listener leaves a plain close button; the cancel button
                // works the same way.
                dialog.dismiss();
                if (okListener != null) okListener.onClick(v);
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (cancelListener != null) cancelListener.onClick(v);
            }
        });
        dialog.setContentView(view);
        // cancelable governs both the back key and taps outside the dialog.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }
}
