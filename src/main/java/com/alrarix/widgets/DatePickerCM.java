package com.alrarix.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;

/**
 * The date picker of the complete-data flow's birth-date step (complete_birth_date_fragment): the
 * platform's picker, read and bounded through its own members.
 */
public class DatePickerCM extends DatePicker {

    public DatePickerCM(Context context) {
        super(context);
    }

    public DatePickerCM(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
