package com.norvavo.android;

import android.content.Context;
import android.os.Build;
import android.os.Looper;

import com.norvavo.android.config.Configuration;
import com.norvavo.android.executors.SdkExecutor;
import com.norvavo.android.inject.AndroidModule;
import com.norvavo.android.inject.DaggerAppComponent;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.inject.DaggerModule;
import com.norvavo.android.inject.PluginInjector;
import com.norvavo.android.inject.PluginModule;
import com.norvavo.android.log.LibLog;

/**
 * this class is used for initialising the SDK
 *
 */
public class Applause {
    /**
     * Set once by the first call to startNewSession and never cleared here, so a session whose
     * init check failed still blocks later attempts.
     */
    static boolean started;
    /**
     * Static so the executor that runs initialisation can be swapped without changing init.
     */
    static SdkExecutor sdkExecutor = SdkExecutor.DEFAULT;

    protected Applause() {
    }

    /**
     * @param context
     * @param apiKey
     * @see #startNewSession(Context context, Configuration configuration)
     */
    public static boolean startNewSession(Context context, String apiKey) {
        return startNewSession(context, new Configuration.Builder(context).withAPIKey(apiKey).build());
    }

    /**
     * Non authenticated startup
     * <br/>
     * <h1 style="color: red">Warning!</h1>
     * This method will initialise the SDK on background and return immediately.
     * Initialisation will get FAILED in the following cases:
     * <ul>
     * <li>Min Android 4.1 (JellyBean)</li>
     * <li>Invalid {@link Configuration}</li>
     * <li>Context is null</li>
     * </ul>
     * Other kind of problems could happened as well (e.g. network).
     * If the initialisation fails your app will still work, it just won't have Applause features.
     *
     * @param context       application context
     * @param configuration SDK configuration, use builder to create {@see Configuration.Builder}
     * @return true if the initialisation was scheduled, false if already started or a check above failed
     */
    public static synchronized boolean startNewSession(Context context, Configuration configuration) {
        // Synchronized with the flag below, so concurrent callers schedule at most one
        // initialisation.
        if (started) {
            LibLog.log("Ignoring as already started");
            return false;
        }

        // Set before init runs, so a failed version, configuration or context check still counts
        // as started.
        started = true;
        return init(context, configuration);
    }

    /**
     * Order matters: the app component must exist before plugins receive it, and plugins are
     * loaded before navigation starts and login is scheduled.
     */
    static void initImpl(Context context, Configuration configuration) {
        LibLog.log("Starting with " + context + " on " + Thread.currentThread());

        if (LibLog.debugEnabled) {
            LibLog.log("Starting in debug mode");
        }

        AndroidModule androidModule = new AndroidModule(context);
        DaggerModule daggerModule = new DaggerModule(context, configuration);

        DaggerAppComponent appComponent = DaggerInjector.start(daggerModule, androidModule);

        PluginInjector.start(new PluginModule(context, configuration));
        PluginInjector.get().getManager().setupInjector(appComponent);
        PluginInjector.get().getManager().load(context);

        DaggerInjector.get().getNavigationCenter().start();
        DaggerInjector.get().getAbstractClient().scheduleLogin();
    }

    @Deprecated
    public enum Mode {
        QA,
        MARKET
    }

    static boolean init(final Context context, final Configuration configuration) {
        // Jelly Bean is the lowest supported platform level; below it nothing is scheduled.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            LibLog.log("SDK can't start. Android version is not supported");
            return false;
        }

        // The configuration is dereferenced before the context null check, so a null configuration
        // throws here instead of returning false.
        if (!configuration.isValid()) {
            LibLog.log("SDK can't start. Configuration is not valid");
            return false;
        }

        if (context == null) {
            LibLog.log("SDK can't start. Configuration is null");
            return false;
        }

        sdkExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The executor thread may have no looper; one is prepared so code that needs a
                // looper on this thread can run during initialisation.
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                initImpl(context, configuration);
            }
        });

        return true;
    }
}
