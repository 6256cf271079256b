/*
 * A runnable that calls refresh on the stored sound player each time it is run.
 */
package com.welletec.android.library;

final class SoundRefreshRunnable implements Runnable {
    private AudioPlayer.SoundPlayer player   = null;

    SoundRefreshRunnable(AudioPlayer.SoundPlayer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        player.refresh();
    }
}
