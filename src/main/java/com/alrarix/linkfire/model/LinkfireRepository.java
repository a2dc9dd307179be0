/*
 * Keeps Linkfire records in a local SQLite table and hands Linkfire network tasks to the request
 * queue. A SQL helper, built once from the Context, opens the database on each call, and the
 * column names come from LinkfireTable, which this class implements. Each database operation uses
 * SQLiteInstrumentation when the handle is a SQLiteDatabase and the plain call otherwise, with the
 * same arguments. registerLinkFireEvents does not touch the database; it maps the task's success
 * and failure onto a LinkfireCallback.
 */
package com.alrarix.linkfire.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alrarix.linkfire.contract.LinkfireCallback;
import com.alrarix.linkfire.contract.LinkfireContract;
import com.alrarix.managers.request.RequestMusicManager;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;
import com.draralor.imk.sql.SQL;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class LinkfireRepository implements LinkfireContract.Model, LinkfireTable {

    private final SQLiteOpenHelper dbHelper;

    public LinkfireRepository(Context context) {
        dbHelper = new SQL(context);
    }

    /**
     * Maps a Linkfire onto the table's columns. The autoincrement id column is left out so SQLite
     * assigns it.
     */
    private ContentValues setContentValues(Linkfire linkfire) {
        ContentValues registerValues = new ContentValues();
        registerValues.put(COLUMN_ITEM_ID, linkfire.getId());
        registerValues.put(COLUMN_NAME, linkfire.getName());
        registerValues.put(COLUMN_ACTION, linkfire.getAction());
        registerValues.put(COLUMN_CATEGORY, linkfire.getCategory());
        registerValues.put(COLUMN_TYPE, linkfire.getType());

        return registerValues;
    }

    @Override
    public boolean deleteAllRegisters() {
        // Queries first to learn whether any row exists, so an empty table never opens the
        // writable database and returns false.
        final SQLiteDatabase dataBaseRead = dbHelper.getReadableDatabase();
        final Cursor cursor;

        if (!(dataBaseRead instanceof SQLiteDatabase)) {
            cursor = dataBaseRead.query(TABLE_NAME, null, null, null, null, null, null);
        } else {
            cursor = SQLiteInstrumentation.query(dataBaseRead, TABLE_NAME, null, null, null, null, null, null);
        }
        int deletedRows = 0;
        // moveToFirst is false for an empty result, and deletedRows then stays 0.
        if (cursor.moveToFirst()) {
            final SQLiteDatabase dataBase = dbHelper.getWritableDatabase();
            if (!(dataBase instanceof SQLiteDatabase)) {
                // A null where-clause deletes every row and returns how many, for example 3, which
                // yields true. The read cursor is closed afterwards in either case.
                deletedRows = dataBase.delete(TABLE_NAME, null, null);
            } else {
                deletedRows = SQLiteInstrumentation.delete(dataBase, TABLE_NAME, null, null);
            }
        }
        cursor.close();
        return deletedRows > 0;
    }

    @Override
    public boolean insertLinkfire(Linkfire linkfire) {
        ContentValues registerValues = setContentValues(linkfire);
        long insertedId;
        final SQLiteDatabase dataBase = dbHelper.getWritableDatabase();

        if (!(dataBase instanceof SQLiteDatabase)) {
            insertedId = dataBase.insert(TABLE_NAME, null, registerValues);
        } else {
            insertedId = SQLiteInstrumentation.insert(dataBase, TABLE_NAME, null, registerValues);
        }
        // Android's insert returns the new row id, or -1 on error, so only a positive id counts as
        // success.
        return insertedId > 0;
    }

    @Override
    public List<Linkfire> readAllRegisters() {
        List<Linkfire> linkfireList = new ArrayList<>();
        final SQLiteDatabase dataBase = dbHelper.getReadableDatabase();
        Cursor cursor;

        if (!(dataBase instanceof SQLiteDatabase)) {
            cursor = dataBase.rawQuery("SELECT * FROM " + TABLE_NAME, null);
        } else {
            cursor = SQLiteInstrumentation.rawQuery(dataBase,"SELECT * FROM " + TABLE_NAME, null);
        }

        // An empty table returns the new, non-null empty list here, so the do-while below runs
        // only when a row exists.
        if(cursor.getCount() == 0) {
            cursor.close();
            return linkfireList;
        }

        cursor.moveToFirst();
        do {
            // Columns are found by name, so their order in the table does not matter. Category is
            // not read, because the Linkfire constructor fixes it.
            String itemId = cursor.getString(cursor.getColumnIndex(COLUMN_ITEM_ID));
            String name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME));
            String type = cursor.getString(cursor.getColumnIndex(COLUMN_TYPE));
            String action = cursor.getString(cursor.getColumnIndex(COLUMN_ACTION));

            linkfireList.add(new Linkfire(itemId,name,type,action));
        } while(cursor.moveToNext());
        cursor.close();

        return linkfireList;
    }

    @Override
    public void registerLinkFireEvents(LinkfireTask task, LinkfireCallback linkfireCallback, boolean registerIsSuccessfulIfFails) {
        // Success always reports true, and failure reports the caller's flag, so passing true
        // makes every outcome report true. Both listeners are set before the task is queued.
        task.setOnRequestSuccess(response -> linkfireCallback.onLinkfireResponse(true));
        task.setOnRequestFailed(error -> linkfireCallback.onLinkfireResponse(registerIsSuccessfulIfFails));
        RequestMusicManager.getInstance().addRequest(task);
    }
}
