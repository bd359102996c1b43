/*
 * Static helpers that build a random digit string, check for a connected Wi-Fi network, and hand
 * out view ids. Below API 17, view ids come from a local atomic counter instead of the platform.
 */
package de.cyletra.vp2gen.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Utils, containing a couple miscellaneous methods
 *
 */
public class Utils
{
	// Prevent instantiation, allow static access only
	private Utils()
	{
		// Utility class
	}

	/**
	 * Counter for the id fallback below API 17; it starts at 15000000 and wraps within
	 * 1..0x00ffffff.
	 */
	private static final AtomicInteger ATOMIC_INTEGER = new AtomicInteger(15000000);

	public static String generateCacheBuster(int length)
	{
		StringBuilder randomStringBuilder = new StringBuilder();

		final String alphaNum = "0123456789";

		for (int i = 0; i < length; i++)
		{
			Random random = new Random();

			randomStringBuilder.append(alphaNum.charAt(random.nextInt(alphaNum.length() - 1)));
		}

		return randomStringBuilder.toString();
	}

	public static boolean isHighSpeedConnection(Context context)
	{
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		// think about other types as well
		NetworkInfo info = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		// Only Wi-Fi counts; any other network, or missing Wi-Fi info, gives false.
		return info != null && info.isConnected();
	}

	public static String getExoVersion(Context context)
	{
		return null;
	}

	public static String getVersion(Context context)
	{
		return null;
	}

	public static int generateViewId()
	{
		if (Build.VERSION.SDK_INT < 17)
		{
			return Utils.generateUniqueViewId();
		}
		else
		{
			return View.generateViewId();
		}
	}

	private static int generateUniqueViewId()
	{
		// avoid int overflow problems...
		final int maxId = 0x00ffffff;

		// Compare-and-set loop that retries if another thread changed the counter between get and
		// set, so concurrent callers get distinct values until the counter wraps.
		for ( ;; )
		{
			final int result = ATOMIC_INTEGER.get();
			int newValue = result + 1;

			if (newValue > maxId)
			{
				newValue = 1; // Roll over to 1, not 0.
			}

			if (ATOMIC_INTEGER.compareAndSet(result, newValue))
			{
				return result;
			}
		}
	}
}
