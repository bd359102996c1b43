/*
 * Describes the default display as JSON: width, height, density, orientation, rotation and colour
 * count. The display and its metrics are captured once at construction, so later acquires reuse
 * those metrics, while orientation and rotation are read from the display on each call. acquire()
 * writes every key into one JSON object that is kept across calls. The static helpers turn raw
 * platform values into the reported strings and degrees, and ScreenConditionWatcher calls
 * fetchOrientation alone on a fresh instance.
 */
package com.norvavo.android.conditions.screen;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.norvavo.android.conditions.ConditionModel;
import com.norvavo.android.protocol.JsonUtils;

import org.json.JSONObject;

public class ScreenCondition implements ConditionModel
{
	Display defaultDisplay;
	JSONObject screenJson;
	DisplayMetrics displayMetrics = new DisplayMetrics();

	public ScreenCondition(Context context)
	{
		screenJson = new JSONObject();

		createObjects(context);
	}

	private void createObjects(Context context)
	{
		final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		defaultDisplay = windowManager.getDefaultDisplay();
		// Metrics are filled only here, so width, height and density reflect the time of
		// construction.
		defaultDisplay.getMetrics(displayMetrics);
	}

	void fetchScreenConditionInfo()
	{
		fetchResolution();
		fetchOrientation();
		fetchColors();
	}

	void fetchColors()
	{
		final PixelFormat pixelFormat = new PixelFormat();
		PixelFormat.getPixelFormatInfo(defaultDisplay.getPixelFormat(), pixelFormat);

		final boolean hasAlpha = PixelFormat.formatHasAlpha(defaultDisplay.getPixelFormat());

		long bitsPerPixel = pixelFormat.bitsPerPixel;
		// With alpha, one channel's width (bits divided by bytes) is removed: RGBA_8888 has 32
		// bits over 4 bytes, which leaves 24 colour bits.
		if (hasAlpha && pixelFormat.bytesPerPixel > 0)
		{
			bitsPerPixel = pixelFormat.bitsPerPixel - pixelFormat.bitsPerPixel / pixelFormat.bytesPerPixel;
		}

		// 2 << (bits - 1) equals 2 to the power of bits, so 24 bits gives 2 << 23 = 16777216
		// colours.
		final int colors = 2 << (int) (bitsPerPixel - 1);

		JsonUtils.safePut(screenJson, "colors", colors);
	}

	void fetchResolution()
	{
		// Width
		JsonUtils.safePut(screenJson, "width", displayMetrics.widthPixels);

		// Height
		JsonUtils.safePut(screenJson, "height", displayMetrics.heightPixels);

		// Density
		JsonUtils.safePut(screenJson, "density", mapDensityToString(displayMetrics));
	}

	void fetchOrientation()
	{
		// Orientation
		JsonUtils.safePut(screenJson, "orientation",
		        getScreenOrientation(defaultDisplay.getWidth(), defaultDisplay.getHeight()));

		// Rotation
		JsonUtils.safePut(screenJson, "rotation", getScreenRotation(defaultDisplay.getRotation()));
	}

	@Override
	public void acquire()
	{
		fetchScreenConditionInfo();
	}

	@Override
	public JSONObject toJson()
	{
		return screenJson;
	}

	static String mapDensityToString(DisplayMetrics metrics)
	{
		String output;

		// Known buckets map to their names; any other density falls back to the number, e.g. 420
		// gives "420dpi".
		switch (metrics.densityDpi)
		{
		case 120:
			output = "ldpi";
			break;

		case 160:
			output = "mdpi";
			break;

		case 213:
			output = "tvdpi";
			break;

		case 240:
			output = "hdpi";
			break;

		case 320:
			output = "xhdpi";
			break;

		case 480:
			output = "xxhdpi";
			break;

		case 640:
			output = "xxxhdpi";
			break;

		default:
			output = metrics.densityDpi + "dpi";
			break;
		}

		return output;
	}

	static String getScreenOrientation(int width, int height)
	{
		// Equal width and height keep the square default.
		String orientation = mapScreenOrientation(Configuration.ORIENTATION_SQUARE);

		if (width > height)
		{
			orientation = mapScreenOrientation(Configuration.ORIENTATION_LANDSCAPE);
		}
		else if (height > width)
		{
			orientation = mapScreenOrientation(Configuration.ORIENTATION_PORTRAIT);
		}

		return orientation;
	}

	static String mapScreenOrientation(int orientationParam)
	{
		String output;

		switch (orientationParam)
		{

		case Configuration.ORIENTATION_LANDSCAPE:
			output = "landscape";
			break;

		case Configuration.ORIENTATION_PORTRAIT:
			output = "portrait";
			break;

		case Configuration.ORIENTATION_SQUARE:
			output = "square";
			break;

		case Configuration.ORIENTATION_UNDEFINED:
		default:
			output = "undefined";
			break;
		}

		return output;
	}

	static int getScreenRotation(int rotation)
	{
		int degrees = 0;

		// Rotation values not listed here report 0 degrees.
		switch (rotation)
		{
		case Surface.ROTATION_0:
			degrees = 0;
			break;

		case Surface.ROTATION_180:
			degrees = 180;
			break;

		case Surface.ROTATION_270:
			degrees = 270;
			break;

		case Surface.ROTATION_90:
			degrees = 90;
			break;
		}

		return degrees;
	}
}
