/*
 * Wraps the platform TimePickerDialog so callers implement this package's own OnTimeSetListener
 * instead. The constructor passes in an anonymous platform listener that forwards the picker view,
 * the hour (0 to 23) and the minute unchanged.
 */
package us.zoom.androidlib.widget;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

import androidx.annotation.NonNull;

/** The system time picker, telling its listener the time chosen. */
public class ZMTimePickerDialog extends TimePickerDialog {
    public interface OnTimeSetListener {
        void onTimeSet(TimePicker view, int hourOfDay, int minute);
    }

    public ZMTimePickerDialog(@NonNull Context context, @NonNull final OnTimeSetListener listener,
                              int hourOfDay, int minute, boolean is24HourView) {
        super(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int h, int m) {
                // The listener is final because the anonymous class captures it.
                listener.onTimeSet(view, h, m);
            }
        }, hourOfDay, minute, is24HourView);
    }
}
