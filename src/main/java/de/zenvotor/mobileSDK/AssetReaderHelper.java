/*
 * Reads a whole asset file into a String with the platform default charset, or fails with
 * IllegalStateException if the asset cannot be opened or read.
 */
package de.zenvotor.mobileSDK;

import android.content.Context;
import android.support.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;

class AssetReaderHelper {

    @NonNull
    static String readAsset(@NonNull Context context, @NonNull String fileName) {
        try {
            InputStream is = context.getAssets().open(fileName);
            if (is != null) {
                int size = is.available();
                byte[] bytes = new byte[size];
                //noinspection ResultOfMethodCallIgnored
                is.read(bytes);
                is.close();
                return new String(bytes);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached after an IOException, which is only printed, so callers see one unchecked
        // failure and never receive null.
        throw new IllegalStateException("can not read " + fileName);
    }
}
