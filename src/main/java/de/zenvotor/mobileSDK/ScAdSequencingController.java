/*
 * Triggers ads at set playback positions. A once-per-second tick on a single background thread
 * reads a position, and onPositionChanged looks it up in urlsByPosition and posts setAdURL to the
 * view's thread. The listener registered by start pauses ticking when a slot starts; when the slot
 * completes it clears loadingAd and resumes. loadingAd, lastPosition and tickCount are shared by
 * the tick thread and the listener. Calls go start, then stop.
 */
package de.zenvotor.mobileSDK;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ScAdSequencingController {
	private static final String TAG = ScAdSequencingController.class.getSimpleName();
	
	@NonNull
	private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

	@NonNull
	private final ScAdView adView;
	/**
	 * Maps a position, in supplier units or tick counts, to an ad URL; an empty string marks a
	 * position where nothing is loaded.
	 */
	@NonNull
	private final Map<Long, String> urlsByPosition;
	@Nullable
	private final ScSequencePositionSupplier positionSupplier;
	@Nullable
	private final ScAdVariantsSupplier variantsSupplier;

	@Nullable
	private ScheduledFuture tickFuture = null;

	/**
	 * Not reset by schedule, so after a slot completes counting resumes where it stopped rather
	 * than at 0.
	 */
	private long tickCount = 0;
	/**
	 * Starts at -1 so position 0 is not taken for a repeat on the first tick.
	 */
	private long lastPosition = -1;

	/**
	 * Set when an ad URL is posted and cleared only by ON_AD_SLOT_COMPLETE, so at most one ad
	 * request is outstanding.
	 */
	private boolean loadingAd = false;
	
	public ScAdSequencingController(@NonNull ScAdView adView,
									@NonNull Map<Long, String> urlsByPosition,
									@Nullable ScAdVariantsSupplier variantsSupplier,
									@Nullable ScSequencePositionSupplier positionSupplier) {
		this.adView = adView;
		this.urlsByPosition = urlsByPosition;
		this.variantsSupplier = variantsSupplier;
		this.positionSupplier = positionSupplier;
	}

	public ScAdSequencingController start() {
		adView.addListener(listener);
		schedule();
		return this;
	}

	/**
	 * Ends the ticks and their thread and removes the listener; a stopped controller is not
	 * started again.
	 */
	public void stop() {
		adView.removeListener(listener);
		cancelScheduled();
		scheduler.shutdown();
	}

	@NonNull
	final ScListener listener = new ScListener() {
		@Override
		public void onStartCallback(@NonNull ScAdView v) {

		}

		@Override
		public void onEndCallback(@NonNull ScAdView v) {

		}

		@Override
		public void onEventCallback(@NonNull ScAdView v, @NonNull ScAdInfo adInfo) {
			// Halting ticks during a slot freezes the counter, e.g. an ad at tick 5 keeps the
			// count at 6 until the slot completes.
			if (adInfo.getType() == ScAdInfo.Type.ON_AD_SLOT_STARTED) {
				cancelScheduled();
			} else if (adInfo.getType() == ScAdInfo.Type.ON_AD_SLOT_COMPLETE) {
				loadingAd = false;
				schedule();
			}
		}

		@Override
		public boolean onClickThru(@NonNull ScAdView scAdView, @Nullable String clickUrl) {
			return false;
		}

		@Override
		public void onCappedCallback(@NonNull ScAdView v) {

		}

		@Override
		public void onPrefetchComplete(@NonNull ScAdView v) {

		}
	};

	// Ticks once per second; without a position supplier the tick count is used as position.
	private void schedule() {
		cancelScheduled();

		// An initial delay of 0 checks the first position at once on start or resume.
		tickFuture = scheduler.scheduleAtFixedRate(new Runnable() {
			@Override
			public void run() {
				if (ScAdSequencingController.this.positionSupplier != null) {
					onPositionChanged(ScAdSequencingController.this.positionSupplier.supplyPosition());
				} else {
					onPositionChanged(tickCount++);
				}
			}
		}, 0, 1, TimeUnit.SECONDS);
	}

	private void cancelScheduled() {
		if (tickFuture != null) {
			// cancel(true) may interrupt a tick that is running.
			tickFuture.cancel(true);
			tickFuture = null;
		}
	}

	public void onPositionChanged(final long position) {
		// A supplier that reports the same position on several ticks triggers at most one load for
		// it.
		if (position == lastPosition) {
			return;
		}

		final String url = urlsByPosition.get(position);
		if (url != null) {
			if (url.isEmpty()) {
				return;
			}

			if (!loadingAd) {
				loadingAd = true;
				// setAdURL runs on the view's thread; a non-null variant wraps the URL in a tag
				// config from ScAdVariants, otherwise the plain URL is used.
				adView.post(new Runnable() {
					@Override
					public void run() {
						if (variantsSupplier != null) {
							ScAdVariants variant = variantsSupplier.getVariantForSecond(position);
							if (variant != null) {
								adView.setAdURL(variant.buildTagConfig(url, adView.getContext()));
								return;
							}
						}
						adView.setAdURL(url);
					}
				});
			} else {
				// Positions reached while an ad is loading are dropped, not queued.
				Log.w(TAG, "Ad will not be loaded because previous one is still active. (position=" + position + ", url=" + url + ")");
			}
		}

		// Recorded also for skipped or unmapped positions, so a skipped position is not retried on
		// the next tick.
		lastPosition = position;

	}
}
