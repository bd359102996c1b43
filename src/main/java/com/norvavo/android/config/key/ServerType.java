/*
 * Maps the numeric server type code from a versioned API key to a server type. fromString returns
 * UNKNOWN for null, for non-numeric text, and for any number without a matching constant, such as
 * "5".
 */
package com.norvavo.android.config.key;

public enum ServerType {
  SAAS(0),
  ON_PREMISE(1),
  UNKNOWN(-1);

  int value;

  ServerType(int value) {
    this.value = value;
  }

  public static ServerType fromString(String string) {
    try {
      int i = Integer.parseInt(string);
      for (ServerType serverType : values()) {
        if (serverType.value == i) {
          return serverType;
        }
      }
      return UNKNOWN;
    } catch (NumberFormatException e) {
      return UNKNOWN;
    }
  }
}
