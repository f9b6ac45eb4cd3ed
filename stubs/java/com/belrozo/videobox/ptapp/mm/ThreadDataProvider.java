// Stand-in for the chat engine's thread store: the messages of each chat live in ZoomChatSession.
package com.belrozo.videobox.ptapp.mm;

public class ThreadDataProvider {
}
