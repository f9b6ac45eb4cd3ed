/*
 * A RecyclerView for a chat's threads. It has only the constructor that layout inflation uses,
 * plus ThreadEventListener, the callbacks through which message rows report taps, long presses and
 * list events to their screen. AbsMessageView keeps three references of that type. An
 * implementation must define every method, since none has a default body.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.tempbean.TemplateElement;

import java.util.List;

import us.zoom.proguard.MessageStateInfo;
import us.zoom.proguard.MessageViewOptions;

/** The list of a chat's threads. */
public class MMThreadsRecyclerView extends RecyclerView {
    /**
     * The (Context, AttributeSet) form is the one used when the view is inflated from XML;
     * creating it in code also needs attrs, which may be null.
     */
    public MMThreadsRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** What a message row reports to the screen that shows it. */
    public interface ThreadEventListener {
        void onClickMessage(MMMessageItem item);

        void onClickStatusImage(MMMessageItem item);

        boolean onClickLink(View view, MMMessageItem item, String text);

        void onClickMeetingNumber(String meetingNumber);

        /**
         * file tells which file of a message with several was tapped.
         */
        void onClickMultipleMessage(MMMessageItem item, MMZoomFile file);

        /**
         * Like onClickMultipleMessage, but for a long press; the boolean goes back to the row that
         * calls it.
         */
        boolean onLongClickMultipleMessage(MMMessageItem item, MMZoomFile file);

        void onUnSupportEmojiReceived(String jid);

        void onMessageStateChanged(MMMessageItem item, MessageStateInfo info);

        void onClickMessageOption(View view, MMMessageItem item, MessageViewOptions options, boolean isContainMediaTag);

        boolean onLongClickMessageOption(View view, MMMessageItem item, MessageViewOptions options);

        void onShowMenuEntries(String commentCountFlag, List<MessageMenuHelper.MessageMenuEntry> entries);

        void onClickMenuEvent(MessageMenuHelper.ClickEvent event);

        void onClickTemplateActions(View view, String groupId, String key, List<TemplateElement> elements);

        void onClickTemplateUrl(String url, String type);

        void onClickTemplateLink(String sessionId, String messageId, String url);

        void onClickBuddy(String jid);

        void onScrollToBottom();

        void onClickMessageButton(View view, int type, boolean oldSending);

        boolean onLongClickAvatar(View view, MMMessageItem item);

        void onHideKeyboard();

        void onSendingStateChanged(boolean isSending);

        void onClickAvatar(MMMessageItem item);

        void onClickFollowButton(MMMessageItem item);

        boolean onLongClickThread(MMMessageItem item);

        void onClickMeetingLink(String url, String password);

        void onClickEmail(String emails);

        void onClickReplyButton(View view, MMMessageItem item);

        void onClickCommentButton(View view, MMMessageItem item);

        void onClickUnreadLabel(MMMessageItem item);

        void onClickEmojiButton(View view, MMMessageItem item);

        void onClickThreadItem(MMMessageItem item);

        void onClickMoreReplies(View view, MMMessageItem item);

        void onClickAddon(MMMessageItem item);

        void onClickGiphyButton(MMMessageItem item);

        void onRefresh();

        void onLayoutCompleted();

        void onClickLinkPreview(MMMessageItem item);

        boolean onClickAtMention(String peerJid);

        void onShowAdContainer(MMMessageItem item, View adContainerView);

        boolean onLongClickMessage(View view, MMMessageItem item);
    }
}
