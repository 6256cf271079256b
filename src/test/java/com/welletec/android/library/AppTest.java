/*
 * Each test starts with a fully set-up FatAppActivity from Robolectric, and engine() reads the
 * engine calls logged under the Engine tag. startRenderer leaves exactly two entries there, so
 * tests read their own calls from index 2. frame advances one rendered frame and then drains the
 * main looper, where posted work runs.
 */
package com.welletec.android.library;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Launches FatAppActivity as the launcher would and destroys it after each test, so Gateway never
 * keeps a test's activity. Helpers drive the renderer as the GL thread would and read back what
 * reached the engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    ActivityController<FatAppActivity> controller;
    FatAppActivity activity;

    @Before
    public final void launch() {
        // setup() runs create, start, resume and visible, so the activity is started and its
        // sensor listener registered.
        this.controller = Robolectric.buildActivity(FatAppActivity.class).setup();
        this.activity = this.controller.get();
    }

    @After
    public final void destroy() {
        // Some tests destroy the activity themselves, and destroying twice is skipped.
        if (!this.activity.destroyed) {
            this.controller.pause().stop().destroy();
        }
    }

    /** What reached the engine stand-in, one line a call, leaving out the per-frame calls. */
    static List<String> engine() {
        List<String> calls = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Engine")) {
            // Every frame logs onRenderDrawFrame, so dropping it keeps counts independent of how
            // many frames ran.
            if (!item.msg.equals("onRenderDrawFrame")) {
                calls.add(item.msg);
            }
        }
        return calls;
    }

    static void idle() {
        // Runs messages that are due now, not ones posted with a delay.
        shadowOf(Looper.getMainLooper()).idle();
    }

    GameGlView glView() {
        // Child 0 of the loading screen is the GL view; it changes when the view is rebuilt, so it
        // is looked up on each call.
        return (GameGlView) this.activity.loadingScreen.getChildAt(0);
    }

    /** Creates the current GL view's surface on the device, as the GL thread would. */
    GameRenderer createSurface(EGL10 egl) {
        GameGlView view = glView();
        // Private fields are read by reflection so the chooser and renderer can be called
        // directly, as no GL thread runs.
        EglConfigChooser chooser = ReflectionHelpers.getField(view, "mEGLConfigChooser");
        GameRenderer renderer = ReflectionHelpers.getField(view, "mRenderer");
        renderer.onSurfaceCreated(null, chooser.chooseConfig(egl, null));
        return renderer;
    }

    /** The launch view's surface never matches; this returns the rebuilt view's ready renderer. */
    GameRenderer startRenderer() {
        // 8-bit red, green and blue, no alpha.
        EGL10 egl = new Device(8, 8, 8, 0);
        // The first surface, on the launch view, only posts a rebuild, which idle() then runs.
        createSurface(egl);
        idle();
        GameRenderer renderer = createSurface(egl);
        // The engine log now holds onRenderSurfaceCreated and onRenderSurfaceChanged 320 480.
        renderer.onSurfaceChanged(null, 320, 480);
        return renderer;
    }

    /** Runs one frame on the renderer, then the main looper's messages. */
    static void frame(GameRenderer renderer) {
        renderer.onDrawFrame(null);
        idle();
    }

    static MotionEvent touch(int action, long millis, float x, float y) {
        // Down time and meta state are 0; the event time in milliseconds reaches the engine as
        // seconds, 12345 giving 12.345.
        return MotionEvent.obtain(0, millis, action, x, y, 0);
    }

    void allowLicence() {
        new LicenceCheckCallback(this.activity).a();
    }
}
