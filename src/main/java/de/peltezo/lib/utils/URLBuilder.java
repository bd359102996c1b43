package de.peltezo.lib.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * Helper class used to generate web service URL's
 */
public class URLBuilder {

	/**
	 * The survey server, without a trailing slash; the system property "peltezo.survey.url"
	 * replaces it.
	 */
	private static String serverUrl() {
		return System.getProperty("peltezo.survey.url", "https://measurement.example");
	}

	/**
	 * Construct the participant request URL.
	 *
	 * @param ctx
	 * @param parameters
     *
	 * @return
	 * The generated URL string.
	 * @throws UnsupportedEncodingException
	 */
    public static String buildUrl(Context ctx, RequestData parameters) throws UnsupportedEncodingException {

        String urlString = serverUrl() + "/qds/v3/participant?appIdentifier=<appidentifier>&libraryVersion=Android_1.4.0";
        urlString = urlString.replace("<appidentifier>",
                URLEncoder.encode(DataStorage.getString(ctx, "appIdentifier"),
                        "UTF-8"));

        // Every value is appended under the participantIdentifier key and the map keys are
        // dropped. The order follows HashMap iteration and is not fixed.
        for (String x : parameters.parameters.values()) {
            urlString += ("&participantIdentifier=" + x);
        }

        String backURL = DataStorage.getString(ctx, "appIdentifier").toLowerCase() + "://back";
        if (canHandleUri(backURL, ctx)) {

            try {
                // Encoded because the back URL is itself a query value, so "://" becomes
                // "%3A%2F%2F".
                backURL = URLEncoder.encode(backURL, "utf-8");
            } catch (UnsupportedEncodingException e) {

                // UTF-8 is always supported in Java, so this catch does not run in practice.
                e.printStackTrace();
            }

            urlString = urlString + "&backURL=" + backURL;

        }

        IRLogger.debug(URLBuilder.class.getCanonicalName(), urlString);
        return urlString;
    }


    /**
     * checks that application context can handle a URI.
     */
    private static boolean canHandleUri(String uri, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        List<ResolveInfo> list = context.getPackageManager()
                .queryIntentActivities(intent, 0);
        // True when at least one activity can open the URI.
        return list.size() > 0;

    }

    /**
     * returns the MeasurePoint URL as a string.
     * @return
     */
    public static String getMeasureUrl() {
        return serverUrl() + "/qds/v3/measure";
    }
}
