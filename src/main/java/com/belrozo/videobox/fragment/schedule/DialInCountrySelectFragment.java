/*
 * Launches the dial-in country picker inside SimpleActivity and returns the user's changes to the
 * caller. The launcher packs the available countries and the currently chosen names into the
 * arguments. On confirm, the added and removed names are set as the host activity's RESULT_OK
 * result and the screen is dismissed.
 */
package com.belrozo.videobox.fragment.schedule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.SimpleActivity;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.app.ZMActivity;

/**
 * 用于选择拨入国家的列表界面
 */
public class DialInCountrySelectFragment extends ZmBaseSelectDialInCountryFragment {

    private static final String TAG = "ZmSelectDialInCountryFragment";

    public static void showDialInCountries(final Fragment fragment, final int requestCode,
            ArrayList<CountryItem> countries,
            List<String> selfDefinedDialInCountries) {
        if (fragment == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("ARG_DIALIN_COUNTRIES", countries);
        // Always stores a fresh list, never null. A null or empty selection gives an empty list;
        // otherwise the names are copied, so later changes to the caller's list don't reach the
        // arguments.
        ArrayList<String> selectedCountries = new ArrayList<>();
        if (selfDefinedDialInCountries != null && !selfDefinedDialInCountries.isEmpty()) {
            selectedCountries.addAll(selfDefinedDialInCountries);
        }
        bundle.putStringArrayList("ARG_DIALIN_SELECT_COUNTRIES", selectedCountries);
        SimpleActivity.show(fragment, DialInCountrySelectFragment.class.getName(), bundle, requestCode, 0, true, 1);
    }

    @Override
    protected void onEmptyCountryList() {
    }

    @Override
    protected void onCountriesSelected(@Nullable ArrayList<String> addCountries,
            @Nullable ArrayList<String> minusCountries) {
        ZMActivity activity = (ZMActivity) getLifecycleActivity();
        // Without a host activity there is nowhere to put the result, so the screen is not
        // dismissed either.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("RESULT_ARG_ADD_DIALIN_COUNTRIES", addCountries);
        intent.putExtra("RESULT_ARG_MINUS_DIALIN_COUNTRIES", minusCountries);
        activity.setResult(Activity.RESULT_OK, intent);
        dismiss();
    }


}
