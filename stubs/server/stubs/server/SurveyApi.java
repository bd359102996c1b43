package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the survey-invitation server that {@code de.peltezo.lib} talks to:
 * <ul>
 * <li>{@code GET /qds/v3/participant?appIdentifier=..&participantIdentifier=<device id>&...}: finds the participant by
 * any of its device ids, or enrols a new one, and invites it to the one sample under a new survey invitation id. A
 * participant that has answered an invitation (participate, do not participate, never) is not invited again: the
 * answer holds only {@code doNotAskUntil}.</li>
 * <li>{@code POST /qds/v3/measure} (form): records the measure point; an answer is booked to the participant of its
 * invitation.</li>
 * </ul>
 * Tests read the state through {@link #measurePoints()} and {@link #answer(String)}.
 */
public class SurveyApi implements StubServer.Api {

    private static final long ANSWERED_LOCK_MILLIS = 30L * 24 * 60 * 60 * 1000;

    private static final class Participant {
        final String id;
        final Set<String> deviceIds = new HashSet<>();
        String answer;

        Participant(String id) {
            this.id = id;
        }
    }

    private final List<Participant> participants = new ArrayList<>();
    private final Map<String, Participant> invitations = new LinkedHashMap<>();
    private final List<Map<String, String>> measurePoints = new ArrayList<>();
    private String baseUrl;

    @Override
    public void register(StubServer server) {
        baseUrl = server.url();
        server.handle("/qds/v3/participant", this::participant);
        server.handle("/qds/v3/measure", this::measure);
    }

    private synchronized void participant(HttpExchange exchange) throws IOException {
        List<String> deviceIds = new ArrayList<>();
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            if (pair.startsWith("participantIdentifier=")) {
                deviceIds.add(URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
            }
        }
        Participant participant = null;
        for (Participant known : participants) {
            if (!Collections.disjoint(known.deviceIds, deviceIds)) {
                participant = known;
            }
        }
        if (participant == null) {
            participant = new Participant("participant-" + (participants.size() + 1));
            participants.add(participant);
        }
        participant.deviceIds.addAll(deviceIds);

        if (participant.answer != null) {
            StubServer.send(exchange, 200, "application/json",
                    "{\"doNotAskUntil\":" + (System.currentTimeMillis() + ANSWERED_LOCK_MILLIS) + "}");
            return;
        }
        String invitationId = "invitation-" + (invitations.size() + 1);
        invitations.put(invitationId, participant);
        StubServer.send(exchange, 200, "application/json", "{"
                + "\"participant\":{\"participantIdentifier\":\"" + participant.id + "\",\"tester\":false},"
                + "\"sample\":{\"sampleIdentifier\":\"sample-1\",\"isActive\":true,\"sampleConfiguration\":{"
                + "\"surveyURL\":\"" + baseUrl + "/survey/" + invitationId + "\","
                + "\"invitationTitle\":\"Your opinion counts\","
                + "\"invitationText\":\"Would you answer a few questions about this app?\","
                + "\"participateButtonText\":\"Take part\","
                + "\"doNotParticipateButtonText\":\"Not now\","
                + "\"optOutButtonText\":\"Never ask again\","
                + "\"blockingTime\":0,\"optOutBlockingTime\":0}},"
                + "\"surveyInvitationId\":\"" + invitationId + "\","
                + "\"doNotAskUntil\":0}");
    }

    private synchronized void measure(HttpExchange exchange) throws IOException {
        Map<String, String> point = new LinkedHashMap<>();
        for (String pair : StubServer.body(exchange).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                point.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        measurePoints.add(point);
        Participant participant = invitations.get(point.get("surveyInvitationId"));
        if (participant != null && !"SHOW".equals(point.get("measureEventType"))) {
            participant.answer = point.get("measureEventType");
        }
        StubServer.send(exchange, 200, "text/plain", "");
    }

    /** The measure points received so far, each as its form fields. */
    public synchronized List<Map<String, String>> measurePoints() {
        return new ArrayList<>(measurePoints);
    }

    /** The answer booked to the participant that got the given invitation, or null. */
    public synchronized String answer(String invitationId) {
        Participant participant = invitations.get(invitationId);
        return participant == null ? null : participant.answer;
    }
}
