/*
 * Lets the user mark up an overlay bitmap shown over a screenshot: the view scales both to fit its
 * width or height, maps each touch back into bitmap coordinates, and either strokes a red path or
 * stamps grey noise, depending on the tool in the OverlayLayout. A pen stroke lives in path while
 * the finger moves and is written into bitmap through bitmapCanvas when the finger lifts, while
 * noise is written into bitmap at once. touchBounds grows with every raw touch point until
 * clearBounds or clear resets it. setOverlayLayout must run before the first touch, because
 * onTouchEvent reads overlayLayout before anything else.
 */
package com.norvavo.android.ui.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.Random;

public class OverlayView extends View {
    /**
     * Minimum movement, in bitmap pixels, before touchMove extends the path; touchUp also uses it
     * to tell a tap from a stroke.
     */
    private static final float TOUCH_TOLERANCE = 4;

    public OverlayView(Context context) {
        super(context);
        _constructor(context);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        _constructor(context);
    }

    public OverlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        _constructor(context);
    }

    public void setOverlayLayout(OverlayLayout overlayLayout) {
        this.overlayLayout = overlayLayout;
    }

    /**
     * Setup shared by all three constructors: the noise tile and its paint, the red 5 px round
     * pen, and empty touch bounds.
     */
    private void _constructor(Context context) {
        // 5x5 tile that is refilled with fresh grey pixels before every noise stamp.
        noiseBitmap = Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888);
        paint = new Paint();

        path = new Path();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(5);

        touchBounds = new Rect();
        // Starts the bounds inverted so the first touch becomes both the minimum and the maximum.
        clearBounds();

        setDrawingCacheEnabled(false);
    }

    /**
     * Sized to the display, not to the view, so draw may still have to scale it down to fit.
     */
    public Bitmap createEmptyBitmap() {
        DisplayMetrics display = getContext().getResources().getDisplayMetrics();
        return Bitmap.createBitmap(display.widthPixels, display.heightPixels, Bitmap.Config.ARGB_8888);
    }

    public void setOverlayBitmap(Bitmap sourceBitmap) {
        if (sourceBitmap == null) {
            bitmap = createEmptyBitmap();
        } else {
            // A mutable copy is needed because a Canvas can only draw into a mutable bitmap, and
            // the caller's bitmap is left unchanged.
            bitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        bitmapCanvas = new Canvas(bitmap);
    }

    /**
     * Becomes true after setOverlayBitmap; clear does not reset it.
     */
    public boolean isOverlaySet() {
        return bitmapCanvas != null;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // Paired with restore at the end, which undoes the translate, scale and clip below.
        canvas.save();

        if (isInEditMode()) {
            return;
        }

        if (bitmap == null) {
            return;
        }

        // A bitmap wider than the view is scaled to the view's width and centred vertically; e.g.
        // view 1080x1920, bitmap 2160x1920 gives scale 0.5, scaled height 960, unused 960, so a
        // shift of 480 down. The translate comes first so the offset is in view pixels.
        if (bitmap.getWidth() > getWidth()) {
            float wratio = bitmap.getHeight() / (float) bitmap.getWidth();

            float scaledHeight = getWidth() * wratio;
            float unusedHeight = getHeight() - scaledHeight;

            canvas.translate(0, unusedHeight / 2);
            canvas.scale((float) getWidth() / (float) bitmap.getWidth(),
                    (float) getWidth() / (float) bitmap.getWidth());
        } else if (bitmap.getHeight() > getHeight()) {
            float hratio = bitmap.getWidth() / (float) bitmap.getHeight();

            float scaledWidth = getHeight() * hratio;
            float unusedWidth = getWidth() - scaledWidth;

            canvas.translate(unusedWidth / 2, 0);
            canvas.scale((float) getHeight() / (float) bitmap.getHeight(),
                    (float) getHeight() / (float) bitmap.getHeight());
        }

        // The clip is in bitmap coordinates, so the screenshot and the live path cannot paint
        // outside the overlay's scaled area.
        canvas.clipRect(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), Region.Op.INTERSECT);
        // Layering runs from the screenshot at the bottom, through the committed drawing, to the
        // stroke still in progress on top.
        canvas.drawBitmap(screenshotBitmap, 0, 0, null);
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.drawPath(path, mPaint);

        canvas.restore();
    }

    /**
     * Last accepted point in bitmap coordinates, used both for pen smoothing and for noise
     * interpolation.
     */
    private float mX, mY;

    private void touchStart(float x, float y) {
        path.reset();
        path.moveTo(x, y);
        mX = x;
        mY = y;
    }

    /**
     * Each curve ends at the midpoint with the previous point as control; e.g. a previous point
     * (10,10) and a new point (20,10) give quadTo(10,10,15,10).
     */
    private void touchMove(float x, float y) {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            path.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
            mX = x;
            mY = y;
        }
    }

    /**
     * The lift point is used only for the tap check; the stroke itself ends at the last accepted
     * point.
     */
    private void touchUp(float x, float y) {
        double distance = Math.hypot(mX - x, mY - y);

        if (distance < TOUCH_TOLERANCE && path.isEmpty()) {
            // A tap without movement leaves nothing to draw
            return;
        }

        // Ends the stroke at the last accepted point, so a final movement below the tolerance is
        // dropped.
        path.lineTo(mX, mY);

        // commit the path to our offscreen
        bitmapCanvas.drawPath(path, mPaint);

        // kill this so we don't double draw
        path.reset();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture detector gets the raw event in view coordinates for every tool, even when no
        // overlay bitmap is set.
        overlayLayout.gestureDetector.onTouchEvent(event);

        float x = event.getX();
        float y = event.getY();

        // Bounds are kept in raw view coordinates truncated to int, before the mapping below.
        touchBounds.left = Math.min(touchBounds.left, (int) x);
        touchBounds.top = Math.min(touchBounds.top, (int) y);
        touchBounds.right = Math.max(touchBounds.right, (int) x);
        touchBounds.bottom = Math.max(touchBounds.bottom, (int) y);

        // Returning false on ACTION_DOWN means Android does not deliver the rest of that gesture
        // to this view.
        if (bitmap == null) {
            return false;
        }

        // Inverts the transform used in draw: the pre-calls remove the centring offset first, then
        // undo the scale. E.g. view 1080x1920, bitmap 2160x1920: a touch at (540,960) becomes
        // (540,480) and then (1080,960), the centre of the bitmap.
        Matrix matrix = new Matrix();

        if (bitmap.getWidth() > getWidth()) {
            matrix.preScale((float) bitmap.getWidth() / (float) getWidth(),
                    (float) bitmap.getWidth() / (float) getWidth());

            float wratio = bitmap.getHeight() / (float) bitmap.getWidth();

            float scaledHeight = getWidth() * wratio;
            float unusedHeight = getHeight() - scaledHeight;

            matrix.preTranslate(0, -unusedHeight / 2.0f);
        } else if (bitmap.getHeight() > getHeight()) {
            matrix.preScale((float) bitmap.getHeight() / (float) getHeight(),
                    (float) bitmap.getHeight() / (float) getHeight());

            float hratio = bitmap.getWidth() / (float) bitmap.getHeight();

            float scaledWidth = getHeight() * hratio;
            float unusedWidth = getWidth() - scaledWidth;

            matrix.preTranslate(-unusedWidth / 2.0f, 0);
        }

        float[] co = new float[] {
                x, y
        };

        matrix.mapPoints(co);

        x = co[0];
        y = co[1];

        // The pen builds a path; every other tool takes the noise branch.
        if (overlayLayout.currentTool == OverlayLayout.DrawingTool.PEN) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchStart(x, y);
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchMove(x, y);
                    invalidate();
                    break;
                // A cancel commits the stroke just as a lift does.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    touchUp(x, y);
                    invalidate();
                    break;
            }
        } else {
            // Any other tool paints noise along the movement

            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // A fresh time-seeded generator is created for each move event.
                Random random = new Random(System.currentTimeMillis());

                paint.setAntiAlias(false);

                // Distance from the previous point; mX and mY are also set on ACTION_DOWN below,
                // so the first move measures from where the finger went down.
                float distance = (float) Math.hypot(mX - x, mY - y);

                float rat = 30;

                // Number of stamps is ceil(max(1, distance/30)); e.g. distance 75 gives 2.5,
                // rounded up to 3 stamps.
                float multiplier = Math.max(1, distance / rat);

                multiplier = (float) Math.ceil(multiplier);

                for (int i = 0; i < multiplier; i++) {
                    // Refills the tile with random greys from 100 to 249 on each channel.
                    for (int wx = 0; wx < 5; wx++) {
                        for (int wy = 0; wy < 5; wy++) {
                            int ot = 100 + random.nextInt(150);
                            noiseBitmap.setPixel(wx, wy, Color.rgb(ot, ot, ot));
                        }
                    }

                    // po runs from 0 up to but not including 1, so stamps start at the current
                    // point and stop short of the previous one; with 3 stamps po is 0, 1/3 and
                    // 2/3.
                    float po = i / multiplier;

                    int iwx = (int) ((mX - x) * po + x);
                    int iwy = (int) (po * (mY - y) + y);

                    // The tile is stretched, with anti-aliasing off, into a 60x60 square centred
                    // on the stamp point.
                    bitmapCanvas.drawBitmap(
                            noiseBitmap,
                            new Rect(0, 0, noiseBitmap.getWidth() - 1, noiseBitmap.getHeight() - 1),
                            new RectF(iwx - rat, iwy - rat, iwx + rat, iwy + rat), paint);
                }

                invalidate();
            }

            // Set on every action, so the next move interpolates from here.
            mX = x;
            mY = y;
        }

        return true;
    }

    /**
     * MAX/MIN extremes mark an untouched state: right stays below left until a touch arrives.
     */
    public void clearBounds() {
        touchBounds.left = Integer.MAX_VALUE;
        touchBounds.top = Integer.MAX_VALUE;
        touchBounds.right = Integer.MIN_VALUE;
        touchBounds.bottom = Integer.MIN_VALUE;
    }

    /**
     * Erases the committed drawing to transparent and drops any live stroke, but keeps bitmap,
     * bitmapCanvas and the screenshot; postInvalidate lets this be called off the UI thread.
     */
    public void clear() {
        clearBounds();

        if (bitmapCanvas != null) {
            bitmapCanvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
        }

        path.reset();

        postInvalidate();
    }

    public void setScreenshotBitmap(Bitmap bitmap) {
        screenshotBitmap = bitmap;
    }

    public boolean isScreenshotSet() {
        return screenshotBitmap != null;
    }

    private Bitmap screenshotBitmap;
    private Bitmap noiseBitmap;
    private Paint paint;
    /**
     * Union of all raw touch points, in view coordinates, since the last reset.
     */
    Rect touchBounds;
    /**
     * The view's own editable copy of the overlay, drawn into through bitmapCanvas.
     */
    Bitmap bitmap;
    private Canvas bitmapCanvas;
    private Paint mPaint;
    private Path path;

    private OverlayLayout overlayLayout;
}
