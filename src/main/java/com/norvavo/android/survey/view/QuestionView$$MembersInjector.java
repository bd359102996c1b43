/*
 * Dagger members injector for QuestionView and, through its subclasses' injectors, for every
 * question view. It first fills LinearLayout-level fields through the supertype injector. It then
 * sets layoutInflater from its provider, asking the provider again on every call. A null instance
 * is rejected with NullPointerException.
 */
package com.norvavo.android.survey.view;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import ext.dagger.MembersInjector;
import ext.javax.inject.Provider;

public final class QuestionView$$MembersInjector implements MembersInjector<QuestionView> {
  private final MembersInjector<LinearLayout> supertypeInjector;
  private final Provider<LayoutInflater> layoutInflaterProvider;

  public QuestionView$$MembersInjector(MembersInjector<LinearLayout> supertypeInjector, Provider<LayoutInflater> layoutInflaterProvider) {
    this.supertypeInjector = supertypeInjector;
    this.layoutInflaterProvider = layoutInflaterProvider;
  }

  @Override
  public void injectMembers(QuestionView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.layoutInflater = layoutInflaterProvider.get();
  }

  public static MembersInjector<QuestionView> create(MembersInjector<LinearLayout> supertypeInjector, Provider<LayoutInflater> layoutInflaterProvider) {
    return new QuestionView$$MembersInjector(supertypeInjector, layoutInflaterProvider);
  }
}
