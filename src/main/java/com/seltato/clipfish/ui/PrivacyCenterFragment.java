/*
 * Shows switches for limited ad tracking, error reporting, analytics and AGOF, and stores each
 * choice in the "AGOF" shared preferences. Toggling a switch writes its preference and turns the
 * matching helper on or off. Whether the system already limits ad tracking is read from the
 * session, and on resume it is also read from the platform. When the system limits it, the
 * ad-tracking switch is forced on and a hint is shown. The shared limitAdTracking flag links these
 * paths, and preferences must be opened in onViewCreated before any handler runs.
 */
package com.seltato.clipfish.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.seltato.clipfish.R;
import com.seltato.clipfish.helper.BugsnagHelper;
import com.seltato.clipfish.util.Session;
import com.seltato.clipfish.util.Utils;

import de.seltato.reporting.AgofHelper;
import de.seltato.reporting.AnalyticsHelper;
import de.seltato.reporting.ReportingManager;

import java.io.IOException;

import timber.log.Timber;

public class PrivacyCenterFragment extends Fragment {

    /**
     * Opened in onViewCreated; onResume and every toggle handler use it, so none of them may run
     * before that.
     */
    private SharedPreferences preferences;
    /**
     * True when the system limits ad tracking. It is set from the session, the advertising ID
     * lookup or a secure setting, and onLimitAdTrackingToggled reads it to force the switch on.
     */
    private boolean limitAdTracking;

    @BindView(R.id.agof_button)
    SwitchCompat agofSwitch;
    @BindView(R.id.ga_button)
    SwitchCompat gaSwitch;
    @BindView(R.id.bugsnag_button)
    SwitchCompat bugsnagSwitch;
    @BindView(R.id.limit_ad_tracking_button)
    SwitchCompat limitAdTrackingSwitch;
    @BindView(R.id.os_ad_limit_hint)
    TextView osAdLimitHintTextView;
    @BindView(R.id.privacy_center_back_button)
    Button backButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_privacy_center, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This is the same "AGOF" file in which SplashScreenActivity clears TRACKING_ENABLED when
        // Play Services are unavailable, so the AGOF switch then starts off.
        preferences = getActivity().getSharedPreferences("AGOF", Context.MODE_PRIVATE);
        loadLimitAdTrackingFromSession();
        // Switch states are restored before listeners are attached, so the initial setChecked
        // calls do not run the handlers and do not enable or disable any helper.
        restoreSwitchStates();
        setupSwitchListeners();
        setupBackButton();
    }


    private void setupBackButton() {
        // Delegates to the activity, which pops the back stack and returns to the terms fragment.
        backButton.setOnClickListener(v -> getActivity().onBackPressed());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host to be an AppCompatActivity, as PrivacyActivity is.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle("Privacy Center");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the advertising ID path the lookup finishes later on a worker thread, and its
        // callback reapplies the switch state once the value is known.
        refreshAdTrackingStatus();
        loadLimitAdTrackingFromSession();
        // When the system limits tracking, the switch is shown on regardless of the stored choice;
        // otherwise the stored choice is used. The listener fires only if setChecked changes the
        // state, so the explicit call below also updates the hint and label when the state did not
        // change.
        if( limitAdTracking) {
            limitAdTrackingSwitch.setChecked(true);
        } else {
            limitAdTrackingSwitch.setChecked(preferences.getBoolean("LIMIT_TRACKING_ENABLED", false));
        }
        onLimitAdTrackingToggled(limitAdTrackingSwitch);
    }

    private void refreshAdTrackingStatus() {
        // On this device branch the value comes synchronously from a secure setting instead of the
        // advertising ID client.
        if (Utils.isAmazonDevice()) {
            checkAmazonLimitAdTracking(getActivity());
        } else {
            final Activity activity = getActivity();
            // getAdvertisingIdInfo blocks and may not be called on the main thread, so it runs on
            // a new thread.
            new Thread(() -> {
                try {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity);
                    limitAdTracking = adInfo.isLimitAdTrackingEnabled();

                } catch (IOException | GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
                    Timber.w("Error by getting Google advertisement identifier id%s", e.getMessage());
                }
                // Runs even when the lookup failed, keeping the previous limitAdTracking value.
                // The activity is captured up front, since getActivity() is null if the fragment
                // was detached meanwhile.
                activity.runOnUiThread(() ->
                        PrivacyCenterFragment.this.onLimitAdTrackingToggled(limitAdTrackingSwitch));
            }).start();
        }
    }

    private void checkAmazonLimitAdTracking(Context context) {
        try {
            // Any nonzero value counts as limited. A missing setting leaves the flag at its
            // previous value.
            limitAdTracking = Settings.Secure.getInt(context.getContentResolver(), "limit_ad_tracking") != 0;
        } catch (Settings.SettingNotFoundException e) {
            Timber.w("Error by getting Amazon limit ad tracking%s", e.getMessage());
        }
    }

    private void restoreSwitchStates() {
        // Defaults apply when nothing is stored: ad limiting off, error reporting on and AGOF off.
        // The analytics switch takes its state from AnalyticsHelper, not from these preferences.
        limitAdTrackingSwitch.setChecked(preferences.getBoolean("LIMIT_TRACKING_ENABLED", false));
        bugsnagSwitch.setChecked(preferences.getBoolean("BUGSNAG_TRACKING_ENABLED", true));
        agofSwitch.setChecked(preferences.getBoolean("TRACKING_ENABLED", false));
        gaSwitch.setChecked(AnalyticsHelper.isEnabled(getActivity()));
    }

    private void setupSwitchListeners() {
        // Each listener ignores isChecked and lets its handler read the switch state itself.
        limitAdTrackingSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onLimitAdTrackingToggled(buttonView));
        bugsnagSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onBugsnagToggled(buttonView));
        agofSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onAgofToggled(buttonView));
        gaSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onGaToggled(buttonView));
    }

    private void loadLimitAdTrackingFromSession() {
        limitAdTracking = Session.getInstance(getActivity()).isLimitAdTrackingEnabled();
    }

    public void onLimitAdTrackingToggled(View view) {
        SwitchCompat button = (SwitchCompat) view;
        boolean toggleState = button.isChecked();

        // The switch state is stored before any override. Example: turning the switch off while
        // the system limits tracking first stores false. setChecked(true) below then fires this
        // handler again, which stores true. On that second run the state no longer changes, so the
        // recursion ends.
        preferences.edit().putBoolean("LIMIT_TRACKING_ENABLED", toggleState).apply();

        // A system-side limit keeps the switch on and shows the hint with the system label.
        // Otherwise the hint is hidden and the normal label is shown.
        if (limitAdTracking) {
            button.setChecked(true);
            osAdLimitHintTextView.setVisibility(View.VISIBLE);
            button.setText(R.string.limit_ad_tracking_by_system);
        } else {
            osAdLimitHintTextView.setVisibility(View.GONE);
            button.setText(R.string.limit_ad_tracking);
        }
    }

    public void onBugsnagToggled(View view) {
        SwitchCompat button = (SwitchCompat) view;
        boolean toggleState = button.isChecked();
        preferences.edit().putBoolean("BUGSNAG_TRACKING_ENABLED", toggleState).apply();

        if (toggleState) {
            BugsnagHelper.enableErrorReporting(getActivity().getApplication());
        } else {
            BugsnagHelper.disableErrorReporting();
        }
    }


    public void onGaToggled(View view) {
        SwitchCompat button = (SwitchCompat) view;
        boolean toggleState = button.isChecked();
        // Stored under "GA_OFFER", while restoreSwitchStates sets this switch from
        // AnalyticsHelper.isEnabled rather than from this key.
        preferences.edit().putBoolean("GA_OFFER", toggleState).apply();

        if(toggleState) {
            AnalyticsHelper.enable(getActivity());
        } else {
            AnalyticsHelper.disable(getActivity());
        }

        // ReportingManager.refresh is called on both paths, after the analytics state has changed.
        ReportingManager.refresh();
    }


    public void onAgofToggled(View view) {
        SwitchCompat button = (SwitchCompat) view;
        boolean toggleState = button.isChecked();
        preferences.edit().putBoolean("TRACKING_ENABLED", toggleState).apply();

        if (toggleState) {
            AgofHelper.enable(getActivity());
            ReportingManager.startAgof();
        } else {
            AgofHelper.disable(getActivity());
            // Stopping passes the activity and the survey app id string resource; starting takes
            // neither.
            ReportingManager.stopAgof(getActivity(), getString(R.string.survey_app_id));
        }
    }
}
