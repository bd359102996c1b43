/*
 * A control bar that sits at the bottom of a video and drives a
 * MediaController.MediaPlayerControl. It has a play/pause button, a seek bar scaled 0–1000 with
 * ad-break markers, elapsed and total time labels, and a fullscreen toggle. Call setMediaPlayer
 * and setMarkerPosition before setAnchorView, which inflates the layout and wires up the widgets.
 * show adds the bar to the anchor and queues two handler messages: a progress refresh that repeats
 * itself and a delayed fade-out that calls hide. Dragging the seek bar pauses the refresh and
 * holds the seek until the finger lifts.
 */
package com.seltato.clipfish.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.seltato.clipfish.R;

import de.cyletra.vp2gen.interfaces.OnFullscreenToggleListener;

import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.Locale;

public class WatchboxVideoControllerView extends FrameLayout implements CompoundButton.OnCheckedChangeListener {

    /**
     * Milliseconds the bar stays visible after the last interaction, before the fade-out message
     * hides it.
     */
    private static final int fadeOutTime = 5000;

    /**
     * Output buffer shared with formatter; formatTimeString clears it before each use.
     */
    private StringBuilder formatBuilder;
    private Formatter formatter;
    private ViewGroup anchorView;
    private View controllerLayout;
    private ImageButton playButton;
    private ToggleButton fullscreenToggle;
    private MidrollMarkerSeekbar seekBar;
    private TextView durationView;
    private TextView elapsedView;
    /**
     * True while this view is attached to anchorView; show and hide keep it in step so the view is
     * added only once.
     */
    private boolean controllerShown;
    /**
     * Set while a finger is on the seek bar; updateProgress and the refresh loop pause meanwhile,
     * so the thumb is not moved under the finger.
     */
    private boolean userSeeking;
    private MediaController.MediaPlayerControl mediaPlayer;
    /**
     * Passed to the seek bar only in initControllerView, so it must be set before setAnchorView to
     * show up.
     */
    private int [] markerPositions;
    private OnFullscreenToggleListener fullscreenListener;

    /**
     * Message kinds for handler: a repeating progress refresh and a one-shot auto-hide.
     */
    private final static int HANDLER_CODE_SHOW_PROGRESS = 330;
    private final static int HANDLER_CODE_FADE_OUT = 412;
    /**
     * Delivers both message kinds to MessageHandler, which holds this view only weakly.
     */
    private final Handler handler = new MessageHandler(this);

    /**
     * A tap toggles playback and also restarts the fade-out countdown.
     */
    private final View.OnClickListener playClickListener = v -> {
        togglePlayPause();
        show(fadeOutTime);
    };

    private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        // The last progress picked during a drag, or -1 when the drag ended without movement, in
        // which case no seek is made.
        int pendingProgress;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // updateProgress calls setProgress, which also lands here with fromUser false; skipping those
            // calls keeps the bar's own updates from seeking the player.
            if (mediaPlayer == null || !fromUser) return;

            // progress is measured in thousandths of the duration
            long duration = mediaPlayer.getDuration();
            // Example: a duration of 90000 ms and progress 250 give 22500 ms.
            long newPosition = duration * progress / 1000L;
            // During a drag only the target is remembered; the real seek waits for
            // onStopTrackingTouch, so the player does not get one seek per move.
            if (!userSeeking) {
                mediaPlayer.seekTo((int) newPosition);
            } else {
                pendingProgress = progress;
            }
            // The label follows the thumb even before any seek happens.
            elapsedView.setText(formatTime((int) newPosition));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // A one-hour timeout keeps the bar up for the whole drag; onStopTrackingTouch replaces
            // it with the normal timeout.
            show(3600000);
            userSeeking = true;
            pendingProgress = -1;
            // Stops the refresh loop so it cannot move the thumb during the drag.
            handler.removeMessages(HANDLER_CODE_SHOW_PROGRESS);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            userSeeking = false;
            // This runs before the pending seek, so it reads the old position; the elapsed label is
            // then set again below.
            updateProgress();
            updatePlayPauseButton();
            show(fadeOutTime);
            // Restarts the refresh loop that was stopped when the drag began.
            handler.sendEmptyMessage(HANDLER_CODE_SHOW_PROGRESS);
            // A drag with no movement leaves pendingProgress at -1 and makes no seek.
            if (pendingProgress < 0) return;
            long duration = mediaPlayer.getDuration();
            long newPosition = duration * pendingProgress / 1000L;
            if (!userSeeking) {
                mediaPlayer.seekTo((int) newPosition);
            }
            elapsedView.setText(formatTime((int) newPosition));
        }
    };

    public void setOnFullscreenToggleListener(OnFullscreenToggleListener fullscreenListener) {
        this.fullscreenListener = fullscreenListener;
    }

    /**
     * Restores the fullscreen toggle from a saved bundle; if the checked state changes,
     * onCheckedChanged fires and the fullscreen listener is called too. Has no effect before
     * setAnchorView creates the toggle.
     */
    public void setState(Bundle videoState) {
        if (videoState == null) {
            return;
        }
        boolean shouldGoFullscreen = videoState.getBoolean("BP_FULLSCREEN_TOGGLE_STATE", false);

        if (fullscreenToggle != null) {
            fullscreenToggle.setChecked(shouldGoFullscreen);
        }
    }

    public ToggleButton getFullscreenToggleButton() {
        return fullscreenToggle;
    }

    /**
     * updatePlayPauseButton does nothing until the layout exists, so show refreshes the icon again
     * later.
     */
    public void setMediaPlayer(MediaController.MediaPlayerControl player) {
        mediaPlayer = player;
        updatePlayPauseButton();
    }

    /**
     * Replaces any earlier control layout with a fresh one. mediaPlayer must already be set,
     * because initControllerView reads its duration.
     */
    public void setAnchorView(ViewGroup view) {
        anchorView = view;

        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );

        removeAllViews();
        View v = createControllerView();
        addView(v, frameParams);
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        show(fadeOutTime);
        // Returns false so the trackball event still reaches other handlers; it only extends the
        // bar's visibility.
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // With no player, every key is consumed and nothing else happens.
        if (mediaPlayer == null) {
            return true;
        }

        int keyCode = event.getKeyCode();
        // Only the first ACTION_DOWN of a press counts, so key repeats and key-ups are consumed
        // without acting again.
        final boolean uniqueDown = event.getRepeatCount() == 0
                && event.getAction() == KeyEvent.ACTION_DOWN;
        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || keyCode == KeyEvent.KEYCODE_SPACE) {
            handleCenterKey(uniqueDown);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
            playOnKey(uniqueDown);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE
                || keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
            pauseOnKey(uniqueDown);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
            // Volume keys pass through without showing the bar.
            return super.dispatchKeyEvent(event);
        } else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            // Back and menu hide the bar and are consumed here.
            if (uniqueDown) hide();
            return true;
        }
        // Any other key shows the bar before normal dispatch.
        show(fadeOutTime);
        return super.dispatchKeyEvent(event);
    }

    private void handleCenterKey(final boolean uniqueDown) {
        if (uniqueDown) {
            togglePlayPause();
            show(fadeOutTime);
            if (playButton != null) {
                playButton.requestFocus();
            }
        }
    }

    private void playOnKey(final boolean uniqueDown) {
        if (uniqueDown && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            updatePlayPauseButton();
            show(fadeOutTime);
        }
    }

    private void pauseOnKey(final boolean uniqueDown) {
        if (uniqueDown && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            updatePlayPauseButton();
            show(fadeOutTime);
        }
    }

    public void showDefault() {
        show(fadeOutTime);
    }

    /**
     * Detaches from the anchor and stops the refresh loop; any queued fade-out message stays in
     * the queue.
     */
    public void hide() {
        if (anchorView == null) {
            return;
        }

        try {
            anchorView.removeView(this);
            handler.removeMessages(HANDLER_CODE_SHOW_PROGRESS);
        } catch (IllegalArgumentException ex) {
            Log.w("MediaController", "already removed");
        }
        // Marked hidden even when removal failed, so the next show adds the view again.
        controllerShown = false;
    }

    @SuppressLint("InflateParams")
    protected View createControllerView() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; setAnchorView supplies the layout params when it adds the
        // view.
        controllerLayout = inflater.inflate(R.layout.vp2_player2_control_layout,
                null);

        initControllerView();

        return controllerLayout;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Rewires widgets only when a control layout was already created.
        if (controllerLayout != null) {
            initControllerView();
        }
    }

    protected String formatTime(int position) {
        return formatTimeString(position);
    }

    /**
     * Example: 3725000 ms is 3725 s, which formats as 1:02:05; 65000 ms has no hours and formats
     * as 01:05. Needs formatBuilder and formatter from initControllerView.
     */
    protected String formatTimeString(int timeMs) {
        int hours;
        int minutes;
        int seconds;

        int totalSeconds = timeMs / 1000;
        seconds = totalSeconds % 60;
        minutes = (totalSeconds / 60) % 60;
        hours = totalSeconds / 3600;

        // The Formatter appends to formatBuilder, so without this clear each result would carry
        // all earlier ones in front of it.
        formatBuilder.setLength(0);
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return formatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // With no listener set, the toggle's background is not swapped either.
        if (fullscreenListener == null) return;

        if (!fullscreenToggle.isChecked()) {
            fullscreenListener.onFullscreenDisabled();
            fullscreenToggle.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.vp2_player_bottom_control_fullsize_toggle));
        } else {
            fullscreenListener.onFullscreenEnabled();
            fullscreenToggle.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.vp2_player_bottom_control_fullsize_back));
        }
    }

    private void updatePlayPauseButton() {
        if (controllerLayout == null || mediaPlayer == null) return;

        // The icon mirrors the player's current state: pause while playing, play otherwise.
        if (mediaPlayer.isPlaying()) {
            playButton.setImageResource(R.drawable.vp2_control_pause);
        } else {
            playButton.setImageResource(R.drawable.vp2_control_play);
        }
    }

    private void initControllerView() {
        fullscreenToggle = controllerLayout.findViewById(R.id.btn_toggleFullscreen);
        fullscreenToggle.setOnCheckedChangeListener(this);

        playButton = controllerLayout.findViewById(R.id.btn_play);
        playButton.setOnClickListener(playClickListener);

        seekBar = controllerLayout.findViewById(R.id.seek_bar);
        seekBar.setMarkerOnPosition(markerPositions);
        seekBar.setMarkerDrawableResource(R.drawable.att_midroll_item);
        // Reads the player here, so setMediaPlayer must come first; the duration may still be
        // unknown and is set again on each updateProgress.
        seekBar.setDuration(mediaPlayer.getDuration());
        seekBar.setView(controllerLayout.findViewById(R.id.lower_row));
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        // A max of 1000 makes progress thousandths of the duration, the unit every conversion in
        // this class uses.
        seekBar.setMax(1000);

        durationView = controllerLayout.findViewById(R.id.duration);
        elapsedView = controllerLayout.findViewById(R.id.elapsedTime);

        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
    }

    public void setMarkerPosition(int [] positions) {
        markerPositions = positions;
    }

    /**
     * A timeout of 0 shows the bar without scheduling a fade-out; any other value replaces the
     * pending fade-out with a new one.
     */
    private void show(long timeout) {
        if (!controllerShown && anchorView != null) {
            // Fills the bar before it is attached, so it does not appear with stale values.
            updateProgress();

            FrameLayout.LayoutParams tableLp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    Gravity.BOTTOM
            );

            anchorView.addView(this, tableLp);
            controllerShown = true;
        }
        updatePlayPauseButton();

        // Starts a refresh; MessageHandler keeps it repeating only while the video is playing, the
        // bar is shown and no drag is in progress.
        handler.sendEmptyMessage(HANDLER_CODE_SHOW_PROGRESS);

        Message msg = handler.obtainMessage(HANDLER_CODE_FADE_OUT);
        if (timeout != 0) {
            handler.removeMessages(HANDLER_CODE_FADE_OUT);
            handler.sendMessageDelayed(msg, timeout);
        }
    }

    private int updateProgress() {
        // Returns 0 when nothing was read, and the refresh loop then uses 0 as its position.
        if (mediaPlayer == null || userSeeking) return 0;

        int position = mediaPlayer.getCurrentPosition();
        int duration = mediaPlayer.getDuration();
        // The duration is known only once the video is loaded, after the bar was set up; the
        // ad-break markers are placed by it.
        seekBar.setDuration(duration);
        if (duration > 0) {
            // Example: a position of 45000 ms in 90000 ms gives 500; a duration of zero or less
            // leaves the bar where it was.
            long pos = 1000L * position / duration;
            seekBar.setProgress((int) pos);
        }
        int percent = mediaPlayer.getBufferPercentage();
        // Scales the buffer percentage to the 0–1000 range, so 37 becomes 370.
        seekBar.setSecondaryProgress(percent * 10);

        elapsedView.setText(formatTime(position));
        durationView.setText(formatDuration(duration));

        return position;
    }

    private String formatDuration(int duration) {
        return formatTimeString(duration);
    }

    /**
     * Holds the view weakly so queued messages do not keep a detached controller alive; messages
     * that arrive after it is collected, or when there is no player, are dropped.
     */
    private static class MessageHandler extends Handler {
        private final WeakReference<WatchboxVideoControllerView> viewRef;

        MessageHandler(WatchboxVideoControllerView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            WatchboxVideoControllerView view = viewRef.get();
            if (view == null || view.mediaPlayer == null) {
                return;
            }

            int pos;
            if (msg.what == HANDLER_CODE_FADE_OUT) {
                // Auto-hide once the show timeout has run out.
                view.hide();
            } else if (msg.what == HANDLER_CODE_SHOW_PROGRESS) {
                pos = view.updateProgress();
                if (!view.userSeeking && view.controllerShown && view.mediaPlayer.isPlaying()) {
                    msg = obtainMessage(HANDLER_CODE_SHOW_PROGRESS);
                    // Schedules the next tick for the next whole second of playback, so the
                    // seconds label changes on time. At 12345 ms it waits 655 ms.
                    sendMessageDelayed(msg, 1000 - (pos % 1000));
                }
            }
        }
    }

    /**
     * Used by the play button and the center key; the icon is refreshed right after the state
     * changes.
     */
    private void togglePlayPause() {
        if (mediaPlayer == null) return;

        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        } else {
            mediaPlayer.start();
        }
        updatePlayPauseButton();
    }

    public WatchboxVideoControllerView(Context context) {
        super(context);
    }

    public WatchboxVideoControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WatchboxVideoControllerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
