/*
 * Callbacks a video scene receives for meeting lifecycle changes and user changes. The per-user
 * calls carry the conference instance type and the ids of the affected users. onUserCountChanged
 * passes a count instead, and onUserListUpdated passes an Integer list.
 */
package us.zoom.proguard;

import java.util.List;

/** The meeting's events that a video scene follows. */
public interface IVideoSceneListener {
    void onConfReady();

    void onConfLeaving();

    void onConfStatusChanged(int status);

    void onUsersJoined(int confInstType, List<Long> userIds);

    void onUsersLeft(int confInstType, List<Long> userIds);

    void onUserVideoStatusChanged(int confInstType, List<Long> userIds);

    void onUsersAudioStatusChanged(int confInstType, List<Long> userIds);

    void onUsersNameChanged(int confInstType, List<Long> userIds);

    void onUsersAvatarChanged(int confInstType, List<Long> userIds);

    void onUsersNetworkStatusChanged(int confInstType, List<Long> userIds);

    void onUserCountChanged(int confInstType, int count);

    void onUserListUpdated(List<Integer> users);
}
