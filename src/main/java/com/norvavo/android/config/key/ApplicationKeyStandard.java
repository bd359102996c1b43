/*
 * Accepts any non-empty API key without parsing it, and apply leaves the configuration unchanged.
 */
package com.norvavo.android.config.key;

import android.text.TextUtils;

import com.norvavo.android.config.Configuration;

public class ApplicationKeyStandard extends ApplicationKey {
  ApplicationKeyStandard(Configuration configuration) {
    super(configuration);
  }

  @Override
  public boolean isValid() {
    // Requires a non-null configuration, which the constructor stores as given.
    return !TextUtils.isEmpty(configuration.apiKey);
  }

  @Override
  public void apply() {
  }
}
