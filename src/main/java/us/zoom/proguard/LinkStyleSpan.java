package us.zoom.proguard;

import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** Text that links to a URL; a click goes to the listener with the text and the URL. */
public class LinkStyleSpan extends ClickableSpan implements RichStyleSpan {
    public interface OnURLClickListener {
        void onURLClick(String text, String url);
    }

    private final String text;
    private final String url;
    @Nullable
    private OnURLClickListener listener;

    public LinkStyleSpan(String text, String url) {
        this.text = text;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setOnURLClickListener(@Nullable OnURLClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (listener != null) {
            listener.onURLClick(text, url);
        }
    }
}
