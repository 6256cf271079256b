/*
 * Config chooser for GLSurfaceView that asks EGL for one config meeting the requested channel,
 * depth and stencil sizes, and otherwise returns the first config EGL lists. It keeps the egl and
 * display it was given, together with the surface format the view was set to. GameRenderer reads
 * all three in onSurfaceCreated to inspect the config actually in use.
 */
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
        this.egl = egl;
        this.display = display;
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        // Takes only the first config that meets these minimum sizes.
        this.egl.eglChooseConfig(this.display, new int[]{EGL10.EGL_RED_SIZE, this.eglConfigParams.redBits,
                EGL10.EGL_GREEN_SIZE, this.eglConfigParams.greenBits, EGL10.EGL_BLUE_SIZE, this.eglConfigParams.blueBits,
                EGL10.EGL_ALPHA_SIZE, this.eglConfigParams.alphaBits, EGL10.EGL_DEPTH_SIZE, this.eglConfigParams.depthBits,
                EGL10.EGL_STENCIL_SIZE, this.eglConfigParams.stencilBits, EGL10.EGL_NONE}, configs, 1, numConfigs);
        if (numConfigs[0] > 0) {
            return configs[0];
        }
        // no exact match; fall back to any available config
        this.egl.eglGetConfigs(this.display, configs, 1, numConfigs);
        if (numConfigs[0] > 0) {
            return configs[0];
        }
        return null;
    }
}
