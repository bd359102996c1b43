/*
 * Holds global static AGOF reporting state: init sets up the IOLSession once, unless the user has
 * opted out, and replaces the discarding writer with an AgofWriter. Reports always go through the
 * current writer, so they are dropped until init succeeds and again after an opt-out. Opting out
 * stores a preference flag and resets the state; opting in removes the flag and reruns init with
 * the last config.
 */
package de.seltato.reporting;

import android.content.Context;

import de.infonline.lib.IOLSession;
import de.seltato.reporting.config.AgofConfig;
import de.seltato.reporting.interfaces.AgofReportable;
import de.seltato.reporting.writer.AgofWriter;
import de.seltato.reporting.writer.VoidWriter;
import de.seltato.reporting.writer.Writer;
import de.seltato.utils.RTLiLog;
import de.seltato.utils.RTLiUtils;

public final class AgofHelper {

    private static AgofConfig config;
    /**
     * A VoidWriter until init succeeds and again after resetWriter, so report() calls made in
     * those phases are discarded.
     */
    private static Writer writer = new VoidWriter();
    private static boolean initialized;

    public static void init(Context context, AgofConfig config) {
        // The config is kept even when setup is skipped, so applyConfig can retry after an opt-in.
        AgofHelper.config = config;

        // The flag stops a second setup; resetWriter clears it so a later init can run again.
        if(!initialized) {

            if(!isOptedOut(context)) {
                // Reads ReportingManager.loggingEnabled at this moment, so logging has to be
                // configured before init.
                IOLSession.a(context, config.getAgofId(), ReportingManager.loggingEnabled);
                IOLSession.i();

                writer = new AgofWriter();

                initialized = true;
            }
        }
    }

    public static void optOut(Context context) {
        IOLSession.k();
        // commit writes synchronously, so the flag is stored before resetWriter runs.
        RTLiUtils.getPreferences(context, "SP_AgofHelper").edit().putBoolean("optOutActive_agof", true).commit();
        RTLiLog.info("AgofHelper", "Agof OptOut is enabled: reporting to /dev/null");
        resetWriter();
    }

    public static void optIn(Context context) {
        RTLiUtils.getPreferences(context, "SP_AgofHelper").edit().remove("optOutActive_agof").commit();
        RTLiLog.info("AgofHelper", "Agof OptOut is disabled: delegating reports to INFOnline");
        AgofHelper.applyConfig(context);
    }

    public static void enable(Context context) {
        optIn(context);
    }

    public static void disable(Context context) {
        optOut(context);
    }

    public static void applyConfig(Context context) {
        // Reuses the last config; if init has never run, the stored flag is read by the first init.
        if (config != null) {
            AgofHelper.init(context, config);
        }
    }


    public static boolean isOptedOut(Context context) {
        return RTLiUtils.getPreferences(context, "SP_AgofHelper").getBoolean("optOutActive_agof", false);
    }

    public static void report(AgofReportable reportable, boolean blockingRequested) {
        writer.write(reportable, blockingRequested);
    }

    public static void startSession() {
        if(initialized) {
            IOLSession.g();
        }
    }

    public static void stopSession() {
        if(initialized) {
            IOLSession.h();
        }
    }

    private static void resetWriter() {

        // Nothing to tear down if setup never completed.
        if(!initialized) return;

        IOLSession.j();
        writer = new VoidWriter();
        initialized = false;
    }
}
