package com.seltato.clipfish.video;

/**
 * The local tables of stored videos; each holds video ids with the time they were stored.
 */
public enum VideoItemTable {
    /**
     * The name goes straight into SQL, so it must be a plain identifier.
     */
    FAVORITES("favorites");

    private final String tableName;

    VideoItemTable(String tableName) {
        this.tableName = tableName;
    }

    public String getTableName() {
        return tableName;
    }
}
