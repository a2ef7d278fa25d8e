/*
 * Runs under Robolectric's native graphics mode, so that drawing the window fills a real bitmap.
 * The splash screen's next Intent opens MainActivity, and once the feed and pictures have settled,
 * the decor view's texts are printed and the view is drawn into a PNG file.
 */
package com.brisatix.voicepacket;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): launches the app from its launcher activity against the server
 * replacement, waits for the discover page, prints the texts on screen and saves a screenshot.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // One second of main-looper time lets the splash screen's delayed start fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        final View page = main.findViewById(R.id.vp_topic);
        // Ready once the discover page's feed list exists and has more than two rows.
        waitFor(() -> {
            ListView feed = (ListView) page.findViewById(R.id.flv_topic_content);
            return feed != null && feed.getAdapter() != null && feed.getAdapter().getCount() > 2;
        });
        // pictures load on Glide's own threads
        for (int i = 0; i < 50; i++) {
            // Fifty rounds of 100 ms looper time plus a 20 ms real sleep advance the clock by five
            // seconds and give other threads about one second.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        View root = main.getWindow().getDecorView();
        for (String text : texts(root)) {
            System.out.println(text);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The folder comes from the shot.dir system property, or target by default.
        File shot = new File(System.getProperty("shot.dir", "target"), "start.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + shot.getAbsolutePath());
    }
}
