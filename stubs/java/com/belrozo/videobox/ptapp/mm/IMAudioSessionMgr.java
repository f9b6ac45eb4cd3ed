// Stand-in for the chat engine's voice-message player: holds what it plays and where the sound goes.
package com.belrozo.videobox.ptapp.mm;

public class IMAudioSessionMgr {
    private static final IMAudioSessionMgr instance = new IMAudioSessionMgr();

    private String playingFile;
    private boolean loudspeaker;

    public static IMAudioSessionMgr getInstance() {
        return instance;
    }

    /** True sends the sound to the loudspeaker, false to the earpiece. */
    public void setLoudspeakerStatus(boolean on) {
        loudspeaker = on;
    }

    public boolean getLoudspeakerStatus() {
        return loudspeaker;
    }

    public boolean playVoice(String path) {
        if (path == null || !new java.io.File(path).exists()) {
            return false;
        }
        playingFile = path;
        return true;
    }

    public void stopPlaySoundFile() {
        playingFile = null;
    }

    /** The file being played, null when silent. */
    public String getPlayingFile() {
        return playingFile;
    }
}
