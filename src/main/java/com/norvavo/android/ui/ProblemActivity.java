/*
 * Problem-report screen built on ReportActivity: it supplies the layout, title and theme ids that
 * the parent reads in onCreate, injects its BugModel, and on send checks the title, stores a clone
 * of the bug in the session, then clears the report and closes.
 */
package com.norvavo.android.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.norvavo.android.R;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.log.LibLog;
import com.norvavo.android.model.AbstractAttachmentModel;
import com.norvavo.android.model.BugModel;

import ext.javax.inject.Inject;

public class ProblemActivity extends ReportActivity
{
    @Inject BugModel bug;

    /**
     * Delegates to the parent helper, which starts the class ActivityWrapper resolves and shows a
     * toast if that class isn't declared.
     */
    public static void start(Context context)
    {
        startActivity(context, ActivityWrapper.getProblemActivityClass(context));
    }

    @Override int getLayoutId() { return R.layout.applause_problem_new; }

    @Override int getTitleId() { return R.string.applause_problem_header_title; }

    @Override int getThemeId() { return R.style.applause_problem_theme; }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // if the library session didn't initialize, finish now.
        if (!DaggerInjector.isReady())
        {
            finish();
            return;
        }

        // Injection runs only after the ready check, so bug stays null when the session was not
        // set up.
        DaggerInjector.get().inject(this);
    }

    @Override
    void sendReport()
    {
        // A title of only spaces, such as "  ", fails the trim check and shows the toast, leaving
        // the report open for editing.
        if (TextUtils.isEmpty(bug.getTitle()) || bug.getTitle().trim().length() == 0)
        {
            Toast.makeText(this, R.string.applause_problem_toast_no_message, Toast.LENGTH_LONG).show();
        }
        else
        {
            // remove empty performed actions
            bug.cleanupEmptyActionsPerformed();

            // put a copy of the bug into the session
            DaggerInjector.get().getSession().put((BugModel) this.bug.clone());
            LibLog.log("Bug dispatched " + bug.getIssueId());
            clearReport();
            finish();
        }
    }

    @Override
    public AbstractAttachmentModel getModel()
    {
        return DaggerInjector.get().getBug();
    }
}
