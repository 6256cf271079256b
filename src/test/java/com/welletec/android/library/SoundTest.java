/*
 * Tests of the two sound paths. SoundInterfaceAT feeds one AudioTrack per channel from buffered
 * samples. AudioPlayer plays music through a MediaPlayer stream and effects through a SoundPool,
 * both ranked by an AudioPrioritiser. A Robolectric listener records every byte written to each
 * track, so tests compare exact output. pass() runs one round of the output loop on the test
 * thread instead of the writer thread, while the first test uses the real thread that follows
 * activity pause and resume.
 */
package com.welletec.android.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

public final class SoundTest extends AppTest {
    private final Map<AudioTrack, ByteArrayOutputStream> written = new HashMap<AudioTrack, ByteArrayOutputStream>();
    private SoundInterfaceAT sound;
    /**
     * Each track's recording stops growing at 8192 bytes, so it stays bounded while the writer
     * thread loops. When no writer thread exists the output loop is running on the test thread, so
     * the flag is cleared and a direct outputFunction call stops after the round in progress.
     */
    private final ShadowAudioTrack.OnAudioDataWrittenListener recorder = (track, data, format) -> {
        synchronized (this.written) {
            ByteArrayOutputStream out = this.written.computeIfAbsent(track, t -> new ByteArrayOutputStream());
            if (out.size() < 8192) {
                out.write(data, 0, data.length);
            }
        }
        if (this.sound.m_WriteThread == null) {
            this.sound.m_WriteEnable = false;
        }
    };

    @After
    public void stopRecording() {
        ShadowAudioTrack.removeAudioDataListener(this.recorder);
    }

    private static byte[] sample(int length) {
        byte[] sample = new byte[length];
        for (int i = 0; i < length; i++) {
            // Bytes run 1 to 100 and repeat (index 99 gives 100, index 100 gives 1). They are
            // never zero, so silence can be told apart from sample data.
            sample[i] = (byte) (i % 100 + 1);
        }
        return sample;
    }

    private byte[] track(int channel) {
        synchronized (this.written) {
            // Removing the recording means each call returns only what was written since the
            // previous call for that track, or an empty array if nothing was.
            ByteArrayOutputStream out = this.written.remove(this.sound.m_Players[channel].track);
            return out == null ? new byte[0] : out.toByteArray();
        }
    }

    /** One pass of the output loop on this thread: each channel's track gets one write's worth. */
    private void pass() {
        this.sound.m_WriteEnable = true;
        this.sound.outputFunction();
    }

    private void startSound() {
        this.sound = new SoundInterfaceAT(2, 4, 2);
        ShadowAudioTrack.addAudioDataListener(this.recorder);
        // Sample 1, 3000 bytes long, is the one these tests play.
        this.sound.bufferData(1, sample(3000));
    }

    @Test
    public void samplePlaysOnItsChannelThroughTheOutputThreadWhileTheActivityRuns() throws Exception {
        startSound();
        this.sound.enqueue(0, 1);
        // Pausing and resuming the activity starts the writer thread and the track.
        this.controller.pause().resume();
        AudioTrack track = this.sound.m_Players[0].track;
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, track.getPlayState());
        // The loop waits up to 5 seconds (500 waits of 10 ms) for the channel to finish.
        for (int i = 0; i < 500 && !this.sound.hasStopped(0); i++) {
            Thread.sleep(10);
        }
        this.controller.pause();
        for (int i = 0; i < 500 && this.sound.m_WriteThread != null; i++) {
            Thread.sleep(10);
        }
        assertNull(this.sound.m_WriteThread);
        assertEquals(AudioTrack.PLAYSTATE_PAUSED, track.getPlayState());
        byte[] played = track(0);
        assertArrayEquals(sample(3000), Arrays.copyOf(played, 3000));
        // 3000 sample bytes plus 1096 zero bytes make 4096, two writes of 2048.
        assertArrayEquals(new byte[1096], Arrays.copyOfRange(played, 3000, 4096));
        this.controller.resume();
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, track.getPlayState());
        assertTrue(this.sound.m_WriteThread != null);
    }

    @Test
    public void oneShotSampleEndsInSilenceAndFreesItsChannel() {
        startSound();
        this.sound.bufferData(0, sample(10));
        this.sound.bufferData(5, sample(10));
        this.sound.enqueue(0, 0);
        // After enqueueing sample 0 and then sample 5 the channel reports stopped, and only sample
        // 1 starts it.
        this.sound.enqueue(0, 5);
        assertTrue(this.sound.hasStopped(0));
        this.sound.enqueue(0, 1);
        assertFalse(this.sound.hasStopped(0));
        // The free channel with the lowest index is returned, and busy channel 0 is skipped.
        assertEquals(1, this.sound.findUnusedPlayer());
        pass();
        // A round writes 2048 bytes per channel, and idle channel 1 gets zeros.
        assertArrayEquals(Arrays.copyOf(sample(3000), 2048), track(0));
        assertArrayEquals(new byte[2048], track(1));
        pass();
        byte[] end = new byte[2048];
        // The second round holds the remaining 952 bytes (3000 - 2048) and then zeros, after which
        // the one-shot channel is free again.
        System.arraycopy(sample(3000), 2048, end, 0, 952);
        assertArrayEquals(end, track(0));
        assertTrue(this.sound.hasStopped(0));
        assertEquals(0, this.sound.findUnusedPlayer());
    }

    @Test
    public void loopingPausedAndStoppedChannels() {
        startSound();
        this.sound.enqueue(0, 1);
        this.sound.setLooping(0, true);
        pass();
        track(0);
        pass();
        byte[] wrapped = new byte[2048];
        System.arraycopy(sample(3000), 2048, wrapped, 0, 952);
        // While looping, the round after the first 2048 bytes writes the last 952 and then wraps
        // for 1096 from the start.
        System.arraycopy(sample(3000), 0, wrapped, 952, 1096);
        assertArrayEquals(wrapped, track(0));
        this.sound.pause(0);
        pass();
        assertArrayEquals(new byte[2048], track(0));
        assertFalse(this.sound.hasStopped(0));
        // A paused channel writes silence and is neither stopped nor free.
        assertEquals(1, this.sound.findUnusedPlayer());
        this.sound.play(0);
        pass();
        // Play resumes where the wrap left off, at 1096, so 1904 bytes reach the sample's end at
        // 3000.
        assertArrayEquals(Arrays.copyOfRange(sample(3000), 1096, 3000), Arrays.copyOf(track(0), 1904));
        this.sound.stop(0);
        assertTrue(this.sound.hasStopped(0));
        this.sound.setVolume(1, 0.25f);
        AudioTrack second = this.sound.m_Players[1].track;
        assertEquals(0.25f, (float) ReflectionHelpers.getField(second, "mLeftVolume"), 0f);
        // Finalising releases the tracks, which leaves them uninitialised.
        this.sound.finalise();
        assertEquals(AudioTrack.STATE_UNINITIALIZED, second.getState());
    }

    /** Gives each name the priority in its name's last digit, and keeps the names asked. */
    private static final class Prioritiser implements AudioPrioritiser {
        final List<String> asked = new ArrayList<String>();

        public int streamPriority(String fileName) {
            this.asked.add(fileName);
            // For "/music/theme5.ogg" the character five from the end is the one just before
            // ".ogg", so the result is 5. This works only for names with a four-character
            // extension.
            return fileName.charAt(fileName.length() - 5) - '0';
        }

        public int samplePriority(String sampleName) {
            return streamPriority(sampleName);
        }
    }

    @Test
    public void musicKeepsTheHigherPriorityStreamAndFollowsTheActivity() {
        for (String name : new String[] {"/music/theme5.ogg", "/music/jingle1.ogg", "/music/boss5.ogg"}) {
            // Duration 60000 ms with no preparation delay lets the shadow players prepare at once.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(name), new MediaInfo(60000, 0));
        }
        AudioPlayer audio = new AudioPlayer();
        Prioritiser prioritiser = new Prioritiser();
        audio.setAudioPrioritiser(prioritiser);
        audio.music.play("/music/theme5.ogg", true);
        MediaPlayer theme = ReflectionHelpers.getField(audio.music, "stream");
        assertTrue(theme.isPlaying());
        assertTrue(theme.isLooping());
        audio.music.play("/music/jingle1.ogg", false);
        // jingle1 has priority 1, below the playing priority 5, so the same stream is kept.
        assertSame(theme, ReflectionHelpers.getField(audio.music, "stream"));
        audio.music.play("/music/boss5.ogg", false);
        MediaPlayer boss = ReflectionHelpers.getField(audio.music, "stream");
        // boss5 has priority equal to theme5's 5, so it replaces theme5, and theme5's player is
        // released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(theme).getState());
        // The prioritiser is asked about every name, including the rejected one.
        assertEquals("[/music/theme5.ogg, /music/jingle1.ogg, /music/boss5.ogg]", prioritiser.asked.toString());
        this.controller.pause();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(boss).getState());
        this.controller.resume();
        assertTrue(boss.isPlaying());
    }

    @Test
    public void soundWaitsForItsSampleThenPlaysAtTheFirstFrameAtItsPriority() {
        AudioPlayer audio = new AudioPlayer();
        audio.setAudioPrioritiser(new Prioritiser());
        GameRenderer renderer = startRenderer();
        audio.sound.play("/sfx/hit3.wav");
        SoundPool pool = ReflectionHelpers.getField(audio.sound, "pool");
        frame(renderer);
        shadowOf(pool).notifyPathLoaded("/sfx/hit3.wav", true);
        // Loading alone does not play the sample, and it plays at the next frame.
        assertFalse(shadowOf(pool).wasPathPlayed("/sfx/hit3.wav"));
        frame(renderer);
        audio.sound.play("/sfx/hit3.wav");
        // The queued play and the direct one give two playbacks. The first has priority 3, taken
        // from "hit3".
        assertEquals(2, shadowOf(pool).getPathPlaybacks("/sfx/hit3.wav").size());
        assertEquals(3, shadowOf(pool).getPathPlaybacks("/sfx/hit3.wav").get(0).priority);
    }

    @Test
    public void defaultPrioritiserAnswersZeroAndLogsEachName() {
        AudioPlayer audio = new AudioPlayer();
        audio.sound.play("/sfx/hit3.wav");
        SoundPool pool = ReflectionHelpers.getField(audio.sound, "pool");
        shadowOf(pool).notifyPathLoaded("/sfx/hit3.wav", true);
        audio.sound.play("/sfx/hit3.wav");
        // With no prioritiser set, priority is 0 and each name is logged under FatApps.
        assertEquals(0, shadowOf(pool).getPathPlaybacks("/sfx/hit3.wav").get(0).priority);
        assertEquals("Default AudioPrioritiser: sample /sfx/hit3.wav", ShadowLog.getLogsForTag("FatApps").get(ShadowLog.getLogsForTag("FatApps").size() - 1).msg);
    }
}
