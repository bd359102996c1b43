/*
 * Static session entry point whose state lives in the shared appContext field. initSession stores
 * the activity as that context, sets the logger's debug mode and saves the application identifier.
 * startSession needs initSession first and launches background tasks, and terminateSession clears
 * stored data and drops the context. Apart from the null checks in initSession, failures are
 * logged, not thrown.
 */
package de.peltezo.lib;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import de.peltezo.lib.model.tasks.LocalSavedRequestTask;
import de.peltezo.lib.model.tasks.MemberInvitationTask;
import de.peltezo.lib.services.PeltezoServiceImpl;
import de.peltezo.lib.utils.DataStorage;
import de.peltezo.lib.utils.DataValidator;
import de.peltezo.lib.utils.IRLogger;

public class IRLSession
{
	/**
	 * Set by initSession and cleared by terminateSession; startSession returns false while it is
	 * null.
	 */
	protected static Context appContext;

	private static final String logTag = IRLSession.class.getCanonicalName();

	private IRLSession()
	{
	}

	public static void initSession(Activity act, String ApplicationIdentifier, boolean debugMode)
	{
		if (act == null)
		{
			throw new IllegalArgumentException("Activity must not be null.");
		}

		if (ApplicationIdentifier == null)
		{
			throw new IllegalArgumentException("ApplicationIdentifier must not be null.");
		}

		// Errors while storing the identifier are logged, not rethrown.
		try
		{
			IRLogger.debugMode = debugMode ? DebugMode.ON : DebugMode.OFF;
			IRLogger.debug(logTag, "IRLSession Version Number: 1.4.0");
			IRLogger.debug(logTag, "run initIRLSession");
			appContext = act;
			IRLogger.debug(logTag, "save app identifier: " + ApplicationIdentifier);
			DataStorage.saveString(appContext, "appIdentifier", ApplicationIdentifier);
		}
		catch (Exception ex)
		{
			IRLogger.error(logTag, ex.getMessage());
		}
	}

	public static void initSession(Activity act, String ApplicationIdentifier)
	{
		initSession(act, ApplicationIdentifier, false);
	}

	public static boolean startSession()
	{
		if (appContext == null)
		{
			IRLogger.debug(logTag, "Missing ApplicationContext.");
			return false;
		}

		try
		{
			IRLogger.debug(logTag, "start Session");

			// From Honeycomb on, the task runs on the shared thread pool so it can run in parallel
			// with other AsyncTasks; older versions use plain execute.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			{
				new LocalSavedRequestTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, appContext);
			}
			else
			{
				new LocalSavedRequestTask().execute(appContext);
			}

			// The saved-request task has already started even for a locked user, but the
			// invitation task is skipped and the result is false.
			if (DataValidator.isUserLocked(appContext))
			{
				return false;
			}

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			{
				new MemberInvitationTask(appContext, new PeltezoServiceImpl(appContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			else
			{
				new MemberInvitationTask(appContext, new PeltezoServiceImpl(appContext)).execute();
			}
			return true;
		}
		catch (Exception ex)
		{
			IRLogger.error(logTag, ex.getMessage());
			return false;
		}
	}

	public static boolean terminateSession()
	{
		IRLogger.debug(logTag, "terminating Session");
		try
		{
			clearSavedData();
		}
		catch (Exception ex)
		{
			IRLogger.warning(logTag, "DataStorage couldn't be cleared");
		}

		IRLogger.debug(logTag, "Session terminated");
		// Reports true even if clearing the stored data failed.
		return true;
	}

	private static void clearSavedData()
	{
		if (appContext != null)
		{
			DataStorage.clearData(appContext);
		}
		// Reset even when no data was cleared, so startSession fails until initSession runs again.
		appContext = null;
	}
}
