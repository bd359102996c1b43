/*
 * Application entry point that configures app-wide libraries at process start and exposes itself
 * as a static singleton. onCreate runs a fixed sequence: state saving and vector support, the
 * singleton and tablet flag, fonts, crash reporting, then flavor, debug-tool and reporting setup,
 * each of the last three guarded by the static initialized flag.
 */
package com.seltato.clipfish;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDexApplication;
import android.support.v7.app.AppCompatDelegate;

import com.evernote.android.state.StateSaver;
import com.seltato.clipfish.helper.BugsnagHelper;
import com.seltato.clipfish.util.Session;

import de.seltato.reporting.ReportingManager;
import de.seltato.reporting.config.AgofConfig;
import de.seltato.reporting.config.AnalyticsConfig;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class WatchboxApplication extends MultiDexApplication {

    /**
     * Set in onCreate, so getInstance returns null before the application has been created.
     */
    private static WatchboxApplication instance;
    private static boolean initialized = false;

    public static Application getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Lets StateSaver save and restore annotated state for every activity and support fragment
        // without per-screen calls.
        StateSaver.setEnabledForAllActivitiesAndSupportFragments(this, true);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        instance = this;
        // The tablet flag comes from a boolean resource, so resource qualifiers decide it per
        // device configuration.
        Session.setTablet(getResources().getBoolean(R.bool.is_tablet));

        initCalligraphy();
        initCrashReporting();

        if(!WatchboxApplication.isInitialized()) {
            initFlavorConfig(this);
        }
        if(!initialized) {
            initLeakCanary(this);
        }
        if(!WatchboxApplication.isInitialized()) {
            initReporting();
        }
    }

    /**
     * Sets the default font from a string resource and lets individual views override it through
     * the fontPath attribute.
     */
    private void initCalligraphy() {
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath(getString(R.string.font_open_sans_regular))
                .setFontAttrId(R.attr.fontPath)
                .build()
        );
    }

    private void initCrashReporting() {
        BugsnagHelper.init(this);
        FlavorConfig.initApplication(this);
    }

    private void initFlavorConfig(Context context) {
        if("production".equals("applause")) {
            FlavorConfig.initContext(context);
        }
    }

    private void initLeakCanary(WatchboxApplication application) {
        if("production".equals("leakcanary")) {
            FlavorConfig.initDebugTools(application);
        }
    }

    private void initReporting() {
        AgofConfig config= new AgofConfig();
        config.setAgofId("YOUR_AGOF_ID");
        AnalyticsConfig analyticsConfig=new AnalyticsConfig(R.xml.tracker);
        // Configures the shared ReportingManager with logging off, analytics from the tracker XML
        // and the AGOF settings.
        ReportingManager.getInstance(this)
                .withLogging(false)
                .withAnalytics(analyticsConfig)
                .withAgof(config);
    }

    public static boolean isInitialized() {
        return initialized;
    }

}
