/*
 * Each method compares the device's Build.VERSION.SDK_INT with one release constant and returns
 * true at that level or any later one. Because they are instance methods, a caller holding a
 * VersionProvider can be given an object with different answers.
 */
package com.norvavo.android.util;

import android.os.Build;

/**
 * Abstraction of SDK_INT checks
 */
public class VersionProvider {

  public boolean isAtLeastLollipop() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
  }

  public boolean isAtLeastLollipopMR1() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;
  }

  public boolean isAtLeastKitkat() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
  }

  public boolean isAtLeastJellyBean() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
  }
}
