/*
 * Persists interaction records in the SQLite table defined by InteractionsTable, keeping each
 * attribute map as one Gson JSON string in a text column. Every operation gets its database from
 * the shared InteractionsDb helper and routes the SQL call through the New Relic agent's
 * SQLiteInstrumentation, casting the boxed result back to a count or row id. insert serializes on
 * the way in and getAll deserializes on the way out, so a map written by insert comes back inside
 * an InteractionEntity carrying its generated id.
 */
package com.alrarix.newrelic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alrarix.utils.MapDeserializerDoubleAsIntFix;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Instrumented
class InteractionsDaoImp implements InteractionsDao {

    /**
     * Comes from InteractionsDb.getInstance, so every instance of this DAO uses the same open
     * helper.
     */
    private SQLiteOpenHelper dbHelper;

    public InteractionsDaoImp(Context context) {
        dbHelper = InteractionsDb.getInstance(context);
    }
    @Override
    public boolean delete(long id){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The id is a long, so concatenating it into the where clause needs no quoting or bind
        // arguments; id 7 gives "id=7".
        String selection = InteractionsTable.fields.id+"="+id;
        Object delete$db = db;
        // getWritableDatabase hands back a SQLiteDatabase, so this test passes and the New Relic
        // wrapper performs the delete, returning the deleted row count boxed as an Object.
        if (!(delete$db instanceof SQLiteDatabase)) {
            delete$db = db.delete(InteractionsTable.TABLE, selection, null);
        } else {
            delete$db = SQLiteInstrumentation.delete((SQLiteDatabase)delete$db, InteractionsTable.TABLE, selection, null);
        }
        int count = (int)delete$db;
        // True only when at least one row matched; deleting an id that is not stored returns false
        // rather than throwing.
        if(count>0){
            return true;
        }else{
            return false;
        }
    }

    @Override
    public boolean deleteAll(){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // A null where clause makes SQLite delete every row and report how many it removed.
        Object delete$db = db;
        if (!(delete$db instanceof SQLiteDatabase)) {
            delete$db = db.delete(InteractionsTable.TABLE, null, null);
        } else {
            delete$db = SQLiteInstrumentation.delete((SQLiteDatabase)delete$db, InteractionsTable.TABLE, null, null);
        }
        int count = (int)delete$db;
        // An already empty table also yields false, so false here does not mean the delete failed.
        if(count>0){
            return true;
        }else{
            return false;
        }
    }

    /**
     * A default Gson writes the map's numbers, booleans and strings as plain JSON values, so
     * {startTime=1000, background=true} becomes {"startTime":1000,"background":true}.
     */
    private static String serializeValues(Map<String,Object> values){
        Gson gson = new Gson();
        return gson.toJson(values);
    }

    /**
     * MapDeserializerDoubleAsIntFix is registered for exactly the Map<String,Object> type, so it,
     * rather than Gson's default object adapter, builds the returned map.
     */
    private static Map<String,Object> deserializeValues(String json){
        Type mapType = new TypeToken<Map<String,Object>>(){}.getType();
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(mapType, new MapDeserializerDoubleAsIntFix());
        Gson gson = gsonBuilder.create();
        Map<String, Object> map = gson.fromJson(json, mapType);
        return map;
    }

    @Override
    public List<InteractionEntity> getAll() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Reads every stored row with no filter or ordering; an empty table gives an empty list,
        // never null.
        String sql = "SELECT * FROM "+InteractionsTable.TABLE;
        Cursor cursor;
        Object rawQuery$db = db;
        if (!(rawQuery$db instanceof SQLiteDatabase)) {
            cursor = ((SQLiteDatabase) rawQuery$db).rawQuery(sql, null);
        } else {
            cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) rawQuery$db, sql, null);
        }
        List<InteractionEntity> interactions = new ArrayList<>();
        if(cursor!=null) {
            while (cursor.moveToNext()) {
                InteractionEntity interaction = new InteractionEntity();
                // Columns are located by name for each row, so reading does not depend on the
                // column order in the table.
                int id = cursor.getInt(cursor.getColumnIndex(InteractionsTable.fields.id));
                interaction.setId(id);
                String name = cursor.getString(cursor.getColumnIndex(InteractionsTable.fields.name));
                interaction.setName(name);
                String jsonValues = cursor.getString(cursor.getColumnIndex(InteractionsTable.fields.values));
                // Each row's JSON is parsed on its own; the expected input is the text insert
                // produced through serializeValues.
                Map<String,Object> values = deserializeValues(jsonValues);
                interaction.setValues(values);
                interactions.add(interaction);
            }
        }
        // The cursor is closed only after every row has been copied into entities, so the returned
        // objects no longer depend on it.
        if(cursor!=null)cursor.close();
        return interactions;
    }

    /**
     * The name and JSON go into their columns while id is left to the AUTOINCREMENT column; the
     * result is the new row id, and SQLite's insert reports -1 when the row could not be written.
     */
    @Override
    public long insert(String name, Map<String,Object> attributes) {
        String jsonValues = serializeValues(attributes);
        ContentValues values = new ContentValues();
        values.put(InteractionsTable.fields.name,name);
        values.put(InteractionsTable.fields.values,jsonValues);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Object insert$db = db;
        if (!(insert$db instanceof SQLiteDatabase)) {
            insert$db = db.insert(InteractionsTable.TABLE,null, values);
        } else {
            insert$db = SQLiteInstrumentation.insert((SQLiteDatabase)insert$db, InteractionsTable.TABLE, null, values);
        }
        return (long)insert$db;
    }

}
