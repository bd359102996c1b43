/*
 * On load, starts the survey injection graph with the Android context. On each network connection
 * it hands back the survey scheduler task as the work to run. Unload only logs.
 */
package com.norvavo.android.survey;

import android.content.Context;

import com.norvavo.android.Plugin;
import com.norvavo.android.inject.AndroidModule;
import com.norvavo.android.log.LibLog;
import com.norvavo.android.survey.di.SurveyInjector;
import com.norvavo.android.survey.di.SurveyModule;

/**
 * Applause survey plugin
 *
 */
public class SurveyPlugin extends Plugin.SimplePluginImpl {

  @Override public void load(Context context) {
    LibLog.log("Loading Survey plugin");
    SurveyInjector.start(new SurveyModule(), new AndroidModule(context));
  }

  @Override public void unload() {
    LibLog.log("Unloading Survey plugin");
  }

  @Override
  public Runnable onNetworkConnection() {
    // Relies on load having started SurveyInjector first.
    return SurveyInjector.get().getSurveySchedulerTask();
  }
}
