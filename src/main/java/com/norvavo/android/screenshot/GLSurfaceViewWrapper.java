package com.norvavo.android.screenshot;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.View;

import com.norvavo.android.log.LibLog;

import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicReference;

import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

/**
 * Wrapper class for GLSurfaceView which captures a copy of the pixels on the
 * screen and allows the pixels to be stored in a Bitmap for later processing
 * such as sending the actual OpenGL content as a bitmap to the Applause SDK.
 *
 */
public class GLSurfaceViewWrapper implements GLSurfaceView.GLWrapper {
    private static final String TAG = GLSurfaceViewWrapper.class.getSimpleName();

    private AtomicReference<GL> gl = new AtomicReference<GL>();
    private GLSurfaceView glSurfaceView;
    /**
     * While disabled, savePixels still allocates its own buffers; the flag only tracks the
     * preallocated cache.
     */
    private boolean screenshotCacheEnabled = false;
    private int[] pixels = null;
    private Bitmap screenshotCache = null;

    public GLSurfaceViewWrapper(GLSurfaceView glSurfaceView) {
        if (glSurfaceView == null) {
            throw new IllegalArgumentException("GLSurfaceView must not be null");
        }

        this.glSurfaceView = glSurfaceView;
    }

    public GLSurfaceView getSurfaceView() {
        return glSurfaceView;
    }

    public GL getGL() {
        return gl.get();
    }

    /**
     * Attempts to allocate memory for the screenshot caches.
     *
     * @return True if the memory was successfully allocated.
     */
    private boolean allocateScreenshotCache() {
        // Width and height are tried from the view, then the surface frame, then a measure pass,
        // until both are positive.
        if (glSurfaceView == null) {
            throw new IllegalStateException("GLSurfaceView must be initialized");
        }

        try {
            int width = glSurfaceView.getWidth();
            int height = glSurfaceView.getHeight();

            // If the width and height for the GLSurfaceView aren't available yet,
            // use the dimensions available from the SurfaceHolder.
            if (width <= 0 || height <= 0) {
                Rect surfaceFrame = glSurfaceView.getHolder().getSurfaceFrame();

                if (surfaceFrame != null) {
                    width = surfaceFrame.width();
                    height = surfaceFrame.height();
                }
            }

            // If dimensions still not determined, try to measure the view
            if (width <= 0 || height <= 0) {
                glSurfaceView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                width = glSurfaceView.getMeasuredWidth();
                height = glSurfaceView.getMeasuredHeight();
            }

            if (width > 0 && height > 0) {
                LibLog.log(TAG, "Allocating cache for OpenGL screenshots; width=" + width
                        + " height=" + height);

                // Example: a 1080x1920 view needs 2,073,600 ints plus a same-size ARGB bitmap,
                // about 16 MB in total; OutOfMemoryError returns false.
                pixels = new int[width * height];
                screenshotCache = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                return true;
            }
        } catch (OutOfMemoryError e) {
            LibLog.log(TAG, "Could not allocate memory for screenshot cache");
        }

        return false;
    }

    public void setScreenshotCacheEnabled(boolean enabled) {
        // Only acts on a change; a failed enable falls through and frees everything, leaving the
        // cache disabled.
        if (enabled != screenshotCacheEnabled) {
            if (enabled) {
                boolean allocated = allocateScreenshotCache();

                if (allocated) {
                    screenshotCacheEnabled = true;
                    return;
                }
            }

            // else disabling or allocation failed

            pixels = null;
            if (screenshotCache != null) {
                screenshotCache.recycle();
            }
            screenshotCache = null;
            screenshotCacheEnabled = false;
        }
    }

    /**
     * Captures the pixels that are visible inside the GLSurfaceView and stores
     * them in a bitmap. Must be called from the GL thread.
     *
     * @return The captured bitmap, or null if it could not be created
     */
    public Bitmap savePixels() {
        GL10 gl = (GL10) this.gl.get();
        if (gl == null) {
            return null;
        }

        try {
            int width = glSurfaceView.getWidth();
            int height = glSurfaceView.getHeight();
            int area = width * height;

            // The buffer is reused across captures and reallocated only when the view area
            // changes.
            if (pixels == null || area != pixels.length) {
                pixels = new int[area];
            }

            pixels = captureGLPixels(gl, width, height);
            pixels = correctCapturedPixels(pixels, width, height);

            if (screenshotCache != null) {
                LibLog.log(TAG, "Recycling old OpenGL screneshot cache bitmap");
                screenshotCache.recycle();
            }
            // The bitmap returned last time is recycled on the next capture, so callers must not
            // keep it across calls.
            screenshotCache = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            Log.w("Applause", "Unable to capture OpenGL screenshot due to lack of memory");
            return null;
        }

        return screenshotCache;
    }

    private int[] captureGLPixels(GL10 gl, int width, final int height) {
        IntBuffer pixelBuffer = IntBuffer.wrap(pixels);
        pixelBuffer.position(0);

        // OpenGL rows are bottom-up and RGBA; corrected afterwards
        gl.glReadPixels(0, 0, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixelBuffer);

        return pixels;
    }

    private int[] correctCapturedPixels(int[] pixels, int width, final int height) {
        // Rows y and height-1-y are swapped in one pass; (height+1)/2 also visits the middle row
        // of an odd height, which is then swapped with itself.
        for (int y = 0; y < (height + 1) / 2; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                int pixel = pixels[i];

                // swap y
                i = (height - 1 - y) * width + x;
                int pixelInvertedY = pixels[i];

                // swap colors (RGBA->BGRA or vice-versa)
                pixels[i] = (pixel & 0xFF00FF00)
                        | ((pixel << 16) & 0x00FF0000)
                        | ((pixel >> 16) & 0x000000FF);

                // swap colors and swap y
                pixels[y * width + x] = (pixelInvertedY & 0xFF00FF00)
                        | ((pixelInvertedY << 16) & 0x00FF0000)
                        | ((pixelInvertedY >> 16) & 0x000000FF);
            }
        }
        return pixels;
    }

    @Override
    public GL wrap(GL gl) {
        // Called by GLSurfaceView on its GL thread; storing the GL here lets savePixels run only
        // after rendering has started.
        this.gl.set(gl);
        return gl;
    }

}
