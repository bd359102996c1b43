package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the QA SDK's server (com.norvavo.android): device/identify, device/login, device/messages, the
 * attachment uploads (direct, and api/v2/attachments/upload/ with its storage POST), device/survey_list and
 * device/survey_submit. It answers from its own state: the applications and testers registered in it (by a test or
 * the start), the sessions it gave out, and the packets, attachments and survey answers it stored. Unknown keys get
 * BAD_APPLICATION, wrong passwords BAD_CREDENTIALS, unknown sessions BAD_SESSION.
 */
public class QaApi implements StubServer.Api {

    /** An application the server knows, by its key. */
    public static class App {
        final String key;
        /** Testers by e-mail; a null password marks a quick-login tester, listed by identify. */
        final Map<String, String> users = new LinkedHashMap<>();
        final Map<String, String> names = new LinkedHashMap<>();
        /** The test cycles each tester is in, as {"id", "name"} objects. */
        final Map<String, JsonArray> testCycles = new ConcurrentHashMap<>();
        /** "permissions" and "configuration" of the bootstrap; tests may change them. */
        public final JsonObject bootstrap = new JsonObject();
        /** Surveys offered to every session of the app. */
        public final List<JsonObject> surveys = new CopyOnWriteArrayList<>();
        /** The identify status; a test sets another one to see the SDK react. */
        public volatile String identifyStatus = "OK";

        App(String key) {
            this.key = key;
            bootstrap.addProperty("permissions", "FULL");
            JsonObject filters = new JsonObject();
            for (String filter : new String[]{"screen", "power", "location", "networking", "telephony", "system"}) {
                filters.addProperty(filter, true);
            }
            JsonObject configuration = new JsonObject();
            configuration.add("condition_filter", filters);
            bootstrap.add("configuration", configuration);
        }

        public App addUser(String email, String password, String name) {
            users.put(email.toLowerCase(), password);
            names.put(email.toLowerCase(), name);
            return this;
        }

        public App addTestCycle(String email, long id, String name) {
            JsonObject cycle = new JsonObject();
            cycle.addProperty("id", id);
            cycle.addProperty("name", name);
            testCycles.computeIfAbsent(email.toLowerCase(), e -> new JsonArray()).add(cycle);
            return this;
        }

        /** Sets one key of the bootstrap configuration (logging_level, condition_filter, api_v2_uploads ...). */
        public App configure(String key, JsonElement value) {
            bootstrap.getAsJsonObject("configuration").add(key, value);
            return this;
        }
    }

    /** A session the server gave out at login. */
    public static class Session {
        public final String key;
        public final String appKey;
        public final String user;
        public final JsonObject loginRequest;

        Session(String key, String appKey, String user, JsonObject loginRequest) {
            this.key = key;
            this.appKey = appKey;
            this.user = user;
            this.loginRequest = loginRequest;
        }
    }

    /** An uploaded attachment: its issue, the form field and file name of its part, and its bytes. */
    public static class Attachment {
        public final String issueId;
        public final String field;
        public final String fileName;
        public final byte[] data;

        Attachment(String issueId, String field, String fileName, byte[] data) {
            this.issueId = issueId;
            this.field = field;
            this.fileName = fileName;
            this.data = data;
        }
    }

    final Map<String, App> apps = new ConcurrentHashMap<>();
    /** While set, every call fails as an unreachable server would (HTTP 503), so the SDK works offline. */
    public volatile boolean offline;
    /** How many identify calls came in. */
    public final java.util.concurrent.atomic.AtomicInteger identifyCount = new java.util.concurrent.atomic.AtomicInteger();
    public final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** Every packet accepted by device/messages, in arrival order. */
    public final List<JsonObject> packets = new CopyOnWriteArrayList<>();
    public final List<Attachment> attachments = new CopyOnWriteArrayList<>();
    /** Every request body of device/survey_submit. */
    public final List<JsonObject> surveyResults = new CopyOnWriteArrayList<>();
    /** Upload URLs handed out in messages responses, with the issue each belongs to. */
    final Map<String, String> uploadSlots = new ConcurrentHashMap<>();
    /** Storage keys handed out by api/v2/attachments/upload/, with their issue. */
    final Map<String, String> storageKeys = new ConcurrentHashMap<>();

    public App addApp(String key) {
        App app = new App(key);
        apps.put(key, app);
        return app;
    }

    @Override
    public void register(StubServer server) {
        handle(server, "/device/identify", exchange -> answer(exchange, identify(json(exchange))));
        handle(server, "/device/login", exchange -> answer(exchange, login(exchange, json(exchange))));
        handle(server, "/device/messages", exchange -> answer(exchange, messages(exchange, json(exchange))));
        handle(server, "/device/survey_list", exchange -> answer(exchange, surveyList(json(exchange))));
        handle(server, "/device/survey_submit", exchange -> answer(exchange, surveySubmit(json(exchange))));
        handle(server, "/api/v2/attachments/upload/", exchange -> answer(exchange, attachmentSlot(exchange, json(exchange))));
        handle(server, "/upload/", exchange -> store(exchange, uploadSlots.get(base(exchange) + exchange.getRequestURI().getPath())));
        handle(server, "/storage/", exchange -> store(exchange, storageKeys.get(exchange.getRequestURI().getPath())));
    }

    /** While offline, a path answers 503 before it looks at the request. */
    void handle(StubServer server, String path, HttpHandler handler) {
        server.handle(path, exchange -> {
            if (offline) {
                StubServer.send(exchange, 503, "text/plain", "offline");
            } else {
                handler.handle(exchange);
            }
        });
    }

    JsonObject identify(JsonObject request) {
        identifyCount.incrementAndGet();
        App app = apps.get(string(request, "application_key"));
        if (app == null) {
            return status("BAD_APPLICATION");
        }
        JsonObject response = status(app.identifyStatus);
        response.add("bootstrap", app.bootstrap);
        JsonArray users = new JsonArray();
        for (Map.Entry<String, String> user : app.users.entrySet()) {
            if (user.getValue() == null) {
                JsonObject entry = new JsonObject();
                entry.addProperty("email", user.getKey());
                entry.addProperty("name", app.names.get(user.getKey()));
                entry.addProperty("avatar", "");
                users.add(entry);
            }
        }
        response.add("users", users);
        return response;
    }

    /** The e-mail and password come in a Basic Authorization header. */
    JsonObject login(HttpExchange exchange, JsonObject request) {
        App app = apps.get(string(request, "application_key"));
        if (app == null) {
            return status("BAD_APPLICATION");
        }
        String[] credentials = credentials(exchange);
        if (credentials == null) {
            return status("BAD_CREDENTIALS");
        }
        String email = credentials[0].toLowerCase();
        boolean anonymous = email.startsWith("anonymous@");
        if (anonymous && !"MARKET_MODE".equals(string(request, "mode")) && !app.users.containsKey(email)) {
            return status("BAD_CREDENTIALS");
        }
        if (!anonymous) {
            if (!app.users.containsKey(email)) {
                return status("BAD_CREDENTIALS");
            }
            String password = app.users.get(email);
            if (password != null && !password.equals(credentials[1])) {
                return status("BAD_CREDENTIALS");
            }
        }
        Session session = new Session(UUID.randomUUID().toString(), app.key, email, request);
        sessions.put(session.key, session);
        JsonObject response = status("OK");
        response.addProperty("session_key", session.key);
        response.add("bootstrap", app.bootstrap);
        response.add("ut_test_cycles", app.testCycles.getOrDefault(email, new JsonArray()));
        return response;
    }

    /** Stores the packet; every issue with attachments gets one upload URL per attachment. */
    JsonObject messages(HttpExchange exchange, JsonObject packet) {
        if (!sessions.containsKey(string(packet, "session_key"))) {
            return status("BAD_SESSION");
        }
        packets.add(packet);
        JsonObject uploadUrls = new JsonObject();
        for (JsonElement element : packet.getAsJsonArray("messages")) {
            JsonObject data = element.getAsJsonObject().getAsJsonObject("data");
            int count = data == null || !data.has("num_attachments") ? 0 : data.get("num_attachments").getAsInt();
            if (count > 0) {
                String issueId = string(data, "issue_id");
                JsonArray urls = new JsonArray();
                for (int i = 0; i < count; i++) {
                    String url = base(exchange) + "/upload/" + issueId + "/" + i;
                    uploadSlots.put(url, issueId);
                    urls.add(url);
                }
                uploadUrls.add(issueId, urls);
            }
        }
        JsonObject response = status("OK");
        response.add("upload_urls", uploadUrls);
        return response;
    }

    /** A storage POST target for an upload URL given out earlier, with the form fields it wants back. */
    JsonObject attachmentSlot(HttpExchange exchange, JsonObject request) {
        String issueId = uploadSlots.get(string(request, "upload_url"));
        if (issueId == null) {
            return status("BAD_REQUEST");
        }
        String key = UUID.randomUUID().toString();
        storageKeys.put("/storage/" + key, issueId);
        JsonObject data = new JsonObject();
        data.addProperty("key", key);
        JsonObject response = status("OK");
        response.addProperty("upload_url", base(exchange) + "/storage/" + key);
        response.add("upload_data", data);
        return response;
    }

    JsonObject surveyList(JsonObject request) {
        Session session = sessions.get(string(request, "session_key"));
        if (session == null) {
            return status("BAD_SESSION");
        }
        JsonArray surveys = new JsonArray();
        for (JsonObject survey : apps.get(session.appKey).surveys) {
            if (!answered(string(survey, "survey_key"))) {
                surveys.add(survey);
            }
        }
        JsonObject response = status("OK");
        response.add("surveys", surveys);
        return response;
    }

    JsonObject surveySubmit(JsonObject request) {
        surveyResults.add(request);
        return status("OK");
    }

    boolean answered(String surveyKey) {
        for (JsonObject result : surveyResults) {
            if (surveyKey.equals(string(result, "survey_key"))) {
                return true;
            }
        }
        return false;
    }

    /** Keeps the multipart file part of an upload to a known slot; anything else is refused. */
    void store(HttpExchange exchange, String issueId) throws IOException {
        if (issueId == null) {
            StubServer.send(exchange, 404, "text/plain", "unknown upload");
            return;
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = bytes(exchange.getRequestBody());
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int field = part.indexOf(" name=\"");
            int name = part.indexOf("filename=\"");
            int start = part.indexOf("\r\n\r\n");
            if (name >= 0 && start >= 0) {
                String fileName = part.substring(name + 10, part.indexOf('"', name + 10));
                byte[] data = part.substring(start + 4, part.lastIndexOf("\r\n")).getBytes(StandardCharsets.ISO_8859_1);
                attachments.add(new Attachment(issueId, part.substring(field + 7, part.indexOf('"', field + 7)), fileName, data));
            }
        }
        StubServer.send(exchange, 200, "text/plain", "stored");
    }

    /** The attachments stored for one issue. */
    public List<Attachment> attachmentsOf(String issueId) {
        List<Attachment> list = new ArrayList<>();
        for (Attachment attachment : attachments) {
            if (attachment.issueId.equals(issueId)) {
                list.add(attachment);
            }
        }
        return list;
    }

    /** Every message of the stored packets whose group is the given one (ISSUE, LOG or CONDITION). */
    public List<JsonObject> messagesOf(String group) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject packet : packets) {
            for (JsonElement message : packet.getAsJsonArray("messages")) {
                if (group.equals(string(message.getAsJsonObject(), "group"))) {
                    list.add(message.getAsJsonObject());
                }
            }
        }
        return list;
    }

    static String[] credentials(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Basic ")) {
            return null;
        }
        String decoded = new String(Base64.getDecoder().decode(header.substring(6)), StandardCharsets.UTF_8);
        int colon = decoded.indexOf(':');
        return colon < 0 ? null : new String[]{decoded.substring(0, colon), decoded.substring(colon + 1)};
    }

    static JsonObject json(HttpExchange exchange) throws IOException {
        return new JsonParser().parse(StubServer.body(exchange)).getAsJsonObject();
    }

    static void answer(HttpExchange exchange, JsonObject response) throws IOException {
        StubServer.send(exchange, 200, "application/json; charset=utf-8", response.toString());
    }

    static JsonObject status(String status) {
        JsonObject json = new JsonObject();
        json.addProperty("status", status);
        return json;
    }

    static String string(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
    }

    static String base(HttpExchange exchange) {
        return "http://" + exchange.getRequestHeaders().getFirst("Host");
    }

    static byte[] bytes(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
