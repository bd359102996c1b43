/*
 * Binds PrivacyTermsFragment's terms text view and privacy center button from its layout, and
 * clears both on unbind. The target is dropped at unbind, so unbinding twice throws. A missing
 * view, or one of the wrong class, fails at binding.
 */
package com.seltato.clipfish.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seltato.clipfish.R;

public class PrivacyTermsFragment_ViewBinding implements Unbinder {
  private PrivacyTermsFragment target;

  @UiThread
  public PrivacyTermsFragment_ViewBinding(PrivacyTermsFragment target, View source) {
    this.target = target;

    target.privacyTerms = Utils.findRequiredViewAsType(source, R.id.privacy_terms, "field 'privacyTerms'", TextView.class);
    target.privacyCenterButton = Utils.findRequiredViewAsType(source, R.id.privacy_center_button, "field 'privacyCenterButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyTermsFragment target = this.target;
    // A null target means unbind has already run once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.privacyTerms = null;
    target.privacyCenterButton = null;
  }
}
