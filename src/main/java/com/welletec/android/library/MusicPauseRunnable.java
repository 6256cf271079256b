/*
 * A runnable that calls pauseOutput on the stored music player.
 */
package com.welletec.android.library;

final class MusicPauseRunnable implements Runnable {
    private AudioPlayer.MusicPlayer player = null;

    MusicPauseRunnable(AudioPlayer.MusicPlayer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        player.pauseOutput();
    }
}
