/*
 * Composes several window views into one ARGB bitmap and hands it to a BitmapCompressor on the
 * image executor to write to the given file. The bitmap is as large as the widest and the tallest
 * measured view, and each view is offset on the canvas according to its window gravity. The
 * returned object records the file and size even when the bitmap could not be allocated.
 */
package com.norvavo.android.screenshot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.log.LibLog;
import com.norvavo.android.util.bitmap.BitmapCompressor;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class Screenshot implements Serializable {
	private static final long serialVersionUID = -5715713639640167236L;

	public File file;
	int width, height;

	public static Screenshot take(List<View> views, Context context, File file) {
		// Width and height are maximised separately, so one view can set the width and another the
		// height.
		int screenshotWidth = 0;
		int screenshotHeight = 0;

		// Determine the largest window we need
		for (View view : views) {
			if (screenshotWidth < view.getMeasuredWidth()) {
				screenshotWidth = view.getMeasuredWidth();
			}
			if (screenshotHeight < view.getMeasuredHeight()) {
				screenshotHeight = view.getMeasuredHeight();
			}
		}

		// Compose the screens of all open windows to screenshots bitmap
		Screenshot screenshot = new Screenshot();
		screenshot.width = screenshotWidth;
		screenshot.height = screenshotHeight;
		screenshot.file = file;

		try {
			Bitmap result = Bitmap.createBitmap(screenshotWidth, screenshotHeight, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(result);

			for (View view : views) {
				canvas.save();

				WindowManager.LayoutParams layoutParam = null;
				try {
					layoutParam = (WindowManager.LayoutParams)view.getLayoutParams();
					layoutParam.gravity = layoutParam.gravity;
				} catch (ClassCastException e) {
					// thrown if view doesn't have WindowManager.LayoutParams attribute 
				}

				if (layoutParam == null) {
					canvas.translate(0, 0);
				}
				else if (layoutParam.gravity == Gravity.CENTER) {
					// Centred windows are offset by half the size difference: an 800-wide view in
					// a 1080-wide shot gives (800-1080)/2 = -140, and translating by 140 centres
					// it. The dark transparent background drawn first dims what earlier views
					// painted.
					int xTranslation =(view.getMeasuredWidth() - screenshotWidth) / 2;
					int yTranslation =(view.getMeasuredHeight() - screenshotHeight) / 2;

					Drawable background = context.getResources().getDrawable(android.R.drawable.screen_background_dark_transparent);
					background.setBounds(new Rect(0, 0, screenshotWidth, screenshotHeight));
					background.draw(canvas);

					canvas.translate(-xTranslation, -yTranslation);
				}
				else if (layoutParam.gravity == (Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM)) {
					int xTranslation =(view.getMeasuredWidth() - screenshotWidth) / 2;
					// The view is moved down so its bottom meets the screenshot bottom, lifted by
					// the window's y offset; a 600-high view in a 1920-high shot with y 0 is moved
					// by 1920-600 = 1320.
					int yTranslation =(view.getMeasuredHeight() - screenshotHeight);

					// If we are at the bottom of the screen, translate up by Y just that it will be drawn within the screenshot
					canvas.translate(-xTranslation, (screenshotHeight - view.getMeasuredHeight() - layoutParam.y));
				}
				else if (layoutParam.gravity == 268435507) {
					// For this gravity value the window's own x and y offsets are used directly as
					// its position.
					canvas.translate(layoutParam.x, layoutParam.y);
				}
				else {
					canvas.translate(0, 0);
				}

				view.draw(canvas);
				canvas.restore();
			}
			// The method returns without waiting for the compressor; an OutOfMemoryError while
			// composing is only logged, and no compression is started.
			DaggerInjector.get().getImageExecutor().execute(new BitmapCompressor(result, file));
		} catch (OutOfMemoryError e) {
			LibLog.log("Screenshot", "Not enough memory to create bitmap");
		}
		return screenshot;
	}
}
