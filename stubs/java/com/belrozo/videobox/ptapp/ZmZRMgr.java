// Stand-in for the native room-pairing manager behind ZmZRMgr: holds the room paired to this phone in memory.
package com.belrozo.videobox.ptapp;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.view.ScheduledMeetingItem;

import us.zoom.androidlib.app.ZMActivity;

public class ZmZRMgr {
    private static final ZmZRMgr instance = new ZmZRMgr();

    @Nullable
    private PairedRoomInfo pairedZRInfo;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ListenerHub<IZRMgrListener> listeners = new ListenerHub<>();
    private ZRDetectState state = ZRDetectState.Idle;
    @Nullable
    private PairedRoomInfo roomNearby;
    private boolean roomNearbyPairable;
    private long roomMeetingNumber;
    private long nextInstantNumber = 90000000001L;

    /** Hears of the room detection and pairing. */
    public interface IZRMgrListener {
        void onDetectZoomRoomStateChange();

        void onPairedZRInfoCleared();

        void onMyDeviceListUpdate();
    }

    public enum ZRDetectState {
        Idle, Detecting_By_UltraSound, Detected_By_UltraSound, Not_Detected
    }

    /** A room paired to this phone. */
    public static class PairedRoomInfo {
        public String mSharingKey;
        private final String name;

        public PairedRoomInfo(String name, String sharingKey) {
            this.name = name;
            this.mSharingKey = sharingKey;
        }

        public String getName() {
            return name;
        }
    }

    public static ZmZRMgr getInstance() {
        return instance;
    }

    public boolean hasPairedZRInfo() {
        return pairedZRInfo != null;
    }

    @Nullable
    public PairedRoomInfo getPairedZRInfo() {
        return pairedZRInfo;
    }

    /** Signing out unpairs the room: the pairing belongs to the signed-in account. */
    public void onLogout() {
        pairedZRInfo = null;
        roomMeetingNumber = 0;
        listeners.deliver(IZRMgrListener::onPairedZRInfoCleared);
    }

    /** A room near this phone whose ultrasound it can hear; pairable when it accepts the pairing. */
    public void setRoomNearby(@Nullable PairedRoomInfo room, boolean pairable) {
        roomNearby = room;
        roomNearbyPairable = pairable;
    }

    /** Pairs the room to this phone at once, as a pairing from the room list does. */
    public void pairRoom(@Nullable PairedRoomInfo room) {
        pairedZRInfo = room;
    }

    public ZRDetectState getState() {
        return state;
    }

    public boolean isDetectingByUltraSound() {
        return state == ZRDetectState.Detecting_By_UltraSound;
    }

    /** Listens for a room's ultrasound; the result comes to the listeners on the main looper. */
    public void detectZoomRoomForZRC(String meetingNumber, String password) {
        state = ZRDetectState.Detecting_By_UltraSound;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (state != ZRDetectState.Detecting_By_UltraSound) {
                    return;
                }
                if (roomNearby == null) {
                    state = ZRDetectState.Not_Detected;
                } else {
                    state = ZRDetectState.Detected_By_UltraSound;
                    if (roomNearbyPairable) {
                        pairedZRInfo = roomNearby;
                    }
                }
                listeners.deliver(IZRMgrListener::onDetectZoomRoomStateChange);
            }
        });
    }

    public void stopDetectingZoomRoom() {
        if (isDetectingByUltraSound()) {
            state = ZRDetectState.Idle;
        }
    }

    public void resetPairState() {
        state = ZRDetectState.Idle;
    }

    public void addZRDetectListener(@NonNull IZRMgrListener listener) {
        listeners.add(listener);
    }

    public void removeZRDetectListener(@NonNull IZRMgrListener listener) {
        listeners.remove(listener);
    }

    /** True while the paired room is in a meeting. */
    public boolean isRoomInMeeting() {
        return pairedZRInfo != null && roomMeetingNumber != 0;
    }

    /** The meeting the paired room is in, 0 for none. */
    public long getRoomMeetingNumber() {
        return roomMeetingNumber;
    }

    /** The paired room starts or joins the scheduled meeting. */
    public boolean joinFromRoom(@Nullable ZMActivity activity, @Nullable ScheduledMeetingItem item, boolean fromCalendar) {
        if (pairedZRInfo == null || item == null || isRoomInMeeting()) {
            return false;
        }
        roomMeetingNumber = item.getMeetingNo();
        return true;
    }

    /** The paired room joins the meeting of that number. */
    public boolean joinMeetingBySpecialModeByMeetingNumber(long meetingNumber, @Nullable String screenName,
                                                           @Nullable String vanityUrl, @Nullable String password,
                                                           @Nullable String extra) {
        if (pairedZRInfo == null || meetingNumber == 0 || isRoomInMeeting()) {
            return false;
        }
        roomMeetingNumber = meetingNumber;
        return true;
    }

    /** The paired room starts my meeting of that number, or a new instant meeting for 0. */
    public boolean startMeetingOnRoom(long meetingNumber) {
        return joinMeetingBySpecialModeByMeetingNumber(meetingNumber != 0 ? meetingNumber : nextInstantNumber++,
                null, null, null, null);
    }
}
