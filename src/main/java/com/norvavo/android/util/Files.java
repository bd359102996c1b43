/*
 * Reads text streams into line arrays or colon-separated key/value maps, builds random file names
 * from fixed prefixes and extensions, and copies or deletes files. Image and video files are
 * placed in an "applause" folder under the app's private files directory, whose Context comes from
 * DaggerInjector. Both file-based copy overloads open the streams and pass them to the
 * stream-to-stream copy, which does the transfer and closes the streams. Map reading builds on
 * readLines.
 */
package com.norvavo.android.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.norvavo.android.inject.DaggerInjector;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Files {

    public static final String OVERLAY_FILENAME_PREFIX = "screen_overlay_";
    public static final String MERGED_FILENAME_PREFIX = "merged_";
    public static final String VIDEO_FILENAME_PREFIX = "video_";
    public static final String SCREENSHOT_FILENAME_PREFIX = "screen_";

    public static final String VIDEO_FILENAME_EXTENSION = ".mp4";
    public static final String SCREENSHOT_FILENAME_EXTENSION = ".png";

    /**
     * An empty stream gives an empty array. Any read error gives null, even if some lines were
     * already read. The reader is closed in every case, which also closes the given stream.
     */
    public static String[] readLines(final InputStream is) {
        BufferedReader reader = null;
        List<String> items = new ArrayList<>();
        try {
            reader = new BufferedReader(new InputStreamReader(new DataInputStream(is)), 1024);
            String line;

            while ((line = reader.readLine()) != null) {
                items.add(line);
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignore) {
                }
            }
        }
        return items.toArray(new String[items.size()]);
    }

    public static Map<String, String> readMap(final InputStream is) {
        Map<String, String> map = new HashMap<>();

        final String[] lines = readLines(is);
        for (final String line : lines) {
            // Splits on every colon but keeps only the first two trimmed parts, so "host: a:b"
            // stores key "host" with value "a". Lines with no colon are skipped, and a repeated
            // key keeps the last value.
            String[] pair = line.split(":");
            if (pair.length >= 2) {
                for (int i = 0; i < pair.length; i++) {
                    // Strip leading and trailing white space characters
                    pair[i] = pair[i].trim();
                }

                map.put(pair[0], pair[1]);
            }
        }

        return map;
    }

    /**
     * A missing file gives an empty map instead of null. The stream opened here is closed inside
     * readLines.
     */
    public static Map<String, String> readMap(final File f) {
        try {
            FileInputStream fis = new FileInputStream(f);
            return readMap(fis);
        } catch (FileNotFoundException ignore) {
        }
        return new HashMap<>();
    }

    /**
     * Returns the extension with its dot, taken from the last '.', so "clip.tar.gz" gives ".gz". A
     * name with no dot gives "", and a null name gives null.
     */
    public static String getExtension(final String name) {
        if (name == null) {
            return null;
        }

        final int index = name.lastIndexOf('.');

        String extension;
        if (index == -1) {
            extension = "";
        } else {
            extension = name.substring(index);
        }

        return extension;
    }

    /**
     * A null prefix or suffix counts as empty. The middle part is a 32-character hex string from
     * Strings.randomString, so the result looks like "video_" followed by 32 hex characters and
     * then ".mp4".
     */
    public static String getRandomName(final String prefix, final String suffix) {
        String suffx = (suffix == null) ? "" : suffix;
        String prefx = (prefix == null) ? "" : prefix;

        return prefx + Strings.randomString() + suffx;
    }

    /**
     * Returns a {@link java.io.File} that gives access to a random file with the .png extension
     *
     * @return {@link java.io.File}
     */
    public static File getRandomImageFile() {
        return new File(getApplauseDir(), getScreenshotFilename());
    }

    public static File getRandomVideoFile() {
        return new File(getApplauseDir(), createRandomVideoName());
    }

    /**
     * Calls mkdirs every time, which has no effect when the folder already exists. The File is
     * returned whether or not creation succeeded.
     */
    static File getApplauseDir() {
        Context context = DaggerInjector.get().getContext();
        File dir = new File(context.getFilesDir(), "applause");
        dir.mkdirs();
        return dir;

    }

    public static String getScreenshotFilename() {
        return getRandomName(SCREENSHOT_FILENAME_PREFIX, SCREENSHOT_FILENAME_EXTENSION);
    }

    /**
     * Puts the overlay beside the given path, in its parent folder. If the path has no parent, the
     * File is built from the child name alone.
     */
    public static File createOverlayFile(final String absolutePath) {
        return new File(new File(absolutePath).getParent(), Files.createRandomOverlayName());
    }

    public static String createRandomVideoName() {
        return getRandomName(VIDEO_FILENAME_PREFIX, VIDEO_FILENAME_EXTENSION);
    }

    public static String createRandomOverlayName() {
        return getRandomName(OVERLAY_FILENAME_PREFIX, SCREENSHOT_FILENAME_EXTENSION);
    }

    public static String createRandomMergedName() {
        return getRandomName(MERGED_FILENAME_PREFIX, SCREENSHOT_FILENAME_EXTENSION);
    }

    /**
     * These two overloads are instance methods, unlike the rest of the class. A missing source or
     * an output file that cannot be opened prints the stack trace and returns false.
     */
    public boolean copy(final File src, final File dest) {
        try {
            final InputStream inStream = new FileInputStream(src);
            final OutputStream outStream = new FileOutputStream(dest);
            return copy(inStream, outStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean copy(final InputStream src, final File dest) {
        try {
            final OutputStream outStream = new FileOutputStream(dest);
            return copy(src, outStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies in 1 KB chunks until read reports no more data. Both streams are closed after a
     * successful copy. Any exception prints its stack trace and gives false.
     */
    public static boolean copy(InputStream src, OutputStream dest) {
        try {
            final byte[] buf = new byte[1024];
            int len;
            while ((len = src.read(buf)) > 0) {
                dest.write(buf, 0, len);
            }
            src.close();
            dest.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * A null or empty path counts as already deleted and returns true. Otherwise the result of
     * File.delete is returned, which is false for a file that does not exist.
     */
    public static boolean safeDelete(String path) {
        if (TextUtils.isEmpty(path)) {
            return true;
        }

        final File file = new File(path);
        return file.delete();
    }

    /**
     * Unlike the other image files, this one goes into the shared public Pictures directory on
     * external storage and gets a screenshot-style random name.
     */
    public static File getCameraFile() {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return new File(pictures, Files.getScreenshotFilename());
    }
}
