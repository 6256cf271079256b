package com.welletec.android.library;

final class RemoveViewRunnable implements Runnable {
    private ViewManager parent;
    private final int   generation;

    RemoveViewRunnable(ViewManager parent, int generation) {
        this.parent = parent;
        this.generation = generation;
    }

    @Override
    public final void run() {
        // The cover is removed only if coverGeneration still matches the generation captured when
        // this runnable was created.
        if ((generation == parent.coverGeneration) && (parent.cover != null)) {
            // remove the cover screen
            parent.removeView(parent.cover);
            parent.cover = null;
        }
    }
}
