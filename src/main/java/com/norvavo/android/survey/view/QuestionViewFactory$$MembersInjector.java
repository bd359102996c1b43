/*
 * Sets the layoutInflater field of a QuestionViewFactory from the Provider it holds since
 * construction. A null target is rejected with a NullPointerException before anything is assigned.
 */
package com.norvavo.android.survey.view;

import android.view.LayoutInflater;

import ext.dagger.MembersInjector;
import ext.javax.inject.Provider;

public final class QuestionViewFactory$$MembersInjector implements MembersInjector<QuestionViewFactory> {
  private final Provider<LayoutInflater> layoutInflaterProvider;

  public QuestionViewFactory$$MembersInjector(Provider<LayoutInflater> layoutInflaterProvider) {  
    this.layoutInflaterProvider = layoutInflaterProvider;
  }

  @Override public void injectMembers(QuestionViewFactory instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    // get() is called on every injection, so whether two factories share one inflater depends on
    // how the provider is scoped.
    instance.layoutInflater = layoutInflaterProvider.get();
    
  }

  public static MembersInjector<QuestionViewFactory> create(Provider<LayoutInflater> layoutInflaterProvider) {  
    return new QuestionViewFactory$$MembersInjector(layoutInflaterProvider);
  }

}
