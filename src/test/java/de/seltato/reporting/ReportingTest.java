package de.seltato.reporting;

import android.app.Activity;
import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.seltato.clipfish.R;

import de.infonline.lib.IOLEventType;
import de.infonline.lib.IOLSession;
import de.seltato.reporting.config.AgofConfig;
import de.seltato.reporting.config.AnalyticsConfig;
import de.seltato.reporting.interfaces.AgofReportable;
import de.seltato.reporting.interfaces.AnalyticsCampaignReportable;
import de.seltato.reporting.exception.CustomDimensionException;
import de.seltato.reporting.interfaces.AnalyticsEventReportable;
import de.seltato.reporting.interfaces.AnalyticsScreenDimensionsReportable;
import de.seltato.reporting.interfaces.AnalyticsScreenReportable;
import de.seltato.reporting.writer.VoidWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReportingTest {

    private Application application;

    /** Each test starts as a new process does: the reporting singletons are not set up yet. */
    @Before
    public void newProcess() throws Exception {
        application = RuntimeEnvironment.getApplication();
        // Statics live on between tests in one class, so the singletons are reset by reflection.
        setStatic(ReportingManager.class, "instance", null);
        setStatic(AgofHelper.class, "initialized", false);
        // The writer is swapped for a fresh one so that nothing a previous test set up is reused.
        setStatic(AgofHelper.class, "writer", new VoidWriter());
    }

    @Test
    public void screenEventAndCampaignHitsReachTheAnalyticsTracker() throws Exception {
        // In dry run the analytics library builds and logs hits without sending them, and awaitHit
        // reads that log.
        GoogleAnalytics.getInstance(application).setDryRun(true);
        ReportingManager.getInstance(application).withAnalytics(new AnalyticsConfig(R.xml.tracker));

        ReportingManager.report(new Screen("Home", null));
        ReportingManager.report(new AnalyticsEventReportable() {
            public String getCategory() { return "Bewertungsformular"; }
            public String getAction() { return "positive"; }
            // A null label and a value of 0 must be accepted.
            public String getLabel() { return null; }
            public long getValue() { return 0; }
            public String getTrackedScreenName() { return null; }
        });
        ReportingManager.report(new AnalyticsCampaignReportable() {
            public String getCampaignData() { return "https://portal.example/?utm_source=newsletter&utm_medium=email&utm_campaign=spring"; }
            public String getScreenName() { return "Special"; }
            public String getTrackedScreenName() { return null; }
        });

        // The tracking id comes from R.xml.tracker.
        assertTrue(awaitHit("t=screenview", "cd=Home").contains("tid=UA-00000000-1"));
        assertTrue(awaitHit("t=event", "ec=Bewertungsformular").contains("ea=positive"));
        // The campaign data is parsed from its utm parameters: cs is the source and cn is the
        // campaign name.
        assertTrue(awaitHit("cs=newsletter", "cd=Special").contains("cn=spring"));
    }

    @Test
    public void configuredDimensionsGoWithEveryScreenHitAndAScreenMayNotTakeTheirIndex() throws Exception {
        GoogleAnalytics.getInstance(application).setDryRun(true);
        AnalyticsConfig config = new AnalyticsConfig(R.xml.tracker);
        // Index 1 is reserved for the configured dimension, which is read from its supplier on
        // every screen hit.
        config.getCustomDimensions().put(1, () -> "registered");
        ReportingManager.getInstance(application).withAnalytics(config);

        ReportingManager.report(screenWithDimension(2, "query"));
        assertTrue(awaitHit("cd=Search", "cd1=registered").contains("cd2=query"));
        try {
            // Index 1 clashes with the configured dimension, so report throws synchronously and
            // nothing is sent.
            ReportingManager.report(screenWithDimension(1, "query"));
            fail("a screen dimension took a configured index");
        } catch (CustomDimensionException expected) {
            // the hit is not sent
        }
    }

    @Test
    public void agofEventsReachTheMeasurementSessionUntilTheUserOptsOut() {
        AgofConfig config = new AgofConfig();
        config.setAgofId("offer");
        ReportingManager.getInstance(application).withAgof(config);
        // Starting an activity is what brings the measurement session up and into the foreground.
        Robolectric.buildActivity(Activity.class).setup();
        assertTrue(IOLSession.isRunning());
        assertTrue(IOLSession.isForeground());

        // IOLSession's events outlive each test, so counts are compared against the number before.
        int before = IOLSession.events().size();
        ReportingManager.report(new Screen("ivw/home", "agof-home"));
        List<IOLSession.Event> events = IOLSession.events();
        assertEquals(before + 1, events.size());
        IOLSession.Event event = events.get(before);
        assertEquals(IOLEventType.ViewAppeared, event.type);
        assertEquals("agof-home", event.category);
        assertEquals("ivw/home", event.comment);

        ReportingManager.report(new Screen("ivw/home", null));
        // A screen without an AGOF category adds no event.
        assertEquals("a hit without category is dropped", before + 1, IOLSession.events().size());

        // After the opt-out, reports add no event and the session is marked opted out.
        AgofHelper.disable(application);
        ReportingManager.report(new Screen("ivw/home", "agof-home"));
        assertEquals(before + 1, IOLSession.events().size());
        assertTrue(IOLSession.isOptedOut());
    }

    @Test
    public void optOutsHoldAtTheNextStart() throws Exception {
        AgofConfig agofConfig = new AgofConfig();
        agofConfig.setAgofId("offer");
        ReportingManager.getInstance(application).withAnalytics(new AnalyticsConfig(R.xml.tracker)).withAgof(agofConfig);
        AnalyticsHelper.disable(application);
        AgofHelper.disable(application);

        // Only the statics are reset here. The opt-outs are stored with the application and have
        // to survive.
        newProcess();
        ReportingManager.getInstance(application).withAnalytics(new AnalyticsConfig(R.xml.tracker)).withAgof(agofConfig);
        assertFalse(AnalyticsHelper.isEnabled(application));
        assertTrue(GoogleAnalytics.getInstance(application).getAppOptOut());
        assertFalse(IOLSession.isRunning());
        int before = IOLSession.events().size();
        ReportingManager.report(new Screen("ivw/home", "agof-home"));
        assertEquals(before, IOLSession.events().size());
    }

    @Test
    public void optingOutAndInBeforeReportingIsSetUpHoldsAtItsStart() throws Exception {
        // A null config makes the helpers behave as if reporting were not set up yet.
        setStatic(AnalyticsHelper.class, "config", null);
        setStatic(AgofHelper.class, "config", null);
        AnalyticsHelper.disable(application);
        AgofHelper.disable(application);
        // Enabling after disabling leaves AGOF enabled. Analytics stays opted out.
        AgofHelper.enable(application);

        AgofConfig agofConfig = new AgofConfig();
        agofConfig.setAgofId("offer");
        ReportingManager.getInstance(application).withAnalytics(new AnalyticsConfig(R.xml.tracker)).withAgof(agofConfig);
        assertTrue(GoogleAnalytics.getInstance(application).getAppOptOut());
        assertTrue(IOLSession.isRunning());
    }

    /** A screen as the app's screens are: analytics screen name and AGOF comment from getTrackedScreenName, AGOF category from getAgofCategory. */
    private static final class Screen implements AgofReportable, AnalyticsScreenReportable {
        /**
         * One tag serves both as the analytics screen name and as the AGOF comment.
         */
        private final String screenTag;
        private final String agofCategory;

        Screen(String screenTag, String agofCategory) {
            this.screenTag = screenTag;
            this.agofCategory = agofCategory;
        }

        public String getTrackedScreenName() { return screenTag; }
        public String getAgofCategory() { return agofCategory; }
    }

    private static AnalyticsScreenDimensionsReportable screenWithDimension(final int index, final String value) {
        return new AnalyticsScreenDimensionsReportable() {
            public Map<Integer, String> getScreenDimensions() { return Collections.singletonMap(index, value); }
            public String getTrackedScreenName() { return "Search"; }
        };
    }

    /** The dry-run hit the analytics library logs (it sends hits on its own thread) that holds both parts. */
    private static String awaitHit(String part, String other) throws InterruptedException {
        // This gives up after 500 rounds of 20 ms, about 10 s.
        for (int i = 0; i < 500; i++) {
            // The list is copied because the analytics thread may log while it is iterated.
            for (ShadowLog.LogItem item : new ArrayList<>(ShadowLog.getLogsForTag("GAv4"))) {
                if (item.msg.contains("Would have sent hit") && item.msg.contains(part) && item.msg.contains(other)) {
                    return item.msg;
                }
            }
            Thread.sleep(20);
        }
        fail("no hit with " + part + " and " + other);
        return null;
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
