/*
 * Holds the outcome of one push registration: the new registration id, the id stored before it,
 * and an error message whose presence marks failure.
 */
package de.seltato.push.gcm.models;

public class GcmPushRegistration {

    private String registrationId;
    /**
     * Set by GcmHandler to the previously stored id; "" when none existed.
     */
    private String cachedRegistrationId;
    private String errorMessage;

    public String getRegistrationId() {
        return registrationId;
    }

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getCachedRegistrationId() {
        return cachedRegistrationId;
    }

    public void setCachedRegistrationId(String cachedRegistrationId) {
        this.cachedRegistrationId = cachedRegistrationId;
    }
}
