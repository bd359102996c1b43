/*
 * Binds the title text box to the bug. Unlike the other field fragments, onCreate takes the bug
 * directly from DaggerInjector.get().getBug() and its label colors from a ColorResource.
 * onCreateView then wires the label watcher and copies the title in, and every edit writes the
 * title back. ProblemActivity.sendReport rejects the report while this title is blank.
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
import com.norvavo.android.navigation.ColorResource;
import com.norvavo.android.ui.widget.MagicLabel;

public class ProblemTitleFragment extends Fragment implements TextWatcher, View.OnFocusChangeListener {
	/**
	 * This field is not marked for injection; it is set by hand in onCreate, so it is null until
	 * then.
	 */
	BugModel bug;
	ColorResource colorResource = new ColorResource();

	EditText editText;
	MagicLabel label;
	int labelColor, labelFocusedColor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bug = DaggerInjector.get().getBug();
		labelColor = colorResource.getColor(R.color.applause_report_problem_label_color);
		labelFocusedColor = colorResource.getColor(R.color.applause_report_problem_label_color_focused);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.applause_problem_title_fragment, container, false);

		label = (MagicLabel)view.findViewById(R.id.applause_problem_title_label);
		editText = (EditText)view.findViewById(R.id.applause_problem_title_edittext);

		editText.addTextChangedListener(new LoginDialogLabelWatcher(label));
		editText.addTextChangedListener(this);
		// The title is set after the listeners are attached, so the initial value also passes
		// through afterTextChanged and the label watcher.
		editText.setText(bug.getTitle());
		editText.setOnFocusChangeListener(this);

		return view;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	@Override
	public void afterTextChanged(Editable s) {
		// Whitespace is kept as typed; the blank check happens only at send time.
		bug.setTitle(s.toString());
	}

	@Override
	public void onFocusChange(final View v, boolean hasFocus) {
		label.setTextColor(hasFocus ? labelFocusedColor : labelColor);
	}
}
