// Stand-in for NCalendar written for this app: a day picked in the month view.
package com.necer.ncalendar.listener;

import org.joda.time.LocalDate;

public interface OnMonthCalendarChangedListener {
    void onMonthCalendarChanged(LocalDate dateTime);
}
