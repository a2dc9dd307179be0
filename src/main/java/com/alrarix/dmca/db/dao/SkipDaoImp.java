/*
 * Persists skips in the skips table of the shared dmca database, with each row holding a generated
 * id and a timestamp. Reads and writes go through SQLiteInstrumentation using the same arguments
 * as the plain calls, and cursors are closed before returning. The latest skip is found in two
 * different ways: getLatestTimestamp uses the last row returned by getAll, while removeLatest
 * deletes the row with the largest id.
 */
package com.alrarix.dmca.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alrarix.dmca.db.DmcaDbHandler;
import com.alrarix.dmca.db.model.Skip;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class SkipDaoImp implements SkipDao {

    private DmcaDbHandler dmcaDbHandler;

    public SkipDaoImp(Context context) {
        this.dmcaDbHandler = DmcaDbHandler.getInstance(context);
    }

    private Skip fromCursor(Cursor cursor) {
        Skip skip = new Skip();
        skip.setId(cursor.getInt(cursor.getColumnIndex("id")));
        skip.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));

        return skip;
    }

    @Override
    public List<Skip> getAll() {
        final String sql = "SELECT * FROM skips";
        SQLiteDatabase database = dmcaDbHandler.getReadableDatabase();
        Cursor cursor = !(database instanceof SQLiteDatabase) ? database.rawQuery(sql, null) : SQLiteInstrumentation.rawQuery(database, sql, null);

        List<Skip> result = new ArrayList<>();
        while (cursor != null && cursor.moveToNext()) {
            Skip skip = fromCursor(cursor);
            result.add(skip);
        }

        if (cursor != null) {
            cursor.close();
        }

        return result;
    }

    @Override
    public long getLatestTimestamp() {
        // Loads every row just to read the last one. With no ORDER BY, that is the row SQLite
        // returns last.
        List<Skip> skips = getAll();

        // -1 signals that there are no skips, as in the in-memory variant.
        if (skips.isEmpty()) return -1;
        return skips.get(skips.size() - 1).getTimestamp();
    }

    @Override
    public boolean insert(Skip skip) {
        ContentValues values = new ContentValues();
        // Only the timestamp is written. The table assigns the id, and it is not copied back into
        // skip.
        values.put("timestamp", skip.getTimestamp());

        SQLiteDatabase database = dmcaDbHandler.getWritableDatabase();
        long rowId = !(database instanceof SQLiteDatabase) ? database.insert("skips", null, values) : SQLiteInstrumentation.insert(database, "skips", null, values);

        // insert returns -1 on failure, so a positive row id means the row was added.
        return rowId > 0;
    }

    @Override
    public int skipCount() {
        final String sql = "SELECT COUNT(*) FROM skips";

        SQLiteDatabase database = dmcaDbHandler.getReadableDatabase();
        Cursor cursor = !(database instanceof SQLiteDatabase) ? database.rawQuery(sql, null) : SQLiteInstrumentation.rawQuery(database, sql, null);
        int skipCount = 0;

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // COUNT(*) yields a single row, read from column 0. The count stays 0 if the
                // cursor is null or empty.
                skipCount = cursor.getInt(0);
            }

            cursor.close();
        }
        return skipCount;
    }

    @Override
    public boolean deleteAll() {

        final String whereClause = null;
        final String[] whereArgs = null;

        SQLiteDatabase database = dmcaDbHandler.getWritableDatabase();
        // A null where clause deletes every row in the table.
        int result = !(database instanceof SQLiteDatabase) ? database.delete("skips", whereClause, whereArgs) : SQLiteInstrumentation.delete(database, "skips", whereClause, whereArgs);

        return result > 0;
    }

    @Override
    public boolean removeLatest() {
        // The subquery picks the largest id, so only rows with that id are removed. On an empty
        // table MAX gives NULL, nothing matches, and false is returned.
        final String whereClause = "id = (SELECT MAX(id) FROM skips)";
        final String[] whereArgs = null;

        SQLiteDatabase database = dmcaDbHandler.getWritableDatabase();
        int result = !(database instanceof SQLiteDatabase) ? database.delete("skips", whereClause, whereArgs) : SQLiteInstrumentation.delete(database, "skips", whereClause, whereArgs);

        return result > 0;
    }
}
