/*
 * eglChooseConfig always offers the single config, whatever attributes are asked, and
 * eglGetConfigAttrib answers from sizes. A chooser therefore sees exactly one candidate with the
 * constructor's colour sizes, 24-bit depth and no stencil. Every other EGL10 method returns false,
 * null or 0.
 */
package com.welletec.android.library;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * A device whose EGL offers one config of the given channel sizes, for tests: the GL view's
 * chooser and renderer read it as they would a real display's. A class of its own rather than a
 * proxy, as loading EGL10 itself needs the device's EGL library.
 */
final class Device implements EGL10 {
    /**
     * The same empty EGLConfig instance is handed out on every call.
     */
    private final EGLConfig config = new EGLConfig() {
    };
    /** By attribute from EGL_ALPHA_SIZE (12321): alpha, blue, green, red, depth, stencil. */
    private final int[] sizes;

    Device(int red, int green, int blue, int alpha) {
        // The order follows the attribute numbers upward from 12321, so index = attribute - 12321;
        // Device(5, 6, 5, 0) gives {0, 5, 6, 5, 24, 0}.
        this.sizes = new int[] {alpha, blue, green, red, 24, 0};
    }

    public boolean eglChooseConfig(EGLDisplay display, int[] attributes, EGLConfig[] configs, int size, int[] count) {
        // Only slot 0 is filled, so configs needs room for one; the attributes and size are
        // ignored.
        configs[0] = this.config;
        count[0] = 1;
        return true;
    }

    public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
        // Only attributes 12321 to 12326 are answered, and any other throws
        // ArrayIndexOutOfBoundsException. Example: 12324 reads index 3, the red size.
        value[0] = this.sizes[attribute - 12321];
        return true;
    }

    // Nothing below is called by the code under test.
    public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object p) { return false; }
    public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext s, int[] a) { return null; }
    public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] a) { return null; }
    public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object p, int[] a) { return null; }
    public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object w, int[] a) { return null; }
    public boolean eglDestroyContext(EGLDisplay d, EGLContext c) { return false; }
    public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) { return false; }
    public boolean eglGetConfigs(EGLDisplay d, EGLConfig[] c, int s, int[] n) { return false; }
    public EGLContext eglGetCurrentContext() { return null; }
    public EGLDisplay eglGetCurrentDisplay() { return null; }
    public EGLSurface eglGetCurrentSurface(int r) { return null; }
    public EGLDisplay eglGetDisplay(Object n) { return null; }
    public int eglGetError() { return 0; }
    public boolean eglInitialize(EGLDisplay d, int[] v) { return false; }
    public boolean eglMakeCurrent(EGLDisplay d, EGLSurface w, EGLSurface r, EGLContext c) { return false; }
    public boolean eglQueryContext(EGLDisplay d, EGLContext c, int a, int[] v) { return false; }
    public String eglQueryString(EGLDisplay d, int n) { return null; }
    public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int a, int[] v) { return false; }
    public boolean eglReleaseThread() { return false; }
    public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { return false; }
    public boolean eglTerminate(EGLDisplay d) { return false; }
    public boolean eglWaitGL() { return false; }
    public boolean eglWaitNative(int e, Object b) { return false; }
}
