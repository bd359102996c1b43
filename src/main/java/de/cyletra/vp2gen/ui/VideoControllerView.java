/*
 * A playback control overlay that is attached to a host ViewGroup and drives a
 * MediaController.MediaPlayerControl through a play/pause button, a seek bar and position/duration
 * labels. setAnchorView inflates and binds the child views, and setMediaPlayer supplies the
 * player. show adds this view into the anchor and posts messages to an internal handler. The
 * handler refreshes progress about once a second while playback runs and removes the view when the
 * timeout expires. The seek bar works on a 0..1000 scale, and while the thumb is dragged the
 * periodic refresh is stopped and seeking is deferred until release.
 */
package de.cyletra.vp2gen.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;

import de.cyletra.vp2gen.R;

import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.Locale;

/**
 * Local versions of the {@link MediaController} with support for:
 * <ul>
 * <li>Seeking indicator</li>
 * <li>Time/duration displays</li>
 * </ul>
 * 
 */
public class VideoControllerView extends FrameLayout
{
	/**
	 * Message codes for the internal handler: SHOW_PROGRESS refreshes the bar and labels and
	 * re-posts itself while playing, and FADE_OUT hides the controller.
	 */
	private static final int SHOW_PROGRESS = 330;

	private static final int FADE_OUT = 412;

	/**
	 * Milliseconds the controller stays visible after an interaction before FADE_OUT removes it.
	 */
	private static final long DEFAULT_SHOW_DURATION = 5000L;

	/**
	 * Created with the looper of the constructing thread, so SHOW_PROGRESS and FADE_OUT are
	 * handled on that thread.
	 */
	private final Handler handler = new MessageHandler(this);

	private MediaController.MediaPlayerControl playerControl;

	private ViewGroup anchor;

	private View rootView;

	private SeekBar seekbar;

	private TextView durationTextView;

	private ImageButton playPauseButton;

	private TextView positionTextView;

	private Formatter formatter;

	private StringBuilder formatBuilder;

	/**
	 * True between onStartTrackingTouch and onStopTrackingTouch; while set, setProgress leaves the
	 * bar alone and thumb moves are only recorded.
	 */
	private boolean isDragging;

	/**
	 * Whether this view is currently added to the anchor; show adds it only while this is false.
	 */
	private boolean isShowing;

	private final OnClickListener playPauseListener = new OnClickListener()
	{
		public void onClick(View v)
		{
			doPauseResume();

			show(DEFAULT_SHOW_DURATION);
		}
	};

	private final SeekBar.OnSeekBarChangeListener seekbarListener = new SeekBar.OnSeekBarChangeListener()
	{
		// Last bar value (0..1000) reached in the current drag, or -1 if the thumb has not moved
		// since the touch began.
		private int lastSeeked;

		public void onProgressChanged(SeekBar bar, int value, boolean fromuser)
		{
			if (playerControl == null || !fromuser)
			{
				return;
			}

			// Maps the 0..1000 bar value to milliseconds, computed in long so duration times value
			// cannot overflow; e.g. value 250 of a 200000 ms clip gives 50000.
			long newposition = ((long) playerControl.getDuration() * value) / 1000L;

			// Changes outside a drag seek at once; during a drag only the value is kept, so the
			// player is not asked to seek on every thumb move.
			if (!isDragging)
			{
				playerControl.seekTo((int) newposition);
			}
			else
			{
				// remember last position the user seeked to
				lastSeeked = value;
			}

			positionTextView.setText(formatPosition((int) newposition));
		}

		public void onStartTrackingTouch(SeekBar bar)
		{
			// An hour-long timeout keeps the controller from fading out while the thumb is held,
			// and the refresh is cancelled so it cannot move the thumb under the finger.
			show(3600000L);

			lastSeeked = -1;

			isDragging = true;

			handler.removeMessages(SHOW_PROGRESS);
		}

		public void onStopTrackingTouch(SeekBar bar)
		{
			isDragging = false;

			setProgress();

			updatePlayPause();

			show(DEFAULT_SHOW_DURATION);

			// Restarts the periodic refresh that onStartTrackingTouch cancelled.
			handler.sendEmptyMessage(SHOW_PROGRESS);

			// ensure current position is set, unless the thumb was not moved during this touch
			if (lastSeeked < 0)
			{
				return;
			}

			// Same bar-to-milliseconds mapping as onProgressChanged, applied to the last value
			// dragged to.
			long newposition = ((long) playerControl.getDuration() * lastSeeked) / 1000L;

			if (!isDragging)
			{
				playerControl.seekTo((int) newposition);
			}

			positionTextView.setText(formatPosition((int) newposition));
		}
	};

	public VideoControllerView(Context context)
	{
		super(context);
	}

	public VideoControllerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public VideoControllerView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/**
	 * The button icon is refreshed right away, but only once initControllerView has bound the
	 * views.
	 */
	public void setMediaPlayer(MediaController.MediaPlayerControl player)
	{
		playerControl = player;

		updatePlayPause();
	}

	/**
	 * show and hide do nothing until this has run; clearing earlier children makes repeated calls
	 * replace the inflated controls instead of stacking them.
	 */
	public void setAnchorView(ViewGroup view)
	{
		anchor = view;

		LayoutParams frameParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		removeAllViews();

		View contoView = makeControllerView();
		addView(contoView, frameParams);
	}

	@Override
	public boolean onTrackballEvent(MotionEvent ev)
	{
		show(DEFAULT_SHOW_DURATION);

		// Returning false leaves the trackball event unconsumed.
		return false;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Without a player, every key is consumed and nothing else happens.
		if (playerControl == null)
		{
			return true;
		}

		int keyCode = event.getKeyCode();
		// Only the first ACTION_DOWN acts; repeats and ACTION_UP events are still consumed below
		// but do nothing.
		final boolean uniqueDown = event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN;

		if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_SPACE)
		{
			if (uniqueDown)
			{

				doPauseResume();

				show(DEFAULT_SHOW_DURATION);

				if (playPauseButton != null)
				{
					playPauseButton.requestFocus();
				}
			}

			return true;
		}

		if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY)
		{
			if (uniqueDown && !playerControl.isPlaying())
			{
				playerControl.start();

				updatePlayPause();

				show(DEFAULT_SHOW_DURATION);
			}

			return true;
		}

		if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE)
		{
			if (uniqueDown && playerControl.isPlaying())
			{
				playerControl.pause();

				updatePlayPause();

				show(DEFAULT_SHOW_DURATION);
			}

			return true;
		}

		// Volume keys go to the default dispatch without restarting the fade-out timer.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP
						|| keyCode == KeyEvent.KEYCODE_VOLUME_MUTE)
		{
			return super.dispatchKeyEvent(event);
		}

		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU)
		{
			if (uniqueDown)
			{
				hide();
			}

			return true;
		}

		// Any other key keeps the controller visible and is dispatched normally.
		show(DEFAULT_SHOW_DURATION);

		return super.dispatchKeyEvent(event);
	}

	public void show()
	{
		show(DEFAULT_SHOW_DURATION);
	}

	public void hide()
	{
		if (anchor == null)
		{
			return;
		}

		// An IllegalArgumentException from the removal is logged, and isShowing is cleared either
		// way.
		try
		{
			anchor.removeView(this);

			handler.removeMessages(SHOW_PROGRESS);
		}
		catch (IllegalArgumentException ex)
		{
			Log.w("MediaController", "already removed");
		}

		isShowing = false;
	}

	@SuppressLint("inflateparams")
	protected View makeControllerView()
	{
		LayoutInflater inflate = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated without a parent; the layout params come from addView in setAnchorView.
		rootView = inflate.inflate(R.layout.media_controller, null);

		initControllerView();

		return rootView;
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();

		// Rebinds the child views only if makeControllerView has already inflated a layout.
		if (rootView != null)
		{
			initControllerView();
		}
	}

	protected String formatPosition(int millis)
	{
		return formatSecondsToString(millis);
	}

	/**
	 * Splits milliseconds into hours, minutes and seconds; e.g. 3725000 gives 1:02:05 and 65000
	 * gives 01:05. initControllerView must have created formatter first.
	 */
	protected String formatSecondsToString(int millis)
	{
		int totalSeconds = millis / 1000;

		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;

		// The Formatter appends to formatBuilder, so the builder is emptied first and only this
		// result is returned.
		formatBuilder.setLength(0);

		if (hours > 0)
		{
			return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
		}

		return formatter.format("%02d:%02d", minutes, seconds).toString();
	}

	private void updatePlayPause()
	{
		// Does nothing until the layout is inflated and a player is set.
		if (rootView == null || playerControl == null)
		{
			return;
		}

		if (playerControl.isPlaying())
		{
			playPauseButton.setImageResource(R.drawable.ic_pause_circle_filled);
		}
		else
		{
			playPauseButton.setImageResource(R.drawable.ic_play_circle_filled);
		}
	}

	private void initControllerView()
	{
		playPauseButton = (ImageButton) rootView.findViewById(R.id.play_pause_imagebutton);

		playPauseButton.setOnClickListener(playPauseListener);

		seekbar = (SeekBar) rootView.findViewById(R.id.seekbar);

		seekbar.setOnSeekBarChangeListener(seekbarListener);

		// Progress is kept in thousandths of the duration, which matches the /1000 scaling in the
		// seek listener and setProgress.
		seekbar.setMax(1000);

		durationTextView = (TextView) rootView.findViewById(R.id.duration_textview);
		positionTextView = (TextView) rootView.findViewById(R.id.position_textview);

		formatBuilder = new StringBuilder();

		formatter = new Formatter(formatBuilder, Locale.getDefault());
	}

	private void show(long timeout)
	{
		// The view is added to the anchor only once; later calls just refresh it and reschedule
		// the fade-out.
		if (!isShowing && anchor != null)
		{
			setProgress();

			LayoutParams contParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.BOTTOM);

			anchor.addView(this, contParams);

			isShowing = true;
		}

		updatePlayPause();

		// cause the progress bar to be updated even if isShowing was already true
		handler.sendEmptyMessage(SHOW_PROGRESS);

		Message hideMsg = handler.obtainMessage(FADE_OUT);

		// A timeout of 0 schedules no fade-out and leaves any pending one in place; any other
		// timeout replaces the pending fade-out, so the timer restarts.
		if (timeout != 0)
		{
			handler.removeMessages(FADE_OUT);
			handler.sendMessageDelayed(hideMsg, timeout);
		}
	}

	private int setProgress()
	{
		// Returns 0 and updates nothing while no player is set or a drag is in progress.
		if (playerControl == null || isDragging)
		{
			return 0;
		}

		int currentPosition = playerControl.getCurrentPosition();

		int duration = playerControl.getDuration();

		// e.g. 30000 ms of 120000 ms gives 250; with a duration of 0 or less the bar keeps its
		// value, but the labels are still set.
		if (duration > 0)
		{
			// use long to avoid overflow
			long pos = (1000L * currentPosition) / duration;

			seekbar.setProgress((int) pos);
		}

		int bufferPercentage = playerControl.getBufferPercentage();

		// Buffer percentage 0..100 is scaled to the 0..1000 bar, e.g. 40 becomes 400.
		seekbar.setSecondaryProgress(bufferPercentage * 10);

		positionTextView.setText(formatPosition(currentPosition));

		durationTextView.setText(formatDuration(duration));

		return currentPosition;
	}

	private String formatDuration(int duration)
	{
		return formatSecondsToString(duration);
	}

	private void doPauseResume()
	{
		if (playerControl == null)
		{
			return;
		}

		if (playerControl.isPlaying())
		{
			playerControl.pause();
		}
		else
		{
			playerControl.start();
		}

		updatePlayPause();
	}

	private static class MessageHandler extends Handler
	{
		/**
		 * Held only weakly, so queued messages do not keep a discarded view reachable.
		 */
		private final WeakReference<VideoControllerView> mView;

		MessageHandler(VideoControllerView view)
		{
			mView = new WeakReference<>(view);
		}

		@Override
		public void handleMessage(Message msg)
		{
			VideoControllerView view = mView.get();

			// Messages that arrive after the view was collected, or while no player is set, are
			// dropped.
			if (view == null || view.playerControl == null)
			{
				return;
			}

			switch (msg.what)
			{
				case FADE_OUT:
					view.hide();
					break;

				case SHOW_PROGRESS:
					int pos = view.setProgress();

					// The loop continues only while the view is shown, playing and not dragged;
					// show or onStopTrackingTouch restarts it.
					if (!view.isDragging && view.isShowing && view.playerControl.isPlaying())
					{
						msg = obtainMessage(SHOW_PROGRESS);

						// round to the next full second
						sendMessageDelayed(msg, 1000 - (pos % 1000));
					}
					break;
			}
		}
	}
}
