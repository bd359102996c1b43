package com.norvavo.android.conditions.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;

import ext.dagger.MembersInjector;
import ext.javax.inject.Provider;

/**
 * Runs BroadcastReceiver's own injector first, then sets Context, so members of the supertype are
 * filled before this class's field.
 */
public final class BluetoothConditionWatcher$$MembersInjector implements MembersInjector<BluetoothConditionWatcher> {
  private final MembersInjector<BroadcastReceiver> supertypeInjector;
  private final Provider<Context> contextProvider;

  public BluetoothConditionWatcher$$MembersInjector(MembersInjector<BroadcastReceiver> supertypeInjector, Provider<Context> contextProvider) {    
    this.supertypeInjector = supertypeInjector;
    this.contextProvider = contextProvider;
  }

  @Override
  public void injectMembers(BluetoothConditionWatcher instance) {
    // A null instance is rejected before the supertype injector or the provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.context = contextProvider.get();
  }

  public static MembersInjector<BluetoothConditionWatcher> create(MembersInjector<BroadcastReceiver> supertypeInjector, Provider<Context> contextProvider) {  
    return new BluetoothConditionWatcher$$MembersInjector(supertypeInjector, contextProvider);
  }
}
