/*
 * Exposes a private flag that starts false and nothing here changes.
 */
package de.peltezo.lib.utils;

class DeviceIds {
  private static boolean enabled = false;

  public static boolean getEnabled() {
    return enabled;
  }
}
