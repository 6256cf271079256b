package com.welletec.android.library;

final class ShowScreenRunnable implements Runnable {
    private final EglConfig   item;
    private EglConfigChooser screen      = null;

    ShowScreenRunnable(EglConfigChooser screen, EglConfig item) {
        this.screen = screen;
        this.item = item;
    }

    @Override
    public final void run() {
        // The activity is looked up when this runs, not when it is built.
        Gateway.getActivity().loadingScreen.onEglConfigChosen(screen.surfaceFormat, item);
    }
}
