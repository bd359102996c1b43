/*
 * Fallback key that holds no configuration, is never valid and changes nothing on apply.
 */
package com.norvavo.android.config.key;

public class ApplicationKeyEmpty extends ApplicationKey {
  ApplicationKeyEmpty() {
    super(null);
  }

  @Override
  public boolean isValid() {
    return false;
  }

  @Override
  public void apply() {
  }
}
