/*
 * Holds the values of one tracking hit and turns them into a parameter map in getMap. A heartbeat,
 * when set, replaces the event number and value. Offer, device type and user status are added only
 * when set, and the video fields are read from the current video of the attached State. Each map
 * also gets a fresh "rnd" value. The enums give the numbers sent for device type, user status and
 * event type.
 */
package de.cyletra.vp2gen.plugin;

import de.cyletra.vp2gen.model.AbstractVideo;
import de.cyletra.vp2gen.model.meta.State;
import de.cyletra.vp2gen.util.Utils;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("WeakerAccess") // this class has public API
public class TrackingEvent {
    private DeviceType deviceType;
    private int event;
    /**
     * Sent as "value" when no heartbeat is set and no other value was given.
     */
    private String eventValue = "0";
    private String heartbeat;
    private String offer;
    private String videoService = "vl09";
    private State videoState;
    private UserStatus userStatus;

    public String getHeartbeat() {
        return heartbeat;
    }

    public void setHeartbeat(String heartbeat) {
        this.heartbeat = heartbeat;
    }

    public String getOffer() {
        return this.offer;
    }

    public void setOffer(String offer) {
        this.offer = offer;
    }

    public State getVideoState() {
        return videoState;
    }

    public void setVideoState(State videoState) {
        this.videoState = videoState;
    }

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public String getEventValue() {
        return eventValue;
    }

    public void setEventValue(String eventValue) {
        this.eventValue = eventValue;
    }

    public String getVideoService() {
        return videoService;
    }

    /**
     * Package-private, so only code in this package sets the service, device type and user status.
     */
    void setVideoService(String videoService) {
        this.videoService = videoService;
    }

    void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    private DeviceType getDisplay() {
        return this.deviceType;
    }

    void setUserStatus(UserStatus userStatus) {
        this.userStatus = userStatus;
    }

    private UserStatus getStatus() {
        return userStatus;
    }

    /**
     * Needs videoState set, with its player state and video sequence present, because that chain
     * is dereferenced without checks. For example, heartbeat "30" gives "beat"="30" and no "event"
     * or "value" keys.
     */
    protected Map<String, String> getMap() {
        Map<String, String> paramsMap = new HashMap<>();

        if (getHeartbeat() != null) {
            paramsMap.put("beat", getHeartbeat());
        } else {
            paramsMap.put("event", String.valueOf(getEvent()));
            paramsMap.put("value", getEventValue());
        }
        if (getOffer() != null) {
            paramsMap.put("angebot", getOffer());
        }
        if (getDisplay() != null) {
            paramsMap.put("display", String.valueOf(getDisplay().getValue()));
        }
        if (getStatus() != null) {
            paramsMap.put("status", String.valueOf(getStatus().getValue()));
        }

        paramsMap.put("videoservice", getVideoService());

        // With no current video all five video keys are left out. With one, its tracking info,
        // start type, pay status and uri must be non-null.
        AbstractVideo video = getVideoState().getPlayerState().getVideoSequence().getVideo();

        if (video != null) {
            paramsMap.put("videoid", video.getId());
            paramsMap.put("ivw", video.getTrackingInfo().getIvwTag());
            paramsMap.put("videourl", video.getUri().getPath());
            paramsMap.put("starttype", String.valueOf(video.getTrackingInfo().getStartType().getValue()));
            paramsMap.put("paystatus", String.valueOf(video.getTrackingInfo().getPayStatus().getValue()));
        }
        if (getOffer() != null) {
            paramsMap.put("angebot", getOffer());
        }
        // Asks for a new cache-buster with argument 10 on every call, so two maps built from the
        // same event still differ.
        paramsMap.put("rnd", Utils.generateCacheBuster(10));
        return paramsMap;
    }

    /**
     * These numbers are what is sent as "display".
     */
    public enum DeviceType {
        DEFAULT(0),
        PHONE(2),
        TABLET(3),
        SMART_TV(4),
        UNKNOWN(5);

        private final int value;

        DeviceType(final int newValue) {
            this.value = newValue;
        }

        public int getValue() {
            return value;
        }
    }

    public enum UserStatus {
        DEFAULT(0),
        STANDARD_USER(1),
        PLUS_USER(2);

        private final int value;

        UserStatus(final int newValue) {
            this.value = newValue;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * setEvent takes a plain int; pass getValue() of one of these to send a known type.
     */
    public enum EventType {
        CLIPQUAL(2),
        NOWQUAL(3),
        END(4),
        QUAL(5);

        private int value;

        EventType(final int newValue) {
            value = newValue;
        }

        public int getValue() {
            return value;
        }
    }
}
