/*
 * A runnable that calls pauseOutput on the stored SoundInterfaceAT, which registers it as a
 * lifecycle task.
 */
package com.welletec.android.library;

final class PauseOutputRunnable implements Runnable {
    private SoundInterfaceAT sound = null;

    PauseOutputRunnable(SoundInterfaceAT sound) {
        this.sound = sound;
    }

    @Override
    public final void run() {
        sound.pauseOutput();
    }
}
