/*
 * Replays queued requests in the background. It reads every stored request, removes each one from
 * the database, and for measure points rebuilds the point and hands it to the service for sending.
 * Requests of other kinds are removed without being sent.
 */
package de.peltezo.lib.model.tasks;

import android.content.Context;
import android.os.AsyncTask;

import de.peltezo.lib.model.LocalRequest;
import de.peltezo.lib.model.MeasurePoint;
import de.peltezo.lib.model.database.DatabaseHelper;
import de.peltezo.lib.model.database.LocalRequestDao;
import de.peltezo.lib.model.database.LocalRequestDaoImpl;
import de.peltezo.lib.services.PeltezoService;
import de.peltezo.lib.services.PeltezoServiceImpl;
import de.peltezo.lib.utils.IRLogger;

import java.util.List;

public class LocalSavedRequestTask extends AsyncTask<Context, Void, Void> {

	private final static String logTag = LocalSavedRequestTask.class
			.getCanonicalName();

	@Override
	protected Void doInBackground(Context... params) {

		return sendSavedRequests(params);

	}

	/**
	 * Needs a context as its first argument; without one it logs an error and does nothing.
	 */
	protected Void sendSavedRequests(Context... params) {

		Context context = params[0];
		if (context == null) {
			IRLogger.error(logTag, "No (valid) context provided.");
			return null;
		}

		PeltezoService peltezoService = new PeltezoServiceImpl(
				context);
		DatabaseHelper databaseHelper = DatabaseHelper.create(context);
		LocalRequestDao localRequestDao = new LocalRequestDaoImpl(
				databaseHelper);

		try {
			List<LocalRequest> requests = localRequestDao.getAllRequests();
			IRLogger.debug(logTag, "Amount of local requests: " + requests.size());
			for (LocalRequest request : requests) {
				LocalRequest.RequestKind kind = request.getKind();
				// Each row is deleted just before it is handled. An exception ends the loop, so
				// rows not yet reached stay stored for a later run.
				localRequestDao.deleteRequest(request.getRequestId());

				if (kind == LocalRequest.RequestKind.MEASUREPOINT) {
					IRLogger.debug(logTag, "retry to send measure point.");
					MeasurePoint measurePoint = MeasurePoint.fromRequest(
							context, request);
					peltezoService.sendMeasurePoint(measurePoint);
				}

			}
		} catch (Exception e) {
			IRLogger.error(logTag, e.getMessage());
		}

		return null;
	}
}
