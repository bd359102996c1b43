/*
 * Builds the survey invitation shown to the user, either as a plain Dialog or as a DialogFragment,
 * and turns the user's button choice into a measure point sent through the PeltezoService. The
 * static inflateView fills the invitation layout from a SampleConfiguration and wires all three
 * buttons to one click listener; createDialog passes this builder as that listener. onClick then
 * closes whichever container was created and records opt-out, decline or participation; for
 * participation it also opens the configured survey URL. A create call must set the configuration
 * before a participate click, since onClick reads the survey URL from it.
 */
package de.peltezo.lib.views;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import de.peltezo.lib.MeasurePointType;
import de.peltezo.lib.R;
import de.peltezo.lib.model.MeasurePoint;
import de.peltezo.lib.model.SampleConfiguration;
import de.peltezo.lib.model.tasks.ImageDownloadTask;
import de.peltezo.lib.services.PeltezoService;
import de.peltezo.lib.utils.IRLogger;

public class DialogBuilder implements View.OnClickListener {

	private static final String logTag = DialogBuilder.class.getCanonicalName();

    /**
     * Set by createDialog and cleared in onClick, so a dismissed dialog is never dismissed a
     * second time.
     */
    private Dialog dialog;
    private android.app.DialogFragment dialogFragment;
	private Context context;
	private SampleConfiguration configuration;
    private PeltezoService service;

    public DialogBuilder() {

    }

    /**
     * The context inflates the view, creates measure points and starts the browser activity; the
     * service receives the measure points.
     */
    private DialogBuilder(Context context, PeltezoService service) {

        this.context = context;
        this.service = service;
    }

    public static DialogBuilder create(Context context, PeltezoService service) {
        return new DialogBuilder(context, service);
    }
	
	public Dialog createDialog(SampleConfiguration config) {

		this.configuration = config;

		dialog = new Dialog(context);
		// Not cancelable, so the back key can't close it and the user has to pick one of the
		// buttons, each of which records a choice.
		dialog.setCancelable(false);
		// Window features must be requested before setContentView, so this order is required; the
		// transparent background lets only the inflated layout's own background show.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialog.setContentView(inflateView(config, context, this));

		return dialog;
	}

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public android.app.DialogFragment createDialogFragment(SampleConfiguration config) {

		this.configuration = config;

        dialogFragment = DialogFragment.create(config, this);
		return dialogFragment;
	}

    public static View inflateView(SampleConfiguration configuration, Context context, View.OnClickListener listener) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.iamde_invitation_dialog, null);

        ((TextView) view.findViewById(R.id.invitationTitle)).setText(configuration.getInvitationTitle());
        ((TextView) view.findViewById(R.id.invitationText)).setText(configuration.getInvitationText());

        Button participateButton = (Button) view.findViewById(R.id.participateButton);
        participateButton.setText(configuration.getParticipateButtonText());
        participateButton.setOnClickListener(listener);

        Button doNotParticipateButton = (Button) view.findViewById(R.id.doNotParticipateButton);
        doNotParticipateButton.setText(configuration.getDoNotParticipateButtonText());
        doNotParticipateButton.setOnClickListener(listener);

        Button neverParticipateButton = (Button) view.findViewById(R.id.neverParticipateButton);
        // ORs in the underline flag so the button's other paint flags are kept.
        neverParticipateButton.setPaintFlags(neverParticipateButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        neverParticipateButton.setText(configuration.getOptOutButtonText());
        neverParticipateButton.setOnClickListener(listener);

        ImageView customLogoImage = (ImageView) view.findViewById(R.id.customLogo);
        String logoUrlOrUrlResource = configuration.getLogoUrl();

        // The logo is loaded only when a URL is set and the layout has a customLogo view;
        // otherwise the image stays as the layout defines it.
        if(logoUrlOrUrlResource != null && !logoUrlOrUrlResource.equals("") && customLogoImage != null) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // executeOnExecutor puts the download on the shared thread pool, so it does not
                // wait behind other AsyncTasks on the default serial executor.
                new ImageDownloadTask(customLogoImage, context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, logoUrlOrUrlResource);
            } else {
                new ImageDownloadTask(customLogoImage, context).execute(logoUrlOrUrlResource);
            }
        }

        return view;
    }

	@Override
    @TargetApi(11)
	public void onClick(View view) {
		
		// Both containers are dismissed and cleared whatever was clicked, so the invitation closes
		// even for a view id that matches no button.
		if(dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		
		if(dialogFragment != null) {
			dialogFragment.dismiss();
			dialogFragment = null;
		}
		
		MeasurePoint m = null;
		
		int id = view.getId();
		// The clicked view id picks the measure point type; an id matching none of the three
		// buttons leaves m null, and nothing is sent.
		if (id == R.id.neverParticipateButton) {
			m = MeasurePoint.create(MeasurePointType.OPT_OUT, context);
		} else if (id == R.id.doNotParticipateButton) {
			m = MeasurePoint.create(MeasurePointType.DOES_NOT_PARTICIPATE, context);
		} else if (id == R.id.participateButton) {
			m = MeasurePoint.create(MeasurePointType.PARTICIPATE, context);
			
			String link = configuration.getSurveyUrl();

			IRLogger.debug(logTag,"Opening url: " + link);

			// ACTION_VIEW with the parsed URL lets the system choose the app that handles the
			// link.
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
			context.startActivity(browserIntent);
		}

        if(m != null) {
            service.sendMeasurePoint(m);
        }
	}
}
