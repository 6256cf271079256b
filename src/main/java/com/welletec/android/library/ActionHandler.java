/*
 * On each message it receives, the handler resets the wrapped DeferredAction and then runs its
 * Action on the handler's thread.
 */
package com.welletec.android.library;

import android.os.Handler;
import android.os.Message;

final class ActionHandler extends Handler {
    private DeferredAction action;

    ActionHandler(DeferredAction action) {
        this.action = action;
    }

    @Override
    public final void handleMessage(Message msg) {
        action.reset();
        action.Action();
    }
}
