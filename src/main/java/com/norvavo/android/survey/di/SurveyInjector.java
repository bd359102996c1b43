package com.norvavo.android.survey.di;

import com.norvavo.android.inject.AndroidModule;

/**
 * Singleton that provides access to injection components.
 */
public class SurveyInjector {
    /**
     * Holds the single component; start replaces it, so objects injected earlier keep references
     * into the old graph.
     */
    static SurveyAppComponent component;

    public static void start(final SurveyModule surveyModule, final AndroidModule androidModule) {
        // Calling start again builds a new graph, including a second database handle.
        component = SurveyAppComponent.Initializer.init(surveyModule, androidModule);
    }

    /**
     * Returns the top level component, or null if {@link #start} has not been called.
     */
    public static SurveyAppComponent get() {
        return component;
    }
}
