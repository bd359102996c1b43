/*
 * Shows privacy text rendered from an HTML string resource, with a button that opens the privacy
 * center. The button replaces this fragment in PrivacyActivity's container and records the step on
 * the back stack, so back returns here. The action bar title is set in onActivityCreated, once the
 * host activity is available.
 */
package com.seltato.clipfish.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seltato.clipfish.R;
import com.seltato.clipfish.util.Utils;

public class PrivacyTermsFragment extends Fragment {

    @BindView(R.id.privacy_terms)
    TextView privacyTerms;

    @BindView(R.id.privacy_center_button)
    Button privacyCenterButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_privacy_terms, container, false);
        ButterKnife.bind(this, rootView);
        // Views were bound just above, so setupViews can set the text and listener before the view
        // is returned.
        setupViews();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires an AppCompatActivity host, as PrivacyActivity is.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle("Datenschutz");
        }
    }

    private void setupViews() {
        privacyTerms.setText(Utils.fromHtmlCompat(getString(R.string.privacy_terms_html)));
        privacyCenterButton.setOnClickListener(v -> openPrivacyCenter());
    }

    private void openPrivacyCenter() {
        PrivacyCenterFragment privacyCenterFragment = new PrivacyCenterFragment();
        // This uses the same container id as PrivacyActivity. addToBackStack is what lets the
        // activity's onBackPressed pop back to the terms instead of closing.
        getFragmentManager().beginTransaction()
                .replace(R.id.privacy_container, privacyCenterFragment, "PrivacyCenterFragment")
                .addToBackStack("PrivacyCenterFragment")
                .commit();
    }
}
