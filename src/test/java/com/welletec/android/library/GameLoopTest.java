/*
 * Drives a launched FatAppActivity through Robolectric: surfaces are created with a Device's
 * config and frames are run by hand. Touch, sensor, focus and lifecycle events are sent to the
 * activity and its GL view. Each test then checks what the engine logged, which calls waited for a
 * frame, and the state of the activity, its alert controller and its loading screen.
 */
package com.welletec.android.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

public final class GameLoopTest extends AppTest {
    @Test
    public void renderLoopRebuildsTheViewForTheRealConfigThenRunsFrames() {
        GameGlView launchView = glView();
        // The launch view does not take the 5-6-5 config, so no engine call is made yet.
        createSurface(new Device(5, 6, 5, 0));
        assertTrue(engine().isEmpty());
        idle();
        // Running the posted work swaps in a new GL view.
        assertNotSame(launchView, glView());
        // The new view's eglFormat equals the surface format EglConfig gives for the same sizes
        // with 16-bit depth.
        assertEquals(4, (int) ReflectionHelpers.getField(glView(), "eglFormat"));
        assertEquals(4, new EglConfig(5, 6, 5, 0, 16, 0).getSurfaceFormat());
        // Creating the surface on the rebuilt view now reaches the engine.
        GameRenderer renderer = createSurface(new Device(5, 6, 5, 0));
        // inputMode is set to 2 only to show that a surface change resets it to 0.
        this.activity.sensorListener.inputMode = 2;
        renderer.onSurfaceChanged(null, 320, 480);
        assertEquals(0, this.activity.sensorListener.inputMode);
        final List<String> ran = new ArrayList<String>();
        // Added after the activity's own listeners; it runs once per frame.
        this.activity.updateListeners.add(() -> ran.add("listener"));
        // initialised is not yet set, so input is off although the activity is started.
        assertFalse(this.activity.sensorListener.active);
        frame(renderer);
        frame(renderer);
        // Two frames run the listener twice and the engine's draw twice.
        assertEquals(2, ran.size());
        assertEquals(2, ShadowLog.getLogsForTag("Engine").stream().filter(i -> i.msg.equals("onRenderDrawFrame")).count());
        // Only the surface calls show, because engine() leaves out draws.
        assertEquals("[onRenderSurfaceCreated, onRenderSurfaceChanged 320 480]", engine().toString());
        assertTrue(this.activity.initialised);
        // After the frames, initialised is set and, together with started, turns input on.
        assertTrue(this.activity.sensorListener.active);
    }

    @Test
    public void touchesReachTheEngineOnlyFromTheFirstPointerWhileInputIsOn() {
        allowLicence();
        GameRenderer renderer = startRenderer();
        // A touch before the first frame is not recorded, because input is still off.
        glView().dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 500, 1, 1));
        frame(renderer);
        glView().dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 12345, 10, 20));
        // (1 << 8) puts pointer index 1 into the action; events of the second pointer are dropped.
        glView().dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 12400, 30, 40));
        glView().dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << 8), 12450, 30, 40));
        // ACTION_POINTER_UP for pointer 0 reaches the engine as action 1.
        glView().dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP, 12500, 11, 21));
        // Touches are held back and reach the engine only at the next frame.
        assertEquals(2, engine().size());
        frame(renderer);
        assertEquals(Arrays.asList("inputTouchEvent 12.345 0 10.000 20.000", "inputTouchEvent 12.500 1 11.000 21.000"),
                engine().subList(2, engine().size()));
        new LicenceCheckCallback(this.activity).b();
        glView().dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 13000, 10, 20));
        frame(renderer);
        // The touch at 13000 is not forwarded, so only the two earlier touches follow the surface
        // calls.
        assertEquals(4, engine().size());
    }

    @Test
    public void accelerometerReadingsReachTheEngineInGWhileResumedAndLicensed() {
        SensorManager sensors = (SensorManager) this.activity.getSystemService(android.content.Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        // Registered by onResume during setup.
        assertTrue(shadowSensors.hasListener(this.activity.sensorListener));
        GameRenderer renderer = startRenderer();
        shadowSensors.sendSensorEventToListeners(reading(9.80665f));
        frame(renderer);
        // This reading is not forwarded: only the two surface calls are logged.
        assertEquals(2, engine().size());
        allowLicence();
        shadowSensors.sendSensorEventToListeners(reading(9.80665f));
        frame(renderer);
        // Each axis is negated and divided by 9.80665: x = 9.80665 gives -1, y = -19.6133 gives 2
        // and z = 4.903325 gives -0.5, printed to three places.
        assertEquals("inputAccelerometerUpdate -1.000 2.000 -0.500", engine().get(2));
        this.controller.pause();
        // Pausing unregisters the listener.
        assertFalse(shadowSensors.hasListener(this.activity.sensorListener));
    }

    private static android.hardware.SensorEvent reading(float x) {
        Sensor accelerometer = org.robolectric.shadows.ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        return SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[] {x, -2 * x, x / 2}).build();
    }

    @Test
    public void windowFocusReachesTheEngineOnceAChange() {
        GameRenderer renderer = startRenderer();
        this.activity.onWindowFocusChanged(false);
        // This first false is not reported; only changes reach the engine, once each.
        frame(renderer);
        this.activity.onWindowFocusChanged(true);
        frame(renderer);
        // A further frame with unchanged focus sends nothing more.
        frame(renderer);
        this.activity.onWindowFocusChanged(false);
        frame(renderer);
        assertEquals("[inputWindowFocus true, inputWindowFocus false]", engine().subList(2, engine().size()).toString());
    }

    @Test
    public void lifecycleDrivesTasksRenderingCoverAndInput() {
        final List<String> tasks = new ArrayList<String>();
        this.activity.addLifecycleTasks(() -> tasks.add("resume 1"), () -> tasks.add("pause 1"));
        this.activity.addLifecycleTasks(() -> tasks.add("resume 2"), () -> tasks.add("pause 2"));
        // startRenderer and one frame set initialised, so input is on.
        frame(startRenderer());
        assertTrue(this.activity.sensorListener.active);
        this.controller.pause();
        assertFalse(this.activity.sensorListener.active);
        // After 4 paused seconds the loading screen shows a cover.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(this.activity.loadingScreen.cover != null);
        this.controller.resume();
        assertTrue(this.activity.sensorListener.active);
        // Each list runs in the order added, and the pause tasks ran before the resume tasks.
        assertEquals("[pause 1, pause 2, resume 1, resume 2]", tasks.toString());
        // Rendering is resumed at launch, paused, then resumed again.
        assertEquals("[resumeRendering, pauseRendering, resumeRendering]", messages("ViewManager", "Rendering"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The cover removal scheduled by onResume has run within 3 seconds.
        assertNull(this.activity.loadingScreen.cover);
    }

    private static String messages(String tag, String containing) {
        List<String> found = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(containing)) {
                found.add(item.msg);
            }
        }
        return found.toString();
    }

    @Test
    public void afterDestroyGatewayDropsTheActivityAndItsMessages() {
        final List<String> ran = new ArrayList<String>();
        // Queued while the old activity is alive, but never run.
        Gateway.queueEvent(() -> ran.add("old"));
        FatAppActivity old = this.activity;
        this.controller.pause().stop().destroy();
        assertNull(Gateway.getActivity());
        // setup drains the main looper, and the old event still does not run.
        this.controller = Robolectric.buildActivity(FatAppActivity.class).setup();
        this.activity = this.controller.get();
        assertTrue(ran.isEmpty());
        old.sensorListener.active = true;
        // ActivityAction's Action() on the destroyed activity leaves its input flag as set.
        new ActivityAction(old).Action();
        assertTrue(old.sensorListener.active);
    }

    @Test
    public void backKeyFinishesAtOnceForTheDefaultRequest() {
        // With no request set, back finishes at once and shows no dialog.
        this.activity.onBackPressed();
        assertTrue(this.activity.isFinishing());
    }

    @Test
    public void quitDialogYesFinishesOrFiresTheFallbackAndNoDoesNothing() {
        AlertController alerts = this.activity.alertController;
        // With request kind 2, Yes fires the fallback instead of finishing.
        alerts.request = new ConfigEntry(alerts, 2, "Quit?", "Progress is kept.");
        answer(DialogInterface.BUTTON_NEGATIVE);
        // No fires nothing.
        assertFalse(alerts.fallback.takeFired(false));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(alerts.fallback.takeFired(true));
        // takeFired reports a firing once; the second call returns false.
        assertFalse(alerts.fallback.takeFired(true));
        assertFalse(this.activity.isFinishing());
        // With kind 1, Yes finishes the activity.
        alerts.request = new ConfigEntry(alerts, 1, "Quit?", "Progress is kept.");
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(this.activity.isFinishing());
    }

    private void answer(int button) {
        this.activity.onBackPressed();
        // The dialog raised by the back press carries the request's message.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Progress is kept.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        // Runs the click's posted work before checking that the dialog is gone.
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void coverScreensComeFromTheDefaultOrTheGamesProvider() {
        ViewManager root = this.activity.loadingScreen;
        root.showCover("Pause");
        // The cover is added as a second child over the GL view.
        assertEquals(2, root.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        root.showCover("Pause");
        ImageView cover = (ImageView) root.getChildAt(1);
        // The shown cover is an ImageView whose bitmap is 480 pixels tall.
        assertEquals(480, ((BitmapDrawable) cover.getDrawable()).getBitmap().getHeight());
        root.hideCover();
        // Hiding removes it, leaving only the GL view.
        assertEquals(1, root.getChildCount());
        final List<String> calls = new ArrayList<String>();
        // Once a provider is set, show and hide go to it, with the cover's name passed to show.
        root.setCoverListener(new CoverScreenProvider() {
            public void show(ViewManager viewMgr, String coverImageName) {
                calls.add("show " + coverImageName);
            }

            public void hide(ViewManager viewMgr) {
                calls.add("hide");
            }
        });
        root.showCover("Pause");
        root.hideCover();
        assertEquals("[show Pause, hide]", calls.toString());
    }
}
