/*
 * Robolectric tests cover several phone settings pages: call control legs, call queue opt-out
 * reasons, the caller ID sheet, and the call-me number with its country. setUp seeds the shared
 * PTApp with two call legs, an empty caller ID, a meeting with US and GB call-in numbers and a
 * US/GB supported-country list. It clears the stored call-me values and hosts an Opener fragment
 * in a ZMActivity to launch pages. page() turns the next started intent into a running
 * SimpleActivity. Results from one built activity to another are handed back by hand with
 * receiveResult, using the intent captured with peekNextStartedActivity.
 */
package com.belrozo.videobox.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.MeetingInfoProtos;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.util.PreferenceUtil;
import com.belrozo.videobox.utils.CountryNameUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.proguard.AppCallLeg;
import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class PhoneSettingsTest {
    /** The screen that opens a page. */
    public static class Opener extends Fragment {
    }

    private ZMActivity host;
    /**
     * Pages are launched from this fragment rather than the activity, so replies are meant for the
     * fragment's flow.
     */
    private Opener opener;

    @Before
    public void setUp() {
        // The first leg's duration is edited to 300 in one test, and the second leg is then
        // checked to still have 45.
        PTApp.getInstance().getSipCallAPI().getSipCallControlAPI().updateAppCallLegs(Arrays.asList(
                new AppCallLeg("app1", "Desk phone", 120), new AppCallLeg("app2", "Car kit", 45)));
        // The caller ID starts empty; choosing the second GB row sets it back to "".
        PTApp.getInstance().setCallOutCallerID("");
        PTApp.getInstance().setActiveMeetingItem(MeetingInfoProtos.MeetingInfoProto.newBuilder()
                .addEnhancedCallinCountryCodes(country("US", "+1 555 0100"))
                .addEnhancedCallinCountryCodes(country("GB", "+44 20 7946")).build());
        supportedCountries("US", "+1", "GB", "+44");
        // The stored call-me country and number are cleared so each test starts from the default
        // country.
        PreferenceUtil.saveStringValue("callme.select_country", null);
        PreferenceUtil.saveStringValue("callme.phone_number", null);
        host = Robolectric.buildActivity(ZMActivity.class).setup().get();
        opener = new Opener();
        host.getSupportFragmentManager().beginTransaction().add(opener, "opener").commitNow();
    }

    private static MeetingInfoProtos.CountryCode country(String id, String number) {
        // The call-in code is the first three characters trimmed: "+1 555 0100" gives "+1 " and
        // then "+1", while "+44 20 7946" gives "+44".
        return MeetingInfoProtos.CountryCode.newBuilder().setId(id).setCode(number.substring(0, 3).trim())
                .setDisplaynumber(number).build();
    }

    private static void supportedCountries(String... idAndCode) {
        PTAppProtos.CountryCodelistProto.Builder list = PTAppProtos.CountryCodelistProto.newBuilder();
        // Arguments come in id/code pairs; an odd count would make idAndCode[i + 1] throw.
        for (int i = 0; i < idAndCode.length; i += 2) {
            list.addCallinCountryCodes(PTAppProtos.CountryCodePT.newBuilder().setId(idAndCode[i])
                    .setCode(idAndCode[i + 1]).setName(idAndCode[i]));
        }
        PTApp.getInstance().getCurrentUserProfile().setCallinCountryCodes(list.build());
    }

    private static SimpleActivity page(Activity from) {
        // This takes the intent from the queue. The tests that must feed a result back first call
        // peekNextStartedActivity, which leaves the intent in place.
        Intent started = shadowOf(from).getNextStartedActivity();
        SimpleActivity page = Robolectric.buildActivity(SimpleActivity.class, started).setup().get();
        idle();
        return page;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickRow(View root, int listId, int row) {
        RecyclerView list = root.findViewById(listId);
        list.measure(0, 0);
        // Rows exist only after layout, and getChildAt(row) returns null without it.
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(row).performClick();
        idle();
    }

    @Test
    public void editedDurationGoesBackToCallControl() {
        CallControlSettingsDialog.showCallControlSettings(opener);
        SimpleActivity settings = page(host);
        RecyclerView list = settings.findViewById(R.id.recyclerView);
        // One row is shown for each of the two seeded call legs.
        assertEquals(2, list.getAdapter().getItemCount());

        clickRow(settings.getWindow().getDecorView(), R.id.recyclerView, 0);
        // The detail intent is peeked, not taken, so page() can still start from it and
        // receiveResult can match it.
        Intent detailIntent = shadowOf(settings).peekNextStartedActivity();
        SimpleActivity detail = page(settings);
        ((EditText) detail.findViewById(R.id.edtDuration)).setText("300");
        detail.findViewById(R.id.btnSave).performClick();
        assertTrue(detail.isFinishing());
        // Robolectric does not route results between separately built activities, so the detail
        // page's result is delivered to the settings page here.
        shadowOf(settings).receiveResult(detailIntent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());

        List<AppCallLeg> legs = PTApp.getInstance().getSipCallAPI().getSipCallControlAPI().getAppCallLegs();
        assertEquals(300, legs.get(0).getDuration());
        assertEquals(45, legs.get(1).getDuration());
        // Saving an edit updates only that leg and leaves the settings page open.
        assertFalse(settings.isFinishing());
    }

    @Test
    public void noCallLegsClosesCallControl() {
        // With an empty leg list, the settings page is expected to finish as soon as it opens.
        PTApp.getInstance().getSipCallAPI().getSipCallControlAPI().updateAppCallLegs(new ArrayList<AppCallLeg>());
        CallControlSettingsDialog.showCallControlSettings(opener);
        assertTrue(page(host).isFinishing());
    }

    private IntergreatedPhoneFragment showReasons() {
        IntergreatedPhoneFragment phone = new IntergreatedPhoneFragment();
        FragmentManager fm = host.getSupportFragmentManager();
        fm.beginTransaction().add(phone, "phone").commitNow();
        // "phone" is the tag of the page added above, so the chosen reason is delivered to that
        // fragment.
        CallQueueOptOutReasonFragment.showOptOutReasons(fm, new ArrayList<>(Arrays.asList("Busy", "Lunch")), "phone");
        idle();
        return phone;
    }

    @Test
    public void chosenOptOutReasonReachesPhonePage() {
        IntergreatedPhoneFragment phone = showReasons();
        View sheet = host.getSupportFragmentManager().findFragmentByTag("CallQueueOptOutReasonFragment").requireView();
        // Row 1 is "Lunch", the second reason given to showOptOutReasons.
        clickRow(sheet, R.id.reasonList, 1);
        sheet.findViewById(R.id.btnClose).performClick();
        idle();
        assertEquals("Lunch", phone.getOptOutReason());
        // Closing already removed the sheet, so hideIfShowing has nothing to hide and returns
        // false.
        assertFalse(CallQueueOptOutReasonFragment.hideIfShowing(host.getSupportFragmentManager()));
    }

    @Test
    public void closingWithoutReasonTellsNone() {
        IntergreatedPhoneFragment phone = showReasons();
        // Even after this call with false, hiding the sheet is expected to leave no reason
        // recorded.
        phone.onSelectOptOutReason("Busy", false);
        // The sheet is still showing at this point, so hideIfShowing returns true.
        assertTrue(CallQueueOptOutReasonFragment.hideIfShowing(host.getSupportFragmentManager()));
        idle();
        assertNull(phone.getOptOutReason());
    }

    @Test
    public void pickedCallerIdIsStoredAndHandedToReceiver() {
        SimpleActivity.show(host, 0, CallerIdReceiverFragment.class.getName(), null, 0, 0, false, 0);
        SimpleActivity receiver = page(host);
        // Before any choice, the receiver shows the default-number label.
        assertEquals(receiver.getString(R.string.zm_invite_by_zoom_phone_default_number_240490),
                ((TextView) receiver.findViewById(R.id.txtCallerId)).getText().toString());
        receiver.findViewById(R.id.btnSelectCallerId).performClick();
        idle();
        View sheet = receiver.getSupportFragmentManager().findFragmentByTag("CallerIdSelectSheet").requireView();
        assertEquals(receiver.getString(R.string.zm_invite_by_zoom_phone_caller_id_240490),
                ((TextView) sheet.findViewById(R.id.header)).getText().toString());
        // Opened from the receiver, the sheet lists three entries; opened with "GB" below, it
        // lists two.
        assertEquals(3, ((RecyclerView) sheet.findViewById(R.id.menuList)).getAdapter().getItemCount());

        // Row 0 stores "+1 555 0100" as the caller ID, shows it on the receiver and closes the
        // sheet.
        clickRow(sheet, R.id.menuList, 0);
        assertEquals("+1 555 0100", PTApp.getInstance().getCallOutCallerID());
        assertEquals("+1 555 0100", ((TextView) receiver.findViewById(R.id.txtCallerId)).getText().toString());
        assertNull(receiver.getSupportFragmentManager().findFragmentByTag("CallerIdSelectSheet"));

        CallerIdSelectSheet.show(receiver.getSupportFragmentManager(), "GB");
        sheet = receiver.getSupportFragmentManager().findFragmentByTag("CallerIdSelectSheet").requireView();
        assertEquals(2, ((RecyclerView) sheet.findViewById(R.id.menuList)).getAdapter().getItemCount());
        clickRow(sheet, R.id.menuList, 1);
        assertEquals("", PTApp.getInstance().getCallOutCallerID());
    }

    private SimpleActivity openCallMe() {
        SelectCallOutNumberFragment.show(host, 7);
        return page(host);
    }

    private static String countryLabel(Activity page) {
        return ((TextView) page.findViewById(R.id.txtCountryCode)).getText().toString();
    }

    @Test
    public void savedCallMeNumberKeepsDigitsAndLeadingPlus() {
        SimpleActivity callMe = openCallMe();
        // The country label is the country name followed by its code in parentheses, here US and
        // "(+1)".
        assertEquals(CountryNameUtils.getCountryName("US") + "(+1)", countryLabel(callMe));
        ((EditText) callMe.findViewById(R.id.edtNumber)).setText("+1 (555) 123-4567,,89");
        callMe.findViewById(R.id.btnSave).performClick();

        assertTrue(callMe.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(callMe).getResultCode());
        assertEquals("+15551234567", shadowOf(callMe).getResultIntent().getStringExtra("callme.phone_number"));
        assertEquals("+15551234567", PreferenceUtil.readStringValue("callme.phone_number", null));
        // Saving also stores the selected country, read back from the same preference key.
        assertEquals("US", SelectCountryCodeFragment.CountryCodeItem.readFromPreference("callme.select_country").isoCountryCode);
    }

    @Test
    public void unsupportedRegionFallsBackToFirstSupportedCountry() {
        // US is no longer in the supported list, so the page falls back to its first entry, GB.
        supportedCountries("GB", "+44", "JP", "+81");
        assertEquals(CountryNameUtils.getCountryName("GB") + "(+44)", countryLabel(openCallMe()));
    }

    @Test
    public void countryPickedOnPhoneChangesCallMeCountry() {
        SimpleActivity callMe = openCallMe();
        callMe.findViewById(R.id.btnSelectCountryCode).performClick();
        Intent pickerIntent = shadowOf(callMe).peekNextStartedActivity();
        SimpleActivity picker = page(callMe);
        ListView list = picker.findViewById(R.id.countryList);
        // Position 1 of the country list is expected to be GB in this setup.
        list.performItemClick(null, 1, 1);
        assertTrue(picker.isFinishing());
        // The picker ran as its own activity, so its result is handed back to the call-me page by
        // hand.
        shadowOf(callMe).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
        assertEquals(CountryNameUtils.getCountryName("GB") + "(+44)", countryLabel(callMe));
    }

    /**
     * With the sw600dp qualifier, the country picker opens as a dialog fragment inside the call-me
     * page instead of a new page, so no result is passed back and the call-me page stays open.
     */
    @Test
    @Config(qualifiers = "sw600dp")
    public void countryPickedOnTabletChangesCallMeCountry() {
        SimpleActivity callMe = openCallMe();
        callMe.findViewById(R.id.btnSelectCountryCode).performClick();
        idle();
        Fragment dialog = callMe.getSupportFragmentManager().findFragmentByTag("us.zoom.proguard.SelectCountryCodeDialogFragment");
        ((ListView) dialog.requireView().findViewById(R.id.countryList)).performItemClick(null, 1, 1);
        idle();
        assertEquals(CountryNameUtils.getCountryName("GB") + "(+44)", countryLabel(callMe));
        assertFalse(callMe.isFinishing());
    }
}
