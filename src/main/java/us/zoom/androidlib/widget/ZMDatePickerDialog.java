/*
 * Wraps the platform DatePickerDialog: it adapts the platform listener to the app's own
 * OnDateSetListener and exposes the inner picker's minimum date.
 */
package us.zoom.androidlib.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import androidx.annotation.NonNull;

/** The system date picker, telling its listener the date chosen. */
public class ZMDatePickerDialog extends DatePickerDialog {
    public interface OnDateSetListener {
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    public ZMDatePickerDialog(@NonNull Context context, @NonNull final OnDateSetListener listener,
                              int year, int monthOfYear, int dayOfMonth) {
        // The anonymous adapter passes the picker's values through unchanged; months stay
        // zero-based as in Calendar, so January arrives as 0.
        super(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int y, int m, int d) {
                listener.onDateSet(view, y, m, d);
            }
        }, year, monthOfYear, dayOfMonth);
    }

    /** The earliest date offered, in milliseconds. */
    public void setMinDate(long minDate) {
        // The value is in epoch milliseconds; earlier dates cannot be chosen.
        getDatePicker().setMinDate(minDate);
    }
}
