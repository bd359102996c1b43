/*
 * Receives a push registration outcome: either an id or a failure.
 */
package de.seltato.push.listener;

import de.seltato.push.gcm.models.GcmPushRegistration;

public interface OnPushInitializationListener {

    void onPushRegistered(GcmPushRegistration push);

    void onPushFailed(GcmPushRegistration push);
}
