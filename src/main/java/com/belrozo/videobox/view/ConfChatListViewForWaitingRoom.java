/*
 * addChatMessages appends only messages whose id is not already in the adapter, then scrolls to
 * the newest. onParentResume feeds the whole conference message list through the same path, so
 * messages already shown are skipped. removeMessage and the duplicate check both look up a row by
 * message id.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.belrozo.videobox.conference.module.confinst.ConfInstanceManager;

import java.util.List;

import us.zoom.proguard.ChatMessage;

/** The meeting chat as seen from the waiting room, oldest message first. */
public class ConfChatListViewForWaitingRoom extends ListView {
    private final ArrayAdapter<ChatMessage> adapter;

    public ConfChatListViewForWaitingRoom(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        setAdapter(adapter);
    }

    /** Adds the messages not shown yet; true when any was added. */
    public boolean addChatMessages(@Nullable List<ChatMessage> messages) {
        if (messages == null) {
            return false;
        }
        boolean added = false;
        for (ChatMessage message : messages) {
            // Each incoming message is matched against every shown row, so messages repeated
            // across calls are not listed twice.
            if (indexOf(message.getMessageId()) < 0) {
                adapter.add(message);
                added = true;
            }
        }
        if (added) {
            // Scrolls only when something was added, so a resume with nothing new keeps the list
            // where it was.
            setSelection(adapter.getCount() - 1);
        }
        return added;
    }

    public void removeMessage(String messageId) {
        int index = indexOf(messageId);
        if (index >= 0) {
            // An unknown id leaves the list as it is.
            adapter.remove(adapter.getItem(index));
        }
    }

    /** Catches up with the messages that came while the screen was away. */
    public void onParentResume() {
        addChatMessages(ConfInstanceManager.getInstance().getChatMessages());
    }

    public void onParentPause() {
    }

    private int indexOf(String messageId) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).getMessageId().equals(messageId)) {
                return i;
            }
        }
        // -1 means no row has that id; callers test for a negative index.
        return -1;
    }
}
