package com.brisatix.voicepacket.dbmanager;

import android.content.Context;

import com.brisatix.voicepacket.dao.DaoMaster;
import com.brisatix.voicepacket.dao.DaoSession;

/**
 * Holds the one session on the app's database. init is called by the Application; getDaoSession
 * opens it on first use otherwise.
 */
public class DBManager {
    private static DaoSession daoSession;

    public static void init(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), "voicepacket.db");
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static DaoSession getDaoSession(Context context) {
        if (daoSession == null) {
            init(context);
        }
        return daoSession;
    }
}
