package com.belrozo.videobox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.confapp.meeting.DataRegionsParcelItem;
import com.belrozo.videobox.fragment.schedule.OptionPickFragment;

/** The data regions a meeting may use; the picked values go back as this activity's result. */
public class DataRegionsOptionActivity extends OptionPickActivity {
    public static void show(@NonNull Fragment fragment, int requestCode, @Nullable DataRegionsParcelItem item,
                            @Nullable String key) {
        start(fragment, DataRegionsOptionActivity.class, OptionPickFragment.args(item), requestCode);
    }
}
