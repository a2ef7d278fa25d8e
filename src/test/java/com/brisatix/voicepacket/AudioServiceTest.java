/*
 * Drives AudioService only through PlayerServiceData posts on the EventBus, idling the main looper
 * after each so the service's handling and timers run. Setup makes every media source 2 s long,
 * records each created MediaPlayer in creation order, and clears the AudioPlayer and
 * AudioPCMPlayer singletons so each test starts with fresh players. AudioCompleted events arrive
 * through the base class's bus registration, which covers this subclass's subscriber. Assertions
 * read the players' private fields through reflection and the state of their shadows.
 */
package com.brisatix.voicepacket;

import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.Looper;

import com.brisatix.voicepacket.data.eventbus.AudioCompleted;
import com.brisatix.voicepacket.data.eventbus.PlayerServiceData;
import com.brisatix.voicepacket.utils.SPUtils;
import com.brisatix.voicepacket.widget.AudioPCMPlayer;
import com.brisatix.voicepacket.widget.AudioPlayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * AudioService as the app starts it; Robolectric's media player stands for the device: every
 * source lasts 2 s.
 */
public class AudioServiceTest extends AppTest {
    private static final String CLIP = "http://127.0.0.1/files/clip1.wav";
    private static final String CLIP2 = "http://127.0.0.1/files/clip2.wav";
    /**
     * Every MediaPlayer created, in creation order; the tests read countdown players from index 1
     * on.
     */
    private final List<MediaPlayer> countdowns = new ArrayList<>();
    private final List<AudioCompleted> completed = new ArrayList<>();
    private ServiceController<AudioService> service;

    @Before
    public void startService() {
        // MediaInfo(2000, 0) means a 2000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> countdowns.add(player));
        // The players are singletons; without clearing them, a player and its state would carry
        // over from an earlier test.
        ReflectionHelpers.setStaticField(AudioPlayer.class, "mInstance", null);
        ReflectionHelpers.setStaticField(AudioPCMPlayer.class, "mInstance", null);
        // create runs only onCreate; the service is never started with an intent.
        service = Robolectric.buildService(AudioService.class).create();
    }

    @After
    public void stopService() {
        service.destroy();
    }

    @Subscribe
    public void onCompleted(AudioCompleted data) {
        completed.add(data);
    }

    private static void post(PlayerServiceData data) {
        EventBus.getDefault().post(data);
        // Idling runs whatever the service posts to the main looper in reply, so the assertions
        // see its result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ShadowMediaPlayer player() {
        // The clip player's MediaPlayer sits in AudioPlayer's private mediaPlayer field.
        MediaPlayer mp = ReflectionHelpers.getField(AudioPlayer.getInstance(), "mediaPlayer");
        return shadowOf(mp);
    }

    /** The source the clip player is playing, or null. */
    private static String playing() {
        ShadowMediaPlayer p = player();
        for (String clip : new String[] {CLIP, CLIP2}) {
            // Matches on the shadow's data source; a paused or stopped player gives null.
            if (p.isReallyPlaying() && DataSource.toDataSource(clip).equals(p.getDataSource())) {
                return clip;
            }
        }
        return null;
    }

    private int countdown(int index) {
        // Countdown players are made from raw resources, so the resource id tells which countdown
        // sound was chosen.
        return shadowOf(countdowns.get(index)).getSourceResId();
    }

    @Test
    public void playsPausesResumesAndStopsByCode() throws Exception {
        // Code 1 plays, 2 pauses, 3 resumes and 4 stops; the stop carries the path "stop".
        post(new PlayerServiceData(1, CLIP));
        assertTrue(playing().equals(CLIP));
        post(new PlayerServiceData(2, CLIP));
        assertEquals(ShadowMediaPlayer.State.PAUSED, player().getState());
        post(new PlayerServiceData(3, CLIP));
        assertTrue(playing().equals(CLIP));
        post(new PlayerServiceData(4, "stop"));
        assertNull(playing());

        post(new PlayerServiceData(1, CLIP2));
        // Two seconds is the provided duration, so the clip ends and one AudioCompleted is heard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, completed.size());

        // a released player is not playing
        AudioPlayer.getInstance().release();
        assertFalse(AudioPlayer.getInstance().isPlayer());
    }

    @Test
    public void delayPlaysTheCountdownOfTheStoredDelayThenTheClip() {
        // 3000 ms for the list and 2000 ms for the floating window; the last constructor flag
        // picks which of the two applies.
        SPUtils.setVoiceDelayTime(3000);
        SPUtils.setFloatVoiceDelayTime(2000);
        post(new PlayerServiceData(1, CLIP, "delay", false));
        // The 3000 ms delay picks the three-count sound.
        assertEquals(R.raw.three, countdown(1));
        assertNull(playing());
        // At 3900 ms the clip has not begun.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertNull(playing());
        // The next 100 ms bring the total to 4000 ms, by which point the clip is playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(playing().equals(CLIP));

        // the float delay for the floating window; a new path stops the clip first
        post(new PlayerServiceData(1, CLIP2, "delay", true));
        // The 2000 ms float delay picks the two-count sound.
        assertEquals(R.raw.two, countdown(2));
        assertNull(playing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(playing().equals(CLIP2));

        // another path during a countdown lets that countdown go
        post(new PlayerServiceData(1, CLIP, "delay", true));
        post(new PlayerServiceData(1, CLIP2, "delay", true));
        // Index 3 is the countdown started by the first of these two posts; END is the shadow
        // state after release.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(countdowns.get(3)).getState());
    }

    @Test
    public void sameDelayedPathPausesResumesOrCancelsTheCountdown() {
        SPUtils.setVoiceDelayTime(1000);
        post(new PlayerServiceData(1, CLIP, "delay", false));
        // again during the countdown: cancelled, nothing plays
        post(new PlayerServiceData(1, CLIP, "delay", false));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three seconds is well past the 1000 ms delay, so a play would have begun by now had the
        // countdown survived.
        assertNull(playing());

        // a delay of 0 plays at once; then the same path pauses and resumes
        SPUtils.setVoiceDelayTime(0);
        post(new PlayerServiceData(1, CLIP2, "delay", false));
        assertTrue(playing().equals(CLIP2));
        post(new PlayerServiceData(1, CLIP2, "delay", false));
        assertEquals(ShadowMediaPlayer.State.PAUSED, player().getState());
        post(new PlayerServiceData(1, CLIP2, "delay", false));
        assertTrue(playing().equals(CLIP2));
    }

    @Test
    public void pcmFilePlaysThroughThePcmPlayerToItsEnd() throws Exception {
        // A real file under the working directory's stubs folder, with a .pcm path.
        String pcm = new File("stubs/files/clip1.pcm").getAbsolutePath();
        post(new PlayerServiceData(1, pcm));
        // the file is short: it may be over already
        assertEquals(pcm, ReflectionHelpers.getField(AudioPCMPlayer.getInstance(), "PCMPath"));
        // The clip player stays idle for this source.
        assertNull(playing());
        // PCM plays off the main thread, so waitFor polls until the completion event arrives.
        waitFor(() -> completed.size() == 1);
        assertFalse(AudioPCMPlayer.getInstance().isPlaying());
    }

    @Test
    public void pcmTracksAreLetGoOnStartAndStop() throws Exception {
        // The AudioTrack the fresh PCM player holds before anything plays.
        AudioTrack unused = ReflectionHelpers.getField(AudioPCMPlayer.getInstance(), "mAudioTrack");
        // a clip still coming in: its thread waits for more
        File coming = new File("target/coming.pcm");
        coming.delete();
        // A named pipe: reads from it block until data is written or the writer closes, so the
        // player's thread stays busy.
        assertEquals(0, new ProcessBuilder("mkfifo", coming.getPath()).start().waitFor());
        FileOutputStream[] writer = new FileOutputStream[1];
        // Opening a FIFO for writing blocks until a reader opens it, so this runs on its own
        // thread; join returns once the player has opened the file.
        Thread open = new Thread(() -> {
            try {
                writer[0] = new FileOutputStream(coming);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        open.start();
        post(new PlayerServiceData(1, coming.getAbsolutePath()));
        open.join();
        // Starting a PCM clip released the earlier track, leaving it uninitialized.
        assertEquals(AudioTrack.STATE_UNINITIALIZED, unused.getState());
        AudioTrack track = ReflectionHelpers.getField(AudioPCMPlayer.getInstance(), "mAudioTrack");
        assertEquals(AudioTrack.STATE_INITIALIZED, track.getState());
        post(new PlayerServiceData(4, "stop"));
        // Stop released the track that was playing.
        assertEquals(AudioTrack.STATE_UNINITIALIZED, track.getState());
        // Closing the writer gives the reader end of file, letting the player's thread finish; the
        // wait below keeps that thread from outliving the test.
        writer[0].close();
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getSimpleName().equals("PlayThread")));
    }
}
