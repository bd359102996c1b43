/*
 * Maps a file name's extension to one of a few image MIME types, or to application/octet-stream if
 * none matches. forFile passes the file's name to forString, which takes the extension, strips any
 * dots, and asks each constant in declaration order whether it lists that extension, ignoring
 * case.
 */
package com.norvavo.android.network;

import android.text.TextUtils;

import com.norvavo.android.util.Files;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Enumeration of possible known mime types.
 */
public enum MimeMap {
    PNG("image/png", "png"),
    JPEG("image/jpeg", "jpeg", "jpg"),
    GIF("image/gif", "gif"),
    /**
     * UNKNOWN lists no extensions, so it never matches and is returned only as the fallback.
     */
    UNKNOWN("application/octet-stream");

    String mimeType;
    Set<String> extensions = new HashSet<String>();

    MimeMap(String mimeType, String ... possibleExtensions) {
        this.mimeType = mimeType;
        Collections.addAll(this.extensions, possibleExtensions);
    }

    private boolean matchesExtension(String ext) {
        for (String s : this.extensions) {
            if (s.compareToIgnoreCase(ext) == 0) {
                return true;
            }
        }
        return false;
    }

    public static MimeMap forFile(File file) {
        if (file == null) {
            return UNKNOWN;
        }
        return forString(file.getName());
    }

    public static MimeMap forString(String string) {
        if (TextUtils.isEmpty(string)) {
            return UNKNOWN;
        }
        String extension = Files.getExtension(string);
        if (TextUtils.isEmpty(extension)) {
            return UNKNOWN;
        }
        // Removing dots makes ".png" and "png" match alike.
        extension = extension.replace(".", "");
        for (MimeMap m : MimeMap.values()) {
            if (m.matchesExtension(extension)) {
                return m;
            }
        }

        return UNKNOWN;
    }
}
