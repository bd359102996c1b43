/*
 * A plugin error that names which required part of an ad was missing and shows it in toString.
 */
package de.cyletra.vp2gen.plugin.error;

import de.cyletra.vp2gen.plugin.PluginError;

public class PrideNexError extends PluginError {
    private final ErrorType prideNexError;

    public PrideNexError(ErrorType prideNexError) {
        this.prideNexError = prideNexError;
    }

    @Override
    public String toString() {
        return "PrideNexError{" +
                "prideNexError=" + prideNexError +
                '}';
    }

    /**
     * Each value names a missing ad field: click URL, media file URI or duration.
     */
    public enum ErrorType {CLICKURL_MISSING, MEDIAFILE_URI_MISSING, DURATION_MISSING}
}
