/*
 * Builds an AnimationLoader for the injection graph: get() first asks contextProvider for a
 * Context, then passes it to the module's provideAnimationLoader and refuses a null result.
 */
package com.norvavo.android.inject;

import android.content.Context;

import com.norvavo.android.util.AnimationLoader;

import ext.dagger.Factory;
import ext.javax.inject.Provider;

public final class DaggerModule$$ProvideAnimationLoaderFactory implements Factory<AnimationLoader> {
  private final DaggerModule module;
  /**
   * Queried again on each get(), so the Context comes from whatever Context binding the graph
   * wires in here.
   */
  private final Provider<Context> contextProvider;

  public DaggerModule$$ProvideAnimationLoaderFactory(
      DaggerModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override public AnimationLoader get() {
    AnimationLoader provided = module.provideAnimationLoader(contextProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static entry point that does the same as the constructor.
   */
  public static Factory<AnimationLoader> create(
      DaggerModule module, Provider<Context> contextProvider) {
    return new DaggerModule$$ProvideAnimationLoaderFactory(module, contextProvider);
  }
}
