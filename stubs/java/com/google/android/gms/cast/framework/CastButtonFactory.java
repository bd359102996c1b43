// Stand-in for the Cast framework's CastButtonFactory (not served for this build). The real one gives the menu item a
// media route button whose tap opens the device chooser, which is the host's part and finds no device here; this one
// gives the item a tap that connects to the stand-in cast device, as picking it in that chooser does (while connected,
// the tap does nothing: the real one's dialog to stop casting is the host's too).
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

public final class CastButtonFactory {

    /** The name of the stand-in cast device a tap on the button connects to. */
    private static final String DEVICE_NAME = "Wohnzimmer";

    private CastButtonFactory() {
    }

    public static MenuItem setUpMediaRouteButton(Context context, Menu menu, int menuItemId) {
        MenuItem item = menu.findItem(menuItemId);
        SessionManager sessions = CastContext.getSharedInstance(context).getSessionManager();
        item.setOnMenuItemClickListener(tapped -> {
            if (sessions.getCurrentCastSession() == null) {
                sessions.startSession(DEVICE_NAME);
            }
            return true;
        });
        return item;
    }
}
