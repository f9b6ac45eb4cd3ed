/*
 * Shows the country-code list as a dialog. When a country is picked, the result Intent goes to the
 * caller fragment found by tag in the same FragmentManager, and then the dialog closes. show
 * stores the request code and caller tag in the arguments next to the list, and onCountrySelected
 * reads them back from there.
 */
package us.zoom.proguard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.fragment.SelectCountryCodeFragment;

import java.util.ArrayList;

import us.zoom.androidlib.app.ZMDialogFragment;

/**
 * The country list as a dialog, for tablets: the pick goes to the caller's onActivityResult, the
 * caller being the fragment under the given tag in the same manager.
 */
public class SelectCountryCodeDialogFragment extends SelectCountryCodeFragment {
    private static final String ARG_REQUEST_CODE = "requestCode";
    private static final String ARG_CALLER_TAG = "callerTag";

    public static void show(@Nullable FragmentManager fm, int requestCode, String callerTag,
                            ArrayList<CountryCodeItem> list, boolean option) {
        String tag = SelectCountryCodeDialogFragment.class.getName();
        // Nothing is shown when ZMDialogFragment.shouldShow refuses for this class-name tag.
        if (!ZMDialogFragment.shouldShow(fm, tag, null)) {
            return;
        }
        Bundle args = createArgs(list, option);
        args.putInt(ARG_REQUEST_CODE, requestCode);
        args.putString(ARG_CALLER_TAG, callerTag);
        SelectCountryCodeDialogFragment dialog = new SelectCountryCodeDialogFragment();
        dialog.setArguments(args);
        dialog.show(fm, tag);
    }

    @Override
    protected void onCountrySelected(@NonNull Intent data) {
        // Looks the caller up by tag when the pick happens instead of holding a reference to it.
        // If no fragment has the tag, the pick is dropped, but the dialog is still dismissed.
        Fragment caller = getParentFragmentManager().findFragmentByTag(requireArguments().getString(ARG_CALLER_TAG));
        if (caller != null) {
            caller.onActivityResult(requireArguments().getInt(ARG_REQUEST_CODE), Activity.RESULT_OK, data);
        }
        dismiss();
    }
}
