package com.seltato.clipfish.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * Interface which classes implement to use Geoblocking on that item
 */
public interface SupportGeoblocking {

    /**
     * Gson maps the JSON strings through the annotations; parse applies the same mapping to plain
     * strings.
     */
    enum GeoblockingType {
        @SerializedName(value="none")
        NONE("none"), 

        @SerializedName(value="whitelist")
        WHITELIST("whitelist"), 

        @SerializedName(value="blacklist")
        BLACKLIST("blacklist");

        private String stringType;

        GeoblockingType(String stringType) {
            this.stringType = stringType;
        }

        /**
         * Any unknown or null value maps to NONE instead of failing, and the match is case
         * sensitive, so "Whitelist" also gives NONE.
         */
        public static GeoblockingType parse(String type) {
            if ("whitelist".equals(type)) {
                return WHITELIST;
            } else if ("blacklist".equals(type)) {
                return BLACKLIST;
            } else {
                return NONE;
            }
        }

        public String getTypeAsString() {
            return this.stringType;
        }
    }
 
    /** 
     * Returns {@link com.seltato.clipfish.api.model.SupportGeoblocking.GeoblockingType} for this item
     * @return type of geoblocking
     */
    GeoblockingType getGeoblockingType();
    
    /**
     * Returns List of countries codes
     * @return list of country codes
     */
    String[] getGeoAccessList();
    
}
