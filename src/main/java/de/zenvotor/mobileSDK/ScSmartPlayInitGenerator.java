/*
 * Produces the SmartPlay init script by filling the bundled smartPlayInit.js template with the ad
 * data and ScConfigurator settings. generate resolves each setting, falling back from configured
 * values to values detected on the device. format then fills seven positional template slots.
 * buildEnvironmentVars renders the environment block, including the optional bitrate and MIME-type
 * entries. The asset is read again on every call.
 */
package de.zenvotor.mobileSDK;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

class ScSmartPlayInitGenerator {

    @NonNull
    static String generate(@NonNull Context context, @NonNull String adData,
            @NonNull String adHeaderText, int adSkipOffset) {

        // loadInitTemplate throws IllegalStateException when the asset cannot be read, so
        // generation fails instead of producing an empty script.
        String smartPlayScript = loadInitTemplate(context);

        // read device type from configuration
        ScConfigurator.DeviceType deviceType = ScConfigurator.getDeviceType();
        //noinspection ConstantConditions
        if (deviceType == null) {
            // valueOf needs the resource string to equal a constant name exactly, e.g. "TABLET";
            // any other text throws IllegalArgumentException.
            deviceType = ScConfigurator.DeviceType.fromResources(context);
        }

        // read network reachability from configuration
        ScConfigurator.NetworkReachability networkReachability = ScConfigurator.getNetworkReachability();
        //noinspection ConstantConditions
        if (networkReachability == null) {
            // detect gives WIFI or WWAN for those connection types, and UNREACHABLE when there is
            // no active network or it has another type.
            networkReachability = ScConfigurator.NetworkReachability.detect(context);
        }

        // read screen width from configuration
        int screenWidth = ScConfigurator.getWidth();
        if (screenWidth < 0) {
            // A negative configured size means unset, so the current display size is used;
            // ScreenSizeUtil can itself still return -1 when no window manager is available.
            screenWidth = ScreenSizeUtil.getScreenWidth(context);
        }
        // read screen height from configuration
        int screenHeight = ScConfigurator.getHeight();
        if (screenHeight < 0) {
            screenHeight = ScreenSizeUtil.getScreenHeight(context);
        }

        smartPlayScript = format(smartPlayScript, adData, adHeaderText, adSkipOffset,
                ScConfigurator.getLayoutUri(),
                ScConfigurator.getBehaviourMatrix(),
                deviceType, networkReachability, screenWidth, screenHeight,
                ScConfigurator.getBitrate(),
                ScConfigurator.getMimeTypes());
        return smartPlayScript;
    }

    /**
     * A configured behaviourMatrix string is inserted verbatim in place of the whole default
     * block, which includes the behaviourMatrix key and trailing comma, so the string must carry
     * those itself; without a layout URI, slot 5 is left empty.
     */
    @NonNull
    private static String format(@NonNull String template,
            @NonNull String assetData, @NonNull String adHeaderText, int adSkipOffset,
            @Nullable Uri layoutUri, @Nullable String behaviourMatrix,
            @NonNull ScConfigurator.DeviceType deviceType, @NonNull ScConfigurator.NetworkReachability networkReachability,
            int deviceScreenSizeWidth, int deviceScreenSizeHeight, int bitrate, @Nullable List<String> mimeTypes) {
        // Slot order: 1 ad data, 2 header text, 3 skip offset, 4 log level (2 with logging on,
        // else 0), 5 layout block, 6 behaviour matrix, 7 environment vars. Any literal percent
        // sign in the template must appear as %%, and Locale.ENGLISH keeps the numbers in ASCII
        // digits.
        template = String.format(Locale.ENGLISH, template,
                assetData, adHeaderText, adSkipOffset, ScAdView.loggingEnabled ? 2 : 0,
                layoutUri != null ?
                        String.format(Locale.ENGLISH, "\n" +
                                "        layout: {\n" +
                                "            source: '%1$s'\n" +
                                "        },", layoutUri.toString()) : "",
                behaviourMatrix != null ? behaviourMatrix : "behaviourMatrix: {\n" +
                        "        init: {\n" +
                        "            muted: false,\n" +
                        "            collapsed: false,\n" +
                        "            paused: true\n" +
                        "        },\n" +
                        "        onScreen: {\n" +
                        "            muted: false\n" +
                        "        },\n" +
                        "        offScreen: {\n" +
                        "            paused: true\n" +
                        "        }\n" +
                        "    },\n",
                buildEnvironmentVars(deviceType, networkReachability, deviceScreenSizeWidth, deviceScreenSizeHeight, bitrate, mimeTypes));
        return template;
    }

    private static String buildEnvironmentVars(@NonNull ScConfigurator.DeviceType deviceType,
            @NonNull ScConfigurator.NetworkReachability networkReachability,
            int deviceScreenSizeWidth, int deviceScreenSizeHeight,
            int bitrate, @Nullable List<String> mimeTypes) {
        StringBuilder additionalProperties = new StringBuilder();

        // Only a positive bitrate is emitted, so the unset default -1, and also 0, leave
        // desiredBitrate out.
        if (bitrate > 0){
            // Each optional entry starts with ",\n" because %5$s places it right after the closing
            // brace of deviceScreenSize.
            additionalProperties.append(",\n");
            additionalProperties.append("        desiredBitrate: ").append(bitrate);
        }

        if (mimeTypes != null && !mimeTypes.isEmpty()) {
            additionalProperties.append(",\n");
            additionalProperties.append("        desiredMimeTypes: [");

            StringBuilder mimeTypeValues = new StringBuilder();
            for (Iterator<String> iterator = mimeTypes.iterator(); iterator.hasNext();) {
                String mimeType = iterator.next();
                // Example: ["video/mp4", "video/webm"] renders as desiredMimeTypes: ['video/mp4',
                // 'video/webm'].
                mimeTypeValues.append("'").append(mimeType).append("'");
                // The separator is only added when another element follows, so the list gets no
                // trailing comma.
                if (iterator.hasNext()) {
                    mimeTypeValues.append(", ");
                }
            }

            additionalProperties.append(mimeTypeValues);
            additionalProperties.append("]");
        }

        // The enums format through their toString, giving lowercase text such as 'tablet' or
        // 'wifi'. With width 1080, height 1920 and no extras, the block ends with "height: 1920",
        // then "}" and "},".
        return String.format(Locale.ENGLISH,
                "environmentVars: {\n" +
                        "        deviceType: '%1$s',\n" +
                        "        networkReachability: '%2$s',\n" +
                        "        deviceScreenSize: {\n" +
                        "            width: %3$d,\n" +
                        "            height: %4$d\n" +
                        "        }%5$s\n" +
                        "    },\n",
                deviceType,
                networkReachability,
                deviceScreenSizeWidth,
                deviceScreenSizeHeight,
                additionalProperties);
    }

    @NonNull
    private static String loadInitTemplate(@NonNull Context context) {
        try {
            AssetManager assetManager = context.getAssets();
            InputStream in = assetManager.open("smartplay/smartPlayInit.js");

            // The whole asset is read in one call whose buffer is sized by available(), and the
            // bytes are decoded with the platform default charset.
            int size = in.available();
            byte[] buffer = new byte[size];
            //noinspection ResultOfMethodCallIgnored
            in.read(buffer);
            in.close();
            return new String(buffer);

        } catch (IOException e) {
            e.printStackTrace();
            throw new IllegalStateException("can not find smartPlayInit.js");
        }
    }
}
