/*
 * Works out the size and density of a screen recording. It reads the real display metrics and
 * orientation, looks up the high-quality camcorder profile, and shrinks the display size to fit
 * the camera frame while keeping the display ratio. RecordingSession uses the result for both the
 * MediaRecorder and the virtual display.
 */
package com.norvavo.android.report.video;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.media.CamcorderProfile;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.norvavo.android.log.LibLog;

public class RecordingInfo {
    static final String TAG = RecordingInfo.class.getSimpleName();
    final int width;
    final int height;
    final int density;

    RecordingInfo(int width, int height, int density) {
        this.width = width;
        this.height = height;
        this.density = density;
    }

    @TargetApi(17)
    static RecordingInfo getRecordingInfo(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);

        int displayWidth = displayMetrics.widthPixels;
        int displayHeight = displayMetrics.heightPixels;
        int displayDensity = displayMetrics.densityDpi;

        LibLog.log(TAG, "Display size: " + displayWidth + "x" + displayHeight + "@" + displayDensity);

        boolean isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        LibLog.log(TAG, "Display landscape: " + isLandscape);

        // Avoid video larger than camera resolution
        CamcorderProfile camcorderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
        // -1 in both values marks a missing profile; calculateRecordingInfo then uses the display
        // size unchanged.
        int cameraWidth = camcorderProfile != null ? camcorderProfile.videoFrameWidth : -1;
        int cameraHeight = camcorderProfile != null ? camcorderProfile.videoFrameHeight : -1;
        LibLog.log(TAG, "Camera size: " + cameraWidth + "x" + cameraHeight);

        int sizePercentage = 100;
        LibLog.log(TAG, "Size percentage: " + sizePercentage);

        return calculateRecordingInfo(displayWidth, displayHeight, displayDensity, isLandscape, cameraWidth, cameraHeight, sizePercentage);
    }

    private static RecordingInfo calculateRecordingInfo(int displayWidth, int displayHeight, int displayDensity, boolean isLandscape, int cameraWidth, int cameraHeight, int sizePercentage) {
        // With sizePercentage fixed at 100 these equal the display size; for other percentages
        // integer division truncates.
        int calculatedWidth = displayWidth * sizePercentage / 100;
        int calculatedHeight = displayHeight * sizePercentage / 100;

        if (cameraWidth == -1 && cameraHeight == -1) {
            // No camera profile available
            return new RecordingInfo(calculatedWidth, calculatedHeight, displayDensity);
        } else {
            // Camera width and height are swapped in portrait so they are compared with the
            // display in the same orientation.
            int videoWidth = isLandscape ? cameraWidth : cameraHeight;
            int videoHeight = isLandscape ? cameraHeight : cameraWidth;

            // Example: a 1440x2560 portrait display with a 1920x1080 profile gives video
            // 1080x1920; 1080 < 1440, the products 1080*2560 and 1920*1440 are equal, so height
            // becomes 1080*2560/1440 = 1920 and the result is 1080x1920.
            if (videoWidth < calculatedWidth || videoHeight < calculatedHeight) {
                if (videoWidth * calculatedHeight > videoHeight * calculatedWidth) {
                    // The limiting side is kept and the other rescaled, so the result keeps the
                    // display ratio and fits within the camera frame.
                    videoWidth = videoHeight * calculatedWidth / calculatedHeight;
                } else {
                    videoHeight = videoWidth * calculatedHeight / calculatedWidth;
                }

                return new RecordingInfo(videoWidth, videoHeight, displayDensity);
            } else {
                return new RecordingInfo(calculatedWidth, calculatedHeight, displayDensity);
            }
        }
    }
}
