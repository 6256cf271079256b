/*
 * Holds the six channel bit sizes of an EGL configuration, either given directly or read from a
 * chosen EGLConfig through eglGetConfigAttrib. It maps those sizes to an android PixelFormat
 * constant. GameRenderer compares that format with the one the view was created with to decide
 * whether the view must be rebuilt.
 */
package com.welletec.android.library;

import android.graphics.PixelFormat;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public final class EglConfig {
    public final int redBits;
    public final int greenBits;
    public final int blueBits;
    public final int alphaBits;
    public final int depthBits;
    public final int stencilBits;

    public EglConfig(int red, int green, int blue, int alpha, int depth, int stencil) {
        this.redBits = red;
        this.greenBits = green;
        this.blueBits = blue;
        this.alphaBits = alpha;
        this.depthBits = depth;
        this.stencilBits = stencil;
    }

    /**
     * Each attribute comes back through a one-element array, because eglGetConfigAttrib returns
     * its value as an out-parameter.
     */
    public EglConfig(EGL10 egl, EGLDisplay display, EGLConfig config) {
        int[] red = new int[1];
        int[] green = new int[1];
        int[] blue = new int[1];
        int[] alpha = new int[1];
        int[] depth = new int[1];
        int[] stencil = new int[1];
        egl.eglGetConfigAttrib(display, config, EGL10.EGL_RED_SIZE, red);
        egl.eglGetConfigAttrib(display, config, EGL10.EGL_GREEN_SIZE, green);
        egl.eglGetConfigAttrib(display, config, EGL10.EGL_BLUE_SIZE, blue);
        egl.eglGetConfigAttrib(display, config, EGL10.EGL_ALPHA_SIZE, alpha);
        egl.eglGetConfigAttrib(display, config, EGL10.EGL_DEPTH_SIZE, depth);
        egl.eglGetConfigAttrib(display, config, EGL10.EGL_STENCIL_SIZE, stencil);
        this.redBits = red[0];
        this.greenBits = green[0];
        this.blueBits = blue[0];
        this.alphaBits = alpha[0];
        this.depthBits = depth[0];
        this.stencilBits = stencil[0];
    }

    // PixelFormat value matching the channel sizes
    final int getSurfaceFormat() {
        // With alpha: sizes up to 5/5/5/1 give RGBA_5551; all sizes up to 4 give RGBA_4444;
        // anything else gives RGBA_8888.
        if (this.alphaBits > 0) {
            // Examples: 5/5/5/1 skips this block and gives RGBA_5551; 4/4/4/4 gives RGBA_4444;
            // 8/8/8/8 fails both tests and gives RGBA_8888.
            if (this.redBits > 5 || this.greenBits > 5 || this.blueBits > 5 || this.alphaBits > 1) {
                if (this.redBits <= 4 && this.greenBits <= 4 && this.blueBits <= 4 && this.alphaBits <= 4) {
                    return PixelFormat.RGBA_4444;
                }
                return PixelFormat.RGBA_8888;
            }
            return PixelFormat.RGBA_5551;
        } else if (this.redBits <= 3 && this.greenBits <= 3 && this.blueBits <= 2) {
            return PixelFormat.RGB_332;
        } else {
            if (this.redBits <= 5 && this.greenBits <= 6 && this.blueBits <= 5) {
                return PixelFormat.RGB_565;
            }
            return PixelFormat.RGB_888;
        }
    }

    @Override // java.lang.Object
    public final String toString() {
        // Stencil is printed before depth, the reverse of the constructor order.
        return "{ R " + this.redBits + " G " + this.greenBits + " B " + this.blueBits + " A " + this.alphaBits
                + " S " + this.stencilBits + " D " + this.depthBits + "}";
    }
}
