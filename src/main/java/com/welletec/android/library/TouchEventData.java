/*
 * An immutable record of one touch: event time converted from milliseconds to seconds, the given
 * action, and the position of the pointer with id 0, or 0,0 when that pointer is absent.
 */
package com.welletec.android.library;

import android.view.MotionEvent;

public final class TouchEventData {
    final float timestamp;   // in seconds
    final int   action;
    final float touchX;
    final float touchY;

    TouchEventData(InputHandler handler, MotionEvent event, final int action) {
        timestamp = event.getEventTime() / 1000.0f;
        this.action = action;

        int index = event.findPointerIndex(0);

        if (index != -1) {
            touchX = event.getX(index);
            touchY = event.getY(index);
        }
        else {
            touchX = 0.0f;
            touchY = 0.0f;
        }
    }
}
