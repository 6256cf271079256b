package com.welletec.android.library;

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
     * Reads back the channel sizes of a config that EGL actually chose.
     */
    public EglConfig(EGL10 egl, EGLDisplay display, EGLConfig config) {
        int[] red = new int[1];
        int[] green = new int[1];
        int[] blue = new int[1];
        int[] alpha = new int[1];
        int[] depth = new int[1];
        int[] stencil = new int[1];
        // EGL_RED_SIZE, EGL_GREEN_SIZE, EGL_BLUE_SIZE, EGL_ALPHA_SIZE, EGL_DEPTH_SIZE, EGL_STENCIL_SIZE
        egl.eglGetConfigAttrib(display, config, 12324, red);
        egl.eglGetConfigAttrib(display, config, 12323, green);
        egl.eglGetConfigAttrib(display, config, 12322, blue);
        egl.eglGetConfigAttrib(display, config, 12321, alpha);
        egl.eglGetConfigAttrib(display, config, 12325, depth);
        egl.eglGetConfigAttrib(display, config, 12326, stencil);
        this.redBits = red[0];
        this.greenBits = green[0];
        this.blueBits = blue[0];
        this.alphaBits = alpha[0];
        this.depthBits = depth[0];
        this.stencilBits = stencil[0];
    }

    // PixelFormat value matching the channel sizes
    final int getSurfaceFormat() {
        // With alpha: sizes up to 5/5/5/1 give 6 (RGBA_5551); all sizes up to 4 give 7
        // (RGBA_4444); anything else gives 1 (RGBA_8888).
        if (this.alphaBits > 0) {
            if (this.redBits > 5 || this.greenBits > 5 || this.blueBits > 5 || this.alphaBits > 1) {
                if (this.redBits <= 4 && this.greenBits <= 4 && this.blueBits <= 4 && this.alphaBits <= 4) {
                    return 7;
                }
                return 1;
            }
            return 6;
        } else if (this.redBits <= 3 && this.greenBits <= 3 && this.blueBits <= 2) {
            return 11;
        } else {
            if (this.redBits <= 5 && this.greenBits <= 6 && this.blueBits <= 5) {
                return 4;
            }
            return 3;
        }
    }

    @Override // java.lang.Object
    public final String toString() {
        // Stencil is printed before depth.
        return "{ R " + this.redBits + " G " + this.greenBits + " B " + this.blueBits + " A " + this.alphaBits
                + " S " + this.stencilBits + " D " + this.depthBits + "}";
    }
}
