// Stand-in for the chat engine's public-channel search callback hub: delivers results on the main looper.
package com.belrozo.videobox.ptapp;

public class ZoomPublicRoomSearchUI {
    private static final ZoomPublicRoomSearchUI instance = new ZoomPublicRoomSearchUI();

    private final ListenerHub<IZoomPublicRoomSearchUIListener> listeners = new ListenerHub<>();

    public static ZoomPublicRoomSearchUI getInstance() {
        return instance;
    }

    public void addListener(IZoomPublicRoomSearchUIListener listener) {
        listeners.add(listener);
    }

    public void removeListener(IZoomPublicRoomSearchUIListener listener) {
        listeners.remove(listener);
    }

    public void postSearchResponse(final int status, final int totalCount, final int step) {
        listeners.post(l -> l.onSearchResponse(status, totalCount, step));
    }

    /** Posts a join answer: forbidden (result 1 = information barrier) or the join result (0 = joined). */
    public void postJoinResult(final String groupId, final boolean forbidden, final int result) {
        listeners.post(l -> {
            if (forbidden) {
                l.onForbidJoinRoom(groupId, result);
            } else {
                l.onJoinRoom(groupId, result);
            }
        });
    }

    public interface IZoomPublicRoomSearchUIListener {
        void onSearchResponse(int status, int totalCount, int step);

        void onForbidJoinRoom(String groupId, int result);

        void onJoinRoom(String groupId, int result);
    }
}
