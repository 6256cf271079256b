/*
 * On the first surface creation, reads the sizes of the config EGL actually picked. If their pixel
 * format differs from the view's, it queues a ShowScreenRunnable and stays not ready; otherwise it
 * marks itself ready and forwards surface and frame callbacks to Gateway. Each ready frame
 * dispatches queued input, issues the license check while licenseCheckEnabled is false, runs every
 * update listener, and then lets Gateway draw.
 */
package com.welletec.android.library;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

final class GameRenderer implements GLSurfaceView.Renderer {
    private FatAppActivity activity;
    private EglConfigChooser chooser;
    /**
     * Stays false while a mismatching view waits to be replaced, which makes onDrawFrame and
     * onSurfaceChanged do nothing.
     */
    private boolean surfaceReady = false;

    public GameRenderer(EglConfigChooser chooser) {
        this.chooser = chooser;
        this.activity = Gateway.getActivity();
    }

    @Override // android.opengl.GLSurfaceView.Renderer
    public final void onDrawFrame(GL10 gl10) {
        if (this.surfaceReady) {
            this.activity.sensorListener.dispatchInput();
            if (!this.activity.licenseCheckEnabled) {
                Gateway.gLicenseCheckRequired.issue();
            }
            for (Runnable runnable : this.activity.updateListeners) {
                runnable.run();
            }
            // onRenderDrawFrame runs on every ready frame because it is evaluated first; the first
            // time it returns true, initialised is set and loadingNotification is issued once.
            if (Gateway.onRenderDrawFrame() && !this.activity.initialised) {
                this.activity.initialised = true;
                this.activity.loadingNotification.issue();
            }
        }
    }

    @Override // android.opengl.GLSurfaceView.Renderer
    public final void onSurfaceChanged(GL10 gl10, int width, int height) {
        if (this.surfaceReady) {
            Gateway.onRenderSurfaceChanged(width, height, this.activity);
            // Input mode goes back to 0 after every surface size change.
            this.activity.sensorListener.inputMode = 0;
        }
    }

    @Override // android.opengl.GLSurfaceView.Renderer
    public final void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        boolean valid = true;
        // The format check runs only until a surface is accepted; later surface creations go
        // straight to onRenderSurfaceCreated.
        if (!this.surfaceReady) {
            EglConfig realConfig = new EglConfig(this.chooser.egl, this.chooser.display, eglConfig);
            // the chosen config does not match the surface format; recreate the view with it
            if (this.chooser.surfaceFormat != realConfig.getSurfaceFormat()) {
                Gateway.queueEvent(new ShowScreenRunnable(this.chooser, realConfig));
                valid = false;
            }
            this.surfaceReady = valid;
        }
        if (this.surfaceReady) {
            Gateway.onRenderSurfaceCreated();
        }
    }
}
