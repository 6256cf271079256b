/*
 * Both players are built with the AudioPlayer, and their constructors register pause and resume
 * tasks with Gateway's current activity. An AudioPlayer can therefore only be created while an
 * activity is set; otherwise getActivity yields null and the registration throws a
 * NullPointerException. The SoundPlayer also adds a refresh to the activity's updateListeners,
 * which run once per rendered frame. The prioritiser is read at every play call, so a replacement
 * applies from the next play of either player.
 */
package com.welletec.android.library;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Plays the game's music and sounds: one MusicPlayer streaming a file, one SoundPlayer playing
 * samples, each at the priority that the AudioPrioritiser gives.
 */
public final class AudioPlayer {
    private AudioPrioritiser prioritiser = new DefaultAudioPrioritiser();
    public final MusicPlayer music = new MusicPlayer();
    public final SoundPlayer sound = new SoundPlayer();

    /**
     * A stream already playing keeps the priority it started with, and later music is still
     * compared against that number.
     */
    public final void setAudioPrioritiser(AudioPrioritiser prioritiser) {
        this.prioritiser = prioritiser;
    }

    /**
     * Streams one file path or URL at a time through a MediaPlayer.
     */
    public final class MusicPlayer {
        private MediaPlayer stream = null;
        /**
         * Priority of the current stream, set when it was started and compared with each new
         * request in play.
         */
        private int priority = 0;
        /**
         * True only between a pauseOutput that actually paused a playing stream and the next
         * resumeOutput or play, so resumeOutput restarts only what the pause stopped.
         */
        private boolean paused = false;

        MusicPlayer() {
            Gateway.getActivity().addLifecycleTasks(new MusicResumeRunnable(this),
                    new MusicPauseRunnable(this));
        }

        /**
         * Replaces the playing stream unless that one has the higher priority.
         */
        public final synchronized void play(String name, boolean loop) {
            int newPriority = AudioPlayer.this.prioritiser.streamPriority(name);
            // A new request loses only when the current stream is still playing and strictly
            // outranks it; an equal priority, a finished stream or a paused one (isPlaying is
            // false) is replaced. Example: with the current stream at 5, a new request at 3 is
            // ignored and one at 5 replaces it.
            if (this.stream != null && this.stream.isPlaying() && this.priority > newPriority) {
                return;
            }
            if (this.stream != null) {
                // The old player is released before the new one is made, so at most one
                // MediaPlayer is held.
                this.stream.release();
            }
            this.stream = new MediaPlayer();
            this.priority = newPriority;
            // The flag described the released stream; the new one is started below, so
            // resumeOutput must not start it again.
            this.paused = false;
            try {
                this.stream.setDataSource(name);
                this.stream.setLooping(loop);
                // prepare blocks until the source is ready, and play holds the player's lock
                // meanwhile, so a pause or resume waits for a file or URL to open.
                this.stream.prepare();
                this.stream.start();
            } catch (IOException e) {
                // On failure the unstarted player stays current with the new priority; because it
                // is not playing, the next play replaces it.
                Log.e("FatApps", "Cannot stream " + name, e);
            }
        }

        /**
         * Runs as the activity's pause task; only a playing stream is paused and marked, so a
         * finished stream is not restarted later.
         */
        final synchronized void pauseOutput() {
            if (this.stream != null && this.stream.isPlaying()) {
                this.stream.pause();
                this.paused = true;
            }
        }

        /**
         * Runs as the activity's resume task; paused is set only after pauseOutput paused
         * this.stream and play clears it, so stream is non-null here.
         */
        final synchronized void resumeOutput() {
            if (this.paused) {
                this.stream.start();
                this.paused = false;
            }
        }
    }

    /**
     * Plays samples (file paths) through a SoundPool; a play asked before its sample has loaded
     * waits for refresh() after the load.
     */
    public final class SoundPlayer implements SoundPool.OnLoadCompleteListener {
        /**
         * At most 8 samples sound at once, on the music stream, with source quality 0.
         */
        private final SoundPool pool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
        /**
         * Each name is loaded once; its SoundPool sample id is kept and reused by every later play
         * of that name.
         */
        private final HashMap<String, Integer> sampleIds = new HashMap<String, Integer>();
        /**
         * Sample ids whose load reported status 0; onLoadComplete fills it, and play and refresh
         * read it.
         */
        private final HashSet<Integer> loaded = new HashSet<Integer>();
        /**
         * One entry per early request, so two plays of a name before its load both sound once it
         * has loaded.
         */
        private final ArrayList<String> waiting = new ArrayList<String>();

        SoundPlayer() {
            this.pool.setOnLoadCompleteListener(this);
            FatAppActivity activity = Gateway.getActivity();
            activity.updateListeners.add(new SoundRefreshRunnable(this));
            activity.addLifecycleTasks(new SoundResumeRunnable(this), new SoundPauseRunnable(this));
        }

        /**
         * The first play of a name starts pool.load, and the sample is not loaded yet, so the name
         * is queued. A play after onLoadComplete has added the id sounds at once: full volume on
         * both channels, no loop, rate 1 and the prioritiser's sample priority.
         */
        public final synchronized void play(String name) {
            Integer id = this.sampleIds.get(name);
            if (id == null) {
                id = this.pool.load(name, 1);
                this.sampleIds.put(name, id);
            }
            if (this.loaded.contains(id)) {
                this.pool.play(id, 1.0f, 1.0f, AudioPlayer.this.prioritiser.samplePriority(name), 0, 1.0f);
            } else {
                this.waiting.add(name);
            }
        }

        /**
         * Starts the waiting plays whose samples have loaded.
         */
        final synchronized void refresh() {
            Iterator<String> names = this.waiting.iterator();
            while (names.hasNext()) {
                String name = names.next();
                // Every waiting name was stored in sampleIds by play before it was queued.
                if (this.loaded.contains(this.sampleIds.get(name))) {
                    names.remove();
                    // play re-enters under the same lock; the id is loaded, so it plays rather
                    // than adding to waiting, and only remove changes the list during the walk.
                    play(name);
                }
            }
        }

        @Override
        public final synchronized void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
            // Only status 0 counts as loaded; sampleId is the id that pool.load returned in play.
            if (status == 0) {
                this.loaded.add(sampleId);
            }
        }

        /**
         * autoPause and autoResume act on every stream of the pool; these run as the activity's
         * lifecycle tasks.
         */
        final void pauseOutput() {
            this.pool.autoPause();
        }

        final void resumeOutput() {
            this.pool.autoResume();
        }
    }
}
