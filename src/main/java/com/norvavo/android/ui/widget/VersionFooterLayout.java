/*
 * Footer that shows the app version and, on each tap, switches between the app and SDK versions.
 * The app info and SDK properties come from the injector in init, which runs in each constructor
 * before onFinishInflate fills in the first text. In the layout editor, injection and the first
 * text are skipped. showOnlySdkVersion turns off the toggle and leaves the SDK version shown.
 */
package com.norvavo.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvavo.android.R;
import com.norvavo.android.common.AppInfo;
import com.norvavo.android.common.SdkProperties;
import com.norvavo.android.inject.DaggerInjector;

/**
 * Implementation of custom layout responsible for showing application and SDK
 * version on the footer.
 * 
 */
public class VersionFooterLayout extends LinearLayout implements View.OnClickListener {

  AppInfo appInfo;
  SdkProperties sdkProperties;

  /**
   * True while the app version is shown; it starts true to match the text set in onFinishInflate.
   */
  boolean appVersionVisible = true;

  TextView txvAppVersion;

  public VersionFooterLayout(Context context) {
    super(context);
    init();
  }

  public VersionFooterLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  public VersionFooterLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    setOnClickListener(this);
    txvAppVersion = (TextView) findViewById(R.id.applause_login_footer_version);
    
    // Skipped in the layout editor, where appInfo is never injected.
    if (!isInEditMode()) {
        String template = getContext().getString(R.string.applause_login_app_version, appInfo.getVersion().toString());
        txvAppVersion.setText(template);
    }
    
  }

  void init() {
      
      if (!isInEditMode()) {
          appInfo = DaggerInjector.get().getAppInfo();
          sdkProperties = DaggerInjector.get().getProperties();
      }
    
  }

  @Override
  public void onClick(View v) {
    String version = null;

    // Picks the version not shown now, then flips the flag so the next tap switches back.
    if (appVersionVisible) {
      version = getContext().getString(R.string.applause_login_sdk_version, sdkProperties.toString());
    } else {
      version = getContext().getString(R.string.applause_login_app_version, appInfo.getVersion().toString());
    }

    appVersionVisible = !appVersionVisible;

    txvAppVersion.setText(version);
  }

  /**
   * Method invoked to switch footer into mode where only SDK version is
   * visible.
   */
  public void showOnlySdkVersion() {
    // Removing the listener stops taps from switching back to the app version.
    setOnClickListener(null);
    String sdkVersion = getContext().getString(R.string.applause_login_sdk_version, sdkProperties.toString());
    txvAppVersion.setText(sdkVersion);
  }
}
