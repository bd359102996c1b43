/*
 * Maps the numeric profile code from a versioned API key to a profile. fromString returns UNKNOWN
 * for null, for non-numeric text, and for any number without a matching constant, such as "7".
 */
package com.norvavo.android.config.key;

public enum ProfileId {
  DEFAULT(0),
  SDK(1),
  BETA(2),
  UNKNOWN(-1);

  int value;

  ProfileId(int value) {
    this.value = value;
  }

  public static ProfileId fromString(String string) {
    try {
      int i = Integer.parseInt(string);
      for (ProfileId profileId : values()) {
        if (profileId.value == i) {
          return profileId;
        }
      }
      return UNKNOWN;
    } catch (NumberFormatException e) {
      return UNKNOWN;
    }
  }
}
