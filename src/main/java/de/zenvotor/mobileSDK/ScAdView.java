package de.zenvotor.mobileSDK;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Publisher view displaying an advertisement.
 * <p>
 * <b>Devices with an Android API version lower than 21 may show unexpected behaviour.</b>
 */
public class ScAdView extends RelativeLayout {
	/**
	 * Static, so it switches debug logging for every instance. Warnings, errors and the verbose
	 * detach log are written regardless.
	 */
	public static boolean loggingEnabled;

	private static final String logTag = "ScAdView";

	/**
	 * Field initializers run after the super constructor, so getContext() is already set here.
	 */
	private final ScJavaScriptProxy javaScriptProxy = new ScJavaScriptProxy(getContext());
	private final Set<ScListener> listeners = new HashSet<>();
	private final ReentrantLock listenerLock = new ReentrantLock();
	/**
	 * A single thread keeps notifier runs and final callbacks in submission order.
	 */
	private final ExecutorService callbackExecutor = Executors.newSingleThreadExecutor();

	private boolean adAvailable = false;
	private boolean adPaused = false;
	private boolean pausedByInternal = false;

	private boolean adDestroyed = false;

	private @Nullable WebView webView;

	private @Nullable ScIntersectionObserver intersectionObserver;

	@NonNull private String adHeaderText = "Advertisement";
	private int adSkipOffset = -1;

	/**
	 * Holds the type of the most recent ad event, null before the first.
	 */
	@Nullable ScAdInfo.Type currentEventType = null;

	public ScAdView(Context context) {
		super(context);
		initialize();
	}

	public ScAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
		readAttributes(context, attrs);
	}

	public ScAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
		readAttributes(context, attrs);
	}

	@TargetApi(21)
	public ScAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initialize();
		readAttributes(context, attrs);
	}

	/**
	 * Package-private. An observer is created only when a WebView is supplied.
	 */
	ScAdView(Context context, @Nullable WebView webView) {
		super(context);
		this.webView = webView;
		if (webView != null)
			intersectionObserver = new ScIntersectionObserver(context, webView,
					Executors.newSingleThreadScheduledExecutor());
		initialize();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		Log.v(logTag, "onDetachedFromWindow() will pause ad #=" + hashCode());
		// pause ad in any case
		pauseAd2(true);
	}

	@Override protected void onVisibilityChanged(@NonNull final View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		final boolean visible = visibility == VISIBLE;
		if (loggingEnabled)
			Log.d(logTag, "onVisibilityChanged() visible=" + visible + ", adPaused=" + adPaused
					+ ", adAvailable=" + adAvailable
					+ ", adPausedInternal=" + pausedByInternal
					+ ", webView#=" + getWebViewHash());
		updatePlaybackState(visible);
	}

	@Override public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		if (loggingEnabled)
			Log.d(logTag, "onWindowFocusChanged() hasWindowFocus=" + hasWindowFocus + ", adPaused=" + adPaused
					+ ", adPausedInternal=" + pausedByInternal
					+ ", webView#=" + getWebViewHash());
		updatePlaybackState(hasWindowFocus);
	}

	/**
	 * Losing visibility while already paused does nothing, so the pausedByInternal value from an
	 * explicit pause() is kept.
	 */
	private void updatePlaybackState(boolean visible) {
		// we use adPausedByInternal here to avoid resuming the ad if it
		// was paused by using pause()
		if (visible && pausedByInternal)
			play();
		else if (!visible && !adPaused)
			pauseAd2(true);
	}

	private void initialize() {
		if (Build.VERSION.SDK_INT < 21)
			Log.w(logTag, "Using the ZenvoTor SDK on a device with an API version lower " +
					"than 21 might lead to an unexpected behaviour or non working functions. " +
					"The current API version is " + Build.VERSION.SDK_INT + ".");

		javaScriptProxy.addListener(javaScriptProxyListener);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void createWebView() {
		// remove if exists
		if (webView != null) {
			webView.removeJavascriptInterface("androidAppProxy");
			removeView(webView);
			webView.destroy();
		}

		// reset values
		adAvailable = false;
		adPaused = false;
		pausedByInternal = false;
		adDestroyed = false;

		// init
		webView = new WebView(getContext()) {
			// Every redraw reports the current paused state to the observer, whether the pause was
			// internal or explicit.
			@Override protected void onDraw(final Canvas canvas) {
				super.onDraw(canvas);
				if (intersectionObserver != null)
					intersectionObserver.onVisibilityChanged(pausedByInternal || adPaused);
			}
		};
		// The previous observer stops scheduling before a new one is bound to the new WebView.
		if (intersectionObserver != null)
			intersectionObserver.stopScheduling();
		intersectionObserver = new ScIntersectionObserver(getContext(), webView,
				Executors.newSingleThreadScheduledExecutor());
		webView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		// enable important features
		final WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setSupportZoom(false);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setSupportMultipleWindows(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setAllowUniversalAccessFromFileURLs(false);
		settings.setAllowFileAccessFromFileURLs(false);
		settings.setBlockNetworkLoads(false);
		settings.setPluginState(WebSettings.PluginState.ON);
		// No caching; together with the rnd parameter each load fetches fresh content.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setAppCacheEnabled(false);
		settings.setMediaPlaybackRequiresUserGesture(false);
		settings.setUserAgentString(settings.getUserAgentString() + " SCMobileSDK/1.3.2");

		// debug WebView from chrome://inspect
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
			WebView.setWebContentsDebuggingEnabled(true);

		// configure bridge
		webView.addJavascriptInterface(javaScriptProxy, "androidAppProxy");

		webView.setWebChromeClient(new SCWebChromeClient());

		addView(webView);
		if (loggingEnabled)
			Log.d(logTag, "WebView initialized with UserAgent=" + settings.getUserAgentString()
					+ ", #=" + hashCode() + ", webView#=" + getWebViewHash());
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		final TypedArray ta = context
				.obtainStyledAttributes(attrs, R.styleable.ScAdView, 0, 0);
		try {
			final String headerText = ta.getString(R.styleable.ScAdView_headerText);
			if (headerText != null)
				setAdHeaderText(headerText);

			// -1 is kept when the attribute is absent, which leaves the configured or default skip
			// offset in force.
			setAdSkipOffset(ta.getInteger(R.styleable.ScAdView_skipOffset, -1));

			final String url = ta.getString(R.styleable.ScAdView_adUrl);
			final String openerUrl = ta.getString(R.styleable.ScAdView_openerUrl);
			final String closerUrl = ta.getString(R.styleable.ScAdView_closerUrl);
			final String bumperUrl = ta.getString(R.styleable.ScAdView_bumperUrl);

			if (url != null) {
				// Variants are used only when at least one of opener, closer or bumper URL is set
				// in XML.
				if (openerUrl == null && closerUrl == null && bumperUrl == null)
					setAdURL(url);
				else
					setAdUrlWithVariants(url, new ScAdVariants(openerUrl, closerUrl, bumperUrl));
			}

			if (loggingEnabled)
				Log.d(logTag, "xml attributes red. adUrl=" + url + ", openerUrl=" + openerUrl
						+ ", closerUrl=" + closerUrl + ", bumperUrl=" + bumperUrl
						+ ", headerText=" + headerText + ", skipOffset=" + adSkipOffset
						+ ", webView#=" + getWebViewHash());
		} finally {
			// The TypedArray is returned to the pool even if applying an attribute throws.
			ta.recycle();
		}
	}

	/**
	 * Sets the text that is displayed as a header inside the view. If this method is used prior to
	 * {@link #setAdURL(String)} then the header text will be primarily pulled from
	 * {@link ScConfigurator}.
	 *
	 * @param headerText the text to be displayed as header text above the ad view
	 */
	public void setAdHeaderText(@NonNull String headerText) {
		this.adHeaderText = headerText;
	}

	/**
	 * Sets after how many seconds of playback the skip button will appear. If this method is used
	 * prior to {@link #setAdURL(String)} then the skip offset will primarily be pulled from
	 * {@link ScConfigurator}.
	 *
	 * @param skipOffset skip offset in seconds
	 */
	public void setAdSkipOffset(int skipOffset) {
		this.adSkipOffset = skipOffset;
	}

	/**
	 * set a new URL for advertisement, load it and show spot if available.
	 */
	public void setAdURL(@NonNull final String url) {
		ScIndexHtmlGenerator.generate(getContext(), new ScIndexHtmlGenerator.Listener() {
			@Override public void onHtmlGenerated(@NonNull String indexHtml) {
				// A new WebView is built for every URL. Flags are reset, and the touch listener
				// set by setSwipeOut is lost.
				createWebView();

				// json script url.
				String scriptUrl = url;

				// fill in placeholders if it's not a json.
				if (!scriptUrl.startsWith("{")) {
					if (ScConfigurator.getCustomScript() != null)
						scriptUrl = ScConfigurator.getCustomScript();
					if (scriptUrl != null)
						scriptUrl = addCacheBuster(replacePlaceholders(scriptUrl, getContext()));
				}

				if (loggingEnabled)
					Log.d(logTag, "will set new adUrl = " + scriptUrl + " webView#=" + getWebViewHash());

				if (webView != null) {

					// Values from ScConfigurator win over the view's own settings. The skip offset
					// falls back to adSkipOffset only when getMaxDuration() is negative.
					String headerText = ScConfigurator.getExtraScript();
					if (headerText == null)
						headerText = adHeaderText;
					int skipOffset = ScConfigurator.getMaxDuration();
					if (skipOffset < 0)
						skipOffset = adSkipOffset;

					if(scriptUrl != null) {
						webView.setWebViewClient(new ScScriptInjector(getContext(), scriptUrl, headerText, skipOffset));
						webView.loadDataWithBaseURL("http://localhost", indexHtml, "text/html; charset=utf-8", "UTF-8", null);
					}
				}
				if (loggingEnabled)
					Log.d(logTag, "new adUrl set webView#=" + getWebViewHash());
			}
		});
		// This runs before the asynchronous HTML callback, so adDestroyed is false while the old
		// WebView is still in place.
		adDestroyed = false;
	}

	/**
	 * sets new adUrl with variants:
	 *
	 * @param adUrl
	 * @param scAdVariants
	 */
	public void setAdUrlWithVariants(@NonNull String adUrl, @NonNull ScAdVariants scAdVariants) {
		final String customScript = ScConfigurator.getCustomScript();
		final String scriptTag = customScript != null ? customScript : adUrl;
		final String tagConfigString = scAdVariants.buildTagConfig(addCacheBuster(replacePlaceholders(scriptTag, getContext())), getContext());
		setAdURL(tagConfigString);
	}

	/**
	 * Every occurrence of each token is replaced. Screen size is taken at call time.
	 */
	static String replacePlaceholders(@NonNull String adUrl, @NonNull Context context) {
		return adUrl.replace("[SCREENWIDTH]", String.valueOf(ScreenSizeUtil.getScreenWidth(context)))
				.replace("[SCREENHEIGHT]", String.valueOf(ScreenSizeUtil.getScreenHeight(context)))
				.replace("[BUNDLEPACKAGE]", context.getPackageName())
				.replace("[IDFAID]", ScConfigurator.getZoneId());
	}

	/**
	 * Prepares a plain ad URL the way {@link #setAdURL(String)} does: the custom script, if
	 * configured, replaces it, then placeholders are filled in and the cache buster is added.
	 */
	static String resolveAdUrl(@NonNull String adUrl, @NonNull Context context) {
		final String customScript = ScConfigurator.getCustomScript();
		return addCacheBuster(replacePlaceholders(customScript != null ? customScript : adUrl, context));
	}

	/**
	 * Escapes a value for a single-quoted script string.
	 */
	static String escapeForScript(@NonNull String value) {
		return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}

	static String addCacheBuster(@NonNull String adUrl) {
		final String cacheBuster = "" + Math.abs(new Random(new Date().getTime()).nextInt());
		if (adUrl.contains("[CACHEBUSTING]"))
			return adUrl.replace("[CACHEBUSTING]", cacheBuster);
		final Uri uri = Uri.parse(adUrl.replaceAll("&rnd=[^&]*", "")); // remove old rnd
		return uri.buildUpon().appendQueryParameter("rnd", cacheBuster).build().toString();
	}

	private void performVersionHandshake() {
		if (loggingEnabled)
			Log.d(logTag, "performVersionHandshake()  webView#=" + getWebViewHash());
		if (webView != null)
			webView.post(new Runnable() {
				@Override public void run() {
					// evaluateJavascript needs API 19. Older devices only log an error.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						webView.evaluateJavascript("javascript:SmartPlay(0).handshakeVersion('1.3.2')",
								new ValueCallback() {
							@Override public void onReceiveValue(final Object value) {
								logVersion((String) value);
							}

							public void logVersion(final String value) {
								if (loggingEnabled)
									Log.d(logTag, "performVersionHandshake().onReceiveValue()"
											+ " JS version=" + value);
							}
						});
					} else
						Log.e(logTag, "this operation is not supported on devices < KITKAT");
				}
			});
	}

	/**
	 * Notifies the ad that a clickThru has been accepted by the user. The ad will resume its
	 * playback.
	 */
	public void acceptClickThru() {
		if (loggingEnabled)
			Log.d(logTag, "clickThruAccepted()  webView#=" + getWebViewHash());
		play();
		if (webView != null)
			webView.post(new Runnable() {
				@Override public void run() {
					webView.loadUrl("javascript:SmartPlay(0).clickThruAccept()");
				}
			});
	}

	/**
	 * Notifies the ad that a clickThru has been rejected by the user. The ad will resume its
	 * playback.
	 */
	public void rejectClickThru() {
		if (loggingEnabled)
			Log.d(logTag, "clickThruRejected()  webView#=" + getWebViewHash());
		play();
		if (webView != null)
			webView.post(new Runnable() {
				@Override public void run() {
					webView.loadUrl("javascript:SmartPlay(0).clickThruRejected()");
				}
			});
	}

	/**
	 * Pauses the current ad:
	 * <p>
	 * If this method was not called due to an Android system event: This method is discouraged to be
	 * used, see also {@link #play()}. Try avoiding use cases that require ad playback to be paused
	 * in order to avoid possibly breaking the ad experience.
	 */
	public void pause() {
		pauseAd2(false);
	}

	/**
	 * @param pausedByInternal true if a call is made from within the sdk, otherwise false
	 */
	protected void pauseAd2(final boolean pausedByInternal) {
		if (loggingEnabled)
			Log.d(logTag, "Pause called pausedByInternal=" + pausedByInternal + ", webView#=" + getWebViewHash());
		if (webView != null) {
			if (intersectionObserver != null)
				intersectionObserver.stopScheduling();
			// Flags change only when a WebView exists. Observer scheduling stops before the pause
			// script is queued.
			adPaused = true;
			this.pausedByInternal = pausedByInternal;
			webView.post(new Runnable() {
				@Override public void run() {
					if (webView != null)
						webView.loadUrl("javascript:SmartPlay(0).pauseAd();");
					if (loggingEnabled)
						Log.d(logTag, "ad playback paused webView#=" + getWebViewHash());
				}
			});
		}
	}

	/**
	 * Resumes playback of an existing ad.
	 */
	public void play() {
		if (loggingEnabled)
			Log.d(logTag, "Play called webView#=" + getWebViewHash());
		if (webView != null) {
			adPaused = false;
			pausedByInternal = false;
			webView.post(new Runnable() {
				@Override public void run() {
					if (webView != null) {
						webView.loadUrl("javascript:SmartPlay(0).playAd();");
						// The observer is told the ad is no longer paused only after playAd has
						// been queued on the WebView.
						if (intersectionObserver != null)
							intersectionObserver.onVisibilityChanged(false);
						if (loggingEnabled)
							Log.d(logTag, "ad playback resumed webView#=" + getWebViewHash());
					}
				}
			});
		}
	}

	/**
	 * Destroys the view. After calling this method, future calls to {@link #play} or {@link #pause}
	 * have no effect. This method needs to be called at the end of the view lifecycle, even if the
	 * view itself is of no (further) use.
	 */
	public void destroy() {
		if (intersectionObserver != null) {
			intersectionObserver.stopScheduling();
			intersectionObserver = null;
		}
		// Destruction is posted behind any JavaScript calls already queued on the WebView.
		// adDestroyed is set only when a WebView existed.
		if (webView != null)
			webView.post(new Runnable() {
				@Override public void run() {
					if (webView != null) {
						webView.destroy();
						setVisibility(GONE);
					}
					adDestroyed = true;
					if (loggingEnabled)
						Log.d(logTag, "destroyed webView#=" + getWebViewHash());
				}
			});
	}

	/**
	 * Expands the location, called when an advertisement is shown in {@link ScListener#onStartCallback(ScAdView)}.
	 */
	private void expandContainer() {
		if (webView != null)
			webView.post(new Runnable() {
				@Override public void run() {
					if (webView != null)
						webView.loadUrl("javascript:SmartPlay(0).controller.sizeManager.expandContainer();");
				}
			});
	}

	/**
	 * Adds a {@link ScListener} instance to the view.
	 */
	public void addListener(@NonNull ScListener listener) {
		listenerLock.lock();
		try {
			listeners.add(listener);
		} catch (Throwable t) {
			Log.w(logTag, t);
		} finally {
			listenerLock.unlock();
		}
	}

	/**
	 * Removes a {@link ScListener} instance from this view.
	 */
	public void removeListener(@NonNull ScListener listener) {
		listenerLock.lock();
		try {
			listeners.remove(listener);
		} catch (Throwable t) {
			Log.w(logTag, t);
		} finally {
			listenerLock.unlock();
		}
	}

	/**
	 * Enables or disables horizontal swiping of the view.
	 * This method must be enabled before setting an url. The view configuration will be reset upon a new
	 * call of {@link #setAdURL(String)} if an asynchrone call is used to set a new url. In general,
	 * do not call {@link #setAdURL(String)} directly after a call of this method to avoid unintended behaviour.
	 *
	 * @param horizontalSwipeOutEnabled true to enable horizontal swiping, otherwise false
	 */
	public void setHorizontalSwipeOutEnabled(boolean horizontalSwipeOutEnabled) {
		setSwipeOut(horizontalSwipeOutEnabled, 3);
	}

	/**
	 * Enables or disables swiping of the view to left or right corner.
	 * This method must be enabled before setting an url. The view configuration will be reset upon a new
	 * call of {@link #setAdURL(String)} if an asynchrone call is used to set a new url. In general,
	 * do not call {@link #setAdURL(String)} directly after a call of this method to avoid unintended behaviour.
	 *
	 * @param swipeOutEnabled true to enable swiping, otherwise false
	 * @param x               swiping out of the view can be stopped by a factor of 1/x
	 */
	@SuppressLint("ClickableViewAccessibility")
	public void setSwipeOut(boolean swipeOutEnabled, final int x) {
		// This has an effect only once a WebView exists, that is after a setAdURL callback has
		// run.
		if (webView != null) {
			if (swipeOutEnabled) {
				webView.setOnTouchListener(new OnTouchListener() {
					@Override public boolean onTouch(View v, MotionEvent event) {
						final float abs = Math.abs(getX());
						// The move uses the difference from the first historical sample. The
						// parent is stopped from intercepting, so a scrolling container does not
						// take over the gesture.
						if (event.getAction() == MotionEvent.ACTION_MOVE && event.getHistorySize() > 0) {
							ScAdView.this.getParent().requestDisallowInterceptTouchEvent(true);

							final float delta = event.getX() - event.getHistoricalX(0);
							setX(getX() + delta);

							// The drag threshold is width / x, e.g. width 900 and x 3 give 300 px.
							// Beyond it the view animates out; releasing within it snaps back to x
							// = 0.
							if (abs > (float) getWidth() / x)
								animateOut(getX() < 0);

						// setting back into normal position
						} else if (event.getAction() == MotionEvent.ACTION_UP &&
								abs <= (float) getWidth() / x) animate().x(0);
						// Returning false leaves the touch events to the WebView, so the ad stays
						// interactive while dragging.
						return false;
					}
				});
			} else
				webView.setOnTouchListener(null);
		}
	}

	/**
	 * Playback is paused first. The view then slides out by its full width, collapses vertically,
	 * and is destroyed and hidden.
	 */
	private void animateOut(final boolean toLeft) {
		if (loggingEnabled)
			Log.d(logTag, "ad will be animated out to the "
					+ (toLeft ? "left" : "right") + " webView#=" + getWebViewHash());
		pause();
		final float width = getWidth();
		final float out = toLeft ? -1 * width : width;
		animate().x(out).setListener(new Animator.AnimatorListener() {
			@Override public void onAnimationStart(final Animator animation) {
				// NOP
			}

			@Override public void onAnimationEnd(final Animator animation) {
				animate().scaleY(0).setListener(new Animator.AnimatorListener() {
					@Override public void onAnimationStart(final Animator animation) {
						// NOP
					}

					@Override public void onAnimationEnd(final Animator animation) {
						destroy();
						setVisibility(GONE);
					}

					@Override public void onAnimationCancel(final Animator animation) {
						// NOP
					}

					@Override public void onAnimationRepeat(final Animator animation) {
						// NOP
					}
				});
			}

			@Override public void onAnimationCancel(final Animator animation) {
				// NOP
			}

			@Override public void onAnimationRepeat(final Animator animation) {
				// NOP
			}
		});
	}

	private String getWebViewHash() {
		return webView != null ? String.valueOf(webView.hashCode()) : "not initialized yet";
	}

	private interface ListenerCaller {
		void call(ScListener listener);
	}

	private void notifyListeners(final ListenerCaller caller) {
		notifyListenersThen(caller, null);
	}

	/**
	 * Listener calls are posted to the UI thread one by one, and finalCallback runs on
	 * callbackExecutor once the number of finished calls reaches the listener count taken under
	 * the lock. With no listeners registered finalCallback is submitted directly.
	 */
	private void notifyListenersThen(@NonNull final ListenerCaller caller,
									 @Nullable final Runnable finalCallback) {
		final Runnable listenerNotifier = new Runnable() {
			@Override public void run() {
				listenerLock.lock();
				try {
					final AtomicInteger postCount = new AtomicInteger(0);
					final int listenerCount = listeners.size();
					if (listenerCount == 0 && finalCallback != null)
						callbackExecutor.submit(finalCallback);
					for (final ScListener listener : listeners) {
						post(new Runnable() {
							@Override public void run() {
								caller.call(listener);
								if (finalCallback != null)
									if (postCount.incrementAndGet() == listenerCount)
										callbackExecutor.submit(new Runnable() {
											@Override public void run() {
												finalCallback.run();
											}
										});
							}
						});
					}
				} catch (Throwable t) {
					Log.w(logTag, t);
				} finally {
					listenerLock.unlock();
				}
			}
		};
		// On the main thread the locked loop is handed to the single-thread executor, so the main
		// thread never waits on listenerLock. On any other thread it runs inline. Either way the
		// listener calls themselves run through post().
		if (Looper.myLooper() == Looper.getMainLooper())
			callbackExecutor.submit(listenerNotifier);
		else
			listenerNotifier.run();
	}

	/**
	 * Initialized together with the other fields before any constructor body, so initialize()
	 * always registers a non-null listener.
	 */
	@NonNull final ScJavaScriptProxyListener javaScriptProxyListener = new ScJavaScriptProxyListener() {

		@Override public void onPrefetchComplete() {
			if (loggingEnabled)
				Log.d(logTag, "onPrefetchComplete webView#=" + getWebViewHash());
			// A prefetched ad counts as available and unpaused.
			adAvailable = true;
			adPaused = false;
			notifyListeners(new ListenerCaller() {
				@Override public void call(ScListener scListener) {
					scListener.onPrefetchComplete(ScAdView.this);
				}
			});
		}

		@Override public void onStart() {
			if (loggingEnabled)
				Log.d(logTag, "onStartCallback webView#=" + getWebViewHash());
			expandContainer();
			notifyListeners(new ListenerCaller() {
				@Override public void call(ScListener scListener) {
					scListener.onStartCallback(ScAdView.this);
				}
			});
		}

		@Override public void onCapped() {
			if (loggingEnabled)
				Log.d(logTag, "onCappedCallback webView#=" + getWebViewHash());
			notifyListeners(new ListenerCaller() {
				@Override public void call(ScListener scListener) {
					scListener.onCappedCallback(ScAdView.this);
				}
			});
		}

		@Override public void onEnd() {
			if (loggingEnabled)
				Log.d(logTag, "onEndCallback webView#=" + getWebViewHash());
			if (intersectionObserver != null) {
				intersectionObserver.stopScheduling();
				intersectionObserver = null;
			}
			adAvailable = false;
			adPaused = true;
			adDestroyed = true;
			// With pausedByInternal set, a later visibility or window-focus gain goes through
			// updatePlaybackState and calls play().
			pausedByInternal = true;
			notifyListeners(new ListenerCaller() {
				@Override public void call(ScListener scListener) {
					scListener.onEndCallback(ScAdView.this);
				}
			});
		}

		@Override public void onClickThru(@Nullable final String url, boolean playerHandles) {
			if (loggingEnabled)
				Log.d(logTag, "onClickThruCallback url=" + url + ", playerHandles=" + playerHandles
						+ "  webView#=" + getWebViewHash());

			// randomized ads are paused on click-thru
			if (ScConfigurator.isRandomized()) {
				pause();
			}

			// prepend a scheme if the url lacks one
			String correctUrl = url;
			if (correctUrl != null && correctUrl.startsWith("//")) {
				correctUrl = "https:" + correctUrl;
			} else if (correctUrl != null && correctUrl.startsWith("http") == false) {
				correctUrl = "https://" + correctUrl;
			}

			final String finalUrl = correctUrl;
			notifyListeners(new ListenerCaller() {
				@Override public void call(ScListener scListener) {
					scListener.onClickThru(ScAdView.this, finalUrl);
				}
			});
		}

		@Override public void onEvent(@NonNull final ScAdInfo adInfo) {
			if (loggingEnabled)
				Log.d(logTag, "onEventCallback adInfo=" + adInfo + "  webView#=" + getWebViewHash());

			// handshake version
			if (ScConfigurator.isRandomized() && adInfo.getType() == ScAdInfo.Type.ON_AD_SLOT_START) {
				performVersionHandshake();
			}

			// send events
			currentEventType = adInfo.getType();
			notifyListeners(new ListenerCaller() {
				@Override public void call(ScListener scListener) {
					scListener.onEventCallback(ScAdView.this, adInfo);
				}
			});
		}

	};

	class SCWebChromeClient extends WebChromeClient {
		@Override public Bitmap getDefaultVideoPoster() {
			// A small 16:9 bitmap in the poster color replaces the default video poster.
			final Bitmap poster = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
			poster.eraseColor(ContextCompat.getColor(getContext(), R.color.video_poster_background));
			return poster;
		}

		/**
		 * The new WebView only catches the first navigation of the popup. Both overloads return
		 * true, so the page is never loaded in it. sendToTarget hands the WebView back to the
		 * requesting page.
		 */
		@Override public boolean onCreateWindow(final WebView view, final boolean dialog,
												final boolean userGesture, final  Message resultMsg) {
			final WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
			transport.setWebView(new WebView(getContext()));
			transport.getWebView().setWebViewClient(new WebViewClient() {
				@Override public boolean shouldOverrideUrlLoading(final WebView view, String url) {
					handleUrl(url);
					return true;
				}

				@TargetApi(21)
				@Override public boolean shouldOverrideUrlLoading(final WebView view,
																  final WebResourceRequest request) {
					final Uri uri = request.getUrl();
					if(uri != null)
						handleUrl(uri.toString());
					else
						handleUrl(null);
					return true;
				}

				private void handleUrl(@Nullable String url) {
					if(url == null)
						return;
					// remove "localhost/" from the url
					if (url.contains("localhost/"))
						url = url.replace("localhost/", "");

					// collects per click listener whether it handled the url
					final Map<ScListener, Boolean> replaceUrlMap = new ConcurrentHashMap<>();

					final String finalUrl = url;
					notifyListenersThen(new ListenerCaller() {
							@Override
							public void call(ScListener scListener) {
								final boolean replaceUrl = scListener.onClickThru(ScAdView.this, finalUrl);
								replaceUrlMap.put(scListener, replaceUrl);
							}
						}, new Runnable() {
							@Override public void run() {
								// The URL is opened only if no listener returned true from
								// onClickThru. A single true suppresses the browser intent.
								boolean openUrl = true;
								for (final Iterator<Boolean> i = replaceUrlMap.values().iterator();
											i.hasNext();) {
									final Boolean replaceUrl = i.next();
									if (replaceUrl)
										// a listener handled the url itself
										openUrl = false;
								}
								if (loggingEnabled)
									Log.d(logTag, "onCreateWindow() url=" + finalUrl + ", openUrl=" + openUrl
											+ "  webView#=" + getWebViewHash());
								// open the url only if no click listener handled it
								if (openUrl) {
									final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(finalUrl));
									intent.addCategory(Intent.CATEGORY_BROWSABLE);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									ContextCompat.startActivity(getContext(), intent, null);
								}
							}
						});
				}
			});
			resultMsg.sendToTarget();
			return true;
		}
	}

}
