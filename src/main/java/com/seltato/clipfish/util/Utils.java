package com.seltato.clipfish.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.Html;

import com.seltato.clipfish.R;
import com.seltato.clipfish.api.model.config.Config;
import com.seltato.clipfish.interfaces.DialogOKCallback;

import de.seltato.utils.RTLiDialogs;

/**
 * Small helpers shared by the screens: device and network checks, dialogs, IVW pixel URLs, store
 * and feedback mail.
 */
public class Utils {

    public static boolean isAmazonDevice() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without the service or an active network, the device counts as offline.
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Tells the user that the content could not be loaded (no network).
     */
    public static void showErrorDialog(Activity activity) {
        // Without an activity, no dialog is shown.
        if (activity == null) {
            return;
        }
        RTLiDialogs.showMessageDialog(activity, activity.getString(R.string.connection_error_title),
                activity.getString(R.string.connection_error_message));
    }

    /**
     * Tells the user that the video cannot be played; OK calls the callback when one is given.
     */
    public static void showMessageDialog(Context context, DialogOKCallback callback) {
        if (context == null) {
            return;
        }
        RTLiDialogs.showDialog(context, null, context.getString(R.string.video_error_message), true, false,
                (dialog, which) -> {
                    // The dialog closes before the callback runs.
                    dialog.dismiss();
                    if (callback != null) {
                        callback.onOkClicked();
                    }
                }, null, null, null);
    }

    /**
     * The IVW pixel URL of a tag: the config's IVW base URL, its offer tag (t1) and the tag, e.g.
     * "https://ivw.example/videoportal/home". Null without a tag or a config.
     */
    public static String buildIvwPixelUrl(Context context, String tag) {
        if (tag == null || context == null) {
            return null;
        }
        Config config = Session.getInstance(context).getConfig();
        // A config without a reporting block gives no pixel.
        if (config == null || config.getItems().getReporting() == null) {
            return null;
        }
        Config.ConfigItems.ConfigReporting reporting = config.getItems().getReporting();
        // The parts are joined with single slashes, so the base URL and the offer tag must not end
        // in a slash of their own.
        return reporting.getIvwBaseUrl() + "/" + reporting.getIvwTag() + "/" + tag;
    }

    /**
     * The IVW pixel URL of a tag that comes from the config or the content, normalised first.
     */
    public static String prepareIvw(Context context, String tag) {
        // The tag is formatted before the URL is built, so the pixel always carries the normalised
        // form.
        return buildIvwPixelUrl(context, IVWTool.formatTag(tag));
    }

    @SuppressWarnings("deprecation")
    public static CharSequence fromHtmlCompat(String html) {
        // LEGACY mode on API 24 and up keeps the spacing of the old one-argument call below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    /**
     * Opens a mail to the feedback address with the app version and the device in the subject.
     */
    public static void sendFeedbackMail(Activity activity) throws PackageManager.NameNotFoundException {
        // Reading the app's own package info can throw NameNotFoundException, which goes up to the
        // caller.
        PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        // SENDTO with a mailto URI offers only apps that handle mail.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.feedback_mail_address)));
        // The arguments fill the subject's placeholders in this order: version, device, Android
        // release.
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.feedback_mail_subject,
                packageInfo.versionName, Build.MANUFACTURER + " " + Build.MODEL, Build.VERSION.RELEASE));
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.send_feedback)));
    }

    /**
     * Opens the app's page in the store app, or in the browser when no store app is there.
     */
    public static void openAppInStore(Activity activity) {
        String packageName = activity.getPackageName();
        // The store app's own scheme is tried first. Amazon devices get the Amazon app store.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                    (isAmazonDevice() ? "amzn://apps/android?p=" : "market://details?id=") + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                    (isAmazonDevice() ? "https://www.amazon.com/gp/mas/dl/android?p=" : "https://play.google.com/store/apps/details?id=") + packageName)));
        }
    }
}
