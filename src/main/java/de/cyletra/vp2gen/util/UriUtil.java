/*
 * Converts strings to java.net.URI and then to android.net.Uri, returning null instead of throwing
 * for unparsable input or a null URI.
 */
package de.cyletra.vp2gen.util;

import android.net.Uri;
import android.util.Log;

import java.net.URI;
import java.net.URISyntaxException;

public class UriUtil
{
	private static final String TAG = UriUtil.class.getCanonicalName();

	private UriUtil()
	{
		// utilizing static methods only
	}

	public static URI parseUrl(String url)
	{
		URI uri = null;

		try
		{
			// Syntax errors are logged at info level and leave the result null.
			uri = new URI(url);
		}
		catch (URISyntaxException e)
		{
			Log.i(TAG, "URISyntaxException", e);
		}

		return uri;
	}

	public static Uri getUriFromURI(URI uri)
	{
		Uri retVal = null;

		if (uri != null)
		{
			retVal = Uri.parse(uri.toString());
		}

		return retVal;
	}
}
