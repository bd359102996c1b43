package com.seltato.clipfish;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.widget.CompoundButton;

import com.bugsnag.android.Bugsnag;
import com.bugsnag.android.Configuration;
import com.bugsnag.android.Delivery;
import com.bugsnag.android.JsonStream;
import com.bugsnag.android.Report;
import com.bugsnag.android.SessionTrackingPayload;
import com.seltato.clipfish.helper.BugsnagHelper;
import com.seltato.clipfish.ui.MainActivity;
import com.seltato.clipfish.ui.PrivacyActivity;

import java.io.StringWriter;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * From the app's start: a crash is reported with the last API answer, until the user switches crash reports off in
 * the privacy centre, and again once switched on; the next start keeps them off.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportingTest {

    @Rule
    public final AppHarness app = new AppHarness();

    /** Stands in for the error server: the reports Bugsnag would send, as JSON. */
    private final List<String> reports = new CopyOnWriteArrayList<>();

    @Test
    public void crashesAreReportedWithTheLastApiAnswerWhileSwitchedOn() throws Exception {
        MainActivity main = app.launch();
        // The delivery is replaced on the client the start has just set up, so reports land in the
        // list and do not go out over the network.
        receiveReports();
        crash("first crash");
        AppHarness.waitFor("the crash report", () -> report("first crash") != null);
        String report = report("first crash");
        // the interceptor keeps the last answer of the API (here the home screen's lists) in the report's "Api" tab
        assertTrue(report, report.contains("\"Api\":{\"Last-Response\":"));
        // This key comes from the home screen's list answer, which is the last API call before the
        // crash.
        assertTrue(report, report.contains("openSearch_totalResults"));

        ((NavigationView) main.findViewById(R.id.navigation)).getMenu().performIdentifierAction(R.id.nav_agof, 0);
        Activity privacy = app.follow(PrivacyActivity.class);
        privacy.findViewById(R.id.privacy_center_button).performClick();
        AppHarness.idle();
        CompoundButton crashReports = privacy.findViewById(R.id.bugsnag_button);
        assertTrue("crash reports are on", crashReports.isChecked());
        crashReports.performClick();
        crash("second crash");
        // A missing report cannot be waited for, so the test pauses for half a second to let a
        // report arrive before it asserts that none did.
        Thread.sleep(500);
        assertNull(report("second crash"));
        // switched on again, the next crash is reported at once
        crashReports.performClick();
        crash("crash after switching on");
        AppHarness.waitFor("the crash report", () -> report("crash after switching on") != null);

        // switched off, the next start keeps them off
        crashReports.performClick();
        // This runs the start's crash-report setup again, as a new start would. The delivery is
        // set again afterwards so that anything the new setup sends is still caught.
        BugsnagHelper.init(AppHarness.context());
        receiveReports();
        crash("third crash");
        Thread.sleep(500);
        assertNull(report("third crash"));
    }

    /** The report of the crash with the message (reports that earlier starts kept may come too). */
    private String report(String message) {
        for (String report : reports) {
            // Reports are matched on their JSON message field. Reports from earlier crashes stay
            // in the list, so each crash in a test needs its own message.
            if (report.contains("\"message\":\"" + message + "\"")) {
                return report;
            }
        }
        return null;
    }

    private void receiveReports() {
        Bugsnag.getClient().getConfig().setDelivery(new Delivery() {
            @Override
            public void deliver(SessionTrackingPayload payload, Configuration config) {
            }

            @Override
            public void deliver(Report report, Configuration config) {
                StringWriter json = new StringWriter();
                try {
                    report.toStream(new JsonStream(json));
                } catch (java.io.IOException e) {
                    // The deliver method cannot throw a checked exception, so the writer's
                    // IOException is rethrown unchecked.
                    throw new IllegalStateException(e);
                }
                reports.add(json.toString());
            }
        });
    }

    /** An uncaught exception on one of the app's threads. */
    private static void crash(String message) throws InterruptedException {
        // The exception is thrown on a separate thread so that it reaches the default uncaught
        // exception handler instead of failing the test thread. Join returns only after that
        // handler has run on the dying thread.
        Thread thread = new Thread(() -> {
            throw new IllegalStateException(message);
        });
        thread.start();
        thread.join();
    }
}
