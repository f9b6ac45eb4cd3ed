/*
 * Opens one chat session on its own screen. show puts the session id in the intent, and onCreate
 * hands it to MMChatFragment in the content view.
 */
package com.belrozo.videobox;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.belrozo.videobox.fragment.MMChatFragment;

import us.zoom.androidlib.app.ZMActivity;

/** A chat on its own screen (phones). */
public class MMChatActivity extends ZMActivity {
    public static void show(ZMActivity activity, String sessionId) {
        Intent intent = new Intent(activity, MMChatActivity.class);
        intent.putExtra(MMChatFragment.ARG_SESSION_ID, sessionId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fresh create adds the fragment; after re-creation the fragment manager restores
        // the one added earlier, so the chat is not added twice.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                    MMChatFragment.newInstance(getIntent().getStringExtra(MMChatFragment.ARG_SESSION_ID))).commit();
        }
    }
}
