/*
 * Eagerly created singleton holding one BaseEmojiParseHandler, so every caller of getInstance
 * shares the same parser instance.
 */
package com.belrozo.videobox.emoji;

import us.zoom.androidlib.data.emoji.BaseEmojiParseHandler;

/** The app's emoji support. */
public class EmojiHelper {
    private static final EmojiHelper instance = new EmojiHelper();

    private final BaseEmojiParseHandler parseHandler = new BaseEmojiParseHandler();

    public static EmojiHelper getInstance() {
        return instance;
    }

    public BaseEmojiParseHandler getEmojiParseHandler() {
        return parseHandler;
    }
}
