/*
 * Answers whether sound is routed to a wired headset or to a Bluetooth SCO link by asking the
 * system audio service on each call, through one shared instance.
 */
package us.zoom.androidlib.util;

import android.content.Context;
import android.media.AudioManager;

import com.belrozo.videobox.VideoBoxApplication;

/** Tells whether sound goes to a headset, read from the audio service. */
public class HeadsetUtil {
    private static final HeadsetUtil instance = new HeadsetUtil();

    public static HeadsetUtil getInstance() {
        return instance;
    }

    /**
     * Null when the global context is not yet available, in which case both checks report false.
     */
    private AudioManager audioManager() {
        Context context = VideoBoxApplication.getGlobalContext();
        return context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public boolean isWiredHeadsetOn() {
        AudioManager am = audioManager();
        return am != null && am.isWiredHeadsetOn();
    }

    public boolean isBluetoothScoAudioOn() {
        AudioManager am = audioManager();
        return am != null && am.isBluetoothScoOn();
    }
}
