/*
 * Creates and migrates the app's SQLite schema through Android's SQLiteOpenHelper. A new database
 * gets the version 1 tables in onCreate, which then calls onUpgrade from 1 to DATABASE_VERSION. An
 * existing database goes through onUpgrade from its stored version. Both paths walk the PATCHES
 * array in order, applying one patch per version step, and most patches record their step in the
 * single tb_config row. verfyDB forces that create or upgrade by opening and closing the writable
 * database. openDataBase opens the file directly without any create or upgrade step and keeps that
 * handle until close releases it.
 */
package com.draralor.imk.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alrarix.common.utils.GeneralLog;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;
import com.draralor.imk.lib.R;

/**
 * Owns the schema. On open, the helper compares the file's stored version with DATABASE_VERSION,
 * and the difference decides whether onCreate, onUpgrade or onDowngrade runs. Every statement in
 * this class goes through New Relic's SQLiteInstrumentation.execSQL.
 */
@Instrumented
public class SQL extends SQLiteOpenHelper {

    // Versioning and upgrading of the database was implemented.  Whenever
    // updating the database use the following procedure.
    // 1. Add the last database version as a known database version.
    // 2. Add the changes to the db so they are applied correctly.
    private static final int DATABASE_VERSION = 22;

    /**
     * Ordered upgrade steps. Index i holds the patch that brings the schema to version i + 2, so
     * index 0 is version 2 and index 20 is version 22. The array length must stay DATABASE_VERSION
     * - 1 (21 now), because onUpgrade indexes it by version and throws
     * ArrayIndexOutOfBoundsException for a version with no entry.
     */
    private static final Patch[] PATCHES = {
            new Patch() { // version 2
                // Creates the config table that holds the schema version and the track-to-artist
                // link table, then fills the links from the tracks already stored.
                @Override public void apply(Context context, SQLiteDatabase db) {
                    // db is declared as SQLiteDatabase, so this instanceof test is true for any
                    // non-null db and the else branch runs. Every statement in this file is routed
                    // that way through SQLiteInstrumentation.execSQL, which takes the database and
                    // the SQL text.
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("CREATE TABLE tb_config (id TEXT, version TEXT);");
                    else
                    SQLiteInstrumentation.execSQL(db,("CREATE TABLE tb_config (id TEXT, version TEXT);"));
                    // Seeds the one config row, id "1" with version "2". Every later version bump
                    // updates this row by id instead of inserting, so it must exist before them.
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("INSERT INTO tb_config VALUES (\"1\",\"2\");");
                    else
                    SQLiteInstrumentation.execSQL(db,("INSERT INTO tb_config VALUES (\"1\",\"2\");"));

                    // One row per track and artist pair. Both columns are TEXT, like the ids in
                    // tb_music.
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("CREATE TABLE tb_music_artist (" +
                                "music_id TEXT, " +
                                "artist_id TEXT" +
                                ");");
                    else
                    SQLiteInstrumentation.execSQL(db,("CREATE TABLE tb_music_artist (" +
                            "music_id TEXT, " +
                            "artist_id TEXT" +
                            ");"));
                    // Plain index for looking up a track's artists by music_id.
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("CREATE INDEX ix_tb_music_artist_music_id ON tb_music_artist (music_id);");
                    else
                    SQLiteInstrumentation.execSQL(db,("CREATE INDEX ix_tb_music_artist_music_id ON tb_music_artist (music_id);"));
                    // Makes each (music_id, artist_id) pair unique. The INSERT OR REPLACE below
                    // relies on this: a second row with the same pair replaces the first instead
                    // of failing.
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("CREATE UNIQUE INDEX un_tb_music_artist_music_id_artist_id ON tb_music_artist (music_id,artist_id);");
                    else
                    SQLiteInstrumentation.execSQL(db,("CREATE UNIQUE INDEX un_tb_music_artist_music_id_artist_id ON tb_music_artist (music_id,artist_id);"));

                    // Fill table with previous ids
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("INSERT OR REPLACE INTO tb_music_artist " +
                                " SELECT m.music_id, m.music_artist_id FROM tb_music m ;");
                    else
                    SQLiteInstrumentation.execSQL(db,("INSERT OR REPLACE INTO tb_music_artist " +
                            " SELECT m.music_id, m.music_artist_id FROM tb_music m ;"));
                }

                // Drops what apply created, in reverse order, with both indexes before their
                // table. tb_config and its row are left in place.
                @Override public void revert(SQLiteDatabase db) {
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("DROP INDEX un_tb_music_artist_music_id_artist_id;");
                    else
                    SQLiteInstrumentation.execSQL(db,("DROP INDEX un_tb_music_artist_music_id_artist_id;"));
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("DROP INDEX ix_tb_music_artist_music_id;");
                    else
                    SQLiteInstrumentation.execSQL(db,("DROP INDEX ix_tb_music_artist_music_id;"));
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("DROP TABLE tb_music_artist ;");
                    else
                    SQLiteInstrumentation.execSQL(db,("DROP TABLE tb_music_artist ;"));
                }
            },
            new Patch() { // version 3
                // Bumps the config row to "3" and adds album_num_tracks. Existing tb_album rows
                // read NULL in the new column because no default is given.
                @Override public void apply(Context context, SQLiteDatabase db) {
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("UPDATE tb_config set version = \"3\" WHERE id =\"1\"");
                    else
                    SQLiteInstrumentation.execSQL(db,("UPDATE tb_config set version = \"3\" WHERE id =\"1\""));
                    // Add the column for the album_num_tracks
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("ALTER TABLE \"tb_album\" ADD \"album_num_tracks\" TEXT");
                    else
                    SQLiteInstrumentation.execSQL(db,("ALTER TABLE \"tb_album\" ADD \"album_num_tracks\" TEXT"));
                }

                @Override public void revert(SQLiteDatabase db) {
                    // no reverts
                }
            },
            new Patch() { // version 4
                // Adds is_radio_suggest to the play queue table. The version 10 rebuild names this
                // column in its copy, so it must exist before that step.
                @Override public void apply(Context context, SQLiteDatabase db) {
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("UPDATE tb_config set version = \"4\" WHERE id =\"1\"");
                    else
                    SQLiteInstrumentation.execSQL(db,("UPDATE tb_config set version = \"4\" WHERE id =\"1\""));
                    // Add the column for the is_radio_suggest
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("ALTER TABLE \"tb_lista_reproducao\" ADD \"is_radio_suggest\" INTEGER");
                    else
                    SQLiteInstrumentation.execSQL(db,("ALTER TABLE \"tb_lista_reproducao\" ADD \"is_radio_suggest\" INTEGER"));
                }

                @Override public void revert(SQLiteDatabase db) {
                    // no reverts
                }
            },
            new Patch() { // version 5
                // music_time is added with DEFAULT 0, so tracks already stored read 0 there rather
                // than NULL.
                @Override public void apply(Context context, SQLiteDatabase db) {
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("UPDATE tb_config set version = \"5\" WHERE id =\"1\"");
                    else
                    SQLiteInstrumentation.execSQL(db,("UPDATE tb_config set version = \"5\" WHERE id =\"1\""));
                    // Add the column for the music_time
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("ALTER TABLE \"tb_music\" ADD \"music_time\" INTEGER DEFAULT 0");
                    else
                    SQLiteInstrumentation.execSQL(db,("ALTER TABLE \"tb_music\" ADD \"music_time\" INTEGER DEFAULT 0"));
                    // Add the column for the is_origin_charts
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("ALTER TABLE \"tb_music\" ADD \"is_origin_charts\" BOOL DEFAULT false");
                    else
                    SQLiteInstrumentation.execSQL(db,("ALTER TABLE \"tb_music\" ADD \"is_origin_charts\" BOOL DEFAULT false"));
                }

                @Override public void revert(SQLiteDatabase db) {
                    // Leave empty no revert necessary
                }
            },
            new Patch() { // version 6
                // Adds add_type and add_type_arg with no default. The version 10 rebuild copies
                // both by name, so they must exist before it runs.
                @Override public void apply(Context context, SQLiteDatabase db) {
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("UPDATE tb_config set version = \"6\" WHERE id =\"1\"");
                    else
                    SQLiteInstrumentation.execSQL(db,("UPDATE tb_config set version = \"6\" WHERE id =\"1\""));
                    // Add the column for the add_type
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("ALTER TABLE \"tb_lista_reproducao\" ADD \"add_type\" INTEGER");
                    else
                    SQLiteInstrumentation.execSQL(db,("ALTER TABLE \"tb_lista_reproducao\" ADD \"add_type\" INTEGER"));

                    // Add the column for the add_type_arg
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("ALTER TABLE \"tb_lista_reproducao\" ADD \"add_type_arg\" TEXT");
                    else
                    SQLiteInstrumentation.execSQL(db,("ALTER TABLE \"tb_lista_reproducao\" ADD \"add_type_arg\" TEXT"));
                }

                @Override public void revert(SQLiteDatabase db) {
                    // Leave empty no revert necessary
                }
            },
            new Patch() { // version 7
                @Override public void apply(Context context, SQLiteDatabase db) {
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("UPDATE tb_config set version = \"7\" WHERE id =\"1\"");
                    else
                    SQLiteInstrumentation.execSQL(db,("UPDATE tb_config set version = \"7\" WHERE id =\"1\""));
                    // Each element ties a music_id to a playlist_id at a position, which defaults
                    // to 0. id autoincrements independently of both.
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("CREATE TABLE tb_playlist_element (" +
                                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                "playlist_element_id TEXT DEFAULT \"\", " +
                                "playlist_id TEXT, " +
                                "music_id TEXT, " +
                                "position INTEGER DEFAULT 0" +
                                ");");
                    else
                    SQLiteInstrumentation.execSQL(db,("CREATE TABLE tb_playlist_element (" +
                            "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            "playlist_element_id TEXT DEFAULT \"\", " +
                            "playlist_id TEXT, " +
                            "music_id TEXT, " +
                            "position INTEGER DEFAULT 0" +
                            ");"));
                    // Index on playlist_id for fetching all elements of one playlist.
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("CREATE INDEX ix_tb_playlist_element_playlist_id ON tb_playlist_element (playlist_id);");
                    else
                    SQLiteInstrumentation.execSQL(db,("CREATE INDEX ix_tb_playlist_element_playlist_id ON tb_playlist_element (playlist_id);"));
                }

                @Override public void revert(SQLiteDatabase db) {
                    // Leave empty no revert necessary
                }
            },
            new Patch() { // version 8
                // Bumps the config row, clears both playlist tables, and then widens tb_playlists
                // and tb_lista_downloads.
                @Override public void apply(Context context, SQLiteDatabase db) {
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("UPDATE tb_config set version = \"8\" WHERE id =\"1\"");
                    else
                    SQLiteInstrumentation.execSQL(db,("UPDATE tb_config set version = \"8\" WHERE id =\"1\""));
                    // Clear the stored playlists before adding the new columns
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("DELETE FROM tb_playlist_element");
                    else
                    SQLiteInstrumentation.execSQL(db,("DELETE FROM tb_playlist_element"));
                    // Every stored playlist row is removed whatever its content. Any database
                    // upgraded past version 8 therefore starts with both playlist tables empty.
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("DELETE FROM tb_playlists");
                    else
                    SQLiteInstrumentation.execSQL(db,("DELETE FROM tb_playlists"));

                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("ALTER TABLE \"tb_playlists\" ADD \"user_id\" TEXT");
                    else
                    SQLiteInstrumentation.execSQL(db,("ALTER TABLE \"tb_playlists\" ADD \"user_id\" TEXT"));

                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("ALTER TABLE \"tb_playlists\" ADD \"user_name\" TEXT");
                    else
                    SQLiteInstrumentation.execSQL(db,("ALTER TABLE \"tb_playlists\" ADD \"user_name\" TEXT"));

                    // playlist_type defaults to 0 for rows inserted without it.
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("ALTER TABLE \"tb_playlists\" ADD\"playlist_type\" INTEGER DEFAULT 0");
                    else
                    SQLiteInstrumentation.execSQL(db,("ALTER TABLE \"tb_playlists\" ADD\"playlist_type\" INTEGER DEFAULT 0"));

                    // Add the column for the add_type
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("ALTER TABLE \"tb_lista_downloads\" ADD \"add_type\" INTEGER DEFAULT 0");
                    else
                    SQLiteInstrumentation.execSQL(db,("ALTER TABLE \"tb_lista_downloads\" ADD \"add_type\" INTEGER DEFAULT 0"));

                    // Add the column for the add_type_arg
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("ALTER TABLE \"tb_lista_downloads\" ADD \"add_type_arg\" TEXT DEFAULT \"\"");
                    else
                    SQLiteInstrumentation.execSQL(db,("ALTER TABLE \"tb_lista_downloads\" ADD \"add_type_arg\" TEXT DEFAULT \"\""));
                }

                @Override public void revert(SQLiteDatabase db) {
                    // Leave empty no revert necessary
                }
            },
            new Patch() { // version 9
                // Adds user_cover_url to tb_playlists alongside the user columns from version 8.
                @Override public void apply(Context context, SQLiteDatabase db) {
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("UPDATE tb_config set version = \"9\" WHERE id =\"1\"");
                    else
                    SQLiteInstrumentation.execSQL(db,("UPDATE tb_config set version = \"9\" WHERE id =\"1\""));
                    // Add the column for the user_cover_url
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("ALTER TABLE \"tb_playlists\" ADD \"user_cover_url\" TEXT DEFAULT \"\"");
                    else
                    SQLiteInstrumentation.execSQL(db,("ALTER TABLE \"tb_playlists\" ADD \"user_cover_url\" TEXT DEFAULT \"\""));
                }

                @Override public void revert(SQLiteDatabase db) {
                    // Leave empty no revert necessary
                }
            },
            new Patch() { // version 10
                // Rebuilds tb_lista_reproducao because SQLite's ALTER TABLE cannot remove a column
                // constraint. The rename, create, copy and drop sit between BEGIN and COMMIT
                // statements.
                @Override public void apply(Context context, SQLiteDatabase db) {
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("BEGIN TRANSACTION;");
                    else
                    SQLiteInstrumentation.execSQL(db,("BEGIN TRANSACTION;"));
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("UPDATE tb_config set version = \"10\" WHERE id =\"1\";");
                    else
                    SQLiteInstrumentation.execSQL(db,("UPDATE tb_config set version = \"10\" WHERE id =\"1\";"));
                    ///////////////////////////////
                    // Rebuild tb_lista_reproducao without the UNIQUE constraint on music_id.
                    ///////////////////////////////
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("ALTER TABLE \"tb_lista_reproducao\" RENAME TO \"tb_lista_reproducao_temp_table\";");
                    else
                    SQLiteInstrumentation.execSQL(db,("ALTER TABLE \"tb_lista_reproducao\" RENAME TO \"tb_lista_reproducao_temp_table\";"));
                    // The new table lists the six columns in the order onCreate, version 4 and
                    // version 6 added them. It has no UNIQUE on music_id, so the same track can
                    // appear in more than one queue row.
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("CREATE TABLE \"tb_lista_reproducao\" (\"id\" INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE, \"position\" INT, \"music_id\" TEXT, \"is_radio_suggest\" INTEGER, \"add_type\" INTEGER, \"add_type_arg\" TEXT);");
                    else
                    SQLiteInstrumentation.execSQL(db,("CREATE TABLE \"tb_lista_reproducao\" (\"id\" INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE, \"position\" INT, \"music_id\" TEXT, \"is_radio_suggest\" INTEGER, \"add_type\" INTEGER, \"add_type_arg\" TEXT);"));
                    // Copies every row and keeps the old id values. The SELECT names the columns
                    // explicitly so each value lands in the matching column of the new table.
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("INSERT OR REPLACE INTO \"tb_lista_reproducao\" SELECT temp.id, temp.position, temp.music_id, temp.is_radio_suggest, temp.add_type, temp.add_type_arg FROM \"tb_lista_reproducao_temp_table\" temp;");
                    else
                    SQLiteInstrumentation.execSQL(db,("INSERT OR REPLACE INTO \"tb_lista_reproducao\" SELECT temp.id, temp.position, temp.music_id, temp.is_radio_suggest, temp.add_type, temp.add_type_arg FROM \"tb_lista_reproducao_temp_table\" temp;"));
                    // The temp table is dropped only after the copy, so the rows exist in one
                    // table or the other at every step.
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("DROP TABLE \"tb_lista_reproducao_temp_table\";");
                    else
                    SQLiteInstrumentation.execSQL(db,("DROP TABLE \"tb_lista_reproducao_temp_table\";"));
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("COMMIT;");
                    else
                    SQLiteInstrumentation.execSQL(db,("COMMIT;"));
                }

                @Override public void revert(SQLiteDatabase db) {
                    // Leave empty no revert necessary
                }
            },
            new Patch() { // version 11
                @Override public void apply(Context context, SQLiteDatabase db) {
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("BEGIN TRANSACTION;");
                    else
                    SQLiteInstrumentation.execSQL(db,("BEGIN TRANSACTION;"));
                    // Creates the location tables. id is the only constraint in each, so nothing
                    // stops the same code_country from being stored twice.
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("CREATE TABLE \"tb_countries\" " +
                                "(" +
                                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE, " +
                                "\"code_country\" TEXT, " +
                                "\"country\" TEXT" +
                                ");");
                    else
                    SQLiteInstrumentation.execSQL(db,("CREATE TABLE \"tb_countries\" " +
                            "(" +
                            "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE, " +
                            "\"code_country\" TEXT, " +
                            "\"country\" TEXT" +
                            ");"));
                    // country_code links a state to a country by value only; no foreign key is
                    // declared.
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("CREATE TABLE \"tb_states\" " +
                                "(" +
                                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE, " +
                                "\"code_state\" TEXT, " +
                                "\"state\" TEXT, " +
                                "\"country_code\" TEXT" +
                                ");");
                    else
                    SQLiteInstrumentation.execSQL(db,("CREATE TABLE \"tb_states\" " +
                            "(" +
                            "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE, " +
                            "\"code_state\" TEXT, " +
                            "\"state\" TEXT, " +
                            "\"country_code\" TEXT" +
                            ");"));
                    // Each city row repeats the country and state codes and names, and carries a
                    // display name_shown and an INTEGER first_order.
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("CREATE TABLE \"tb_cities\" " +
                                "(" +
                                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE, " +
                                "\"code_country\" TEXT, " +
                                "\"country\" TEXT, " +
                                "\"code_state\" TEXT, " +
                                "\"state\" TEXT, " +
                                "\"city\" TEXT, " +
                                "\"name_shown\" TEXT, " +
                                "\"first_order\" INTEGER" +
                                ");");
                    else
                    SQLiteInstrumentation.execSQL(db,("CREATE TABLE \"tb_cities\" " +
                            "(" +
                            "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE, " +
                            "\"code_country\" TEXT, " +
                            "\"country\" TEXT, " +
                            "\"code_state\" TEXT, " +
                            "\"state\" TEXT, " +
                            "\"city\" TEXT, " +
                            "\"name_shown\" TEXT, " +
                            "\"first_order\" INTEGER" +
                            ");"));
                    // Here the version bump comes after the three tables are created, just before
                    // COMMIT, rather than first as in most patches.
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("UPDATE tb_config set version = \"11\" WHERE id =\"1\";");
                    else
                    SQLiteInstrumentation.execSQL(db,("UPDATE tb_config set version = \"11\" WHERE id =\"1\";"));
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("COMMIT;");
                    else
                    SQLiteInstrumentation.execSQL(db,("COMMIT;"));
                }

                @Override public void revert(SQLiteDatabase db) {
                    // Leave empty no revert necessary
                }
            },
            new Patch() { // version12
                // Bumps to "12" and adds three INTEGER flags with DEFAULT 0, so existing playlists
                // and albums start unsynchronized and not user-owned.
                @Override public void apply(Context context, SQLiteDatabase db) {
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("UPDATE tb_config set version = \"12\" WHERE id =\"1\"");
                    else
                    SQLiteInstrumentation.execSQL(db,("UPDATE tb_config set version = \"12\" WHERE id =\"1\""));
                    /// Add column to synchonize playlists by user data
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("ALTER TABLE \"tb_playlists\" ADD \"synchronized_by_user\" INTEGER DEFAULT 0");
                    else
                    SQLiteInstrumentation.execSQL(db,("ALTER TABLE \"tb_playlists\" ADD \"synchronized_by_user\" INTEGER DEFAULT 0"));
                    /// If the playlist corresponds to a user playlist
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("ALTER TABLE \"tb_playlists\" ADD \"is_user_playlist\" INTEGER DEFAULT 0");
                    else
                    SQLiteInstrumentation.execSQL(db,("ALTER TABLE \"tb_playlists\" ADD \"is_user_playlist\" INTEGER DEFAULT 0"));
                    /// Add column to synchonize albums by user data
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("ALTER TABLE \"tb_album\" ADD \"synchronized_by_user\" INTEGER DEFAULT 0");
                    else
                    SQLiteInstrumentation.execSQL(db,("ALTER TABLE \"tb_album\" ADD \"synchronized_by_user\" INTEGER DEFAULT 0"));
                }

                @Override public void revert(SQLiteDatabase db) {
                    // Leave empty no revert necessary
                }
            },
            new Patch() { // version13
                // Recreates tb_cities by copying it into tb_cities_v2, dropping the old table and
                // renaming the copy back.
                @Override public void apply(Context context, SQLiteDatabase db) {
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("BEGIN TRANSACTION;");
                    else
                    SQLiteInstrumentation.execSQL(db,("BEGIN TRANSACTION;"));
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("UPDATE tb_config set version = \"13\" WHERE id =\"1\"");
                    else
                    SQLiteInstrumentation.execSQL(db,("UPDATE tb_config set version = \"13\" WHERE id =\"1\""));

                    // Declares the same eight columns in the same order as the version 11
                    // tb_cities.
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("CREATE TABLE \"tb_cities_v2\" " +
                                "(" +
                                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE, " +
                                "\"code_country\" TEXT, " +
                                "\"country\" TEXT, " +
                                "\"code_state\" TEXT, " +
                                "\"state\" TEXT, " +
                                "\"city\" TEXT, " +
                                "\"name_shown\" TEXT, " +
                                "\"first_order\" INTEGER" +
                                ");");
                    else
                    SQLiteInstrumentation.execSQL(db,("CREATE TABLE \"tb_cities_v2\" " +
                            "(" +
                            "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE, " +
                            "\"code_country\" TEXT, " +
                            "\"country\" TEXT, " +
                            "\"code_state\" TEXT, " +
                            "\"state\" TEXT, " +
                            "\"city\" TEXT, " +
                            "\"name_shown\" TEXT, " +
                            "\"first_order\" INTEGER" +
                            ");"));
                    // SELECT * maps columns by position. This insert works only while tb_cities_v2
                    // has exactly the column count and order of tb_cities; a column added to
                    // either would make it fail.
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("INSERT INTO \"tb_cities_v2\" SELECT * FROM \"tb_cities\"");
                    else
                    SQLiteInstrumentation.execSQL(db,("INSERT INTO \"tb_cities_v2\" SELECT * FROM \"tb_cities\""));

                    // The drop must come before the rename, because the name tb_cities cannot be
                    // reused while the old table still holds it.
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("DROP TABLE tb_cities");
                    else
                    SQLiteInstrumentation.execSQL(db,("DROP TABLE tb_cities"));

                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("ALTER TABLE \"tb_cities_v2\" RENAME TO \"tb_cities\"");
                    else
                    SQLiteInstrumentation.execSQL(db,("ALTER TABLE \"tb_cities_v2\" RENAME TO \"tb_cities\""));

                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("COMMIT;");
                    else
                    SQLiteInstrumentation.execSQL(db,("COMMIT;"));
                }

                @Override public void revert(SQLiteDatabase db) {
                    // Leave empty no revert necessary
                }
            },
            new Patch() { // version14
                @Override public void apply(Context context, SQLiteDatabase db) {
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("BEGIN TRANSACTION;");
                    else
                    SQLiteInstrumentation.execSQL(db,("BEGIN TRANSACTION;"));
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("UPDATE tb_config set version = \"14\" WHERE id =\"1\"");
                    else
                    SQLiteInstrumentation.execSQL(db,("UPDATE tb_config set version = \"14\" WHERE id =\"1\""));

                    // Creates tb_following_charts, which version 20 drops again. is_following is
                    // INTEGER and the descriptive fields, including date and status, are TEXT.
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("CREATE TABLE \"tb_following_charts\" " +
                                "(" +
                                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE, " +
                                "\"playlist_id\" TEXT, " +
                                "\"title\" TEXT, " +
                                "\"image\" TEXT, " +
                                "\"description\" TEXT, " +
                                "\"date\" TEXT, " +
                                "\"status\" TEXT, " +
                                "\"is_following\" INTEGER" +
                                ");");
                    else
                    SQLiteInstrumentation.execSQL(db,("CREATE TABLE \"tb_following_charts\" " +
                            "(" +
                            "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE, " +
                            "\"playlist_id\" TEXT, " +
                            "\"title\" TEXT, " +
                            "\"image\" TEXT, " +
                            "\"description\" TEXT, " +
                            "\"date\" TEXT, " +
                            "\"status\" TEXT, " +
                            "\"is_following\" INTEGER" +
                            ");"));

                    // DEFAULT 1 gives existing tb_playlists rows the value 1 as the column is
                    // added.
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("ALTER TABLE \"tb_playlists\" ADD \"api_origin\" INTEGER DEFAULT 1");
                    else
                    SQLiteInstrumentation.execSQL(db,("ALTER TABLE \"tb_playlists\" ADD \"api_origin\" INTEGER DEFAULT 1"));

                    // Sets api_origin to 1 on every row. The quoted "1" is stored as integer 1
                    // because the column has INTEGER affinity.
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("UPDATE tb_playlists SET api_origin = \"1\"");
                    else
                    SQLiteInstrumentation.execSQL(db,("UPDATE tb_playlists SET api_origin = \"1\""));

                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("COMMIT;");
                    else
                    SQLiteInstrumentation.execSQL(db,("COMMIT;"));
                }

                @Override public void revert(SQLiteDatabase db) {
                    // Leave empty no revert necessary
                }
            },
            new Patch() { // version15
                @Override public void apply(Context context, SQLiteDatabase db) {
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("BEGIN TRANSACTION;");
                    else
                    SQLiteInstrumentation.execSQL(db,("BEGIN TRANSACTION;"));
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("UPDATE tb_config set version = \"15\" WHERE id =\"1\"");
                    else
                    SQLiteInstrumentation.execSQL(db,("UPDATE tb_config set version = \"15\" WHERE id =\"1\""));

                    // Creates tb_free_playlist, which holds one playlist_id and a TEXT timestamp
                    // per row.
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("CREATE TABLE \"tb_free_playlist\" " +
                                "(" +
                                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE, " +
                                "\"playlist_id\" TEXT, " +
                                "\"timestamp\" TEXT" +
                                ");");
                    else
                    SQLiteInstrumentation.execSQL(db,("CREATE TABLE \"tb_free_playlist\" " +
                            "(" +
                            "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE, " +
                            "\"playlist_id\" TEXT, " +
                            "\"timestamp\" TEXT" +
                            ");"));


                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("COMMIT;");
                    else
                    SQLiteInstrumentation.execSQL(db,("COMMIT;"));
                }

                public boolean automaticallyCloseDb() {
                    return false;
                }

                @Override public void revert(SQLiteDatabase db) {
                    // Leave empty no revert necessary
                }
            },
            new Patch() { // version 16
                @Override public void apply(Context context, SQLiteDatabase db) {

                    // No BEGIN/COMMIT statements here, so both statements run inside the
                    // transaction the helper opens around onUpgrade.
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("UPDATE tb_config set version = \"16\" WHERE id =\"1\"");
                    else
                    SQLiteInstrumentation.execSQL(db,("UPDATE tb_config set version = \"16\" WHERE id =\"1\""));

                    // event_id is TEXT UNIQUE, so inserting an event id that is already stored
                    // fails. Version 17 drops this table.
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("CREATE TABLE \"tb_events\" " +
                                "(" +
                                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE, " +
                                "\"event_id\" TEXT UNIQUE, " +
                                "\"status\", INTEGER" +
                                ");");
                    else
                    SQLiteInstrumentation.execSQL(db,("CREATE TABLE \"tb_events\" " +
                            "(" +
                            "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE, " +
                            "\"event_id\" TEXT UNIQUE, " +
                            "\"status\", INTEGER" +
                            ");"));

                }

                @Override public void revert(SQLiteDatabase db) {
                    // Leave empty no revert necessary
                }
            },
            new Patch() { // version 17
                @Override public void apply(Context context, SQLiteDatabase db) {

                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("UPDATE tb_config set version = \"17\" WHERE id =\"1\"");
                    else
                    SQLiteInstrumentation.execSQL(db,("UPDATE tb_config set version = \"17\" WHERE id =\"1\""));

                    // IF EXISTS lets this step succeed whether or not the version 16 table is
                    // present.
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("DROP TABLE IF EXISTS \"tb_events\" ;");
                    else
                    SQLiteInstrumentation.execSQL(db,("DROP TABLE IF EXISTS \"tb_events\" ;"));

                }

                @Override public void revert(SQLiteDatabase db) {
                    // Leave empty no revert necessary
                }
            },
            new Patch() { // version 18
                // Adds music_playlist_type and music_playlist_id to tb_music. Both are TEXT with
                // no default, so existing tracks read NULL there.
                @Override public void apply(Context context, SQLiteDatabase db) {

                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("UPDATE tb_config set version = \"18\" WHERE id =\"1\"");
                    else
                    SQLiteInstrumentation.execSQL(db,("UPDATE tb_config set version = \"18\" WHERE id =\"1\""));

                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("ALTER TABLE \"tb_music\" ADD \"music_playlist_type\" TEXT");
                    else
                    SQLiteInstrumentation.execSQL(db,("ALTER TABLE \"tb_music\" ADD \"music_playlist_type\" TEXT"));

                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("ALTER TABLE \"tb_music\" ADD \"music_playlist_id\" TEXT");
                    else
                    SQLiteInstrumentation.execSQL(db,("ALTER TABLE \"tb_music\" ADD \"music_playlist_id\" TEXT"));
                }

                @Override public void revert(SQLiteDatabase db) {
                    // Leave empty no revert necessary
                }
            },
            new Patch() { // version 19
                @Override public void apply(Context context, SQLiteDatabase db) {
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("BEGIN TRANSACTION;");
                    else
                    SQLiteInstrumentation.execSQL(db,("BEGIN TRANSACTION;"));
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("UPDATE tb_config set version = \"19\" WHERE id =\"1\"");
                    else
                    SQLiteInstrumentation.execSQL(db,("UPDATE tb_config set version = \"19\" WHERE id =\"1\""));

                    // Columns are a playlist_id, a TEXT timestamp, an INTEGER
                    // tiempo_efectivo_de_reproduccion and an album, created in one BEGIN/COMMIT
                    // block with the version bump.
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("CREATE TABLE \"tb_dmca_fase_tres\" " +
                                "(" +
                                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE, " +
                                "\"playlist_id\" TEXT, " +
                                "\"timestamp\" TEXT, " +
                                "\"tiempo_efectivo_de_reproduccion\" INTEGER , " +
                                "\"album\" TEXT" +
                                ");");
                    else
                    SQLiteInstrumentation.execSQL(db,("CREATE TABLE \"tb_dmca_fase_tres\" " +
                            "(" +
                            "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE, " +
                            "\"playlist_id\" TEXT, " +
                            "\"timestamp\" TEXT, " +
                            "\"tiempo_efectivo_de_reproduccion\" INTEGER , " +
                            "\"album\" TEXT" +
                            ");"));

                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("COMMIT;");
                    else
                    SQLiteInstrumentation.execSQL(db,("COMMIT;"));
                }

                @Override public void revert(SQLiteDatabase db) {
                    // Leave empty no revert necessary
                }
            },

            new Patch() { // version 20
                // Drops tb_following_charts, the table created in version 14; IF EXISTS keeps the
                // step from failing if it is already gone. This patch does not override revert, so
                // it inherits Patch's empty one.
                @Override public void apply(Context context, SQLiteDatabase db) {
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("BEGIN TRANSACTION;");
                    else
                    SQLiteInstrumentation.execSQL(db,("BEGIN TRANSACTION;"));
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("UPDATE tb_config set version = \"20\" WHERE id =\"1\"");
                    else
                    SQLiteInstrumentation.execSQL(db,("UPDATE tb_config set version = \"20\" WHERE id =\"1\""));

                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("DROP TABLE IF EXISTS \"tb_following_charts\"");
                    else
                    SQLiteInstrumentation.execSQL(db,("DROP TABLE IF EXISTS \"tb_following_charts\""));

                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("COMMIT;");
                    else
                    SQLiteInstrumentation.execSQL(db,("COMMIT;"));
                }

            },

            new Patch() { // version 21

                // Uses IF NOT EXISTS because onCreate creates the same table and then runs this
                // patch through onUpgrade. Without the clause, a new install would fail because
                // the table already exists. This patch leaves the tb_config row unchanged.
                @Override
                public void apply(Context context, SQLiteDatabase db) {

                    // category, type and action have no declared type, so SQLite gives them no
                    // type affinity and stores values as they are passed.
                    if(!(db instanceof SQLiteDatabase))
                        db.execSQL("CREATE TABLE IF NOT EXISTS linkfire(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                                "name TEXT," +
                                "itemId TEXT," +
                                "category, " +
                                "type, " +
                                "action" +
                                ")");
                    else
                    SQLiteInstrumentation.execSQL(db,("CREATE TABLE IF NOT EXISTS linkfire(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                            "name TEXT," +
                            "itemId TEXT," +
                            "category, " +
                            "type, " +
                            "action" +
                            ")"));
                }

                @Override
                public void revert(SQLiteDatabase db) {

                }
            },

            new Patch() { // version 22
                // Calls Patch.apply, whose body is empty, so moving to version 22 changes no
                // table. The entry keeps PATCHES at 21 items, so index 20 exists for
                // DATABASE_VERSION 22.
                @Override
                public void apply(Context context, SQLiteDatabase db) {
                    super.apply(context, db);
                }
            }
    };

    // Database file name
    private String DATABASE_NAME ;
    /**
     * Used for resources in the constructor and for the database path in openDataBase, and passed
     * to each patch's apply.
     */
    private final Context context;

    /**
     * Handle from the most recent openDataBase call. close releases it before the helper's own
     * database.
     */
    private SQLiteDatabase myDataBase;
    /**
     * Handle from verfyDB, closed right after it is opened.
     */
    private SQLiteDatabase sql;

    /**
     * Constructor. Takes and keeps a reference of the passed context in order
     * to access to the application assets and resources.
     *
     * @param context
     *            application context
     */
    public SQL(final Context context) {
        // Passes the name from the dataBaseName string resource and DATABASE_VERSION; the null
        // argument selects the default cursor factory. The helper opens nothing here. onCreate or
        // onUpgrade run later, on the first getWritableDatabase or getReadableDatabase.
        super(context, context.getResources().getString(R.string.dataBaseName), null, DATABASE_VERSION);
        this.context = context;
        // Reads the same resource again so openDataBase builds a path to the same file the helper
        // manages.
        this.DATABASE_NAME = this.context.getResources().getString(R.string.dataBaseName);
    }

    @Override
    public synchronized void close() {
        // The helper does not track the directly opened handle, so it is closed here. super.close
        // then closes the helper's cached database, if it has one.
        if (myDataBase != null)
            myDataBase.close();
        super.close();
    }

    /**
     * Runs only for a database with no stored version. It builds the version 1 tables and then
     * replays every patch, so a new install ends with the same schema as an upgraded one. Tables
     * that later patches reshape, such as tb_lista_reproducao, are created in their old form first
     * because those patches expect it.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // CREATE THE SCHEMA OF THE DB AND UPGRADE TO CURRENT VERSION
        if(!(db instanceof SQLiteDatabase))
            db.execSQL("CREATE TABLE tb_album (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "album_id TEXT UNIQUE, " +
                "album_name TEXT, " +
                "album_artist_id TEXT, " +
                "album_photo TEXT" +
                ");");
        else
        SQLiteInstrumentation.execSQL(db,("CREATE TABLE tb_album (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "album_id TEXT UNIQUE, " +
                "album_name TEXT, " +
                "album_artist_id TEXT, " +
                "album_photo TEXT" +
                ");"));
        // Here and in tb_album, tb_music and tb_playlists, the external id column is UNIQUE. A
        // plain insert with an id already stored fails unless OR REPLACE or OR IGNORE is used.
        if(!(db instanceof SQLiteDatabase))
            db.execSQL("CREATE TABLE tb_artist (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "artist_id TEXT UNIQUE, " +
                "artist_name TEXT, " +
                "artist_photo TEXT" +
                ");");
        else
        SQLiteInstrumentation.execSQL(db,("CREATE TABLE tb_artist (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "artist_id TEXT UNIQUE, " +
                "artist_name TEXT, " +
                "artist_photo TEXT" +
                ");"));
        if(!(db instanceof SQLiteDatabase))
            db.execSQL("CREATE TABLE tb_downloads (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "music_id TEXT UNIQUE" +
                ");");
        else
        SQLiteInstrumentation.execSQL(db,("CREATE TABLE tb_downloads (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "music_id TEXT UNIQUE" +
                ");"));
        if(!(db instanceof SQLiteDatabase))
            db.execSQL("CREATE TABLE tb_lista_downloads (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "download_music_id TEXT UNIQUE" +
                ");");
        else
        SQLiteInstrumentation.execSQL(db,("CREATE TABLE tb_lista_downloads (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "download_music_id TEXT UNIQUE" +
                ");"));
        // music_id is UNIQUE here; version 10 rebuilds this table without that constraint.
        if(!(db instanceof SQLiteDatabase))
            db.execSQL("CREATE TABLE tb_lista_reproducao (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "position INT, " +
                "music_id TEXT UNIQUE" +
                ");");
        else
        SQLiteInstrumentation.execSQL(db,("CREATE TABLE tb_lista_reproducao (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "position INT, " +
                "music_id TEXT UNIQUE" +
                ");"));
        // tb_music carries music_artist_id, which version 2 copies into tb_music_artist, so this
        // column must exist before the patches run.
        if(!(db instanceof SQLiteDatabase))
            db.execSQL("CREATE TABLE tb_music (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "music_id TEXT UNIQUE, " +
                "music_name TEXT, " +
                "music_artist_id TEXT, " +
                "music_album_id TEXT" +
                ");");
        else
        SQLiteInstrumentation.execSQL(db,("CREATE TABLE tb_music (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "music_id TEXT UNIQUE, " +
                "music_name TEXT, " +
                "music_artist_id TEXT, " +
                "music_album_id TEXT" +
                ");"));
        if(!(db instanceof SQLiteDatabase))
            db.execSQL("CREATE TABLE tb_photos (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "photo_id TEXT, " +
                "photo_url TEXT, " +
                "photo_data BLOB" +
                ");");
        else
        SQLiteInstrumentation.execSQL(db,("CREATE TABLE tb_photos (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "photo_id TEXT, " +
                "photo_url TEXT, " +
                "photo_data BLOB" +
                ");"));
        if(!(db instanceof SQLiteDatabase))
            db.execSQL("CREATE TABLE tb_playlist_musics (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "playlst_musics_id TEXT, " +
                "playlst_musics_plid TEXT" +
                ");");
        else
        SQLiteInstrumentation.execSQL(db,("CREATE TABLE tb_playlist_musics (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "playlst_musics_id TEXT, " +
                "playlst_musics_plid TEXT" +
                ");"));
        // tb_playlists starts with six columns; versions 8, 9, 12 and 14 add the rest.
        if(!(db instanceof SQLiteDatabase))
            db.execSQL("CREATE TABLE tb_playlists (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "playlist_id TEXT UNIQUE, " +
                "playlist_title TEXT, " +
                "playlist_num_tracks TEXT, " +
                "playlist_description TEXT, " +
                "playlist_total_time TEXT, " +
                "playlist_covers TEXT" +
                ");");
        else
        SQLiteInstrumentation.execSQL(db,("CREATE TABLE tb_playlists (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "playlist_id TEXT UNIQUE, " +
                "playlist_title TEXT, " +
                "playlist_num_tracks TEXT, " +
                "playlist_description TEXT, " +
                "playlist_total_time TEXT, " +
                "playlist_covers TEXT" +
                ");"));

        // This table is created here and again by version 21 during the onUpgrade call below,
        // which is why both statements use IF NOT EXISTS.
        if(!(db instanceof SQLiteDatabase))
            db.execSQL("CREATE TABLE IF NOT EXISTS linkfire(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "name TEXT," +
                "itemId TEXT," +
                "category, " +
                "type, " +
                "action" +
                ")");
        else
            SQLiteInstrumentation.execSQL(db,("CREATE TABLE IF NOT EXISTS linkfire(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "name TEXT," +
                    "itemId TEXT," +
                    "category, " +
                    "type, " +
                    "action" +
                    ")"));

        // Upgrade to current version.
        onUpgrade(db, 1, DATABASE_VERSION);
    }

    /**
     * Applies the patches from oldVersion + 1 through newVersion in order, with version v using
     * PATCHES[v - 2]. For example, stored version 18 and newVersion 22 start the loop at 19 and
     * apply indices 17, 18, 19 and 20, which are versions 19 to 22. When oldVersion is already at
     * or above newVersion, the loop body never runs.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Logs both versions before any patch runs, so a failing patch can be matched to the step
        // range.
        GeneralLog.d("SQL", "NEW VERSION OF DB - oldVersion:" + oldVersion + " newVersion:" + newVersion);

        // oldVersion is already applied, so the first patch is the one after it. onCreate passes
        // 1, which starts at version 2, PATCHES[0].
        oldVersion += 1;
        while(oldVersion <= newVersion) {
            // A patch that throws ends the loop and skips the later patches. The exception
            // propagates out of onUpgrade, so the helper does not record newVersion, because it
            // sets the stored version only after onUpgrade returns.
            PATCHES[oldVersion - 2].apply(context, db);
            oldVersion++;
        }
    }

    /**
     * The empty body stops SQLiteOpenHelper's default onDowngrade from throwing when the file's
     * stored version is higher than DATABASE_VERSION. The schema is left as it is, and the helper
     * then records the lower version.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Opens the database.
     *
     * @return reference of the database
     */
    public SQLiteDatabase openDataBase() {
        // getDatabasePath resolves the name under the app's database directory, where the helper
        // keeps its file.
        String myPath = context.getDatabasePath(this.DATABASE_NAME).getAbsolutePath();
        try {
            // OPEN_READWRITE without CREATE_IF_NECESSARY opens only an existing file and runs no
            // create or upgrade step. The file therefore has to exist first, as verfyDB makes
            // sure.
            myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception e) {
            // Failures are logged, not thrown. The method then returns whatever myDataBase held
            // before, which is null if no earlier call succeeded.
            GeneralLog.e(e);
        }
        return myDataBase;
    }

    /**
     * Opens the writable database, creating or upgrading it if needed,
     * and closes it again.
     */
    public void verfyDB() {
            // getWritableDatabase is what triggers onCreate or onUpgrade. Closing right after
            // leaves the file at the current version on disk with no open handle.
            sql = this.getWritableDatabase();
            sql.close();
    }

    /**
     * Base type for the entries of PATCHES. Both methods do nothing by default, so an entry
     * overrides only what its version needs.
     */
    public static class Patch {
        /**
         * The constructor is private, so only code inside SQL, such as the anonymous entries of
         * PATCHES, can create patches.
         */
        private Patch() {}

        /**
         * Receives the helper's open database during onCreate or onUpgrade. Implementations run
         * their statements on it directly and do not close it.
         */
        public void apply(Context context, SQLiteDatabase db) {}

        public void revert(SQLiteDatabase db) {}
    }
}
