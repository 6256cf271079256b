/*
 * Thread body that runs the sound interface's outputFunction loop, which returns once writing is
 * disabled.
 */
package com.welletec.android.library;

final class OutputThreadRunnable implements Runnable {
    private SoundInterfaceAT sound = null;

    OutputThreadRunnable(SoundInterfaceAT sound) {
        this.sound = sound;
    }

    @Override
    public final void run() {
        sound.outputFunction();
    }
}
