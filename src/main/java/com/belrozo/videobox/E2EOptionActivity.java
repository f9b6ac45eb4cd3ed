/*
 * Opens the encryption-type picker for a fragment and returns the pick. show packs the current
 * choice and a user id into the intent. On a fresh create, onCreate passes both to
 * E2EOptionFragment, and onE2ETypeSelected sets RESULT_OK with the choice and finishes.
 */
package com.belrozo.videobox;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.fragment.schedule.E2EOptionFragment;

import us.zoom.androidlib.app.ZMActivity;

/** Hosts the encryption choice; the pick goes back to the opener as this activity's result. */
public class E2EOptionActivity extends ZMActivity {
    /**
     * The same key carries the current choice in and the result out, so the opener reads the pick
     * under the name it sent.
     */
    public static final String ARG_SELECT_E2E_TYPE = "ARG_SELECT_E2E_TYPE";
    private static final String ARG_USER_ID = "ARG_USER_ID";

    public static void show(@NonNull Fragment fragment, int requestCode, boolean isE2EType, @Nullable String userId) {
        Intent intent = new Intent(fragment.requireContext(), E2EOptionActivity.class);
        intent.putExtra(ARG_SELECT_E2E_TYPE, isE2EType);
        intent.putExtra(ARG_USER_ID, userId);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The picker is shown only on a fresh create; a re-created activity does not show it
        // again.
        if (savedInstanceState == null) {
            E2EOptionFragment.show(this, getIntent().getBooleanExtra(ARG_SELECT_E2E_TYPE, false),
                    getIntent().getStringExtra(ARG_USER_ID));
        }
    }

    public void onE2ETypeSelected(boolean isE2EType) {
        // The result holds the picked boolean alone; the user id is not returned.
        setResult(RESULT_OK, new Intent().putExtra(ARG_SELECT_E2E_TYPE, isE2EType));
        finish();
    }
}
