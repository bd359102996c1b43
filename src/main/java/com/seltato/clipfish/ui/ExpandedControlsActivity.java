package com.seltato.clipfish.ui;

import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;

/**
 * The full-screen controls of the video that plays on the cast device, opened by the
 * ChromecastController once the device reports its first status.
 */
public class ExpandedControlsActivity extends ExpandedControllerActivity {
}
