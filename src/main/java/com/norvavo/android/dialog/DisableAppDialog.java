/*
 * Blocks use of a disabled build. It is an AlertDialog whose title, body and single right button
 * are filled in through the parent's setup hooks, and both a button click and a cancel end the
 * process. The body shows the app version taken from the injected app info.
 */
package com.norvavo.android.dialog;

import android.content.Context;
import android.os.Process;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvavo.android.R;
import com.norvavo.android.inject.DaggerInjector;

public class DisableAppDialog extends AlertDialog implements View.OnClickListener {
    public DisableAppDialog(Context context) {
	super(context);
    }

    @Override
    public void onCancelled() {
	// Backing out also kills the process, so the app can't be used past this dialog.
	killApp();
    }

    @Override
    public void onClick(View v) {
	killApp();
    }

    @Override
    public void setupTitle(TextView title) {
	super.setupTitle(title);
	title.setText(R.string.applause_disabled_build_title);
    }

    @Override
    public void setupBody(TextView body) {
	super.setupBody(body);
	// The version string is passed as the format argument of the body text.
	body.setText(context.getString(R.string.applause_disabled_build_body, DaggerInjector.get().getAppInfo()
		.getVersion().toString()));
    }

    @Override
    public void setupRightButton(Button button) {
	super.setupRightButton(button);
	button.setText(R.string.applause_disabled_build_kill_button);
	button.setTextColor(getNegativeColor());
	button.setOnClickListener(this);
    }

    void killApp() {
	// Kills the app's own process at once; nothing after this call runs.
	Process.killProcess(Process.myPid());
    }
}
