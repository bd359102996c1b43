/*
 * Asks the service whether the user has a member invitation and parses the answer into a
 * Participant in the background. On the UI thread it then sends a SHOW measure point and shows the
 * invitation dialog. A static inProgress flag makes a check that starts while the flag is set
 * return null at once; the flag is set before the service call and cleared in finally blocks. A
 * parse failure or the stored is_blocked flag turns the result into no invitation, and the flag is
 * reset after it is read. Honeycomb and later use a DialogFragment, and older versions use a plain
 * dialog.
 */
package de.peltezo.lib.model.tasks;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.view.WindowManager;

import de.peltezo.lib.MeasurePointType;
import de.peltezo.lib.model.MeasurePoint;
import de.peltezo.lib.model.Participant;
import de.peltezo.lib.services.PeltezoService;
import de.peltezo.lib.utils.DataStorage;
import de.peltezo.lib.utils.IRLogger;
import de.peltezo.lib.utils.JSONParser;
import de.peltezo.lib.views.DialogBuilder;

import java.lang.ref.WeakReference;
import java.net.UnknownHostException;

public class MemberInvitationTask extends AsyncTask<Void, Void, Participant> {

    private final static String logTag = MemberInvitationTask.class.getCanonicalName();

    private WeakReference<Context> contextRef;
    private PeltezoService service;

    /**
     * Static, so a check running in any instance makes checks in every other instance return null
     * until it finishes.
     */
    private static boolean inProgress = false;

    public MemberInvitationTask(Context context, PeltezoService service) {
        this.contextRef = new WeakReference<Context>(context);
        this.service = service;
    }

    @Override
    protected Participant doInBackground(Void... params) {
        return fetchParticipant(params);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        handleProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(Participant participant) {
        showParticipant(participant);
    }

    protected Participant fetchParticipant(Void... params) {

        Participant participant = null;

        try {

            Context context = this.contextRef.get();

            // Returns null without calling the service when another check is running or the
            // context is gone.
            if (inProgress || context == null) {
                return null;
            }

            inProgress = true;

            String response = service.checkMemberInvitation();
            
            IRLogger.debug(logTag, "Response: " + response);

            try {
                participant = JSONParser.parseParticipant(context, response);
            } catch (Exception e) {
                IRLogger.error(logTag, e.getMessage());
                // An unparsable response is treated like a blocked user, so the check below
                // returns no participant.
                DataStorage.putBoolean(context, "is_blocked", true);
            }
            inProgress = false;

            // blocked users and users outside the sample get no invitation
            if (DataStorage.getBoolean(context, "is_blocked")) {
                IRLogger.debug(logTag, "User is locked or not in the sample.");
                DataStorage.putBoolean(context, "is_blocked", false);
                return null;
            }

            return participant;

        } catch (UnknownHostException e) {
            IRLogger.debug(logTag, "Resolving host failed. You don't seem to be online.");
        } catch (Exception e) {
            IRLogger.error(logTag, e.getMessage());
        } finally {
            inProgress = false;
        }

        return null;
    }

    /**
     * Runs on the UI thread with the background result. A null participant means no measure point
     * and no dialog.
     */
    protected void showParticipant(Participant participant) {

        super.onPostExecute(participant);

        Context context = this.contextRef.get();
        if (context == null) {
            IRLogger.error(logTag, "No (valid) context provided.");
            return;
        }

        if (participant != null) {

            DialogBuilder dialogBuilder = DialogBuilder.create(context,
                    this.service);
            try {
                MeasurePoint measurePoint = MeasurePoint.create(MeasurePointType.SHOW, context);
                // The SHOW point is sent before the dialog is built, so it is recorded even if
                // showing the dialog then fails.
                this.service.sendMeasurePoint(measurePoint);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    DialogFragment dialogFragment = dialogBuilder.createDialogFragment(participant.getInvitation().getDialogContent());
                    // The cast needs the context to be an Activity. Otherwise the
                    // ClassCastException is caught below and only logged at debug level.
                    showInvitationDialog(dialogFragment, (Activity) context);
                } else {
                    dialogBuilder.createDialog(participant.getInvitation().getDialogContent()).show();
                }

            } catch (WindowManager.BadTokenException e) {
                IRLogger.error(logTag, e.getMessage());
                IRLogger.info(logTag, "You have to close the Session, before you start a new one");
            } catch (Exception e) {
                IRLogger.debug(logTag, e.getMessage());
            } finally {
                inProgress = false;
            }

        }
    }

    protected void handleProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showInvitationDialog(DialogFragment dialogFragment, Activity activity) {

        // A dialog already shown under the shared tag is dismissed first, so the new invitation
        // replaces it. The transaction goes on the back stack so that Back removes the dialog.
        FragmentManager fragmentManager = activity.getFragmentManager();
        if (fragmentManager != null) {

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment invitationFragment = fragmentManager.findFragmentByTag("_ir_dialog_");
            if (invitationFragment != null && invitationFragment instanceof DialogFragment) {
                ((DialogFragment)invitationFragment).dismiss();
            }

            transaction.addToBackStack(null);
            dialogFragment.show(transaction, "_ir_dialog_");

        }

    }
}
