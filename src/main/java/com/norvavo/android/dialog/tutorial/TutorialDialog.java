package com.norvavo.android.dialog.tutorial;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.norvavo.android.R;
import com.norvavo.android.config.Configuration;
import com.norvavo.android.dialog.ApplauseDialog;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.protocol.ApiResponseCache;
import com.norvavo.android.protocol.model.BootstrapConfiguration;
import com.norvavo.android.protocol.model.SplashMessage;
import com.norvavo.android.util.PreferencesStore;

import ext.javax.inject.Inject;

/**
 * Shows the tutorial page that the identify response names. It appears by itself once per page
 * (the page's hash is kept), and again whenever the tester asks for it in the settings.
 */
@SuppressLint("ViewConstructor")
public class TutorialDialog extends ApplauseDialog implements View.OnClickListener {

    @Inject Configuration configuration;
    @Inject PreferencesStore preferencesStore;
    @Inject BootstrapConfiguration bootstrapConfiguration;
    @Inject ApiResponseCache apiResponseCache;

    public TutorialDialog(Context context) {
        super(context, R.layout.applause_dialog_tutorial);
        // The injected fields stay null until this line, including while the ApplauseDialog
        // constructor runs.
        DaggerInjector.get().inject(this);
    }

    /**
     * Shown when the bootstrap allows the tutorial, the identify response has a page, and that
     * page has not been seen yet.
     */
    public void showIfNeeded() {
        SplashMessage message = apiResponseCache.getIdentifyResponse().getMessage();
        // If the bootstrap turns the tutorial off, or there is no page, it is never shown
        // automatically.
        if (!bootstrapConfiguration.getShowTutorial() || message.isEmpty()) {
            return;
        }
        // Both conditions must hold to skip. A page whose hash differs from the stored one shows
        // again, even after the seen flag is set.
        if (preferencesStore.getSeenTutorial() && message.hasSameHash(preferencesStore.getSplashMessage())) {
            return;
        }
        show();
    }

    @Override
    public void show() {
        SplashMessage message = apiResponseCache.getIdentifyResponse().getMessage();
        WebView webView = (WebView) findViewById(R.id.applause_tutorial_webview);
        // A new client and click listener are attached on every show.
        new TutorialWebViewClient(webView, findViewById(R.id.applause_tutorial_progress)).applyMessage(message);
        findViewById(R.id.applause_tutorial_close).setOnClickListener(this);
        // The page and the seen flag are saved before the dialog appears. That way a direct show
        // from the settings also counts as seen.
        preferencesStore.putSplashMessage(message);
        preferencesStore.putSeenTutorial(true);
        super.show();
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    protected int getHorizontalMargin() {
        // A zero margin on both axes lets the tutorial page use the full width and height.
        return 0;
    }

    @Override
    protected int getVerticalMargin() {
        return 0;
    }
}
