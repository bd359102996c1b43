/*
 * Tracks which activity is in front and routes the SDK's dialogs and toasts onto it. The
 * constructor injects its dependencies and creates the dialog and lifecycle listeners. start then
 * posts registration to the UI executor, which hooks the lifecycle listener into the Application
 * and seeds the visible count and the current activity. As activities resume and pause, a single
 * dialog slot and a FIFO queue decide what appears: the current dialog's window is torn down on
 * pause with its state saved, it is rebuilt on the next resume, and dismissing it shows the next
 * queued dialog. Shared state is guarded by this object's monitor.
 */
package com.norvavo.android.navigation;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.norvavo.android.R;
import com.norvavo.android.common.AppInfo;
import com.norvavo.android.config.Configuration;
import com.norvavo.android.dialog.ApplauseDialog;
import com.norvavo.android.dialog.BundleWrapper;
import com.norvavo.android.executors.UiExecutor;
import com.norvavo.android.executors.UiRunnable;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.inject.PluginInjector;
import com.norvavo.android.protocol.ApiResponseCache;
import com.norvavo.android.protocol.identify.IdentifyResponse;
import com.norvavo.android.protocol.login.LoginResponse;
import com.norvavo.android.ui.ReportActivity;
import com.norvavo.android.ui.ScreenshotEditorActivity;
import com.norvavo.android.ui.controller.DialogController;
import com.norvavo.android.util.monitor.WindowManagerWrapper;

import ext.javax.inject.Inject;

import java.util.ArrayDeque;
import java.util.Queue;

public class NavigationCenter {
    @Inject Context context;
    @Inject Configuration configuration;
    @Inject AppInfo appInfo;
    @Inject UiExecutor uiExecutor;
    @Inject WindowManagerWrapper windowManagerWrapper;
    @Inject ApiResponseCache apiResponseCache;

    Toaster toaster = new Toaster();
    Logger logger = new Logger();
    StringResource stringResource = new StringResource();

    /**
     * The dialog that owns the slot. It can be set while no window is shown, and it then waits for
     * an activity to resume.
     */
    ApplauseDialog currentApplauseDialog = null;
    /**
     * The platform window hosting currentApplauseDialog, or null when nothing is on screen.
     */
    Dialog currentDialogRef = null;
    /**
     * Dialogs waiting their turn. They are served in arrival order, and only dismissDialog takes
     * them out.
     */
    Queue<ApplauseDialog> applauseDialogQueue = new ArrayDeque<ApplauseDialog>();
    DialogController dialogController = new DialogController();
    /**
     * State saved from the current dialog on pause and restored after its window is rebuilt on
     * resume. It is cleared on dismiss.
     */
    BundleWrapper currentBundle;

    Activity currentActivity = null;
    /**
     * Number of resumed activities, never allowed below zero. registerImpl seeds it from the
     * window manager.
     */
    int visibleActivitiesCounter = 0;

    DialogMonitor dialogMonitor;
    LifecycleMonitor lifecycleMonitor;
    RegisterThread registerThread;

    @Inject
    public NavigationCenter() {
        // Fields are injected before anything else runs, and the factory's members injector
        // assigns them again afterwards.
        DaggerInjector.get().inject(this);
        dialogMonitor = new DialogMonitor();
        lifecycleMonitor = new LifecycleMonitor();
        registerThread = new RegisterThread();
    }

    public void start() {
        // Registration is deferred to the UI executor. Until it runs, currentActivity is null, so
        // showDialog can only park or queue dialogs.
        uiExecutor.post(registerThread);
    }

    public void onIdentifyFailed() {
        // The toast needs a visible activity, but the plugin manager is told about the failure in
        // every case.
        if (windowManagerWrapper.getVisibleActivitiesCount() > 0) {
            String text = stringResource.getString(R.string.applause_toast_cant_identify, configuration.serverURL);
            toaster.show(text);
        }
        PluginInjector.get().getManager().onIdentifyFailed();
    }

    public void onIdentifyFinished() {
    }

    public void onLoginFinished(LoginResponse loginResponse) {
        PluginInjector.get().getManager().onLoginFinished(loginResponse);
        showUpdateIfNeeded();
        // Show the tutorial if needed
        DaggerInjector.get().getTutorialDialog().showIfNeeded();
    }

    public void showUpdateIfNeeded() {
        // Without logging permission, no update notice is considered at all.
        if (!apiResponseCache.getBootstrap().permission.canLog()) return;

        if (apiResponseCache.getBootstrap().getUpdate().hasUpdate()) {
            String text = stringResource.getString(R.string.applause_toast_recommended_update, appInfo.getVersion());
            if (windowManagerWrapper.getVisibleActivitiesCount() > 0) {
                toaster.show(text);
            }
        }
    }

    public boolean isInForeground() {
        return visibleActivitiesCounter > 0;
    }

    class DialogMonitor implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener,
            DialogInterface.OnShowListener {
        @Override
        public void onDismiss(DialogInterface dialog) {
            // Plugin features return only if an activity is currently resumed. After a dismiss
            // caused by a pause they stay hidden.
            synchronized (NavigationCenter.this) {
                if (currentActivity != null) {
                    showSdkFeatures();
                }
            }
        }

        @Override
        public void onShow(DialogInterface dialog) {
            synchronized (NavigationCenter.this) {
                // Any hosted dialog hides the plugin features while it is on screen.
                hideSdkFeatures();
            }
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            synchronized (NavigationCenter.this) {
                // The reference is kept before onCancelled runs, so the check below can tell
                // whether the slot has changed hands since then.
                ApplauseDialog cancelledDialog = currentApplauseDialog;
                currentApplauseDialog.onCancelled();
                // A dialog that dismissed itself on cancel (the login dialog) has already shown the
                // next queued one.
                if (currentApplauseDialog == cancelledDialog) {
                    dismissDialog(cancelledDialog);
                }
            }
        }
    }

    class LifecycleMonitor implements Application.ActivityLifecycleCallbacks {
        void incrementActivitiesCounter() {
            visibleActivitiesCounter++;
        }

        void decrementActivitiesCounter() {
            visibleActivitiesCounter--;
            // For example, with the count at 0, a pause takes it to -1 and the clamp brings it
            // back to 0. The next resume then gives 1, so isInForeground is true again.
            if (visibleActivitiesCounter < 0) {
                visibleActivitiesCounter = 0;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            synchronized (NavigationCenter.this) {
                // Set first, because realShowDialog builds the window on currentActivity.
                currentActivity = activity;
                logger.dbg("onActivityResumed " + activity);
                // A dialog parked while no activity was resumed, or torn down on pause, is rebuilt
                // on this activity and then given back its saved state.
                if (currentApplauseDialog != null) {
                    realShowDialog(currentApplauseDialog);
                    if (currentBundle != null) {
                        currentApplauseDialog.restoreState(currentBundle);
                    }
                }
                incrementActivitiesCounter();
                // Plugin features follow the activity type only when no dialog holds the slot.
                // With a dialog in the slot, its onShow callback hides them.
                if (isInForeground() && currentApplauseDialog == null) {
                    if (isSdkActivity(activity)) {
                        hideSdkFeatures();
                    } else {
                        showSdkFeatures();
                    }
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            synchronized (NavigationCenter.this) {
                // Cleared first, so the dismiss fired by the teardown below does not bring plugin
                // features back.
                currentActivity = null;
                logger.dbg("onActivityPaused " + activity);

                if (currentDialogRef != null) {
                    // Only the window goes away. currentApplauseDialog keeps the slot so the next
                    // resume can rebuild it.
                    currentDialogRef.dismiss();
                    currentDialogRef = null;
                }

                if (currentApplauseDialog != null) {
                    // State is saved before the view is detached from its window.
                    currentBundle = currentApplauseDialog.saveState();
                    currentApplauseDialog.removeFromParent();
                }

                decrementActivitiesCounter();
                if (!isInForeground()) {
                    hideSdkFeatures();
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }

    void hideSdkFeatures() {
        PluginInjector.get().getManager().hideSdkFeatures();
    }

    void showSdkFeatures() {
        PluginInjector.get().getManager().showSdkFeatures();
    }

    boolean isSdkActivity(Activity activity) {
        // The screenshot editor and report screens count as SDK screens: dialogs are queued while
        // one of them is in front, and plugin features are hidden on them.
        return activity instanceof ScreenshotEditorActivity || activity instanceof ReportActivity;
    }

    void realShowDialog(ApplauseDialog applauseDialog) {
        // Needs a non-null currentActivity while holding the monitor. showDialog checks for it,
        // and the resume path sets it first. Listeners are attached before show so the onShow
        // callback is not missed.
        currentDialogRef = dialogController.buildNewDialog(currentActivity);
        currentDialogRef.setContentView(applauseDialog);
        currentDialogRef.setOnDismissListener(dialogMonitor);
        currentDialogRef.setOnShowListener(dialogMonitor);
        currentDialogRef.setOnCancelListener(dialogMonitor);
        currentDialogRef.show();
        currentApplauseDialog = applauseDialog;
        logger.dbg("Showing " + applauseDialog + " on " + currentActivity);
    }

    public void showDialog(ApplauseDialog applauseDialog) {
        synchronized (this) {
            // The cases are checked in order. If the slot is busy, the dialog is queued. If no
            // activity is resumed, it takes the slot without a window and is shown on the next
            // resume. If an SDK screen is in front, it is queued. Otherwise it is shown now.
            if (currentApplauseDialog != null) {
                logger.dbg("Ignoring dialog " + applauseDialog + " as currently showing " + currentApplauseDialog);
                applauseDialogQueue.add(applauseDialog);
            } else if (currentActivity == null) {
                logger.dbg("Postponing " + applauseDialog + " for later as no current activity");
                currentApplauseDialog = applauseDialog;
            } else if (isSdkActivity(currentActivity)) {
                logger.dbg("Ignoring dialog " + applauseDialog + " as currently showing sdk activity "+ currentActivity);
                applauseDialogQueue.add(applauseDialog);
            } else {
                realShowDialog(applauseDialog);
            }
        }
    }

    public void dismissDialog(ApplauseDialog applauseDialog) {
        synchronized (this) {
            // The argument is never read: whatever holds the slot is cleared. The window's dismiss
            // also runs onDismiss.
            if (currentDialogRef != null) {
                currentDialogRef.dismiss();
                currentDialogRef = null;
            }
            currentApplauseDialog = null;
            currentBundle = null;

            // For example, with A showing and B and C queued, dismissing A shows B and leaves C
            // queued. If no activity is resumed, B only takes the slot. The recursive showDialog
            // call reenters the same monitor.
            ApplauseDialog nextInQ = applauseDialogQueue.poll();
            if (nextInQ != null) {
                showDialog(nextInQ);
            }
        }
    }

    public void showAppDisabledDialog() {
        DaggerInjector.get().getDisableAppDialog().show();
    }

    public void showLoginDialog(IdentifyResponse identifyResponse) {
        DaggerInjector.get().getLoginDialogWrapper().show(identifyResponse);
    }

    void registerImpl() {
        synchronized (this) {
            // The cast throws if the application context is not an Application. From then on,
            // lifecycle callbacks keep currentActivity and the count current.
            Application applicationContext = (Application) context.getApplicationContext();
            applicationContext.registerActivityLifecycleCallbacks(lifecycleMonitor);
            // Seeded here because activities resumed before registration never reach
            // onActivityResumed.
            visibleActivitiesCounter = windowManagerWrapper.getVisibleActivitiesCount();
            if (context instanceof Activity) {
                currentActivity = (Activity) context;
            } else {
                currentActivity = windowManagerWrapper.getCurrentActivityFromWindow();
            }

            logger.log(String.format("Registering with %s on %s", context, Thread.currentThread()));
            logger.log(String.format("Visible activities: %d; current set to %s", visibleActivitiesCounter, currentActivity));
        }
    }

    /**
     * Posted by start so that registerImpl runs on the UI executor.
     */
    class RegisterThread implements UiRunnable {
        @Override
        public void run() {
           registerImpl();
        }
    }
}
