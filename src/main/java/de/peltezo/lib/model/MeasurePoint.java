/*
 * Represents one survey measurement event and can rebuild one from a stored LocalRequest. Sample
 * and app identifiers are written straight to DataStorage under fixed keys and read back lazily,
 * so every point using the same storage sees the same values rather than holding its own. The
 * survey invitation id is kept in the field and only falls back to storage when unset. The
 * timestamp is fixed on first read, so a point built without one gets the time it is first asked
 * for.
 */
package de.peltezo.lib.model;

import android.content.Context;

import de.peltezo.lib.MeasurePointType;
import de.peltezo.lib.utils.DataStorage;
import de.peltezo.lib.utils.IRLogger;

import org.json.JSONObject;

public final class MeasurePoint {

    private final static String logTag = MeasurePoint.class.getCanonicalName();

    /**
     * Needed by the getters and setters that use storage; it is kept for the life of the point.
     */
    private Context context;
    private MeasurePointType type;
    private String sampleIdentifier;
    private String appIdentifier;
    private String surveyInvitationId;
    private long timestamp;

    private MeasurePoint(MeasurePointType type, Context context) {
        this.type = type;
        this.context = context;
    }

    public static MeasurePoint create(MeasurePointType type, Context context) {
        return new MeasurePoint(type, context);
    }

    /**
     * Returns null, after logging at debug level, when the payload is not valid JSON or lacks the
     * event code or any of the three identifier keys. An event code other than 1 to 4 leaves the
     * type null instead of failing.
     */
    public static MeasurePoint fromRequest(Context context, LocalRequest localRequest) {

        MeasurePoint measurePoint = null;
        try {
            JSONObject jsonObject = new JSONObject(localRequest.getPostParams());

            MeasurePointType type = null;
            // Codes 1 to 4 mirror LocalRequest.fromMeasurePoint.
            switch (jsonObject.getInt("measureEventType")) {
                case 1: type = MeasurePointType.SHOW; break;
                case 2: type = MeasurePointType.DOES_NOT_PARTICIPATE; break;
                case 3: type = MeasurePointType.PARTICIPATE; break;
                case 4: type = MeasurePointType.OPT_OUT; break;
            }
            measurePoint = MeasurePoint.create(type, context);
            measurePoint.setAppIdentifier(jsonObject.getString("appIdentifier"));
            measurePoint.setSampleIdentifier(jsonObject.getString("sampleIdentifier"));
            measurePoint.setSurveyInvitationId(jsonObject.getString("surveyInvitationId"));
            // Copies the stored time, so a resent point reports when it was first created and not
            // when it is resent.
            measurePoint.setTimestamp(localRequest.getTimestamp());

        } catch (Exception e) {
            IRLogger.debug(logTag, e.getMessage());
            return null;
        }

        return measurePoint;

    }

    public MeasurePointType getType() {
        return type;
    }

    /**
     * Writes only to DataStorage and leaves the cached field untouched, so an instance whose
     * getter already read a value keeps returning the old one.
     */
    public void setSampleIdentifier(String sampleIdentifier) {
        DataStorage.putString(this.context, "sampleIdentifier", sampleIdentifier);
    }

    public String getSampleIdentifier() {
        // The first storage read is cached, and later changes in storage are not seen by this
        // instance.
        if ( this.sampleIdentifier == null ) {
            this.sampleIdentifier = DataStorage.getString(this.context, "sampleIdentifier");
        }
        return this.sampleIdentifier;

    }

    public void setAppIdentifier(String appIdentifier) {
        DataStorage.putString(this.context, "appIdentifier", appIdentifier);
    }

    public String getAppIdentifier() {
        if ( this.appIdentifier == null ) {
            this.appIdentifier = DataStorage.getString(this.context, "appIdentifier");
        }
        return this.appIdentifier;
    }

    public long getTimestamp() {
        // Zero means unset. For example, a point created at 1000 ms and first read at 1500 ms
        // reports 1500, and every later read returns 1500.
        if (this.timestamp == 0) {
            this.timestamp = System.currentTimeMillis();
        }
        return this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSurveyInvitationId(String surveyInvitationId) {
        this.surveyInvitationId = surveyInvitationId;
    }

    public String getSurveyInvitationId() {
        if (this.surveyInvitationId == null) {
            this.surveyInvitationId = DataStorage.getString(this.context, "surveyInvitationId");
        }
        return this.surveyInvitationId;
    }

}
