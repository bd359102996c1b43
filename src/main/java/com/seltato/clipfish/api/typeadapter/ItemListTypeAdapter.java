package com.seltato.clipfish.api.typeadapter;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.seltato.clipfish.api.model.ItemList;
import com.seltato.clipfish.api.model.ItemListItem;
import com.seltato.clipfish.api.model.Metachannel;
import com.seltato.clipfish.api.model.MetachannelSpecial;
import com.seltato.clipfish.api.model.SpecialById;
import com.seltato.clipfish.api.model.SpecialList;
import com.seltato.clipfish.api.model.SpecialTeaser;
import com.seltato.clipfish.api.model.VideoItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * API has various type of responses. Depended on which type of request. We have to parse the JSON with this way.
 * This one is for the deserialization of the ItemList object for all
 * commands which have same type e.g./playlist
 *
 * @see VideoItemTypeAdapter
 *
 */
public class ItemListTypeAdapter implements JsonDeserializer<
        ItemList<ItemListItem>> {
    /* ---------------------------------------------------------------------------------------------
                                                   Variables
    --------------------------------------------------------------------------------------------- */
    private final static String COMMAND = "command";

    /* ---------------------------------------------------------------------------------------------
                                                    Methods
    --------------------------------------------------------------------------------------------- */
    /**
     * Decides which type of object will parse from depending on the request URL.
     * The parameter "command" will give a hint for the type.
     *
     * @param json                  The JSON which received from the server
     * @param typeOfT               The type which have to parse
     * @param context               The context which is needed by the serializer
     * @return                      The type of object which requested
     * @throws JsonParseException   Can throw an JsonParseException
     */
    @Override
    public ItemList deserialize(
            JsonElement json,
            Type typeOfT,
            JsonDeserializationContext context) throws JsonParseException {

        // The response must be a JSON object with a "command" string; get(COMMAND) is read before
        // the has() checks below, so a missing command fails here, not in those checks.
        JsonObject jsonObject = json.getAsJsonObject();
        Gson gson = new Gson();
        String command = jsonObject.get(COMMAND).getAsString();

        // For "metachannels" the "items" field comes in two shapes: an object holding one special
        // list, or an array of plain metachannels.
        if (jsonObject.has(COMMAND) && command.equals("metachannels")){
            if (jsonObject.get("items").isJsonObject()) {
                ItemList<SpecialList> itemList = new ItemList<>();
                JsonObject items = jsonObject.get("items").getAsJsonObject();
                // The special list is parsed once as a whole, then its "special" array is parsed
                // again element by element into MetachannelSpecial and replaces whatever items the
                // first pass produced.
                SpecialList specialList = gson.fromJson(items, SpecialList.class);
                itemList.setItems(new ArrayList<>());
                itemList.getItems().add(specialList);
                JsonArray specialArray = items.getAsJsonArray("special");
                List<MetachannelSpecial> specials = new ArrayList<>();
                for (JsonElement metachannel : specialArray) {
                    specials.add(gson.fromJson(metachannel, MetachannelSpecial.class));
                }
                specialList.setItems(specials);
                setItemAttributes(itemList, jsonObject);
                return itemList;
            } else if(jsonObject.get("items").isJsonArray()){
                ItemList<Metachannel> itemList = new ItemList<>();
                JsonArray items = jsonObject.get("items").getAsJsonArray();
                itemList.setItems(new ArrayList<>());
                for (JsonElement metachannel : items) {
                    itemList.getItems().add(gson.fromJson(metachannel,Metachannel.class));
                }
                setItemAttributes(itemList, jsonObject);
                return itemList;
            }

        }
        if (jsonObject.has(COMMAND) && (command.equals("specialvideos") ||
                command.equals("recommendations") ||
                command.equals("search") ||
                command.equals("playlist") ||
                command.equals("videolist"))) {
            // The outer parse only picks up the non-item fields; items are cleared and rebuilt
            // because the raw class carries no element type, so Gson cannot produce VideoItem
            // elements itself.
            ItemList<VideoItem> itemList = gson.fromJson(
                    jsonObject,
                    new ItemList<VideoItem>().getClass()
            );
            itemList.setItems(new ArrayList<>());
            JsonArray jsonArray = jsonObject.get("items").getAsJsonArray();
            for (JsonElement item : jsonArray) {
                itemList.getItems().add(gson.fromJson(item, VideoItem.class));
            }
            setItemAttributes(itemList, jsonObject);
            return itemList;
        }
        else if (jsonObject.has(COMMAND) && command.equals("specialmodule")) {
            // Each element of "items" is routed by "content_type": "special" or "url" becomes a
            // SpecialTeaser, anything else, including a missing field, becomes a VideoItem.
            ItemList<ItemListItem> itemList = gson.fromJson(jsonObject, ItemList.class);
            itemList.getItems().clear();
            JsonArray jsonArray = jsonObject.get("items").getAsJsonArray();
            for (JsonElement item : jsonArray) {
                if (item.getAsJsonObject().has("content_type") &&
                        (item.getAsJsonObject().get("content_type")
                        .getAsString().equals("special") ||
                        item.getAsJsonObject().get("content_type")
                                .getAsString().equals("url") )) {
                    SpecialTeaser specialTeaser = gson.fromJson(item, SpecialTeaser.class);
                    itemList.getItems().add(specialTeaser);
                } else {
                    VideoItem videoItem = gson.fromJson(item, VideoItem.class);
                    itemList.getItems().add(videoItem);
                }
            }
            setItemAttributes(itemList, jsonObject);
            return itemList;
        }
        else if (jsonObject.has(COMMAND) && command.equals("specialbyid")) {
            // This branch does not call setItemAttributes, so the paging fields stay at their
            // defaults for "specialbyid".
            ItemList<SpecialById>  itemList = new ItemList();
            SpecialById specialById = gson.fromJson(jsonObject.get("items"), SpecialById.class);
            itemList.setItems(new ArrayList<>());
            itemList.getItems().add(specialById);
            return itemList;
        }
        // Any other command yields null rather than an exception, so callers must handle a null
        // list.
        return null;
    }

    /**
     * Every response has the following three attributes,
     *
     * @param itemList            object which will get the attributes.
     * @param jsonObject          the json which has to be parsed information
     *
     * @see ItemListItem
     */
    private void setItemAttributes(ItemList<? extends ItemListItem> itemList, JsonObject jsonObject) {
        // All three openSearch fields must be present; a missing one makes get() return null and
        // the getAsInt() call fails.
        itemList.setItemsPerPage(jsonObject.get("openSearch_itemsPerPage").getAsInt());
        itemList.setTotalResults(jsonObject.get("openSearch_totalResults").getAsInt());
        itemList.setStartIndex(jsonObject.get("openSearch_startIndex").getAsInt());
    }
}
