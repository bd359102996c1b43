package com.norvavo.android.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.LinearLayout;

import com.norvavo.android.R;
import com.norvavo.android.common.AppInfo;
import com.norvavo.android.db.DbInterface;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.session.TestCycle;

import ext.javax.inject.Inject;

import java.util.List;

/**
 * Lets the tester choose which of several test cycles the session belongs to. Without a list (the
 * identify call failed) it says that none could be loaded.
 */
@SuppressLint("ViewConstructor")
public class TestCycleDialog extends ApplauseDialog implements View.OnClickListener {

    @Inject AppInfo appInfo;
    @Inject DbInterface dao;

    public TestCycleDialog(Context context) {
        super(context, R.layout.applause_dialog_test_cycle);
        // Injected after the ApplauseDialog constructor, so appInfo and dao are null while it
        // runs.
        DaggerInjector.get().inject(this);
    }

    public void show(List<TestCycle> testCycles) {
        ((TextView) findViewById(R.id.applause_test_cycle_app)).setText(appInfo.getFullName());
        LinearLayout list = (LinearLayout) findViewById(R.id.applause_test_cycle_list);
        // Cleared so a repeated show does not stack buttons from an earlier list.
        list.removeAllViews();
        // Null and an empty list are treated alike. A single OK button is shown that only closes
        // the dialog.
        if (testCycles == null || testCycles.isEmpty()) {
            findViewById(R.id.applause_test_cycle_empty).setVisibility(View.VISIBLE);
            Button close = new Button(context);
            close.setText(android.R.string.ok);
            close.setOnClickListener(this);
            list.addView(close);
        } else {
            for (TestCycle testCycle : testCycles) {
                Button button = new Button(context);
                button.setText(testCycle.getName());
                // The tag carries the cycle, so onClick knows which one was chosen.
                button.setTag(testCycle);
                button.setOnClickListener(this);
                list.addView(button);
            }
        }
        // The inherited show runs only after the list is filled.
        show();
    }

    /**
     * The chosen cycle is stored for the session; the close button carries none.
     */
    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof TestCycle) {
            dao.updateTestCycle((TestCycle) v.getTag());
        }
        dismiss();
    }
}
