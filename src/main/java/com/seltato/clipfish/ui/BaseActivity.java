package com.seltato.clipfish.ui;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's toolbar screens.
 */
public abstract class BaseActivity extends AppCompatActivity {
}
