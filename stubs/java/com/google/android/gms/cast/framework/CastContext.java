// Stand-in for the Cast framework's CastContext (not served for this build; the real one needs Google Play services
// on the device): the one entry to the stand-in cast device's sessions and its cast state.
package com.google.android.gms.cast.framework;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CastContext {

    static final int NOT_CONNECTED = 2;
    static final int CONNECTING = 3;
    static final int CONNECTED = 4;

    private static CastContext instance;

    private final SessionManager sessionManager = new SessionManager(this);
    private final List<CastStateListener> stateListeners = new CopyOnWriteArrayList<>();
    private int castState = NOT_CONNECTED;

    private CastContext() {
    }

    /**
     * Ignores the context; the Cast framework's version reads its options provider from the
     * manifest.
     */
    public static synchronized CastContext getSharedInstance(Context context) {
        if (instance == null) {
            instance = new CastContext();
        }
        return instance;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    public int getCastState() {
        return castState;
    }

    public void addCastStateListener(CastStateListener listener) {
        stateListeners.add(listener);
    }

    public void removeCastStateListener(CastStateListener listener) {
        stateListeners.remove(listener);
    }

    void setCastState(int state) {
        castState = state;
        for (CastStateListener listener : stateListeners) {
            listener.onCastStateChanged(state);
        }
    }
}
