/*
 * Fragment where the user enters the steps that led to a problem. The shared bug model is fetched
 * in onCreate. onCreateView links a hidden label to the steps layout. Each resume reloads the
 * steps from the bug model into the layout, and each pause pauses the layout.
 */
package com.norvavo.android.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvavo.android.R;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.model.BugModel;
import com.norvavo.android.ui.steps.StepsLayout;
import com.norvavo.android.ui.widget.MagicLabel;

/**
 * Fragment for entering the steps performed before a problem occurred.
 */
public class ProblemActionPerformedFragment extends Fragment {

    BugModel bug;

    MagicLabel label;
    StepsLayout stepsContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bug = DaggerInjector.get().getBug();
    }

    /** onCreateView callback. */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.applause_problem_action_performed_fragment, container, false);
        label = (MagicLabel) view.findViewById(R.id.applause_problem_action_performed_label);
        // The label starts hidden. The steps layout gets the label and decides later when to show
        // it.
        label.hide();
        stepsContainer = (StepsLayout) view.findViewById(R.id.applause_steps_container);
        stepsContainer.setLabel(label);
        return view;
    }

    @Override
    public void onPause() {
        // The layout is paused before the superclass pause runs, which mirrors resume, where it is
        // resumed last.
        stepsContainer.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Steps are reloaded from the model on every resume, so the layout shows the current steps
        // before it is resumed.
        stepsContainer.setActions(bug.getActionPerformed());
        stepsContainer.resume();
    }
}
