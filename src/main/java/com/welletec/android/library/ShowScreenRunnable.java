/*
 * A runnable that passes the chooser's surfaceFormat, read when it runs, and the chosen EglConfig
 * to onEglConfigChosen on the current activity's loading screen.
 */
package com.welletec.android.library;

final class ShowScreenRunnable implements Runnable {
    private final EglConfig   realConfig;
    private EglConfigChooser chooser     = null;

    ShowScreenRunnable(EglConfigChooser chooser, EglConfig realConfig) {
        this.chooser = chooser;
        this.realConfig = realConfig;
    }

    @Override
    public final void run() {
        Gateway.getActivity().loadingScreen.onEglConfigChosen(chooser.surfaceFormat, realConfig);
    }
}
