/*
 * Per-track playback state for SoundInterfaceAT: the sample buffer, its length, the read position,
 * the looping and paused flags, and one streaming AudioTrack. reset empties that state but keeps
 * the track. The constructor uses only minBufSize and fixes the format at 22050 Hz mono 16-bit
 * PCM.
 */
package com.welletec.android.library;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

final class PlayerChannel {

	byte[] buffer;
	int length;
	int readPos;
	boolean looping;
	boolean paused;
	AudioTrack track;

	final void reset() {
		this.buffer = null;
		this.length = 0;
		this.readPos = 0;
		this.looping = false;
		this.paused = false;
	}

	PlayerChannel(SoundInterfaceAT sound, int chCfg, int rate, int fmt, int minBufSize) {
		reset();
		this.track = new AudioTrack(AudioManager.STREAM_MUSIC, 22050, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT, minBufSize, AudioTrack.MODE_STREAM);
	}
}
