/*
 * Wraps one MediaPlayer behind a shared instance and drives it by path. play prepares the source
 * asynchronously and the prepared callback starts it, while a repeat call with the same path
 * toggles between pause and resume. STATUS mirrors the player's state as a Status ordinal and is
 * static, so every reader sees the same value. While playing, mHandler reposts CHECK_POSITION
 * every mFreshTime milliseconds to report the position. Completion resets the player through
 * complete, and errors go to AudioExceptionListener as codes.
 */
package com.brisatix.voicepacket.widget;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.IOException;

public class AudioPlayer {

	private static final int CHECK_POSITION = 0;

	/**
	 * Handler() binds to the Looper of the thread that creates it, so getInstance must first run
	 * on a thread that has one, such as the main thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case CHECK_POSITION:
				// No new message is posted once isPlaying is false, so the chain stops by itself
				// after a pause, stop or end.
				if (mAudioActionListener != null && mediaPlayer != null && mediaPlayer.isPlaying()) {
					mAudioActionListener.position(mediaPlayer.getCurrentPosition());

					if (mHandler != null) {
						mHandler.sendEmptyMessageDelayed(CHECK_POSITION, mFreshTime);
					}
				}

				break;
			default:
				break;
			}
		}
	};

	private static AudioPlayer mInstance;

	private MediaPlayer mediaPlayer;

	/**
	 * Reposting interval in milliseconds. It is 1000 by default and never below 20 after
	 * setOnAudioActionListener.
	 */
	private static long mFreshTime = 1000;

	/**
	 * Codes 253 to 255 are this class's own; MediaPlayer's own error codes reach the listener
	 * unchanged.
	 */
	public static final int AUDIO_PATH_ERROR = 253;

	public static final int AUDIOPLAYER_INIT_ERROR = 254;

	public static final int AUDIO_FORMAT_ERROR = 255;

	public static int STATUS = Status.FREE.ordinal();

	private String mAudioPath;

	private AudioCompletedListener mAudioCompletedListener;

	private AudioActionListener mAudioActionListener;

	private AudioExceptionListener mAudioExceptionListener;

	public boolean isPlayer(){
		return mediaPlayer != null && mediaPlayer.isPlaying();
	}

	private AudioPlayer() {
		initPlayer();
	}

	public static AudioPlayer getInstance() {
		if (mInstance == null) {
			synchronized (AudioPlayer.class) {
				if (mInstance == null) {
					mInstance = new AudioPlayer();
				}
			}
		}
		return mInstance;
	}

	private void initPlayer() {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {
				if (mAudioActionListener != null) {
					// prepared receives the duration before start and before play are called.
					mAudioActionListener.prepared(mediaPlayer.getDuration());
				}

				mediaPlayer.start();
				STATUS = Status.PLAYING.ordinal();
				if (mHandler != null) {
					mHandler.sendEmptyMessageDelayed(CHECK_POSITION, mFreshTime);
				}

				if (mAudioActionListener != null) {
					mAudioActionListener.play();
				}

			}
		});

		mediaPlayer.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mediaPlayer) {
				complete();
				if (mAudioCompletedListener != null) {
					mAudioCompletedListener.AudioCompleted();
				}
			}
		});

		mediaPlayer.setOnErrorListener(new OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				if (mAudioExceptionListener != null) {
					mAudioExceptionListener.AudioPlayerError(what);
				}
				// Returning false makes MediaPlayer also call the completion listener, which runs
				// complete() and resets the player.
				return false;
			}
		});
	}

	public void play(String path) {
		if (TextUtils.isEmpty(path)) {
			if (mAudioExceptionListener != null) {
				mAudioExceptionListener.AudioPlayerError(AUDIO_PATH_ERROR);
			}
			return;
		}

		// same path while playing toggles to pause
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			if (path.equals(mAudioPath)) {
				pause();
				return;
			}

			// A different path stops the current one first. The STOP status then keeps the resume
			// branch below from firing.
			stop();
		}

		// Trace: play(A) then play(A) pauses and sets PAUSE; a third play(A) finds isPlaying false
		// and resumes instead of preparing again.
		if (mediaPlayer != null && (path.equals(mAudioPath)) && STATUS == Status.PAUSE.ordinal()) {
			resume();
			return;
		}

		if (mediaPlayer == null) {
			initPlayer();
		}

		// reset returns the player to idle, which setDataSource needs after an earlier source or a
		// stop.
		mediaPlayer.reset();

		try {
			mediaPlayer.setDataSource(path);
		} catch (IOException e) {
			if (mAudioExceptionListener != null) {
				mAudioExceptionListener.AudioPlayerError(AUDIOPLAYER_INIT_ERROR);
			}
			e.printStackTrace();
			return;
		}

		// mAudioPath is set only after setDataSource succeeds, so a failed path never counts as
		// the current one.
		mAudioPath = path;
		STATUS = Status.PREPARING.ordinal();
		// prepareAsync returns at once; playback begins in onPrepared.
		mediaPlayer.prepareAsync();
	}

	public void setOnAudioCompletedListener(AudioCompletedListener listener) {
		this.mAudioCompletedListener = listener;
	}

	public boolean seekTo(long i) {
		if (mediaPlayer != null) {
			// Returns true whenever a player exists, whatever its state; MediaPlayer decides
			// whether the seek applies.
			mediaPlayer.seekTo((int) i);
			return true;
		} else {
			return false;
		}
	}

	public void loopUI(boolean isLoop) {

		if (mediaPlayer != null && mediaPlayer.isPlaying() && mHandler != null) {
			// Removing the message first keeps at most one CHECK_POSITION from this call pending.
			// loopUI(false) stops position updates without pausing playback.
			mHandler.removeMessages(CHECK_POSITION);

			if (isLoop) {
				mHandler.sendEmptyMessageDelayed(CHECK_POSITION, mFreshTime);
			}
		}
	}

	public boolean resume() {
		if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
			mediaPlayer.start();
			STATUS = Status.PLAYING.ordinal();
			if (mHandler != null) {
				mHandler.sendEmptyMessageDelayed(CHECK_POSITION, mFreshTime);
			}

			if (mAudioActionListener != null) {
				mAudioActionListener.resume();
			}

			return true;
		}

		return false;
	}

	public boolean stop() {

		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.reset();
			// mAudioPath is kept, but STOP status means the next play of the same path prepares it
			// again.
			STATUS = Status.STOP.ordinal();
			if (mAudioActionListener != null) {
				mAudioActionListener.stop();
			}

			return true;
		} else {
			return false;
		}
	}

	public boolean pause() {

		if (mediaPlayer != null) {
			mediaPlayer.pause();
			STATUS = Status.PAUSE.ordinal();
			if (mAudioActionListener != null) {
				mAudioActionListener.pause();
			}

			return true;
		} else {
			return false;
		}

	}

	/**
	 * Like stop, this resets the player, but it sets FREE instead of STOP. Either way, the next
	 * play() prepares the source again. After an error the player cannot stop, and reset alone
	 * frees it.
	 */
	public boolean complete() {

		if (mediaPlayer != null) {
			try {
				mediaPlayer.stop();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			mediaPlayer.reset();
			STATUS = Status.FREE.ordinal();
			if (mAudioActionListener != null) {
				mAudioActionListener.completed();
			}

			return true;
		} else {
			return false;
		}
	}

	public boolean release() {

		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.reset();
			mediaPlayer.release();
			// After release the field is null, and the next play builds a new player through
			// initPlayer.
			mediaPlayer = null;
			STATUS = Status.FREE.ordinal();
			return true;
		} else {
			return false;
		}
	}

	public void setOnAudioActionListener(long freshTime, AudioActionListener audioActionListener) {
		this.mAudioActionListener = audioActionListener;
		// Example: 5 becomes 20, while 500 stays 500.
		mFreshTime = freshTime > 20 ? freshTime : 20;
	}

	public void setOnAudioExceptionListener(AudioExceptionListener exceptionListener) {
		this.mAudioExceptionListener = exceptionListener;
	}

	public long getCurrent() {
		// -1 means there is no player, as after release.
		return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : -1L;
	}

	public long getDuration() {
		return mediaPlayer != null ? mediaPlayer.getDuration() : -1L;
	}

	public int getStatus() {
		return STATUS;
	}

	public interface AudioActionListener {

		public void play();

		public void stop();

		public void pause();

		public void completed();

		public void resume();

		public void prepared(long max);

		public void position(long current);
	}

	public interface AudioExceptionListener {

		public void AudioPlayerError(int what);
	}

	public interface AudioCompletedListener {

		public void AudioCompleted();
	}

	public enum Status {

		FREE, PLAYING, PAUSE, STOP, PREPARING
	}

}
