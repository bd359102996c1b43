/*
 * Tests the survey invitation that ReportingManager.startSession shows, against a SurveyApi served
 * by StubServer whose URL reaches the library through the system property peltezo.survey.url. Each
 * test starts a session on a plain Activity, waits with await until the DialogFragment tagged
 * "_ir_dialog_" has a dialog, presses one of its buttons and waits for the answer the server
 * recorded for invitation-1. Every test ends by stopping the session and its server, since the
 * property is process-wide and the session is driven through static calls.
 */
package de.peltezo.lib;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Looper;
import android.widget.TextView;

import de.peltezo.lib.model.database.DatabaseHelper;
import de.peltezo.lib.model.database.LocalRequestDao;
import de.peltezo.lib.model.database.LocalRequestDaoImpl;
import de.seltato.reporting.ReportingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import stubs.server.StubServer;
import stubs.server.SurveyApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IRLSessionTest {

    @Test
    public void invitationAnswerIsSentAndQueuedWhileTheServerIsAway() throws Exception {
        SurveyApi survey = new SurveyApi();
        StubServer server = StubServer.start(survey);
        // The property is set before the session starts, so the library reaches this server.
        System.setProperty("peltezo.survey.url", server.url());
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        Dialog dialog = startAndAwaitInvitation(activity);
        assertEquals("Your opinion counts", ((TextView) dialog.findViewById(R.id.invitationTitle)).getText().toString());
        // Showing the invitation records a SHOW measure point; the callable returns null until one
        // exists.
        await(() -> survey.measurePoints().isEmpty() ? null : true);
        assertEquals("SHOW", survey.measurePoints().get(0).get("measureEventType"));

        // The server goes away: the answer is kept in the local queue.
        server.stop();
        dialog.findViewById(R.id.neverParticipateButton).performClick();
        // The library's local request queue is opened directly; the answer must land there while
        // the server is down.
        LocalRequestDao queue = new LocalRequestDaoImpl(DatabaseHelper.create(activity));
        await(() -> queue.getAllRequests().isEmpty() ? null : true);
        // Stopping the session lets the next start send the queued answer.
        ReportingManager.stopSession();

        // It is back (same state, another port): the next start sends the queued answer.
        StubServer back = StubServer.start(survey);
        System.setProperty("peltezo.survey.url", back.url());
        ReportingManager.startSession(activity, "VideoPortal");
        // Never participating is booked as OPT_OUT, and sending it empties the queue.
        assertEquals("OPT_OUT", await(() -> survey.answer("invitation-1")));
        assertEquals(0, queue.getAllRequests().size());
        ReportingManager.stopSession();
        back.stop();
    }

    @Test
    public void takingPartOpensTheSurveyAndIsBookedAsTheAnswer() throws Exception {
        SurveyApi survey = new SurveyApi();
        StubServer server = StubServer.start(survey);
        System.setProperty("peltezo.survey.url", server.url());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        startAndAwaitInvitation(activity).findViewById(R.id.participateButton).performClick();
        // Taking part opens the survey page at the server's URL plus /survey/invitation-1.
        assertEquals(server.url() + "/survey/invitation-1", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals("PARTICIPATE", await(() -> survey.answer("invitation-1")));
        ReportingManager.stopSession();
        server.stop();
    }

    @Test
    public void theInvitationOutlastsARotationAndIsStillAnswered() throws Exception {
        SurveyApi survey = new SurveyApi();
        StubServer server = StubServer.start(survey);
        System.setProperty("peltezo.survey.url", server.url());
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        startAndAwaitInvitation(screen.get());

        // recreate destroys and rebuilds the activity, as a rotation does; the fragment is looked
        // up again in the new activity's manager.
        screen.recreate();
        Fragment invitation = screen.get().getFragmentManager().findFragmentByTag("_ir_dialog_");
        Dialog dialog = ((DialogFragment) invitation).getDialog();
        assertEquals("Your opinion counts", ((TextView) dialog.findViewById(R.id.invitationTitle)).getText().toString());
        dialog.findViewById(R.id.doNotParticipateButton).performClick();
        assertEquals("DOES_NOT_PARTICIPATE", await(() -> survey.answer("invitation-1")));
        ReportingManager.stopSession();
        server.stop();
    }

    private static Dialog startAndAwaitInvitation(final Activity activity) throws Exception {
        ReportingManager.startSession(activity, "VideoPortal");
        return await(() -> {
            Fragment fragment = activity.getFragmentManager().findFragmentByTag("_ir_dialog_");
            return fragment == null ? null : ((DialogFragment) fragment).getDialog();
        });
    }

    /** Runs the main looper until the value is there (the session's tasks run on background threads). */
    private static <T> T await(Callable<T> value) throws Exception {
        // Up to 500 rounds with 20 ms sleeps, about ten seconds; each round first runs the main
        // looper so work posted by background tasks takes effect.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.call();
            if (result != null) {
                return result;
            }
            Thread.sleep(20);
        }
        // fail throws, so the return after it is never reached.
        fail("timed out");
        return null;
    }
}
