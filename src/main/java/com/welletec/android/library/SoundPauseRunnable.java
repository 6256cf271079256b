/*
 * A runnable that calls pauseOutput on the stored sound player when it is run.
 */
package com.welletec.android.library;

final class SoundPauseRunnable implements Runnable {
    private AudioPlayer.SoundPlayer player   = null;

    SoundPauseRunnable(AudioPlayer.SoundPlayer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        player.pauseOutput();
    }
}
