/*
 * A runnable that calls resumeOutput on the stored SoundInterfaceAT, which registers it as a
 * lifecycle task.
 */
package com.welletec.android.library;

final class ResumeOutputRunnable implements Runnable {
    private SoundInterfaceAT sound = null;

    ResumeOutputRunnable(SoundInterfaceAT sound) {
        this.sound = sound;
    }

    @Override
    public final void run() {
        sound.resumeOutput();
    }
}
