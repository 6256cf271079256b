/*
 * A runnable that calls resumeOutput on the stored music player when it is run.
 */
package com.welletec.android.library;

final class MusicResumeRunnable implements Runnable {
    private AudioPlayer.MusicPlayer player = null;

    MusicResumeRunnable(AudioPlayer.MusicPlayer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        player.resumeOutput();
    }
}
