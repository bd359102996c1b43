package com.seltato.clipfish.ui;

import android.support.v7.app.AppCompatActivity;

/**
 * Screen that reports a screen view each time it comes to the front.
 */
public abstract class TrackingActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including a return from another screen or from the background.
        reportScreenView();
    }

    protected abstract void reportScreenView();
}
