package com.welletec.android.library;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

final class EglConfigChooser implements GLSurfaceView.EGLConfigChooser {
    EGL10 egl;
    EGLDisplay display;
    private EglConfig eglConfigParams;
    final int surfaceFormat;

    EglConfigChooser(EglConfig config, int format) {
        this.eglConfigParams = config;
        this.surfaceFormat = format;
    }

    @Override // android.opengl.GLSurfaceView.EGLConfigChooser
    public final EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        // Kept so GameRenderer can read the attributes of the config that was chosen.
        this.egl = egl;
        this.display = display;
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        // Takes only the first config that meets these minimum sizes. The list ends with EGL_NONE
        // (12344).
        this.egl.eglChooseConfig(this.display, new int[]{12324, this.eglConfigParams.redBits, 12323, this.eglConfigParams.greenBits, 12322, this.eglConfigParams.blueBits, 12321, this.eglConfigParams.alphaBits, 12325, this.eglConfigParams.depthBits, 12326, this.eglConfigParams.stencilBits, 12344}, configs, 1, numConfigs);
        if (numConfigs[0] > 0) {
            return configs[0];
        }
        // no exact match; fall back to any available config
        this.egl.eglGetConfigs(this.display, configs, 1, numConfigs);
        if (numConfigs[0] > 0) {
            return configs[0];
        }
        // Returns null only when the display reports no configs at all.
        return null;
    }
}
