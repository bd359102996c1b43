/*
 * Holds the production and beta server base addresses for this flavor.
 */
package com.norvavo.android.variant;

/**
 * Class contains flavor-dependent constants
 */
public interface FlavoredConstants {
    String SERVER_URL = "https://sdk.norvavo.com";
    String BETA_SERVER_URL = "https://beta.norvavo.com";
}
