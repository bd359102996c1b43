/*
 * Supplies the BugModel through the module's provideBug and rejects a null result.
 */
package com.norvavo.android.inject;

import com.norvavo.android.model.BugModel;

import ext.dagger.Factory;

public final class DaggerModule$$ProvideBugFactory implements Factory<BugModel> {
  private final DaggerModule module;

  public DaggerModule$$ProvideBugFactory(
      DaggerModule module) {
    this.module = module;
  }

  @Override public BugModel get() {
    // The module method builds a new BugModel each time; a single model shared across the graph
    // depends on its @Singleton scope.
    BugModel provided = module.provideBug();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<BugModel> create(DaggerModule module) {
    return new DaggerModule$$ProvideBugFactory(module);
  }
}
