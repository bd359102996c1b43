/*
 * Hosts the privacy screens in a single container. A fresh start adds the terms fragment, and that
 * fragment later swaps in the privacy center on the back stack. Back and the toolbar's home arrow
 * both pop that back stack first, and the activity closes only when the stack is empty. On
 * recreation, the saved tag of the fragment in the container is used to put that fragment back.
 * Screen reporting reads its names from the session's config.
 */
package com.seltato.clipfish.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seltato.clipfish.R;
import com.seltato.clipfish.util.Session;
import com.seltato.clipfish.util.Utils;

import de.seltato.reporting.ReportingManager;
import de.seltato.reporting.interfaces.AgofReportable;
import de.seltato.reporting.interfaces.AnalyticsScreenReportable;

public class PrivacyActivity extends TrackingActivity implements AgofReportable, AnalyticsScreenReportable {

    /**
     * ButterKnife.bind in onCreate fills this field, so it must run before setupToolbar uses it.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    public void onBackPressed() {
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        ButterKnife.bind(this);
        setupToolbar();

        // Only a fresh start adds the terms fragment, because after recreation the fragment
        // manager has already restored its fragments and adding again would create a second copy.
        if (null == savedInstanceState) {
            addTermsFragment();
        } else {
            // The key matches the one written in onSaveInstanceState; the tag is either the terms
            // or the privacy center fragment's.
            String tag = savedInstanceState.getString("FragmentTag");
            Fragment fragment = getFragmentManager().findFragmentByTag(tag);
            getFragmentManager().beginTransaction().replace(R.id.privacy_container, fragment).commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Reads whichever fragment currently fills the container, terms or privacy center.
        Fragment currentFragment = getFragmentManager().findFragmentById(R.id.privacy_container);
        if (null != currentFragment) {
            outState.putString("FragmentTag", currentFragment.getTag());
        }
    }

    private void addTermsFragment() {
        PrivacyTermsFragment privacyTermsFragment = new PrivacyTermsFragment();
        getFragmentManager().beginTransaction().add(R.id.privacy_container, privacyTermsFragment, "PrivacyTermsFragment").commit();
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home arrow enabled in setupToolbar behaves like back. Any other item returns false,
        // so it is not consumed here.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public String getTrackedScreenName() {
        return Utils.buildIvwPixelUrl(this, Session.getInstance(this).getConfig().getItems().getReporting().getIvwMenu().getPrivacy());
    }

    @Override
    public String getAgofCategory() {
        return Session.getInstance(this).getConfig().getItems().getReporting().getAgofMenu().getPrivacy();
    }

    @Override
    protected void reportScreenView() {
        ReportingManager.report(this);
    }
}
