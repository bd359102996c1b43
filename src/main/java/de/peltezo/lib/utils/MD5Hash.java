/*
 * Produces a lowercase hex digest string of a string's bytes with the named MessageDigest
 * algorithm. It returns "" for null input, an unknown algorithm or any failure.
 */
package de.peltezo.lib.utils;

import java.security.MessageDigest;

final class MD5Hash {
  static String hashString(String s, String alg) {
    if (s == null)
      return "";

    byte[] barray = digest(s.getBytes(), alg);
    if (barray == null)
      return "";

    try {
      // Create Hex String
      StringBuffer hexString = new StringBuffer();
      for (int i = 0; i < barray.length; i++) {
        // Masking with 0xFF turns a signed byte such as -1 into 255, so it prints as "ff" and not
        // as a negative value.
        hexString.append(Integer.toHexString(0xFF & barray[i]));
      }
      return hexString.toString();
    } catch (Exception ex) {
      return "";
    }
  }

  static byte[] digest(byte[] input, String algorithm) {
    try {
      MessageDigest md = MessageDigest.getInstance(algorithm);
      md.update(input);
      return md.digest();
    } catch (Exception ex) {
      return null;
    }
  }
}
