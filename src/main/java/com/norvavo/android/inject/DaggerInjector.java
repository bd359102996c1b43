/*
 * Keeps the single application component in a static field so any class can reach the graph
 * without having it passed in.
 */
package com.norvavo.android.inject;

import com.norvavo.android.log.LibLog;
import com.norvavo.android.log.LoggerInterface;

public class DaggerInjector {

    static DaggerAppComponent component;

    /**
     * Replaces any earlier component; get returns null until this first runs.
     */
    public static DaggerAppComponent start(DaggerModule daggerModule, AndroidModule androidModule) {
        component = DaggerAppComponent.Initializer.init(daggerModule, androidModule);
        return component;
    }

    public static DaggerAppComponent get() {
        return component;
    }

    /**
     * Before start, returns LoggerInterface.NULL_LOGGER, so logging calls made during startup need
     * no null check.
     */
    public static LoggerInterface getLogger() {
        if (component == null) {
            return LoggerInterface.NULL_LOGGER;
        }
        return component.getLoggerInterface();
    }

    public static boolean isReady() {
        if (component == null) {
            LibLog.log("Dagger injector is not ready");
            return false;
        }
        return true;
    }

}
