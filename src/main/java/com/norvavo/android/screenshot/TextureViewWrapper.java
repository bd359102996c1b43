/*
 * Stands in for a TextureView during capture by drawing a bitmap snapshot of its content, taken
 * when setView is called, in place of the live texture.
 */
package com.norvavo.android.screenshot;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.TextureView;
import android.view.View;

public class TextureViewWrapper extends View {

    private TextureView view;
    private Bitmap viewBitmap;

    public TextureViewWrapper(Context context) {
        super(context);
    }

    /**
     * Skips the default View drawing. It draws nothing when no view was set or when getBitmap
     * returned null.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public void draw(Canvas canvas) {
        if (view == null || viewBitmap == null) {
            return;
        }
        final int[] location = new int[2];
        view.getLocationInWindow(location);
        final int[] locationOnScreen = new int[2];
        view.getLocationOnScreen(locationOnScreen);
        // Uses window coordinates, not screen coordinates; locationOnScreen is computed but never read.
        canvas.drawBitmap(viewBitmap, location[0], location[1], null);
    }

    public TextureView getView() {
        return view;
    }

    public void setView(TextureView view) {
        this.view = view;
        viewBitmap = view.getBitmap();
    }

    /**
     * Frees the snapshot. The wrapper must not be drawn after this, because drawing a recycled
     * bitmap fails.
     */
    public void recycle() {
        if (viewBitmap != null) {
            viewBitmap.recycle();
        }
    }
}
