/*
 * A deferred action that calls updateState on the stored activity, and does nothing once that
 * activity's destroyed flag is set.
 */
package com.welletec.android.library;

final class ActivityAction extends DeferredAction {
    private FatAppActivity activity = null;

    ActivityAction(FatAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void Action() {
        if (!activity.destroyed) {
            activity.updateState();
        }
    }
}
