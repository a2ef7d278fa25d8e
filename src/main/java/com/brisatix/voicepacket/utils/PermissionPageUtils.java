package com.brisatix.voicepacket.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system's overlay permission page for this app; the result comes back to the activity
 * with request code 100.
 */
public class PermissionPageUtils {
    private Activity mActivity;

    public PermissionPageUtils(Activity activity) {
        mActivity = activity;
    }

    public void jumpPermissionPage() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + mActivity.getPackageName()));
        mActivity.startActivityForResult(intent, 100);
    }
}
