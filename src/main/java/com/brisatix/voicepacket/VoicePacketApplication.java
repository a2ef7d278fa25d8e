package com.brisatix.voicepacket;

import android.app.Application;
import android.content.Intent;

import com.brisatix.voicepacket.dbmanager.DBManager;
import com.brisatix.voicepacket.utils.SPUtils;

/**
 * Readies the settings and the database, and starts AudioService, which plays every
 * PlayerServiceData the screens and the floating window post.
 */
public class VoicePacketApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SPUtils.init(this);
        DBManager.init(this);
        startService(new Intent(this, AudioService.class));
    }
}
