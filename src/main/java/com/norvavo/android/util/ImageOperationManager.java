/*
 * Notifies every registered callback when an image operation finishes, holding callbacks weakly so
 * registration alone doesn't keep them alive.
 */
package com.norvavo.android.util;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class ImageOperationManager {
    // Weakly held so registered callbacks can still be garbage collected
    Set<Callback> callbacks = Collections.newSetFromMap(new WeakHashMap<Callback, Boolean>());

    public void register(Callback callback) {
        // Registering the same callback twice has no effect, since the set holds each one once.
        callbacks.add(callback);
    }

    public void unregister(Callback callback) {
        callbacks.remove(callback);
    }

    public void finished() {
        // Callbacks run in no fixed order, because the set is hash-based.
        for (Callback callback : callbacks) {
            callback.onImageOperationFinished();
        }
    }

    public interface Callback {
        void onImageOperationFinished();
    }
}
