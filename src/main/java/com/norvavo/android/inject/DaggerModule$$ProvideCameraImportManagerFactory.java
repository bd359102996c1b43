/*
 * Supplies CameraImportManager: get() takes a ContentResolver from contentResolverProvider and
 * passes it to the module's provideCameraImportManager, which wraps it in a new manager.
 */
package com.norvavo.android.inject;

import android.content.ContentResolver;

import com.norvavo.android.report.camera.CameraImportManager;

import ext.dagger.Factory;
import ext.javax.inject.Provider;

public final class DaggerModule$$ProvideCameraImportManagerFactory implements Factory<CameraImportManager> {
  private final DaggerModule module;
  /**
   * Held as a Provider and only queried inside get().
   */
  private final Provider<ContentResolver> contentResolverProvider;

  public DaggerModule$$ProvideCameraImportManagerFactory(
      DaggerModule module,
      Provider<ContentResolver> contentResolverProvider) {
    this.module = module;
    this.contentResolverProvider = contentResolverProvider;
  }

  @Override public CameraImportManager get() {
    // This path builds a new manager on each call; the @Singleton scope on the module method is
    // what keeps one shared manager. A null result is refused.
    CameraImportManager provided = module.provideCameraImportManager(contentResolverProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<CameraImportManager> create(
      DaggerModule module,
      Provider<ContentResolver> contentResolverProvider) {
    return new DaggerModule$$ProvideCameraImportManagerFactory(module, contentResolverProvider);
  }
}
