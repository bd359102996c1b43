/*
 * Turns the participant server's JSON reply into the Participant, Sample and SampleConfiguration
 * objects returned by their getInstance methods, and saves key fields through DataStorage.
 * parseParticipant fills the sample only when a participant entry exists; otherwise it marks the
 * user blocked. In both cases doNotAskUntil is required and saved last. parseSampleConfiguration
 * reports failure as null, which the caller turns into an exception. The saved doNotAskUntil and
 * optOutBlockingTime are the two values DataValidator.isUserLocked adds together.
 */
package de.peltezo.lib.utils;

import android.content.Context;

import de.peltezo.lib.model.Participant;
import de.peltezo.lib.model.Sample;
import de.peltezo.lib.model.SampleConfiguration;

import org.json.JSONObject;

/**
 * This class contains static methods used to facilitate the process of parsing 
 * JSON strings returned by the REST server
 */
public class JSONParser {

	/**
	 * Parses the JSONString and returns the participant object.
	 * 
	 * @throws Exception
	 */
	public static Participant parseParticipant(Context ctx, String JSONString) throws Exception{
		
		JSONObject inputObject = new JSONObject(JSONString);
		Participant participant = Participant.getInstance();
		
		if(inputObject.has("participant")){
			IRLogger.debug("IRLSession", "User found in the sample.");
			
			JSONObject participantObject = inputObject.getJSONObject("participant");
			
			// Saves happen step by step, so if a later field throws, the cleared blocked flag and
			// the identifier saved here stay stored.
			DataStorage.saveBoolean(ctx, "is_blocked", false);
			
			participant.setParticipantIdentifier(participantObject.getString("participantIdentifier"));
			DataStorage.saveString(ctx, "participantIdentifier",participantObject.getString("participantIdentifier"));
			
			if(participantObject.has("testerUntil")){
				participant.setTesterUntil(participantObject.getLong("testerUntil"));
			}
			
			// A missing tester or testerUntil falls back to false or 0 and is still saved, so
			// values from an earlier reply are overwritten.
			boolean isTester = participantObject.has("tester")?participantObject.getBoolean("tester"):false;
			long testerUntil = participantObject.has("testerUntil")?participantObject.getLong("testerUntil"):0;
			DataStorage.saveBoolean(ctx, "tester", isTester);
			DataStorage.saveLong(ctx, "testerUntil", testerUntil);

			// A participant without a sample, or without sampleConfiguration, ends with an
			// exception; the tester and identifier values saved above remain.
			if(!inputObject.has("sample")){
				throw new Exception("sample not found in response");
			}

			JSONObject sampleObject = inputObject.getJSONObject("sample");

			if(!sampleObject.has("sampleConfiguration")){
				throw new Exception("No sample configuration found in the sample");
			}
			
			Sample sample = Sample.getInstance();
			sample.setSampleIdentifier(sampleObject.getString("sampleIdentifier"));
			DataStorage.saveString(ctx, "sampleIdentifier", sample.getSampleIdentifier());
			sample.setActive(sampleObject.getBoolean("isActive"));
		
			SampleConfiguration sampleConfig = parseSampleConfiguration(ctx, sampleObject.getJSONObject("sampleConfiguration"));
			// null here means some configuration key was absent or had the wrong type.
			if (sampleConfig != null) {
				// appLogo is read from the top-level object, not from inside the sample.
				if (inputObject.has("appLogo")) {
					JSONObject logoObject = inputObject.getJSONObject("appLogo");
					sampleConfig.setLogoUrl(logoObject.getString("logoUrl"));
				}
				sample.setSampleConfiguration(sampleConfig);
			} else {
				throw new Exception("Missing Sample Configuration Data.");
			}
			
			participant.setSample(sample);
		} else {
			// Without a participant entry, no Participant fields are set, yet doNotAskUntil is
			// still required below.
			DataStorage.saveBoolean(ctx, "is_blocked", true);
		}
		
		if(!inputObject.has("doNotAskUntil")){
			throw new Exception("Missing DO NOT ASK UNTIL Field");
		}
		
		long doNotAskUntil = inputObject.getLong("doNotAskUntil");
		
		if(inputObject.has("surveyInvitationId")) {
			String invitationId = inputObject.getString("surveyInvitationId");
			DataStorage.saveString(ctx, "surveyInvitationId", invitationId);
		}
		
		// Any reply that reaches this point stores the timestamp, which DataValidator reads as
		// epoch milliseconds.
		DataStorage.saveLong(ctx, "doNotAskUntil", doNotAskUntil);
		
		return participant;
	}

	private static SampleConfiguration parseSampleConfiguration(Context ctx, JSONObject sampleConfigurationObject) {

		SampleConfiguration sampleConfig;
		try {
			
			sampleConfig = SampleConfiguration.getInstance();
			sampleConfig.setSurveyUrl(sampleConfigurationObject.getString("surveyURL"));
			sampleConfig.setInvitationText(sampleConfigurationObject.getString("invitationText"));
			sampleConfig.setInvitationTitle(sampleConfigurationObject.getString("invitationTitle"));
			sampleConfig.setParticipateButtonText(sampleConfigurationObject.getString("participateButtonText"));
			sampleConfig.setDoNotParticipateButtonText(sampleConfigurationObject.getString("doNotParticipateButtonText"));
			sampleConfig.setBlockingTime(sampleConfigurationObject.getLong("blockingTime"));
			sampleConfig.setOptOutButtonText(sampleConfigurationObject.getString("optOutButtonText"));
			// Saved to storage rather than set on the config, and only after every earlier getter
			// has succeeded.
			DataStorage.saveLong(ctx, "optOutBlockingTime", sampleConfigurationObject.getLong("optOutBlockingTime"));
			return sampleConfig;
			
		} catch (Exception e) {
			IRLogger.error("JSON Parser Error", e.getMessage());
			// Any exception, including a JSONException for a missing key, is logged and becomes
			// null; setters that ran before the failing key keep their values on the instance.
			return null;
		}
	}

}
