/*
 * Draws the content of a GLSurfaceView onto a canvas for screen capture. draw asks the GL thread
 * for a fresh frame, reads its pixels through the GLSurfaceViewWrapper and paints them, blocking
 * on a latch until the GL thread answers. If no wrapper is set or the read fails, a bordered
 * "OpenGL" placeholder is drawn instead. setGlView must be called before draw.
 */
package com.norvavo.android.screenshot;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.opengl.GLSurfaceView;
import android.view.View;

import com.norvavo.android.log.LibLog;
import com.norvavo.android.util.Common;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wrapper view used for GLSurfaceView to provide a watermark over the content
 * in addition to optionally recording the actual OpenGL content as a bitmap to
 * send to Applause.
 *
 */
public class OpenGLViewWrapper extends View{
    private static final String TAG = OpenGLViewWrapper.class.getSimpleName();

    private GLSurfaceView glView;
    /**
     * Set through setWrapper; while it is null every draw falls back to the placeholder.
     */
    GLSurfaceViewWrapper glWrapper;
    private Paint borderPaint = new Paint();
    private Paint watermarkPaint;

    public OpenGLViewWrapper(Context context) {
        super(context);

        borderPaint.setARGB(128, 0, 0, 0);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(1);

        watermarkPaint = new Paint();
        watermarkPaint.setTextAlign(Paint.Align.CENTER);
        watermarkPaint.setLinearText(true);
        watermarkPaint.setARGB(128, 64, 64, 64);
        watermarkPaint.setTypeface(Typeface.MONOSPACE);
        watermarkPaint.setTextSize(24);
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void draw(Canvas canvas) {
        // super.draw is not called, so only the GL content or the placeholder reaches the canvas;
        // the GL view is set to GONE once drawing is done.
        drawGLView(glView, canvas);

        glView.setVisibility(View.GONE);
    }

    public GLSurfaceView getGlView() {
        return glView;
    }

    public void setGlView(GLSurfaceView glView) {
        this.glView = glView;
    }

    public void setWrapper(GLSurfaceViewWrapper wrapper) {
        this.glWrapper = wrapper;
    }

    private void drawGLView(GLSurfaceView glView, Canvas canvas) {
        int[] locationOnScreen = new int[2];
        glView.getLocationOnScreen(locationOnScreen);

        LibLog.log(TAG, "Attempting to overlay actual OpenGL content...");

        boolean success = overlayGLSurfaceContent(glView, canvas);

        // Fallback in case we couldn't overlay the OpenGL screenshot.
        if (!success) {
            overlayGLWatermark(canvas);
        }
    }

    private void overlayGLWatermark(Canvas canvas) {
        LibLog.log(TAG, "Unable to overlay OpenGL content; using placeholder instead");

        Rect r = new Rect(0, 0, getWidth(), getHeight());
        // The border sits 4 pixels inside each edge, and the text is centred in that rectangle
        // using the half-transparent paints from the constructor.
        r.inset(4, 4);
        canvas.drawRect(r, borderPaint);
        canvas.drawText("OpenGL", r.left + r.width() / 2, r.top + r.height() / 2, watermarkPaint);
    }

    private boolean overlayGLSurfaceContent(final GLSurfaceView glView, final Canvas canvas) {
        if (glView == null) {
            throw new IllegalArgumentException("GLSurfaceView must not be null");
        }

        if (canvas == null) {
            throw new IllegalArgumentException("Canvas must not be null");
        }

        if (glWrapper == null) {
            LibLog.log(TAG, "No GLSurfaceViewWrapper found for this GLSurfaceView");
            return false;
        }

        LibLog.log(TAG, "Waiting for GL rendering pass...");

        // The current render mode is saved so the GL thread can restore it after reading the
        // frame.
        final int previousRenderMode = glView.getRenderMode();
        glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        // Request a new frame since we switched to on-demand rendering
        glView.requestRender();

        final CountDownLatch latch = new CountDownLatch(1);
        final GLSurfaceViewWrapper wrapper = glWrapper;

        final AtomicBoolean screenshotTaken = new AtomicBoolean();

        // queueEvent runs this on the GL thread, where savePixels must be called; the bitmap is
        // drawn at its own size at the canvas origin, without scaling.
        glView.queueEvent(new Runnable() {
            @Override
            public void run() {
                LibLog.log(TAG, "Frame rendered; attempting to read pixels...");

                glView.setRenderMode(previousRenderMode);
                Bitmap glPixels = wrapper.savePixels();

                if (glPixels != null) {
                    LibLog.log(TAG, "OpenGL pixels read successfully");
                    canvas.drawBitmap(glPixels, new Rect(0, 0, glPixels.getWidth(), glPixels.getHeight()),
                            new Rect(0, 0, glPixels.getWidth(), glPixels.getHeight()), null);
                    screenshotTaken.set(true);
                } else {
                    LibLog.log(TAG, "Could not read OpenGL pixels");
                    screenshotTaken.set(false);
                }

                // Counting down only after the result is stored lets the waiting thread read
                // screenshotTaken once the latch opens.
                latch.countDown();
            }
        });

        // Blocks the drawing thread until the GL thread has run the queued event.
        Common.waitOnLatch(latch);

        return screenshotTaken.get();
    }

}
