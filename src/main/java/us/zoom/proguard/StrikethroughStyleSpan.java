/*
 * A strikethrough span that also carries the rich-style marker interface.
 */
package us.zoom.proguard;

import android.text.style.StrikethroughSpan;

public class StrikethroughStyleSpan extends StrikethroughSpan implements RichStyleSpan {
}
