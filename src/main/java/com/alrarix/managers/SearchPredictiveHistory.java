/*
 * Reads and writes the old search history table, one row per item holding its type code, an id and
 * the item as JSON. getHistory walks the rows from the last one backward and turns each JSON
 * object into a flat string map. It adds the type code under data_type and caps the count at the
 * search config's limit. The database is opened writable in the constructor and stays open until
 * close.
 */
package com.alrarix.managers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.models.SearchConfig;
import com.alrarix.models.exceptions.RecentHistoryException;
import com.alrarix.utils.SearchHistoryDbHelper;
import com.draralor.imk.utils.Util;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class SearchPredictiveHistory {
    private static final String SQL_DELETE_ENTRIES = "DELETE FROM searchHistory";
    private final SQLiteDatabase db;
    private final SearchConfig mConfig;

    public SearchPredictiveHistory(@NonNull Context context){
        SearchHistoryDbHelper dbHelper = new SearchHistoryDbHelper(context);
        this.db = dbHelper.getWritableDatabase();
        // The limit is read from metadata once, here, and reused by every getHistory call.
        this.mConfig = ApaManager.getInstance().getMetadata().getSearchConfig();
    }

    public void close(){
        if (db != null && db.isOpen()) db.close();
    }

    /**
     * Generic search predictive - all filters
     * @return ArrayList with HashMap by item
     */
    public ArrayList<HashMap<String, String>> getHistory(){
        ArrayList<HashMap<String, String>> historyItems = new ArrayList<>();
        if (db != null) {
            String[] projection = {
                    "data_type", "data"
            };
            // The query has no ORDER BY, so the walk below follows the cursor's own row order.
            Cursor cursor = SQLiteInstrumentation.query(db, "searchHistory",projection, null, null, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    HashMap<String, String> map;
                    if (cursor.moveToLast()) {
                        int columnTypeIndex = cursor.getColumnIndex("data_type");
                        int columnDataIndex = cursor.getColumnIndex("data");

                        JSONObject jsonObject;
                        String item = "";
                        // The do-while reads the last row unconditionally, then continues while
                        // the count of rows visited stays within the limit. Example: with limit 3
                        // and 10 rows it reads positions 9, 8 and 7, then stops at position 6
                        // since 10 − 6 = 4. A limit of 0 still returns one row, and rows that fail
                        // to parse are logged but still count.
                        do {
                            try {
                                int type = cursor.getInt(columnTypeIndex);
                                item = cursor.getString(columnDataIndex);
                                jsonObject = new JSONObject(item);
                                map = toMap(jsonObject);
                                // Overwrites any data_type key from the JSON, so the column's code
                                // wins.
                                map.put("data_type", String.valueOf(type));
                                historyItems.add(map);
                            } catch (Exception e) {
                                GeneralLog.logException(new RecentHistoryException(item, e));
                            }
                        }
                        while (cursor.moveToPrevious() && (cursor.getCount() - cursor.getPosition()) <= getHistoryLimit());
                    }
                }
                cursor.close();
            }
        }
        return historyItems;
    }

    /**
     * Create a map only with Strings
     * @param object JSONObject to be mapped
     * @return HashMap with string keys
     * @throws JSONException If there is an error reading the JSON
     */
    private static HashMap<String, String> toMap(JSONObject object) throws JSONException {
        HashMap<String, String> map = new HashMap<>();

        Iterator<String> keysItr = object.keys();
        while(keysItr.hasNext()) {
            String key = keysItr.next();
            // getString turns non-string values into text, so a nested array comes back as its
            // JSON text, which the migrator parses into lists.
            String value = object.getString(key);

            map.put(key, value);
        }
        return map;
    }

    /**
     * Adds the item as the newest row of the old history table, its map kept as JSON under its type
     * code (0 album, 1 artist, 2 track, 3 playlist, 4 radio, 6 user). A row of the same type and id
     * is removed first, so an item appears once.
     */
    public void addToHistory(int type, HashMap<String, String> item){
        // Does nothing for a missing or read-only database or a null item.
        if (db == null || db.isReadOnly() || item == null) return;
        String dataId = Util._get(item, "phonogramId", "albumId", "artistId", "station_id", "id");
        SQLiteInstrumentation.delete(db, "searchHistory", "data_type = ? AND data_id = ?", new String[]{String.valueOf(type), dataId});
        ContentValues values = new ContentValues();
        values.put("data_type", String.valueOf(type));
        values.put("data_id", dataId);
        values.put("data", new JSONObject(item).toString());
        SQLiteInstrumentation.insert(db, "searchHistory", null, values);
    }

    public void clearHistory(){
        // Deletes every row; skipped when the database is read-only.
        if (db != null && !db.isReadOnly()) SQLiteInstrumentation.execSQL(db, SQL_DELETE_ENTRIES);
    }

    private int getHistoryLimit() {
        return mConfig.getMaxRecentSearches();
    }
}
