/*
 * Maps a permission name to an access level; only FULL allows shaking, reporting and logging.
 */
package com.norvavo.android.protocol.model;

public enum Permission {
    FULL, DONT_LOG, NONE;

    /**
     * Matching ignores case, and null or unknown names give NONE.
     */
    public static Permission fromString(String v) {
        if (v != null) {
            for (Permission item : values()) {
                if (v.equalsIgnoreCase(item.name())) {
                    return item;
                }
            }
        }
        return NONE;
    }

    public boolean canShake() {
        return this == FULL;
    }

    public boolean canReport() {
        return this == FULL;
    }

    public boolean canLog() {
        return this == FULL;
    }
}
