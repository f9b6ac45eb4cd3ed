package com.belrozo.videobox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.confapp.meeting.ApproveOrBlockRegionsOptionParcelItem;
import com.belrozo.videobox.fragment.schedule.OptionPickFragment;

/** The countries approved or blocked for joining; the picked values go back as this activity's result. */
public class ApproveOrBlockRegionsOptionActivity extends OptionPickActivity {
    public static void show(@NonNull Fragment fragment, int requestCode, @Nullable ApproveOrBlockRegionsOptionParcelItem item,
                            @Nullable String key) {
        start(fragment, ApproveOrBlockRegionsOptionActivity.class, OptionPickFragment.args(item), requestCode);
    }
}
