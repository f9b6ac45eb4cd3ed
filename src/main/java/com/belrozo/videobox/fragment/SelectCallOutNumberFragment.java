/*
 * Lets the user pick a call-out country code and type a phone number, then saves both to
 * preferences and returns them to the calling activity. On first creation a default country comes
 * from the saved "callme.select_country" item or the device region. It is then checked against the
 * current profile's call-in country list, falling back to that list's first entry. The country
 * button builds CountryCodeItem values from that same list and opens a picker under REQUEST_CODE,
 * whose result onActivityResult stores before refreshing the label. Saving filters the typed
 * number, persists both values, sets the activity result and dismisses; on tablets the result also
 * goes through onFragmentResult.
 */
package com.belrozo.videobox.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.ptapp.PTUserProfile;
import com.belrozo.videobox.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.data.OnFragmentResultListener;
import us.zoom.androidlib.utils.ZmCollectionsUtils;
import us.zoom.androidlib.utils.ZmCountryRegionUtils;
import us.zoom.androidlib.utils.ZmDeviceUtils;
import us.zoom.androidlib.utils.ZmKeyboardUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.proguard.SelectCountryCodeDialogFragment;
import us.zoom.videomeetings.R;

public class SelectCallOutNumberFragment extends ZMDialogFragment
        implements View.OnClickListener, OnFragmentResultListener {
    /**
     * Request code for the country picker; onActivityResult ignores any result that does not carry
     * it.
     */
    private static final int REQUEST_CODE = 100;
    @Nullable
    private Button saveButton = null;
    @Nullable
    private EditText phoneNumberEdit = null;
    @Nullable
    private View selectCountryButton = null;
    @Nullable
    private TextView countryCodeView;

    /**
     * Current choice, or null when neither a saved item, the device region nor the profile list
     * yields one; onSaveInstanceState stores it under "mSelectedCountryCode" so it survives
     * recreation.
     */
    @Nullable
    private SelectCountryCodeFragment.CountryCodeItem selectedCountryCode;

    public SelectCallOutNumberFragment() {
    }

    /**
     * Hosts this class inside SimpleActivity with empty arguments; the caller gets the values set
     * by saveAndReturn back under requestCode.
     */
    public static void show(@NonNull ZMActivity activity, int requestCode) {
        Bundle args = new Bundle();
        SimpleActivity.show(activity, 0, SelectCallOutNumberFragment.class.getName(), args,
                requestCode, 0, true, 1);
    }

    /**
     * 获取选取的国家码
     */
    @Nullable
    private String getCountryCode() {
        return selectedCountryCode == null ? null : selectedCountryCode.countryCode;
    }

    /**
     * Builds the default in steps: the saved preference first, then the device region, then a
     * check against the profile's call-in list. Each early return keeps whatever the earlier steps
     * produced.
     */
    private void loadDefaultCountry() {
        FragmentActivity activity = getLifecycleActivity();
        if (activity == null) {
            return;
        }
        // Same key that saveAndReturn writes, so a previously saved country is reused.
        selectedCountryCode = SelectCountryCodeFragment.CountryCodeItem.readFromPreference(
                "callme.select_country");
        // A missing item, or a saved item with no ISO code, falls back to the device region.
        if (selectedCountryCode == null || ZmStringUtils.isEmptyOrNull(selectedCountryCode.isoCountryCode)) {
            String myIsoCountryCode = ZmCountryRegionUtils.getIsoCountryCode(activity);
            // With no region the field stays as read from preferences, possibly null.
            if (myIsoCountryCode == null) {
                return;
            }
            String myCountryCode = ZmCountryRegionUtils.isoCountryCode2PhoneCountryCode(myIsoCountryCode);
            // Empty language plus the ISO region gives a Locale whose display country is the
            // country's name in the default locale.
            String countryName = new Locale("", myIsoCountryCode.toLowerCase(Locale.US)).getDisplayCountry();
            selectedCountryCode = new SelectCountryCodeFragment.CountryCodeItem(myCountryCode, myIsoCountryCode,
                    countryName);
        }

        // 下拉列表选择的国家，根据区域重新定位默认国家，如果定位结果是不支持call out的国家，直接使用列表中的第一个国家
        PTUserProfile userProfile = PTApp.getInstance().getCurrentUserProfile();
        // Without a profile or list the choice is kept unvalidated.
        if (userProfile == null) {
            return;
        }
        PTAppProtos.CountryCodelistProto listProto = userProfile.getCallinCountryCodes();
        if (listProto == null) {
            return;
        }
        List<PTAppProtos.CountryCodePT> countryCodePTS = listProto.getCallinCountryCodesList();
        if (!ZmCollectionsUtils.isListEmpty(countryCodePTS)) {
            boolean isOK = false;
            for (PTAppProtos.CountryCodePT countryCodePT : countryCodePTS) {
                // Compares the chosen ISO code with each entry's id, ignoring case; an empty list
                // skips the check and keeps the choice.
                if (selectedCountryCode.isoCountryCode.equalsIgnoreCase(countryCodePT.getId())) {
                    isOK = true;
                    break;
                }
            }
            // 如果不支持，则默认取第一个，如果列表为空则不设置
            if (!isOK) {
                PTAppProtos.CountryCodePT countryCodePT = countryCodePTS.get(0);
                String countryCode = countryCodePT.getCode();
                // Stored codes carry no leading "+", since updateCountryCodeText adds it; "+44"
                // becomes "44".
                if (countryCode != null && countryCode.startsWith("+")) {
                    countryCode = countryCode.substring(1);
                }
                selectedCountryCode = new SelectCountryCodeFragment.CountryCodeItem(countryCode,
                        countryCodePT.getId(),
                        countryCodePT.getName(),
                        countryCodePT.getNumber(),
                        countryCodePT.getDisplaynumber(),
                        countryCodePT.getCalltype());
            }
        }
    }


    private void finishDialog() {
        dismiss();
    }

    /**
     * Keyboard closes first, then both values are persisted even when the activity is gone, and
     * only then is a result delivered.
     */
    private void saveAndReturn() {
        FragmentActivity callerActivity = getLifecycleActivity();
        if (callerActivity != null) {
            ZmKeyboardUtils.closeSoftKeyboard(getLifecycleActivity(), getView());
        }

        if (selectedCountryCode != null) {
            selectedCountryCode.savePreference("callme.select_country");
        }
        String phoneNumber = getFilteredNumber();
        PreferenceUtil.saveStringValue("callme.phone_number", phoneNumber);

        // Without an activity the preferences are updated but no result is set and the fragment is
        // not dismissed.
        if (callerActivity == null) {
            return;
        }

        Intent data = new Intent();
        data.putExtra("callme.select_country", this.selectedCountryCode);
        data.putExtra("callme.phone_number", phoneNumber);
        callerActivity.setResult(Activity.RESULT_OK, data);
        // Goes through the overridden dismiss, which closes the keyboard and finishes the
        // fragment.
        dismiss();

        if (ZmDeviceUtils.isTabletNew(VideoBoxApplication.getNonNullInstance())) {
            // 平板上通过 onFragmentResult 回传结果
            Bundle resultBundle = new Bundle(getArguments());
            resultBundle.putSerializable("callme.select_country", this.selectedCountryCode);
            resultBundle.putString("callme.phone_number", phoneNumber);
            onFragmentResult(resultBundle);

        }
    }

    /**
     * Opens no picker when the profile, its list, or the list's entries are missing.
     */
    private void selectCallOutCountry() {
        PTUserProfile userProfile = PTApp.getInstance().getCurrentUserProfile();
        if (userProfile == null) {
            return;
        }
        PTAppProtos.CountryCodelistProto listProto = userProfile.getCallinCountryCodes();
        if (listProto == null) {
            return;
        }
        List<PTAppProtos.CountryCodePT> countryCodePTS = listProto.getCallinCountryCodesList();
        if (ZmCollectionsUtils.isListEmpty(countryCodePTS)) {
            return;
        }

        ArrayList<SelectCountryCodeFragment.CountryCodeItem> ccList = new ArrayList<>();
        for (PTAppProtos.CountryCodePT countryCodePT : countryCodePTS) {
            String countryCode = countryCodePT.getCode();
            // Strips the leading "+" as in loadDefaultCountry, so picker items match the stored
            // form.
            if (countryCode.startsWith("+")) {
                countryCode = countryCode.substring(1);
            }
            SelectCountryCodeFragment.CountryCodeItem item =
                    new SelectCountryCodeFragment.CountryCodeItem(countryCode,
                            countryCodePT.getId(),
                            countryCodePT.getName(),
                            countryCodePT.getNumber(),
                            countryCodePT.getDisplaynumber(),
                            countryCodePT.getCalltype());
            ccList.add(item);
        }

        // Tablets get a dialog addressed by this fragment's tag; phones get a full-screen picker
        // targeting this fragment. Both answer under REQUEST_CODE.
        if (ZmDeviceUtils.isTabletNew(VideoBoxApplication.getNonNullInstance())) {
            SelectCountryCodeDialogFragment.show(getFragmentManagerByType(1),
                    REQUEST_CODE, getTag(), ccList, false);
        } else {
            SelectCountryCodeFragment.show(this, ccList, false, REQUEST_CODE);
        }
    }


    /**
     * Label reads as the country name followed by the code, e.g. a name then "(+44)"; with no
     * choice the text is left unchanged.
     */
    private void updateCountryCodeText() {
        if (this.selectedCountryCode == null) {
            return;
        }
        this.countryCodeView
                .setText(com.belrozo.videobox.utils.CountryNameUtils.getCountryName(this.selectedCountryCode.isoCountryCode) + "(+"
                        + this.selectedCountryCode.countryCode + ")");
    }

    /**
     * Every exit path, Save, Back and Close, ends here.
     */
    @Override
    public void dismiss() {
        ZmKeyboardUtils.closeSoftKeyboard(getLifecycleActivity(), getView());
        finishFragment(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick, missing data or a null item keeps the previous choice and label.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                SelectCountryCodeFragment.CountryCodeItem selectedCC
                        = (SelectCountryCodeFragment.CountryCodeItem) data.getSerializableExtra("countryCode");
                if (selectedCC != null) {
                    selectedCountryCode = selectedCC;
                    updateCountryCodeText();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Save returns a result, Back and Close dismiss without saving, and the country button
        // opens the picker.
        int id = v.getId();
        if (id == R.id.btnSave) {
            saveAndReturn();
        } else if (id == R.id.btnBack || id == R.id.btnClose) {
            finishDialog();
        } else if (id == R.id.btnSelectCountryCode) {
            selectCallOutCountry();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.zm_fragment_select_call_out_number, container, false);
        saveButton = rootView.findViewById(R.id.btnSave);
        phoneNumberEdit = rootView.findViewById(R.id.edtNumber);
        selectCountryButton = rootView.findViewById(R.id.btnSelectCountryCode);
        countryCodeView = rootView.findViewById(R.id.txtCountryCode);

        saveButton.setOnClickListener(this);
        selectCountryButton.setOnClickListener(this);
        rootView.findViewById(R.id.btnBack).setOnClickListener(this);
        rootView.findViewById(R.id.btnClose).setOnClickListener(this);

        // Tablet layout uses a white title bar with primary-colour title text, and shows Close in
        // place of Back.
        if (ZmDeviceUtils.isTabletNew(VideoBoxApplication.getNonNullInstance())) {
            rootView.findViewById(R.id.panelTitleBar).setBackgroundColor(getResources().getColor(R.color.zm_white));
            ((TextView) rootView.findViewById(R.id.txtTitle)).setTextColor(
                    getResources().getColor(R.color.zm_v2_txt_primary));

            rootView.findViewById(R.id.btnClose).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.btnBack).setVisibility(View.GONE);
        }

        // Defaults are computed only on first creation; on recreation the saved item is restored,
        // so a picked country is not overwritten by the default.
        if (savedInstanceState == null) {
            loadDefaultCountry();
        } else {
            // load last selected country
            selectedCountryCode = (SelectCountryCodeFragment.CountryCodeItem) savedInstanceState
                    .get("mSelectedCountryCode");
        }
        // Prefills the number last saved by saveAndReturn and puts the cursor at its end.
        String phoneNumber = PreferenceUtil.readStringValue("callme.phone_number", "");
        if (!ZmStringUtils.isEmptyOrNull(phoneNumber)) {
            phoneNumberEdit.setText(phoneNumber);

            // Move the cursor to the end of the text in the edit of the phone number
            phoneNumberEdit.setSelection(phoneNumberEdit.getText().length());
        }

        updateCountryCodeText();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the label on each resume as well as after creation.
        updateCountryCodeText();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("mSelectedCountryCode", selectedCountryCode);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 滤波号码文本框的字符，只接受合法的电话号码
     *
     * @return 滤波后的数字
     */
    private String getFilteredNumber() {
        // Keeps digits, keeps "+" only while nothing has been kept yet, stops at the first "," or
        // ";", and drops everything else. For example, "+1 (555) 123-4567,89" yields
        // "+15551234567", and "12+3" yields "123".
        String phoneNumber = phoneNumberEdit.getText().toString();
        StringBuilder filteredText = new StringBuilder();

        for (int i = 0; i < phoneNumber.length(); i++) {
            char ch = phoneNumber.charAt(i);
            if ((ch >= '0') && (ch <= '9')) {
                filteredText.append(ch);
            } else {
                if(ch == '+' &&  filteredText.length() == 0){
                    filteredText.append(ch);
                }
                else if (ch == ',' || ch == ';') {
                    break;
                }
            }
        }

        return filteredText.toString();
    }
}
