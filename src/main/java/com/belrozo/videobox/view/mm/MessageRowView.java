/*
 * Binds one message to a row view: setMessageItem fills in the sender, the body, and the status,
 * pin and reply-count views, and bodyText picks what the body shows based on the message type.
 * Plain text goes through linkify, which wraps web addresses and then number runs in tappable
 * spans. A tap on one of these calls onClickLinkText, which either posts a channel-preview event
 * on the default EventBus or hands the link to the row's message listener. Every click handler
 * reads the item field, so it acts on whichever item was bound last.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import us.zoom.proguard.MessageEvent;
import us.zoom.videomeetings.R;

/**
 * The row of any message kind: sender, text (links and numbers in it are tappable), pin star,
 * retry mark for an encrypted message still locked, reply count and a more-options button.
 */
public class MessageRowView extends AbsMessageView {
    /** Digits with dashes or spaces, at least 9 in all: meeting and phone numbers. */
    private static final Pattern NUMBER = Pattern.compile("\\+?\\d[\\d\\- ]{7,}\\d");
    /**
     * Also used in onClickLinkText to tell a tapped web address apart from a tapped number.
     */
    private static final Pattern URL = Pattern.compile("(https?://|www\\.)\\S+");

    private final TextView sender;
    private final TextView body;
    private final TextView status;
    private final TextView star;
    private final TextView comments;
    /**
     * Last item bound; it is null until setMessageItem is called, and each listener either checks
     * it or passes it on as it is.
     */
    private MMMessageItem item;

    public MessageRowView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // 12 dp in pixels, truncated by the int cast: at density 1.5 this is 18 px.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        // Inflates the layout into this view itself, so the findViewById calls below find their
        // children inside it.
        inflate(context, R.layout.zm_message_row, this);
        sender = findViewById(R.id.zm_msg_sender);
        body = findViewById(R.id.zm_msg_body);
        status = findViewById(R.id.zm_msg_status);
        star = findViewById(R.id.zm_msg_star);
        comments = findViewById(R.id.zm_msg_comments);
        // Without a movement method, the ClickableSpans set by linkify would be drawn but would
        // not react to taps.
        body.setMovementMethod(LinkMovementMethod.getInstance());
        OnClickListener openMessage = v -> {
            if (onClickMessageListener != null && item != null) {
                onClickMessageListener.onClickMessage(item);
            }
        };
        setOnClickListener(openMessage);
        // The body gets the same listener, so a tap on its text outside a link opens the message
        // just as a tap on the row does.
        body.setOnClickListener(openMessage);
        status.setOnClickListener(v -> {
            if (onClickStatusImageListener != null && item != null) {
                onClickStatusImageListener.onClickStatusImage(item);
            }
        });
        star.setOnClickListener(v -> {
            if (onClickStarListener != null) {
                onClickStarListener.onClickStar(item);
            }
        });
        findViewById(R.id.zm_msg_more).setOnClickListener(v -> {
            if (onClickMoreOptionsListener != null) {
                onClickMoreOptionsListener.onClickMoreOptions(item);
            }
        });
    }

    @Override
    public void setMessageItem(MMMessageItem item) {
        // Stored before the null check, so a null item clears what the listeners act on, while the
        // views keep showing the old content.
        this.item = item;
        if (item == null) {
            return;
        }
        sender.setText(item.fromScreenName);
        body.setText(bodyText(item));
        status.setVisibility(item.isDecryptPending() ? VISIBLE : GONE);
        star.setVisibility(item.isPinned ? VISIBLE : GONE);
        comments.setVisibility(item.commentsCount > 0 ? VISIBLE : GONE);
        // The text is set even when the count is zero and the view is hidden; getQuantityString
        // picks the plural form for the count and formats the count into it.
        comments.setText(getResources().getQuantityString(R.plurals.zm_lbl_replies_count, item.commentsCount,
                item.commentsCount));
    }

    private CharSequence bodyText(MMMessageItem item) {
        // The listed types show a fixed voice label or a file name instead of the message text,
        // and that text is never linkified.
        switch (item.messageType) {
            case 2:
            case 3:
            case 56:
            case 57:
                // Playing takes precedence over downloading; audioLength fills the label's format
                // argument.
                return getContext().getString(item.isPlaying ? R.string.zm_lbl_voice_playing
                        : item.isDownloading ? R.string.zm_lbl_voice_downloading : R.string.zm_lbl_voice_message,
                        item.audioLength);
            case 4:
            case 5:
            case 10:
            case 11:
            case 27:
            case 28:
            case 45:
            case 46:
                // An empty string rather than null, so the body is cleared when there is no file
                // name.
                return item.fileName != null ? item.fileName : "";
            default:
                // Every other type shows its message with tappable links; a null message becomes
                // an empty text with no links.
                return linkify(item.message == null ? "" : item.message);
        }
    }

    private CharSequence linkify(CharSequence text) {
        SpannableString spannable = new SpannableString(text);
        addSpans(spannable, URL.matcher(text));
        addSpans(spannable, NUMBER.matcher(text));
        return spannable;
    }

    private void addSpans(SpannableString spannable, Matcher matcher) {
        while (matcher.find()) {
            // getSpans returns the ClickableSpans that overlap the match, so a match that meets a
            // span already set is left alone.
            if (spannable.getSpans(matcher.start(), matcher.end(), ClickableSpan.class).length > 0) {
                continue;
            }
            // Copied into a final local so that each span's click handler keeps its own link.
            final String link = matcher.group();
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    onClickLinkText(widget, link);
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /** A link to a channel (".../channel/<id>") asks for a preview of it; anything else goes to the screen. */
    private void onClickLinkText(View widget, String link) {
        // With no bound item there is nothing to tie the link to, so the tap does nothing.
        if (item == null) {
            return;
        }
        List<String> segments = Uri.parse(link.startsWith("www.") ? "https://" + link : link).getPathSegments();
        // The full-match test keeps tapped numbers out of this branch, and only a path of exactly
        // two segments starting with "channel" qualifies, so ".../channel/abc/x" goes to the
        // listener instead.
        if (URL.matcher(link).matches() && segments.size() == 2 && "channel".equals(segments.get(0))) {
            EventBus.getDefault().post(new MessageEvent(item, segments.get(1)));
        } else if (onClickMessageListener != null) {
            // Every other link, numbers included, goes to the row's message listener if one is
            // set.
            onClickMessageListener.onClickLink(widget, item, link);
        }
    }
}
