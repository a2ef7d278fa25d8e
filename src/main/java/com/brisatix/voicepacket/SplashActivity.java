package com.brisatix.voicepacket;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.brisatix.voicepacket.base.BaseActivity;

/**
 * Launcher screen: shows the app's name for a second, then opens the main screen.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(getThis(), MainActivity.class));
                finish();
            }
        }, 1000);
    }
}
