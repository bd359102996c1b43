// Stand-in for the AGOF measurement library's session (not served). It sends nothing: it records
// the session state and the events it is given while a session runs. The one-letter names are the
// ones the reporting code calls.
package de.infonline.lib;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class IOLSession {

    /** One logged event. */
    public static final class Event {
        public final IOLEventType type;
        public final String category;
        public final String comment;

        Event(IOLEventType type, String category, String comment) {
            this.type = type;
            this.category = category;
            this.comment = comment;
        }
    }

    private static String offerId;
    private static boolean running;
    private static boolean foreground;
    private static boolean optedOut;
    private static final List<Event> events = new ArrayList<>();

    private IOLSession() {
    }

    /** Sets the session up for an offer. */
    public static synchronized void a(Context context, String offer, boolean debugMode) {
        offerId = offer;
    }

    /** Starts counting (after a set-up). */
    public static synchronized void i() {
        if (offerId != null) {
            running = true;
            optedOut = false;
        }
    }

    /** The app came to the foreground. */
    public static synchronized void g() {
        foreground = true;
    }

    /** The app went to the background. */
    public static synchronized void h() {
        foreground = false;
    }

    /** Ends the session. */
    public static synchronized void j() {
        running = false;
    }

    /** The user opted out: nothing is counted until a session is started again. */
    public static synchronized void k() {
        optedOut = true;
        running = false;
    }

    /** Logs one event; ignored unless a session runs. */
    public static synchronized void a(IOLEventType type, String category, String comment) {
        if (running) {
            events.add(new Event(type, category, comment));
        }
    }

    public static synchronized List<Event> events() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }

    public static synchronized boolean isRunning() {
        return running;
    }

    public static synchronized boolean isForeground() {
        return foreground;
    }

    public static synchronized boolean isOptedOut() {
        return optedOut;
    }
}
