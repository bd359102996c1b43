package com.norvavo.android.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norvavo.android.R;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.navigation.NavigationCenter;

import ext.javax.inject.Inject;

/**
 * Basic, generic dialog constructed from a layout
 */
@SuppressLint("ViewConstructor")
public class ApplauseDialog extends FrameLayout {

    /**
     * Both fields are injected in the constructor before attachViews, which needs the context.
     */
    @Inject
    Context context;
    @Inject
    NavigationCenter navigationCenter;

    public int resId;

    /**
     * The resource id must be assigned before injection and attachViews, because attachViews
     * inflates it.
     */
    public ApplauseDialog(Context context, int resId) {
        super(context);
        this.resId = resId;
        DaggerInjector.get().inject(this);
        attachViews();
    }

    /**
     * Shows the dialog through the navigation center
     */
    public void show() {
        navigationCenter.showDialog(this);
    }

    /**
     * Subclasses override this and must call super first so the inflated layout exists before they
     * look up views.
     */
    void attachViews() {
        // Try and remove existing view
        removeAllViews();

        // The empty frame is added first and so sits beneath the inflated content.
        FrameLayout frameLayout = new FrameLayout(context);

        View view = LayoutInflater.from(context).inflate(resId, null);
        this.addView(frameLayout);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        // Margins inset the content from the edges of the full-size container.
        int marginHorizontal = getHorizontalMargin();
        int marginVertical = getVerticalMargin();
        lp.setMargins(marginHorizontal, marginVertical, marginHorizontal, marginVertical);
        this.addView(view, lp);

        // set a default empty OnClickListener to prevent click events from propagating down the stack
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // do nothing
            }
        });
    }

    protected int getVerticalMargin() {
        return (int)context.getResources().getDimension(R.dimen.applause_dialog_vertical_margin);
    }

    protected int getHorizontalMargin() {
        return (int)context.getResources().getDimension(R.dimen.applause_dialog_horizontal_margin);
    }

    public void onCancelled() {
        /* optional callback */
    }

    public void restoreState(BundleWrapper savedState) {
    }

    /**
     * Get a bundle to be consumed on restoreState()
     * @return a bundle to be used on dialog recreation
     */
    public BundleWrapper saveState() {
        return new BundleWrapper();
    }

    /**
     * Removal goes through the navigation center, not removeFromParent, so it can keep track of
     * its dialogs.
     */
    public void dismiss() {
        navigationCenter.dismissDialog(this);
    }

    public void removeFromParent() {
        ViewGroup parent = (ViewGroup) this.getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

}
