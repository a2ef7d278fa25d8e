/*
 * Checks the launch path: the application starts AudioService before any activity exists, the
 * splash screen hands over to MainActivity after one second of looper time, and the discover tabs
 * fill in from the server.
 */
package com.brisatix.voicepacket;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    /**
     * The launcher screen leads to the main screen, whose discover page shows the server's
     * categories as tabs; AudioService is started by the app.
     */
    @Test
    public void splashReachesMainScreenWithDiscoverTabs() throws Exception {
        // Read before the splash screen is built, so this service start comes from the application
        // itself.
        assertEquals(AudioService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        final TabLayout tabs = (TabLayout) main.findViewById(R.id.tl_topic);
        // The tabs appear only once the server's categories arrive, so the test waits for all
        // three.
        waitFor(() -> tabs.getTabCount() == 3);
        assertEquals("搞笑", tabs.getTabAt(0).getText());
        assertEquals("情感", tabs.getTabAt(2).getText());
    }
}
