package com.seltato.clipfish.api.typeadapter;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.seltato.clipfish.api.model.VideoItem;

import java.lang.reflect.Type;

/**
 * API has various type of responses. Depended on which type of request. We have to parse the JSON with this way.
 * This one is for the deserialization of the VideoItem object only e.g./id
 *
 * @see ItemListTypeAdapter
 *
 */

public class VideoItemTypeAdapter implements JsonDeserializer<VideoItem> {

    /* ---------------------------------------------------------------------------------------------
                                                    Methods
    --------------------------------------------------------------------------------------------- */
    @Override
    public VideoItem deserialize(
            JsonElement json,
            Type typeOfT,
            JsonDeserializationContext context) throws JsonParseException {
        // A response with "success": false maps to null instead of a VideoItem.
        JsonObject object = json.getAsJsonObject();
        if (object.has("success") && !object.get("success").getAsBoolean()) {
            return null;
        }
        JsonElement videoJson = json;
        // The "id" command wraps the video in an "items" array; only the first element is used,
        // and an empty array makes get(0) throw.
        if (object.has("command") && object.get("command").getAsString().equals("id")) {
            videoJson = object.get("items").getAsJsonArray().get(0);
        }
        return new Gson().fromJson(videoJson, VideoItem.class);
    }

}
