package com.norvavo.android.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.model.FeedbackModel;
import com.norvavo.android.ui.FeedbackActivity;

import ext.javax.inject.Inject;

/**
 * <p>
 * This class is a receiver for the "&lt;package name&gt;/feedback" broadcast intent.
 * It opens the feedback screen, passing on the intent's extras and marking them as
 * CONTEXTUAL_FEEDBACK.
 * <p>
 * <pre>
 * Intent i = new Intent(getPackageName() + "/feedback");
 *i.putExtra("TITLE"         , "title"             );
 *i.putExtra("SCREENSHOT"    , false               );
 *i.putExtra("TAGS"           , "tag1, tag2, tag3" );
 *i.putExtra("HINT"           , "hint"             );
 *sendBroadcast( i);
 * </pre>
 */
public class ContextualFeedbackReceiver extends BroadcastReceiver {

	public static final String CONTEXTUAL_FEEDBACK = "CONTEXTUAL_FEEDBACK";
	public static final String TAGS = "TAGS";
	public static final String TITLE = "TITLE";
	public static final String HINT = "HINT";
	public static final String SCREENSHOT = "SCREENSHOT";
	public static final String METHOD = "/feedback";
	public static final boolean ATTACH_SCREENSHOT_BY_DEFAULT = true;
	@Inject
	Context context;

	/**
	 * The context is injected here, and register and getIntentFilter depend on it being set.
	 */
	public ContextualFeedbackReceiver() {
		DaggerInjector.get().inject(this);
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// The shared feedback model is cleared and given a new issue id before the screen opens,
		// so each broadcast starts a new report.
		FeedbackModel feedback = DaggerInjector.get().getFeedback();
		feedback.clear();
		feedback.generateIssueId();

		Bundle data = buildBundle(intent);
		FeedbackActivity.startWithExtras(context, data);
	}

	Bundle buildBundle(Intent intent) {
		// With no extras a new Bundle is used. Either way the CONTEXTUAL_FEEDBACK flag is set to
		// true.
		Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
		extras.putBoolean(CONTEXTUAL_FEEDBACK, true);
		return extras;
	}

	IntentFilter getIntentFilter() {
		// The action is the package name plus /feedback, for example com.example.app/feedback.
		return new IntentFilter(context.getPackageName() + METHOD);
	}

	public void register() {
		// RECEIVER_NOT_EXPORTED exists from API 33 and stops other apps from sending this
		// broadcast to the receiver. Older versions use the two-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(this, getIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(this, getIntentFilter());
		}
	}
}
