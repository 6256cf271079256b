/*
 * A fallback AudioPrioritiser that logs each streamed file or sample name and gives every one
 * priority 0, so all sounds rank equally.
 */
package com.welletec.android.library;

import android.util.Log;

public final class DefaultAudioPrioritiser implements AudioPrioritiser {
    @Override
    public final int streamPriority(String fileName) {
        Log.i("FatApps", "Default AudioPrioritiser: streaming " + fileName);

        return 0;
    }

    @Override
    public final int samplePriority(String sampleName) {
        Log.i("FatApps", "Default AudioPrioritiser: sample " + sampleName);

        return 0;
    }

}
