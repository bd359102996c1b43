/*
 * Runs one screen recording at a time: a MediaRecorder with a surface source receives frames from
 * a virtual display created on a MediaProjection and writes an MPEG-4 file. setResultCodeAndData
 * must be called with the screen-capture result before startRecording. Recording ends through
 * stopRecording, called from the one-minute timeout, the projection's onStop callback or a
 * caller's intent. The intent action then decides whether the file is deleted or attached, and the
 * problem or feedback screen is opened.
 */
package com.norvavo.android.report.video;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;
import android.widget.Toast;

import com.norvavo.android.R;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.inject.PluginInjector;
import com.norvavo.android.log.LibLog;
import com.norvavo.android.model.AbstractAttachmentModel;
import com.norvavo.android.model.BaseModel;
import com.norvavo.android.model.ImageAttachmentModel;
import com.norvavo.android.notification.VideoNotification;
import com.norvavo.android.protocol.model.BootstrapConfiguration;
import com.norvavo.android.ui.controller.ActivityController;
import com.norvavo.android.util.Files;

import java.io.File;
import java.io.IOException;

/**
 * Holds the result code and data of the screen capture request and uses
 * them to start and stop a screen recording.
 */

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class RecordingSession {
    private static final String TAG = "RecordingSession";
    
    /**
     * Milliseconds before the timeout runnable stops the recording: 60000 ms is one minute.
     */
    private final static long RECORDING_TIMEOUT = 60000;

    static final String EXTRA_SHOW_NOTIFICATION = TAG + "/EXTRA_SHOW_NOTIFICATION";

    /**
     * Runs both the timeout runnable and the projection's stop callback.
     */
    Handler handler;

    private boolean running;
    private int resultCode;
    private Intent data;
    private long when;
    private String displayName;
    private final Context context;
    private MediaProjection projection;
    private MediaRecorder recorder;
    private VirtualDisplay display;
    File screenRecordingFile;

    ActivityController activityController = new ActivityController();

    /**
     * Stops the same way as a projection stop: the finish action attaches the file and the extra
     * shows the ended toast.
     */
    public Runnable stopRecordingRunnable = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(VideoNotification.FINISH_ACTION);
            intent.putExtra(RecordingSession.EXTRA_SHOW_NOTIFICATION, true);
            RecordingSession.this.stopRecording(intent);
        }
    };

    public RecordingSession(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        displayName = this.context.getString(R.string.applause_video_display_name);
    }

    public void startRecordingTimeout() {
        // Removes a pending runnable first, so repeated calls leave a single timeout counted from
        // the latest call.
        stopRecordingTimeout();
        handler.postDelayed(stopRecordingRunnable, RECORDING_TIMEOUT);
    }

    public void stopRecordingTimeout() {
        handler.removeCallbacks(stopRecordingRunnable);
    }

    /**
     * The stored values are read only when startRecording asks for the projection.
     */
    public void setResultCodeAndData(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }

    public boolean startRecording() {
        BootstrapConfiguration config = DaggerInjector.get().getBootstrapConfiguration();
        LibLog.log(TAG, "Starting screen recording...");

        if (running) {
            LibLog.log(TAG, "Already recording?");
            return false;
        }

        RecordingInfo recordingInfo = RecordingInfo.getRecordingInfo(context);

        LibLog.log(TAG, "Recording: " + recordingInfo.width + "x" + recordingInfo.height + "@" + recordingInfo.density);

        recorder = new MediaRecorder();
        // MediaRecorder needs this order: source, then output format, then encoder and size;
        // prepare follows once the output file is set.
        recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setVideoFrameRate(30);
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        recorder.setVideoSize(recordingInfo.width, recordingInfo.height);
        // The configured bitrate is treated as kilobits per second, so a value of 2000 gives
        // 2,000,000 bits per second.
        recorder.setVideoEncodingBitRate(config.getVideoBitrate() * 1000);

        screenRecordingFile = Files.getRandomVideoFile();
        recorder.setOutputFile(screenRecordingFile.getAbsolutePath());

        try {
            recorder.prepare();
        } catch (IOException e) {
            LibLog.log(TAG, "Unable to prepare MediaRecorder", e);
            return false;
        }

        // A null projection means the capture request was not granted; the prepared recorder is
        // released and the session stays not running.
        projection = DaggerInjector.get().getMediaProjectionManagerWrapper().getMediaProjection(resultCode, data);

        if (projection == null) {
            Log.w(TAG, "User denied access to screen capturing");
            recorder.release();
            return false;
        }

        // When the projection is stopped from outside, the recording is finished as if the timeout
        // had fired.
        projection.registerCallback(new MediaProjection.Callback() {
            @Override
            public void onStop() {
                onProjectionStop();
            }
        }, handler);

        // The recorder surface exists only after prepare; the virtual display renders the screen
        // into it at the computed size and density.
        Surface surface = recorder.getSurface();
        display = projection.createVirtualDisplay(displayName, recordingInfo.width, recordingInfo.height, recordingInfo.density, DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION, surface, null, null);

        recorder.start();

        // The session is marked running and the timeout started only after recorder.start has
        // returned.
        setRunning(true);
        startRecordingTimeout();

        LibLog.log(TAG, "Screen recording started.");

        return true;
    }

    public void onProjectionStop() {
        Intent intent = new Intent(VideoNotification.FINISH_ACTION);
        intent.putExtra(EXTRA_SHOW_NOTIFICATION, true);
        stopRecording(intent);
    }

    public void stopRecording(Intent intent) {
        LibLog.log(TAG, "Stopping screen recording...");
        // Returning early here also absorbs the second call that projection.stop triggers through
        // the registered onStop callback.
        if (!isRunning()) {
            return;
        }

        // running is cleared before projection.stop so that re-entrant call sees the session
        // already stopped; the timeout is cancelled so it cannot fire later.
        setRunning(false);
        stopRecordingTimeout();
        showStopToastIfNeeded(intent);

        // One exception skips the remaining stop calls; the error is only logged, the recorder and
        // display are still released and the attachment flow continues.
        try {
            projection.stop();
            recorder.stop();
        } catch (Exception e) {
            Log.e(TAG, "Error while cleaning up recorder", e);
        } finally {
            recorder.release();
            display.release();
        }

        // Close the notification shade.
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        PluginInjector.get().getManager().onScreenRecordingStopped();

        // On cancel the recording is discarded, on finish it is attached.
        AbstractAttachmentModel attachmentModel = DaggerInjector.get().getAttachmentModel();

        // Actions other than cancel and finish neither delete nor attach the file, but the report
        // screen below still opens.
        if (VideoNotification.CANCEL_ACTION.equals(intent.getAction())) {
            screenRecordingFile.delete();
            Toast.makeText(context, R.string.applause_video_recording_cancelled, Toast.LENGTH_SHORT).show();
        } else if (VideoNotification.FINISH_ACTION.equals(intent.getAction())) {
            ImageAttachmentModel screenshotAttachment = new ImageAttachmentModel();
            screenshotAttachment.setScreenshotPath(screenRecordingFile.getAbsolutePath());
            attachmentModel.addAttachment(screenshotAttachment);
        }

        // A bug model returns to the problem screen; any other model type opens the feedback
        // screen.
        if (attachmentModel.getModelType() == BaseModel.Type.BUG) {
            activityController.startProblemActivity(context);
        } else {
            activityController.startFeedbackActivity(context);
        }

        LibLog.log(TAG, "Screen recording stopped.");
    }

    void showStopToastIfNeeded(Intent intent) {
        // The timeout and the projection stop set this extra, so they show the ended toast; an
        // intent without it shows none.
        if (intent.getBooleanExtra(EXTRA_SHOW_NOTIFICATION, false)) {
            Toast.makeText(context, R.string.applause_video_recording_ended, Toast.LENGTH_LONG).show();
        }
    }

    public long getWhen() {
        return when;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * when records the time of every state change, start or stop, and getWhen returns it.
     */
    public void setRunning(boolean running) {
        when = System.currentTimeMillis();
        this.running = running;
    }

}
