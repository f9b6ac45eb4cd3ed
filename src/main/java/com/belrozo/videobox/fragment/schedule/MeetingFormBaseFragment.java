/*
 * Builds the meeting edit screen: it takes a meeting from the subclass, shows the topic and a
 * label-plus-value line per option, and on Save copies the topic back before the subclass saves. A
 * tap on an option row gathers the meeting's current value and the engine's choices from
 * MeetingHelper and passes them to the row's on* hook, with the meeting number as the request key.
 * Picker results write into meetingItem, the one state all these methods share, and then the rows
 * are redrawn. Subclasses supply loading, saving and cancelling.
 */
package com.belrozo.videobox.fragment.schedule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.E2EOptionActivity;
import com.belrozo.videobox.MMSelectContactsActivity;
import com.belrozo.videobox.confapp.meeting.ApproveOrBlockRegionsOptionParcelItem;
import com.belrozo.videobox.confapp.meeting.AudioOptionParcelItem;
import com.belrozo.videobox.confapp.meeting.DataRegionsParcelItem;
import com.belrozo.videobox.ptapp.MeetingHelper;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.TemplateItem;
import com.belrozo.videobox.ptapp.TrackingFieldInfo;
import com.belrozo.videobox.ptapp.dataitem.LoginMeetingAuthItem;
import com.belrozo.videobox.view.ScheduledMeetingItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMToast;
import us.zoom.videomeetings.R;

/**
 * The meeting form: the topic and one row per option. A row opens its picker through an on* hook,
 * whose default hands on to the matching select* hook (a phone screen starts a picker activity
 * there; a tablet screen overrides the on* hook and routes a sub-screen). Each picker's result comes
 * back through {@link #onActivityResult} under its request code and changes the form.
 */
public abstract class MeetingFormBaseFragment extends ZMDialogFragment implements View.OnClickListener {
    /**
     * Starts as a blank item so it is never null, and is replaced by loadMeetingItem in
     * onCreateView; picker results then write into it.
     */
    @NonNull
    protected ScheduledMeetingItem meetingItem = new ScheduledMeetingItem();
    /**
     * The only field edited in place; it is copied into meetingItem on Save.
     */
    private EditText edtTopic;
    /**
     * Each row shows its label and current value and opens that option's picker when tapped.
     */
    private TextView optionTemplate, optionAltHosts, optionTrackingField, optionDataRegions, optionRegions,
            optionAudio, optionE2E, optionAuth, optionAdvanced;

    /** The meeting the form starts from. */
    @NonNull
    protected abstract ScheduledMeetingItem loadMeetingItem();

    /** Saves the form's meeting, its topic already taken from the form. */
    protected abstract void onSave();

    /**
     * Called by the Cancel button in place of onSave.
     */
    protected abstract void onCancel();

    /**
     * A missing helper throws IllegalStateException instead of returning null, so callers need no
     * null check.
     */
    @NonNull
    protected static MeetingHelper getMeetingHelper() {
        MeetingHelper helper = PTApp.getInstance().getMeetingHelper();
        if (helper == null) {
            throw new IllegalStateException("no meeting helper");
        }
        return helper;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zm_meeting_form, container, false);
        edtTopic = view.findViewById(R.id.edtTopic);
        optionTemplate = view.findViewById(R.id.optionTemplate);
        optionAltHosts = view.findViewById(R.id.optionAltHosts);
        optionTrackingField = view.findViewById(R.id.optionTrackingField);
        optionDataRegions = view.findViewById(R.id.optionDataRegions);
        optionRegions = view.findViewById(R.id.optionRegions);
        optionAudio = view.findViewById(R.id.optionAudio);
        optionE2E = view.findViewById(R.id.optionE2E);
        optionAuth = view.findViewById(R.id.optionAuth);
        optionAdvanced = view.findViewById(R.id.optionAdvanced);
        // Every row plus Save and Cancel shares this fragment as click listener, and onClick tells
        // them apart by view id.
        for (View v : Arrays.asList(optionTemplate, optionAltHosts, optionTrackingField, optionDataRegions,
                optionRegions, optionAudio, optionE2E, optionAuth, optionAdvanced,
                view.findViewById(R.id.btnSave), view.findViewById(R.id.btnCancel))) {
            v.setOnClickListener(this);
        }
        // The meeting is loaded only after the views are bound, because refreshOptions writes into
        // them.
        meetingItem = loadMeetingItem();
        edtTopic.setText(meetingItem.getTopic());
        refreshOptions();
        return view;
    }

    /** Hides the rows only a scheduled meeting has. */
    protected void hideScheduleOnlyOptions() {
        optionTemplate.setVisibility(View.GONE);
        optionAdvanced.setVisibility(View.GONE);
    }

    /**
     * Redraws every row from meetingItem, so it must run after any change to it.
     */
    private void refreshOptions() {
        ScheduledMeetingItem m = meetingItem;
        showOption(optionTemplate, R.string.zm_lbl_template, m.getTemplateName());
        // List values are joined with a comma and space: hosts a and b read as "a, b".
        showOption(optionAltHosts, R.string.zm_lbl_alternative_hosts, TextUtils.join(", ", m.getAlternativeHosts()));
        showOption(optionTrackingField, R.string.zm_lbl_tracking_field, m.getTrackingFieldValue());
        showOption(optionDataRegions, R.string.zm_lbl_data_regions, TextUtils.join(", ", m.getDataRegions()));
        showOption(optionRegions, R.string.zm_lbl_approved_regions, TextUtils.join(", ", m.getApproveOrBlockCountries()));
        showOption(optionAudio, R.string.zm_lbl_audio, m.getAudioType());
        // Encryption shows one of two labels chosen by the flag.
        showOption(optionE2E, R.string.zm_lbl_encryption, getString(m.isE2eEncryption()
                ? R.string.zm_lbl_e2e_encryption : R.string.zm_lbl_standard_encryption));
        showOption(optionAuth, R.string.zm_lbl_auth, m.getAuthName());
        showOption(optionAdvanced, R.string.zm_lbl_advanced, TextUtils.join(", ", getAdvancedOn()));
    }

    private void showOption(@NonNull TextView row, int label, @Nullable String value) {
        // Label, a colon and a space, then the value; a null or empty value, such as the join of
        // an empty list, shows the none string instead.
        row.setText(getString(label) + ": " + (TextUtils.isEmpty(value) ? getString(R.string.zm_lbl_none) : value));
    }

    @NonNull
    private List<String> getAdvancedOn() {
        // Built from localized labels; case 2006 of onActivityResult matches the picked labels
        // against these same strings, so the two must stay in step.
        List<String> on = new ArrayList<>();
        if (meetingItem.isWaitingRoom()) {
            on.add(getString(R.string.zm_lbl_waiting_room));
        }
        if (meetingItem.isJoinBeforeHost()) {
            on.add(getString(R.string.zm_lbl_join_before_host));
        }
        return on;
    }

    @Nullable
    private TemplateItem getTemplate() {
        // A meeting with no template id has no TemplateItem; onClick then opens the chooser
        // instead of the template picker.
        String id = meetingItem.getTemplateId();
        return id == null ? null : new TemplateItem(id, meetingItem.getTemplateName());
    }

    @Override
    public void onClick(View v) {
        // The meeting number as text is the request key every on* hook receives.
        String key = String.valueOf(meetingItem.getMeetingNo());
        // The helper is fetched before the id check, so any click, Save and Cancel included, needs
        // it.
        MeetingHelper helper = getMeetingHelper();
        int id = v.getId();
        if (id == R.id.btnSave) {
            // The topic is the one value no picker writes, so it is copied just before saving.
            meetingItem.setTopic(edtTopic.getText().toString());
            onSave();
        } else if (id == R.id.btnCancel) {
            onCancel();
        } else if (id == R.id.optionTemplate) {
            TemplateItem template = getTemplate();
            if (template == null) {
                openTemplateChooser();
            } else {
                onTemplateSelected(template, key);
            }
        } else if (id == R.id.optionAltHosts) {
            // Candidates are the account's users; the current hosts go in as a new list for
            // pre-selection.
            MMSelectContactsActivity.SelectContactsParamter param = new MMSelectContactsActivity.SelectContactsParamter();
            param.candidates = helper.getAccountUsers();
            param.preSelectedItems = new ArrayList<>(meetingItem.getAlternativeHosts());
            onSelectContacts(param);
        } else if (id == R.id.optionTrackingField) {
            // The engine's tracking field gets the meeting's current value before it is shown.
            TrackingFieldInfo info = helper.getTrackingField();
            info.setValue(meetingItem.getTrackingFieldValue());
            onTrackingFieldChanged(info);
        } else if (id == R.id.optionDataRegions) {
            onDataRegionsSelected(new DataRegionsParcelItem(helper.getDataRegions(),
                    new ArrayList<>(meetingItem.getDataRegions())), key);
        } else if (id == R.id.optionRegions) {
            onApproveOrBlockRegionsSelected(new ApproveOrBlockRegionsOptionParcelItem(true, helper.getCountries(),
                    new ArrayList<>(meetingItem.getApproveOrBlockCountries())), key);
        } else if (id == R.id.optionAudio) {
            // Single choice: the current audio type, if any, is the one pre-selected entry.
            ArrayList<String> selected = new ArrayList<>();
            if (meetingItem.getAudioType() != null) {
                selected.add(meetingItem.getAudioType());
            }
            onAudioOptionSelected(new AudioOptionParcelItem(helper.getAudioTypes(), selected), key);
        } else if (id == R.id.optionE2E) {
            // Passes the current flag; the picker returns the new one under
            // E2EOptionActivity.ARG_SELECT_E2E_TYPE, read in case 2009.
            onFlagOptionSet(meetingItem.isE2eEncryption(), key);
        } else if (id == R.id.optionAuth) {
            // The first rule's name goes as the default, or null when the engine lists none; the
            // meeting's own rule name selects the one to check.
            ArrayList<LoginMeetingAuthItem> items = helper.getLoginAuthItems();
            onLoginAuthItemsSelected(items.isEmpty() ? null : items.get(0).getAuthName(),
                    meetingItem.getAuthName(), items, key);
        } else if (id == R.id.optionAdvanced) {
            // Advanced options are built here as a multi-choice pick of two labels, those now on
            // checked; the answer returns under case 2006.
            onBundleReceived(OptionPickFragment.args(Arrays.asList(getString(R.string.zm_lbl_waiting_room),
                    getString(R.string.zm_lbl_join_before_host)), getAdvancedOn(), true));
        }
    }

    /** Shows the engine's refusal to save. */
    protected void onSaveFailed() {
        ZMToast.show(getContext(), R.string.zm_msg_meeting_not_saved, android.widget.Toast.LENGTH_SHORT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and results without data leave the form as it was.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // Option pickers return labels under RESULT_SELECTED; single-choice codes take only the
        // first, or null when nothing was picked, which clears that option.
        ArrayList<String> picked = data.getStringArrayListExtra(OptionPickFragment.RESULT_SELECTED);
        String first = picked == null || picked.isEmpty() ? null : picked.get(0);
        switch (requestCode) {
            // Both template codes read the template; a result without one leaves the template
            // unchanged.
            case 2000:
            case 2012:
                TemplateItem template = data.getParcelableExtra(TemplateBaseFragment.ARG_SELECT_TEMPLATE_ITEM);
                if (template != null) {
                    meetingItem.setTemplate(template.getId(), template.getName());
                }
                break;
            case 2001:
                meetingItem.setAuthName(first);
                break;
            case 2004:
                // Alternative hosts, data regions and approved or blocked countries are replaced
                // in full, so picking none empties them.
                replace(meetingItem.getAlternativeHosts(), picked);
                break;
            case 2005:
                meetingItem.setAudioType(first);
                break;
            case 2006:
                // Each switch is on only if its label was picked; a label missing from the pick
                // turns it off, and a null pick turns both off.
                List<String> on = picked == null ? Collections.emptyList() : picked;
                meetingItem.setWaitingRoom(on.contains(getString(R.string.zm_lbl_waiting_room)));
                meetingItem.setJoinBeforeHost(on.contains(getString(R.string.zm_lbl_join_before_host)));
                break;
            case 2008:
                replace(meetingItem.getDataRegions(), picked);
                break;
            case 2009:
                // A missing extra counts as standard encryption.
                meetingItem.setE2eEncryption(data.getBooleanExtra(E2EOptionActivity.ARG_SELECT_E2E_TYPE, false));
                break;
            case 2010:
                // Only the value is taken from the returned field; without one the value stays.
                TrackingFieldInfo info = data.getParcelableExtra(TrackingFieldBaseFragment.ARG_SELECT_TRACK_FIELD_ITEM);
                if (info != null) {
                    meetingItem.setTrackingFieldValue(info.getValue());
                }
                break;
            case 2011:
                replace(meetingItem.getApproveOrBlockCountries(), picked);
                break;
            default:
                // Unknown codes return before the redraw.
                return;
        }
        // The rows are redrawn only while a view exists.
        if (getView() != null) {
            refreshOptions();
        }
    }

    /**
     * Empties values in place and refills it from picked; a null pick leaves it empty.
     */
    private static void replace(@NonNull List<String> values, @Nullable List<String> picked) {
        values.clear();
        if (picked != null) {
            values.addAll(picked);
        }
    }

    // Hooks a phone screen overrides: they open the pickers.

    public void selectContacts(@Nullable MMSelectContactsActivity.SelectContactsParamter parameter) {
    }

    public void selectTrackingField(@Nullable TrackingFieldInfo info) {
    }

    public void selectDataRegions(@Nullable DataRegionsParcelItem parcelItem, @Nullable String confId) {
    }

    public void selectApproveOrBlockRegions(@Nullable ApproveOrBlockRegionsOptionParcelItem parcelItem,
                                            @Nullable String confId) {
    }

    public void selectAudioOption(@Nullable AudioOptionParcelItem item, @Nullable String userId) {
    }

    public void selectE2EOption(boolean isE2EType, @Nullable String userId) {
    }

    public void selectLoginAuth(String selectDomains, String orgId, ArrayList<LoginMeetingAuthItem> items,
                                String userId) {
    }

    public void openAdvancedOptions(@Nullable Bundle args) {
    }

    public void selectTemplate(@Nullable TemplateItem item, @Nullable String userId) {
    }

    /**
     * By default the chooser goes through onTemplateSelected with a null item, so selectTemplate
     * receives null.
     */
    protected void openTemplateChooser() {
        onTemplateSelected(null, String.valueOf(meetingItem.getMeetingNo()));
    }

    // Hooks a tablet screen overrides: they route the pickers; by default they hand on to the above.

    public void onSelectContacts(@Nullable MMSelectContactsActivity.SelectContactsParamter param) {
        selectContacts(param);
    }

    public void onTrackingFieldChanged(@NonNull TrackingFieldInfo trackingFieldInfo) {
        selectTrackingField(trackingFieldInfo);
    }

    public void onDataRegionsSelected(@NonNull DataRegionsParcelItem item, @NonNull String requestKey) {
        selectDataRegions(item, requestKey);
    }

    public void onApproveOrBlockRegionsSelected(@Nullable ApproveOrBlockRegionsOptionParcelItem item,
                                                @Nullable String requestKey) {
        selectApproveOrBlockRegions(item, requestKey);
    }

    public void onAudioOptionSelected(@NonNull AudioOptionParcelItem item, @NonNull String requestKey) {
        selectAudioOption(item, requestKey);
    }

    public void onFlagOptionSet(boolean flag, @NonNull String requestKey) {
        selectE2EOption(flag, requestKey);
    }

    public void onLoginAuthItemsSelected(@Nullable String defaultAuthenticationName,
                                         @Nullable String authenticationName,
                                         @Nullable ArrayList<LoginMeetingAuthItem> loginMeetingAuthItems,
                                         @NonNull String requestKey) {
        // Finds the auth domains of the rule named authenticationName; with several matches the
        // last wins, and with none selectLoginAuth gets null.
        String domains = null;
        if (loginMeetingAuthItems != null) {
            for (LoginMeetingAuthItem item : loginMeetingAuthItems) {
                if (item.getAuthName().equals(authenticationName)) {
                    domains = item.getAuthDomain();
                }
            }
        }
        // The org id is always passed as null here.
        selectLoginAuth(domains, null, loginMeetingAuthItems, requestKey);
    }

    public void onBundleReceived(@NonNull Bundle bundle) {
        openAdvancedOptions(bundle);
    }

    public void onTemplateSelected(@Nullable TemplateItem item, @NonNull String requestKey) {
        selectTemplate(item, requestKey);
    }
}
