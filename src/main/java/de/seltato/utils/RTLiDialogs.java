/*
 * Builds and shows AlertDialogs only when the context is an Activity that is not finishing;
 * otherwise nothing is shown and null is returned. showMessageDialog is the one-button case that
 * dismisses on tap and delegates to showDialog. showDialog uses the ok and cancel strings from R
 * whenever button texts are empty.
 */
package de.seltato.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;

public class RTLiDialogs {
    public static Dialog showMessageDialog(final Context context, String title, String message) {
        return showDialog(context, title, message, true, false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, null, null, null);
    }

    public static Dialog showDialog(Context context, String title, String message, boolean cancelable, boolean isTwoButton, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener, String positiveText, String negativeText) {
        if (isContextUnusable(context)) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (TextUtils.isEmpty(positiveText)) {
            builder.setPositiveButton(R.string.ok, positiveListener);
        } else {
            builder.setPositiveButton(positiveText, positiveListener);
        }
        if (isTwoButton) {
            if (negativeListener == null) {
                // With two buttons and no negative listener, both buttons share the positive
                // listener, so that listener must check its which argument to tell them apart.
                negativeListener = positiveListener;
            }
            if (TextUtils.isEmpty(negativeText)) {
                builder.setNegativeButton(R.string.cancel, negativeListener);
            } else {
                builder.setNegativeButton(negativeText, negativeListener);
            }
        }
        // The message is parsed as HTML, so markup in it is rendered and literal angle brackets or
        // ampersands must be escaped by callers.
        builder.setMessage(Html.fromHtml(message));
        Dialog dialog = builder.create();
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    private static boolean isContextUnusable(Context context) {
        if (context != null) {
            // Application or service contexts count as unusable, since only a running Activity
            // gets a dialog here.
            return !(context instanceof Activity) || ((Activity) context).isFinishing();
        }
        return true;
    }
}
