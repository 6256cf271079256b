/*
 * The handler delivers runnables to one activity at a time, tagging each message with the
 * generation that was current when it was posted. setActivity accepts a new activity only after
 * clearActivity has emptied the slot, and each accepted activity raises the generation. Both
 * posting methods do nothing while no activity is set.
 */
package com.welletec.android.library;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * A wrapper for a handler targeted to an Activity.
 * Handles Activities being replaced due to lifecycle events:
 * messages posted for an earlier Activity are dropped.
 */
final class ActivityHandler extends Handler {
    private FatAppActivity activity   = null;
    private int            generation = 0;

    public final synchronized FatAppActivity getActivity() {
        return activity;
    }

    public final synchronized void setActivity(FatAppActivity activity) {
        if (this.activity == null) {
            this.activity = activity;
            // Example: the first activity sets the generation to 1; after clearActivity and a
            // second setActivity it is 2, so messages tagged 1 that are still queued are logged
            // and skipped.
            generation += 1;
        } else {
            Log.e("Fatapps", "Attempt to create a second concurrent Activity.");
        }
    }

    public final synchronized void postToActivity(Runnable r) {
        if (activity != null) {
            // arg1 carries the generation at posting time, which handleMessage compares against
            // the current one; obj carries the runnable.
            this.sendMessage(this.obtainMessage(0, generation, 0, r));
        }
    }

    public final synchronized void postDelayedToActivity(Runnable r, int millis) {
        if (activity != null) {
            this.sendMessageDelayed(this.obtainMessage(0, generation, 0, r), millis);
        }
    }

    public final synchronized void clearActivity() {
        this.activity = null;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.arg1 == generation) {
            ((Runnable) msg.obj).run();
        } else {
            Log.w("Fatapps", "Activity recipient of message has been destroyed.");
        }
    }
}
