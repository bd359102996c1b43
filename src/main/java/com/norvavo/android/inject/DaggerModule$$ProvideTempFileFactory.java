/*
 * Supplies a File in the app's cache directory: get() resolves a Context, and the module's
 * provideTempFile names the file "temp_file " plus a random int.
 */
package com.norvavo.android.inject;

import android.content.Context;

import ext.dagger.Factory;
import ext.javax.inject.Provider;

import java.io.File;

public final class DaggerModule$$ProvideTempFileFactory implements Factory<File> {
  private final DaggerModule module;
  private final Provider<Context> contextProvider;

  public DaggerModule$$ProvideTempFileFactory(
      DaggerModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override public File get() {
    // Each call yields a new File with a fresh random suffix, such as "temp_file -42";
    // constructing a File does not create anything on disk.
    File provided = module.provideTempFile(contextProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<File> create(
      DaggerModule module, Provider<Context> contextProvider) {
    return new DaggerModule$$ProvideTempFileFactory(module, contextProvider);
  }
}
