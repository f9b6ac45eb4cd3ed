/*
 * Robolectric tests drive the personal-note time picker page. launch adds a plain opener fragment
 * to a ZMActivity and asks PersonalNoteTimePickerFragment to start its page. It then builds a
 * SimpleActivity from the started intent and lays out the option list by hand, because row views
 * exist only after layout. A row counts as selected when its check image is visible. Confirming
 * finishes the page with begin and end times in milliseconds, plus a duration in seconds for
 * preset rows only.
 */
package com.belrozo.videobox.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.SimpleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class PersonalNoteTimePickerTest {
    private SimpleActivity launch(long begin, long end, int duration) {
        ZMActivity host = Robolectric.buildActivity(ZMActivity.class).setup().get();
        Fragment opener = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(opener, "opener").commitNow();
        // The begin, end and duration arguments decide which row is preselected when the page
        // opens.
        PersonalNoteTimePickerFragment.launch(opener, 3, begin, end, duration);
        SimpleActivity page = Robolectric.buildActivity(SimpleActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        idle();
        RecyclerView list = page.findViewById(R.id.timeOptList);
        // Robolectric does not lay out views, so measure and layout are called to create row
        // children. The 3000-pixel height leaves room for rows up to index 6, which the tests read
        // through getChildAt.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return page;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(Activity page, int i) {
        return ((RecyclerView) page.findViewById(R.id.timeOptList)).getChildAt(i);
    }

    private static boolean ticked(Activity page, int i) {
        return row(page, i).findViewById(R.id.imgOption).getVisibility() == View.VISIBLE;
    }

    @Test
    public void twoHoursReturnsDurationAndSpan() {
        // With all arguments zero, the first row is expected to be preselected.
        SimpleActivity page = launch(0, 0, 0);
        assertTrue(ticked(page, 0));
        // Row 2 is the two-hour preset. The result's duration is 7200 seconds, and end minus begin
        // is 7200 × 1000 = 7,200,000 ms.
        row(page, 2).performClick();
        page.findViewById(R.id.btnConfirm).performClick();

        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        Intent result = shadowOf(page).getResultIntent();
        assertEquals(7200, result.getIntExtra(PersonalNoteTimePickerFragment.DURATION_KEY, 0));
        assertEquals(7_200_000L, result.getLongExtra(PersonalNoteTimePickerFragment.END_TIME_KEY, 0)
                - result.getLongExtra(PersonalNoteTimePickerFragment.BEGIN_TIME_KEY, 0));
    }

    @Test
    public void preselectionFollowsArguments() {
        long now = System.currentTimeMillis();
        // A one-hour span (3,600,000 ms) with duration 3600 preselects row 1.
        assertTrue(ticked(launch(now, now + 3_600_000L, 3600), 1));
        // A one-minute span with duration 0 matches no preset, so the custom row (6) is ticked and
        // the custom time panel is shown.
        SimpleActivity custom = launch(now, now + 60_000L, 0);
        assertTrue(ticked(custom, 6));
        assertEquals(View.VISIBLE, custom.findViewById(R.id.customTime).getVisibility());
    }

    @Test
    public void customStartAfterEndPushesEndOneMinuteLater() {
        SimpleActivity page = launch(0, 0, 0);
        row(page, 6).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.customTime).getVisibility());
        // The start panel opens a date picker first; confirming it opens a time picker, which is
        // read only after idle().
        page.findViewById(R.id.panelFromTime).performClick();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar and DatePickerDialog both count months from 0, so the month value passes
        // straight through.
        date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(10, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        page.findViewById(R.id.btnConfirm).performClick();

        Intent result = shadowOf(page).getResultIntent();
        // A custom range returns only begin and end, without a duration extra.
        assertFalse(result.hasExtra(PersonalNoteTimePickerFragment.DURATION_KEY));
        Calendar begin = Calendar.getInstance();
        begin.setTimeInMillis(result.getLongExtra(PersonalNoteTimePickerFragment.BEGIN_TIME_KEY, 0));
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), begin.get(Calendar.DAY_OF_YEAR));
        assertEquals(10, begin.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, begin.get(Calendar.MINUTE));
        // The chosen start, tomorrow at 10:30, lies after the old end, so the expected end is
        // begin + 60,000 ms, one minute later.
        assertEquals(begin.getTimeInMillis() + 60_000L,
                result.getLongExtra(PersonalNoteTimePickerFragment.END_TIME_KEY, 0));
    }
}
