package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the servers the player library talks to:
 * <ul>
 * <li>{@code GET /player/media/<name>.wav?seconds=N}: the content media, a generated tone of N seconds (default 20) as
 * 16-bit mono PCM WAV (other names are not found);</li>
 * <li>{@code /player/track/...}: records every hit (tracking pixels, heartbeat, dwell, event and error reports,
 * generic HTTP calls) and answers 200;</li>
 * <li>{@code GET /player/geoblock?allowed=DE,AT}: tells whether the caller's country (where this server places it,
 * {@link #setCountry}) is outside the allowed list, as {@code {"country":"DE","blocked":false}};</li>
 * <li>{@code /player/widevine}: a Widevine licence server stand-in; records the key request (path, headers with the
 * token, body) and refuses it (403).</li>
 * </ul>
 * Tests read what was recorded through {@link #hits(String)}.
 */
public class PlayerApi implements StubServer.Api {

    /** One recorded request. */
    public static final class Hit {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, List<String>> headers;
        public final byte[] body;

        Hit(String method, String path, Map<String, String> query, Map<String, List<String>> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + query;
        }
    }

    private static final int SAMPLE_RATE = 8000;

    private final List<Hit> hits = new CopyOnWriteArrayList<>();
    private volatile String country = "DE";

    @Override
    public void register(StubServer server) {
        server.handle("/player/media/", exchange -> {
            record(exchange);
            if (!exchange.getRequestURI().getPath().endsWith(".wav")) {
                StubServer.send(exchange, 404, "text/plain", "no such media");
                return;
            }
            Map<String, String> query = StubServer.query(exchange);
            int seconds = query.containsKey("seconds") ? Integer.parseInt(query.get("seconds")) : 20;
            StubServer.send(exchange, 200, "audio/wav", wav(seconds));
        });
        server.handle("/player/track/", exchange -> {
            record(exchange);
            StubServer.send(exchange, 200, "text/plain", "recorded");
        });
        server.handle("/player/geoblock", exchange -> {
            record(exchange);
            String allowed = StubServer.query(exchange).get("allowed");
            boolean blocked = allowed != null && !Arrays.asList(allowed.split(",")).contains(country);
            StubServer.send(exchange, 200, "application/json",
                    "{\"country\":\"" + country + "\",\"blocked\":" + blocked + "}");
        });
        // Every key request is refused with 403 here, while a Widevine licence server answers a
        // valid request with a licence, so protected playback never gets a key from this stub.
        server.handle("/player/widevine", exchange -> {
            record(exchange);
            StubServer.send(exchange, 403, "text/plain", "licence refused");
        });
    }

    /** Places the caller in the given country for the geoblock answer. */
    public void setCountry(String country) {
        this.country = country;
    }

    /** The recorded requests whose path starts with the given prefix, in their order. */
    public List<Hit> hits(String pathPrefix) {
        List<Hit> result = new ArrayList<>();
        for (Hit hit : hits) {
            if (hit.path.startsWith(pathPrefix)) {
                result.add(hit);
            }
        }
        return result;
    }

    private Hit record(HttpExchange exchange) throws IOException {
        Hit hit = new Hit(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), StubServer.query(exchange),
                exchange.getRequestHeaders(), readAll(exchange.getRequestBody()));
        hits.add(hit);
        return hit;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** A 440 Hz tone of the given length as a 16-bit mono PCM WAV file. */
    static byte[] wav(int seconds) {
        int samples = SAMPLE_RATE * seconds;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2)
                .put("WAVE".getBytes(StandardCharsets.US_ASCII))
                .put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            wav.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / SAMPLE_RATE)));
        }
        return wav.array();
    }
}
