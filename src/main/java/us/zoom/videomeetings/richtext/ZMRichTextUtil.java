package us.zoom.videomeetings.richtext;

import androidx.annotation.Nullable;

/** Reads the "RRGGBB" colors of rich-text items. */
public class ZMRichTextUtil {
    public static boolean isValidColor(@Nullable String hex) {
        return hex != null && hex.matches("[0-9A-Fa-f]{6}");
    }

    /** An opaque color; in the dark theme black text is shown white so that it stays readable. */
    public static int parseFontColor(String hex, boolean darkTheme) {
        int color = parseColor(hex);
        return darkTheme && color == 0xFF000000 ? 0xFFFFFFFF : color;
    }

    public static int parseBackgroundColor(String hex, boolean darkTheme) {
        return parseColor(hex);
    }

    private static int parseColor(String hex) {
        return 0xFF000000 | Integer.parseInt(hex, 16);
    }
}
