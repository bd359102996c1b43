/*
 * Keeps a bounded, in-memory text log of player events. Each execute call reads the event from the
 * given State and adds a line with its class name. For the known event types it then adds one
 * "key: value" line per field, and logFormat adds the ExoPlayer Format fields that several of them
 * share. The list is trimmed before new lines go in. Callers read it back either as the live list
 * or joined into one string, and instances come only from the nested Builder.
 */
package de.cyletra.vp2gen.plugin;

import android.support.annotation.Nullable;

import com.google.android.exoplayer2.Format;

import de.cyletra.vp2gen.core.CutlistController;
import de.cyletra.vp2gen.core.VideoPlayer;
import de.cyletra.vp2gen.model.meta.State;
import de.cyletra.vp2gen.model.meta.event.DownstreamFormatChangedEvent;
import de.cyletra.vp2gen.model.meta.event.FramesDroppedEvent;
import de.cyletra.vp2gen.model.meta.event.LoadingCompletedEvent;
import de.cyletra.vp2gen.model.meta.event.LoadingStartedEvent;
import de.cyletra.vp2gen.model.meta.event.PlayerEvent;
import de.cyletra.vp2gen.model.meta.event.VideoInputFormatChanged;
import de.cyletra.vp2gen.model.meta.event.VideoSizeChangedEvent;

import java.util.ArrayList;
import java.util.List;

public class LogWriter extends AbstractPlugin {
    private static final String TAG = "LogWriter";
    /**
     * Soft cap. The list is trimmed to this size at the start of execute, so afterwards it can
     * exceed the cap by the lines one event adds.
     */
    private static final int MAX_ENTRIES = 2000;
    private List<String> logEntries = new ArrayList<>();

    private LogWriter() {
        // only accessible via Builder
    }

    /**
     * Returns the live backing list, not a copy, so changes a caller makes affect the log and the
     * later trimming.
     */
    public List<String> getLogEntries() {
        return logEntries;
    }

    /**
     * Puts "; " after every entry, including the last. An empty log yields a fixed marker text
     * instead of an empty string.
     */
    public String getLogEntriesAsString() {
        if (logEntries.size() == 0) {
            return "!!! NO LOG ENTRIES !!!";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for(String entry : logEntries) {
            stringBuilder.append(entry).append("; ");
        }
        return stringBuilder.toString();
    }

    @Override
    public void execute(@Nullable VideoPlayer videoPlayer, CutlistController cutlistController, State state) {
        // A null state returns before trimming, so the log is left unchanged.
        if (state == null) {
            return;
        }

        // Removes the oldest entries first. For example, with 2010 entries, subList(0, 10).clear()
        // removes ten and leaves 2000 before this event's lines are added.
        if (logEntries.size() > MAX_ENTRIES) {
            logEntries.subList(0, logEntries.size() - MAX_ENTRIES).clear();
        }

        PlayerEvent playerEvent = state.getPlayerEvent();
        if (playerEvent != null) {
            this.evaluateEvent(playerEvent);
        }
    }

    /**
     * The class name line is always written first, and events of other types get only that line.
     * The else-if chain means an event matching several types is logged only under the first
     * matching branch.
     */
    private void evaluateEvent(PlayerEvent playerEvent) {
        logEntries.add("Event occurred: " + playerEvent.getClass().getSimpleName());

        if (playerEvent instanceof VideoInputFormatChanged) {
            VideoInputFormatChanged event = (VideoInputFormatChanged) playerEvent;
            logFormat(event.getFormat());
        } else if (playerEvent instanceof FramesDroppedEvent) {
            FramesDroppedEvent event = (FramesDroppedEvent) playerEvent;
            logEntries.add("droppedFrameCount: " + event.getFrameCount());
            logEntries.add("elapsed: " + event.getElapsed());

        } else if (playerEvent instanceof VideoSizeChangedEvent) {
            VideoSizeChangedEvent event = (VideoSizeChangedEvent) playerEvent;
            logEntries.add("width: " + event.getWidth());
            logEntries.add("height: " + event.getHeight());
            logEntries.add("pixelWidthHeightRatio: " + event.getPixelWidthHeightRatio());
            logEntries.add("unappliedRotationDegrees: " + event.getUnappliedRotationDegrees());

        } else if (playerEvent instanceof LoadingStartedEvent) {
            LoadingStartedEvent event = (LoadingStartedEvent) playerEvent;
            logEntries.add("sourceId: " + event.getSourceId());
            logEntries.add("length: " + event.getLength());
            logEntries.add("mediaEndTimeMs: " + event.getMediaEndTimeMs());
            logEntries.add("mediaStartTimeMs: " + event.getMediaStartTimeMs());
            logEntries.add("trigger: " + event.getTrigger());
            logEntries.add("type: " + event.getType());
            logFormat(event.getFormat());

        } else if (playerEvent instanceof LoadingCompletedEvent) {
            LoadingCompletedEvent event = (LoadingCompletedEvent) playerEvent;
            logEntries.add("bytesLoaded: " + event.getBytesLoaded());
            logEntries.add("elapsedRealtimeMs: " + event.getElapsedRealtimeMs());
            logEntries.add("loadDurationMs: " + event.getLoadDurationMs());
            logEntries.add("sourceId: " + event.getSource());
            logEntries.add("mediaEndTimeMs: " + event.getMediaEndTimeMs());
            logEntries.add("mediaStartTimeMs: " + event.getMediaStartTimeMs());
            logEntries.add("trigger: " + event.getTrigger());
            logEntries.add("type: " + event.getType());
            logFormat(event.getFormat());

        } else if (playerEvent instanceof DownstreamFormatChangedEvent) {
            DownstreamFormatChangedEvent event = (DownstreamFormatChangedEvent) playerEvent;
            logEntries.add("trigger: " + event.getTrigger());
            logEntries.add("type: " + event.getType());
            logEntries.add("mediaTimeMs: " + event.getMediaTimeMs());
            logFormat(event.getFormat());
        }
    }

    /**
     * A null format is skipped, so the event then logs only its own fields.
     */
    private void logFormat(Format format) {
        if (format != null) {
            logEntries.add("codecs: " + format.codecs);
            logEntries.add("bitrate: " + format.bitrate);
            logEntries.add("containerMimeType: " + format.containerMimeType);
            logEntries.add("encoderDelay: " + format.encoderDelay);
            logEntries.add("frameRate: " + format.frameRate);
            logEntries.add("sampleRate: " + format.sampleRate);
            logEntries.add("width: " + format.width);
            logEntries.add("height: " + format.height);
        }
    }


    /**
     * Has no options; it only creates the instance, since the constructor is private.
     */
    public static class Builder {

        public Builder() {
        }

        public LogWriter build() {
            return new LogWriter();
        }
    }
}
