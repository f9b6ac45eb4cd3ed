package com.belrozo.videobox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.belrozo.videobox.fragment.schedule.PMIEditFragment;
import com.belrozo.videobox.fragment.schedule.ScheduleMeetingFragment;
import com.belrozo.videobox.ptapp.MeetingHelper;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.view.ScheduledMeetingItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class ScheduleMeetingTest {
    private final MeetingHelper helper = PTApp.getInstance().getMeetingHelper();

    @Before
    public void setUp() {
        helper.clearMeetings();
    }

    private static ZMActivity host() {
        return Robolectric.buildActivity(ZMActivity.class).setup().get();
    }

    /** Clicks a form row, picks in the picker it started, and gives the pick back to the host. */
    private static void pick(ZMActivity host, int row, Class<? extends Activity> picker, int... positions) {
        host.findViewById(row).performClick();
        Intent[] started = new Intent[1];
        Activity activity = SchedulePickersTest.startNext(host, picker, started);
        for (int position : positions) {
            SchedulePickersTest.click(activity, position);
        }
        activity.findViewById(R.id.btnDone).performClick();
        shadowOf(host).receiveResult(started[0], shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scheduleThenEditOnPhone() {
        ZMActivity host = host();
        ScheduleMeetingFragment.show(host);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) host.findViewById(R.id.edtTopic)).setText("Planning");
        pick(host, R.id.optionAltHosts, MMSelectContactsActivity.class, 1);
        pick(host, R.id.optionAudio, AudioOptionActivity.class, 2);
        assertEquals("Audio: Computer audio", ((TextView) host.findViewById(R.id.optionAudio)).getText().toString());
        host.findViewById(R.id.btnSave).performClick();

        assertTrue(host.isFinishing());
        ScheduledMeetingItem saved = (ScheduledMeetingItem) shadowOf(host).getResultIntent().getSerializableExtra("meetingItem");
        ScheduledMeetingItem kept = helper.getMeetingItemByNumber(saved.getMeetingNo());
        assertEquals("Planning", kept.getTopic());
        assertEquals(Collections.singletonList("bob@example.com"), kept.getAlternativeHosts());
        assertEquals("Computer audio", kept.getAudioType());

        ZMActivity editHost = host();
        ScheduleMeetingFragment.showEdit(editHost, saved);
        shadowOf(Looper.getMainLooper()).idle();
        EditText topic = editHost.findViewById(R.id.edtTopic);
        assertEquals("Planning", topic.getText().toString());
        topic.setText("Planning v2");
        pick(editHost, R.id.optionTemplate, SimpleActivity.class, 0);
        editHost.findViewById(R.id.btnSave).performClick();
        assertTrue(editHost.isFinishing());
        kept = helper.getMeetingItemByNumber(saved.getMeetingNo());
        assertEquals("Planning v2", kept.getTopic());
        assertEquals("t1", kept.getTemplateId());
    }

    @Test
    public void engineRefusesMeetingWithoutTopic() {
        ZMActivity host = host();
        ScheduleMeetingFragment.show(host);
        shadowOf(Looper.getMainLooper()).idle();
        host.findViewById(R.id.btnSave).performClick();
        assertFalse(host.isFinishing());
        assertEquals(host.getString(R.string.zm_msg_meeting_not_saved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editPersonalMeetingOnPhone() {
        PMIEditFragment.show(null);
        assertNull(PMIEditFragment.find(null));
        ZMActivity host = host();
        PMIEditFragment.show(host);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(PMIEditFragment.find(host));
        assertEquals(android.view.View.GONE, host.findViewById(R.id.optionTemplate).getVisibility());

        host.findViewById(R.id.optionE2E).performClick();
        Intent[] started = new Intent[1];
        E2EOptionActivity e2e = SchedulePickersTest.startNext(host, E2EOptionActivity.class, started);
        e2e.findViewById(R.id.optionE2E).performClick();
        shadowOf(host).receiveResult(started[0], shadowOf(e2e).getResultCode(), shadowOf(e2e).getResultIntent());
        host.findViewById(R.id.btnSave).performClick();

        assertTrue(host.isFinishing());
        assertTrue(helper.getPMIMeetingItem().isE2eEncryption());
        ScheduledMeetingItem returned = (ScheduledMeetingItem) shadowOf(host).getResultIntent().getSerializableExtra("meetingItem");
        assertTrue(returned.isPMI());

        ZMActivity closeHost = host();
        PMIEditFragment.show(closeHost);
        shadowOf(Looper.getMainLooper()).idle();
        closeHost.findViewById(R.id.btnCancel).performClick();
        assertTrue(closeHost.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(closeHost).getResultCode());
    }
}
