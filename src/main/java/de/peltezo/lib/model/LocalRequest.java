/*
 * Turns a measure point into a request record that can be stored, with a JSON string as its
 * payload, and carries that record between the database layer and the resend task.
 * fromMeasurePoint builds the JSON from a numeric event code and the point's identifiers. The
 * plain getters and setters are filled either there or when stored rows are read back.
 */
package de.peltezo.lib.model;

import de.peltezo.lib.utils.IRLogger;

import org.json.JSONObject;

public class LocalRequest {

	public enum RequestKind {
		MEASUREPOINT, OPTOUT, OPTIN
	}

	private long requestId;
	private RequestKind kind;
	private long timestamp;
	/**
	 * Defaults to empty, so a request whose JSON building failed still carries a non-null payload.
	 */
	private String postParams = "";

	/**
	 * Any exception while filling the JSON is logged, and the partly filled request is still
	 * returned with its kind set. Timestamp and payload keep their defaults if the failure comes
	 * before they are set.
	 */
	public static LocalRequest fromMeasurePoint(MeasurePoint measurePoint) {
		LocalRequest localRequest = new LocalRequest();
		localRequest.setKind(RequestKind.MEASUREPOINT);
		JSONObject jsonObject = new JSONObject();
		int type;
		// Encoding must match MeasurePoint.fromRequest, which maps 1 to 4 back.
		switch (measurePoint.getType()) {
		case SHOW:
			type = 1;
			break;
		case DOES_NOT_PARTICIPATE:
			type = 2;
			break;
		case PARTICIPATE:
			type = 3;
			break;
		case OPT_OUT:
			type = 4;
			break;
		// A type outside the four cases is written as 0, which fromRequest does not map to any
		// type.
		default:
			type = 0;
		}
		try {
			jsonObject.put("measureEventType", type);
			jsonObject.put("sampleIdentifier",
					measurePoint.getSampleIdentifier());
			jsonObject.put("appIdentifier", measurePoint.getAppIdentifier());
			jsonObject.put("surveyInvitationId",
					measurePoint.getSurveyInvitationId());
			localRequest.setTimestamp(measurePoint.getTimestamp());
			localRequest.setPostParams(jsonObject.toString());
		} catch (Exception e) {
			IRLogger.error("LOCALREQUEST ERROR", e.getMessage());
		}

		return localRequest;
	}

	public long getRequestId() {
		return requestId;
	}

	public void setRequestId(long requestId) {
		this.requestId = requestId;
	}

	public RequestKind getKind() {
		return kind;
	}

	public void setKind(RequestKind kind) {
		this.kind = kind;
	}

	public String getPostParams() {
		return postParams;
	}

	public void setPostParams(String postParams) {
		this.postParams = postParams;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

}
