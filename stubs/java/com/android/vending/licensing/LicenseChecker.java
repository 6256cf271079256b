package com.android.vending.licensing;

import android.util.Log;

/**
 * Stand-in for the licensing library's checker. There is no licence server here, so every check
 * is refused: the callback always gets b(), "not allowed".
 */
public final class LicenseChecker {
    /**
     * Answers b() at once, without the server round trip the real checker makes.
     */
    public final void checkAccess(n callback) {
        Log.i("LicenseChecker", "No licence server: not allowed");
        callback.b();
    }
}
