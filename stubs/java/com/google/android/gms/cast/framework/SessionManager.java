// Stand-in for the Cast framework's SessionManager (not served for this build). No cast device can be found here, so
// a session with the stand-in device is started by startSession(deviceName) (the device picker's part) and ended by
// endCurrentSession; the listeners hear of both as with a real device.
package com.google.android.gms.cast.framework;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SessionManager {

    private final List<SessionManagerListener<Session>> listeners = new CopyOnWriteArrayList<>();
    private final CastContext context;
    private CastSession current;
    private int sessions;

    SessionManager(CastContext context) {
        this.context = context;
    }

    public CastSession getCurrentCastSession() {
        return current;
    }

    public void addSessionManagerListener(SessionManagerListener<Session> listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeSessionManagerListener(SessionManagerListener<Session> listener) {
        listeners.remove(listener);
    }

    /** Connects to the stand-in cast device of the given name (what picking it in the cast dialog does). */
    public void startSession(String deviceName) {
        endCurrentSession(true);
        CastSession session = new CastSession(deviceName);
        context.setCastState(CastContext.CONNECTING);
        for (SessionManagerListener<Session> listener : listeners) {
            listener.onSessionStarting(session);
        }
        session.connected = true;
        current = session;
        context.setCastState(CastContext.CONNECTED);
        String id = deviceName + "-" + (++sessions);
        for (SessionManagerListener<Session> listener : listeners) {
            listener.onSessionStarted(session, id);
        }
    }

    /** Disconnects from the device; the player stops there. */
    public void endCurrentSession(boolean stopCasting) {
        // Ends synchronously, so the listeners hear onSessionEnding and onSessionEnded before this
        // returns, unlike the Cast framework's asynchronous end.
        CastSession session = current;
        if (session == null) {
            return;
        }
        for (SessionManagerListener<Session> listener : new ArrayList<>(listeners)) {
            listener.onSessionEnding(session);
        }
        if (stopCasting) {
            session.getRemoteMediaClient().stop();
        }
        session.connected = false;
        current = null;
        context.setCastState(CastContext.NOT_CONNECTED);
        for (SessionManagerListener<Session> listener : new ArrayList<>(listeners)) {
            listener.onSessionEnded(session, 0);
        }
    }
}
