/*
 * Stand-in for the date range calendar library view, whose only served version is for androidx with
 * another listener: one month of day cells with previous and next buttons kept within the visible
 * range. The first tapped day starts a range, a later day ends it, and an earlier day starts again.
 */
package com.archit.calendardaterangepicker.customviews;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class DateRangeCalendarView extends LinearLayout {

    public interface CalendarListener {
        void onFirstDateSelected(Calendar startDate);

        void onDateRangeSelected(Calendar startDate, Calendar endDate);
    }

    private final Button previous, next;
    private final TextView title;
    private final GridLayout days;
    private CalendarListener listener;
    private Calendar month = new GregorianCalendar(), first, last, start, end;

    /**
     * attrs reach only LinearLayout here, so the library's own calendar attributes set in a layout
     * have no effect in this stub, whereas the library view reads them.
     */
    public DateRangeCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        previous = new Button(context);
        previous.setText("<");
        title = new TextView(context);
        next = new Button(context);
        next.setText(">");
        header.addView(previous);
        header.addView(title);
        header.addView(next);
        addView(header);
        days = new GridLayout(context);
        days.setColumnCount(7);
        addView(days);
        previous.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                month.add(Calendar.MONTH, -1);
                show();
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                month.add(Calendar.MONTH, 1);
                show();
            }
        });
        setCurrentMonth(month);
    }

    public void setCalendarListener(CalendarListener listener) {
        this.listener = listener;
    }

    public void setVisibleMonthRange(Calendar first, Calendar last) {
        this.first = first;
        this.last = last;
        show();
    }

    public void setCurrentMonth(Calendar calendar) {
        month = new GregorianCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);
        show();
    }

    private static int monthIndex(Calendar calendar) {
        return calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH);
    }

    private void show() {
        previous.setEnabled(first == null || monthIndex(month) > monthIndex(first));
        next.setEnabled(last == null || monthIndex(month) < monthIndex(last));
        title.setText(new SimpleDateFormat("MMMM yyyy").format(month.getTime()));
        days.removeAllViews();
        for (int blank = Calendar.SUNDAY; blank < month.get(Calendar.DAY_OF_WEEK); blank++) {
            days.addView(new TextView(getContext()));
        }
        for (int day = 1; day <= month.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
            final Calendar date = (Calendar) month.clone();
            date.set(Calendar.DAY_OF_MONTH, day);
            TextView cell = new TextView(getContext());
            cell.setText(String.valueOf(day));
            cell.setPadding(12, 12, 12, 12);
            boolean selected = start != null && !date.before(start) && !date.after(end == null ? start : end);
            cell.setBackgroundColor(selected ? Color.parseColor("#80CBC4") : Color.TRANSPARENT);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(date);
                }
            });
            days.addView(cell);
        }
    }

    private void select(Calendar date) {
        if (start != null && end == null && date.after(start)) {
            end = date;
            if (listener != null) {
                listener.onDateRangeSelected(start, end);
            }
        } else {
            start = date;
            end = null;
            if (listener != null) {
                listener.onFirstDateSelected(start);
            }
        }
        show();
    }
}
