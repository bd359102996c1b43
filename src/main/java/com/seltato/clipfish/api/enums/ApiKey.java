package com.seltato.clipfish.api.enums;

/**
 * Key the DevApi sends with every request as the "apikey" query parameter.
 */
public enum ApiKey {

    /**
     * The only key; getValue returns this text as given.
     */
    APP("YOUR_API_KEY");

    private String value;

    ApiKey(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
