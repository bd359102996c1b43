/*
 * Maps a seek bar onto the Severity values and keeps the bug's severity in step with it.
 * onCreateView works out how many progress points one severity spans and shows the bug's current
 * severity. Dragging only restyles the bar; releasing snaps the thumb to the nearest step and
 * stores that severity in the bug.
 */
package com.norvavo.android.ui;

import android.app.Fragment;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norvavo.android.R;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.model.BugModel;
import com.norvavo.android.protocol.model.Severity;

import ext.javax.inject.Inject;

public class ProblemSeverityFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {

	@Inject BugModel bug;

	SeekBar severitySeekBar;
	TextView severityTextView;
	/**
	 * Progress points per severity step; with a max of 100 and five Severity values it is 100 / 4
	 * = 25.
	 */
	float pointsPerStep;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DaggerInjector.get().inject(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.applause_problem_severity_fragment, container, false);
		severitySeekBar = (SeekBar)view.findViewById(R.id.applause_problem_severity_seekbar);
		severitySeekBar.setOnSeekBarChangeListener(this);
		severityTextView = (TextView)view.findViewById(R.id.applause_problem_severity_textview);

		// The float cast keeps the fraction, and the divisor is one less than the count because n
		// values split the bar into n - 1 gaps.
		pointsPerStep = (float)severitySeekBar.getMax() / (Severity.values().length - 1);
		setupTextViewAndProgress(bug.getSeverity());

		return view;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// While dragging only the look changes; the bug is updated in onStopTrackingTouch. For
		// example, progress 60 at 25 points per step rounds 2.4 to step 2.
		int step = Math.round((float) progress / pointsPerStep);
		Severity severity = Severity.fromInt(step);
		updateProgress(severity);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		normalizeProgress(seekBar.getProgress());
	}

	void setupTextViewAndProgress(final Severity severity) {
		float progress = severity.getValue() * pointsPerStep;

		severitySeekBar.setProgress(Float.valueOf(progress).intValue());
		severityTextView.setText(severity.getLabelRes());

		updateProgress(severity);
	}

	void normalizeProgress(int progress) {
		// normalizing the progress
		int step = Math.round((float) progress / pointsPerStep);
		Severity severity = Severity.fromInt(step);
		// calculate progress according to the step
		float normalizedProgress = (float) severity.getValue() * pointsPerStep;

		severitySeekBar.setProgress(Float.valueOf(normalizedProgress).intValue());
		bug.setSeverity(severity);
		updateProgress(severity);
	}

	void updateProgress(final Severity severity) {
		// updating seekbar drawable
		Rect bounds = severitySeekBar.getProgressDrawable().getBounds();
		severitySeekBar.setProgressDrawable(severity.getProgressDrawable());
		severitySeekBar.getProgressDrawable().setBounds(bounds);
		severitySeekBar.setThumb(severity.getThumbDrawable());

		// updating text view text and color
		severityTextView.setTextColor(severity.getTextColor());
		severityTextView.setText(severity.getLabelRes());
	}
}
