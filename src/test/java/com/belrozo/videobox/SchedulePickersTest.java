/*
 * Tests the schedule option pickers one at a time, each started from an E2EOptionTest.Opener
 * fragment, so results come back through that fragment and are read from its requestCode,
 * resultCode and data fields. setUp builds a fresh host and attaches the opener before every test.
 * The static helpers startNext and click are also used by ScheduleMeetingTest to drive pickers
 * there. The cases cover dial-in countries returned as added and removed lists, typed domains
 * returned as a normalized string, and template and tracking-field picks returned as parcelables.
 */
package com.belrozo.videobox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.belrozo.videobox.fragment.schedule.CountryItem;
import com.belrozo.videobox.fragment.schedule.DialInCountrySelectFragment;
import com.belrozo.videobox.fragment.schedule.DomainSelectFragment;
import com.belrozo.videobox.ptapp.TemplateItem;
import com.belrozo.videobox.ptapp.TrackingFieldInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class SchedulePickersTest {
    private ZMActivity host;
    private E2EOptionTest.Opener opener;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(ZMActivity.class).setup().get();
        opener = new E2EOptionTest.Opener();
        // commitNow attaches the opener synchronously, so it can start activities as soon as a
        // test calls a show method.
        host.getSupportFragmentManager().beginTransaction().add(opener, "opener").commitNow();
    }

    /** Starts the activity the opener started last, as the system would. */
    static <T extends Activity> T startNext(Activity from, Class<T> cls, Intent[] started) {
        // getNextStartedActivity removes the intent from the started queue, so a later call sees
        // only the next start; the intent is also stored in started[0] for receiveResult.
        started[0] = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), started[0].getComponent().getClassName());
        // setup runs create, start and resume, and the idle after it lets anything posted during
        // setup run before list rows are clicked.
        T activity = Robolectric.buildActivity(cls, started[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Builds the row view from the adapter and passes it to performItemClick with the position as
     * id, so the list handles it like a tap on that row, including its checked state.
     */
    static void click(Activity activity, int position) {
        ListView list = activity.findViewById(R.id.listView);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void dialInCountriesComeBackAsAddedAndRemoved() {
        ArrayList<CountryItem> countries = new ArrayList<>(Arrays.asList(new CountryItem("US", "United States"),
                new CountryItem("DE", "Germany"), new CountryItem("JP", "Japan")));
        // The last list holds the codes already selected, so US and DE start checked and row 1
        // (Germany) is checked on open.
        DialInCountrySelectFragment.showDialInCountries(opener, 7, countries, Arrays.asList("US", "DE"));
        Intent[] started = new Intent[1];
        SimpleActivity picker = startNext(host, SimpleActivity.class, started);
        ListView list = picker.findViewById(R.id.listView);
        assertTrue(list.isItemChecked(1));
        // Row 0 unchecks US and row 2 checks JP. The result carries only the changes from the
        // start, JP added and US removed, while DE appears in neither list.
        click(picker, 0);
        click(picker, 2);
        picker.findViewById(R.id.btnDone).performClick();

        assertTrue(picker.isFinishing());
        shadowOf(host).receiveResult(started[0], shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // 7 is the request code given to showDialInCountries, passed back unchanged.
        assertEquals(7, opener.requestCode);
        assertEquals(Activity.RESULT_OK, opener.resultCode);
        assertEquals(Collections.singletonList("JP"), opener.data.getStringArrayListExtra("RESULT_ARG_ADD_DIALIN_COUNTRIES"));
        assertEquals(Collections.singletonList("US"), opener.data.getStringArrayListExtra("RESULT_ARG_MINUS_DIALIN_COUNTRIES"));

        // Null openers must start nothing, so the started queue stays empty for both pickers.
        DialInCountrySelectFragment.showDialInCountries(null, 7, countries, null);
        DomainSelectFragment.show(null, 8, "a.com", false, null);
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void editedDomainsAreTheResult() {
        DomainSelectFragment.show(opener, 8, "a.com", false, "u1");
        SimpleActivity picker = startNext(host, SimpleActivity.class, new Intent[1]);
        EditText edit = picker.findViewById(R.id.edtValue);
        assertEquals("a.com", edit.getText().toString());
        // The typed value mixes separators, an empty entry and a duplicate that differs only in
        // case. The expected "a.com;b.com" means blanks and the duplicate are dropped and what
        // remains is joined with ";".
        edit.setText("A.com; b.com,, a.com");
        picker.findViewById(R.id.btnDone).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("a.com;b.com", shadowOf(picker).getResultIntent().getStringExtra("extra_specified_domains"));
        // Unlike the list pickers, Done here sets RESULT_OK while the activity is not finishing,
        // as this assert records.
        assertFalse(picker.isFinishing());
    }

    @Test
    public void templateAndTrackingFieldPicksComeBack() {
        TemplateOptionActivity.show(opener, 2012, null, "u1");
        Intent[] started = new Intent[1];
        TemplateOptionActivity templates = startNext(host, TemplateOptionActivity.class, started);
        // Done with nothing picked is ignored, so the screen stays open.
        templates.findViewById(R.id.btnDone).performClick();
        assertFalse("nothing picked", templates.isFinishing());
        // Row 1 is expected to be the template with id t2.
        click(templates, 1);
        templates.findViewById(R.id.btnDone).performClick();
        assertTrue(templates.isFinishing());
        shadowOf(host).receiveResult(started[0], shadowOf(templates).getResultCode(), shadowOf(templates).getResultIntent());
        assertEquals(2012, opener.requestCode);
        TemplateItem template = opener.data.getParcelableExtra("ARG_SELECT_TEMPLATE_ITEM");
        assertEquals("t2", template.getId());

        // The field starts at Red. Row 1 selects Blue, and the returned info keeps the title while
        // replacing the value.
        TrackFieldOptionActivity.show(opener, 2010, new TrackingFieldInfo("Team",
                new ArrayList<>(Arrays.asList("Red", "Blue")), "Red"));
        // started is reused; startNext overwrites slot 0 with the new intent before receiveResult
        // reads it.
        TrackFieldOptionActivity fields = startNext(host, TrackFieldOptionActivity.class, started);
        click(fields, 1);
        fields.findViewById(R.id.btnDone).performClick();
        shadowOf(host).receiveResult(started[0], shadowOf(fields).getResultCode(), shadowOf(fields).getResultIntent());
        assertEquals(2010, opener.requestCode);
        TrackingFieldInfo info = opener.data.getParcelableExtra("ARG_SELECT_TRACK_FIELD_ITEM");
        assertEquals("Team", info.getTitle());
        assertEquals("Blue", info.getValue());
    }
}
