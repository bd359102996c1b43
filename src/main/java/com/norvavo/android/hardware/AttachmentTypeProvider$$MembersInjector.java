/*
 * Populates the five injectable fields of an AttachmentTypeProvider from the providers given to
 * its constructor or to create. Each injectMembers call asks every provider for a value again.
 * Whether the fields share instances across calls therefore depends on how those providers are
 * scoped.
 */
package com.norvavo.android.hardware;

import com.norvavo.android.conditions.ManifestProvider;
import com.norvavo.android.config.Configuration;
import com.norvavo.android.protocol.model.BootstrapConfiguration;
import com.norvavo.android.util.VersionProvider;

import ext.dagger.MembersInjector;
import ext.javax.inject.Provider;

public final class AttachmentTypeProvider$$MembersInjector implements MembersInjector<AttachmentTypeProvider> {
  private final Provider<ManifestProvider> manifestProvider;
  private final Provider<VersionProvider> versionProvider;
  private final Provider<Configuration> configurationProvider;
  private final Provider<BootstrapConfiguration> bootstrapConfigurationProvider;
  private final Provider<HardwareProxy> hardwareProxyProvider;

  public AttachmentTypeProvider$$MembersInjector(Provider<ManifestProvider> manifestProvider, Provider<VersionProvider> versionProvider, Provider<Configuration> configurationProvider, Provider<BootstrapConfiguration> bootstrapConfigurationProvider, Provider<HardwareProxy> hardwareProxyProvider) {  
    this.manifestProvider = manifestProvider;
    this.versionProvider = versionProvider;
    this.configurationProvider = configurationProvider;
    this.bootstrapConfigurationProvider = bootstrapConfigurationProvider;
    this.hardwareProxyProvider = hardwareProxyProvider;
  }

  @Override
 public void injectMembers(AttachmentTypeProvider instance) {  
    // Null targets are rejected before any provider runs, so no object is left partly injected.
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    // No field depends on another, and each value comes straight from its own provider. A provider
    // that throws leaves the earlier fields set and the later ones untouched.
    instance.manifestProvider = manifestProvider.get();
    instance.versionProvider = versionProvider.get();
    instance.configuration = configurationProvider.get();
    instance.bootstrapConfiguration = bootstrapConfigurationProvider.get();
    instance.hardwareProxy = hardwareProxyProvider.get();
  }

  /**
   * Static entry point that wraps the five providers. The argument order must match the
   * constructor's, because all are passed through positionally.
   */
  public static MembersInjector<AttachmentTypeProvider> create(Provider<ManifestProvider> manifestProvider, Provider<VersionProvider> versionProvider, Provider<Configuration> configurationProvider, Provider<BootstrapConfiguration> bootstrapConfigurationProvider, Provider<HardwareProxy> hardwareProxyProvider) {  
    return new AttachmentTypeProvider$$MembersInjector(manifestProvider, versionProvider, configurationProvider, bootstrapConfigurationProvider, hardwareProxyProvider);
  }
}
