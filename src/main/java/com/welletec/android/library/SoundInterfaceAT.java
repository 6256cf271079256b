package com.welletec.android.library;

import android.media.AudioFormat;
import android.media.AudioTrack;

import java.util.Arrays;

/**
 * Each channel owns one 22050 Hz mono 16-bit AudioTrack, and a single shared output thread feeds
 * all of them.
 */
public class SoundInterfaceAT {
	final static int g_BufferSize = 6 * 1024;
	/**
	 * Each track gets this many bytes per write: 2048 bytes is 1024 samples, about 46 ms at 22050
	 * Hz.
	 */
	final static int g_WriteSize = 2 * 1024;

	private Object m_ThreadLock = new Object();
	boolean m_WriteEnable = false;

	PlayerChannel[] m_Players = null;
	int m_PlayerCount;
	byte[] m_SilenceBuffer;
	Thread m_WriteThread = null;
	byte[][] m_Buffers;

	/**
	 * Initialise the sound interface with the specified number of audio tracks
	 * and sample buffers
	 */
	SoundInterfaceAT(int audioTracks, int sampleCount, int maxConcurrent) {
		m_Players = new PlayerChannel[audioTracks];
		int size = AudioTrack.getMinBufferSize(22050,
				AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);

		// Tracks get at least 6144 bytes (three writes), even when the platform minimum is lower.
		if (size < g_BufferSize)
			size = g_BufferSize;

		m_SilenceBuffer = new byte[g_WriteSize];
		Arrays.fill(m_SilenceBuffer, (byte) 0);

		// Creation stops at the first track that fails, so m_PlayerCount ends as the number of
		// tracks created and only those slots are used.
		for (m_PlayerCount = 0; m_PlayerCount < audioTracks; m_PlayerCount++) {
			// try and create the tracks
			try {
				m_Players[m_PlayerCount] = new PlayerChannel(this,
						AudioFormat.CHANNEL_OUT_MONO, 22050,
						AudioFormat.ENCODING_PCM_16BIT, size);
				if (m_Players[m_PlayerCount].track.getState() != AudioTrack.STATE_INITIALIZED) {
					m_Players[m_PlayerCount].track.release();
					m_Players[m_PlayerCount] = null;
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}

			// if this one is invalid then we have run out
			if (m_Players[m_PlayerCount] == null)
				break;
		}
		m_Buffers = new byte[sampleCount][];

		Gateway.getActivity().addLifecycleTasks(new ResumeOutputRunnable(this),
				new PauseOutputRunnable(this));
	}

	/**
	 * Output thread loop: writes the next block of each track (or silence)
	 * to its AudioTrack until output is disabled
	 */
	final void outputFunction() {
		while (true) {
			synchronized (m_ThreadLock) {
				if (m_WriteEnable == false) {
					// This is cleared under the lock so that resumeOutput can start a new thread
					// once this one has exited.
					m_WriteThread = null;
					return;
				}
			}

			for (int i = 0; i < m_PlayerCount; i++) {

				PlayerChannel p = m_Players[i];

				byte[] data = null;
				int len = 0;
				int loopLen = 0;
				int readPos = 0;

				// lock and get the info
				synchronized (p) {
					// State is copied under the channel lock so that the blocking writes below run
					// outside it.
					if (p.buffer != null && p.paused == false) {
						data = p.buffer;
						len = p.length - p.readPos;
						readPos = p.readPos;

						if (len < g_WriteSize) {
							if (p.looping) {
								loopLen = p.length;
								// Wraps to the start, e.g. length 5000 and readPos 4000 write 1000
								// bytes, then 1048 bytes from the start, and the next readPos is
								// 1048.
								p.readPos = (g_WriteSize - len) % p.length;
							} else {
								// A finished one-shot sample frees the channel, and the rest of
								// the block is silence.
								p.reset();
							}
						} else {
							p.readPos += g_WriteSize;
						}
					}
				}

				// Every track gets exactly g_WriteSize bytes per pass, whether data or silence, so
				// the tracks stay in step.
				int outSize = g_WriteSize;

				if (len > 0) {
					if (len > g_WriteSize)
						len = g_WriteSize;
					m_Players[i].track.write(data, readPos, len);
					outSize -= len;
				}

				if (loopLen > 0) {
					while (outSize > 0) {
						{
							int toWrite = outSize;
							if (loopLen < toWrite)
								toWrite = loopLen;
							m_Players[i].track.write(data, 0, toWrite);
							outSize -= toWrite;
						}
					}
				} else if (outSize > 0) {
					m_Players[i].track.write(m_SilenceBuffer, 0, outSize);
				}
			}
		}
	}

	/**
	 * Set the data for the specified sample buffer
	 */
	void bufferData(int buffer, byte[] data) {
		// Buffer ids are 1-based, and 0 or out-of-range ids are ignored.
		--buffer;
		if (buffer >= 0 && buffer < m_Buffers.length)
			m_Buffers[buffer] = data;
	}

	/**
	 * Play the specified sample buffer on the specified track
	 */
	void enqueue(int track, int buffer) {
		--buffer;
		if (buffer >= 0 && buffer < m_Buffers.length) {
			byte[] data = m_Buffers[buffer];
			if (data != null) {
				PlayerChannel p = m_Players[track];
				synchronized (p) {
					p.buffer = data;
					p.readPos = 0;
					p.length = data.length;
				}
			}
		}
	}

	/**
	 * Release resources
	 */
	void finalise() {
		for (int c = 0; c < m_PlayerCount; c++) {
			m_Players[c].track.release();
		}
		// No channels are left for the lifecycle tasks, which stay registered.
		m_PlayerCount = 0;
		m_Players = null;
		m_SilenceBuffer = null;
		m_Buffers = null;
	}

	/**
	 * Find a track (channel) which is free to play sound on
	 * 
	 * @return Index of a track (channel) or -1 if there are none free
	 */
	int findUnusedPlayer() {
		int player = -1;
		for (int c = 0; c < m_PlayerCount; c++) {
			synchronized (m_Players[c]) {
				// A null buffer means the channel is free, so paused channels still count as busy.
				if (m_Players[c].buffer == null) {
					player = c;
					break;
				}
			}
		}

		return player;
	}

	/**
	 * Get the number of tracks (channels) which can be used concurrently
	 */
	int getPlayerCount() {
		return m_PlayerCount;
	}

	/**
	 * Check if a track has no sound to play
	 */
	boolean hasStopped(int player) {
		synchronized (m_Players[player]) {
			return m_Players[player].buffer == null;
		}
	}

	/**
	 * Pause the specified track
	 */
	void pause(int player) {
		PlayerChannel chan = m_Players[player];
		synchronized (chan) {
			chan.paused = true;
		}
	}

	void pauseOutput() {
		m_WriteEnable = false;
		for (int i = 0; i < m_PlayerCount; i++)
			m_Players[i].track.pause();
	}

	/**
	 * Start the specified track
	 */
	void play(int player) {
		PlayerChannel chan = m_Players[player];
		synchronized (chan) {
			chan.paused = false;
		}
	}

	void resumeOutput() {
		synchronized (m_ThreadLock) {
			m_WriteEnable = true;

			if (m_WriteThread == null) {
				// The thread is started before the tracks begin playing.
				m_WriteThread = new Thread(new OutputThreadRunnable(this));
				m_WriteThread.start();
			}
		}
		for (int i = 0; i < m_PlayerCount; i++)
			m_Players[i].track.play();
	}

	/**
	 * Set whether the specified track loops a sample until it changes
	 */
	void setLooping(int player, boolean state) {
		PlayerChannel chan = m_Players[player];
		synchronized (chan) {
			chan.looping = state;
		}
	}

	/**
	 * Set the volume for the specified track
	 */
	void setVolume(int player, float vol) {
		// The same gain is applied to both sides.
		m_Players[player].track.setStereoVolume(vol, vol);
	}

	/**
	 * Stop the specified track
	 */
	void stop(int player) {
		PlayerChannel chan = m_Players[player];
		synchronized (chan) {
			// This also clears the looping and paused flags.
			chan.reset();
		}
	}
}
