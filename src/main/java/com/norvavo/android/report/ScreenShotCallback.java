package com.norvavo.android.report;

public interface ScreenShotCallback {

  /**
   * No-op callback for callers that need no result.
   */
  public static final ScreenShotCallback NULL = new ScreenShotCallback() {
      @Override
      public void screenShotTaken(String path) {
      }
  };

  /**
   * Callback for when the screenshot has completed
   * @param path The path of the saved screenshot.
   */
  public void screenShotTaken(String path);
}
