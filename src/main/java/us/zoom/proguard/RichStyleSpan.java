package us.zoom.proguard;

/** Marks the spans that carry a chat message's rich-text styles. */
public interface RichStyleSpan {
}
