package us.zoom.proguard;

import android.text.style.UnderlineSpan;

/** Text the sender marked as a web address: shown underlined. */
public class UrlStyleSpan extends UnderlineSpan implements RichStyleSpan {
}
