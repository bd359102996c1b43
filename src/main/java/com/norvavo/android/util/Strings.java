/*
 * String helpers: an MD5 hex digest, a random 32-character hex string made from a UUID, joining
 * with a delimiter, a check for null or whitespace-only text, a code-point count, and turning null
 * into an empty string.
 */
package com.norvavo.android.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.UUID;

public final class Strings {
    private Strings() {
    }

    /**
     * Returns the MD5 hash for the specified input string.
     *
     * @param s The value to hash
     * @return The MD5 hash
     */
    public static String md5Hex(final String s) {
        byte[] bytes;

        // Any failure, including a null input, is caught and returns null.
        try {
            MessageDigest digest = MessageDigest.getInstance("md5");
            bytes = digest.digest(s.getBytes("UTF-8"));
        } catch (Exception e) {
            return null;
        }

        // Signum 1 treats the digest as unsigned. toString(16) drops leading zeros, so the loop
        // pads back to 32 characters: a digest that starts with byte 0x0a keeps its leading "0a".
        BigInteger number = new BigInteger(1, bytes);
        String md5String = number.toString(16);
        while (md5String.length() < 32) {
            md5String = "0" + md5String;
        }
        return md5String;
    }

    public static String randomString() {
        return md5Hex(UUID.randomUUID().toString());
    }

    /**
     * The delimiter goes only between items. An empty collection gives "", a single item is
     * returned alone, and null elements appear as "null".
     */
    public static String join(final Collection<?> list, final String delimiter) {
        StringBuilder buffer = new StringBuilder();
        Iterator<?> iter = list.iterator();
        while (iter.hasNext()) {
            buffer.append(iter.next());
            if (!iter.hasNext()) {
                break;
            }
            buffer.append(delimiter);
        }
        return buffer.toString();
    }

    public static String join(final String[] strings, final String seperator) {
        Collection<String> stringList = new ArrayList<>();
        for (String s : strings) {
            stringList.add(s);
        }

        return join(stringList, seperator);
    }

    /**
     * Returns true for null, for "", and for text made only of whitespace such as " \t".
     */
    public static boolean isEmptyString(String str) {
        if (str == null) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Counts Unicode code points, not encoded bytes: "é" gives 1, and an emoji stored as a
     * surrogate pair also gives 1 even though its length is 2. Null gives -1.
     */
    public static int countBytes(String txt) {
        if (txt == null) {
            return -1;
        }

        return Character.codePointCount(txt, 0, txt.length());
    }

    public static String ensure(String string) {
        return string == null || string.length() == 0 ? "" : string;
    }
}
