package com.zhuge.analysis.stat;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

/**
 * Stand-in for the Zhuge analytics SDK, which no registry serves: it only logs the tracked events
 * and sends nothing.
 */
public class ZhugeSDK {
    private static final ZhugeSDK INSTANCE = new ZhugeSDK();

    public static ZhugeSDK getInstance() {
        return INSTANCE;
    }

    public void track(Context context, String event) {
        track(context, event, new HashMap<String, Object>());
    }

    public void track(Context context, String event, HashMap<String, Object> properties) {
        Log.d("ZhugeSDK", event + " " + properties);
    }
}
