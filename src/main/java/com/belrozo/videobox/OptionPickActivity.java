/*
 * Shared base of the option pickers. A subclass's show calls start, which puts the fragment
 * arguments into the intent's extras, and onCreate hands those same extras to a new
 * OptionPickFragment as its arguments. The result goes back to the fragment that called start,
 * under the request code it gave.
 */
package com.belrozo.videobox;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.fragment.schedule.OptionPickFragment;

import us.zoom.androidlib.app.ZMActivity;

/** Hosts an {@link OptionPickFragment} with its intent's extras; the pick is the activity's result. */
public class OptionPickActivity extends ZMActivity {
    protected static void start(@NonNull Fragment fragment, @NonNull Class<? extends OptionPickActivity> host,
                                @NonNull Bundle args, int requestCode) {
        Intent intent = new Intent(fragment.requireContext(), host);
        intent.putExtras(args);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added only on a fresh create, tagged with its class name; after re-creation the fragment
        // manager restores the earlier one.
        if (savedInstanceState == null) {
            OptionPickFragment fragment = new OptionPickFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment, OptionPickFragment.class.getName())
                    .commit();
        }
    }
}
