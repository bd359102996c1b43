/*
 * Supplies a user agent and a connection type, with two constant strings that
 * getNetworkConnectionType implementations can return.
 */
package de.cyletra.vp2gen.interfaces;

public interface NetworkOperationInterface {

    String CONNECTION_TYPE_WIFI = "WLAN";
    String CONNECTION_TYPE_3G = "3G";

    String getUserAgent();

    String getNetworkConnectionType();
}
