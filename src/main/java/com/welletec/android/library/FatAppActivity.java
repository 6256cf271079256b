/*
 * onCreate registers the activity with Gateway, builds the loading screen and input handlers, and
 * starts the licence check. onResume and onPause flip started, drive rendering and the
 * accelerometer listener, run the paired lifecycle tasks, then recompute whether input is active.
 * Components add pause and resume work through addLifecycleTasks and per-frame work through
 * updateListeners. onDestroy clears Gateway's activity, after which events queued through Gateway
 * are dropped.
 */
package com.welletec.android.library;

import android.app.Activity;
import android.app.AlertDialog;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;

import com.android.vending.licensing.LicenseChecker;

import java.util.ArrayList;

/**
 * The game's one activity and the app's launcher: it becomes Gateway's activity, shows the views,
 * checks the licence and drives input, rendering and the lifecycle tasks.
 */
public final class FatAppActivity extends Activity {
    public boolean destroyed = false;
    public boolean started = false;
    /**
     * Read by updateState; input stays off until this is true as well as started.
     */
    public boolean initialised = false;
    public boolean licenseCheckEnabled = false;
    public final InputHandler sensorListener = new InputHandler();
    public ViewManager loadingScreen = null;
    public TextInputHandler textInput = null;
    public final AlertController alertController = new AlertController();
    /**
     * Each Runnable here runs once for every rendered frame; AudioPlayer's sounds and
     * DownloadManager add theirs.
     */
    final ArrayList<Runnable> updateListeners = new ArrayList<Runnable>();
    final ActivityAction loadingNotification = new ActivityAction(this);
    /**
     * resumeTasks and pauseTasks are filled in pairs by addLifecycleTasks and run in the order
     * added.
     */
    private final ArrayList<Runnable> resumeTasks = new ArrayList<Runnable>();
    private final ArrayList<Runnable> pauseTasks = new ArrayList<Runnable>();
    private SensorManager sensorManager = null;
    private AlertDialog licenseDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // First, so anything built later in this method that asks Gateway for the activity gets
        // this one.
        Gateway.activityHandler.setActivity(this);
        this.alertController.activity = this;
        this.loadingScreen = new ViewManager();
        setContentView(this.loadingScreen);
        this.loadingScreen.showDefaultCover();
        this.textInput = new TextInputHandler();
        this.sensorListener.setGestureListener(this.textInput);
        Gateway.setPlayerNameListener(this.textInput);
        this.sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        checkLicense();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.started = true;
        this.loadingScreen.scheduleCoverRemoval();
        this.loadingScreen.resumeRendering();
        this.sensorManager.registerListener(this.sensorListener,
                this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_GAME);
        // Run after rendering and the sensor listener are back, in the order the tasks were added.
        for (Runnable task : this.resumeTasks) {
            task.run();
        }
        // Recomputed now that started is true; input turns on here only if initialised is already
        // set.
        updateState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.started = false;
        this.loadingScreen.nextGeneration();
        this.loadingScreen.pauseRendering();
        // No accelerometer readings arrive while paused; onResume registers the listener again at
        // game rate.
        this.sensorManager.unregisterListener(this.sensorListener);
        for (Runnable task : this.pauseTasks) {
            task.run();
        }
        // started is now false, so input is switched off.
        updateState();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        this.sensorListener.setWindowFocus(hasFocus);
    }

    @Override
    public void onBackPressed() {
        // The back key goes to the alert controller instead of Activity's default handling.
        this.alertController.show(false);
    }

    @Override
    protected void onDestroy() {
        this.destroyed = true;
        // After this, Gateway.getActivity returns null, so components that reach it in their
        // constructors cannot be built.
        Gateway.activityHandler.clearActivity();
        super.onDestroy();
    }

    /**
     * Input is active only while the activity is started and the engine has loaded.
     */
    final void updateState() {
        this.sensorListener.active = this.started && this.initialised;
        this.sensorListener.clearIfInactive();
    }

    final void checkLicense() {
        new LicenseChecker().checkAccess(new LicenceCheckCallback(this));
    }

    /**
     * Shows the one licence dialog while the licence is not granted and the dialog is not up.
     */
    final void showLicenseDialogIfNeeded() {
        if (this.licenseCheckEnabled) {
            return;
        }
        // The dialog is built once and reused, so repeated calls never stack dialogs; it cannot be
        // cancelled, leaving only Retry or Exit.
        if (this.licenseDialog == null) {
            this.licenseDialog = new AlertDialog.Builder(this).setTitle("Licence check")
                    .setMessage("This copy is not licensed.").setCancelable(false)
                    .setPositiveButton("Retry", new ReloadDialogListener(this))
                    .setNegativeButton("Exit", new FinishAppListener(this)).create();
        }
        if (!this.licenseDialog.isShowing()) {
            this.licenseDialog.show();
        }
    }

    /**
     * The pairs are kept by index, so each pause task sits at the same position as its resume
     * task.
     */
    public final void addLifecycleTasks(Runnable resume, Runnable pause) {
        this.resumeTasks.add(resume);
        this.pauseTasks.add(pause);
    }
}
