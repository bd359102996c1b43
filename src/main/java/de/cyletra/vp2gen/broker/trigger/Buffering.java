/*
 * Matches every player State unconditionally and logs each one under the Buffering tag first.
 */
package de.cyletra.vp2gen.broker.trigger;

import android.util.Log;

import de.cyletra.vp2gen.model.meta.State;

public class Buffering extends StateTrigger {

    @Override
    public boolean match(State state) {
        Log.i("Buffering", state.toString());
        return true;
    }
}
