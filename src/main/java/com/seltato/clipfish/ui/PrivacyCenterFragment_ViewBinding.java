/*
 * Assigns PrivacyCenterFragment's six view fields from the inflated layout: four switches, the
 * hint text and the back button. unbind nulls all six again. The binding holds the fragment as its
 * target until unbind clears it, so a second unbind throws instead of silently clearing again.
 * Each lookup checks that the view exists and has the expected class. A layout without one of
 * these ids, or with a different widget class, therefore fails when binding.
 */
package com.seltato.clipfish.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seltato.clipfish.R;

public class PrivacyCenterFragment_ViewBinding implements Unbinder {
  private PrivacyCenterFragment target;

  @UiThread
  public PrivacyCenterFragment_ViewBinding(PrivacyCenterFragment target, View source) {
    this.target = target;

    // The quoted field description is used only to build the error message when a lookup fails.
    target.agofSwitch = Utils.findRequiredViewAsType(source, R.id.agof_button, "field 'agofSwitch'", SwitchCompat.class);
    target.gaSwitch = Utils.findRequiredViewAsType(source, R.id.ga_button, "field 'gaSwitch'", SwitchCompat.class);
    target.bugsnagSwitch = Utils.findRequiredViewAsType(source, R.id.bugsnag_button, "field 'bugsnagSwitch'", SwitchCompat.class);
    target.limitAdTrackingSwitch = Utils.findRequiredViewAsType(source, R.id.limit_ad_tracking_button, "field 'limitAdTrackingSwitch'", SwitchCompat.class);
    target.osAdLimitHintTextView = Utils.findRequiredViewAsType(source, R.id.os_ad_limit_hint, "field 'osAdLimitHintTextView'", TextView.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.privacy_center_back_button, "field 'backButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyCenterFragment target = this.target;
    // A null target means unbind has already run once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.agofSwitch = null;
    target.gaSwitch = null;
    target.bugsnagSwitch = null;
    target.limitAdTrackingSwitch = null;
    target.osAdLimitHintTextView = null;
    target.backButton = null;
  }
}
