package de.cyletra.vp2gen.core.exo2;

import android.media.MediaCodec;
import android.support.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.audio.AudioSink;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.video.VideoSize;

import de.cyletra.vp2gen.model.meta.PlayerError;
import de.cyletra.vp2gen.model.meta.error.AudioTrackInitializationError;
import de.cyletra.vp2gen.model.meta.error.AudioTrackUnderrunError;
import de.cyletra.vp2gen.model.meta.error.AudioTrackWriteError;
import de.cyletra.vp2gen.model.meta.error.DecoderInitializationError;
import de.cyletra.vp2gen.model.meta.error.DrmSessionManagerError;
import de.cyletra.vp2gen.model.meta.error.MediaCodecCryptoError;
import de.cyletra.vp2gen.model.meta.error.RendererInitializationError;
import de.cyletra.vp2gen.model.meta.event.AudioDecoderInitialized;
import de.cyletra.vp2gen.model.meta.event.AudioDisabled;
import de.cyletra.vp2gen.model.meta.event.AudioEnabledEvent;
import de.cyletra.vp2gen.model.meta.event.AudioInputFormatChanged;
import de.cyletra.vp2gen.model.meta.event.AudioSessionIdChanged;
import de.cyletra.vp2gen.model.meta.event.BandwidthSampleEvent;
import de.cyletra.vp2gen.model.meta.event.DownstreamFormatChangedEvent;
import de.cyletra.vp2gen.model.meta.event.DrmKeysLoadedEvent;
import de.cyletra.vp2gen.model.meta.event.FramesDroppedEvent;
import de.cyletra.vp2gen.model.meta.event.LoadingCompletedEvent;
import de.cyletra.vp2gen.model.meta.event.LoadingStartedEvent;
import de.cyletra.vp2gen.model.meta.event.PlayerStateChangedEvent;
import de.cyletra.vp2gen.model.meta.event.UpstreamDiscardedEvent;
import de.cyletra.vp2gen.model.meta.event.VideoDecoderInitialized;
import de.cyletra.vp2gen.model.meta.event.VideoDisabled;
import de.cyletra.vp2gen.model.meta.event.VideoEnabled;
import de.cyletra.vp2gen.model.meta.event.VideoInputFormatChanged;
import de.cyletra.vp2gen.model.meta.event.VideoSizeChangedEvent;

/**
 * Turns ExoPlayer's callbacks (player, renderers, media sources, DRM) into the library's player
 * events and errors and hands them to the player.
 */
class EventLogger implements Player.EventListener, AnalyticsListener, MediaSourceEventListener {
    private final DefaultTrackSelector trackSelector;
    private final StatePropagator propagator;

    EventLogger(DefaultTrackSelector trackSelector, StatePropagator propagator) {
        this.trackSelector = trackSelector;
        this.propagator = propagator;
    }

    /* Player */

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Only the playback state goes on. playWhenReady is dropped, so a pause alone sends the
        // unchanged state again.
        propagator.propagateEventState(new PlayerStateChangedEvent(playbackState));
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Every playback error goes through the mapping below.
        propagator.propagateErrorState(toPlayerError(error));
    }

    private static PlayerError toPlayerError(ExoPlaybackException error) {
        // The mapping looks at the cause, because ExoPlaybackException wraps the actual failure.
        Throwable cause = error.getCause();
        // Uses the cause's text when there is one, so the message names the actual failure.
        String description = cause != null ? cause.toString() : error.toString();
        // Order matters. These causes also arrive as renderer errors, so they must be checked
        // before the TYPE_RENDERER case.
        if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
            return new DecoderInitializationError(description);
        } else if (cause instanceof MediaCodec.CryptoException) {
            return new MediaCodecCryptoError(description);
        } else if (cause instanceof AudioSink.InitializationException) {
            return new AudioTrackInitializationError(description);
        } else if (cause instanceof AudioSink.WriteException) {
            return new AudioTrackWriteError(description);
        } else if (cause instanceof DrmSession.DrmSessionException) {
            return new DrmSessionManagerError(description);
        } else if (error.type == ExoPlaybackException.TYPE_RENDERER) {
            return new RendererInitializationError(description);
        }
        // Anything else, such as source errors, becomes a plain error that is shown to the user.
        // Only this fallback is set visible here.
        PlayerError playerError = new PlayerError(description);
        playerError.setVisible(true);
        return playerError;
    }

    /* Video renderer */

    @Override
    public void onVideoEnabled(EventTime eventTime, DecoderCounters counters) {
        propagator.propagateEventState(new VideoEnabled(counters));
    }

    @Override
    public void onVideoDecoderInitialized(EventTime eventTime, String decoderName, long initializedTimestampMs,
                                          long initializationDurationMs) {
        propagator.propagateEventState(
                new VideoDecoderInitialized(decoderName, initializedTimestampMs, initializationDurationMs));
    }

    @Override
    public void onVideoInputFormatChanged(EventTime eventTime, Format format) {
        propagator.propagateEventState(new VideoInputFormatChanged(format));
    }

    @Override
    public void onDroppedVideoFrames(EventTime eventTime, int droppedFrames, long elapsedMs) {
        // The count covers the frames dropped since the last report, over elapsedMs.
        FramesDroppedEvent event = new FramesDroppedEvent();
        event.setFrameCount(droppedFrames);
        event.setElapsed(elapsedMs);
        propagator.propagateEventState(event);
    }

    @Override
    public void onVideoSizeChanged(EventTime eventTime, VideoSize videoSize) {
        // Unpacked into plain values.
        propagator.propagateEventState(new VideoSizeChangedEvent(videoSize.width, videoSize.height,
                videoSize.unappliedRotationDegrees, videoSize.pixelWidthHeightRatio));
    }

    @Override
    public void onVideoDisabled(EventTime eventTime, DecoderCounters counters) {
        propagator.propagateEventState(new VideoDisabled(counters));
    }

    /* Audio renderer */

    @Override
    public void onAudioEnabled(EventTime eventTime, DecoderCounters counters) {
        propagator.propagateEventState(new AudioEnabledEvent(counters));
    }

    @Override
    public void onAudioSessionIdChanged(EventTime eventTime, int audioSessionId) {
        propagator.propagateEventState(new AudioSessionIdChanged(audioSessionId));
    }

    @Override
    public void onAudioDecoderInitialized(EventTime eventTime, String decoderName, long initializedTimestampMs,
                                          long initializationDurationMs) {
        propagator.propagateEventState(
                new AudioDecoderInitialized(decoderName, initializedTimestampMs, initializationDurationMs));
    }

    @Override
    public void onAudioInputFormatChanged(EventTime eventTime, Format format) {
        propagator.propagateEventState(new AudioInputFormatChanged(format));
    }

    @Override
    public void onAudioUnderrun(EventTime eventTime, int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
        // An underrun is reported as an error, not as an event.
        propagator.propagateErrorState(new AudioTrackUnderrunError(bufferSize, bufferSizeMs, elapsedSinceLastFeedMs));
    }

    @Override
    public void onAudioDisabled(EventTime eventTime, DecoderCounters counters) {
        propagator.propagateEventState(new AudioDisabled(counters));
    }

    /* Bandwidth and DRM */

    @Override
    public void onBandwidthEstimate(EventTime eventTime, int totalLoadTimeMs, long totalBytesLoaded, long bitrateEstimate) {
        // One sample: the bytes loaded over the load time, with the estimate in bits per second.
        BandwidthSampleEvent event = new BandwidthSampleEvent();
        event.setElapsedMs(totalLoadTimeMs);
        event.setBytes(totalBytesLoaded);
        event.setBitrateEstimate(bitrateEstimate);
        propagator.propagateEventState(event);
    }

    @Override
    public void onDrmKeysLoaded(EventTime eventTime) {
        propagator.propagateEventState(new DrmKeysLoadedEvent());
    }

    @Override
    public void onDrmSessionManagerError(EventTime eventTime, Exception error) {
        // Reported with the same error class as a DRM failure during playback.
        propagator.propagateErrorState(new DrmSessionManagerError(error.toString()));
    }

    /* Media sources */

    @Override
    public void onLoadStarted(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId,
                              LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        LoadingStartedEvent event = new LoadingStartedEvent();
        // The window index serves as the source id.
        event.setSourceId(windowIndex);
        // May be C.LENGTH_UNSET when the size is not known in advance.
        event.setLength(loadEventInfo.dataSpec.length);
        event.setType(mediaLoadData.dataType);
        event.setTrigger(mediaLoadData.trackSelectionReason);
        // The format may be null for loads that are not media, such as manifests, and the media
        // times may then be C.TIME_UNSET.
        event.setFormat(mediaLoadData.trackFormat);
        event.setMediaStartTimeMs(mediaLoadData.mediaStartTimeMs);
        event.setMediaEndTimeMs(mediaLoadData.mediaEndTimeMs);
        propagator.propagateEventState(event);
    }

    @Override
    public void onLoadCompleted(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId,
                                LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        LoadingCompletedEvent event = new LoadingCompletedEvent();
        event.setSourceId(windowIndex);
        // Completion adds the bytes loaded and the load timing, which the start event cannot know.
        event.setBytesLoaded(loadEventInfo.bytesLoaded);
        event.setType(mediaLoadData.dataType);
        event.setTrigger(mediaLoadData.trackSelectionReason);
        event.setFormat(mediaLoadData.trackFormat);
        event.setMediaStartTimeMs(mediaLoadData.mediaStartTimeMs);
        event.setMediaEndTimeMs(mediaLoadData.mediaEndTimeMs);
        event.setElapsedRealtimeMs(loadEventInfo.elapsedRealtimeMs);
        event.setLoadDurationMs(loadEventInfo.loadDurationMs);
        propagator.propagateEventState(event);
    }

    @Override
    public void onUpstreamDiscarded(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId,
                                    MediaLoadData mediaLoadData) {
        UpstreamDiscardedEvent event = new UpstreamDiscardedEvent();
        event.setSourceId(windowIndex);
        // The media range whose buffered data was dropped.
        event.setMediaStartTimeMs(mediaLoadData.mediaStartTimeMs);
        event.setMediaEndTimeMs(mediaLoadData.mediaEndTimeMs);
        propagator.propagateEventState(event);
    }

    @Override
    public void onDownstreamFormatChanged(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId,
                                          MediaLoadData mediaLoadData) {
        // Only the start time of the new media is passed on. The format may be null.
        propagator.propagateEventState(new DownstreamFormatChangedEvent(mediaLoadData.trackSelectionReason,
                mediaLoadData.dataType, mediaLoadData.mediaStartTimeMs, mediaLoadData.trackFormat));
    }
}
