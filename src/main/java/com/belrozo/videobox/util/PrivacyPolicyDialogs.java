/*
 * Turns part of a formatted text into a tappable link that opens a URL in a viewing activity.
 */
package com.belrozo.videobox.util;

import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import us.zoom.androidlib.app.ZMActivity;

public class PrivacyPolicyDialogs {
    /** Fills the text from the format with the link text, which opens the url when tapped. */
    public static void setupPrivacyLink(@NonNull final ZMActivity activity, @Nullable TextView textView,
                                        @StringRes int formatRes, @NonNull String linkText, @NonNull final String url) {
        if (textView == null) {
            return;
        }
        // The link text fills the format's placeholder: a format "Read our %1$s" with "policy"
        // gives "Read our policy".
        String text = activity.getString(formatRes, linkText);
        SpannableString spannable = new SpannableString(text);
        // Only the first occurrence is linked; if the text lacks the link text or the url is
        // empty, the plain text is set without a link.
        int start = text.indexOf(linkText);
        if (start >= 0 && !url.isEmpty()) {
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }, start, start + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is what makes the span react to taps, and it is set only when a
            // span was added.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        textView.setText(spannable);
    }
}
