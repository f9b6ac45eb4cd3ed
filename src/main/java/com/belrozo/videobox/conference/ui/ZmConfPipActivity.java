/*
 * Hosts the meeting in picture-in-picture by placing a UserShareFragment as the whole window
 * content.
 */
package com.belrozo.videobox.conference.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.belrozo.videobox.conference.ui.fragment.main.UserShareFragment;

import us.zoom.androidlib.app.ZMActivity;

/** The meeting in picture-in-picture: the active user's video with the share. */
public class ZmConfPipActivity extends ZMActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment it already added, so adding it
        // only on first creation avoids a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, UserShareFragment.newInstance()).commit();
        }
    }
}
