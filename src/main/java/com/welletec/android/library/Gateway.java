/*
 * Java code reaches the activity through getActivity, queueEvent and queueDelayedEvent, all
 * delegated to activityHandler. The engine calls playerNameChanged, which queues delivery to the
 * listener rather than calling it directly. The static block loads the engine library when the
 * class is first initialised, so any first use, even getActivity, needs that library to load.
 */
package com.welletec.android.library;

/**
 * The one bridge between the Java side and the native engine. The Java side posts its work to the
 * current activity through one ActivityHandler, which the activity sets and clears; the engine
 * side is the native methods below, in the engine library that this class loads.
 */
public final class Gateway {
    static final ActivityHandler activityHandler = new ActivityHandler();
    static final ActivityCheckAction gLicenseCheckRequired = new ActivityCheckAction();
    /**
     * Set from the activity's onCreate; until then it is null and player names from the engine are
     * dropped.
     */
    private static PlayerNameListener playerNameListener = null;

    static {
        System.loadLibrary("engine");
    }

    /**
     * Told on the UI thread of each player name that the engine sends.
     */
    public interface PlayerNameListener {
        void onPlayerNameChange(String name);
    }

    /**
     * No instances; every member is static.
     */
    private Gateway() {
    }

    public static FatAppActivity getActivity() {
        return activityHandler.getActivity();
    }

    public static void queueEvent(Runnable event) {
        activityHandler.postToActivity(event);
    }

    public static void queueDelayedEvent(Runnable event, int millis) {
        activityHandler.postDelayedToActivity(event, millis);
    }

    static void setPlayerNameListener(PlayerNameListener listener) {
        playerNameListener = listener;
    }

    /**
     * Called by the engine with a new player name, which reaches the listener on the UI thread.
     */
    public static void playerNameChanged(String name) {
        if (playerNameListener != null) {
            // The listener is read now and captured in the runnable, so a later
            // setPlayerNameListener does not redirect names already queued.
            queueEvent(new PlayerNameRunnable(playerNameListener, name));
        }
    }

    static native void onRenderSurfaceCreated();

    static native void onRenderSurfaceChanged(int width, int height, FatAppActivity activity);

    static native boolean onRenderDrawFrame();

    static native void inputTouchEvent(float seconds, int action, float x, float y);

    static native void inputAccelerometerUpdate(float x, float y, float z);

    static native void inputWindowFocus(boolean hasFocus);

    static native void inputNameEntryInProgress(boolean inProgress);

    static native void inputPlayerName(String name);

    static native void downloadCompleted(int handle, int[] sizes, byte[][] data);

    static native void downloadFailed(int handle);
}
