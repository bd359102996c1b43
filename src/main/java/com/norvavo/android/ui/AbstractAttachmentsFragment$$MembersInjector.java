/*
 * Injects an AbstractAttachmentsFragment. injectMembers rejects a null target, then runs the
 * Fragment supertype injector, then sets the public imageOperationManager field from its provider.
 * create is a static factory that builds the same injector. The two concrete nested fragments
 * share this injection.
 */
package com.norvavo.android.ui;

import android.app.Fragment;

import com.norvavo.android.util.ImageOperationManager;

import ext.dagger.MembersInjector;
import ext.javax.inject.Provider;

public final class AbstractAttachmentsFragment$$MembersInjector implements MembersInjector<AbstractAttachmentsFragment> {
  private final MembersInjector<Fragment> supertypeInjector;

  private final Provider<ImageOperationManager> imageOperationManagerProvider;

  public AbstractAttachmentsFragment$$MembersInjector(MembersInjector<Fragment> supertypeInjector, Provider<ImageOperationManager> imageOperationManagerProvider) {
    this.supertypeInjector = supertypeInjector;
    this.imageOperationManagerProvider = imageOperationManagerProvider;
  }

  @Override
  public void injectMembers(AbstractAttachmentsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    // Inherited members are injected first, before this class's own field.
    supertypeInjector.injectMembers(instance);
    // The field must be set before onResume, which registers the fragment with this manager.
    instance.imageOperationManager = imageOperationManagerProvider.get();
  }

  public static MembersInjector<AbstractAttachmentsFragment> create(MembersInjector<Fragment> supertypeInjector, Provider<ImageOperationManager> imageOperationManagerProvider) {    return new AbstractAttachmentsFragment$$MembersInjector(supertypeInjector, imageOperationManagerProvider);
  }
}
