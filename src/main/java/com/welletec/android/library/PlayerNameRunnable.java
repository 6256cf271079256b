/*
 * Carries one name and the listener chosen when Gateway queued it; run passes the name to that
 * listener on whichever thread runs it.
 */
package com.welletec.android.library;

/**
 * Hands a player name from the engine to Gateway's listener on the UI thread.
 */
final class PlayerNameRunnable implements Runnable {
    private final Gateway.PlayerNameListener listener;
    private final String name;

    PlayerNameRunnable(Gateway.PlayerNameListener listener, String name) {
        this.listener = listener;
        this.name = name;
    }

    @Override
    public final void run() {
        this.listener.onPlayerNameChange(this.name);
    }
}
