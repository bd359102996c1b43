package com.seltato.clipfish;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.seltato.clipfish.ui.MainActivity;

import de.infonline.lib.IOLEventType;
import de.infonline.lib.IOLSession;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the app's start: its screens report to analytics and AGOF, and the main screen runs the survey-invitation session. */
@RunWith(RobolectricTestRunner.class)
public class AppReportingTest {

    @Rule
    public final AppHarness app = new AppHarness();

    @Test
    public void theScreensReportAndTheMainScreenInvitesToTheSurvey() throws Exception {
        // In dry run the hits are not sent but logged under GAv4 as "Would have sent hit", which
        // awaitHit reads.
        GoogleAnalytics.getInstance(AppHarness.context()).setDryRun(true);
        // Set before the launch, so the main screen's survey session reaches the stub.
        System.setProperty("peltezo.survey.url", app.server.url());
        // Only events from this launch are checked: the first one is at index agofBefore.
        int agofBefore = IOLSession.events().size();
        MainActivity main = app.launch();
        String ivw = app.server.url() + "/player/track/ivw/videoportal/";

        // analytics: the launcher's and the home screen's screen views
        awaitHit("t=screenview", "cd=" + ivw + "splash,");
        awaitHit("t=screenview", "cd=" + ivw + "home,");
        // AGOF: the home screen appeared
        AppHarness.waitFor("the home screen's AGOF event", () -> IOLSession.events().size() > agofBefore);
        // The first event after the launch must be the home screen's.
        IOLSession.Event home = IOLSession.events().get(agofBefore);
        assertEquals(IOLEventType.ViewAppeared, home.type);
        assertEquals("a_home", home.category);
        assertEquals(ivw + "home", home.comment);

        // the survey session of the main screen: the invitation, and the user takes part
        Dialog[] invitation = new Dialog[1];
        AppHarness.waitFor("the survey invitation", () -> {
            Fragment fragment = main.getFragmentManager().findFragmentByTag("_ir_dialog_");
            return fragment != null && (invitation[0] = ((DialogFragment) fragment).getDialog()) != null;
        });
        // A click on the invitation's button opens the survey page, checked through the next
        // started activity's data.
        invitation[0].findViewById(de.peltezo.lib.R.id.participateButton).performClick();
        assertEquals(app.server.url() + "/survey/invitation-1", shadowOf(main).getNextStartedActivity().getDataString());
        // The answer reaches the survey stub from a background thread, so it is awaited.
        AppHarness.waitFor("the answer", () -> "PARTICIPATE".equals(app.survey.answer("invitation-1")));
    }

    /** The dry-run hit the analytics library logs (on its own thread) that holds both parts. */
    private static String awaitHit(String part, String other) throws Exception {
        String[] hit = new String[1];
        AppHarness.waitFor("an analytics hit with " + part + " and " + other, () -> {
            // A copy, because the analytics thread may add log items while this loop reads them.
            for (ShadowLog.LogItem item : new ArrayList<>(ShadowLog.getLogsForTag("GAv4"))) {
                if (item.msg.contains("Would have sent hit") && item.msg.contains(part) && item.msg.contains(other)) {
                    hit[0] = item.msg;
                    return true;
                }
            }
            return false;
        });
        return hit[0];
    }
}
