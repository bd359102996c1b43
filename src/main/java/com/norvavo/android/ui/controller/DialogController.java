/*
 * Wraps dialog creation and the DialogFragment show, dismiss and cancelable calls, each forwarding
 * to the framework with no extra logic.
 */
package com.norvavo.android.ui.controller;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;

import com.norvavo.android.R;

public class DialogController {
    public Dialog buildNewDialog(Activity activity) {
        return new Dialog(activity, R.style.applause_dialog);
    }

    public void show(DialogFragment dialog, FragmentManager fragmentManager) {
        // Every fragment shown here uses the same tag, so fragments shown through this method
        // cannot be told apart by tag.
        dialog.show(fragmentManager, "applause_dialog");
    }

    public void dismiss(DialogFragment dialog) {
        dialog.dismiss();
    }

    public void setCancelable(DialogFragment dialog, boolean cancellable) {
        dialog.setCancelable(cancellable);
    }
}
