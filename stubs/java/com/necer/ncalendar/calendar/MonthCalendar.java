// Stand-in for NCalendar written for this app: the framework's month CalendarView, reporting picked days as joda LocalDate.
package com.necer.ncalendar.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CalendarView;

import com.necer.ncalendar.listener.OnMonthCalendarChangedListener;

import org.joda.time.LocalDate;

public class MonthCalendar extends CalendarView {
    public MonthCalendar(Context context) {
        this(context, null);
    }

    public MonthCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // opens on today's month
        setDate(System.currentTimeMillis());
    }

    /** Nothing fires until a day is tapped, so there is no default selection to turn off. */
    public void setDefaultSelect(boolean defaultSelect) {
    }

    public void setOnMonthCalendarChangedListener(final OnMonthCalendarChangedListener listener) {
        setOnDateChangeListener(new OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                listener.onMonthCalendarChanged(new LocalDate(year, month + 1, dayOfMonth));
            }
        });
    }

    public void toLastPager() {
        setDate(new LocalDate(getDate()).minusMonths(1).toDate().getTime());
    }

    public void toNextPager() {
        setDate(new LocalDate(getDate()).plusMonths(1).toDate().getTime());
    }
}
