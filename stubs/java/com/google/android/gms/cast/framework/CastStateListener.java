// Stand-in for the Cast framework's CastStateListener (not served for this build).
package com.google.android.gms.cast.framework;

public interface CastStateListener {

    /** NO_DEVICES_AVAILABLE = 1, NOT_CONNECTED = 2, CONNECTING = 3, CONNECTED = 4. */
    void onCastStateChanged(int newState);
}
