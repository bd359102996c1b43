/*
 * Chooses how an API key in a configuration is handled, and offers the Adler-32 checksum helpers
 * used to verify keys. newInstance tries the versioned key format first, then any non-empty key.
 * If neither fits, it falls back to an object that reports itself invalid and does nothing.
 */
package com.norvavo.android.config.key;

import com.norvavo.android.config.Configuration;

import java.util.zip.Adler32;

public abstract class ApplicationKey {
  Configuration configuration;

  ApplicationKey(Configuration configuration) {
    this.configuration = configuration;
  }

  public static ApplicationKey newInstance(Configuration configuration) {
    ApplicationKeyV1 v1 = new ApplicationKeyV1(configuration);
    if (v1.isValid()) return v1;

    ApplicationKeyStandard standard = new ApplicationKeyStandard(configuration);
    if (standard.isValid()) return standard;

    return new ApplicationKeyEmpty();
  }

  public static long adler32(String string) {
    if (string == null) return 0;
    Adler32 adler = new Adler32();
    byte[] bytes = string.getBytes();
    adler.update(bytes, 0, bytes.length);
    return adler.getValue();
  }

  /**
   * Returns lowercase hex with no leading zeros, so a null input gives "0".
   */
  public static String checksumAdler32(String string) {
    long checksum = adler32(string);
    return Long.toHexString(checksum);
  }

  public abstract boolean isValid();

  public abstract void apply();
}
