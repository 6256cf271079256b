/*
 * Collects input on the UI and sensor threads and replays it on the render thread. handleTouch,
 * onSensorChanged and the setters store touch events in a queue bounded at 32, along with the
 * latest accelerometer, focus, name-entry and player-name values. dispatchInput, called by
 * GameRenderer each frame, turns these into Gateway calls. Focus and name-entry are forwarded only
 * when they change, and the accelerometer reading and name are taken once and cleared. Touches are
 * dropped while input is disabled or the handler is inactive.
 */
package com.welletec.android.library;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.MotionEvent;

import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

public final class InputHandler implements SensorEventListener {
    public boolean active = false;
    private boolean inputEnabled = true;
    private Vector3 pendingAccel = null;
    private String pendingPlayerName = null;
    /**
     * offer on a full ArrayBlockingQueue returns false, so touches beyond 32 undispatched ones are
     * dropped rather than blocking.
     */
    private Queue<TouchEventData> touchQueue = new ArrayBlockingQueue<TouchEventData>(32);
    /**
     * Tracks an open gesture; move and up events arriving without a preceding down are ignored.
     */
    private boolean pointerDown = false;
    private boolean windowFocused = false;
    private boolean focusPending = false;
    private boolean nameEntryActive = false;
    private boolean nameEntryPending = false;
    public int inputMode = 0;
    private TextInputResetListener resetListener;

    private synchronized void enqueueTouch(TouchEventData newEvent) {
        this.touchQueue.offer(newEvent);
    }

    private synchronized void clearTouchQueue() {
        this.touchQueue.clear();
    }

    private synchronized Vector3 takeAccelerometer() {
        Vector3 pendingAccelNow = this.pendingAccel;
        this.pendingAccel = null;
        return pendingAccelNow;
    }

    private synchronized String takePlayerName() {
        String playerNameNow = this.pendingPlayerName;
        this.pendingPlayerName = null;
        return playerNameNow;
    }

    private synchronized TouchEventData pollTouch() {
        return this.touchQueue.poll();
    }

    public final void clearIfInactive() {
        if (!this.active) {
            clearTouchQueue();
        }
    }

    public final synchronized void setGestureListener(TextInputResetListener listener) {
        this.resetListener = listener;
    }

    public final synchronized void setPlayerName(String name) {
        this.pendingPlayerName = name;
    }

    public final void setInputEnabled(boolean enabled) {
        this.inputEnabled = enabled;
        if (!this.inputEnabled) {
            clearTouchQueue();
        }
    }

    public final boolean handleTouch(MotionEvent event) {
        // The high bits hold the pointer index and the low byte holds the action code.
        int pointerIndex = event.getAction() >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN) {
            this.pointerDown = true;
            if (this.inputEnabled && this.active) {
                enqueueTouch(new TouchEventData(this, event, action));
            }
        } else if (this.pointerDown) {
            // the primary pointer going up ends the gesture
            if (action == MotionEvent.ACTION_POINTER_UP && pointerIndex == 0) {
                action = MotionEvent.ACTION_UP;
            }
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_MOVE) {
                // A move keeps the gesture open; up or cancel closes it until the next down.
                this.pointerDown = action == MotionEvent.ACTION_MOVE;
                // Only actions of pointer index 0 are queued, and only while input is enabled and
                // the handler is active.
                if (this.inputEnabled && pointerIndex == 0 && this.active) {
                    enqueueTouch(new TouchEventData(this, event, action));
                }
            }
        }
        // Every touch, queued or not, calls reset on the listener when one is set; returning true
        // consumes all touch events.
        if (this.resetListener != null) {
            this.resetListener.reset();
        }
        return true;
    }

    public final void dispatchInput() {
        // Clearing first means touches queued before input was disabled or the handler went
        // inactive are never delivered.
        if (!this.inputEnabled || !this.active) {
            clearTouchQueue();
        }
        Vector3 a = takeAccelerometer();
        if (a != null) {
            Gateway.inputAccelerometerUpdate(a.vectorX, a.vectorY, a.vectorZ);
        }
        boolean hasFocus = this.focusPending;
        // Only a change since the last forwarded value reaches Gateway, so repeated equal focus
        // values cause no call.
        if (this.windowFocused != hasFocus) {
            Gateway.inputWindowFocus(hasFocus);
            this.windowFocused = hasFocus;
        }
        boolean hasNameEntry = this.nameEntryPending;
        if (this.nameEntryActive != hasNameEntry) {
            Gateway.inputNameEntryInProgress(hasNameEntry);
            this.nameEntryActive = hasNameEntry;
        }
        String playerName = takePlayerName();
        if (playerName != null) {
            Gateway.inputPlayerName(playerName);
        }
        // Polls until empty, so touches added by the UI thread during the drain are delivered in
        // the same call.
        while (true) {
            TouchEventData evt = pollTouch();
            if (evt != null) {
                Gateway.inputTouchEvent(evt.timestamp, evt.action, evt.touchX, evt.touchY);
            } else {
                return;
            }
        }
    }

    public final synchronized void setWindowFocus(boolean hasFocus) {
        this.focusPending = hasFocus;
    }

    public final synchronized void setNameEntryPending(boolean enabled) {
        this.nameEntryPending = enabled;
    }

    @Override // android.hardware.SensorEventListener
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override // android.hardware.SensorEventListener
    public final synchronized void onSensorChanged(SensorEvent event) {
        if (this.inputEnabled) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // The pending vector is reused until dispatchInput takes it, so only the latest
                // reading between frames is delivered.
                if (this.pendingAccel == null) {
                    this.pendingAccel = new Vector3(this);
                }
                // convert m/s^2 to g
                this.pendingAccel.vectorX = (-event.values[0]) / SensorManager.GRAVITY_EARTH;
                this.pendingAccel.vectorY = (-event.values[1]) / SensorManager.GRAVITY_EARTH;
                this.pendingAccel.vectorZ = (-event.values[2]) / SensorManager.GRAVITY_EARTH;
            }
        }
    }
}
