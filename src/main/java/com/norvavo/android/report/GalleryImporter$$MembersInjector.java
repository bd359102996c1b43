/*
 * Fills GalleryImporter's four @Inject fields (handler, bitmap utils, context and attachment
 * model) from providers. create wraps the providers, and injectMembers takes one value from each
 * and writes it into the instance. GalleryImporter's constructor uses attachmentModel right after
 * its DaggerInjector inject call, so these fields must be set by that call.
 */
package com.norvavo.android.report;

import android.content.Context;
import android.os.Handler;

import com.norvavo.android.model.AbstractAttachmentModel;
import com.norvavo.android.util.bitmap.BitmapUtils;

import ext.dagger.MembersInjector;
import ext.javax.inject.Provider;

public final class GalleryImporter$$MembersInjector implements MembersInjector<GalleryImporter> {
  private final Provider<Handler> handlerProvider;
  private final Provider<BitmapUtils> bitmapUtilsProvider;
  private final Provider<Context> contextProvider;
  private final Provider<AbstractAttachmentModel> attachmentModelProvider;

  public GalleryImporter$$MembersInjector(Provider<Handler> handlerProvider,
      Provider<BitmapUtils> bitmapUtilsProvider,
      Provider<Context> contextProvider,
      Provider<AbstractAttachmentModel> attachmentModelProvider) {  
    this.handlerProvider = handlerProvider;
    this.bitmapUtilsProvider = bitmapUtilsProvider;
    this.contextProvider = contextProvider;
    this.attachmentModelProvider = attachmentModelProvider;
  }

  @Override public void injectMembers(GalleryImporter instance) {  
    // A null target fails with NullPointerException before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");  
    }

    // Each field gets a fresh Provider.get call, and the injector can be reused for many
    // instances.
    instance.handler = handlerProvider.get();
    instance.bitmapUtils = bitmapUtilsProvider.get();
    instance.context = contextProvider.get();
    instance.attachmentModel = attachmentModelProvider.get();
  }

  public static MembersInjector<GalleryImporter> create(Provider<Handler> handlerProvider,
      Provider<BitmapUtils> bitmapUtilsProvider,
      Provider<Context> contextProvider,
      Provider<AbstractAttachmentModel> attachmentModelProvider) {  
    return new GalleryImporter$$MembersInjector(handlerProvider, bitmapUtilsProvider, contextProvider, attachmentModelProvider);
  }
}
