// Stand-in for the Cast framework's Session (not served for this build): a connection to the stand-in cast device.
package com.google.android.gms.cast.framework;

public abstract class Session {

    boolean connected;

    public boolean isConnected() {
        return connected;
    }
}
