package com.brisatix.voicepacket.data.eventbus;

/**
 * A request to AudioService: code 1 play, 2 pause, 3 resume, 4 stop. A non-empty delay plays the
 * countdown of the stored delay first, the float delay when isFloat.
 */
public class PlayerServiceData {
    private int code;
    private String audioPath;
    private String delay;
    private boolean isFloat;

    public PlayerServiceData(int code, String audioPath) {
        this.code = code;
        this.audioPath = audioPath;
    }

    public PlayerServiceData(int code, String audioPath, String delay, boolean isFloat) {
        this(code, audioPath);
        this.delay = delay;
        this.isFloat = isFloat;
    }

    public int getCode() {
        return code;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public String getDelay() {
        return delay;
    }

    public boolean isFloat() {
        return isFloat;
    }
}
