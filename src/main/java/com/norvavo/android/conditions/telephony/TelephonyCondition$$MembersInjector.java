/*
 * Fills the four @Inject fields of a TelephonyCondition from providers captured at construction.
 * Each injectMembers call asks every provider for a value once, in a fixed order, so whether
 * separate instances share objects depends on what the providers return. create is a static
 * factory equivalent to calling the constructor.
 */
package com.norvavo.android.conditions.telephony;

import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.norvavo.android.config.Configuration;
import com.norvavo.android.util.PreferencesStore;

import ext.dagger.MembersInjector;
import ext.javax.inject.Provider;

public final class TelephonyCondition$$MembersInjector implements MembersInjector<TelephonyCondition> {
    private final Provider<Configuration> configurationProvider;
    private final Provider<TelephonyManager> telephonyManagerProvider;
    private final Provider<PreferencesStore> preferencesStoreProvider;
    private final Provider<PackageManager> packageManagerProvider;

    public TelephonyCondition$$MembersInjector(Provider<Configuration> configurationProvider, Provider<TelephonyManager> telephonyManagerProvider, Provider<PreferencesStore> preferencesStoreProvider, Provider<PackageManager> packageManagerProvider) {  

        this.configurationProvider = configurationProvider;
        this.telephonyManagerProvider = telephonyManagerProvider;
        this.preferencesStoreProvider = preferencesStoreProvider;
        this.packageManagerProvider = packageManagerProvider;
    }

    @Override
    public void injectMembers(TelephonyCondition instance) {  
        // Rejects null up front, so no provider is queried when there is no instance to receive
        // the values.
        if (instance == null) {
            throw new NullPointerException("Cannot javax.inject members into a null reference");
        }
        // Each get() result is written straight to a package-private field of the instance, which
        // is why this class must sit in the same package as TelephonyCondition.
        instance.configuration = configurationProvider.get();
        instance.telephonyManager = telephonyManagerProvider.get();
        instance.preferencesStore = preferencesStoreProvider.get();
        instance.packageManager = packageManagerProvider.get();
    }

    public static MembersInjector<TelephonyCondition> create(Provider<Configuration> configurationProvider, Provider<TelephonyManager> telephonyManagerProvider, Provider<PreferencesStore> preferencesStoreProvider, Provider<PackageManager> packageManagerProvider) {  
        return new TelephonyCondition$$MembersInjector(configurationProvider, telephonyManagerProvider, preferencesStoreProvider, packageManagerProvider);
    }
}
