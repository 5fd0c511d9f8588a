// Stand-in for the wheel picker (com.jx.wheelpicker.widget.lasted), which no registry here serves: only the members SmartSite calls.
package com.jx.wheelpicker.widget.lasted;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * Three wheels (year, month 1-12, day) kept inside a date range, with optional unit labels
 * (年/月/日) and an optional weekday label.
 */
public class DatePicker extends LinearLayout {
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private final NumberPicker yearWheel, monthWheel, dayWheel;
    private final TextView weekView;
    private Calendar start, end;

    public DatePicker(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        yearWheel = wheel();
        monthWheel = wheel();
        dayWheel = wheel();
        weekView = new TextView(context);
        weekView.setGravity(Gravity.CENTER);
        weekView.setPadding(24, 0, 0, 0);
        weekView.setVisibility(GONE);
        addView(weekView);
        NumberPicker.OnValueChangeListener onChange = (p, o, n) -> clamp();
        yearWheel.setOnValueChangedListener(onChange);
        monthWheel.setOnValueChangedListener(onChange);
        dayWheel.setOnValueChangedListener(onChange);
        setRange(null, null);
        setDate(new Date());
    }

    private NumberPicker wheel() {
        NumberPicker p = new NumberPicker(getContext());
        p.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        addView(p, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return p;
    }

    /** Keeps picks between start and end; a null start means 1900-01-01, a null end 100 years after start. */
    void setRange(Date from, Date to) {
        start = Calendar.getInstance();
        if (from != null) start.setTime(from);
        else start.set(1900, Calendar.JANUARY, 1);
        end = Calendar.getInstance();
        if (to != null) end.setTime(to);
        else end.set(start.get(Calendar.YEAR) + 100, Calendar.DECEMBER, 31);
        yearWheel.setMinValue(start.get(Calendar.YEAR));
        yearWheel.setMaxValue(Math.max(start.get(Calendar.YEAR), end.get(Calendar.YEAR)));
        clamp();
    }

    void setDate(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        yearWheel.setValue(c.get(Calendar.YEAR));
        clamp();
        monthWheel.setValue(c.get(Calendar.MONTH) + 1);
        clamp();
        dayWheel.setValue(c.get(Calendar.DAY_OF_MONTH));
        clamp();
    }

    void setShowUnit(boolean show) {
        yearWheel.setFormatter(show ? v -> v + "年" : null);
        monthWheel.setFormatter(show ? v -> v + "月" : null);
        dayWheel.setFormatter(show ? v -> v + "日" : null);
    }

    void setShowWeek(boolean show) {
        weekView.setVisibility(show ? VISIBLE : GONE);
    }

    /** Fits month and day into the range and the month's length, and updates the weekday. */
    private void clamp() {
        int y = yearWheel.getValue();
        boolean atStart = y == start.get(Calendar.YEAR), atEnd = y == end.get(Calendar.YEAR);
        monthWheel.setMinValue(atStart ? start.get(Calendar.MONTH) + 1 : 1);
        monthWheel.setMaxValue(atEnd ? end.get(Calendar.MONTH) + 1 : 12);
        int m = monthWheel.getValue();
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, 1);
        int maxDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayWheel.setMinValue(atStart && m == start.get(Calendar.MONTH) + 1 ? start.get(Calendar.DAY_OF_MONTH) : 1);
        dayWheel.setMaxValue(atEnd && m == end.get(Calendar.MONTH) + 1 ? Math.min(maxDay, end.get(Calendar.DAY_OF_MONTH)) : maxDay);
        c.set(Calendar.DAY_OF_MONTH, dayWheel.getValue());
        weekView.setText(WEEK[c.get(Calendar.DAY_OF_WEEK) - 1]);
    }

    public int getYear() {
        return yearWheel.getValue();
    }

    /** 1 to 12. */
    public int getMonth() {
        return monthWheel.getValue();
    }

    public int getDay() {
        return dayWheel.getValue();
    }
}
