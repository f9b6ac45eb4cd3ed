/*
 * Opens the meeting-template picker for a fragment and returns the pick. show packs the current
 * template and a user id into the intent. On a fresh create, onCreate passes both to
 * TemplateOptionFragment, and onTemplateSelected sets RESULT_OK with the template and finishes.
 */
package com.belrozo.videobox;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.fragment.schedule.TemplateBaseFragment;
import com.belrozo.videobox.fragment.schedule.TemplateOptionFragment;
import com.belrozo.videobox.ptapp.TemplateItem;

import us.zoom.androidlib.app.ZMActivity;

/** Hosts the template choice; the picked template goes back to the opener as this activity's result. */
public class TemplateOptionActivity extends ZMActivity {
    private static final String ARG_USER_ID = "ARG_USER_ID";

    public static void show(@NonNull Fragment fragment, int requestCode, @Nullable TemplateItem item,
                            @Nullable String userId) {
        Intent intent = new Intent(fragment.requireContext(), TemplateOptionActivity.class);
        // The same key carries the current template in and the picked template out in the result.
        intent.putExtra(TemplateBaseFragment.ARG_SELECT_TEMPLATE_ITEM, item);
        intent.putExtra(ARG_USER_ID, userId);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The picker is shown only on a fresh create, so a re-created activity does not show it a
        // second time.
        if (savedInstanceState == null) {
            TemplateOptionFragment.show(this, getIntent().getParcelableExtra(TemplateBaseFragment.ARG_SELECT_TEMPLATE_ITEM),
                    getIntent().getStringExtra(ARG_USER_ID));
        }
    }

    public void onTemplateSelected(@Nullable TemplateItem item) {
        // A null item still ends with RESULT_OK, carrying a null extra.
        setResult(RESULT_OK, new Intent().putExtra(TemplateBaseFragment.ARG_SELECT_TEMPLATE_ITEM, item));
        finish();
    }
}
