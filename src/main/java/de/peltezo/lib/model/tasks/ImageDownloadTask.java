/*
 * Downloads an image from a URL on a background thread and puts the decoded bitmap into an
 * ImageView on the UI thread. The view is held only weakly, so a pending download does not keep it
 * alive. If the view is gone when the result arrives, nothing is shown.
 */
package de.peltezo.lib.model.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import de.peltezo.lib.utils.IRLogger;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageDownloadTask extends AsyncTask<String, Void, Bitmap> {

	private final static String logTag = ImageDownloadTask.class.getCanonicalName();

	private final WeakReference<ImageView> imageViewRef;

	public ImageDownloadTask(ImageView imageView, Context context) {
		imageViewRef = new WeakReference<ImageView>(imageView);
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		return downloadBitmap(params);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		showBitmap(bitmap);
	}

	/**
	 * Only the first argument is used, as the URL. A non-200 status, a stream that cannot be
	 * decoded, or any exception yields null, and the connection is closed in each case.
	 */
	protected Bitmap downloadBitmap(String... params) {

		String couponUrl = params[0];

		HttpURLConnection urlConnection = null;
		InputStream is = null;

		try {

			URL url = new URL(couponUrl);
			urlConnection = (HttpURLConnection) url.openConnection();

			if (urlConnection.getResponseCode() == 200) {
				is = urlConnection.getInputStream();
				if (is != null) {
					return BitmapFactory.decodeStream(is);
				}
			}

		} catch (Exception e) {
			IRLogger.debug(logTag, e.getMessage());
		} finally {

			if (urlConnection != null) {
				urlConnection.disconnect();
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					IRLogger.debug(logTag, e.getMessage());
				}
			}
		}

		return null;
	}

	protected void showBitmap(Bitmap bitmap) {

		// A cancelled task clears the image instead of showing a late result. A null bitmap clears
		// it too.
		if (isCancelled()) {
			bitmap = null;
		}

		if (imageViewRef != null) {
			ImageView imageView = imageViewRef.get();
			if (imageView != null) {
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
				} else {
					imageView.setImageBitmap(null);
				}
			}
		}
	}
}
