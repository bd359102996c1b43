/*
 * Fills the injectable field of a TutorialWebViewClient. The WebViewClient supertype injector runs
 * first, and then the context field is set from the provider. Instances are built through create,
 * with both collaborators supplied.
 */
package com.norvavo.android.dialog.tutorial;

import android.content.Context;
import android.webkit.WebViewClient;

import ext.dagger.MembersInjector;
import ext.javax.inject.Provider;

public final class TutorialWebViewClient$$MembersInjector implements MembersInjector<TutorialWebViewClient> {
  private final MembersInjector<WebViewClient> supertypeInjector;
  private final Provider<Context> contextProvider;

  public TutorialWebViewClient$$MembersInjector(MembersInjector<WebViewClient> supertypeInjector, Provider<Context> contextProvider) {  
    this.supertypeInjector = supertypeInjector;
    this.contextProvider = contextProvider;
  }

  @Override
 public void injectMembers(TutorialWebViewClient instance) {  
    // A null target fails at once with NullPointerException, before either injector or provider is
    // used.
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    // Supertype members are injected before this class's own field, so the subclass assignment
    // comes last.
    supertypeInjector.injectMembers(instance);
    instance.context = contextProvider.get();
  }

  public static MembersInjector<TutorialWebViewClient> create(MembersInjector<WebViewClient> supertypeInjector, Provider<Context> contextProvider) {  
    return new TutorialWebViewClient$$MembersInjector(supertypeInjector, contextProvider);
  }
}
