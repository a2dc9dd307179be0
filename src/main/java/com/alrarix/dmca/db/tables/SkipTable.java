/*
 * Supplies the SQL and column names for the skips table, which holds only an autoincrement id and
 * a timestamp per row.
 */
package com.alrarix.dmca.db.tables;

import com.alrarix.dbmetrics.tables.BaseTable;

public class SkipTable extends BaseTable {

    public static final String TABLE = "skips";

    @Override
    public String getCreateStatement() {
        // Each row gets its id from AUTOINCREMENT, so an insert needs only the timestamp column.
        String sb = "CREATE TABLE IF NOT EXISTS " + TABLE + "(" +
                fields.id + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                fields.timestamp + " INTEGER"+
                ")";
        return sb;
    }


    public static final class fields {
        public static final String id = "id";
        public static final String timestamp = "timestamp";


        /**
         * A new array on each call, listed in creation order.
         */
        public static String[] all() {
            return new String[]{
                    id,
                    timestamp
            };
        }
    }
}
