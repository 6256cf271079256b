/*
 * Root layout that holds the GL view at index 0 and an optional full-screen cover image above it.
 * The GL view is first built from a fixed 8/8/8, depth 24 request with a placeholder format. When
 * the renderer reports the config EGL really chose, onEglConfigChosen stores it, removes the view
 * and, if the activity has started, rebuilds it with those sizes. Cover removal is scheduled 3000
 * ms ahead together with the current coverGeneration, which nextGeneration increments.
 */
package com.welletec.android.library;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public final class ViewManager extends RelativeLayout {
    ImageView cover = null;
    int coverGeneration = 0;
    private CoverScreenProvider coverListener = new DefaultCoverScreen(this);
    private EglConfig eglConfig = null;
    private GameGlView glView = null;

    public ViewManager() {
        super(Gateway.getActivity());
    }

    private void createGlView() {
        EglConfig attribs = this.eglConfig;
        // With no stored config, fallback makes GameGlView use a format no chosen config can
        // match, so the real config is learned from the first surface.
        boolean fallback = attribs == null;
        if (fallback) {
            attribs = new EglConfig(8, 8, 8, 0, 24, 0);
        }
        Log.i("FatApps", "Creating GLView with attributes" + attribs);
        this.glView = new GameGlView(Gateway.getActivity(), attribs, fallback);
        // Index 0 places the GL view beneath any cover already added.
        addView(this.glView, 0);
    }

    public final ScaledImageView createCover(String resName, String resExt) {
        FatAppActivity act = Gateway.getActivity();
        return new ScaledImageView(this, act, resName, resExt);
    }

    public final void showDefaultCover() {
        this.cover = createCover("Default", "jpg");
        addView(this.cover, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public final void onEglConfigChosen(int eglSurfaceFormat, EglConfig realEglConfig) {
        Log.i("Framework", "Chosen EGL config uses SurfaceFormat " + realEglConfig.getSurfaceFormat() + " instead of " + eglSurfaceFormat);
        this.eglConfig = realEglConfig;
        removeView(this.glView);
        this.glView = null;
        // When the activity has not started, glView stays null until scheduleCoverRemoval creates
        // it from the stored config.
        if (Gateway.getActivity().started) {
            createGlView();
        }
    }

    public final void setCoverListener(CoverScreenProvider listener) {
        this.coverListener = listener;
    }

    public final void showCover(String resName) {
        Log.i("ViewManager", "showCover");
        // A cover that is already showing prevents the listener from adding another.
        if (this.cover == null && this.coverListener != null) {
            this.coverListener.show(this, resName);
        }
    }

    public final void hideCover() {
        Log.i("ViewManager", "hideCover");
        if (this.coverListener != null) {
            this.coverListener.hide(this);
        }
    }

    public final void scheduleCoverRemoval() {
        if (this.cover != null) {
            // The runnable carries the generation current at scheduling time.
            Gateway.queueDelayedEvent(new RemoveViewRunnable(this, this.coverGeneration), 3000);
        }
        // Also creates the GL view at startup, or after onEglConfigChosen when it was left null.
        if (this.glView == null) {
            createGlView();
        }
    }

    public final void resumeRendering() {
        Log.i("ViewManager", "resumeRendering");
        if (this.glView != null) {
            this.glView.onResume();
        }
    }

    public final void pauseRendering() {
        Log.i("ViewManager", "pauseRendering");
        if (this.glView != null) {
            this.glView.onPause();
        }
    }

    public final void nextGeneration() {
        this.coverGeneration++;
    }
}
