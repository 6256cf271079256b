/*
 * Sends message 1 to its handler only if none was sent since the last reset, so repeated issue
 * calls between resets produce a single message.
 */
package com.welletec.android.library;

public abstract class DeferredAction {
    private ActionHandler mHandler = new ActionHandler(this);
    private boolean mIssued = false;

    public abstract void Action();

    final synchronized void reset() {
        this.mIssued = false;
    }

    public synchronized void issue() {
        if (!this.mIssued) {
            this.mHandler.sendEmptyMessage(1);
        }
        this.mIssued = true;
    }
}
