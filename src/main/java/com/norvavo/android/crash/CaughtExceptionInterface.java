package com.norvavo.android.crash;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.log.LibLog;
import com.norvavo.android.model.CrashModel;

/**
 * Records crashes as crash models in the current session, built either from a Throwable or from
 * message and stack trace strings. NULL ignores every report, while IMPL builds and stores the
 * model. Only the Throwable variant skips null input and clears notifications after storing.
 */
public interface CaughtExceptionInterface {
  void reportCrash(String message, String stacktrace);
  void reportCrash(Throwable exception);

  CaughtExceptionInterface NULL = new CaughtExceptionInterface() {
    @Override public void reportCrash(String message, String stacktrace) {
    }

    @Override public void reportCrash(Throwable exception) {
    }
  };

  CaughtExceptionInterface IMPL = new CaughtExceptionInterface() {
    @Override public void reportCrash(Throwable exception) {
      if (exception == null) return;
      LibLog.log("SDK", "Reporting crash");

      CrashModel model = new CrashModel();
      model.setMessage(exception);
      model.setDebugInfo(exception);

      DaggerInjector.get().getSession().put(model);

      // Runs after the model is stored, so notifications are cleared only once the crash is
      // recorded.
      DaggerInjector.get().getNotifier().clearNotifications();
    }

    @Override public void reportCrash(String message, String stacktrace) {
      LibLog.log("SDK", "Reporting crash");

      CrashModel model = new CrashModel();
      model.setMessage(message);
      model.setDebugInfo(stacktrace);

      DaggerInjector.get().getSession().put(model);
    }
  };

}
