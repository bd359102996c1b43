package com.norvavo.android.dialog.report;

import android.widget.LinearLayout;

import com.norvavo.android.auth.AuthStorage;
import com.norvavo.android.common.AppInfo;
import com.norvavo.android.config.Configuration;
import com.norvavo.android.dialog.tutorial.TutorialDialog;
import com.norvavo.android.protocol.ApiResponseCache;
import com.norvavo.android.util.PreferencesStore;

import ext.dagger.MembersInjector;
import ext.javax.inject.Provider;

/**
 * Runs the LinearLayout chain first, then sets the tutorial dialog, configuration, preferences, credentials, app info and response cache.
 */
public final class SettingsView$$MembersInjector implements MembersInjector<SettingsView> {
  /**
   * Fills the fields LinearLayout itself declares. It runs before this class's own fields are set.
   */
  private final MembersInjector<LinearLayout> supertypeInjector;
  private final Provider<TutorialDialog> tutorialDialogProvider;
  private final Provider<Configuration> configurationProvider;
  private final Provider<PreferencesStore> preferencesStoreProvider;
  private final Provider<AuthStorage> authStorageProvider;
  private final Provider<AppInfo> appInfoProvider;
  private final Provider<ApiResponseCache> apiResponseCacheProvider;

  public SettingsView$$MembersInjector(MembersInjector<LinearLayout> supertypeInjector, Provider<TutorialDialog> tutorialDialogProvider, Provider<Configuration> configurationProvider, Provider<PreferencesStore> preferencesStoreProvider, Provider<AuthStorage> authStorageProvider, Provider<AppInfo> appInfoProvider, Provider<ApiResponseCache> apiResponseCacheProvider) {
    this.supertypeInjector = supertypeInjector;
    this.tutorialDialogProvider = tutorialDialogProvider;
    this.configurationProvider = configurationProvider;
    this.preferencesStoreProvider = preferencesStoreProvider;
    this.authStorageProvider = authStorageProvider;
    this.appInfoProvider = appInfoProvider;
    this.apiResponseCacheProvider = apiResponseCacheProvider;
  }

  @Override
  public void injectMembers(SettingsView instance) {
    // A null instance fails at once, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    // The superclass members come first, so the six assignments below are the last writes to the
    // view.
    supertypeInjector.injectMembers(instance);
    // Each provider's get() is called on every injection. Whether two views share one object
    // depends on how that provider is bound.
    instance.tutorialDialog = tutorialDialogProvider.get();
    instance.configuration = configurationProvider.get();
    instance.preferencesStore = preferencesStoreProvider.get();
    instance.authStorage = authStorageProvider.get();
    instance.appInfo = appInfoProvider.get();
    instance.apiResponseCache = apiResponseCacheProvider.get();
  }

  /**
   * Only stores the providers. Nothing is looked up until injectMembers runs.
   */
  public static MembersInjector<SettingsView> create(MembersInjector<LinearLayout> supertypeInjector, Provider<TutorialDialog> tutorialDialogProvider, Provider<Configuration> configurationProvider, Provider<PreferencesStore> preferencesStoreProvider, Provider<AuthStorage> authStorageProvider, Provider<AppInfo> appInfoProvider, Provider<ApiResponseCache> apiResponseCacheProvider) {
    return new SettingsView$$MembersInjector(supertypeInjector, tutorialDialogProvider, configurationProvider, preferencesStoreProvider, authStorageProvider, appInfoProvider, apiResponseCacheProvider);
  }
}
