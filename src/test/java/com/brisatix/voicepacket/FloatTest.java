/*
 * Robolectric tests for the floating window. They cover the overlay permission screen, the
 * FloatWindowService overlay that lists playlists and clips from the greenDAO database, the
 * window's own delay setting and playback through AudioService, and the window's stop and
 * enter-app buttons. windows reads the views held by the shadow WindowManager, and the tests take
 * the last one as the window the service just added. Permission is switched through
 * ShadowSettings, and services are checked through the shadow started-service queue.
 */
package com.brisatix.voicepacket;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brisatix.voicepacket.dbdata.DBFloatPlayListDetail;
import com.brisatix.voicepacket.dbdata.DBFloatPlaylist;
import com.brisatix.voicepacket.dbmanager.DBFloatPlayListDaoHelp;
import com.brisatix.voicepacket.dbmanager.DBManager;
import com.brisatix.voicepacket.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;
import com.brisatix.voicepacket.widget.AudioPlayer;
import com.brisatix.voicepacket.widget.FloatPlayListDetail;
import org.robolectric.shadows.ShadowToast;
import android.media.MediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FloatTest extends AppTest {

    private static java.util.List<View> windows(WindowManager wm) {
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    @Test
    public void permissionScreenAsksForTheOverlayAndStartsTheWindowOnReturn() {
        // Overlay permission starts out refused, and earlier started services are cleared, so the
        // service checks below see only this test's starts.
        ShadowSettings.setCanDrawOverlays(false);
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_float).performClick();
        Intent ask = shadowOf(main).getNextStartedActivity();
        assertEquals(FloatWindowPermissionActivity.class.getName(), ask.getComponent().getClassName());

        ActivityController<FloatWindowPermissionActivity> controller = Robolectric.buildActivity(FloatWindowPermissionActivity.class, ask).setup();
        FloatWindowPermissionActivity screen = controller.get();
        TextView hint = (TextView) screen.findViewById(R.id.tv_float_hint);
        URLSpan[] links = ((Spanned) hint.getText()).getSpans(0, hint.length(), URLSpan.class);
        // The hint text carries a URLSpan, and the first link's text is checked by its span
        // bounds.
        assertEquals("悬浮窗攻略", hint.getText().subSequence(((Spanned) hint.getText()).getSpanStart(links[0]), ((Spanned) hint.getText()).getSpanEnd(links[0])).toString());

        screen.findViewById(R.id.tv_go2set).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.intent.getAction());
        assertEquals("package:com.brisatix.voicepacket", settings.intent.getDataString());
        // The settings screen is opened for result with request code 100 and this app's package in
        // the data URI.
        assertEquals(100, settings.requestCode);

        // back from the settings without it: refused, and no window
        ActivityController<FloatWindowPermissionActivity> refused = Robolectric.buildActivity(FloatWindowPermissionActivity.class, ask).setup();
        // A second screen built from the same intent goes to the background and comes back while
        // permission is still refused. It starts no service, shows the refused toast and finishes.
        refused.pause().stop().restart();
        assertNull(shadowOf(refused.get()).getNextStartedService());
        assertEquals("悬浮窗权限已被拒绝", ShadowToast.getTextOfLatestToast());
        assertTrue(refused.get().isFinishing());

        ShadowSettings.setCanDrawOverlays(true);
        // With permission granted, delivering the result to the first screen starts the window
        // service and finishes the screen.
        shadowOf(screen).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertEquals(FloatWindowService.class.getName(), shadowOf(screen).getNextStartedService().getComponent().getClassName());
        assertTrue(screen.isFinishing());

        // once allowed, the main screen starts the window directly
        main.findViewById(R.id.tv_float).performClick();
        assertEquals(FloatWindowService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void floatingWindowListsPlaylistsAndPlaysAClipAfterTheFloatDelay() throws Exception {
        // One playlist and its single clip 301 are stored, so the window lists one playlist, and
        // that playlist lists one clip.
        DBFloatPlayListDaoHelp.insert(RuntimeEnvironment.getApplication(), new DBFloatPlaylist(null, "", "悬浮", "", "1", "301", ""));
        DBManager.getDaoSession(RuntimeEnvironment.getApplication()).getDBFloatPlayListDetailDao().insert(
                new DBFloatPlayListDetail(null, "301", "开黑1", "http://127.0.0.1/files/clip1.wav", "21", "", "开黑语音", "2", "游戏"));
        ServiceController<FloatWindowService> controller = Robolectric.buildService(FloatWindowService.class).create();
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.WINDOW_SERVICE);
        View window = windows(wm).get(windows(wm).size() - 1);
        ListView playlists = (ListView) window.findViewById(R.id.lv_float_playlist);
        assertEquals(1, playlists.getAdapter().getCount());

        // float delay from the window's own setting
        ((SeekBar) window.findViewById(R.id.sb_delay_time)).setProgress(2);
        // The window's delay is kept separately from the share delay. Progress 2 is stored as 2000
        // ms and labelled 2s.
        assertEquals(2000, SPUtils.getFloatVoiceDelayTime());
        assertEquals("2s", ((TextView) window.findViewById(R.id.tv_audio_delay_time)).getText().toString());

        playlists.performItemClick(null, 0, 0);
        ListView clips = (ListView) window.findViewById(R.id.lv_playlist_detail);
        assertEquals("开黑1", ((TextView) clips.getAdapter().getView(0, null, clips)).getText().toString());
        // The shadow MediaPlayer gets a 5000 ms media info for any source, and the static
        // AudioPlayer instance is cleared, so the player used below is made after the provider is
        // set.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        ReflectionHelpers.setStaticField(AudioPlayer.class, "mInstance", null);
        ServiceController<AudioService> audio = Robolectric.buildService(AudioService.class).create();
        clips.performItemClick(null, 0, 0);
        assertEquals("http://127.0.0.1/files/clip1.wav", played.get(0).getAudioPath());
        assertTrue(played.get(0).isFloat());
        MediaPlayer player = ReflectionHelpers.getField(AudioPlayer.getInstance(), "mediaPlayer");
        // The clip has not started by 2900 ms and is playing by 3100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertTrue(!player.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(player.isPlaying());
        audio.destroy();

        // a clip added elsewhere shows up in the open playlist
        DBFloatPlaylist data = DBFloatPlayListDaoHelp.loadAll(RuntimeEnvironment.getApplication()).get(0);
        // The playlist's clip list gains 999 and a matching detail row is stored. Posting
        // NotifyMyPlaylist then makes the open clip list reload from the database.
        data.setList_audio("301,999");
        DBFloatPlayListDaoHelp.update(RuntimeEnvironment.getApplication(), data);
        DBManager.getDaoSession(RuntimeEnvironment.getApplication()).getDBFloatPlayListDetailDao().insert(
                new DBFloatPlayListDetail(null, "999", "新的", "u", "21", "", "", "2", ""));
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.brisatix.voicepacket.data.eventbus.NotifyMyPlaylist("notify"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, clips.getAdapter().getCount());
        // built without a playlist, as from a layout, it lists nothing until given one
        FloatPlayListDetail bare = new FloatPlayListDetail(RuntimeEnvironment.getApplication());
        // A view built from a context alone has an empty list until notifyList gives it a
        // playlist.
        ListView none = (ListView) bare.findViewById(R.id.lv_playlist_detail);
        assertEquals(0, none.getAdapter().getCount());
        bare.notifyList(data);
        assertEquals(2, none.getAdapter().getCount());
        controller.destroy();
    }

    @Test
    public void stopSwitchEndsTheWindowAndEnterAppOpensTheSplash() {
        ServiceController<FloatWindowService> controller = Robolectric.buildService(FloatWindowService.class).create();
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.WINDOW_SERVICE);
        // The window count is taken first, so the removal on destroy can be checked as one fewer.
        int windows = windows(wm).size();
        View window = windows(wm).get(windows - 1);

        window.findViewById(R.id.tv_enter_app).performClick();
        // Enter-app starts the splash screen from the application context.
        Intent enter = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), enter.getComponent().getClassName());

        window.findViewById(R.id.iv_float_swich).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The switch makes the service stop itself. The window leaves the window manager only once
        // the service is destroyed.
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();
        assertEquals(windows - 1, windows(wm).size());
    }
}
