/*
 * Validates and applies API keys in a versioned format, where the key splits on the letter g into
 * exactly five parts: version, app key, server type, profile and checksum. isValid checks these
 * parts in order and stores the parsed profile and server type in fields. apply reads those
 * fields, so isValid must run before apply. A beta profile turns on beta mode and, for SaaS
 * servers, also swaps in the beta server URL.
 */
package com.norvavo.android.config.key;

import android.text.TextUtils;

import com.norvavo.android.config.Configuration;
import com.norvavo.android.config.Constants;
import com.norvavo.android.log.LibLog;
import com.norvavo.android.variant.FlavoredConstants;

public class ApplicationKeyV1 extends ApplicationKey {
  static final String NEW_KEYS_SEPARATOR = "g";

  /**
   * Both fields start as UNKNOWN and are set only by isValid, so before that call apply does
   * nothing.
   */
  ServerType serverType = ServerType.UNKNOWN;
  ProfileId profileId = ProfileId.UNKNOWN;

  public ApplicationKeyV1(Configuration configuration) {
    super(configuration);
  }

  @Override
  public void apply() {
    if (profileId == ProfileId.BETA) {
      if (serverType == ServerType.SAAS) {
        configuration.serverURL = FlavoredConstants.BETA_SERVER_URL;
      }
      configuration.betaEnabled = true;
    }
  }

  @Override
  public boolean isValid() {
    if (TextUtils.isEmpty(configuration.apiKey)) {
      return false;
    }

    // check whether version is 1
    if (extractVersion() != 1) {
      return false;
    }

    // check ProfileId
    profileId = extractProfileId();
    if (profileId == ProfileId.UNKNOWN) {
      return false;
    }

    // check serverType
    serverType = extractServerType();
    if (serverType == ServerType.UNKNOWN) {
      return false;
    }

    // check whether on premise server doesn't have server url set to the default SaaS url
    if (serverType == ServerType.ON_PREMISE && Constants.SDK_URL.equals(configuration.serverURL)) {
      LibLog.log("ON_PREMISE server type requires server URL different than " + Constants.SDK_URL);
      return false;
    }

    // Reached only when version, profile and server type all parsed, which means the key has
    // exactly five parts here.
    String checksum = extractChecksum();
    return validateChecksum(configuration.apiKey, checksum);
  }

  boolean validateChecksum(String key, String expectedChecksum) {
    if (TextUtils.isEmpty(key) || TextUtils.isEmpty(expectedChecksum)) return false;

    // Every occurrence of the checksum text is removed, and the trailing separator stays in place.
    // For "1gAPPg0g2gCHK", the Adler-32 hex of "1gAPPg0g2g" must equal "CHK".
    String cleanedApiKey = key.replace(expectedChecksum, "");
    String actualChecksum = checksumAdler32(cleanedApiKey);

    return expectedChecksum.equals(actualChecksum);
  }

  public String[] split() {
    if (configuration.apiKey == null) return new String[] {};

    // String.split treats the separator as a regex and drops trailing empty strings. A lowercase g
    // inside any part therefore changes the part count.
    return configuration.apiKey.split(NEW_KEYS_SEPARATOR);
  }

  int extractVersion() {
    String[] split = split();
    // Any count other than five means the key is not in this format, which is reported as -1.
    if (split.length != 5) {
      return -1;
    }
    try {
      return Integer.parseInt(split[0]);
    } catch (NumberFormatException e) {
      return -1;
    }
  }

  String extractAppKey() {
    String[] split = split();
    if (split.length != 5) {
      return null;
    }
    return split[1];
  }

  ServerType extractServerType() {
    String[] split = split();
    if (split.length != 5) {
      return ServerType.UNKNOWN;
    }
    // The third part is the server type code: 0 for SaaS, 1 for on-premise.
    return ServerType.fromString(split[2]);
  }

  ProfileId extractProfileId() {
    String[] split = split();
    if (split.length != 5) {
      return ProfileId.UNKNOWN;
    }
    // The fourth part is the profile code: 0 for default, 1 for SDK, 2 for beta.
    return ProfileId.fromString(split[3]);
  }

  String extractChecksum() {
    String[] split = split();
    if (split.length != 5) {
      return null;
    }
    return split[4];
  }

}
