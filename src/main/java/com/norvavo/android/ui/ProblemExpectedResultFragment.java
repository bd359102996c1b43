/*
 * Edits the expected-result text of the BugModel: onCreate injects the bug and reads both label
 * colors, onCreateView binds the edit text, and every edit is copied straight into the model while
 * focus changes recolor the label.
 */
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
import com.norvavo.android.model.BugModel;
import com.norvavo.android.ui.widget.MagicLabel;

import ext.javax.inject.Inject;

public class ProblemExpectedResultFragment extends Fragment implements TextWatcher, View.OnFocusChangeListener {
	@Inject BugModel bug;

	EditText editText;
	MagicLabel label;
	/**
	 * Resolved once in onCreate; onFocusChange switches the label between the unfocused and
	 * focused color.
	 */
	int labelColor, labelFocusedColor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DaggerInjector.get().inject(this);
		labelColor = getResources().getColor(R.color.applause_report_problem_label_color);
		labelFocusedColor = getResources().getColor(R.color.applause_report_problem_label_color_focused);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.applause_problem_expected_result_fragment, container, false);

		label = (MagicLabel)view.findViewById(R.id.applause_problem_expected_result_label);
		editText = (EditText)view.findViewById(R.id.applause_problem_expected_result_edittext);

		// The label watcher is registered before this fragment, so it reacts first to each change,
		// including the initial setText below.
		editText.addTextChangedListener(new LoginDialogLabelWatcher(label));
		editText.addTextChangedListener(this);
		// Because the listeners are already attached, this setText fires afterTextChanged and
		// writes the same value back into the bug.
		editText.setText(bug.getExpectedResult());
		editText.setOnFocusChangeListener(this);

		return view;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	@Override
	public void afterTextChanged(Editable s) {
		// No trimming or validation happens here; the whole text, an empty string included, goes
		// into the model.
		bug.setExpectedResult(s.toString());
	}

	@Override
	public void onFocusChange(final View v, boolean hasFocus) {
		label.setTextColor(hasFocus ? labelFocusedColor : labelColor);
	}
}
