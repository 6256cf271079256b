/*
 * A runnable that calls resumeOutput on the stored sound player when it is run.
 */
package com.welletec.android.library;

final class SoundResumeRunnable implements Runnable {
    private AudioPlayer.SoundPlayer player   = null;

    SoundResumeRunnable(AudioPlayer.SoundPlayer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        player.resumeOutput();
    }
}
