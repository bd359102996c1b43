/*
 * Supplies RecordingSession: get() resolves a Context and then a Handler from their providers and
 * passes both to the module's provideRecordingSession.
 */
package com.norvavo.android.inject;

import android.content.Context;
import android.os.Handler;

import com.norvavo.android.report.video.RecordingSession;

import ext.dagger.Factory;
import ext.javax.inject.Provider;

public final class DaggerModule$$ProvideRecordingSessionFactory implements Factory<RecordingSession> {
  private final DaggerModule module;
  private final Provider<Context> contextProvider;
  /**
   * This Handler is the argument the module method names uiHandler; the same Handler type also
   * feeds the UiExecutor binding.
   */
  private final Provider<Handler> handlerProvider;

  public DaggerModule$$ProvideRecordingSessionFactory(
      DaggerModule module,
      Provider<Context> contextProvider,
      Provider<Handler> handlerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.handlerProvider = handlerProvider;
  }

  @Override public RecordingSession get() {
    // Each module call builds a new session; a single shared session relies on that method's
    // @Singleton scope, since this class keeps nothing. A null result is refused.
    RecordingSession provided = module.provideRecordingSession(contextProvider.get(), handlerProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RecordingSession> create(
      DaggerModule module,
      Provider<Context> contextProvider,
      Provider<Handler> handlerProvider) {
    return new DaggerModule$$ProvideRecordingSessionFactory(module, contextProvider, handlerProvider);
  }
}
