package com.flurry.android;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the analytics library's event call: the event is logged, not sent anywhere.
 */
public final class u {
    public static void a(String event, Map params, boolean timed) {
        // Only logs, while the real call records the event for the analytics service.
        Log.i("Analytics", event + " " + params + (timed ? " (timed)" : ""));
    }
}
