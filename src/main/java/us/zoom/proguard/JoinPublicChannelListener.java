package us.zoom.proguard;

/** What a channel search list asks its screen to do with a picked channel. */
public interface JoinPublicChannelListener {
    void onJoinPublicChannel(String sessionId, boolean isMeetingChannel);

    void onStartChat(String sessionId);
}
