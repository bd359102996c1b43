/*
 * Sets ReportImpl's injected context from a provider. create wraps the provider, and injectMembers
 * copies one value into the instance, throwing NullPointerException on a null target before the
 * provider is asked.
 */
package com.norvavo.android.report;

import android.content.Context;

import ext.dagger.MembersInjector;
import ext.javax.inject.Provider;

public final class ReportImpl$$MembersInjector implements MembersInjector<ReportImpl> {
  private final Provider<Context> contextProvider;

  public ReportImpl$$MembersInjector(Provider<Context> contextProvider) {  
    this.contextProvider = contextProvider;
  }

  @Override public void injectMembers(ReportImpl instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");  
    }

    instance.context = contextProvider.get();
  }

  public static MembersInjector<ReportImpl> create(Provider<Context> contextProvider) {  
    return new ReportImpl$$MembersInjector(contextProvider);
  }
}
