/*
 * Implements PackageComponent by wiring providers that forward to a DaggerAppComponent for
 * app-wide objects. It combines them into factories for FrequentQueryRunnable and
 * FrequentResultRunnable. Builder collects the app component, build checks that it is present, and
 * the private constructor runs initialize once to create every provider. Afterwards each runnable
 * getter builds a new runnable, while the tutorial dialog and the forwarded objects are whatever
 * the app component returns.
 */
package com.norvavo.android.identify;

import com.norvavo.android.common.AppInfo;
import com.norvavo.android.common.SdkProperties;
import com.norvavo.android.config.Configuration;
import com.norvavo.android.dialog.tutorial.TutorialDialog;
import com.norvavo.android.executors.UiExecutor;
import com.norvavo.android.inject.DaggerAppComponent;
import com.norvavo.android.navigation.NavigationCenter;
import com.norvavo.android.protocol.ApiInterface;
import com.norvavo.android.protocol.ApiResponseCache;
import com.norvavo.android.protocol.identify.IdentifyRequest;
import com.norvavo.android.protocol.identify.IdentifyRequest$$Factory;
import com.norvavo.android.protocol.identify.IdentifyRequest$$MembersInjector;

import ext.dagger.Factory;
import ext.dagger.MembersInjector;
import ext.dagger.internal.MembersInjectors;
import ext.javax.inject.Provider;

public final class Dagger_PackageComponent implements PackageComponent {
  /**
   * Forwarding providers over the app component. They are created before the factories that take
   * them as arguments.
   */
  private Provider<ApiInterface> getApiInterfaceProvider;
  private Provider<ApiResponseCache> getApiResponseCacheProvider;
  private Provider<UiExecutor> getUiExecutorProvider;
  private Provider<Configuration> getConfigurationProvider;
  private Provider<SdkProperties> getPropertiesProvider;
  private Provider<AppInfo> getAppInfoProvider;
  /**
   * The IdentifyRequest provider is built from this injector, which draws on the configuration,
   * properties and app-info providers.
   */
  private MembersInjector<IdentifyRequest> identifyRequestMembersInjector;
  private Provider<IdentifyRequest> identifyRequestProvider;
  private Provider<FrequentQueryRunnable> frequentQueryRunnableProvider;
  private Provider<NavigationCenter> getNavigationCenterProvider;
  private Provider<FrequentResultRunnable> frequentResultRunnableProvider;
  private Provider<TutorialDialog> getTutorialDialogProvider;
  private MembersInjector<FrequentQueryRunnable> frequentQueryRunnableMembersInjector;

  private Dagger_PackageComponent(Builder builder) {  
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    // Copies the app component from the builder when created, so later builder changes don't reach
    // this provider. get calls through to the app component every time and caches nothing.
    this.getApiInterfaceProvider = new Factory<ApiInterface>() {
      private final DaggerAppComponent daggerAppComponent = builder.daggerAppComponent;

      @Override
      public ApiInterface get() {
        ApiInterface provided = daggerAppComponent.getApiInterface();
        // A null from the app component raises NullPointerException here, because the dependency
        // is not declared nullable.
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    this.getApiResponseCacheProvider = new Factory<ApiResponseCache>() {
      private final DaggerAppComponent daggerAppComponent = builder.daggerAppComponent;

      @Override
      public ApiResponseCache get() {
        ApiResponseCache provided = daggerAppComponent.getApiResponseCache();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    this.getUiExecutorProvider = new Factory<UiExecutor>() {
      private final DaggerAppComponent daggerAppComponent = builder.daggerAppComponent;

      @Override
      public UiExecutor get() {
        UiExecutor provided = daggerAppComponent.getUiExecutor();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    this.getConfigurationProvider = new Factory<Configuration>() {
      private final DaggerAppComponent daggerAppComponent = builder.daggerAppComponent;

      @Override
      public Configuration get() {
        Configuration provided = daggerAppComponent.getConfiguration();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    this.getPropertiesProvider = new Factory<SdkProperties>() {
      private final DaggerAppComponent daggerAppComponent = builder.daggerAppComponent;

      @Override
      public SdkProperties get() {
        SdkProperties provided = daggerAppComponent.getProperties();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    this.getAppInfoProvider = new Factory<AppInfo>() {
      private final DaggerAppComponent daggerAppComponent = builder.daggerAppComponent;

      @Override
      public AppInfo get() {
        AppInfo provided = daggerAppComponent.getAppInfo();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    // Order matters: the injector needs the configuration, properties and app-info providers, and
    // the IdentifyRequest provider needs the injector. The query factory needs all four of its
    // providers. Passing a field not yet assigned would hand the factory null.
    this.identifyRequestMembersInjector = IdentifyRequest$$MembersInjector.create(getConfigurationProvider, getPropertiesProvider, getAppInfoProvider);
    this.identifyRequestProvider = IdentifyRequest$$Factory.create(identifyRequestMembersInjector);
    this.frequentQueryRunnableProvider = FrequentQueryRunnable$$Factory.create(getApiInterfaceProvider, getApiResponseCacheProvider, getUiExecutorProvider, identifyRequestProvider);
    this.getNavigationCenterProvider = new Factory<NavigationCenter>() {
      private final DaggerAppComponent daggerAppComponent = builder.daggerAppComponent;

      @Override
      public NavigationCenter get() {
        NavigationCenter provided = daggerAppComponent.getNavigationCenter();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    // FrequentResultRunnable gets only the NavigationCenter provider; its response is set by the
    // caller after creation.
    this.frequentResultRunnableProvider = FrequentResultRunnable$$Factory.create(getNavigationCenterProvider);
    this.getTutorialDialogProvider = new Factory<TutorialDialog>() {
      private final DaggerAppComponent daggerAppComponent = builder.daggerAppComponent;

      @Override
      public TutorialDialog get() {
        TutorialDialog provided = daggerAppComponent.getTutorialDialog();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    // inject(FrequentQueryRunnable) uses this injector, which sets nothing, because the runnable
    // receives its dependencies through its constructor.
    this.frequentQueryRunnableMembersInjector = MembersInjectors.noOp();
  }

  @Override
  public FrequentQueryRunnable getFrequentQueryRunnable() {  
    // Returns a new runnable on each call, because the factory constructs a fresh instance in get.
    return frequentQueryRunnableProvider.get();
  }

  @Override
  public FrequentResultRunnable getFrequentResultRunnable() {  
    // A new instance on each call, so the caller must call setResponse on it before it runs.
    return frequentResultRunnableProvider.get();
  }

  @Override
  public TutorialDialog getTutorialDialog() {  
    return getTutorialDialogProvider.get();
  }

  @Override
  public void inject(FrequentQueryRunnable runnable) {  
    frequentQueryRunnableMembersInjector.injectMembers(runnable);
  }

  public static final class Builder {
    private PackageModule packageModule;
    private DaggerAppComponent daggerAppComponent;

    private Builder() {  
    }

    public PackageComponent build() {  
      // A missing module is replaced by a default one. A missing app component is an error,
      // because every forwarding provider depends on it.
      if (packageModule == null) {
        this.packageModule = new PackageModule();
      }
      if (daggerAppComponent == null) {
        throw new IllegalStateException("daggerAppComponent must be set");
      }
      // The builder is passed to the constructor and read once, during initialize.
      return new Dagger_PackageComponent(this);
    }

    public Builder packageModule(PackageModule packageModule) {  
      // Setters reject null at once, so build never sees a value that was explicitly set to null.
      if (packageModule == null) {
        throw new NullPointerException("packageModule");
      }
      this.packageModule = packageModule;
      return this;
    }

    public Builder daggerAppComponent(DaggerAppComponent daggerAppComponent) {  
      if (daggerAppComponent == null) {
        throw new NullPointerException("daggerAppComponent");
      }
      this.daggerAppComponent = daggerAppComponent;
      return this;
    }
  }
}
