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

	public DialogFragment() {
	}

	public static DialogFragment create(SampleConfiguration configuration, View.OnClickListener listener) {
		DialogFragment fragment = new DialogFragment();
		fragment.configuration = configuration;
		fragment.listener = listener;
		fragment.setCancelable(false);
		// Kept across a rotation, so the recreated screen shows the same invitation and answers it.
		fragment.setRetainInstance(true);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Rebuilt after the process ended, it has no invitation to show or answer: it closes.
		if (configuration == null) {
			setShowsDialog(false);
			dismiss();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return configuration == null ? null : DialogBuilder.inflateView(configuration, getActivity(), listener);
	}

	@Override
	public void onDestroyView() {
		// Here the dialog is only hidden: its late dismiss message would close the kept invitation
		// after a rotation.
		if (getDialog() != null) {
			getDialog().setDismissMessage(null);
		}
		super.onDestroyView();
	}
}
