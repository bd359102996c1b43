package com.norvavo.android.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.norvavo.android.R;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.log.LibLog;
import com.norvavo.android.model.AbstractAttachmentModel;
import com.norvavo.android.ui.operations.AddAttachmentOperations;
import com.norvavo.android.ui.operations.AddAttachmentOperationsImpl;
import com.norvavo.android.ui.util.SmallBitmapCache;

import ext.javax.inject.Inject;

/**
 * The abstract report activity
 */
public abstract class ReportActivity extends Activity implements View.OnFocusChangeListener
{
	/**
	 * Cleared together with the model in clearReport.
	 */
	@Inject SmallBitmapCache bitmapCache;

	protected MenuItem addAttachmentItem = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Must set the theme before calling super.onCreate()
		setTheme(getThemeId());
		// The onCreate that follows runs even when this one calls finish, so subclasses must check
		// readiness too.
		super.onCreate(savedInstanceState);

		// if the library session didn't initialize, finish now.
		if (!DaggerInjector.isReady())
		{
			finish();
			return;
		}

		// status bar color
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			Window window = getWindow();
			// let the window draw the system bar background
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// finally change the color
			window.setStatusBarColor(getResources().getColor(R.color.applause_falcon_dark));
		}

		setContentView(getLayoutId());
		setTitle(getTitleId());
	}

	protected static void startActivity(Context context, Class<? extends Activity> activityClass)
	{
		startActivity(context, activityClass, new Bundle());
	}

	protected static void startActivity(Context context, Class<? extends Activity> activityClass, Bundle extras)
	{
		Intent intent = new Intent(context, activityClass);
		// NEW_TASK lets this start from a non-activity context; SINGLE_TOP avoids stacking a
		// second report screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
		intent.putExtras(extras);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// the activity is not declared in the manifest
			String message = context.getString(R.string.applause_wrong_manifest, activityClass.getSimpleName());
			LibLog.log(message);
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// invalidate the options menu to call onCreateOptionsMenu
		invalidateOptionsMenu();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == R.id.applause_attach_file)
		{
			getOperations().onAddButtonClicked();
			return true;
		}
		else if (item.getItemId() == R.id.applause_send_report)
		{
			sendReport();
			return true;
		}
		else if (item.getItemId() == R.id.applause_discard_report)
		{
			clearReport();
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.applause_report_menu, menu);

        addAttachmentItem = menu.findItem(R.id.applause_attach_file);

        // hide the add button in case of reaching max allowed quantity of attachments
        if (getModel() != null)
        {
            // Hides the attach button once the model is at its attachment limit.
            setAddAttachmentVisibility(getModel().isBelowLimit());
        }

        return super.onCreateOptionsMenu(menu);
    }

    abstract int getLayoutId();

	abstract int getTitleId();

	abstract void sendReport();

	abstract int getThemeId();

	public abstract AbstractAttachmentModel getModel();

	@Override
	public void onFocusChange(final View v, boolean hasFocus)
	{
		// hides keyboard when clicking/tapping out of the edit text.
		if (!hasFocus)
		{
			InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Picked attachments come back here and are handed to a fresh operations object.
        getOperations().processResult(requestCode, resultCode, data);
    }

	@Override
	public void onBackPressed() {
		// Leaving with back discards the draft, just as the discard menu item does.
		clearReport();
		super.onBackPressed();
	}


    /**
     * Clears everything inside model and wipes cache.
     */
	void clearReport() {
        // getModel must not be null here, unlike the check in onCreateOptionsMenu.
        getModel().clear();
        bitmapCache.evictAll();
	}

	/**
	 * Hides or shows "+" attach button
	 * @param visibility true => shows the button, false => hides it
	 */
	void setAddAttachmentVisibility(boolean visibility) {
		if (null != addAttachmentItem) {
			addAttachmentItem.setVisible(visibility);
		}
	}

    public AddAttachmentOperations getOperations() {
        // A new instance on each call; it keeps no state between calls.
        return new AddAttachmentOperationsImpl(this);
    }
}
