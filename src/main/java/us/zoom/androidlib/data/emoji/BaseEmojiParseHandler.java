package us.zoom.androidlib.data.emoji;

import android.graphics.Paint;

import androidx.annotation.Nullable;

/** Finds emoji in text and tells whether the device can draw them. */
public class BaseEmojiParseHandler {
    private static final String PROBE = "\uD83D\uDE00";

    /** The device's fonts don't change while the app runs: they are probed on the first ask. */
    @Nullable
    private Boolean emojiInstalled;

    /** True when the device's fonts draw emoji, so no emoji pack is needed. */
    public boolean isEmojiInstalled() {
        if (emojiInstalled == null) {
            emojiInstalled = new Paint().hasGlyph(PROBE);
        }
        return emojiInstalled;
    }

    /** True when the text holds a character from the emoji blocks. */
    public boolean containCommonEmoji(@Nullable CharSequence text) {
        if (text == null) {
            return false;
        }
        String s = text.toString();
        for (int i = 0; i < s.length(); ) {
            int cp = s.codePointAt(i);
            if ((cp >= 0x1F300 && cp <= 0x1FAFF) || (cp >= 0x2600 && cp <= 0x27BF)) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }
}
