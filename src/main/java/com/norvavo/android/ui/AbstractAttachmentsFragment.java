/*
 * Base fragment that shows a report's attachments in a horizontal list and labels it with the
 * current test cycle. Subclasses only choose the model: feedback or bug. onCreate injects the
 * image operation manager. onCreateView inflates the layout and shows the cycle name when the
 * cycle is valid. onResume rebuilds the list and registers for image-operation callbacks; each
 * callback posts a rebuild with a fresh adapter, and onPause unregisters.
 */
package com.norvavo.android.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvavo.android.R;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.model.AbstractAttachmentModel;
import com.norvavo.android.session.TestCycle;
import com.norvavo.android.ui.operations.AddAttachmentOperationsImpl;
import com.norvavo.android.ui.operations.EditAttachmentOperations;
import com.norvavo.android.ui.widget.HorizontalList;
import com.norvavo.android.util.ImageOperationManager;

import ext.javax.inject.Inject;

public abstract class AbstractAttachmentsFragment extends Fragment implements ImageOperationManager.Callback {

    @Inject
    public ImageOperationManager imageOperationManager;

    public HorizontalList horizontalListView;
    public TextView testCycleTextView;

    protected abstract AbstractAttachmentModel getModel();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen here, before onResume uses imageOperationManager.
        DaggerInjector.get().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.applause_report_preview_fragment, container, false);
        horizontalListView = (HorizontalList) view.findViewById(R.id.applause_report_attachments_list);
        testCycleTextView = (TextView) view.findViewById(R.id.applause_report_test_cycle_name);
        TestCycle testCycle = DaggerInjector.get().getDbInterface().getCurrentTestCycle();
        // When the cycle is invalid, the label keeps whatever visibility the layout gives it. Only
        // the valid case forces it visible.
        if (testCycle.isValid()) {
            testCycleTextView.setVisibility(View.VISIBLE);
            testCycleTextView.setText(getString(R.string.applause_report_attachments_test_cycle_label, testCycle.getName()));
        }
        return view;
    }

    /**
     * onResume callback.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The list is refreshed once before registering, so changes made while paused show up even
        // if no new callback arrives.
        onImageOperationFinished();
        imageOperationManager.register(this);
    }

    /**
     * Updates stop while paused; the refresh on resume picks up what changed meanwhile.
     */
    @Override
    public void onPause() {
        imageOperationManager.unregister(this);
        super.onPause();
    }

    @Override
    public void onImageOperationFinished() {
        // The rebuild is posted to the injector's handler instead of run inline, so it happens
        // later on that handler's thread. Each run replaces the whole adapter.
        DaggerInjector.get().getHandler().post(new Runnable() {
            @Override
            public void run() {
                horizontalListView.setAdapter(getScreenshotsAdapter());
            }
        });
    }

    ScreenshotsAdapter getScreenshotsAdapter() {
        // The attachment list and the below-limit flag both come from getModel, so the add option
        // in the adapter follows the subclass's own model.
        return new ScreenshotsAdapter(new EditAttachmentOperations(getActivity()),
                new AddAttachmentOperationsImpl(getActivity()),
                getModel().getAttachments(), getModel().isBelowLimit());

    }

    public static class FeedbackAttachmentsFragment extends AbstractAttachmentsFragment {
        @Override
        protected AbstractAttachmentModel getModel() {
            return DaggerInjector.get().getFeedback();
        }
    }

    public static class ProblemAttachmentsFragment extends AbstractAttachmentsFragment {
        @Override
        protected AbstractAttachmentModel getModel() {
            return DaggerInjector.get().getBug();
        }
    }
}
