package de.peltezo.lib.views;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import de.peltezo.lib.model.SampleConfiguration;

/**
 * The invitation as a fragment: the view DialogBuilder inflates, without a title, on a
 * transparent window, closed only through its buttons.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class DialogFragment extends android.app.DialogFragment {

	private SampleConfiguration configuration;
	private View.OnClickListener listener;

	/**
	 * The framework recreates fragments through this public no-argument constructor. Configuration
	 * and listener are set only by create.
	 */
	public DialogFragment() {
	}

	public static DialogFragment create(SampleConfiguration configuration, View.OnClickListener listener) {
		DialogFragment fragment = new DialogFragment();
		fragment.configuration = configuration;
		fragment.listener = listener;
		// Back presses and touches outside the dialog do not dismiss it.
		fragment.setCancelable(false);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// Must come before any content is set, because requestWindowFeature fails once content is
		// added. onCreateView runs later.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// With a transparent window background, only the inflated view's own background shows.
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return DialogBuilder.inflateView(configuration, getActivity(), listener);
	}
}
