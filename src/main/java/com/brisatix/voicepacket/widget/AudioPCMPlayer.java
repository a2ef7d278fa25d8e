/*
 * Plays raw 16-bit mono PCM files at 8000 Hz through a streaming AudioTrack from one shared
 * instance. startPlay stops any running playback, builds a fresh track and starts a PlayThread.
 * The thread reads the file in chunks into playerBuffer and writes them to the track while the
 * volatile playingstart flag stays true. stopPlay clears that flag, stops and releases the track,
 * interrupts the thread and by default joins it. At end of file the thread itself stops and
 * releases the track and then calls AudioCompletedListener.
 */
package com.brisatix.voicepacket.widget;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class AudioPCMPlayer {

	private static final String TAG = AudioPCMPlayer.class.getSimpleName();

	private static AudioPCMPlayer mInstance;

	/**
	 * When this is 0, startPlay records the path but starts nothing.
	 */
	private int minPlayBufferSize = 0;

	private AudioCompletedListener mAudioCompletedListener;

	/**
	 * Both the caller and PlayThread write this flag. It is volatile so the thread's loop sees a
	 * stop without locking.
	 */
	private volatile boolean playingstart = false;

	private byte[] playerBuffer;
	private AudioTrack mAudioTrack;

	private AudioPCMPlayer() {
		initPCMPlayer();
	}

	public static AudioPCMPlayer getInstance() {
		if (mInstance == null) {
			synchronized (AudioPCMPlayer.class) {
				if (mInstance == null) {
					mInstance = new AudioPCMPlayer();
				}
			}
		}
		return mInstance;
	}

	private void initPCMPlayer() {
		int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

		// This is the smallest buffer the device accepts for 8000 Hz mono 16-bit audio. The track
		// and playerBuffer both get three times that size.
		minPlayBufferSize = AudioTrack.getMinBufferSize(8000,
				AudioFormat.CHANNEL_OUT_MONO, audioFormat);

		mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO, audioFormat, minPlayBufferSize*3, AudioTrack.MODE_STREAM);

		// Example: a minimum of 1024 gives 3072 bytes, which is 1536 samples or about 192 ms of
		// audio per read at 8000 Hz.
		playerBuffer = new byte[minPlayBufferSize * 3];
	}

	public boolean isPlaying(){
		return playingstart;
	}
	public void setOnAudioCompletedListener(AudioCompletedListener listener) {
		this.mAudioCompletedListener = listener;
	}

	/**
	 * Remembers the last file passed to startPlay, so that a repeat call can act as a toggle.
	 */
	private String PCMPath="";
	/**
	 * Calling again with the file that is playing stops it and waits for its thread. A different
	 * file first stops the current one and waits for its thread too.
	 */
	public void startPlay(String fileName) {
		// same file while playing: stop it
		if(PCMPath.equals(fileName)){
			// If the same file has already finished, playingstart is false and the call falls
			// through to play it again from the start.
			if(playingstart){
				stopPlay();
				return;
			}
		}else{
			if(playingstart){
				stopPlay();
			}
		}
		// The path is recorded even when minPlayBufferSize is 0 and nothing starts.
		PCMPath=fileName;
		
		if (minPlayBufferSize == 0) {

		} else {

			// PCM
			int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

			// A new track is built for every start; the previous one (the constructor's, or one
			// a stop or the end of a file released) is let go first.
			if (mAudioTrack != null) {
				mAudioTrack.release();
			}
			mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000,
					AudioFormat.CHANNEL_OUT_MONO, audioFormat,
					minPlayBufferSize * 3, AudioTrack.MODE_STREAM);

			// The track is set playing before the thread starts, so the first write goes to a
			// track that is already playing.
			mAudioTrack.play();

			playingstart = true;

			playThread = new PlayThread(fileName);
			playThread.start();
		}
	}

	/**
	 * With isWait false the method returns without joining, so PlayThread may still be finishing
	 * its last write or close.
	 */
	public void stopPlay(boolean isWait) {
		if (mAudioTrack != null) {
			if (playingstart) {
				// PlayThread may have released it at the end of the file meanwhile
				try {
					mAudioTrack.stop();
					mAudioTrack.release();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// The flag is cleared even when no track exists, so a running PlayThread loop exits at its
		// next check.
		playingstart = false;

		if (playThread != null) {
			// An interrupt does not break a blocking FileInputStream read; the loop ends through
			// playingstart instead.
			if (playThread.isAlive())
				playThread.interrupt();
		}
		if (isWait && playThread != null) {
			try {
				playThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// The thread is dropped after the join, so the next startPlay begins with no thread.
		playThread = null;
	}

	public void stopPlay() {
		stopPlay(true);
	}

	private PlayThread playThread = null;

	class PlayThread extends Thread {

		public static final String TUNED = "tuned";
		private String fileName;
		private FileInputStream playInputStream = null;
		private FileOutputStream recordOutputStream = null;
		private String tuendFileName;

		PlayThread(String fileName) {
			this.fileName = fileName;

			// A missing file leaves playInputStream null. run tries to open it once more, and if
			// that also fails the loop is skipped.
			if (fileName != null) {
				try {
					playInputStream = new FileInputStream(fileName);
				} catch (FileNotFoundException e) {
				}
			}

		}

		@Override
		public void run() {

			try {
				// the constructor has opened it unless that failed
				if (playInputStream == null) {
					playInputStream = new FileInputStream(fileName);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

			// The loop ends when stopPlay or the end-of-file branch clears playingstart.
			while (playingstart && playInputStream != null) {
				int readSize = 0;

				try {
					readSize = playInputStream.read(playerBuffer, 0, playerBuffer.length);
				} catch (IOException e) {
					e.printStackTrace();
				}

				// At end of file the thread clears the flag itself and releases the track, so a
				// later stopPlay skips its own stop and release. The listener then runs on this
				// thread, not on the caller's.
				if (readSize == -1) {
					Log.d(TAG, "file read finish!");
					try {
						playInputStream.close();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						playingstart = false;

						try {
							mAudioTrack.stop();
							mAudioTrack.release();
							playingstart = false;
							this.interrupt();
						} catch (Exception e) {
							e.printStackTrace();
						}
						

						if (mAudioCompletedListener != null) {
							mAudioCompletedListener.AudioCompleted();
						}
						
					}
					// continue re-tests the loop condition, which now fails because playingstart
					// is false.
					continue;
				}

				// A read of 0 bytes writes nothing and loops again; readSize also stays 0 when
				// read threw.
				if (readSize != 0) {

					// playingstart is checked again because a stop may have released the track
					// since the loop test.
					if (playingstart) {
						mAudioTrack.write(playerBuffer, 0, readSize);
					} else {
						playingstart = false;

						try {
							mAudioTrack.stop();
							mAudioTrack.release();
							playingstart = false;
							this.interrupt();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}

			// The stream is closed here after end of file too; a second close on a FileInputStream
			// has no effect.
			if (playInputStream != null) {
				try {
					playInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The callback runs on PlayThread, so any implementation that touches views must move that
	 * work to the UI thread itself.
	 */
	public interface AudioCompletedListener {

		public void AudioCompleted();
	}
}
