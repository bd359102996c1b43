/*
 * AdVideo that also carries the Ad it was built from and an impression-only flag;
 * Pridenex.createAdVideo sets the Ad and leaves the flag untouched.
 */
package de.cyletra.vp2gen.plugin.ad.pridenex;

import de.cyletra.vp2gen.model.AdVideo;

import se.pridenex.kit.model.Ad;

public class PridenexAdVideo extends AdVideo {

    private Ad ad;
    private boolean isImpressionOnly;

    public Ad getAd() {
        return ad;
    }

    public void setAd(Ad ad) {
        this.ad = ad;
    }

    public boolean isImpressionOnly() {
        return isImpressionOnly;
    }

    public void setImpressionOnly(boolean impressionOnly) {
        isImpressionOnly = impressionOnly;
    }
}
