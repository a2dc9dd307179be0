/*
 * Gives the app one shared object for reading and writing its local SQLite database: downloaded
 * tracks and albums, offline playlists and their elements, radio filter places, free-playlist and
 * play-time records, and followed charts. getInstance creates the single DataHelper, whose
 * constructor builds the SQL open helper from the application context. Nearly every public method
 * then calls dtOpenConnection, runs its statement on the shared db field and ends with
 * dtCloseConnection. Generic methods take a table name and column maps and turn them into SQL text
 * through the formatValues helpers, while the playlist, radio and chart methods use fixed columns,
 * bound arguments or ContentValues. Most instance methods are synchronized on the one instance, so
 * calls from different threads take turns on db. savePlaylistInDb hands its work to a background
 * task that rewrites a playlist and its elements through these same methods.
 */
package com.draralor.imk.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.TrackVO;
import com.alrarix.models.util.PlaylistModelUtil;
import com.alrarix.utils.BackgroundUtil;
import com.alrarix.utils.UserPlayListUtils;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.beans.RadioFilter;
import com.draralor.imk.model.Playlist;
import com.draralor.imk.model.PlaylistChart;
import com.draralor.imk.model.PlaylistElement;
import com.draralor.imk.services.JSON;
import com.draralor.imk.utils.Util;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeSet;

/**
 * A single instance serves the whole app: getInstance creates it, and the db field keeps the last
 * connection opened by dtOpenConnection, reused by later calls while it stays open. Methods that
 * skip dtOpenConnection, such as deleteFromAllPlaylists, updatePlaylistSynchronizedFlag,
 * getPlaylistByApiOrigin, deletePlaylistOffline and updatePlaylistOffline, work on whatever
 * connection db holds at that moment.
 */
@SuppressWarnings("unchecked")
@Instrumented
public class DataHelper {

    /**
     * Tag passed to the debug and info log calls; the canonical name gives the full package path
     * of the class.
     */
    private static final String LOG_CONSTANT = DataHelper.class.getCanonicalName();

    /**
     * Table names, concatenated into SQL text as they stand; the generic insert, select, update
     * and delete methods take one of them as their table argument.
     */
    public static final String TABLE_MUSIC = "tb_music";
    public static final String TABLE_ALBUM = "tb_album";
    public static final String TABLE_ARTIST = "tb_artist";
    public static final String TABLE_MUSIC_ARTIST = "tb_music_artist";
    public static final String TABLE_PHOTOS = "tb_photos";
    public static final String TABLE_CITIES = "tb_cities";
    public static final String TABLE_DOWNLOADS = "tb_downloads";
    public static final String TABLE_LISTA_DOWNLOADS = "tb_lista_downloads";
    public static final String TABLE_LISTA_REPRODUCAO = "tb_lista_reproducao";
    public static final String TABLE_PLAYLIST_FREE = "tb_free_playlist";
    public static final String TABLE_DMCA_FASE_TRES = "tb_dmca_fase_tres";
    public static final String TABLE_PLAYLISTS = "tb_playlists";
    public static final String TABLE_PLAYLIST_ELEMENT = "tb_playlist_element";

    /**
     * Track id column of tb_lista_downloads; deleteDownloadMusics and hasPhonogramEnqueued match
     * on it, while tb_downloads and tb_playlist_element use music_id.
     */
    public final static String ID_DOWNLOAD_MUSIC = "download_music_id";
    public final static String ID_MUSIC = "music_id";
    public final static String ID_LEFT_TIME = "leftTime";

    public final static String ID_ALBUM = "album_id";
    public final static String ID_ARTIST = "artist_id";
    public final static String ID_PLAYLIST = "playlist_id";
    public final static String ID_USER = "user_id";

    /**
     * Album columns; COL_SYNC_BY_USER is shared with tb_playlists, where getPlaylistByApiOrigin
     * compares it with 1.
     */
    public final static String COL_ALBUM_NAME = "album_name";
    public final static String COL_ALBUM_PHOTO = "album_photo";
    public final static String COL_ALBUM_NUM_TRACKS = "album_num_tracks";
    public final static String COL_SYNC_BY_USER = "synchronized_by_user";
    public final static String COL_ALBUM_ARTIST_ID = "album_artist_id";

    public final static String COL_ARTIST_NAME = "artist_name";
    public final static String COL_ARTIST_PHOTO = "artist_photo";

    /**
     * Track columns; COL_MUSIC_ALBUM_ID links a row of tb_music to its album in
     * updateAlbumSynchronizedFlagWhenDeletedSong.
     */
    public final static String COL_MUSIC_PLAYLIST_ID = "music_playlist_id";
    public final static String COL_MUSIC_PLAYLIST_TYPE = "music_playlist_type";
    public final static String COL_MUSIC_ALBUM_ID = "music_album_id";
    public final static String COL_MUSIC_ARTIST_ID = "music_artist_id";
    public final static String COL_MUSIC_NAME = "music_name";

    /**
     * Playlist columns of tb_playlists; COL_PLAYLIST_TITLE is what updatePlaylistOffline rewrites,
     * and COL_PLAYLIST_NUM_TRACKS is read by getPlaylistTracksNumber and by the downloaded-charts
     * join.
     */
    public final static String COL_USER_NAME = "user_name";
    public final static String COL_PLAYLIST_COVERS = "playlist_covers";
    public final static String COL_PLAYLIST_NUM_TRACKS = "playlist_num_tracks";
    public final static String COL_PLAYLIST_TITLE = "playlist_title";
    public final static String COL_PLAYLIST_TOTAL_TIME = "playlist_total_time";
    public final static String COL_PLAYLIST_DESCRIPTION = "playlist_description";
    public final static String COL_TIMESTAMP = "timestamp";
    public final static String COL_IS_USER_PLAYLIST = "is_user_playlist";
    public final static String COL_PLAYLIST_TYPE = "playlist_type";

    /**
     * Columns of tb_cities, written by saveNewRadioFilters and read back into RadioFilter objects
     * by the radio queries; COL_FIRST_ORDER stores the filter's order value.
     */
    public final static String COL_COUNTRY = "country";
    public final static String COL_CODE_COUNTRY = "code_country";
    public final static String COL_CODE_STATE = "code_state";
    public final static String COL_CITY = "city";
    public final static String COL_NAME_SHOWN = "name_shown";
    public final static String COL_FIRST_ORDER = "first_order";
    public final static String COL_STATE = "state";
    public final static String COL_IS_RADIO_SUGEST = "is_radio_suggest";

    /**
     * COL_API_ORIGIN holds 1 or 0 and is compared in getPlaylistByApiOrigin; COL_POSITION is the
     * place of a track inside a playlist in tb_playlist_element.
     */
    public final static String COL_API_ORIGIN = "api_origin";
    public final static String COL_ADD_TYPE_ARG = "add_type_arg";
    public final static String COL_ADD_TYPE = "add_type";
    public final static String COL_POSITION = "position";

    /**
     * The single instance handed out by getInstance.
     */
    private static DataHelper instance;
    /**
     * Static open helper, built once from the application context and returned by every later
     * getOpenHelper call.
     */
    private static SQL openHelper = null;
    /**
     * Parameterised where clauses; the ? is filled from the whereArgs array passed to delete,
     * update or rawQuery, so the id is not written into the SQL text.
     */
    private static final String WHERE_CLAUSE_MUSIC_ID = "music_id = ?";
    private static final String WHERE_CLAUSE_PLAYLIST_ID = "playlist_id = ?";
    private static final String WHERE_CLAUSE_ALBUM_ID = "album_id = ?";
    /**
     * Current connection, null until the first successful dtOpenConnection and shared by all
     * instance methods.
     */
    private SQLiteDatabase db;

    /**
     * Builds the open helper at construction, so later getOpenHelper calls return the same object.
     */
    private DataHelper() {
        openHelper = getOpenHelper();
    }

    /**
     * Synchronized on the class, so two threads calling it first at the same moment still create
     * one instance.
     */
    public static synchronized DataHelper getInstance() {
        if (instance == null) {
            instance = new DataHelper();
        }
        return instance;
    }

    /**
     * Creates the helper from MyApplication's context on first use; the instance lock keeps two
     * threads from building two helpers.
     */
    private synchronized SQL getOpenHelper() {
        if (openHelper == null) {
            openHelper = new SQL(MyApplication.getAppContext());
        }

        return openHelper;
    }

    /**
     * Returns true at once when db is already open, so nested calls reuse one connection;
     * otherwise it runs the helper's verfyDB, opens a new connection into db and reports whether
     * it is open. Any exception is logged and gives false, and callers then skip their SQL.
     */
    public boolean dtOpenConnection() {
        try {
            if (db != null && db.isOpen()) {
                return true;
            } else {
                getOpenHelper().verfyDB();
                db = getOpenHelper().openDataBase();
                if (db != null)
                    return db.isOpen();
            }
        } catch (Exception ex) {
            GeneralLog.e(ex);
        }
        return false;
    }

    /**
     * Exceptions raised while closing are logged and swallowed, so any method can call this at its
     * end whatever happened before.
     */
    public void dtCloseConnection() {
        try {
            if (db != null && db.isOpen() && db.inTransaction()) {
                db.close();
                if (getOpenHelper() != null)
                    getOpenHelper().close();
            }
        } catch (Exception ex) {
            GeneralLog.e(ex);
        }
    }

    /**
     * Called by the garbage collector before it reclaims the object; it tries to close the
     * connection and then runs the inherited finalizer.
     */
    @Override
    public void finalize() throws Throwable {
        dtCloseConnection();
        super.finalize();
    }

    /**
     * Builds one INSERT statement from the map through formatValuesInsertIntoTable and runs it; a
     * null or empty map returns before any connection is opened. For {playlist_id=7,
     * timestamp=100} on tb_free_playlist the statement is INSERT INTO
     * tb_free_playlist(playlist_id,timestamp) VALUES ("7","100"); with the columns in the map's
     * iteration order. SQL errors are logged at debug level and not rethrown.
     */
    public synchronized void insertInfo(HashMap<String, String> hash, String table) {
        if (hash == null || hash.size() == 0)
            return;

        if (dtOpenConnection()) {
            try {
                String queryInsertInfo = "INSERT INTO  " + table + formatValuesInsertIntoTable(hash) + ";";
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(queryInsertInfo);
                } else {
                    SQLiteInstrumentation.execSQL(db, queryInsertInfo);
                }
            } catch (Exception ex) {
                GeneralLog.d(LOG_CONSTANT, "DataHelper.insertInfo -> " + ex.getMessage());
            }
        }

        dtCloseConnection();
    }

    /**
     * Like insertInfo, but the values string also carries two trailing columns,
     * tiempo_efectivo_de_reproduccion set to tiempoEfectivoActual and album set to idAlbum, both
     * added by the three-argument formatter. addFreePlaylistTime calls it with the running
     * play-time total.
     */
    public synchronized void insertInfoDMCAFaseTres(HashMap<String, String> hash,
                                                     String table,
                                                     int tiempoEfectivoActual,
                                                     String idAlbum) {
        if (hash == null || hash.size() == 0)
            return;

        if (dtOpenConnection()) {
            try {
                String queryInsertInfo = "INSERT INTO  " + table + formatValuesInsertIntoTable(hash, tiempoEfectivoActual, idAlbum) + ";";
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(queryInsertInfo);
                } else {
                    SQLiteInstrumentation.execSQL(db, queryInsertInfo);
                }
            } catch (Exception ex) {
                GeneralLog.d(LOG_CONSTANT, "DataHelper.insertInfo -> " + ex.getMessage());
            }
        }

        dtCloseConnection();
    }

    /**
     * Inserts many rows with few statements: Util.chopList splits the list with 500 as its size
     * argument, and each piece becomes one INSERT INTO table SELECT ... UNION SELECT ...
     * statement. There is no column list, so SQLite fills the table's columns by position: the
     * first column gets NULL, and each map's values fill the next columns in order.
     * useAllKeysFormat chooses UNION ALL, which keeps identical rows, over UNION, which drops
     * them. The try wraps the whole loop, so an error in one piece stops the pieces after it.
     */
    public synchronized void insertInfoDirect(List<Map<String, String>> list, String table, boolean useAllKeysFormat) {
        if (list == null || list.size() == 0)
            return;

        if (dtOpenConnection()) {
            try {

                for(List<Map<String, String>> chopped : Util.chopList(list, 500)) {
                    String queryInsertInfo = "INSERT INTO " + table + " " + formatValuesInsertIntoTable(chopped, useAllKeysFormat) + ";";
                    if (!(db instanceof SQLiteDatabase)) {
                        db.execSQL(queryInsertInfo);
                    } else {
                        SQLiteInstrumentation.execSQL(db, queryInsertInfo);
                    }
                }

            } catch (Exception ex) {
                GeneralLog.e(ex);
            }
        }

        dtCloseConnection();
    }

    /**
     * Turns each row into one map entry, the first column as key and the second as value, so a
     * later row with the same key overwrites an earlier one. The query must return at least two
     * columns; with fewer, the index error is logged and the entries read so far are returned.
     */
    public synchronized HashMap<String, String> dtSelectAlbumDownload(String query) {
        HashMap<String, String> hash = new HashMap<>();
        Cursor oConect = null;
        try {
            if (dtOpenConnection()) {
                if (!(db instanceof SQLiteDatabase)) {
                    oConect = db.rawQuery(query, null);
                } else {
                    oConect = SQLiteInstrumentation.rawQuery(db, query, null);
                }
                if (oConect != null)
                    if (oConect.moveToFirst()) {
                        do {
                            String key;
                            String value;
                            String[] columns = oConect.getColumnNames();
                            key = oConect.getString(oConect.getColumnIndex(columns[0]));
                            value = oConect.getString(oConect.getColumnIndex(columns[1]));
                            hash.put(key, value);
                        } while (oConect.moveToNext());
                    }
                // Closing here and again in finally does no harm, as closeCursor skips a cursor
                // that is already closed.
                closeCursor(oConect);
            }
        } catch (Exception ex) {
            GeneralLog.e(ex);
        } finally {
            closeCursor(oConect);
        }

        dtCloseConnection();
        return hash;
    }

    /**
     * Returns one map per row, keyed by column name, with SQL NULL and the literal text "null"
     * both stored as null; an error leaves the rows read before it in the list.
     */
    public synchronized ArrayList<HashMap<String, String>> dtSelectAlbumMusic(String query) {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        Cursor oConect = null;
        try {
            if (dtOpenConnection()) {
                if (!(db instanceof SQLiteDatabase)) {
                    oConect = db.rawQuery(query, null);
                } else {
                    oConect = SQLiteInstrumentation.rawQuery(db, query, null);
                }
                if (oConect != null)
                    if (oConect.moveToFirst()) {
                        do {
                            HashMap<String, String> hash = new HashMap<>();
                            String key;
                            String value;
                            String[] columns = oConect.getColumnNames();
                            for (int i = 0; i < columns.length; i++) {
                                key = columns[i];
                                value = oConect.getString(oConect.getColumnIndex(key));
                                if (value != null && !value.equals("null"))
                                    hash.put(key, value);
                                else
                                    hash.put(key, null);
                            }
                            list.add(hash);
                        } while (oConect.moveToNext());
                    }
                closeCursor(oConect);
            }

        } catch (Exception ex) {
            GeneralLog.e(ex);
        } finally {
            closeCursor(oConect);
        }

        dtCloseConnection();
        return list;
    }

    /**
     * Same row-to-map reading as dtSelectAlbumMusic, but a null or empty query returns an empty
     * list without opening the database, and include URL-encodes each non-null value as UTF-8.
     * With include, "Rock & Roll" is stored as "Rock+%26+Roll", so callers must decode the value
     * before showing it.
     */
    public synchronized ArrayList<HashMap<String, String>> dtSelectDefault(String query, boolean include) {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();

        if (query == null || query.isEmpty())
            return list;

        Cursor oConect = null;
        try {
            if (dtOpenConnection()) {
                if (!(db instanceof SQLiteDatabase)) {
                    oConect = db.rawQuery(query, null);
                } else {
                    oConect = SQLiteInstrumentation.rawQuery(db, query, null);
                }
                if (oConect != null)
                    if (oConect.moveToFirst()) {
                        do {
                            HashMap<String, String> hash = new HashMap<>();
                            String key;
                            String value;
                            String[] columns = oConect.getColumnNames();
                            for (int i = 0; i < columns.length; i++) {
                                key = columns[i];
                                value = oConect.getString(oConect.getColumnIndex(key));
                                if (value != null && !value.equals("null")) { // Si la columna tiene información se almacena, sino se pone en nula la columna (null)
                                    if (include)
                                        value = URLEncoder.encode(value, "UTF-8");
                                } else
                                    value = null;

                                hash.put(key, value);
                            }
                            // A row yields one entry per column, so the check drops a row only
                            // when the result has no columns.
                            if (hash.size() > 0)
                                list.add(hash);
                        } while (oConect.moveToNext());
                    }
                closeCursor(oConect);
            }

        } catch (Exception ex) {
            GeneralLog.e(ex);
        } finally {
            closeCursor(oConect);
        }
        dtCloseConnection();

        return list;
    }

    /**
     * Rows of tableName whose columns equal every value of whereValues, with the columns of
     * selectValues (all when it is empty). The values are bound as parameters.
     */
    public synchronized ArrayList<HashMap<String, String>> selectWhere(ArrayList<String> selectValues, HashMap<String, String> whereValues, String tableName) {
        // Column names and where keys go into the SQL text as given, while where values are bound,
        // so each key must be a real column name. For selectValues [playlist_title] and
        // whereValues {playlist_id=5} on tb_playlists the query is SELECT playlist_title FROM
        // tb_playlists WHERE playlist_id = ? with the argument "5".
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        String columns = selectValues == null || selectValues.isEmpty() ? "*" : TextUtils.join(", ", selectValues);
        ArrayList<String> clauses = new ArrayList<>();
        ArrayList<String> args = new ArrayList<>();
        // whereValues is iterated directly and must not be null; an empty map gives no WHERE and
        // returns every row of the table.
        for (Map.Entry<String, String> entry : whereValues.entrySet()) {
            clauses.add(entry.getKey() + " = ?");
            args.add(entry.getValue());
        }
        String query = "SELECT " + columns + " FROM " + tableName + (clauses.isEmpty() ? "" : " WHERE " + TextUtils.join(" AND ", clauses));
        Cursor cursor = null;
        try {
            if (dtOpenConnection()) {
                // This query goes straight to db.rawQuery with the bound arguments, not through
                // the instrumentation wrapper the other methods use.
                cursor = db.rawQuery(query, args.toArray(new String[0]));
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        HashMap<String, String> hash = new HashMap<>();
                        for (String key : cursor.getColumnNames()) {
                            String value = cursor.getString(cursor.getColumnIndex(key));
                            // Same null rule as the other readers: SQL NULL or the text "null"
                            // becomes null.
                            hash.put(key, value == null || value.equals("null") ? null : value);
                        }
                        if (hash.size() > 0)
                            list.add(hash);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception ex) {
            GeneralLog.e(ex);
        } finally {
            closeCursor(cursor);
        }
        dtCloseConnection();
        return list;
    }

    /**
     * Collects every non-null column value of every row as both key and value, and a null or
     * "null" value as a null key, so the map works as a set of the distinct values read. Any
     * returned row adds at least one entry, which is why hasPhonogramEnqueued and
     * hasPhonogramDownloaded treat a non-empty map as a match.
     */
    public synchronized HashMap<String, String> dtSelectMusicsDownload(String query) {
        HashMap<String, String> hash = new HashMap<>();
        Cursor oConect = null;
        try {
            if (dtOpenConnection()) {
                if (!(db instanceof SQLiteDatabase)) {
                    oConect = db.rawQuery(query, null);
                } else {
                    oConect = SQLiteInstrumentation.rawQuery(db, query, null);
                }
                if (oConect != null)
                    if (oConect.moveToFirst()) {
                        do {
                            String key;
                            String value;
                            String[] columns = oConect.getColumnNames();
                            for (int i = 0; i < columns.length; i++) {
                                key = columns[i];
                                value = oConect.getString(oConect.getColumnIndex(key));
                                if (value != null && !value.equals("null")) // Si la columna tiene información se almacena, sino se pone en nula la columna (null)
                                    hash.put(value, value);
                                else
                                    hash.put(null, null);
                            }
                        } while (oConect.moveToNext());
                    }
                closeCursor(oConect);
            }

        } catch (Exception ex) {
            GeneralLog.e(ex);
        } finally {
            closeCursor(oConect);
        }

        dtCloseConnection();
        return hash;
    }

    /**
     * realiza consultas "SELECT"
     *
     * @param query (obligatorio)
     * @return String con valor final
     */
    public synchronized String dtSelectString(String query) {
        Cursor oConect = null;
        try {
            // A null or empty query returns null before any connection is opened.
            if (query == null || query.isEmpty())
                return null;

            if (dtOpenConnection()) {
                if (!(db instanceof SQLiteDatabase)) {
                    oConect = db.rawQuery(query, null);
                } else {
                    oConect = SQLiteInstrumentation.rawQuery(db, query, null);
                }

                if (oConect != null)
                    if (oConect.moveToFirst()) {
                        // Returns the first column of the first row; the finally block still
                        // closes the cursor on this path.
                        return oConect.getString(oConect.getColumnIndex(oConect.getColumnName(0))); //La consulta debe retornar una row
                    }
                closeCursor(oConect);
            }
        } catch (Exception ex) {
            GeneralLog.e(ex);
        } finally {
            closeCursor(oConect);
        }

        dtCloseConnection();
        // Null also covers no rows, a failed open and a logged error.
        return null;
    }

    /**
     * Accepts null and skips closed cursors, which lets callers close in the try and again in
     * finally; a failure while closing is only logged.
     */
    private void closeCursor(Cursor oConect) {
        try {
            if (oConect != null && !oConect.isClosed())
                oConect.close();
        } catch (Exception ex) {
            GeneralLog.e(ex);
        }
    }

    /**
     * Runs one INSERT OR REPLACE per map, each in its own try, so a bad map is logged and the rest
     * still go in. With OR REPLACE, SQLite deletes a stored row that clashes on a unique or
     * primary key before inserting the new one.
     */
    synchronized public void insertOrReplaceInfo(ArrayList<HashMap<String, String>> arrDatos, String table) {
        if (arrDatos == null || arrDatos.size() == 0)
            return;

        if (dtOpenConnection()) {
            for (int i = 0; i < arrDatos.size(); i++) {
                try {
                    String queryInsertInfo = "INSERT OR REPLACE INTO  " + table + formatValuesInsertIntoTable(arrDatos.get(i)) + ";";
                    if (!(db instanceof SQLiteDatabase)) {
                        db.execSQL(queryInsertInfo);
                    } else {
                        SQLiteInstrumentation.execSQL(db, queryInsertInfo);
                    }
                } catch (Exception ma) {
                    GeneralLog.e(ma);
                }
            }
        }
        dtCloseConnection();
    }

    /**
     * Builds the same INSERT OR REPLACE statement as insertOrReplaceInfo, so a row that clashes on
     * a unique key is replaced rather than kept; each map runs in its own try.
     */
    synchronized public void insertOrIgonreInfo(ArrayList<HashMap<String, String>> arrDatos, String table) {

        if (arrDatos == null || arrDatos.size() == 0)
            return;

        if (dtOpenConnection()) {
            for (int i = 0; i < arrDatos.size(); i++) {
                try {
                    String queryInsertInfo = "INSERT OR REPLACE INTO  " + table + formatValuesInsertIntoTable(arrDatos.get(i)) + ";";
                    if (!(db instanceof SQLiteDatabase)) {
                        db.execSQL(queryInsertInfo);
                    } else {
                        SQLiteInstrumentation.execSQL(db, queryInsertInfo);
                    }
                } catch (Exception ma) {
                    GeneralLog.e(ma);
                }
            }
        }
        dtCloseConnection();
    }

    /**
     * Inserts the map as a row only when no stored row already has all of its non-null values: it
     * first runs SELECT * with those pairs joined by AND and checks the cursor count. For
     * {music_id=9, playlist_id=3} the check reads SELECT * FROM t WHERE  music_id = '9'  AND
     * playlist_id = '3' ; with the pair order taken from the map.
     */
    synchronized public void insertIntoNoDuplicate(HashMap<String, String> hash, String table) {

        try {
            if (dtOpenConnection()) {

                if (hash == null || hash.size() == 0)
                    return;

                String query = "SELECT * FROM " + table + " WHERE " + formatValuesWhere(hash) + ";";

                Cursor oConect;
                if (!(db instanceof SQLiteDatabase)) {
                    oConect = db.rawQuery(query, null);
                } else {
                    oConect = SQLiteInstrumentation.rawQuery(db, query, null);
                }
                // Only the match count is needed, so the cursor is closed before the insert runs.
                boolean findValue = oConect.getCount() > 0;
                closeCursor(oConect);

                if (!findValue) {
                    String queryInsterShopping = "insert or replace INTO  " + table + formatValuesInsertIntoTable(hash) + ";";
                    if (!(db instanceof SQLiteDatabase)) {
                        db.execSQL(queryInsterShopping);
                    } else {
                        SQLiteInstrumentation.execSQL(db, queryInsterShopping);
                    }
                }
            }
        } catch (Exception ma) {
            GeneralLog.e(ma);
        }
        dtCloseConnection();
    }


    /**
     * Builds UPDATE table SET ... from formatValuesSet and adds a WHERE from formatValuesWhere
     * when hashCondition has entries; a null or empty condition updates every row of the table.
     * SET values are written unquoted, so each must already be an SQL literal, while condition
     * values are quoted and escaped. The full statement is logged at info level before it runs.
     */
    public synchronized void updateWhere(HashMap<String, String> hashUpdate, HashMap<String, String> hashCondition, String table) {
        if (hashUpdate == null || hashUpdate.size() == 0)
            return;

        if (dtOpenConnection()) {
            try {
                String queryUpdate = "UPDATE " + table + " SET " + formatValuesSet(hashUpdate);
                if (hashCondition != null && hashCondition.size() > 0)
                    queryUpdate += " WHERE " + formatValuesWhere(hashCondition);
                queryUpdate += ";";
                GeneralLog.i(LOG_CONSTANT, "Qry" + queryUpdate);
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(queryUpdate);
                } else {
                    SQLiteInstrumentation.execSQL(db, queryUpdate);
                }
            } catch (Exception ex) {
                GeneralLog.e(ex);
            }
        }
        dtCloseConnection();
    }

    /**
     * Appends condition verbatim after the table name, so when given it must start with WHERE; an
     * empty string deletes every row, which the deleteDownload methods and deleteAllRadioFilters
     * use to clear whole tables.
     */
    public synchronized void deleteInfo(String table, String condition) {

        try {
            if (dtOpenConnection()) {
                String qrUpdate = "DELETE FROM " + table + " " + condition;
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(qrUpdate);
                } else {
                    SQLiteInstrumentation.execSQL(db, qrUpdate);
                }
            }
        } catch (Exception ex) {
            GeneralLog.e(ex);
        }

        dtCloseConnection();
    }

    /**
     * Genera la query para insertar en una tabla
     *
     * @param hash
     * @return insert\values
     */
    private synchronized String formatValuesInsertIntoTable(HashMap<String, String> hash) {
        // Columns and values are built in the same loop, so the nth column matches the nth value,
        // in the map's iteration order.
        StringBuilder oBuiLstVal = new StringBuilder();
        StringBuilder oBuiLstCol = new StringBuilder();
        StringBuilder oBuiValue = new StringBuilder();

        boolean blnFrmtNoComa = true;
        for (Entry<String, String> entry : hash.entrySet()) {

            String key = entry.getKey();
            String value = entry.getValue();


            // Entries with a null key or value, or a value equal to "null" in any letter case, are
            // left out, so that column gets its table default or NULL.
            if (key != null && value != null && !value.equalsIgnoreCase("null")) {
                if (!blnFrmtNoComa) {
                    oBuiLstCol.append(",");
                    oBuiLstVal.append(",");
                }
                oBuiLstCol.append(key);
                if (!value.equals("null")) {
                    // Double quotes are stripped from the value before it is wrapped in them, so
                    // a"b is written as "ab".
                    value = "\"" + value.replace("\"", "") + "\"";
                    oBuiLstVal.append(value);
                } else
                    oBuiLstVal.append("null");
                // Set after the first kept entry, so a comma goes before each later column and
                // value.
                blnFrmtNoComa = false;
            }
        }
        // Result shape: (col1,col2) VALUES ("v1","v2"), written by the caller right after the
        // table name.
        oBuiValue.append("(");
        oBuiValue.append(oBuiLstCol);
        oBuiValue.append(") ");
        oBuiValue.append("VALUES (");
        oBuiValue.append(oBuiLstVal);
        oBuiValue.append(")");
        return oBuiValue.toString();
    }

    /**
     * Genera la query para insertar en una tabla
     *
     * @param hash
     * @return insert\values
     */
    private synchronized String formatValuesInsertIntoTable(HashMap<String, String> hash,
                                                            int tiempoEfectivoActual,
                                                            String idAlbum) {
        // Same filtering and quoting as the one-map version; the two extra columns are appended
        // after the map's columns.
        StringBuilder oBuiLstVal = new StringBuilder();
        StringBuilder oBuiLstCol = new StringBuilder();
        StringBuilder oBuiValue = new StringBuilder();

        boolean blnFrmtNoComa = true;
        for (Entry<String, String> entry : hash.entrySet()) {

            String key = entry.getKey();
            String value = entry.getValue();


            if (key != null && value != null && !value.equalsIgnoreCase("null")) {
                if (!blnFrmtNoComa) {
                    oBuiLstCol.append(",");
                    oBuiLstVal.append(",");
                }
                oBuiLstCol.append(key);
                if (!value.equals("null")) {
                    value = "\"" + value.replace("\"", "") + "\"";
                    oBuiLstVal.append(value);
                } else
                    oBuiLstVal.append("null");
                blnFrmtNoComa = false;
            }
        }
        oBuiValue.append("(");
        oBuiValue.append(oBuiLstCol);
        // tiempo_efectivo_de_reproduccion and album are added after a comma following the map's
        // columns, whatever the map holds.
        oBuiValue.append(",");
        oBuiValue.append("tiempo_efectivo_de_reproduccion");
        oBuiValue.append(",");
        oBuiValue.append("album");//agregar campo NOMBRE album
        oBuiValue.append(") ");
        oBuiValue.append("VALUES (");
        oBuiValue.append(oBuiLstVal);
        oBuiValue.append(",");
        // The time is written as a bare integer, so 150 goes in as the number 150, not as text.
        oBuiValue.append(tiempoEfectivoActual);
        // Añadir valor a la coluna NOMBRE album (idAlbum)
        oBuiValue.append(",");
        oBuiValue.append("\"");
        // String.valueOf turns a null idAlbum into the text null, stored quoted like any other
        // album value; double quotes inside are removed.
        oBuiValue.append(String.valueOf(idAlbum).replace("\"", ""));
        oBuiValue.append("\"");
        oBuiValue.append(");");
        return oBuiValue.toString();
    }


    /**
     * Builds the SELECT ... UNION part used by insertInfoDirect. The first map supplies the column
     * aliases: its keys and values are split on commas and paired, so {a=1, b=x} gives SELECT NULL
     * AS "id","1" AS "a" , "x" AS "b". Each later map adds UNION (ALL) SELECT NULL , followed by
     * its values only, so every map must list its values in the same order as the first map and as
     * the table's columns after the first.
     */
    private synchronized String formatValuesInsertIntoTable(List<Map<String, String>> list, boolean useAllKeysFormat) {
        StringBuilder oBuiValue = new StringBuilder();

        boolean firstElement = true;
        String keyFormatFirst = "";

        for (Map<String, String> map : list) {

            // Commas inside keys and values already come back as semicolons, so splitting on
            // commas separates whole items only.
            String formatFirst = getFormatedGroupInsertHashMap(map, true);

            String format = getFormatedGroupInsertHashMap(map, false);

            if( firstElement ) {
                keyFormatFirst = formatFirst;
                String[] keyParts = keyFormatFirst.split(",");
                String[] valuesParts = format.split(",");

                oBuiValue.append(" SELECT NULL AS \"id\",");
                for (int i = 0; i < keyParts.length; i++) {
                    if(i != 0) {
                        oBuiValue.append(",");
                    }
                    oBuiValue.append(valuesParts[i]).append(" AS ").append(keyParts[i]);
                }
            } else {
                // UNION ALL keeps rows equal to earlier ones; plain UNION also removes a row equal
                // to any earlier row, the first included.
                oBuiValue.append( useAllKeysFormat ? " UNION ALL SELECT NULL , " : " UNION SELECT NULL , ");
                oBuiValue.append(format);
            }

            firstElement = false;

        }
        // Turns the placeholder semicolons back into commas inside the quoted items.
        return oBuiValue.toString().replaceAll(";", ",");
    }

    /**
     * Genera la lista de claves o de valores del mapa entre comillas y separados por comas
     *
     * @param map
     * @param useKeys true para las claves, false para los valores
     * @return lista formateada
     */
    private synchronized String getFormatedGroupInsertHashMap(Map<String, String> map, boolean useKeys) {
        StringBuilder oBuiValue = new StringBuilder();

        boolean firstElement = true;
        for (Entry<String, String> entry : map.entrySet()) {
            // One loop serves keys and values, so for a given map both lists come out in the same
            // order.
            String item = useKeys ? entry.getKey() : entry.getValue();

            if (!firstElement) {
                oBuiValue.append(" , ");
            }
            // A null item is written as the bare keyword NULL, so the column gets SQL NULL rather
            // than text.
            if (item == null) {
                oBuiValue.append("NULL");
            } else {
                // las comas internas se sustituyen para no romper el split posterior
                oBuiValue.append("\"");
                // Inner double quotes are doubled, the SQL escape inside a double-quoted token:
                // say "hi" becomes "say ""hi""".
                oBuiValue.append(item.replaceAll(",", ";").replace("\"", "\"\""));
                oBuiValue.append("\"");
            }
            firstElement = false;
        }
        return oBuiValue.toString();
    }

    /**
     * Genera la query para actualizar una tabla
     *
     * @param hash
     * @return set clave=valor
     */
    private synchronized String formatValuesSet(HashMap<String, String> hash) {
        //set clave=valor
        StringBuilder oValues = new StringBuilder();
        // Each pair is written as key = value with the value unquoted, and " , " follows every
        // pair except the last one counted; {position=3} gives " position = 3 ".
        oValues.append(" ");
        String pair = "";
        int cant = hash.size();
        int i = 0;
        for (Entry<String, String> entry : hash.entrySet()) {
            i++;
            String key = entry.getKey();
            String value = entry.getValue();
            if (key != null && value != null && !value.equalsIgnoreCase("null") && !value.equals("null"))
                pair = key + " = " + value;

            oValues.append(pair);
            oValues.append(" ");
            if (i != cant)
                oValues.append(" , ");
        }
        return oValues.toString();
    }

    /**
     * Builds the WHERE body: each kept pair becomes key = 'value' with the value run through
     * DatabaseUtils.sqlEscapeString, which wraps it in single quotes and doubles inner single
     * quotes, so O'Neil becomes 'O''Neil'. Pairs are joined with AND, and entries with a null key,
     * null value or "null" value are left out.
     */
    private synchronized String formatValuesWhere(HashMap<String, String> hash) {
        //WHERE clave=valor
        ArrayList<String> clauses = new ArrayList<>();
        for (Entry<String, String> entry : hash.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (key != null && value != null && !value.equalsIgnoreCase("null") && !value.equals("null"))
                clauses.add(key + " = " + DatabaseUtils.sqlEscapeString(value) + " ");
        }
        return " " + TextUtils.join(" AND ", clauses);
    }

    /**
     * Counts the rows of mQuery.QR_SELECT_LAST_ALBUM whose first column equals id_music. The
     * getCount check inside the do-while keeps an empty result from reading a row: moveToFirst
     * fails, nothing is counted and moveToNext ends the loop. A null in that column throws, and
     * the count reached so far is returned after the error is logged.
     */
    public synchronized int getCountAlbums(String id_music) {
        int numAlbumes = 0;
        try {
            if (dtOpenConnection()) {
                String query = mQuery.QR_SELECT_LAST_ALBUM();
                Cursor oConect;
                if (!(db instanceof SQLiteDatabase)) {
                    oConect = db.rawQuery(query, null);
                } else {
                    oConect = SQLiteInstrumentation.rawQuery(db, query, null);
                }

                String id;
                oConect.moveToFirst();
                do {
                    if (oConect.getCount() > 0) {
                        id = oConect.getString(0);  //columna del indice db.nombre columna
                        if (id.equals(id_music)) {
                            numAlbumes++;
                        }
                    }
                } while (oConect.moveToNext());
                closeCursor(oConect);
                dtCloseConnection();
            }
        } catch (Exception ex) {
            GeneralLog.e(LOG_CONSTANT, "Error al obtener playlist", ex);
        }
        return numAlbumes;

    }

    /**
     * Returns the first column of the last row of mQuery.QR_SELECT_LAST_ALBUM, or "" when the
     * query returns no rows. After moveToLast the following moveToNext fails, so the loop body
     * runs once. On an error the map stays empty and Util._get is asked for a key that was never
     * put.
     */
    public synchronized String getLastAlbum() {
        HashMap<String, String> albumIdNumber = new HashMap<>();

        try {
            if (dtOpenConnection()) {
                String query = mQuery.QR_SELECT_LAST_ALBUM();
                Cursor oConect;
                if (!(db instanceof SQLiteDatabase)) {
                    oConect = db.rawQuery(query, null);
                } else {
                    oConect = SQLiteInstrumentation.rawQuery(db, query, null);
                }
                oConect.moveToLast();
                do {
                    if (oConect.getCount() > 0) {
                        String terminaID = oConect.getString(0);  //columna del indice db.nombre columna
                        String numNombre = terminaID;
                        albumIdNumber.put("album", numNombre);
                    } else {
                        closeCursor(oConect);
                        return "";
                    }
                } while (oConect.moveToNext());
                closeCursor(oConect);
                dtCloseConnection();
            }
        } catch (Exception ex) {
            GeneralLog.e(LOG_CONSTANT, "Error al obtener playlist", ex);
        }
        return Util._get(albumIdNumber, "album");
    }

    /**
     * Records a playlist id with its timestamp in tb_free_playlist through insertInfo, which
     * builds the SQL text from the two values.
     */
    public synchronized void addFreePlaylist(String idPlaylist, String timeStamp) {
        HashMap<String, String> hash = new HashMap<>();
        hash.put(ID_PLAYLIST, idPlaylist);
        hash.put(COL_TIMESTAMP, timeStamp);

        insertInfo(hash, TABLE_PLAYLIST_FREE);
    }

    /**
     * Reads every row of mQuery.QR_SELECT_ALL_FREE_PLAYLIST into a map with keys id, playlist_id
     * and timestamp, taken from the first three columns by position, so the query must return them
     * in that order. An empty result gives an empty list, because the getCount check skips the
     * single pass the do-while makes.
     */
    public synchronized ArrayList getAllFreePlaylist() {
        ArrayList hashList = new ArrayList();
        try {
            if (dtOpenConnection()) {
                String query = mQuery.QR_SELECT_ALL_FREE_PLAYLIST();
                Cursor oConect;
                if (!(db instanceof SQLiteDatabase)) {
                    oConect = db.rawQuery(query, null);
                } else {
                    oConect = SQLiteInstrumentation.rawQuery(db, query, null);
                }

                String id;
                String idPlaylistString;
                String time;

                oConect.moveToFirst();
                do {
                    if (oConect.getCount() > 0) {
                        id = oConect.getString(0);  //columna del indice db.nombre columna
                        idPlaylistString = oConect.getString(1);
                        time = oConect.getString(2);

                        HashMap<String, String> hash = new HashMap<>();
                        hash.put("id", id);
                        hash.put(ID_PLAYLIST, idPlaylistString);
                        hash.put(COL_TIMESTAMP, time);
                        hashList.add(hash);
                    }
                } while (oConect.moveToNext());
                closeCursor(oConect);
                dtCloseConnection();
            }
        } catch (Exception ex) {
            GeneralLog.e(LOG_CONSTANT, "Error al obtener playlist", ex);
        }
        return hashList;

    }

    /**
     * Deletes the tb_free_playlist row whose id column equals the number; the int is written
     * straight into the SQL text.
     */
    public synchronized void deleteFreePlaylist(int idPlaylist) {

        if (dtOpenConnection()) {
            try {
                String query = "DELETE FROM " + TABLE_PLAYLIST_FREE + " WHERE id=" + idPlaylist;

                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(query);
                } else {
                    SQLiteInstrumentation.execSQL(db, query);
                }
            } catch (Exception ex) {
                GeneralLog.e(ex);
            }
        }
        dtCloseConnection();
    }

    /**
     * Stores a running total: it reads the current total with getTiempoEfectivo, adds tiempoNuevo
     * and inserts a new tb_dmca_fase_tres row carrying the sum. With a stored 120 and tiempoNuevo
     * 30 the new row holds 150. The sum is an int and wraps past Integer.MAX_VALUE; the read and
     * the insert each open and close their own connection.
     */
    public synchronized void addFreePlaylistTime(String idPlaylist, String timeStamp, int tiempoNuevo, String idAlbum) {
        HashMap<String, String> hash = new HashMap<>();
        hash.put(ID_PLAYLIST, idPlaylist);
        hash.put(COL_TIMESTAMP, timeStamp);
        int tiempoActual = getTiempoEfectivo();
        GeneralLog.i(LOG_CONSTANT, "Tiempo efectivo actual = " + tiempoActual);
        GeneralLog.i(LOG_CONSTANT, "Tiempo efectivo a sumar " + tiempoNuevo);
        int nuevoTiempoTotal = tiempoActual + tiempoNuevo;
        GeneralLog.i(LOG_CONSTANT, "Nuevo tiempo efectivo total = " + nuevoTiempoTotal);

        insertInfoDMCAFaseTres(hash, TABLE_DMCA_FASE_TRES, nuevoTiempoTotal, idAlbum);
    }

    /**
     * Obtiene todos los registros de la tabla tb_dmca_fase_tres
     *
     * @return lista con los registros
     */
    public synchronized ArrayList getAllFonogramasDMCAFaseTres() {
        ArrayList hashList = new ArrayList();
        try {
            if (dtOpenConnection()) {
                String query = mQuery.QR_SELECT_ALL_TABLE_DMCA_FASE_TRES();
                Cursor oConect;
                if (!(db instanceof SQLiteDatabase)) {
                    oConect = db.rawQuery(query, null);
                } else {
                    oConect = SQLiteInstrumentation.rawQuery(db, query, null);
                }

                String id;
                String idPlaylistString;
                String time;
                int tiempoEfectivo;
                String album;

                // Columns are read by position as id, playlist_id, timestamp, the play time as an
                // int and album, so the query must keep that order. The play time goes into the
                // map as an Integer and the rest as String, hence the raw HashMap.
                oConect.moveToFirst();
                do {
                    if (oConect.getCount() > 0) {
                        id = oConect.getString(0);  //columna del indice db.nombre columna
                        idPlaylistString = oConect.getString(1);
                        time = oConect.getString(2);
                        tiempoEfectivo = oConect.getInt(3);
                        album = oConect.getString(4);
                        HashMap hash = new HashMap();
                        hash.put("id", id);
                        hash.put(ID_PLAYLIST, idPlaylistString);
                        hash.put(COL_TIMESTAMP, time);
                        hash.put("tiempo_efectivo_de_reproduccion", tiempoEfectivo);
                        hash.put("album", album);
                        hashList.add(hash);
                    }
                } while (oConect.moveToNext());
                closeCursor(oConect);
                dtCloseConnection();
            }
        } catch (Exception ex) {
            GeneralLog.e(LOG_CONSTANT, "Error al obtener playlist", ex);
        }
        return hashList;

    }

    /**
     * Deletes every row of tb_dmca_fase_tres, the table addFreePlaylistTime appends to.
     */
    public synchronized void deleteFreePlaylistTime() {

        if (dtOpenConnection()) {
            try {
                String query = "DELETE FROM " + TABLE_DMCA_FASE_TRES;

                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(query);
                } else {
                    SQLiteInstrumentation.execSQL(db, query);
                }
            } catch (Exception ex) {
                GeneralLog.e(ex);
            }
        }
        dtCloseConnection();
    }

    /**
     * Returns the first column of the last row of mQuery.QR_SELECT_ALL_TIEMPO_EFECTIVO as an int,
     * or 0 when there is no row or an error is logged. moveToLast followed by moveToNext makes the
     * loop body run once.
     */
    public synchronized int getTiempoEfectivo() {
        int numero = 0;
        try {
            if (dtOpenConnection()) {
                String query = mQuery.QR_SELECT_ALL_TIEMPO_EFECTIVO();
                Cursor oConect;
                if (!(db instanceof SQLiteDatabase)) {
                    oConect = db.rawQuery(query, null);
                } else {
                    oConect = SQLiteInstrumentation.rawQuery(db, query, null);
                }

                oConect.moveToLast();
                do {
                    if (oConect.getCount() > 0) {
                        numero = oConect.getInt(0);  //columna del indice db.nombre columna
                    }
                } while (oConect.moveToNext());
                closeCursor(oConect);
                dtCloseConnection();
            }
        } catch (Exception ex) {
            GeneralLog.e(LOG_CONSTANT, "Error al obtener playlist", ex);
        }
        GeneralLog.d(LOG_CONSTANT, "Tiempo de reproducción efectivo actual = " + numero);
        return numero;

    }

    /**
     * Elimina multiples canciones descargadas mediante una lista de id's
     *
     * @param lstId id's de las canciones que se desean eliminar
     */
    public synchronized void deleteDownloadMusics(ArrayList<String> lstId) {
        if (dtOpenConnection()) {
            if (lstId == null)
                return;
            // Each id is removed from tb_downloads by music_id and from tb_lista_downloads by
            // download_music_id, both bound as arguments; an error on one id is logged and the
            // loop goes on with the next.
            for (int i = 0; i < lstId.size(); i++) {
                try {
                    //delete downloads
                    String[] args = new String[]{lstId.get(i)};
                    if (!(db instanceof SQLiteDatabase)) {
                        db.delete(TABLE_DOWNLOADS, WHERE_CLAUSE_MUSIC_ID, args);
                    } else {
                        SQLiteInstrumentation.delete(db, TABLE_DOWNLOADS, WHERE_CLAUSE_MUSIC_ID, args);
                    }
                    //delete downloads list
                    String whereDownloadList = ID_DOWNLOAD_MUSIC + " = ?";
                    if (!(db instanceof SQLiteDatabase)) {
                        db.delete(TABLE_LISTA_DOWNLOADS, whereDownloadList, args);
                    } else {
                        SQLiteInstrumentation.delete(db, TABLE_LISTA_DOWNLOADS, whereDownloadList, args);
                    }
                } catch (Exception ex) {
                    GeneralLog.e(ex);
                }
            }
        }
        dtCloseConnection();
    }

    /**
     * Clears the download, download queue, track-artist, playlist element and playlist tables;
     * each deleteInfo opens and closes by itself on top of this method's own open. tb_album keeps
     * its rows here, unlike in deleteDownloadedMusics.
     */
    public synchronized void deleteDownloadMusicsAll() {
        if (dtOpenConnection()) {
            deleteInfo(TABLE_DOWNLOADS, "");
            deleteInfo(TABLE_LISTA_DOWNLOADS, "");
            deleteInfo(TABLE_MUSIC_ARTIST, "");
            deleteInfo(TABLE_PLAYLIST_ELEMENT, "");
            deleteInfo(TABLE_PLAYLISTS, "");
        }
        dtCloseConnection();
    }

    /**
     * Same clearing as deleteDownloadMusicsAll, plus every row of tb_album.
     */
    public synchronized void deleteDownloadedMusics() {
        if (dtOpenConnection()) {
            deleteInfo(TABLE_DOWNLOADS, "");
            deleteInfo(TABLE_LISTA_DOWNLOADS, "");
            deleteInfo(TABLE_MUSIC_ARTIST, "");
            deleteInfo(TABLE_ALBUM, "");
            deleteInfo(TABLE_PLAYLIST_ELEMENT, "");
            deleteInfo(TABLE_PLAYLISTS, "");
        }
        dtCloseConnection();
    }

    /**
     * Removes the track from every playlist in tb_playlist_element. It calls neither
     * dtOpenConnection nor dtCloseConnection, so db must already hold an open connection.
     */
    public synchronized void deleteFromAllPlaylists(String idFonograma) {
        if (!(db instanceof SQLiteDatabase)) {
            db.delete(TABLE_PLAYLIST_ELEMENT, WHERE_CLAUSE_MUSIC_ID, new String[]{idFonograma});
        } else {
            SQLiteInstrumentation.delete(db, TABLE_PLAYLIST_ELEMENT, WHERE_CLAUSE_MUSIC_ID, new String[]{idFonograma});
        }
    }

    /**
     * Only logs when the id is null or empty or the database cannot be opened. Elements go first,
     * then the tb_playlists row, both matched by the bound playlist_id; an error in either is
     * logged and the rest of the try is skipped.
     */
    public synchronized void deletePlaylist(String playlistId) {
        if (playlistId == null || playlistId.isEmpty() || !dtOpenConnection()) {
            GeneralLog.i(LOG_CONSTANT, "Dados insuficientes para deletar playlist.");
            return;
        }
        try {
            if (!(db instanceof SQLiteDatabase)) {
                db.delete(TABLE_PLAYLIST_ELEMENT, WHERE_CLAUSE_PLAYLIST_ID, new String[]{playlistId});
            } else {
                SQLiteInstrumentation.delete(db, TABLE_PLAYLIST_ELEMENT, WHERE_CLAUSE_PLAYLIST_ID, new String[]{playlistId});
            }
            if (!(db instanceof SQLiteDatabase)) {
                db.delete(TABLE_PLAYLISTS, WHERE_CLAUSE_PLAYLIST_ID, new String[]{playlistId});
            } else {
                SQLiteInstrumentation.delete(db, TABLE_PLAYLISTS, WHERE_CLAUSE_PLAYLIST_ID, new String[]{playlistId});
            }
        } catch (Exception ex) {
            GeneralLog.e(LOG_CONSTANT, "Erro ao deletar registro(s) da tabela tb_playlist_element ou tb_playlists");
        }
        dtCloseConnection();
    }

    /**
     * Chooses the delete by which ids are given: both removes one track from one playlist, only
     * musicId removes that track from every playlist, and only playlistId empties that playlist.
     * With neither, only a log line is written. _savePlaylistInDb calls it with a null musicId to
     * clear a playlist before rewriting it.
     */
    public synchronized void deletePlaylistElement(String playlistId, String musicId) {
        try {
            if (((musicId != null && !musicId.isEmpty()) || (playlistId != null && !playlistId.isEmpty()))
                    && dtOpenConnection()) {
                if (musicId != null && !musicId.isEmpty() && playlistId != null && !playlistId.isEmpty()) {
                    if (!(db instanceof SQLiteDatabase)) {
                        db.delete(TABLE_PLAYLIST_ELEMENT, "playlist_id = ? AND music_id = ?", new String[]{playlistId, musicId});
                    } else {
                        SQLiteInstrumentation.delete(db, TABLE_PLAYLIST_ELEMENT, "playlist_id = ? AND music_id = ?", new String[]{playlistId, musicId});
                    }
                } else if (musicId != null && !musicId.isEmpty()) {
                    if (!(db instanceof SQLiteDatabase)) {
                        db.delete(TABLE_PLAYLIST_ELEMENT, WHERE_CLAUSE_MUSIC_ID, new String[]{musicId});
                    } else {
                        SQLiteInstrumentation.delete(db, TABLE_PLAYLIST_ELEMENT, WHERE_CLAUSE_MUSIC_ID, new String[]{musicId});
                    }
                } else {
                    if (!(db instanceof SQLiteDatabase)) {
                        db.delete(TABLE_PLAYLIST_ELEMENT, WHERE_CLAUSE_PLAYLIST_ID, new String[]{playlistId});
                    } else {
                        SQLiteInstrumentation.delete(db, TABLE_PLAYLIST_ELEMENT, WHERE_CLAUSE_PLAYLIST_ID, new String[]{playlistId});
                    }
                }
                dtCloseConnection();
            } else {
                GeneralLog.i(LOG_CONSTANT, "Dados insuficientes para deletar PlaylistElement.");
            }
        } catch (Exception ex) {
            GeneralLog.e(ex);
        }
    }

    /**
     * Sets the position of one track in one playlist; the track id comes from the map's
     * phonogramId entry, cast to String. A null map or playlist id returns at once, and the number
     * of updated rows is only logged.
     */
    public synchronized void updatePlaylistElement(String playlistId,
                                                   HashMap fonograma,
                                                   int position) {
        try {
            if (fonograma == null || playlistId == null) {
                return;
            }
            if (dtOpenConnection()) {
                String music_id = (String) fonograma.get("phonogramId");
                ContentValues values = new ContentValues();
                values.put(COL_POSITION, position);

                int rowsAffected;
                if (!(db instanceof SQLiteDatabase)) {
                    rowsAffected = db.update(TABLE_PLAYLIST_ELEMENT, values, "playlist_id = ? AND music_id = ?", new String[]{playlistId, music_id});
                } else {
                    rowsAffected = SQLiteInstrumentation.update(db, TABLE_PLAYLIST_ELEMENT, values, "playlist_id = ? AND music_id = ?", new String[]{playlistId, music_id});
                }

                if (rowsAffected > 0)
                    GeneralLog.d(LOG_CONSTANT, "Rows afected " + rowsAffected + "in tb_playlist_element");
                else
                    GeneralLog.d(LOG_CONSTANT, "Something happen :/");
                dtCloseConnection();
            }
        } catch (Exception ex) {
            GeneralLog.e(ex);
        }
    }

    /**
     * Writes the new type into tb_playlists only when it differs from oldType, so equal types cost
     * no database access; a null or empty id returns at once.
     */
    public synchronized void updatePlaylistType(String playlistId,
                                                int oldType,
                                                int newType) {
        try {
            if (playlistId == null || playlistId.isEmpty()) {
                return;
            }
            if (newType != oldType) {
                if (dtOpenConnection()) {
                    ContentValues values = new ContentValues();
                    values.put(COL_PLAYLIST_TYPE, newType);
                    if (!(db instanceof SQLiteDatabase)) {
                        db.update(TABLE_PLAYLISTS, values, WHERE_CLAUSE_PLAYLIST_ID, new String[]{playlistId});
                    } else {
                        SQLiteInstrumentation.update(db, TABLE_PLAYLISTS, values, WHERE_CLAUSE_PLAYLIST_ID, new String[]{playlistId});
                    }
                    dtCloseConnection();
                }
            }
        } catch (Exception ex) {
            GeneralLog.e(ex);
        }
    }

    /**
     * Sets synchronized_by_user for the playlist through db as it stands, without
     * dtOpenConnection, so a connection must already be open.
     */
    public synchronized void updatePlaylistSynchronizedFlag(String playlistId,
                                                            int isSynchronized) {
        try {
            if (playlistId == null || playlistId.isEmpty()) {
                return;
            }
            ContentValues values = new ContentValues();
            values.put(COL_SYNC_BY_USER, isSynchronized);

            if (!(db instanceof SQLiteDatabase)) {
                db.update(TABLE_PLAYLISTS, values, WHERE_CLAUSE_PLAYLIST_ID, new String[]{playlistId});
            } else {
                SQLiteInstrumentation.update(db, TABLE_PLAYLISTS, values, WHERE_CLAUSE_PLAYLIST_ID, new String[]{playlistId});
            }
            dtCloseConnection();
        } catch (Exception ex) {
            GeneralLog.e(ex);
        }
    }

    /**
     * Same as updatePlaylistSynchronizedFlag, for a tb_album row matched by album_id.
     */
    public synchronized void updateAlbumSynchronizedFlag(String albumId,
                                                         int isSynchronized) {
        try {
            if (albumId == null || albumId.isEmpty()) {
                return;
            }
            ContentValues values = new ContentValues();
            values.put(COL_SYNC_BY_USER, isSynchronized);

            if (!(db instanceof SQLiteDatabase)) {
                db.update(TABLE_ALBUM, values, WHERE_CLAUSE_ALBUM_ID, new String[]{albumId});
            } else {
                SQLiteInstrumentation.update(db, TABLE_ALBUM, values, WHERE_CLAUSE_ALBUM_ID, new String[]{albumId});
            }
            dtCloseConnection();
        } catch (Exception ex) {
            GeneralLog.e(ex);
        }
    }

    /**
     * Looks up the album of the track in tb_music and sets that album's synchronized_by_user to
     * "0"; a track with no row or no album id changes nothing. Both the lookup and the update use
     * bound arguments, and String.valueOf turns a null musicId into the text null.
     */
    public synchronized void updateAlbumSynchronizedFlagWhenDeletedSong(String musicId) {
        try {
            if (dtOpenConnection()) {
                String query = "SELECT " + COL_MUSIC_ALBUM_ID + " FROM " + TABLE_MUSIC + " WHERE " + ID_MUSIC + " = ?";
                String[] args = new String[]{String.valueOf(musicId)};
                Cursor oConect;
                if (!(db instanceof SQLiteDatabase)) {
                    oConect = db.rawQuery(query, args);
                } else {
                    oConect = SQLiteInstrumentation.rawQuery(db, query, args);
                }
                if (oConect != null && oConect.moveToFirst()) {
                    String albumId = oConect.getString(oConect.getColumnIndex(COL_MUSIC_ALBUM_ID));
                    if (albumId != null && !albumId.isEmpty()) {
                        ContentValues values = new ContentValues();
                        values.put(COL_SYNC_BY_USER, "0");
                        if (!(db instanceof SQLiteDatabase)) {
                            db.update(TABLE_ALBUM, values, WHERE_CLAUSE_ALBUM_ID, new String[]{albumId});
                        } else {
                            SQLiteInstrumentation.update(db, TABLE_ALBUM, values, WHERE_CLAUSE_ALBUM_ID, new String[]{albumId});
                        }
                    }
                }
                closeCursor(oConect);
                dtCloseConnection();
            }
        } catch (Exception ex) {
            GeneralLog.e(ex);
        }
    }

    /**
     * Runs mQuery.QR_SELECT_ALL_CITIES_RADIOS for the country and reduces the rows through
     * getNameShownFromDataBase, so the list is sorted by shown name with one entry per name.
     */
    public ArrayList<RadioFilter> getCitiesRadio(String countryCode) {
        ArrayList<RadioFilter> radioFiltersList = new ArrayList<>();
        Cursor oConect = null;
        if (dtOpenConnection()) {
            if (!(db instanceof SQLiteDatabase)) {
                oConect = db.rawQuery(mQuery.QR_SELECT_ALL_CITIES_RADIOS(countryCode), null);
            } else {
                oConect = SQLiteInstrumentation.rawQuery(db, mQuery.QR_SELECT_ALL_CITIES_RADIOS(countryCode), null);
            }

            radioFiltersList.addAll(getNameShownFromDataBase(oConect));
            closeCursor(oConect);
        }
        dtCloseConnection();
        return radioFiltersList;
    }

    /**
     * Every stored filter place, by the name shown.
     */
    public ArrayList<RadioFilter> getAllRadioFilter() {
        // DISTINCT applies to all six columns together, so two places with the same shown name but
        // different codes are both returned.
        return selectRadioFilters("SELECT DISTINCT " + COL_COUNTRY + ", " + COL_CODE_COUNTRY + ", " + COL_STATE + ", "
                + COL_CODE_STATE + ", " + COL_CITY + ", " + COL_NAME_SHOWN + " FROM " + TABLE_CITIES
                + " ORDER BY " + COL_NAME_SHOWN + " ASC", null);
    }

    /**
     * At most limit filter places whose shown name contains the text, by the name shown.
     */
    public ArrayList<RadioFilter> getRadioFilter(String radioName, int limit) {
        // Both values are bound: the text is wrapped in % for a contains match, "rio" giving
        // "%rio%", and any % or _ typed by the user also acts as a wildcard. The limit goes in as
        // text and SQLite reads it as a number.
        return selectRadioFilters("SELECT DISTINCT " + COL_COUNTRY + ", " + COL_CODE_COUNTRY + ", " + COL_STATE + ", "
                + COL_CODE_STATE + ", " + COL_CITY + ", " + COL_NAME_SHOWN + " FROM " + TABLE_CITIES
                + " WHERE " + COL_NAME_SHOWN + " LIKE ? ORDER BY " + COL_NAME_SHOWN + " ASC LIMIT ?",
                new String[]{"%" + radioName + "%", String.valueOf(limit)});
    }

    /**
     * Runs the query, with args null when it has no placeholders, and turns each row into a
     * RadioFilter from the six tb_cities columns plus an empty last argument. The query must
     * select all six columns by name, because getCursorText looks each one up in the cursor.
     */
    private ArrayList<RadioFilter> selectRadioFilters(String query, String[] args) {
        ArrayList<RadioFilter> radioFiltersList = new ArrayList<>();
        Cursor oConect = null;
        if (dtOpenConnection()) {
            if (!(db instanceof SQLiteDatabase)) {
                oConect = db.rawQuery(query, args);
            } else {
                oConect = SQLiteInstrumentation.rawQuery(db, query, args);
            }
            if (oConect != null && oConect.moveToFirst()) {
                do {
                    radioFiltersList.add(new RadioFilter(
                            getCursorText(oConect, COL_COUNTRY),
                            getCursorText(oConect, COL_CODE_COUNTRY),
                            getCursorText(oConect, COL_STATE),
                            getCursorText(oConect, COL_CODE_STATE),
                            getCursorText(oConect, COL_CITY),
                            getCursorText(oConect, COL_NAME_SHOWN),
                            ""));
                } while (oConect.moveToNext());
            }
            closeCursor(oConect);
        }
        dtCloseConnection();
        return radioFiltersList;
    }

    /**
     * The column's text, "" for null or "null".
     */
    private static String getCursorText(Cursor oConect, String column) {
        // getColumnIndex gives -1 for a column missing from the query and getString then throws,
        // so callers must select every column they read.
        String value = oConect.getString(oConect.getColumnIndex(column));
        return value == null || value.equals("null") ? "" : value;
    }

    /**
     * The TreeSet compares only nameShown, so rows with equal shown names collapse into the first
     * one added, and the result comes out sorted by String.compareTo, upper case before lower
     * case. The country name is passed as empty; code_country, state, code_state, city and
     * name_shown are read and must be present in the query.
     */
    private List<RadioFilter> getNameShownFromDataBase(Cursor oConect) {

        Comparator<RadioFilter> comparadorNombre = (t1, t2) -> t1.nameShown.compareTo(t2.nameShown);

        Set<RadioFilter> radioFiltersList = new TreeSet<>(comparadorNombre);
        if (oConect != null) {
            if (oConect.moveToFirst()) {
                do {
                    int stateColumn = oConect.getColumnIndex(COL_STATE);
                    int cityColumn = oConect.getColumnIndex(COL_CITY);
                    int stateCodeColumn = oConect.getColumnIndex(COL_CODE_STATE);
                    int nameShownColumn = oConect.getColumnIndex(COL_NAME_SHOWN);
                    int codeCountryColumn = oConect.getColumnIndex(COL_CODE_COUNTRY);

                    String state = oConect.getString(stateCodeColumn);
                    if (state == null || state.equals("null"))
                        state = "";

                    String city = oConect.getString(cityColumn);
                    if (city == null || city.equals("null"))
                        city = "";

                    // Null or "null" becomes "", so the TreeSet comparator never meets a null
                    // name.
                    String nameShown = oConect.getString(nameShownColumn);
                    if (nameShown == null || nameShown.equals("null"))
                        nameShown = "";

                    String countryCode = oConect.getString(codeCountryColumn);
                    if (countryCode == null || countryCode.equals("null"))
                        countryCode = "";

                    String stateName = oConect.getString(stateColumn);
                    if (stateName == null || stateName.equals("null"))
                        stateName = "";

                    RadioFilter data = new RadioFilter(
                            "",
                            countryCode,
                            stateName,
                            state,
                            city,
                            nameShown,
                            "");

                    radioFiltersList.add(data);

                } while (oConect.moveToNext());
            }
        }

        return new ArrayList<>(radioFiltersList);
    }

    /**
     * Empties tb_cities; hasRadioFilters then returns false until saveNewRadioFilters stores rows
     * again.
     */
    synchronized public void deleteAllRadioFilters() {
        deleteInfo(TABLE_CITIES, "");
    }

    /**
     * Country-level filters from mQuery.QR_SELECT_COUNTRY_CODE_RADIOS_BY_ORDER, kept in the
     * query's order and with any duplicates, as getCountriesFromDataBase neither sorts nor merges.
     */
    public ArrayList<RadioFilter> getCountryCodeRadiosByPosition(String countryCode) {

        ArrayList<RadioFilter> radioFiltersList = new ArrayList<>();
        Cursor oConect = null;

        if (dtOpenConnection()) {
            if (!(db instanceof SQLiteDatabase)) {
                oConect = db.rawQuery(mQuery.QR_SELECT_COUNTRY_CODE_RADIOS_BY_ORDER(countryCode), null);
            } else {
                oConect = SQLiteInstrumentation.rawQuery(db, mQuery.QR_SELECT_COUNTRY_CODE_RADIOS_BY_ORDER(countryCode), null);
            }
            radioFiltersList.addAll(getCountriesFromDataBase(oConect));
            closeCursor(oConect);
        }
        dtCloseConnection();
        return radioFiltersList;
    }

    /**
     * Same reading as getCountryCodeRadiosByPosition, with mQuery.QR_SELECT_COUNTRY_CODE_RADIOS as
     * the query.
     */
    public ArrayList<RadioFilter> getCountryCodeRadios(String countryCode) {

        ArrayList<RadioFilter> radioFiltersList = new ArrayList<>();
        Cursor oConect = null;

        if (dtOpenConnection()) {
            if (!(db instanceof SQLiteDatabase)) {
                oConect = db.rawQuery(mQuery.QR_SELECT_COUNTRY_CODE_RADIOS(countryCode), null);
            } else {
                oConect = SQLiteInstrumentation.rawQuery(db, mQuery.QR_SELECT_COUNTRY_CODE_RADIOS(countryCode), null);
            }
            radioFiltersList.addAll(getCountriesFromDataBase(oConect));
            closeCursor(oConect);
        }
        dtCloseConnection();
        return radioFiltersList;
    }

    /**
     * Countries from mQuery.QR_SELECT_ALL_COUNTRIES_RADIOS_BY_ORDER, one RadioFilter per row in
     * cursor order.
     */
    public ArrayList<RadioFilter> getCountriesRadioByPosition() {

        ArrayList<RadioFilter> radioFiltersList = new ArrayList<>();
        Cursor oConect = null;

        if (dtOpenConnection()) {
            if (!(db instanceof SQLiteDatabase)) {
                oConect = db.rawQuery(mQuery.QR_SELECT_ALL_COUNTRIES_RADIOS_BY_ORDER(), null);
            } else {
                oConect = SQLiteInstrumentation.rawQuery(db, mQuery.QR_SELECT_ALL_COUNTRIES_RADIOS_BY_ORDER(), null);
            }
            radioFiltersList.addAll(getCountriesFromDataBase(oConect));
            closeCursor(oConect);
        }
        dtCloseConnection();
        return radioFiltersList;
    }

    /**
     * Countries from mQuery.QR_SELECT_ALL_COUNTRIES_RADIOS, read the same way.
     */
    public ArrayList<RadioFilter> getCountriesRadio() {

        ArrayList<RadioFilter> radioFiltersList = new ArrayList<>();
        Cursor oConect = null;

        if (dtOpenConnection()) {
            if (!(db instanceof SQLiteDatabase)) {
                oConect = db.rawQuery(mQuery.QR_SELECT_ALL_COUNTRIES_RADIOS(), null);
            } else {
                oConect = SQLiteInstrumentation.rawQuery(db, mQuery.QR_SELECT_ALL_COUNTRIES_RADIOS(), null);
            }

            radioFiltersList.addAll(getCountriesFromDataBase(oConect));
            closeCursor(oConect);

        }
        dtCloseConnection();
        return radioFiltersList;
    }

    /**
     * Builds one RadioFilter per row holding only the country name and code, with every other
     * field empty; the query must select country and code_country.
     */
    private List<RadioFilter> getCountriesFromDataBase(Cursor oConect) {
        ArrayList<RadioFilter> radioFiltersList = new ArrayList<>();
        if (oConect != null) {
            if (oConect.moveToFirst()) {
                do {
                    int countryColumn = oConect.getColumnIndex(COL_COUNTRY);
                    int countryCodeColumn = oConect.getColumnIndex(COL_CODE_COUNTRY);

                    String country = oConect.getString(countryColumn);
                    if (country == null || country.equals("null"))
                        country = "";

                    String countryCode = oConect.getString(countryCodeColumn);
                    if (countryCode == null || countryCode.equals("null"))
                        countryCode = "";

                    RadioFilter data = new RadioFilter(
                            country,
                            countryCode,
                            "",
                            "",
                            "",
                            "",
                            "");

                    radioFiltersList.add(data);

                } while (oConect.moveToNext());
            }
        }
        return radioFiltersList;
    }

    /**
     * Writes the filters inside one transaction, each with insertOrThrow into tb_cities, and
     * commits once through setTransactionSuccessful and endTransaction, so the batch is one write
     * rather than one per row. Rows are added to what is already stored, so callers wanting a
     * fresh set call deleteAllRadioFilters first; a null list commits an empty transaction.
     */
    public synchronized void saveNewRadioFilters(List<RadioFilter> filters) {
        if (dtOpenConnection()) {
            db.beginTransaction();
            if (filters != null) {
                for (RadioFilter filter : filters) {
                    ContentValues values = new ContentValues();


                    values.put(COL_CODE_COUNTRY, filter.countryCode);
                    values.put(COL_COUNTRY, filter.country);
                    values.put(COL_CODE_STATE, filter.stateCode);
                    values.put(COL_STATE, filter.state);
                    values.put(COL_CITY, filter.city);
                    values.put(COL_NAME_SHOWN, filter.nameShown);
                    values.put(COL_FIRST_ORDER, filter.order);


                    if (!(db instanceof SQLiteDatabase)) {
                        db.insertOrThrow(TABLE_CITIES, null, values);
                    } else {
                        SQLiteInstrumentation.insertOrThrow(db, TABLE_CITIES, null, values);
                    }
                }
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        dtCloseConnection();
    }

    public synchronized boolean hasRadioFilters() {
        int numRadiosByCountry = 0;
        if (dtOpenConnection()) {
            // COUNT(country) counts only rows whose country is not NULL, so rows without a country
            // do not make this true.
            String query = "SELECT COUNT(" + COL_COUNTRY + ") FROM " + TABLE_CITIES;

            Cursor oConect;
            if (!(db instanceof SQLiteDatabase)) {
                oConect = db.rawQuery(query, null);
            } else {
                oConect = SQLiteInstrumentation.rawQuery(db, query, null);
            }


            if (oConect != null) {
                if (oConect.moveToFirst()) {
                    numRadiosByCountry = oConect.getInt(0);
                }
                oConect.close();
            }
        }

        dtCloseConnection();

        return numRadiosByCountry > 0;
    }

    /**
     * Reads the first tb_playlists row with the bound playlist_id; a typePlaylist above 0 also
     * requires that playlist_type, while 0 or less matches any type. Columns are read by position
     * from 1 to 12, so this depends on the table's column order. A missing, empty or non-numeric
     * track count gives 0, and is_user_playlist is true only for the exact text "true". Returns
     * null when nothing matches or the database cannot be opened.
     */
    public synchronized Playlist getPlaylist(String playlistId, int typePlaylist) {
        Playlist pl = null;
        try {
            if (dtOpenConnection()) {

                String query = "SELECT * FROM " + TABLE_PLAYLISTS + " WHERE " + ID_PLAYLIST + " = ?";
                if (typePlaylist > 0) {
                    query += " and playlist_type = " + typePlaylist;
                }
                String[] args = new String[]{String.valueOf(playlistId)};
                Cursor oConect;
                if (!(db instanceof SQLiteDatabase)) {
                    oConect = db.rawQuery(query, args);
                } else {
                    oConect = SQLiteInstrumentation.rawQuery(db, query, args);
                }
                if (oConect != null)
                    if (oConect.moveToFirst()) {
                        pl = new Playlist();
                        pl.setPlaylistId(oConect.getString(1));
                        pl.setTitle(oConect.getString(2));
                        String numberOfTracks = oConect.getString(3);
                        try {
                            if (numberOfTracks != null && !numberOfTracks.isEmpty()) {
                                pl.setNumberOfTracks(Integer.parseInt(numberOfTracks));
                            } else
                                pl.setNumberOfTracks(0);
                        } catch (NumberFormatException e) {
                            pl.setNumberOfTracks(0);
                        }
                        pl.setDescription(oConect.getString(4));
                        pl.setTotalTime(oConect.getString(5));
                        pl.setCovers(oConect.getString(6));
                        pl.setUserId(oConect.getString(7));
                        pl.setUserName(oConect.getString(8));
                        pl.setType(oConect.getInt(9));
                        pl.setUserCoverUrl(oConect.getString(10));
                        pl.setSynchronized_by_user(oConect.getInt(11));
                        pl.setIsUserPlaylist(oConect.getString(12).equals("true"));
                        GeneralLog.d(LOG_CONSTANT, String.valueOf(oConect.getColumnCount()));
                    }
                closeCursor(oConect);
                dtCloseConnection();
            }
        } catch (Exception ex) {
            GeneralLog.e(LOG_CONSTANT, "Erro ao obter playlist.", ex);
        }

        return pl;
    }

    /**
     * Inserts the playlist-track pair with its position unless playlistElementAlreadyExists finds
     * it; that check opens and closes its own connection before this one opens. Both ids are
     * trimmed before they are stored.
     */
    public synchronized void savePlaylistElement(PlaylistElement pE) {
        try {
            if (playlistElementAlreadyExists(pE.getPlaylistId(), pE.getMusicId()))
                return;

            if (dtOpenConnection() && pE.getPlaylistId() != null && pE.getMusicId() != null) {
                ContentValues values = new ContentValues();


                values.put(ID_MUSIC, pE.getMusicId().trim());
                values.put(ID_PLAYLIST, pE.getPlaylistId().trim());
                values.put(COL_POSITION, pE.getPosition());

                if (!(db instanceof SQLiteDatabase)) {
                    db.insert(TABLE_PLAYLIST_ELEMENT, null, values);
                } else {
                    SQLiteInstrumentation.insert(db, TABLE_PLAYLIST_ELEMENT, null, values);
                }
            }
            dtCloseConnection();
        } catch (Exception ex) {
            GeneralLog.e(LOG_CONSTANT, "Erro ao inserir playlist element.", ex);
        }
    }

    /**
     * Verifica si el elemento existe en db con el playlistId y el musicId
     *
     * @param playlistId playlistId
     * @param musicId    musicId
     * @return boolean
     */
    public synchronized boolean playlistElementAlreadyExists(String playlistId, String musicId) {
        boolean elementAlreadyExists = false;
        // A null id on either side returns false without a query.
        if (musicId == null || playlistId == null)
            return elementAlreadyExists;

        if (dtOpenConnection()) {
            try {

                StringBuilder query = new StringBuilder();
                // The playlist id goes to mQuery.QR_SELECT_MUSIC_ID_DOWNLOADS_PLAYLIST, and the
                // music ids it returns are scanned here for an exact match, so the cost grows with
                // the size of the playlist.
                query.append(mQuery.QR_SELECT_MUSIC_ID_DOWNLOADS_PLAYLIST(playlistId));

                Cursor oConect;

                if (!(db instanceof SQLiteDatabase)) {
                    oConect = db.rawQuery(query.toString(), null);
                } else {
                    oConect = SQLiteInstrumentation.rawQuery(db, query.toString(), null);
                }

                if (oConect != null) {
                    if (oConect.moveToFirst()) {
                        String dbMusicId;
                        do {
                            // The query must return a music_id column; otherwise getColumnIndex
                            // gives -1, the read throws and the logged error leaves the result
                            // false.
                            dbMusicId = oConect.getString(oConect.getColumnIndex(ID_MUSIC));
                            if (dbMusicId != null && !dbMusicId.isEmpty()) {
                                if (dbMusicId.equals(musicId)) elementAlreadyExists = true;
                            }

                        } while (oConect.moveToNext());
                    }
                }
                closeCursor(oConect);
            } catch (Exception ex) {
                GeneralLog.e(LOG_CONSTANT, "Ocorreu erro ao verificar se o playlist element já existe.");
            }

            dtCloseConnection();
        }
        return elementAlreadyExists;
    }

    /**
     * Same scan as playlistElementAlreadyExists, but the first id is passed to
     * mQuery.QR_SELECT_DOWNLOADED_MUSICS_ID_BY_ALBUM, so it is used as an album id and matched
     * against that album's downloaded tracks.
     */
    public synchronized boolean albumElementAlreadyExist(String playlistId, String musicId) {

        boolean elementAlreadyExists = false;
        if (musicId == null || playlistId == null)
            return elementAlreadyExists;

        if (dtOpenConnection()) {
            try {

                StringBuilder query = new StringBuilder();
                query.append(mQuery.QR_SELECT_DOWNLOADED_MUSICS_ID_BY_ALBUM(playlistId));

                Cursor oConect;

                if (!(db instanceof SQLiteDatabase)) {
                    oConect = db.rawQuery(query.toString(), null);
                } else {
                    oConect = SQLiteInstrumentation.rawQuery(db, query.toString(), null);
                }

                if (oConect != null) {
                    if (oConect.moveToFirst()) {
                        String dbMusicId;
                        do {
                            dbMusicId = oConect.getString(oConect.getColumnIndex(ID_MUSIC));
                            if (dbMusicId != null && !dbMusicId.isEmpty()) {
                                if (dbMusicId.equals(musicId)) elementAlreadyExists = true;
                            }
                        } while (oConect.moveToNext());
                    }
                }
                closeCursor(oConect);
            } catch (Exception ex) {
                GeneralLog.e(LOG_CONSTANT, "Ocorreu erro ao verificar se o playlist element já existe.");
            }

            dtCloseConnection();
        }
        return elementAlreadyExists;
    }

    /**
     * True when tb_playlists has at least one row with the bound playlist_id; false also when the
     * database cannot be opened.
     */
    public synchronized boolean existPlayListWithId(String playlistId) {
        if (dtOpenConnection()) {
            String query = "SELECT * FROM " + TABLE_PLAYLISTS + " WHERE " + ID_PLAYLIST + " = ?";
            String[] args = new String[]{String.valueOf(playlistId)};

            Cursor oConect;
            if (!(db instanceof SQLiteDatabase)) {
                oConect = db.rawQuery(query, args);
            } else {
                oConect = SQLiteInstrumentation.rawQuery(db, query, args);
            }

            if (oConect != null && oConect.moveToFirst()) {
                closeCursor(oConect);
                dtCloseConnection();
                return true;
            }
            closeCursor(oConect);
            dtCloseConnection();
        }
        return false;
    }

    /**
     * Verifica al menos hay una fila que contenga el musicId como dato.
     *
     * @param musicId
     * @return boolean que devuelve true o false si hay fila o no.
     */
    public synchronized boolean existPlaylistWithThisMusic(String musicId, String playlistIdAcutal) {
        boolean exisPlaylist = false;

        if (musicId == null || musicId.isEmpty())
            return exisPlaylist;

        if (dtOpenConnection()) {
            try {

                ArrayList<String> args = new ArrayList<>();
                StringBuilder query = new StringBuilder();
                query.append("SELECT * FROM ")
                        .append(TABLE_PLAYLIST_ELEMENT)
                        .append(" WHERE ")
                        .append(ID_MUSIC)
                        .append(" = ?");
                args.add(musicId);

                // With a current playlist id, rows of that playlist are excluded, so the answer is
                // whether the track sits in any other playlist: for music 9 and playlist 3, a
                // single stored row (3, 9) gives false.
                if (playlistIdAcutal != null && !playlistIdAcutal.isEmpty()) {
                    query.append(" AND ")
                            .append(ID_PLAYLIST)
                            .append(" <> ?");
                    args.add(playlistIdAcutal);
                }

                String[] selectionArgs = args.toArray(new String[0]);
                Cursor oConect;
                if (!(db instanceof SQLiteDatabase)) {
                    oConect = db.rawQuery(query.toString(), selectionArgs);
                } else {
                    oConect = SQLiteInstrumentation.rawQuery(db, query.toString(), selectionArgs);
                }

                if (oConect != null) {
                    if (oConect.getCount() > 0) exisPlaylist = true;
                }
                closeCursor(oConect);
            } catch (Exception ex) {
                GeneralLog.e(LOG_CONSTANT, "Ocorreu erro ao verificar se ha uma playlist associada a musica informada.");
            }
            dtCloseConnection();
        }

        return exisPlaylist;
    }

    /**
     * Lists tb_playlists rows with api_origin equal to 1 or 0, and with isUserPlaylist also
     * synchronized_by_user = 1. It does not open the database itself: with db null it returns an
     * empty list, otherwise it queries whatever connection db holds. Columns are read by position,
     * and track counts that are empty or not numbers become 0.
     */
    public synchronized ArrayList<Playlist> getPlaylistByApiOrigin(boolean isApiOrigin, boolean isUserPlaylist) {

        ArrayList<Playlist> playlistArrayList = new ArrayList<>();

        if (db == null)
            return playlistArrayList;

        StringBuilder query = new StringBuilder();

        query.append("SELECT * FROM ");
        query.append(TABLE_PLAYLISTS);
        query.append(" WHERE ");
        query.append(COL_API_ORIGIN);
        query.append(" = ");

        query.append(isApiOrigin ? "1" : "0");   //  0 FALSE  1 TRUE

        if (isUserPlaylist) {
            query.append(" AND ");
            query.append(COL_SYNC_BY_USER);
            query.append(" = ");
            query.append("1");   //   0 FALSE  1 TRUE
        }

        Cursor oConect;
        if (!(db instanceof SQLiteDatabase)) {
            oConect = db.rawQuery(query.toString(), null);
        } else {
            oConect = SQLiteInstrumentation.rawQuery(db, query.toString(), null);
        }

        if (oConect != null) {
            if (oConect.moveToFirst()) {
                int posicionTupla = 0;
                do {
                    Playlist pl = new Playlist();
                    pl.setPlaylistId(oConect.getString(1));
                    pl.setTitle(oConect.getString(2));
                    String numberOfTracks = oConect.getString(3);
                    try {
                        if (numberOfTracks != null && !numberOfTracks.isEmpty()) {
                            pl.setNumberOfTracks(Integer.parseInt(numberOfTracks));
                        } else pl.setNumberOfTracks(0);
                    } catch (NumberFormatException e) {
                        pl.setNumberOfTracks(0);
                    }
                    pl.setDescription(oConect.getString(4));
                    pl.setTotalTime(oConect.getString(5));
                    pl.setCovers(oConect.getString(6));
                    pl.setUserId(oConect.getString(7));
                    pl.setUserName(oConect.getString(8));
                    pl.setType(oConect.getInt(9));
                    pl.setSynchronized_by_user(oConect.getInt(10));
                    pl.setIsUserPlaylist(oConect.getString(11).equals("true"));
                    pl.setUserCoverUrl(oConect.getString(12));
                    // posicionTupla always equals the list size at this point, so each playlist is
                    // appended in cursor order.
                    playlistArrayList.add(posicionTupla, pl);
                    posicionTupla += 1;
                } while (oConect.moveToNext());
            }
        }

        oConect.close();
        return playlistArrayList;
    }

    /**
     * True when tb_lista_downloads has a row for the track; the id is quoted with sqlEscapeString,
     * and a null id becomes the text 'null'. dtSelectMusicsDownload returns entries for any row
     * that comes back.
     */
    public synchronized boolean hasPhonogramEnqueued(String musicId) {
        String query = "SELECT * FROM " + TABLE_LISTA_DOWNLOADS + " WHERE " + ID_DOWNLOAD_MUSIC + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(musicId));
        HashMap<String, String> hash = dtSelectMusicsDownload(query);
        return hash.size() > 0;
    }

    /**
     * Same check against tb_downloads by music_id.
     */
    public synchronized boolean hasPhonogramDownloaded(String musicId) {
        String query = "SELECT * FROM " + TABLE_DOWNLOADS + " WHERE " + ID_MUSIC + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(musicId));
        HashMap<String, String> hash = dtSelectMusicsDownload(query);
        return hash.size() > 0;
    }

    /**
     * Merges the columns of every row of mQuery.QR_SELECT_LISTA_REP_INFO into one map, so with
     * several rows the last row's values win; SQL NULL and "null" become null.
     */
    public synchronized HashMap<String, String> getInfosToNotification(String musicId) {

        HashMap<String, String> hash = new HashMap<>();
        Cursor oConect = null;

        try {
            if (dtOpenConnection()) {

                if (!(db instanceof SQLiteDatabase)) {
                    oConect = db.rawQuery(mQuery.QR_SELECT_LISTA_REP_INFO(musicId), null);
                } else {
                    oConect = SQLiteInstrumentation.rawQuery(db, mQuery.QR_SELECT_LISTA_REP_INFO(musicId), null);
                }

                if (oConect != null)
                    if (oConect.moveToFirst()) {
                        do {
                            String key;
                            String value;
                            String[] columns = oConect.getColumnNames();
                            for (int i = 0; i < columns.length; i++) {
                                key = columns[i];
                                value = oConect.getString(oConect.getColumnIndex(key));
                                if (value != null && !value.equals("null")) // Si la columna tiene información se almacena, sino se pone en nula la columna (null)
                                    hash.put(key, value);
                                else
                                    hash.put(key, null);
                            }
                        } while (oConect.moveToNext());
                    }
                closeCursor(oConect);
            }

        } catch (Exception ex) {
            GeneralLog.e(ex);
        } finally {
            closeCursor(oConect);
        }

        dtCloseConnection();
        return hash;
    }

    /**
     * Deletes only the tb_playlists row, leaving its tb_playlist_element rows, and returns the
     * number of rows deleted. It uses db without opening or closing it, so a connection must
     * already be open.
     */
    public synchronized int deletePlaylistOffline(String playlistId) {
        int deleteMessage = 0;
        String[] args = new String[]{String.valueOf(playlistId)};

        if ( !(db instanceof SQLiteDatabase)){
            deleteMessage = db.delete(TABLE_PLAYLISTS, WHERE_CLAUSE_PLAYLIST_ID, args);
        } else {
            deleteMessage = SQLiteInstrumentation.delete(db, TABLE_PLAYLISTS, WHERE_CLAUSE_PLAYLIST_ID, args);
        }

        return deleteMessage;
    }

    /**
     * Renames the playlist by writing nombreNuevo to playlist_title and returns the number of
     * updated rows, 0 when the id is unknown; like deletePlaylistOffline it needs db already open.
     */
    public synchronized int updatePlaylistOffline(String playlistId, String nombreNuevo) {
        ContentValues values = new ContentValues();

        values.put(COL_PLAYLIST_TITLE, nombreNuevo);

        String[] args = new String[]{String.valueOf(playlistId)};
        int resultado;
        if (!(db instanceof SQLiteDatabase)){
            resultado = db.update(TABLE_PLAYLISTS, values, WHERE_CLAUSE_PLAYLIST_ID, args);
        } else {
            resultado = SQLiteInstrumentation.update(db, TABLE_PLAYLISTS, values, WHERE_CLAUSE_PLAYLIST_ID, args);
        }

        return resultado;
    }

    /**
     * Every tb_album row as a column map, with values URL-encoded because dtSelectDefault is
     * called with include set to true.
     */
    public synchronized ArrayList<HashMap<String, String>> getAllAlbums() {
        String QR_SELECT_ALL_ALBUMS="SELECT * FROM " + TABLE_ALBUM;
        ArrayList<HashMap<String, String>> list = dtSelectDefault(QR_SELECT_ALL_ALBUMS, true);
        return list;
    }

    /**
     * Returns playlist_num_tracks of the first matching row as an int, or 0 when there is no row,
     * the database cannot be opened or an error is logged.
     */
    public synchronized int getPlaylistTracksNumber( String playlistId) {
        int numTracks = 0;
        try {
            if (dtOpenConnection()) {
                String query = "SELECT " + COL_PLAYLIST_NUM_TRACKS + " FROM " + TABLE_PLAYLISTS  + " WHERE " + ID_PLAYLIST + " = ?";
                String[] args = new String[]{String.valueOf(playlistId)};
                Cursor oConect = null;
                if (!(db instanceof SQLiteDatabase)){
                    oConect = db.rawQuery(query, args);
                } else {
                    oConect = SQLiteInstrumentation.rawQuery(db, query, args);
                }
                if (oConect != null && oConect.getCount() > 0) {
                    oConect.moveToFirst();
                    numTracks = oConect.getInt(0);  //columna del indice db.nombre columna
                } else {
                    numTracks = 0;
                }
                closeCursor(oConect);
                dtCloseConnection();
            }
        } catch (Exception ex) {
            GeneralLog.e(LOG_CONSTANT, "Erro ao obter o numero de tracks da playlist.", ex);
        }
        return numTracks;
    }

    /**
     * Every charts playlist stored in tb_following_charts, followed or not. With onlyDownloaded,
     * only the ones whose playlist is also saved offline in tb_playlists.
     */
    public synchronized ArrayList<PlaylistChart> getAllPlaylistCharts(boolean onlyDownloaded) {
        return selectPlaylistCharts(false, onlyDownloaded);
    }

    /**
     * The charts playlists the user follows (is_following = 1). With onlyDownloaded, only the ones
     * whose playlist is also saved offline in tb_playlists, as the offline charts screen shows.
     */
    public synchronized ArrayList<PlaylistChart> getFollowingPlaylistCharts(boolean onlyDownloaded) {
        return selectPlaylistCharts(true, onlyDownloaded);
    }

    /**
     * Builds the query from the two flags: onlyDownloaded adds an INNER JOIN with tb_playlists and
     * two extra columns, so charts without an offline playlist drop out, and onlyFollowing adds a
     * bound is_following filter. Rows come back in tb_following_charts id order.
     */
    private ArrayList<PlaylistChart> selectPlaylistCharts(boolean onlyFollowing, boolean onlyDownloaded) {
        ArrayList<PlaylistChart> charts = new ArrayList<>();
        try {
            if (dtOpenConnection()) {
                // The offline playlist gives the covers and the number of tracks of a downloaded chart.
                String query = "SELECT tfc.playlist_id, tfc.title, tfc.image, tfc.description, tfc.date, tfc.status, tfc.is_following"
                        + (onlyDownloaded ? ", tp." + COL_PLAYLIST_COVERS + ", tp." + COL_PLAYLIST_NUM_TRACKS : "")
                        + " FROM tb_following_charts AS tfc"
                        + (onlyDownloaded ? " INNER JOIN " + TABLE_PLAYLISTS + " AS tp ON tp." + ID_PLAYLIST + " = tfc.playlist_id" : "")
                        + (onlyFollowing ? " WHERE tfc.is_following = ?" : "")
                        + " ORDER BY tfc.id";
                // With no follow filter the query has no placeholder, so no arguments are passed.
                String[] args = onlyFollowing ? new String[]{String.valueOf(PlaylistChart.IS_FOLLOWING)} : null;
                Cursor oConect;
                if (!(db instanceof SQLiteDatabase)) {
                    oConect = db.rawQuery(query, args);
                } else {
                    oConect = SQLiteInstrumentation.rawQuery(db, query, args);
                }
                if (oConect != null) {
                    // A new cursor sits before the first row, so moveToNext alone walks every row,
                    // and an empty result skips the loop.
                    while (oConect.moveToNext()) {
                        PlaylistChart chart = new PlaylistChart();
                        chart.setPlaylistId(oConect.getString(0));
                        // The table keeps one title, shown as the chart's name too.
                        chart.setTitle(oConect.getString(1));
                        chart.setName(oConect.getString(1));
                        chart.setImage(oConect.getString(2));
                        chart.setDescription(oConect.getString(3));
                        chart.setDate(oConect.getString(4));
                        chart.setStatus(oConect.getString(5));
                        chart.setIsFollowing(oConect.getInt(6));
                        // Columns 7 and 8 exist only in the joined query, so they are read only
                        // with onlyDownloaded.
                        if (onlyDownloaded) {
                            chart.setCovers(oConect.getString(7));
                            chart.setNumberOfTracks(oConect.getInt(8));
                        }
                        charts.add(chart);
                    }
                    closeCursor(oConect);
                }
                dtCloseConnection();
            }
        } catch (Exception ex) {
            GeneralLog.e(LOG_CONSTANT, "Erro ao obter as playlists charts.", ex);
        }
        return charts;
    }

    /**
     * Adds a row for the chart to tb_following_charts, with its follow state.
     */
    public synchronized void addFollowingPlaylistCharts(PlaylistChart playlistChart) {
        if (playlistChart == null)
            return;

        if (dtOpenConnection()) {
            try {
                // Only playlist_id, title, image, date and is_following are stored; the chart's
                // description and status are not written. A failed insertOrThrow, such as a
                // constraint error, is logged and the connection is still closed afterwards.
                ContentValues values = new ContentValues();
                values.put(ID_PLAYLIST, playlistChart.getPlaylistId());
                values.put("title", playlistChart.getTitle());
                values.put("image", playlistChart.getImage());
                values.put("date", playlistChart.getDate());
                values.put("is_following", playlistChart.getIsFollowing());

                if (!(db instanceof SQLiteDatabase)) {
                    db.insertOrThrow("tb_following_charts", null, values);
                } else {
                    SQLiteInstrumentation.insertOrThrow(db, "tb_following_charts", null, values);
                }
            } catch (Exception ex) {
                GeneralLog.e(LOG_CONSTANT, "Erro ao salvar a playlist charts.", ex);
            }
        }
        dtCloseConnection();
    }

    /**
     * Saves without a callback through the three-argument form.
     */
    public static void savePlaylistInDb(@NonNull Context context, @NonNull PlaylistVO playlistVO) {
        savePlaylistInDb(context, playlistVO, null);
    }

    /**
     * Returns at once; BackgroundUtil runs _savePlaylistInDb as a long background task, and the
     * callback is invoked from that task.
     */
    public static void savePlaylistInDb(@NonNull Context context, @NonNull PlaylistVO playlistVO,
                                        @Nullable GenericCallback<Boolean> callback) {
        BackgroundUtil.executeLongTaskInBackground(() -> _savePlaylistInDb(context, playlistVO, callback));
    }

    /**
     * Guarda la playlist y sus elementos en db, reemplazando los elementos existentes
     */
    private static synchronized void _savePlaylistInDb(Context context, @NonNull PlaylistVO playlistVO,
                                                       @Nullable GenericCallback<Boolean> callback) {
        // A playlist without tracks writes nothing and reports FALSE. Being static synchronized,
        // this locks DataHelper.class, so two background saves do not interleave their deletes and
        // inserts.
        if (playlistVO.getTrackList() == null || playlistVO.getTrackList().isEmpty()) {
            if (callback != null) {
                callback.onSuccess(Boolean.FALSE);
            }
            return;
        }
        try {
            // The VO is turned into JSON and parsed back through JSON.loadJSON, wrapped in
            // brackets, and the first map found is taken; type and user fields are added to it
            // before UserPlayListUtils.formatAndSavePlaylistToDatabase stores it with "0" as its
            // last argument.
            HashMap playlistMap = (HashMap) ((ArrayList) JSON.loadJSON("[" + playlistVO.toJson() + "]").get(0)).get(0);
            playlistMap.put("playlistType", PlaylistModelUtil.getTypePlaylist(playlistVO.getPlaylistType()));
            playlistMap.put(COL_PLAYLIST_TYPE, String.valueOf(playlistVO.getPlaylistType()));
            playlistMap.put(ID_USER, playlistVO.getUser().getId());
            playlistMap.put("user_first_name", playlistVO.getUser().getFirstName());
            playlistMap.put("user_last_name", playlistVO.getUser().getLastName());
            UserPlayListUtils.formatAndSavePlaylistToDatabase(context, playlistMap, "0");

            String playlistId = String.valueOf(playlistVO.getId());
            // Existing elements of the playlist are deleted before the tracks are inserted, so the
            // stored elements follow the new track list; savePlaylistElement skips a pair already
            // present, so a track listed twice is stored once.
            getInstance().deletePlaylistElement(playlistId, null);
            for (TrackVO track : playlistVO.getTrackList()) {
                String musicId = String.valueOf(track.getPhonogramId());
                PlaylistElement element = new PlaylistElement(playlistId, musicId, track.getPosition());
                getInstance().savePlaylistElement(element);
            }
            if (callback != null) {
                callback.onSuccess(Boolean.TRUE);
            }
        } catch (Exception ex) {
            GeneralLog.e(ex);
            if (callback != null) {
                callback.onSuccess(Boolean.FALSE);
            }
        }
    }

}
