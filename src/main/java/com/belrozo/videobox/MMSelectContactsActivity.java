package com.belrozo.videobox;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.fragment.schedule.OptionPickFragment;

import java.util.ArrayList;

/** Picks contacts among the candidates of its parameter; the picked ones go back as the result. */
public class MMSelectContactsActivity extends OptionPickActivity {
    /** What to pick from, and what is picked already. */
    public static class SelectContactsParamter {
        public ArrayList<String> candidates = new ArrayList<>();
        public ArrayList<String> preSelectedItems = new ArrayList<>();
        public boolean isSingleChoice;

        @NonNull
        public Bundle toArgs() {
            return OptionPickFragment.args(candidates, preSelectedItems, !isSingleChoice);
        }
    }

    public static void show(@NonNull Fragment fragment, @Nullable SelectContactsParamter parameter,
                            int requestCode, @Nullable Bundle extras) {
        Bundle args = parameter == null ? new SelectContactsParamter().toArgs() : parameter.toArgs();
        if (extras != null) {
            args.putAll(extras);
        }
        start(fragment, MMSelectContactsActivity.class, args, requestCode);
    }
}
