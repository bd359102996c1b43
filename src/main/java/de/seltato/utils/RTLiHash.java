/*
 * Computes hex-encoded message digests of strings. hexDigest encodes the text with the named
 * charset, digests it with the named algorithm and writes each byte as two lowercase hex digits.
 * md5 fixes MD5 and UTF-8 and turns both checked lookup failures into RTLiUtilsException.
 */
package de.seltato.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class RTLiHash {
    public static String md5(String s) throws RTLiUtilsException {
        try {
            return hexDigest(s, "MD5", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RTLiUtilsException("Failed to generate the md5. Encoding is not supported '" + e.getMessage() + "'");
        } catch (NoSuchAlgorithmException e) {
            throw new RTLiUtilsException("Failed to generate the md5. Algorithm is not supported '" + e.getMessage() + "'");
        }
    }

    public static String hexDigest(String data, String algorithm, String encoding) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest digest = MessageDigest.getInstance(algorithm);
        byte[] dataBytes = data.getBytes(encoding);
        byte[] digestBytes = digest.digest(dataBytes);
        StringBuilder result = new StringBuilder(digestBytes.length * 2);
        for (byte b : digestBytes) {
            // Masking with 255 maps signed bytes to 0..255, e.g. byte -1 becomes 255 and prints as
            // ff, while 10 gets a leading zero to give 0a.
            int resultHex = b & 255;
            if (resultHex < 16) {
                result.append("0");
            }
            result.append(Integer.toHexString(resultHex));
        }
        return result.toString();
    }
}
