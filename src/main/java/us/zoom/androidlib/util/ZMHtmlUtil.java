/*
 * Parses HTML in legacy mode and replaces each link span with a ClickableSpan that passes the
 * link's URL and its shown text to a listener, optionally drawn without an underline.
 */
package us.zoom.androidlib.util;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import androidx.annotation.Nullable;

/** Turns HTML text into styled text whose links call back into the app instead of a browser. */
public class ZMHtmlUtil {
    public interface OnURLSpanClickListener {
        void onClick(@Nullable View widget, @Nullable String url, @Nullable String displayText);
    }

    /**
     * Keeps the usual link underline.
     */
    public static CharSequence fromHtml(@Nullable Context context, String html, @Nullable OnURLSpanClickListener listener) {
        return fromHtml(context, html, listener, false);
    }

    /** With noUnderline the links keep their colour but lose the underline. */
    public static CharSequence fromHtml(@Nullable Context context, String html,
                                        @Nullable final OnURLSpanClickListener listener, final boolean noUnderline) {
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        // Each link keeps its text range: for <a href="u">Join</a>, the listener later receives
        // "u" and "Join".
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            final String url = span.getURL();
            final String displayText = text.subSequence(start, end).toString();
            // The URL span is removed first so that only the new span answers taps on the range.
            text.removeSpan(span);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // With a null listener the link still looks like one, but a tap on it does
                    // nothing.
                    if (listener != null) {
                        listener.onClick(widget, url, displayText);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // The base call applies the link colour and underline; the underline is then
                    // turned off if requested.
                    super.updateDrawState(ds);
                    if (noUnderline) {
                        ds.setUnderlineText(false);
                    }
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }
}
