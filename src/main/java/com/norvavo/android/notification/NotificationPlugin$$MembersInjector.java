package com.norvavo.android.notification;

import com.norvavo.android.Plugin;

import ext.dagger.MembersInjector;
import ext.javax.inject.Provider;

/**
 * Runs the plugin base injector first, then sets the shared Notifier.
 */
public final class NotificationPlugin$$MembersInjector implements MembersInjector<NotificationPlugin> {
  private final MembersInjector<Plugin.SimplePluginImpl> supertypeInjector;
  private final Provider<Notifier> notifierProvider;

  public NotificationPlugin$$MembersInjector(MembersInjector<Plugin.SimplePluginImpl> supertypeInjector, Provider<Notifier> notifierProvider) {
    this.supertypeInjector = supertypeInjector;
    this.notifierProvider = notifierProvider;
  }

  @Override
  public void injectMembers(NotificationPlugin instance) {
    // A null instance fails before the supertype injector runs.
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    // Base plugin members are set first, then the notifier.
    supertypeInjector.injectMembers(instance);
    // Asked once per injection; the plugin keeps this Notifier for its lifetime.
    instance.notifier = notifierProvider.get();
  }

  public static MembersInjector<NotificationPlugin> create(MembersInjector<Plugin.SimplePluginImpl> supertypeInjector, Provider<Notifier> notifierProvider) {
    return new NotificationPlugin$$MembersInjector(supertypeInjector, notifierProvider);
  }
}
