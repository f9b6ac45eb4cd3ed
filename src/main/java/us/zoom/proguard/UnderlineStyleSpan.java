/*
 * An underline span tagged with the rich-style marker interface.
 */
package us.zoom.proguard;

import android.text.style.UnderlineSpan;

public class UnderlineStyleSpan extends UnderlineSpan implements RichStyleSpan {
}
