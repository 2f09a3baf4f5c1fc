// Stand-in for Android-PickerView, written for this app: shows framework date and/or time dialogs by the type flags and hands on the chosen Date.
package com.bigkoo.pickerview.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    private final Context context;
    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final Calendar initial;
    private final String title;
    private Dialog dialog;

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type, Calendar initial, String title) {
        this.context = context;
        this.listener = listener;
        this.type = type;
        this.initial = initial;
        this.title = title;
    }

    public void show() {
        final Calendar c = (Calendar) (initial != null ? initial : Calendar.getInstance()).clone();
        // Any date flag opens the full date dialog, so a year-and-month type still asks for a day,
        // unlike Android-PickerView, which shows only the flagged wheels.
        if (type[0] || type[1] || type[2]) {
            dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int day) {
                    c.set(year, month, day);
                    if (type[3] || type[4]) {
                        showTime(c);
                    } else {
                        listener.onTimeSelect(c.getTime(), null);
                    }
                }
            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            if (title != null) dialog.setTitle(title);
            dialog.show();
        } else {
            showTime(c);
        }
    }

    private void showTime(final Calendar c) {
        dialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                c.set(Calendar.HOUR_OF_DAY, hour);
                c.set(Calendar.MINUTE, minute);
                // type[5] is never read, so seconds are zeroed and never picked as they can be in
                // Android-PickerView.
                c.set(Calendar.SECOND, 0);
                listener.onTimeSelect(c.getTime(), null);
            }
        }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
        if (title != null) dialog.setTitle(title);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
