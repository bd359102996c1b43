package com.seltato.clipfish.ui;

import android.support.v4.app.Fragment;

/**
 * Base of the app's list screens: reports its screen each time it comes to the front.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from another screen reports it again.
        reportScreen();
    }

    /**
     * Reports the screen view; screens without a report keep this empty one.
     */
    protected void reportScreen() {
    }

    /**
     * Called when the list's data starts over.
     */
    public void onDataReset() {
    }
}
