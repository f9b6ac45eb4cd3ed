package us.zoom.proguard;

/** A user as the render views need it: who, and whether their video is on. */
public class UserRenderInfo {
    private final long userId;
    private final boolean videoOn;

    public UserRenderInfo(long userId, boolean videoOn) {
        this.userId = userId;
        this.videoOn = videoOn;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isVideoOn() {
        return videoOn;
    }
}
