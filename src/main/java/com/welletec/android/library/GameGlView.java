package com.welletec.android.library;

import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

public final class GameGlView extends GLSurfaceView {
    private final InputHandler inputHandler;
    private int eglFormat;

    /**
     * The fallback format TRANSPARENT never equals any value getSurfaceFormat returns. GameRenderer
     * therefore always sees a mismatch and rebuilds the view with the real config.
     */
    public GameGlView(FatAppActivity activity, EglConfig attrs, boolean fallback) {
        super(activity);
        this.inputHandler = activity.sensorListener;
        if (fallback) {
            this.eglFormat = PixelFormat.TRANSPARENT;
        } else {
            this.eglFormat = attrs.getSurfaceFormat();
        }
        getHolder().setFormat(this.eglFormat);
        // The chooser keeps the same format so the renderer can compare it with the config that
        // was really chosen.
        EglConfigChooser chooser = new EglConfigChooser(attrs, this.eglFormat);
        setEGLConfigChooser(chooser);
        setRenderer(new GameRenderer(chooser));
    }

    @Override // android.view.View
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        return this.inputHandler.handleTouch(motionEvent);
    }
}
