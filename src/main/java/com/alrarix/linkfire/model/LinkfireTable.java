/*
 * Names the linkfire table and its columns, and holds the statement that creates the table if it
 * does not exist.
 */
package com.alrarix.linkfire.model;

public interface LinkfireTable {
    String TABLE_NAME = "linkfire";
    String COLUMN_ID = "id";
    String COLUMN_NAME = "name";
    String COLUMN_ITEM_ID = "itemId";
    String COLUMN_CATEGORY = "category";
    String COLUMN_TYPE = "type";
    String COLUMN_ACTION = "action";

    /**
     * Only id, name and itemId get a declared type. category, type and action are declared without
     * one, which SQLite accepts.
     */
    String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
            "(" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            COLUMN_NAME + " TEXT," +
            COLUMN_ITEM_ID + " TEXT," +
            COLUMN_CATEGORY + ", " +
            COLUMN_TYPE + ", " +
            COLUMN_ACTION + ")";
}
