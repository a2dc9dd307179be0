/*
 * Records download failures per phonogram id in the download_errors table, where each row holds
 * the id, a retry count and an error message. insert works as a counter. A first failure is stored
 * with count 1. Each later failure reads the stored row back and raises its count by one, until
 * the count reaches the limit fixed at construction; after that, insert refuses. Reads map cursor
 * columns by name into DownloadError objects. Each method opens and closes its own cursor.
 */
package com.alrarix.playermanager.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alrarix.playermanager.db.DbHelper;
import com.alrarix.playermanager.db.model.DownloadError;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

@Deprecated
@Instrumented
public class DownloadErrorDaoImpl implements DownloadErrorDao {

    /**
     * Limit used when the caller gives none. With 3, an id is stored at counts 1, 2 and 3, and the
     * fourth failing insert returns false.
     */
    private static final int DEFAULT_MAX_RETRY_COUNT = 3;

    private final SQLiteOpenHelper dbHelper;
    private final int maxRetryCount;

    public DownloadErrorDaoImpl(SQLiteOpenHelper dbHelper) {
        this(dbHelper, DEFAULT_MAX_RETRY_COUNT);
    }

    public DownloadErrorDaoImpl(Context context) {
        this(context, DEFAULT_MAX_RETRY_COUNT);
    }

    public DownloadErrorDaoImpl(Context context, int maxRetryCount) {
        this(DbHelper.getInstance(context), maxRetryCount);
    }

    /**
     * Every other constructor ends here. The Context constructors take their helper from
     * DbHelper.getInstance.
     */
    private DownloadErrorDaoImpl(SQLiteOpenHelper dbHelper, int maxRetryCount) {
        this.dbHelper = dbHelper;
        this.maxRetryCount = maxRetryCount;
    }

    @Override
    public boolean delete(DownloadError value) {
        String where = "phonogramId=?";
        String[] whereArgs = new String[]{String.valueOf(value.getPhonogramId())};
        // Removes every row with that phonogram id. Returns true only if at least one row was
        // deleted.
        int deletedRowsCount = SQLiteInstrumentation.delete(dbHelper.getWritableDatabase(), "download_errors", where, whereArgs);
        return deletedRowsCount > 0;
    }

    @Override
    public boolean deleteAll() {
        // A null where clause deletes all rows, so this returns false when the table was already
        // empty.
        int deletedRowsCount = SQLiteInstrumentation.delete(dbHelper.getWritableDatabase(), "download_errors", null, null);
        return deletedRowsCount > 0;
    }

    @Override
    public boolean exists(DownloadError value) {
        String query = "SELECT phonogramId FROM download_errors WHERE phonogramId=" + value.getPhonogramId();

        Cursor cursor = SQLiteInstrumentation.rawQuery(dbHelper.getReadableDatabase(), query, null);
        boolean result = false;

        // A null cursor is treated as "not found".
        if (cursor != null) {
            result = cursor.getCount() > 0;
            cursor.close();
        }

        return result;
    }

    @Override
    public List<DownloadError> getAll() {
        String query = "SELECT * FROM download_errors";
        Cursor cursor = SQLiteInstrumentation.rawQuery(dbHelper.getReadableDatabase(), query, null);
        List<DownloadError> errors = new ArrayList<>();

        if (cursor != null) {
            while (cursor.moveToNext()) {
                DownloadError error = new DownloadError();
                // Columns are looked up by name, so column order in the table does not matter
                // here.
                error.setPhonogramId(cursor.getInt(cursor.getColumnIndex("phonogramId")));
                error.setRetryCount(cursor.getInt(cursor.getColumnIndex("retryCount")));
                error.setErrorMessage(cursor.getString(cursor.getColumnIndex("errorMessage")));
                errors.add(error);
            }

            cursor.close();
        }

        return errors;
    }

    @Override
    public DownloadError getByPhonogramId(int phonogramId) {
        String query = "SELECT * FROM download_errors WHERE phonogramId=" + phonogramId;

        Cursor cursor = SQLiteInstrumentation.rawQuery(dbHelper.getReadableDatabase(), query, null);
        DownloadError downloadError = null;

        if (cursor != null) {
            // Only the first matching row is used; with no match the result stays null.
            if (cursor.moveToFirst()) {
                downloadError = new DownloadError();
                downloadError.setPhonogramId(cursor.getInt(cursor.getColumnIndex("phonogramId")));
                downloadError.setRetryCount(cursor.getInt(cursor.getColumnIndex("retryCount")));
                downloadError.setErrorMessage(cursor.getString(cursor.getColumnIndex("errorMessage")));
            }

            cursor.close();
        }

        return downloadError;
    }

    @Override
    public boolean insert(DownloadError value) {
        // An existing error counts one more retry, until the maximum is reached
        if (exists(value)) {
            // Not null here, since exists just found a row for this id. The stored row's message
            // is kept; the message on the incoming value is not written.
            DownloadError storedValue = getByPhonogramId(value.getPhonogramId());

            if (storedValue.getRetryCount() >= getMaxRetryCount()) {
                return false;
            }

            storedValue.setRetryCount(storedValue.getRetryCount() + 1);
            return insertOrReplace(storedValue);
        } else {
            // Mutates the caller's object, so after a first failure it carries retry count 1.
            value.setRetryCount(1);
            return insertOrReplace(value);
        }
    }

    private boolean insertOrReplace(DownloadError value) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("phonogramId", value.getPhonogramId());
        contentValues.put("retryCount", value.getRetryCount());
        contentValues.put("errorMessage", value.getErrorMessage());
        // CONFLICT_REPLACE overwrites a row that clashes on a unique key. insertWithOnConflict
        // returns -1 on failure, which makes this false.
        long newId = SQLiteInstrumentation.insertWithOnConflict(dbHelper.getWritableDatabase(), "download_errors", null,
                contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        return newId > 0;
    }

    @Override
    public int getMaxRetryCount() {
        return maxRetryCount;
    }

}
