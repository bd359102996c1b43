package com.seltato.clipfish.ui;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;

import com.seltato.clipfish.R;
import com.seltato.clipfish.util.Session;
import com.seltato.clipfish.util.Utils;

import de.seltato.reporting.ReportingManager;
import de.seltato.reporting.interfaces.AgofReportable;
import de.seltato.reporting.interfaces.AnalyticsScreenReportable;

/**
 * Shows the imprint page (an HTML text of the app) under a toolbar with Up.
 */
public class ImprintActivity extends TrackingActivity implements AgofReportable, AnalyticsScreenReportable {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imprint);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.imprint_title);
            actionBar.setHomeButtonEnabled(true);
            // The Up arrow is handled in onOptionsItemSelected the same way as Back.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        WebView webView = findViewById(R.id.webView);
        // The HTML comes from a string resource and is loaded with no base URL, so it resolves
        // against about:blank, and with no history URL.
        webView.loadDataWithBaseURL(null, getString(R.string.imprint_html), "text/html", "utf-8", null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up acts as Back, so it returns to whichever screen opened the imprint.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getTrackedScreenName() {
        // Unlike the fragments, this screen reports the built IVW pixel URL as its screen name.
        return Utils.buildIvwPixelUrl(this, Session.getInstance(this).getConfig().getItems().getReporting().getIvwMenu().getImprint());
    }

    @Override
    public String getAgofCategory() {
        return Session.getInstance(this).getConfig().getItems().getReporting().getAgofMenu().getImprint();
    }

    @Override
    protected void reportScreenView() {
        // TrackingActivity calls this from onResume, so a view is reported each time the screen
        // returns to the front.
        ReportingManager.report(this);
    }
}
