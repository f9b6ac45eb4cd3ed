/*
 * Formats a timestamp relative to the current local day. Today shows the time only, tomorrow
 * prefixes a localized label, and any other day, including yesterday, adds the date. isSameDay
 * compares the year and day-of-year in the default time zone.
 */
package us.zoom.androidlib.utils;

import android.content.Context;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;

import java.util.Calendar;

import us.zoom.androidlib.R;

public class ZmTimeUtils {
    /** The time alone for today, "Tomorrow" and the time for tomorrow, else the date and time. */
    @NonNull
    public static String formatStyleV2ForTomorrow(@NonNull Context context, long time) {
        Calendar day = Calendar.getInstance();
        int flags = DateUtils.FORMAT_SHOW_TIME;
        if (isSameDay(day, time)) {
            return DateUtils.formatDateTime(context, time, flags);
        }
        // Adding to the day-of-year carries into month and year, so Dec 31 becomes Jan 1 of the
        // next year and the year check still matches.
        day.add(Calendar.DAY_OF_YEAR, 1);
        if (isSameDay(day, time)) {
            return context.getString(R.string.zm_lbl_tomorrow) + " " + DateUtils.formatDateTime(context, time, flags);
        }
        return DateUtils.formatDateTime(context, time, flags | DateUtils.FORMAT_SHOW_DATE);
    }

    private static boolean isSameDay(@NonNull Calendar day, long time) {
        Calendar other = Calendar.getInstance();
        other.setTimeInMillis(time);
        return day.get(Calendar.YEAR) == other.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR);
    }
}
