package com.welletec.android.library;

final class RemoveViewRunnable implements Runnable {
    private ViewManager parent;
    private final int   viewId;

    RemoveViewRunnable(ViewManager parent, int viewId) {
        this.parent = parent;
        this.viewId = viewId;
    }

    @Override
    public final void run() {
        // The cover is removed only if coverGeneration still matches the id captured when this
        // runnable was created.
        if ((viewId == parent.coverGeneration) && (parent.cover != null)) {
            // remove the cover screen
            parent.removeView(parent.cover);
            parent.cover = null;
        }
    }
}
