/*
 * Base for the app's activities: getThis returns the activity for anonymous listeners, and
 * showToast shows a short toast.
 */
package com.brisatix.voicepacket.base;

import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

public class BaseActivity extends AppCompatActivity {

    public BaseActivity getThis() {
        return this;
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
