/*
 * Drives the QA SDK's login, test-cycle, report, feedback, survey and screenshot-editor screens
 * inside Robolectric the way a tester would, against a stub server whose QaApi records sessions,
 * packets, issue messages, attachments and survey results. Each test registers its app and users
 * on the stub, starts the example host through startHost with a cleared preference store, then
 * finds views in the newest shown dialog with dialog, shown and find and clicks them. Robolectric
 * records activity starts without launching them, so started takes the SDK's intents off the
 * application's queue and builds each screen by hand, keeping the one in front in sdkScreen until
 * backToHost brings the host back. Checks mostly wait with await on the stub's records or on
 * views, because the SDK's work ends later than the click that starts it; goOnline is called where
 * a test waits for data the SDK has queued.
 */
package com.norvavo.android;

import static com.norvavo.android.QaCoreJobsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.projection.IMediaProjection;
import android.media.projection.IMediaProjectionCallback;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.norvavo.android.config.key.ApplicationKey;
import com.norvavo.android.dialog.BetaPasswordLoginDialog;
import com.norvavo.android.dialog.PasswordLoginDialog;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.model.BugModel;
import com.norvavo.android.dialog.TestCycleDialog;
import com.norvavo.android.dialog.report.ReportView;
import com.norvavo.android.ui.FeedbackActivity;
import com.norvavo.android.ui.ProblemActivity;
import com.norvavo.android.ui.ScreenshotEditorActivity;
import com.norvavo.android.ui.overlay.OverlayView;
import com.norvavo.android.ui.steps.StepView;
import com.norvavo.android.ui.widget.ScreenshotElementView;
import com.norvavo.android.survey.di.SurveyInjector;
import com.norvavo.android.survey.view.SurveyActivity;
import com.norvavo.android.survey.view.SurveyConfirmDialog;
import com.norvavo.android.survey.view.SurveyDeclineDialog;
import com.norvavo.android.survey.view.SurveyDialog;
import com.norvavo.android.ui.UserListAdapterRow;

import example.qahost.QaHostActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import ext.com.github.clans.fab.FloatingActionButton;
import ext.com.github.clans.fab.FloatingActionMenu;

import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.QaApi;
import stubs.server.StubServer;

/**
 * The QA SDK's screens and dialogs, driven as a tester does from the example host's start (QaHostActivity) against
 * the stub server's QaApi: the views the SDK shows are found and clicked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QaUiJobsTest {
    /**
     * The same tester address as the core tests; setUp registers it here with password "secret"
     * and name "Tess".
     */
    static final String TESTER = QaCoreJobsTest.TESTER;

    /**
     * The stub's model: apps, users, test cycles and surveys go in before a test, and sessions,
     * packets, messages, attachments and survey results come out of it for the asserts.
     */
    QaApi qa;
    StubServer server;
    /**
     * The default app on the stub, under the key "qa-app-key"; tests add cycles, users or settings
     * to it before startHost.
     */
    QaApi.App app;
    /**
     * Robolectric's application, used for system services, the SDK's preferences and the queue of
     * started intents.
     */
    Application context;
    /**
     * Controller of the host that the last startHost built; started pauses it and backToHost
     * resumes it.
     */
    ActivityController<QaHostActivity> host;

    @Before
    public void setUp() throws Exception {
        // A fresh model and server per test, so nothing one test recorded reaches another's
        // asserts.
        qa = new QaApi();
        server = StubServer.start(qa);
        // The SDK is pointed at the stub through this property, which must be set before startHost
        // starts the host.
        System.setProperty("qa.server.url", server.url());
        app = qa.addApp("qa-app-key").addUser(TESTER, "secret", "Tess");
        context = RuntimeEnvironment.getApplication();
        // Without an accelerometer in the shadow sensor manager, getDefaultSensor in shake would
        // find no sensor to build events for.
        shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // The SDK's started flag is static; clearing it here and in startHost keeps a test from
        // beginning with the flag an earlier start left set.
        Applause.started = false;
    }

    @After
    public void tearDown() {
        // Stops the one server setUp started for this test.
        server.stop();
    }

    /** A new process start of the host with no stored tester. */
    void startHost(String key, boolean utest) {
        Applause.started = false;
        // Clearing the SDK's preference file drops any stored tester, so each start is expected to
        // show a login or quick-login dialog first.
        context.getSharedPreferences("sdk.preferences", Context.MODE_PRIVATE).edit().clear().commit();
        // The key picks which app on the stub answers; the utest flag is set per test and both go
        // in as extras for the host.
        Intent intent = new Intent(context, QaHostActivity.class)
                .putExtra(QaHostActivity.EXTRA_API_KEY, key).putExtra(QaHostActivity.EXTRA_UTEST, utest);
        // setup() runs create, start, resume and makes the window visible, so the host is in front
        // when this returns.
        host = Robolectric.buildActivity(QaHostActivity.class, intent).setup();
    }

    /** A version 1 key of the beta profile for a server of its own (the stub's). */
    static String betaKey(String appKey) {
        // Plain concatenation: "betakey" gives "1gbetakeyg1g2g", and ApplicationKey's Adler-32
        // checksum of that text is appended to finish the key.
        String key = "1g" + appKey + "g1g2g";
        return key + ApplicationKey.checksumAdler32(key);
    }

    void awaitSession(String user) throws Exception {
        // Polls the stub's sessions until one belongs to the user; a login counts only once the
        // server holds its session.
        await("a session of " + user, () -> qa.sessions.values().stream().anyMatch(s -> s.user.equals(user)));
    }

    /** Waits until the SDK's dialog on screen holds a view of the type, and returns it. */
    static <T extends View> T dialog(Class<T> type) throws Exception {
        // Waits until the newest shown dialog holds such a view; the second lookup returns it, and
        // finds it anew if the dialog changed in between.
        await("a dialog with " + type.getSimpleName(), () -> shown(type) != null);
        return shown(type);
    }

    static <T extends View> T shown(Class<T> type) {
        // Only the newest dialog is searched, so a view in a dialog shown beneath it is never
        // found; a hidden or dismissed newest dialog gives null.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), type, null) : null;
    }

    /** The first view of the type, and with the text if one is given, below the root. */
    static <T extends View> T find(View view, Class<T> type, String text) {
        // With a text given the view is cast to TextView, so the type must then be a TextView
        // kind; with null any view of the type matches.
        if (type.isInstance(view) && (text == null || ((TextView) view).getText().toString().equals(text))) {
            return type.cast(view);
        }
        // Depth-first with children in order, so the first match in layout order wins; a view that
        // is not a ViewGroup ends the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Sets the text directly rather than through key events; the id must name an EditText below
     * root.
     */
    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    @Test
    public void aTesterLogsInThroughThePasswordDialogAndChoosesATestCycle() throws Exception {
        // Two cycles give the tester a real choice, and let the packet check below tell 8 from 7.
        app.addTestCycle(TESTER, 7, "Cycle seven").addTestCycle(TESTER, 8, "Cycle eight");
        startHost("qa-app-key", true);
        // With utest true and the plain key, the first dialog expected is the password login.
        PasswordLoginDialog login = dialog(PasswordLoginDialog.class);
        type(login, R.id.applause_login_email_edit, TESTER);
        type(login, R.id.applause_login_password_edit, "secret");
        login.findViewById(R.id.applause_login_btn_login).performClick();
        awaitSession(TESTER);
        // The chooser's row is found by its label, so the click picks cycle 8.
        find(dialog(TestCycleDialog.class), TextView.class, "Cycle eight").performClick();
        // A log line after the choice, then goOnline, then a wait for a packet that carries the
        // chosen cycle's id 8.
        Log.e("HostTag", "tested in cycle eight");
        SdkApi.IMPLEMENTATION.goOnline();
        await("the chosen cycle on the packets", () -> qa.packets.toString().contains("\"ut_test_cycle_id\":8"));
    }

    @Test
    public void aSurveyWaitingBehindTheTestCycleChoiceIsOfferedOnceTheChoiceIsCancelled() throws Exception {
        // A beta key whose tester has two cycles and one survey waiting on the server.
        String beta = betaKey("betakey");
        QaApi.App betaApp = qa.addApp(beta).addUser("beta@example.com", "", "Bea")
                .addTestCycle("beta@example.com", 7, "Cycle seven").addTestCycle("beta@example.com", 8, "Cycle eight");
        betaApp.surveys.add(survey("s1", "About the player"));
        startHost(beta, true);
        BetaPasswordLoginDialog login = dialog(BetaPasswordLoginDialog.class);
        // Only the e-mail is typed: this beta user's password is empty.
        type(login, R.id.applause_login_email_edit, "beta@example.com");
        login.findViewById(R.id.applause_login_btn_login).performClick();
        dialog(TestCycleDialog.class);
        // The survey arrives after the chooser and waits behind it.
        await("the survey", () -> SurveyInjector.get().getSurveyStorage().getToShow() != null);
        // Gives the SDK time to try showing the survey; the main looper then runs anything posted,
        // so the assert below would see the survey if it had been shown.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shown(SurveyDialog.class));

        // Backing out of the cycle chooser cancels it, and only then is the waiting survey dialog
        // expected.
        ShadowDialog.getLatestDialog().onBackPressed();
        dialog(SurveyDialog.class);
    }

    /** Logs in as a tester whom the server lists, with a tap on the row of the quick-login dialog. */
    void quickLogin() throws Exception {
        // A quick-login user with no password; its row must show the name "Quinn".
        app.addUser("quick@example.com", null, "Quinn");
        // With utest false and the plain key the tests expect the quick-login list of users.
        startHost("qa-app-key", false);
        UserListAdapterRow row = dialog(UserListAdapterRow.class);
        assertEquals("Quinn", ((TextView) row.findViewById(R.id.applause_user_name)).getText().toString());
        // A tap on the row logs in as that user.
        row.performClick();
        awaitSession("quick@example.com");
    }

    /** The SDK activity the last SDK call started, brought to the front over the host as the system does. */
    <T extends Activity> T started(Class<T> type) throws Exception {
        // A one-element array, so the lambda can store the match: locals a lambda captures must be
        // effectively final.
        Intent[] intent = {null};
        await(type.getSimpleName(), () -> {
            // Drains the application's queue of started intents until one names the class; intents
            // for other classes are taken off and dropped, so later calls can't see them.
            for (Intent next; intent[0] == null && (next = shadowOf(context).getNextStartedActivity()) != null; ) {
                // A match is kept in intent[0], which also ends the loop; any other intent leaves
                // it null.
                intent[0] = next.getComponent() != null && next.getComponent().getClassName().equals(type.getName()) ? next : null;
            }
            return intent[0] != null;
        });
        // The host is paused only when no SDK screen is in front; one already in front is left as
        // it is.
        if (sdkScreen == null) {
            host.pause();
        }
        // The screen is built from the started intent and run through setup to the resumed state,
        // as the system would have launched it.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent[0]).setup();
        sdkScreen = screen;
        return screen.get();
    }

    /**
     * The SDK screen in front of the host, or null when the host is in front; started sets it and
     * backToHost clears it.
     */
    ActivityController<? extends Activity> sdkScreen;

    /** The SDK activity in front has finished: the host comes back. */
    void backToHost() {
        // The system's order: the leaving screen pauses, the returning one resumes, and only then
        // is the leaving one stopped and destroyed.
        sdkScreen.pause();
        host.resume();
        sdkScreen.stop().destroy();
        // Lets the next started call pause the host again.
        sdkScreen = null;
    }

    ReportView reportDialogFromTheNotification() throws Exception {
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is expected after login; its tap opens the report dialog.
        await("the report notification", () -> shadowOf(notifications).getAllNotifications().size() == 1);
        // Sending its content intent is what a tap on the notification does.
        shadowOf(notifications).getAllNotifications().get(0).contentIntent.send();
        return dialog(ReportView.class);
    }

    @Test
    public void aProblemWithStepsResultsSeverityAndScreenshotIsStoredAndUploaded() throws Exception {
        quickLogin();
        reportDialogFromTheNotification().findViewById(R.id.applause_report_problem).performClick();

        ProblemActivity problem = started(ProblemActivity.class);
        type(problem.getWindow().getDecorView(), R.id.applause_problem_title_edittext, "Play does nothing");
        type(problem.getWindow().getDecorView(), R.id.applause_problem_action_performed_edittext, "Open a video");
        type(problem.getWindow().getDecorView(), R.id.applause_problem_expected_result_edittext, "It plays");
        type(problem.getWindow().getDecorView(), R.id.applause_problem_actual_result_edittext, "It stays black");
        SeekBar severity = (SeekBar) problem.findViewById(R.id.applause_problem_severity_seekbar);
        // Progress 70 is expected to end up as "high" in the issue checked below.
        severity.setProgress(70);
        // setProgress from code does not call onStopTrackingTouch, so the listener is called here
        // as a lifted finger would.
        shadowOf(severity).getOnSeekBarChangeListener().onStopTrackingTouch(severity);
        shadowOf(problem).clickMenuItem(R.id.applause_send_report);
        // Sending finishes the screen at once; the upload goes on after it, hence the waits below.
        assertTrue(problem.isFinishing());

        // One attachment, the report's screenshot, reaches the server.
        await("the screenshot upload", () -> qa.attachments.size() == 1);
        String issue = qa.messagesOf("ISSUE").toString();
        // The single step is numbered "1. " in the action field.
        assertTrue(issue.contains("\"title\":\"Play does nothing\",\"severity\":\"high\",\"action\":\"1. Open a video\""));
        assertTrue(issue.contains("\"actual_results\":\"It stays black\",\"expected_results\":\"It plays\""));
        // Bytes 1 to 3 of a PNG file are the letters of its signature, so this checks the uploaded
        // screenshot is a PNG.
        assertEquals("PNG", new String(qa.attachments.get(0).data, 1, 3, "US-ASCII"));
    }

    @Test
    public void aStepEmptiedBeforeTheProblemScreenIsLeftIsGoneOnReturnAndOneBlankRowFollows() throws Exception {
        quickLogin();
        reportDialogFromTheNotification().findViewById(R.id.applause_report_problem).performClick();
        ProblemActivity problem = started(ProblemActivity.class);
        // Each StepView child holds its own action field, found by the same id inside that row.
        ViewGroup steps = (ViewGroup) problem.findViewById(R.id.applause_steps_container);
        type(steps.getChildAt(0), R.id.applause_problem_action_performed_edittext, "Open a video");
        type(steps.getChildAt(1), R.id.applause_problem_action_performed_edittext, "Tap play");
        // The first step is emptied while the second still holds text.
        type(steps.getChildAt(0), R.id.applause_problem_action_performed_edittext, "");
        // A pause and resume, as leaving the screen and coming back.
        sdkScreen.pause().resume();

        // The emptied row is gone, "Tap play" has moved up, and a single blank row follows for the
        // next step.
        assertEquals(2, steps.getChildCount());
        assertEquals("Tap play", ((StepView) steps.getChildAt(0)).getText());
        assertEquals("", ((StepView) steps.getChildAt(1)).getText());
    }

    /** Writes the feedback, rates it with a tap on the fourth of the five stars, and sends it. */
    static void sendFeedback(FeedbackActivity feedback, String text) {
        type(feedback.getWindow().getDecorView(), R.id.applause_feedback_description_edittext, text);
        View stars = feedback.findViewById(R.id.applause_rating_bar);
        // A down and an up at 70% of the bar's width: with five equal stars 0.7 falls in the
        // fourth (60% to 80%), which gives the rating of 4 checked later.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, stars.getWidth() * 0.7f, 10, 0));
        }
        shadowOf(feedback).clickMenuItem(R.id.applause_send_report);
        // Only complete feedback finishes the screen.
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void feedbackWithARatingIsSentFromTheReportDialogAndFromTheHostsBroadcast() throws Exception {
        quickLogin();
        // First path: the report dialog's feedback button.
        reportDialogFromTheNotification().findViewById(R.id.applause_report_feedback).performClick();
        sendFeedback(started(FeedbackActivity.class), "Nice player");

        // Second path: the host's broadcast to "<package>/feedback", whose extras set the title,
        // the hint, the tags and whether a screenshot goes with it.
        context.sendBroadcast(new Intent(context.getPackageName() + "/feedback").putExtra("TITLE", "How was it?")
                .putExtra("HINT", "Your words").putExtra("TAGS", "video, player").putExtra("SCREENSHOT", false));
        FeedbackActivity fromHost = started(FeedbackActivity.class);
        // The broadcast's title and hint show on the screen before anything is typed.
        assertEquals("How was it?", fromHost.getTitle());
        assertEquals("Your words", ((EditText) fromHost.findViewById(R.id.applause_feedback_description_edittext)).getHint());
        sendFeedback(fromHost, "Too many ads");

        // Both issues must be on the server before their text is checked.
        await("both feedbacks on the server", () -> qa.messagesOf("ISSUE").size() == 2);
        String issues = qa.messagesOf("ISSUE").toString();
        // The dialog's feedback has no tags and one attachment; the broadcast's, with SCREENSHOT
        // false, has none and its tags split at the comma and trimmed.
        assertTrue(issues.contains("\"message\":\"Nice player\",\"tags\":[],\"num_attachments\":1"));
        assertTrue(issues.contains("\"message\":\"Too many ads\",\"tags\":[\"video\",\"player\"],\"num_attachments\":0"));
        // Counts matches: split cuts at each one, so two matches give three pieces and 3 - 1 = 2,
        // one rating of 4 per feedback.
        assertEquals(2, issues.split("\"rating\":4").length - 1);
    }

    /** A survey of a single-choice and a text question, as the server lists it. */
    static JsonObject survey(String key, String prompt) {
        // Written with single quotes for reading ease; replace turns them into JSON's double
        // quotes before parsing, so key and prompt must hold no quote. Both questions are
        // mandatory, and option ids 11 and 12 are what the tests click by view id and find as
        // answers.
        return new JsonParser().parse(("{'survey_key':'" + key + "','title':'Player','description':'Two questions',"
                + "'prompt_header':'" + prompt + "','prompt_body':'A minute?','ok_button_title':'Sure','cancel_button_title':'No',"
                + "'questions':[{'question_id':1,'mandatory':true,'label':'Quality?','type':'single_selection','definition':"
                + "{'options':[{'option_id':11,'label':'Good'},{'option_id':12,'label':'Bad'}]}},{'question_id':2,"
                + "'mandatory':true,'label':'Why?','type':'input','definition':{'min_input_length':1,'max_input_length':50}}]}")
                .replace('\'', '"')).getAsJsonObject();
    }

    @Test
    public void leavingTheThanksScreenAtOnceStillSendsTheAnswersAndClosesItOnReturn() throws Exception {
        betaLoginWithSurvey();
        // The prompt's right button opens the survey screen.
        dialog(SurveyDialog.class).findViewById(R.id.applause_generic_dialog_right_btn).performClick();
        SurveyActivity survey = started(SurveyActivity.class);
        // Picks option 12 of question 1, by its view id.
        survey.findViewById(12).performClick();
        type(survey.getWindow().getDecorView(), R.id.applause_survey_input_edittext, "Stutters");
        survey.findViewById(R.id.applause_survey_button).performClick();
        // Confirming sends the answers and brings up the thanks screen.
        dialog(SurveyConfirmDialog.class).findViewById(R.id.applause_generic_dialog_right_btn).performClick();
        // The screen is left at once, stopped before the thanks screen's time is up.
        sdkScreen.pause().stop();
        // Three seconds of main-looper time run the delayed work while the screen is stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await("the answers", () -> qa.surveyResults.size() == 1);
        // On return the screen must already be finishing.
        sdkScreen.restart().resume();
        assertTrue(survey.isFinishing());
    }

    /** A beta build whose server offers survey s1; its tester logs in through the beta dialog. */
    QaApi.App betaLoginWithSurvey() throws Exception {
        String beta = betaKey("betakey");
        // An empty password and no test cycles for this beta user.
        QaApi.App betaApp = qa.addApp(beta).addUser("beta@example.com", "", "Bea");
        betaApp.surveys.add(survey("s1", "About the player"));
        startHost(beta, false);
        BetaPasswordLoginDialog login = dialog(BetaPasswordLoginDialog.class);
        type(login, R.id.applause_login_email_edit, "beta@example.com");
        login.findViewById(R.id.applause_login_btn_login).performClick();
        // Returned so a test can add surveys on the server afterwards.
        return betaApp;
    }

    @Test
    public void aBetaTesterLogsInAndAnswersOneSurveyAndRejectsTheNext() throws Exception {
        QaApi.App betaApp = betaLoginWithSurvey();
        SurveyDialog prompt = dialog(SurveyDialog.class);
        // The prompt's title is the survey's prompt_header.
        assertEquals("About the player", ((TextView) prompt.findViewById(R.id.applause_generic_dialog_title)).getText().toString());
        prompt.findViewById(R.id.applause_generic_dialog_right_btn).performClick();
        SurveyActivity survey = started(SurveyActivity.class);
        survey.findViewById(12).performClick();
        type(survey.getWindow().getDecorView(), R.id.applause_survey_input_edittext, "Stutters");
        survey.findViewById(R.id.applause_survey_button).performClick();
        dialog(SurveyConfirmDialog.class).findViewById(R.id.applause_generic_dialog_right_btn).performClick();
        // The second survey appears on the server only after the first was answered.
        betaApp.surveys.add(survey("s2", "Once more"));
        // Three seconds of main-looper time; by then the survey screen must be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(survey.isFinishing());
        await("the answers", () -> qa.surveyResults.size() == 1);
        // The choice is answered with its option id as text, the input with the typed words.
        assertEquals("{\"survey_key\":\"s1\",\"action\":\"submit\",\"questions\":[{\"question_id\":1,\"answers\":[\"12\"]},"
                + "{\"question_id\":2,\"answers\":[\"Stutters\"]}]}", qa.surveyResults.get(0).toString());

        SurveyDialog next = dialog(SurveyDialog.class);
        assertEquals("Once more", ((TextView) next.findViewById(R.id.applause_generic_dialog_title)).getText().toString());
        // The left button declines the second survey.
        next.findViewById(R.id.applause_generic_dialog_left_btn).performClick();
        // goOnline before the wait, as in the cycle test, for the rejection to reach the stub.
        SdkApi.IMPLEMENTATION.goOnline();
        await("the rejection", () -> qa.surveyResults.size() == 2);
        assertEquals("{\"survey_key\":\"s2\",\"action\":\"reject\"}", qa.surveyResults.get(1).toString());
    }

    /**
     * A solid 60 × 80 picture in the given colour, as PNG bytes; blue and green keep the gallery
     * and camera images apart.
     */
    static byte[] png(int color) {
        Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Picks a way to attach in the report screen's chooser. */
    static void attach(Activity report, int option) {
        // Opens the attach item; idling lets the chooser dialog show before it is searched.
        shadowOf(report).clickMenuItem(R.id.applause_attach_file);
        shadowOf(Looper.getMainLooper()).idle();
        // option is the view id of the way to attach within the chooser.
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
    }

    /** The next request for a result that an activity made (plain starts are passed over). */
    static ShadowActivity.IntentForResult request(Activity activity) {
        // Plain starts carry a negative request code; they are skipped by calling again until one
        // with a code of zero or more comes.
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        return next.requestCode >= 0 ? next : request(activity);
    }

    /** Answers the report screen's request to another app or screen. */
    static void answer(Activity report, Intent result) {
        // The result goes back as RESULT_OK under the request's intent, which carries the request
        // code the report screen used.
        shadowOf(report).receiveResult(request(report).intent, Activity.RESULT_OK, result);
    }

    static void shake() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Waits until the SDK has registered a listener, or the events would reach nobody.
        await("the shake detector", () -> !shadowOf(sensors).getListeners().isEmpty());
        // A still reading, then 100 on each axis, 200 ms apart with real nanosecond timestamps, so
        // the readings differ in force and time.
        for (float force : new float[]{0, 100}) {
            Thread.sleep(200);
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{force, force, force})
                    .setTimestamp(System.nanoTime()).build());
        }
    }

    /** Taps the first thumbnail of the report screen and waits until the editor shows its picture. */
    ScreenshotEditorActivity editFirstAttachment(Activity report) throws Exception {
        // The thumbnail container of the first attachment view in layout order.
        View first = find(report.getWindow().getDecorView(), ScreenshotElementView.class, null).findViewById(R.id.applause_screenshot_container);
        // The click is made only once the thumbnail has a listener to receive it.
        await("the thumbnail", first::hasOnClickListeners);
        first.performClick();
        ScreenshotEditorActivity editor = started(ScreenshotEditorActivity.class);
        // Waits for the editor's overlay view to report its picture set.
        await("the screenshot in the editor", () -> ((OverlayView) editor.findViewById(R.id.applause_overlay)).isOverlaySet());
        return editor;
    }

    /** A device with a camera app, whose host may read the pictures. */
    void withGalleryAndCamera() throws Exception {
        // Lets the host read the gallery's pictures.
        shadowOf(context).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ComponentName camera = new ComponentName("camera.app", "camera.app.Capture");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(camera);
        // An implicit start only finds activities whose filter has CATEGORY_DEFAULT, so the
        // camera's filter needs it as well.
        IntentFilter capturing = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capturing.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(camera, capturing);
    }

    @Test
    public void aProblemGetsScreenshotsGalleryAndCameraImagesAScreenVideoAndAnEditedOverlay() throws Exception {
        withGalleryAndCamera();
        // A video bitrate set in the app's configuration on the stub before login.
        app.configure("video_bitrate", new JsonPrimitive(800));
        quickLogin();
        reportDialogFromTheNotification().findViewById(R.id.applause_report_problem).performClick();
        ProblemActivity problem = started(ProblemActivity.class);
        // The SDK's report; by the end its attachments are 0 the report screenshot, 1 a second
        // screenshot, 2 gallery, 3 camera and 4 the video.
        BugModel bug = DaggerInjector.get().getBug();

        // Another screenshot: the report closes until the next shake.
        attach(problem, R.id.applause_report_add_screenshot);
        assertTrue(problem.isFinishing());
        backToHost();
        shake();
        problem = started(ProblemActivity.class);
        // The report's screenshot and the one just added.
        assertEquals(2, bug.getAttachments().size());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The picked content URI answers with a blue PNG.
        shadowOf(context.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png(Color.BLUE)));
        attach(problem, R.id.applause_report_add_from_gallery);
        answer(problem, new Intent().setData(picked));
        // The third attachment must have its own file, filled from that image.
        await("the gallery image", () -> bug.getAttachments().size() == 3 && bug.getAttachments().get(2).getScreenshotFile().length() > 0);

        attach(problem, R.id.applause_report_add_from_camera);
        // The camera request's intent names where the photo is to be written.
        ShadowActivity.IntentForResult capture = request(problem);
        // The camera app's photo is what the picture's entry then holds.
        shadowOf(context.getContentResolver()).registerInputStream(capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT),
                new ByteArrayInputStream(png(Color.GREEN)));
        // No data intent: the camera answers only through the file at EXTRA_OUTPUT.
        shadowOf(problem).receiveResult(capture.intent, Activity.RESULT_OK, null);
        await("the camera image", () -> bug.getAttachments().size() == 4 && bug.getAttachments().get(3).getScreenshotFile().length() > 0);

        // A screen video: the system grants the capture, the report closes while the host is recorded, and the
        // video notification's "finish" brings the report back with the video.
        attach(problem, R.id.applause_report_take_video);
        Bundle grant = new Bundle();
        // The grant carries a ScreenCapture binder under EXTRA_MEDIA_PROJECTION, as the capture
        // dialog's result does.
        grant.putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, new ScreenCapture());
        answer(problem, new Intent().putExtras(grant));
        // The report closes so the host can be recorded.
        assertTrue(problem.isFinishing());
        backToHost();
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first action of the only notification is the video's finish.
        shadowOf(notifications).getAllNotifications().get(0).actions[0].actionIntent.send();
        problem = started(ProblemActivity.class);
        // The fifth attachment is the video's file.
        File video = bug.getAttachments().get(4).getScreenshotFile();
        assertTrue(video.getName().endsWith(".mp4"));
        // What the recorder wrote (Robolectric's MediaRecorder writes nothing).
        byte[] mp4 = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'};
        // Written after the report holds the file, so the upload sends these bytes, matched by
        // content below.
        java.nio.file.Files.write(video.toPath(), mp4);
        // Five is the limit: the report offers no more attaching.
        assertTrue(!shadowOf(problem).getOptionsMenu().findItem(R.id.applause_attach_file).isVisible());

        // The first screenshot is drawn on in the editor.
        ScreenshotEditorActivity editor = editFirstAttachment(problem);
        View overlay = editor.findViewById(R.id.applause_overlay);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // x is 20 + 40 × action: ACTION_DOWN is 0, ACTION_MOVE 2 and ACTION_UP 1, so the
            // stroke starts at 20, moves to 100 and ends at 60, all at y 30.
            overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 20 + 40 * action, 30, 0));
        }
        shadowOf(editor).clickMenuItem(R.id.applause_editor_save);
        // The editor's result goes to the report as a returning result would.
        answer(problem, shadowOf(editor).getResultIntent());
        // The drawing gives the first attachment an overlay file with content.
        assertTrue(bug.getAttachments().get(0).getOverlayFile().length() > 0);

        type(problem.getWindow().getDecorView(), R.id.applause_problem_title_edittext, "Five attachments");
        shadowOf(problem).clickMenuItem(R.id.applause_send_report);
        // All five files reach the stub.
        await("the five attachments on the server", () -> qa.attachments.size() == 5);
        assertTrue(qa.attachments.stream().anyMatch(attachment -> Arrays.equals(mp4, attachment.data)));
        // The issue's message opens with the title as its numbered first line.
        assertTrue(qa.messagesOf("ISSUE").toString().contains("\"message\":\"1) TITLE: Five attachments"));
    }

    @Test
    public void aGalleryVideoThatGivesNoLengthIsRefusedAndLeftOut() throws Exception {
        withGalleryAndCamera();
        quickLogin();
        reportDialogFromTheNotification().findViewById(R.id.applause_report_problem).performClick();
        ProblemActivity problem = started(ProblemActivity.class);

        Uri picked = Uri.parse("content://media/external/video/media/3");
        // Only eight bytes are registered for the picked video.
        shadowOf(context.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'}));
        attach(problem, R.id.applause_report_add_video_from_gallery);
        answer(problem, new Intent().setData(picked));
        // The SDK refuses with this toast.
        await("the refusal", () -> "The image could not be added.".equals(ShadowToast.getTextOfLatestToast()));
        // Only the report's own screenshot remains.
        assertEquals(1, DaggerInjector.get().getBug().getAttachments().size());
    }

    static int icon(FloatingActionMenu menu) {
        // Robolectric's shadow knows the resource a drawable came from, so icons compare as
        // resource ids.
        return shadowOf(menu.getMenuIconView().getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aShakeOpensTheReportDialogAndTheEditorsButtonMenuChoosesTheTool() throws Exception {
        quickLogin();
        // After login a shake opens the report dialog.
        shake();
        dialog(ReportView.class).findViewById(R.id.applause_report_problem).performClick();
        ScreenshotEditorActivity editor = editFirstAttachment(started(ProblemActivity.class));
        FloatingActionMenu menu = (FloatingActionMenu) editor.findViewById(R.id.applause_editor_actions_menu);
        // The brush is the tool at the start.
        assertEquals(R.drawable.applause_editor_brush_white_icon, icon(menu));

        // A tap on the picture hides the menu for a full view of it; the next tap brings it back.
        View overlay = editor.findViewById(R.id.applause_overlay);
        for (boolean hidden : new boolean[]{true, false}) {
            // The second tap comes a second after the first, after the first's looper time has
            // run.
            long time = hidden ? 0 : 1000;
            // A down and an up at one point 10 ms apart: a tap, not a drag.
            overlay.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50, 50, 0));
            overlay.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, 50, 50, 0));
            // A second of looper time runs the menu's hiding or showing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(hidden, menu.isMenuHidden());
        }
        // Its button opens the tools, showing "add" until one is chosen; the chosen tool becomes its icon.
        for (int i = 0; i < menu.getChildCount(); i++) {
            // The menu's own button is the FloatingActionButton child without an id; children with
            // an id, such as the blur tool, are not clicked.
            if (menu.getChildAt(i) instanceof FloatingActionButton && menu.getChildAt(i).getId() == View.NO_ID) {
                menu.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(menu.isOpened());
        // While open, the button shows the add icon.
        assertEquals(R.drawable.applause_fab_add, icon(menu));
        editor.findViewById(R.id.applause_editor_blur_action).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Choosing blur closes the menu and makes blur its icon.
        assertTrue(!menu.isOpened());
        assertEquals(R.drawable.applause_editor_blur_white_icon, icon(menu));
    }

    @Test
    public void aWrongPasswordIsToldInTheLoginDialogWhichStaysForAnotherTry() throws Exception {
        startHost("qa-app-key", false);
        PasswordLoginDialog login = dialog(PasswordLoginDialog.class);
        type(login, R.id.applause_login_email_edit, TESTER);
        type(login, R.id.applause_login_password_edit, "guessed");
        login.findViewById(R.id.applause_login_btn_login).performClick();
        TextView error = (TextView) login.findViewById(R.id.applause_login_error_text);
        // The error view shows once the server has refused.
        await("the error", error::isShown);
        assertEquals("Wrong e-mail or password.", error.getText().toString());

        type(login, R.id.applause_login_password_edit, "secret");
        login.findViewById(R.id.applause_login_btn_login).performClick();
        awaitSession(TESTER);
        // The failed try made no session, so the retry's is the only one.
        assertEquals(1, qa.sessions.size());
    }

    @Test
    public void incompleteReportsAreRefusedWithAMessageAndBackDiscardsTheDraft() throws Exception {
        quickLogin();
        reportDialogFromTheNotification().findViewById(R.id.applause_report_problem).performClick();
        ProblemActivity problem = started(ProblemActivity.class);
        // Two spaces count as no title.
        type(problem.getWindow().getDecorView(), R.id.applause_problem_title_edittext, "  ");
        shadowOf(problem).clickMenuItem(R.id.applause_send_report);
        assertEquals("Please give the problem a title.", ShadowToast.getTextOfLatestToast());
        assertTrue(!problem.isFinishing());
        // Back from the unsent report.
        problem.onBackPressed();
        // Back empties the SDK's draft report.
        assertTrue(DaggerInjector.get().getBug().isEmpty());
        // The host is in front again before the next notification tap.
        backToHost();

        reportDialogFromTheNotification().findViewById(R.id.applause_report_feedback).performClick();
        FeedbackActivity feedback = started(FeedbackActivity.class);
        type(feedback.getWindow().getDecorView(), R.id.applause_feedback_description_edittext, "No stars given");
        shadowOf(feedback).clickMenuItem(R.id.applause_send_report);
        assertEquals("Please write your feedback and give a rating.", ShadowToast.getTextOfLatestToast());
        // Feedback without a rating stays open.
        assertTrue(!feedback.isFinishing());
    }

    @Test
    public void theSurveyScreenHoldsBackAnUnansweredQuestionAndBackDeclinesAfterAsking() throws Exception {
        betaLoginWithSurvey();
        dialog(SurveyDialog.class).findViewById(R.id.applause_generic_dialog_right_btn).performClick();
        SurveyActivity survey = started(SurveyActivity.class);
        // Only question 2 is answered; question 1, also mandatory, has no answer.
        type(survey.getWindow().getDecorView(), R.id.applause_survey_input_edittext, "Only this one");
        survey.findViewById(R.id.applause_survey_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No confirm dialog comes up after the button.
        assertEquals(null, shown(SurveyConfirmDialog.class));
        // The survey button is disabled while a mandatory question is unanswered.
        assertTrue(!survey.findViewById(R.id.applause_survey_button).isEnabled());

        survey.onBackPressed();
        // The decline dialog's right button confirms leaving the survey.
        dialog(SurveyDeclineDialog.class).findViewById(R.id.applause_generic_dialog_right_btn).performClick();
        assertTrue(survey.isFinishing());
        SdkApi.IMPLEMENTATION.goOnline();
        await("the rejection", () -> qa.surveyResults.size() == 1);
        assertEquals("{\"survey_key\":\"s1\",\"action\":\"reject\"}", qa.surveyResults.get(0).toString());
    }

    /** The system's grant of a screen capture, as its capture dialog hands it back. */
    static class ScreenCapture extends IMediaProjection.Stub {
        @Override public void start(IMediaProjectionCallback callback) { }
        @Override public void stop() { }
        @Override public boolean canProjectAudio() { return false; }
        @Override public boolean canProjectVideo() { return true; }
        @Override public boolean canProjectSecureVideo() { return false; }
        /**
         * Display flags pass through unchanged.
         */
        @Override public int applyVirtualDisplayFlags(int flags) { return flags; }
        @Override public void registerCallback(IMediaProjectionCallback callback) { }
        @Override public void unregisterCallback(IMediaProjectionCallback callback) { }
        @Override public ActivityOptions.LaunchCookie getLaunchCookie() { return null; }
        /**
         * -1 stands for no task here.
         */
        @Override public int getTaskId() { return -1; }
        @Override public void setLaunchCookie(ActivityOptions.LaunchCookie cookie) { }
        @Override public void setTaskId(int taskId) { }
        @Override public boolean isValid() { return true; }
        @Override public void notifyVirtualDisplayCreated(int displayId) { }
    }
}
