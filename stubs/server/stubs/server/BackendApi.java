package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's video backend (the DevApi, under {@code /devapi/}; FlavorConfig.getServerUrl reads the
 * system property {@code clipfish.server.url}). It answers from the data file {@link #DATA}: videos, specials
 * (series), metachannels (channels of specials), the home screen's playlists and special modules, and the config.
 * Paging ({@code page}, {@code max-results}), sorting ({@code sort}/{@code searchtype}), search and recommendations
 * are computed from the request. {@code {base}} in the data stands for this server's URL; stream URLs point at the
 * player stand-in's media ({@code /player/media/}); a protected video ({@code drm}) names its Widevine licence server
 * ({@code media_videourl_wv}, the player stand-in's) and its {@code token}.
 */
public class BackendApi implements StubServer.Api {

    public static final String DATA = "stubs/server/stubs/server/backend.json";
    /** Seconds of generated media per stream (the player stand-in makes a tone of that length). */
    private static final int STREAM_SECONDS = 30;

    private final JsonObject data;
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private String base = "";

    public BackendApi() {
        try {
            data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8))
                    .getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void register(StubServer server) {
        base = server.url();
        server.handle("/devapi/", this::answer);
    }

    /** The config's items as served; a test may change them (e.g. the kill switch) before the app asks. */
    public JsonObject config() {
        return data.getAsJsonObject("config");
    }

    /** The country the X-MOBILEAPP-COUNTRY-CODE header of the config answer names. */
    public void setCountry(String country) {
        data.addProperty("country", country);
    }

    /** The requests received so far, as "METHOD path?query". */
    public List<String> requests() {
        return requests;
    }

    private void answer(HttpExchange exchange) throws IOException {
        String rawQuery = exchange.getRequestURI().getRawQuery();
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath()
                + (rawQuery == null ? "" : "?" + rawQuery));
        String[] path = exchange.getRequestURI().getPath().substring("/devapi/".length()).split("/");
        Map<String, String> query = StubServer.query(exchange);
        String arg = path.length > 1 ? path[1] : null;
        JsonElement answer;
        switch (path[0]) {
            case "config":
                JsonObject config = new JsonObject();
                config.add("items", config());
                exchange.getResponseHeaders().set("X-MOBILEAPP-COUNTRY-CODE", data.get("country").getAsString());
                answer = config;
                break;
            case "killswitch":
                StubServer.send(exchange, 200, "text/html; charset=utf-8", data.get("killswitch_page").getAsString());
                return;
            case "specials":
                JsonArray specials = new JsonArray();
                for (JsonElement special : data.getAsJsonArray("specials")) {
                    specials.add(special((JsonObject) special));
                }
                answer = specials;
                break;
            case "id":
                JsonObject video = findVideo(number(arg));
                answer = video == null ? failure() : list("id", single(video(video)));
                break;
            case "search":
                answer = page("search", sorted(search(arg), sortOf(query, "searchtype")), query);
                break;
            case "specialvideos":
                answer = page("specialvideos", sorted(videosOfSpecial(number(arg)), sortOf(query, "sort")), query);
                break;
            case "specialbyid":
                JsonObject special = find("specials", number(arg));
                if (special == null) {
                    StubServer.send(exchange, 404, "application/json", failure().toString());
                    return;
                }
                answer = list("specialbyid", specialById(special));
                break;
            case "metachannels":
                answer = query.containsKey("id") ? specialList(number(query.get("id")), query) : metachannels();
                break;
            case "recommendations":
                answer = list("recommendations", recommendations(number(arg)));
                break;
            case "videolist":
                answer = list("videolist", videoList(StubServer.body(exchange)));
                break;
            case "playlist":
                answer = list("playlist", playlist(arg));
                break;
            case "specialmodule":
                answer = list("specialmodule", specialModule(arg));
                break;
            default:
                StubServer.send(exchange, 404, "application/json", failure().toString());
                return;
        }
        StubServer.send(exchange, 200, "application/json; charset=utf-8", answer.toString().replace("{base}", base));
    }

    // ---- the answers

    /**
     * Videos whose title, description, genre or category hold every word of the term (case is ignored); those whose
     * title holds them come first (the "relevance" order).
     */
    private List<JsonObject> search(String term) {
        List<JsonObject> found = new ArrayList<>();
        List<JsonObject> inText = new ArrayList<>();
        String[] words = term == null ? new String[0] : term.toLowerCase(Locale.GERMAN).trim().split("\\s+");
        for (JsonObject video : videos()) {
            String text = (text(video, "title") + " " + text(video, "descr") + " " + text(video, "genre") + " "
                    + text(video, "category")).toLowerCase(Locale.GERMAN);
            boolean all = words.length > 0;
            boolean inTitle = all;
            for (String word : words) {
                all &= text.contains(word);
                inTitle &= text(video, "title").toLowerCase(Locale.GERMAN).contains(word);
            }
            if (all && available(video)) {
                (inTitle ? found : inText).add(video);
            }
        }
        found.addAll(inText);
        return found;
    }

    /** The special's available videos: as in search and recommendations, a removed one is only in videolist answers. */
    private List<JsonObject> videosOfSpecial(int specialId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject video : videos()) {
            if (video.get("special").getAsInt() == specialId && available(video)) {
                found.add(video);
            }
        }
        return found;
    }

    /**
     * The requested video first (the player screen's header and mark, the cast queue rely on it), then the other available
     * videos: first those of the same special, then of the same category, then the most viewed.
     */
    private JsonArray recommendations(int videoId) {
        JsonObject current = findVideo(videoId);
        List<JsonObject> others = new ArrayList<>();
        for (JsonObject video : videos()) {
            if (video != current && available(video)) {
                others.add(video);
            }
        }
        if (current != null) {
            others.sort(Comparator.<JsonObject>comparingInt(v -> same(v, current, "special") ? 0 : 1)
                    .thenComparingInt(v -> same(v, current, "category") ? 0 : 1)
                    .thenComparing(Comparator.comparingInt((JsonObject v) -> v.get("media_views").getAsInt()).reversed()));
        }
        if (current != null && available(current)) {
            others.add(0, current);
        }
        JsonArray items = new JsonArray();
        for (JsonObject video : others) {
            items.add(video(video));
        }
        return items;
    }

    /** The videos of the posted ids ("videos[]" form fields) in their order; an unknown id comes back unavailable. */
    private JsonArray videoList(String form) throws IOException {
        JsonArray items = new JsonArray();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0 || !URLDecoder.decode(pair.substring(0, eq), "UTF-8").equals("videos[]")) {
                continue;
            }
            int id = number(URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            JsonObject video = findVideo(id);
            if (video != null) {
                items.add(video(video));
            } else {
                JsonObject gone = new JsonObject();
                gone.addProperty("vid", id);
                gone.addProperty("title", "");
                gone.addProperty("available", false);
                items.add(gone);
            }
        }
        return items;
    }

    private JsonArray playlist(String name) {
        JsonArray items = new JsonArray();
        JsonArray ids = data.getAsJsonObject("playlists").getAsJsonArray(name);
        for (JsonElement id : ids == null ? new JsonArray() : ids) {
            items.add(video(findVideo(id.getAsInt())));
        }
        return items;
    }

    /** The teasers of a home-screen module of specials. */
    private JsonArray specialModule(String name) {
        JsonArray items = new JsonArray();
        JsonArray ids = data.getAsJsonObject("specialmodules").getAsJsonArray(name);
        for (JsonElement id : ids == null ? new JsonArray() : ids) {
            JsonObject special = find("specials", id.getAsInt());
            JsonObject teaser = new JsonObject();
            teaser.addProperty("id", special.get("id").getAsInt());
            teaser.addProperty("content_id", special.get("id").getAsString());
            teaser.addProperty("content_type", "special");
            teaser.addProperty("title", text(special, "title"));
            teaser.addProperty("category", text(special, "category"));
            teaser.addProperty("image", "");
            teaser.addProperty("poster", "");
            teaser.addProperty("ivw_tag", "special/" + special.get("id").getAsInt());
            teaser.addProperty("agof_code", "s" + special.get("id").getAsInt());
            items.add(teaser);
        }
        return items;
    }

    private JsonObject metachannels() {
        JsonArray items = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("metachannels")) {
            JsonObject channel = (JsonObject) element;
            JsonObject item = new JsonObject();
            item.addProperty("id", channel.get("id").getAsInt());
            item.addProperty("title", text(channel, "title"));
            item.addProperty("category", text(channel, "category"));
            item.addProperty("image", "");
            item.addProperty("poster", "");
            item.addProperty("media_image_blur", "");
            item.addProperty("ivw_tag", "channel/" + channel.get("id").getAsInt());
            item.addProperty("agof_code", "c" + channel.get("id").getAsInt());
            items.add(item);
        }
        return list("metachannels", items);
    }

    /** One metachannel with a page of its specials (all of them when no page size is asked). */
    private JsonObject specialList(int channelId, Map<String, String> query) {
        JsonObject channel = find("metachannels", channelId);
        List<JsonObject> specials = new ArrayList<>();
        for (JsonElement special : data.getAsJsonArray("specials")) {
            if (channel != null && ((JsonObject) special).get("metachannel").getAsInt() == channelId) {
                specials.add((JsonObject) special);
            }
        }
        int max = query.containsKey("max-results") ? number(query.get("max-results")) : Math.max(1, specials.size());
        int page = Math.max(1, query.containsKey("page") ? number(query.get("page")) : 1);
        int from = Math.min((page - 1) * max, specials.size());
        int to = Math.min(from + max, specials.size());
        JsonArray items = new JsonArray();
        for (JsonObject special : specials.subList(from, to)) {
            JsonObject item = new JsonObject();
            item.addProperty("id", special.get("id").getAsInt());
            item.addProperty("title", text(special, "title"));
            item.addProperty("category", text(special, "category"));
            item.addProperty("sort_typ", text(special, "sort_typ"));
            item.addProperty("image", "");
            item.addProperty("poster", "");
            item.addProperty("media_image_blur", "");
            item.addProperty("ivw_tag", "special/" + special.get("id").getAsInt());
            item.addProperty("agof_code", "s" + special.get("id").getAsInt());
            items.add(item);
        }
        JsonObject list = new JsonObject();
        list.addProperty("id", channelId);
        list.addProperty("title", channel == null ? "" : text(channel, "title"));
        list.addProperty("category", channel == null ? "" : text(channel, "category"));
        list.addProperty("image", "");
        list.add("special", items);
        return paging(list("metachannels", list), max, specials.size(), from);
    }

    // ---- the models

    /** A video as the app's VideoItem reads it. */
    private JsonObject video(JsonObject entry) {
        int id = entry.get("vid").getAsInt();
        int length = entry.get("media_length").getAsInt();
        JsonObject video = entry.deepCopy();
        video.remove("special");
        video.remove("genre");
        String stream = "{base}/player/media/v" + id + ".wav?seconds=" + Math.min(length, STREAM_SECONDS);
        video.addProperty("media_videourl_hls", stream);
        defaults(video, "media_videourl_wv", stream);
        video.addProperty("link", "{base}/video/" + id);
        for (String image : new String[]{"media_thumbnail", "media_content_thumbnail_large", "poster", "media_image_blur"}) {
            video.addProperty(image, "");
        }
        defaults(video, "available", true);
        defaults(video, "geoblocking", "none");
        defaults(video, "geo_countries", "");
        defaults(video, "pridenex_cutlist", "");
        defaults(video, "pridenex_share", "");
        video.addProperty("content_form", length >= 1200 ? "long_form" : "short_form");
        video.addProperty("video_ivw_tag", "video/" + id);
        video.addProperty("special_ivw_tag", "special/" + entry.get("special").getAsInt());
        video.addProperty("agof_code", "v" + id);
        JsonObject genre = new JsonObject();
        genre.addProperty("name", text(entry, "genre"));
        JsonArray genres = new JsonArray();
        genres.add(genre);
        JsonObject movie = new JsonObject();
        movie.add("genre", genres);
        video.add("movie", movie);
        return video;
    }

    private JsonObject special(JsonObject entry) {
        int id = entry.get("id").getAsInt();
        JsonObject special = new JsonObject();
        special.addProperty("id", id);
        special.addProperty("title", text(entry, "title"));
        special.addProperty("category", text(entry, "category"));
        special.addProperty("num_videos", String.valueOf(videosOfSpecial(id).size()));
        special.addProperty("img_thumbnail", "");
        special.addProperty("poster", "");
        special.addProperty("geoblocking", "none");
        special.addProperty("geo_countries", "");
        special.addProperty("ivw_tag", "special/" + id);
        special.addProperty("agof_code", "s" + id);
        return special;
    }

    private JsonObject specialById(JsonObject entry) {
        int id = entry.get("id").getAsInt();
        JsonObject special = new JsonObject();
        special.addProperty("id", id);
        special.addProperty("title", text(entry, "title"));
        special.addProperty("category", text(entry, "category"));
        special.addProperty("related_videos_category_sort", text(entry, "sort_typ"));
        special.addProperty("image", "");
        special.addProperty("ivw_tag", "special/" + id);
        special.addProperty("agof_code", "s" + id);
        return special;
    }

    // ---- lists, paging and order

    /** An item list answer of the given command with every item on one page. */
    private static JsonObject list(String command, JsonElement items) {
        JsonObject list = new JsonObject();
        list.addProperty("command", command);
        list.add("items", items);
        int count = items.isJsonArray() ? items.getAsJsonArray().size() : 1;
        return paging(list, count, count, 0);
    }

    /** The page the request asks for ("page" from 1, "max-results", default 20) of the given videos. */
    private JsonObject page(String command, List<JsonObject> videos, Map<String, String> query) {
        int max = query.containsKey("max-results") ? Math.max(1, number(query.get("max-results"))) : 20;
        int page = Math.max(1, query.containsKey("page") ? number(query.get("page")) : 1);
        int from = Math.min((page - 1) * max, videos.size());
        int to = Math.min(from + max, videos.size());
        JsonArray items = new JsonArray();
        for (JsonObject video : videos.subList(from, to)) {
            items.add(video(video));
        }
        return paging(list(command, items), max, videos.size(), from);
    }

    private static JsonObject paging(JsonObject list, int perPage, int total, int from) {
        list.addProperty("openSearch_itemsPerPage", perPage);
        list.addProperty("openSearch_totalResults", total);
        list.addProperty("openSearch_startIndex", from + 1);
        return list;
    }

    private static String sortOf(Map<String, String> query, String name) {
        return query.getOrDefault(name, "");
    }

    /**
     * "relevance": as given; "views"/"popular": most viewed first; "title"/"alpha": by title; anything else ("date"):
     * newest (highest id) first.
     */
    private static List<JsonObject> sorted(List<JsonObject> videos, String sort) {
        String order = sort.toLowerCase(Locale.ROOT);
        Comparator<JsonObject> comparator;
        if (order.contains("relevance")) {
            return videos;
        } else if (order.contains("view") || order.contains("popular")) {
            comparator = Comparator.comparingInt((JsonObject v) -> v.get("media_views").getAsInt()).reversed();
        } else if (order.contains("title") || order.contains("alpha")) {
            comparator = Comparator.comparing((JsonObject v) -> text(v, "title"));
        } else {
            comparator = Comparator.comparingInt((JsonObject v) -> v.get("vid").getAsInt()).reversed();
        }
        List<JsonObject> result = new ArrayList<>(videos);
        result.sort(comparator);
        return result;
    }

    // ---- lookups

    private List<JsonObject> videos() {
        List<JsonObject> videos = new ArrayList<>();
        for (JsonElement video : data.getAsJsonArray("videos")) {
            videos.add((JsonObject) video);
        }
        return videos;
    }

    private JsonObject findVideo(int id) {
        for (JsonObject video : videos()) {
            if (video.get("vid").getAsInt() == id) {
                return video;
            }
        }
        return null;
    }

    private JsonObject find(String collection, int id) {
        for (JsonElement entry : data.getAsJsonArray(collection)) {
            if (((JsonObject) entry).get("id").getAsInt() == id) {
                return (JsonObject) entry;
            }
        }
        return null;
    }

    private static JsonArray single(JsonObject item) {
        JsonArray items = new JsonArray();
        items.add(item);
        return items;
    }

    private static JsonObject failure() {
        JsonObject failure = new JsonObject();
        failure.addProperty("success", false);
        return failure;
    }

    private static boolean available(JsonObject video) {
        return !video.has("available") || video.get("available").getAsBoolean();
    }

    private static boolean same(JsonObject a, JsonObject b, String field) {
        return text(a, field).equals(text(b, field));
    }

    private static String text(JsonObject object, String field) {
        return object.has(field) ? object.get(field).getAsString() : "";
    }

    private static void defaults(JsonObject object, String field, Object value) {
        if (!object.has(field)) {
            if (value instanceof Boolean) {
                object.addProperty(field, (Boolean) value);
            } else {
                object.addProperty(field, (String) value);
            }
        }
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text == null ? "" : text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
