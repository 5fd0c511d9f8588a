// Stand-in for the wheel picker (com.jx.wheelpicker.widget.lasted), which no registry here serves: only the members SmartSite calls.
package com.jx.wheelpicker.widget.lasted;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.Date;
import java.util.Locale;

/** A bottom sheet with a DatePicker, 取消 and 确定; 确定 reports the date (month 1-12, "yyyy-MM-dd") and closes. */
public class DatePickerDialog extends Dialog {

    public interface OnPickerDateListener {
        void onPickerDate(DatePicker picker, int year, int month, int day, String dateStr);
    }

    private final DatePicker picker;

    private DatePickerDialog(Context context, final DateBuilder b) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        picker = new DatePicker(context);
        picker.setRange(b.start, b.end);
        picker.setDate(b.defaultDate != null ? b.defaultDate : new Date());
        picker.setShowUnit(b.showUnit);
        picker.setShowWeek(b.showWeek);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        Button cancel = new Button(context, null, android.R.attr.borderlessButtonStyle);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> dismiss());
        Button ok = new Button(context, null, android.R.attr.borderlessButtonStyle);
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            int y = picker.getYear(), m = picker.getMonth(), d = picker.getDay();
            if (b.listener != null)
                b.listener.onPickerDate(picker, y, m, d, String.format(Locale.US, "%04d-%02d-%02d", y, m, d));
            dismiss();
        });
        bar.addView(cancel);
        bar.addView(new android.view.View(context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(ok);
        root.addView(bar);
        root.addView(picker);
        setContentView(root);
        Window w = getWindow();
        if (w != null) {
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            w.setGravity(Gravity.BOTTOM);
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public static class DateBuilder {
        private final Context context;
        private boolean showWeek = true, showUnit = true;
        private Date start, end, defaultDate;
        private OnPickerDateListener listener;

        public DateBuilder(Context context) {
            this.context = context;
        }

        public DateBuilder setShowWeek(boolean showWeek) {
            this.showWeek = showWeek;
            return this;
        }

        public DateBuilder setShowUnit(boolean showUnit) {
            this.showUnit = showUnit;
            return this;
        }

        /** Dates outside start..end can't be picked; a null end means no upper bound (100 years on). */
        public DateBuilder setRangeDate(Date start, Date end) {
            this.start = start;
            this.end = end;
            return this;
        }

        public DateBuilder setDefaultDate(Date date) {
            defaultDate = date;
            return this;
        }

        public DateBuilder setOnPickerDateListener(OnPickerDateListener listener) {
            this.listener = listener;
            return this;
        }

        public DatePickerDialog build() {
            return new DatePickerDialog(context, this);
        }
    }
}
