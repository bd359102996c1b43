package com.norvavo.android.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.norvavo.android.R;
import com.norvavo.android.dialog.LoginDialogLabelWatcher;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.logic.ContextualFeedbackReceiver;
import com.norvavo.android.model.FeedbackModel;
import com.norvavo.android.ui.widget.MagicLabel;

import ext.javax.inject.Inject;

/**
 * Edits the text of the shared feedback and tints its label while focused; a contextual feedback
 * broadcast may give the field its hint.
 */
public class FeedbackDescriptionFragment extends Fragment implements TextWatcher, View.OnFocusChangeListener {
	@Inject FeedbackModel feedback;

	EditText editText;
	MagicLabel label;
	int labelColor, labelFocusedColor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection happens here, before onCreateView, which reads the feedback model. The label
		// colours are also read once here and reused on every focus change.
		DaggerInjector.get().inject(this);
		labelColor = getResources().getColor(R.color.applause_report_problem_label_color);
		labelFocusedColor = getResources().getColor(R.color.applause_report_problem_label_color_focused);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.applause_feedback_description_fragment, container, false);

		label = (MagicLabel) view.findViewById(R.id.applause_feedback_description_label);
		editText = (EditText) view.findViewById(R.id.applause_feedback_description_edittext);

		// The hint comes from the host activity's intent, not from fragment arguments. A missing
		// extras bundle or key keeps the layout's own hint.
		Bundle extras = getActivity().getIntent().getExtras();
		if (extras != null && extras.containsKey(ContextualFeedbackReceiver.HINT)) {
			editText.setHint(extras.getString(ContextualFeedbackReceiver.HINT));
		}

		// Both watchers are added before setText. Restoring the stored text therefore also updates
		// the label and writes the same text back to the model.
		editText.addTextChangedListener(new LoginDialogLabelWatcher(label));
		editText.addTextChangedListener(this);
		editText.setText(feedback.getFeedback());
		// Set after the text, so restoring the text does not trigger it.
		editText.setOnFocusChangeListener(this);

		return view;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	@Override
	public void afterTextChanged(Editable s) {
		// Every edit goes straight to the shared model; there is no separate save step.
		feedback.setFeedback(s.toString());
	}

	@Override
	public void onFocusChange(final View v, boolean hasFocus) {
		label.setTextColor(hasFocus ? labelFocusedColor : labelColor);
	}
}
