/*
 * Shows a message page inside a WebView and hands each navigation it reports off to an external
 * activity. applyMessage loads the message URL, sets the background and installs this client on
 * the WebView. The WebView then calls back into the three overrides, and onPageFinished swaps the
 * stored progress bar for the WebView.
 */
package com.norvavo.android.dialog.tutorial;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norvavo.android.R;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.protocol.model.SplashMessage;

import ext.javax.inject.Inject;

public class TutorialWebViewClient extends WebViewClient {

    /**
     * The field starts from the global injector's context, and the members injector may overwrite
     * it.
     */
    @Inject Context context = DaggerInjector.get().getContext();

    WebView webView;
    View progressBar;

    public TutorialWebViewClient(WebView webView, View progressBar) {
        this.webView = webView;
        this.progressBar = progressBar;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a context that is not an activity start the viewer. The application_id
        // extra names this package as the link's source.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("com.android.browser.application_id", context.getPackageName());
        context.startActivity(intent);
        // Returning true stops the WebView from loading the URL itself.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Only negative codes, the WebViewClient ERROR_* values, replace the page with a localized
        // error message in white text.
        if (errorCode < 0) {
            view.loadData(String.format("<html><body><div style=\"color: white\">%s</div></body></html>",
                    context.getString(R.string.applause_tutorial_message_loading_error)),  "text/html; charset=utf-8", "UTF-8");
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        progressBar.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }

    public void applyMessage(SplashMessage message) {
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.loadUrl(message.url);
        webView.setBackgroundColor(context.getResources().getColor(R.color.applause_tutorial_welcome_screen_background));
        webView.setWebViewClient(this);
    }

}
