/*
 * Extends AbstractVideo with an ad slot, an ad characteristic and a click-through Uri, all plain
 * mutable fields with no checks. Cutlist reads the slot through getAdType to decide whether the
 * video may be queued as a preroll, midroll or postroll, and rejects a null slot.
 */
package de.cyletra.vp2gen.model;

import android.net.Uri;

/**
 * AdVideo contains all information needed to use a video as an Ad.
 *
 */
public class AdVideo extends AbstractVideo {

    protected Characteristic characteristic;
    /**
     * Null until setAdType is called; a null value makes every Cutlist add method throw.
     */
    protected AdType adType;
    protected Uri clickUri;

    public enum AdType {
        PREROLL, MIDROLL, POSTROLL;
    }

    public enum Characteristic {
        VIDEO,
        INVENTORY,
        SPONSORING,
        BUMPER
    }

    public Characteristic getCharacteristic() {
        return characteristic;
    }

    public void setCharacteristic(Characteristic characteristic) {
        this.characteristic = characteristic;
    }

    public AdType getAdType() {
        return adType;
    }

    public void setAdType(AdType adType) {
        this.adType = adType;
    }

    public Uri getClickUri() {
        return clickUri;
    }

    public void setClickUri(Uri clickUri) {
        this.clickUri = clickUri;
    }
}
