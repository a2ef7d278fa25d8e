/*
 * Plays voice clips in the background in response to PlayerServiceData events on EventBus. Paths
 * containing ".pcm" go to AudioPCMPlayer and all others go to AudioPlayer. An event with a
 * non-empty delay starts a spoken countdown through a short-lived MediaPlayer and the Handler,
 * which plays the clip when the countdown ends; repeating the same path instead toggles stop,
 * pause or resume. An event without a delay is a direct command chosen by its code. Both players
 * report completion by posting AudioCompleted back to EventBus, and onEvent and the Handler share
 * the pending messages, the countdown player, the current event and the pause flag.
 */
package com.brisatix.voicepacket;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.brisatix.voicepacket.data.eventbus.AudioCompleted;
import com.brisatix.voicepacket.data.eventbus.PlayerServiceData;
import com.brisatix.voicepacket.utils.SPUtils;
import com.brisatix.voicepacket.widget.AudioPCMPlayer;
import com.brisatix.voicepacket.widget.AudioPlayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AudioService extends Service {

    private static final String TAG = "AudioService";

    /**
     * Short-lived player for the countdown sound; it is non-null only while a countdown clip is
     * loaded, and releaseCountdown returns it to null.
     */
    private MediaPlayer mp;
    private AudioPlayer mPlayer;
    private AudioPCMPlayer mPCMPlayer;
    /**
     * Countdown clips are indexed by seconds minus one, so index 0 holds the clip for 1 and the
     * list covers countdowns of 1 to 10.
     */
    private int[] countDownList = {R.raw.one, R.raw.two, R.raw.three,
            R.raw.four, R.raw.five, R.raw.six,
            R.raw.seven, R.raw.eight, R.raw.nine,
            R.raw.ten};
    /**
     * Seconds to count before playback: 0 means play at once, and any other value selects
     * countDownList[countDown-1]. It is overwritten from SPUtils on each delayed request.
     */
    private int countDown = 2;
    /**
     * Path of the last delayed request; a new delayed request with the same path toggles playback
     * instead of starting another countdown.
     */
    private String playPath = "";
    /**
     * Set only when a delayed request paused AudioPlayer, so the next same-path request starts the
     * clip again rather than beginning a countdown.
     */
    private boolean isPause = false;
    /**
     * Last event received; the Handler reads its path when the countdown ends, so a newer event
     * replaces the clip to be played.
     */
    private PlayerServiceData mData;
    /**
     * Recomputed from each event's path and also read by the Handler and by codes 1 and 3.
     */
    private boolean isPCM;

    @Override
    public void onCreate() {
        super.onCreate();
        mPlayer = AudioPlayer.getInstance();
        // Registering here and unregistering in onDestroy limits event delivery to the service's
        // lifetime.
        EventBus.getDefault().register(this);
        // Completion of either player is forwarded as the same AudioCompleted event, so
        // subscribers cannot tell which player finished.
        mPlayer.setOnAudioCompletedListener(new AudioPlayer.AudioCompletedListener() {
            @Override
            public void AudioCompleted() {
                EventBus.getDefault().post(new AudioCompleted("completed"));
            }
        });

        mPCMPlayer = AudioPCMPlayer.getInstance();
        mPCMPlayer.setOnAudioCompletedListener(new AudioPCMPlayer.AudioCompletedListener() {
            @Override
            public void AudioCompleted() {
                EventBus.getDefault().post(new AudioCompleted("completed"));
            }
        });
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can be started but not bound; it is driven only through
        // EventBus events.
        return null;
    }

    /**
     * With EventBus's default thread mode this runs on whichever thread posted the event.
     */
    @Subscribe
    public void onEvent(PlayerServiceData data) {
        if (data == null) {
            Log.i(TAG, "PlayerServiceData == null");
        } else {
            mData = data;
            String path = data.getAudioPath();
            isPCM = false;
            // The format is decided by substring, e.g. "a/b.pcm" goes to AudioPCMPlayer and
            // "a/b.mp3" to AudioPlayer; the path must be non-null.
            if (path.contains(".pcm")){
                isPCM = true;
            }
            // mHandler is null only after onDestroy, so this check stops delayed requests from
            // running once the service is destroyed.
            if (!TextUtils.isEmpty(data.getDelay()) && mHandler != null){
                // Cancels any pending countdown step or start, so only the latest request drives
                // playback.
                mHandler.removeMessages(0);
                mHandler.removeMessages(1);
                if (data.getAudioPath().equals(playPath)){
                    // Same path while the countdown sound is playing: stopping it, together with
                    // the messages removed above, cancels the pending start entirely.
                    if (mp != null && mp.isPlaying()){
                        releaseCountdown();
                        return;
                    } else {
                        if (isPCM){
                            if (mPCMPlayer.isPlaying()){
                                stopPCM();
                                return;
                            } else {
                                playPCM(data.getAudioPath());
                                return;
                            }
                        } else {
                            // Same path with AudioPlayer playing pauses it, and if it was paused,
                            // play() starts the path again. If it is neither playing nor paused,
                            // control falls through and a fresh countdown begins.
                            if (mPlayer.isPlayer()){
                                mPlayer.pause();
                                isPause = true;
                                return;
                            } else if (isPause){
                                mPlayer.play(data.getAudioPath());
                                isPause = false;
                                return;
                            }
                        }
                    }
                } else {
                    // A different path stops both players before the new countdown, so two clips
                    // never overlap.
                    mPlayer.stop();
                    stopPCM();
                    isPause = false;
                }
                playPath = data.getAudioPath();
                if (data.isFloat()){
                    // The setting is divided by 1000 and truncated, e.g. 3500 gives countDown 3;
                    // floating-window requests read their own setting.
                    countDown = (int) (SPUtils.getFloatVoiceDelayTime() / 1000);
                } else {
                    countDown = (int) (SPUtils.getVoiceDelayTime() / 1000);
                }
                // Message 0 either starts playback now when countDown is 0, or plays the countdown
                // sound.
                mHandler.sendEmptyMessage(0);
            } else {
                // Without a delay the code selects the action: 1 play, 2 pause, 3 resume, 4 stop;
                // any other code does nothing.
                switch (data.getCode()) {
                    case 1:
                        if (mPlayer == null) mPlayer = AudioPlayer.getInstance();
                        if (mPCMPlayer == null) mPCMPlayer = AudioPCMPlayer.getInstance();
                        // Only one player runs at a time, because starting one stops the other.
                        if (isPCM){
                            mPlayer.stop();
                            playPCM(data.getAudioPath());
                        } else {
                            stopPCM();
                            mPlayer.play(data.getAudioPath());
                        }

                        break;
                    case 2:
                        if (mPlayer != null)
                            mPlayer.pause();
                        // PCM playback has no pause here, so code 2 stops it outright.
                        stopPCM();
                        break;
                    case 3:
                        if (isPCM){
                            // For PCM, resume restarts the clip from its path, since only start
                            // and stop are used.
                            playPCM(data.getAudioPath());
                        } else {
                            if (mPlayer != null)
                                mPlayer.resume();
                        }

                        break;
                    case 4:
                        if (mPlayer != null)
                            mPlayer.stop();
                        stopPCM();
                        break;
                }
            }
        }
    }

    private void playPCM(String originPath) {
        if (mPCMPlayer == null) mPCMPlayer = AudioPCMPlayer.getInstance();
        mPCMPlayer.startPlay(originPath);
    }

    private void stopPCM(){
        if (mPCMPlayer != null){
            mPCMPlayer.stopPlay(false);
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mHandler != null){
            mHandler.removeMessages(0);
            mHandler.removeMessages(1);
            // Nulling the Handler after clearing its queue makes onEvent skip the delay branch if
            // an event still arrives.
            mHandler = null;
        }
        releaseCountdown();
    }

    /**
     * Can be called repeatedly: after the first call mp is null and later calls do nothing.
     */
    private void releaseCountdown() {
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
    }

    /**
     * Message 0 starts playback or the countdown sound, and message 1 fires after the sound to
     * start playback. Built with the no-argument constructor, it runs on the looper of the thread
     * that constructs the service.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    // countDown 0 means no delay was configured, so the clip in mData plays
                    // immediately with no countdown sound.
                    if (countDown == 0){
                        if (mPlayer == null) mPlayer = AudioPlayer.getInstance();
                        if (mPCMPlayer == null) mPCMPlayer = AudioPCMPlayer.getInstance();
                        if (mData != null){
                            if (isPCM){
                                mPlayer.stop();
                                playPCM(mData.getAudioPath());
                            } else {
                                stopPCM();
                                mPlayer.play(mData.getAudioPath());
                            }
                        }
                    } else {
                        // play the countdown sound, then start the audio once it has finished;
                        // a countdown still sounding from an earlier request is let go first
                        releaseCountdown();
                        // MediaPlayer.create returns an already prepared player, so start can
                        // follow directly.
                        mp = MediaPlayer.create(AudioService.this, countDownList[countDown-1]);
                        mp.start();
                        // Waits one second longer than the count, so countDown 3 schedules message
                        // 1 after 1000 + 3000 = 4000 ms.
                        mHandler.sendEmptyMessageDelayed(1, 1000 + countDown * 1000);
                    }
                    break;
                case 1:
                    if (mPlayer == null) mPlayer = AudioPlayer.getInstance();
                    if (mPCMPlayer == null) mPCMPlayer = AudioPCMPlayer.getInstance();
                    if (mData != null){
                        if (isPCM){
                            mPlayer.stop();
                            playPCM(mData.getAudioPath());
                        } else {
                            stopPCM();
                            mPlayer.play(mData.getAudioPath());
                        }
                    }
                    // The countdown player is released only after the real clip has been started.
                    releaseCountdown();
                    break;
            }
        }
    };
}
