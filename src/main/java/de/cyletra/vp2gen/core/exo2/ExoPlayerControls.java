package de.cyletra.vp2gen.core.exo2;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import de.cyletra.vp2gen.core.VideoPlayerControl;

/**
 * The media controller's view of a SimpleExoPlayer. Times are in milliseconds, as the controllers
 * format them.
 */
public class ExoPlayerControls implements VideoPlayerControl {
    private final SimpleExoPlayer player;

    public ExoPlayerControls(SimpleExoPlayer player) {
        this.player = player;
    }

    @Override
    public void start() {
        // Playback begins once the player is ready. Until then it waits.
        player.setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        player.setPlayWhenReady(false);
    }

    @Override
    public int getDuration() {
        long duration = player.getDuration();
        // An unknown duration reads as 0. Known durations are cut to int, which holds about 24
        // days.
        return duration == C.TIME_UNSET ? 0 : (int) duration;
    }

    @Override
    public int getCurrentPosition() {
        return (int) player.getCurrentPosition();
    }

    @Override
    public void seekTo(int timeMillis) {
        player.seekTo(timeMillis);
    }

    @Override
    public boolean isPlaying() {
        // Buffering counts as not playing, even while playWhenReady is set.
        return player.getPlaybackState() == Player.STATE_READY && player.getPlayWhenReady();
    }

    @Override
    public int getBufferPercentage() {
        // From 0 to 100.
        return player.getBufferedPercentage();
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return player.getAudioSessionId();
    }
}
