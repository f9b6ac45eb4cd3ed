package com.belrozo.videobox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.confapp.meeting.AudioOptionParcelItem;
import com.belrozo.videobox.fragment.schedule.OptionPickFragment;

/** The meeting's audio type; the picked values go back as this activity's result. */
public class AudioOptionActivity extends OptionPickActivity {
    public static void show(@NonNull Fragment fragment, int requestCode, @Nullable AudioOptionParcelItem item,
                            @Nullable String key) {
        start(fragment, AudioOptionActivity.class, OptionPickFragment.args(item), requestCode);
    }
}
