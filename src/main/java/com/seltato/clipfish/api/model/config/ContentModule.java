/*
 * Describes one entry of the configuration's contentmodule array, filled by Gson: a titled module
 * with a type from the enum below, a URL, two tracking tags and an optional list of inline items.
 * The nested item class maps its raw JSON fields onto the ItemListItem interface, so the entries
 * can be passed wherever that interface is accepted.
 */
package com.seltato.clipfish.api.model.config;

import com.google.gson.annotations.SerializedName;
import com.seltato.clipfish.api.model.ItemListItem;

import java.util.List;

@SuppressWarnings("unused")
public class ContentModule {

    @SerializedName(value = "title")
    private String title;

    @SerializedName(value = "type")
    private ContentModuleType type;

    @SerializedName(value = "url")
    private String url;

    @SerializedName(value = "ivw_tag")
    private String ivwTag;

    @SerializedName(value = "agof_code")
    private String agofCode;

    /**
     * Null when the JSON has no items array, and nothing here ties its presence to the module
     * type.
     */
    @SerializedName(value = "items")
    private List<LinearContentModuleItem> items;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ContentModuleType getType() {
        return type;
    }

    public void setType(ContentModuleType type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIvwTag() {
        return ivwTag;
    }

    public void setIvwTag(String ivwTag) {
        this.ivwTag = ivwTag;
    }

    public String getAgofCode() {
        return agofCode;
    }

    public List<LinearContentModuleItem> getItems() {
        return items;
    }

    public void setItems(List<LinearContentModuleItem> items) {
        this.items = items;
    }

    /**
     * id, url, ivwTag and agofCode are parsed but have no accessors. This class reads the key
     * "agofCode", while the enclosing module reads "agof_code".
     */
    public static class LinearContentModuleItem implements ItemListItem {

        @SerializedName(value = "id")
        private int id;

        @SerializedName(value = "url")
        private String url;

        @SerializedName(value = "image")
        private String image;

        @SerializedName(value = "name")
        private String name;

        @SerializedName(value = "category")
        private String category;

        @SerializedName(value = "ivw_tag")
        private String ivwTag;

        @SerializedName(value = "agofCode")
        private String agofCode;

        @Override
        public String getTitle() {
            // The interface's title comes from the JSON "name" key.
            return name;
        }

        @Override
        public String getImageUrl() {
            return image;
        }

        @Override
        public String getCategory() {
            return category;
        }

        @Override
        public String getPosterUrl() {
            // The item JSON carries no poster, so this always returns null and callers must handle
            // that.
            return null;
        }
    }

    /**
     * Gson maps each constant from its annotated JSON string, for example "channelList" becomes
     * SPECIALS, and a string not listed here leaves type null.
     */
    public enum ContentModuleType {

        @SerializedName(value = "videoList")
        VIDEOS,
        @SerializedName(value = "categoryList")
        CATEGORIES,
        @SerializedName(value = "linearList")
        LINEARLIST,
        @SerializedName(value = "channelList")
        SPECIALS
    }
}
