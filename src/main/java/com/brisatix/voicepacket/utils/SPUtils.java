package com.brisatix.voicepacket.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in its SharedPreferences: the one-time tip flag and the two playback
 * delays in ms. init is called once by the Application.
 */
public class SPUtils {
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getSharedPreferences("voicepacket", Context.MODE_PRIVATE);
    }

    public static boolean getPopShow() {
        return sp.getBoolean("pop_show", false);
    }

    public static void setPopShow() {
        sp.edit().putBoolean("pop_show", true).apply();
    }

    public static long getVoiceDelayTime() {
        return sp.getLong("voice_delay", 0);
    }

    public static void setVoiceDelayTime(long delay) {
        sp.edit().putLong("voice_delay", delay).apply();
    }

    public static long getFloatVoiceDelayTime() {
        return sp.getLong("float_voice_delay", 0);
    }

    public static void setFloatVoiceDelayTime(long delay) {
        sp.edit().putLong("float_voice_delay", delay).apply();
    }
}
