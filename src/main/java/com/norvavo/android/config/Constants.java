/*
 * Default server address, used by Configuration when no other URL is given.
 */
package com.norvavo.android.config;

public interface Constants {

    String SDK_URL = "https://sdk.norvavo.com";
}
