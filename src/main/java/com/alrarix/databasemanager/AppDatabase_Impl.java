/*
 * Defines the SQLite schema behind AppDatabase and the objects that read and write it.
 * createOpenHelper wraps a schema delegate in a RoomOpenHelper, and the resulting helper calls
 * back into the delegate to create, drop, validate and open the tables. Four metadata tables hang
 * off recently_played through cascading foreign keys, which onOpen turns on before anything else
 * uses the connection. Every statement is routed either straight to execSQL or through
 * SQLiteInstrumentation.execSQL, depending on the runtime type of the database object. The three
 * DAOs are created lazily, once per database instance, and share this instance as their connection
 * source.
 */
package com.alrarix.databasemanager;

import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.alrarix.databasemanager.addonsRecentlyPlayed.AddonsRecentlyPlayedDao;
import com.alrarix.databasemanager.addonsRecentlyPlayed.AddonsRecentlyPlayedDao_Impl;
import com.alrarix.databasemanager.cache_parameters.CacheParametersDao;
import com.alrarix.databasemanager.cache_parameters.CacheParametersDao_Impl;
import com.alrarix.databasemanager.recently_played.RecentlyPlayedDao;
import com.alrarix.databasemanager.recently_played.RecentlyPlayedDao_Impl;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database for AppDatabase: it supplies the open helper with the table DDL and expected
 * schema, registers seven tables with the invalidation tracker, empties them on request, and
 * caches one instance of each DAO.
 */
@Instrumented
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Lazily filled by recentlyPlayedDao(). It is volatile so a thread that skips the lock still
   * sees a fully constructed object.
   */
  private volatile RecentlyPlayedDao recentlyPlayedDaoInstance;

  /**
   * Lazily filled by addonsRecentlyPlayedDao(), with the same volatile double-checked pattern as
   * the field above.
   */
  private volatile AddonsRecentlyPlayedDao addonsRecentlyPlayedDaoInstance;

  /**
   * Lazily filled by cacheParametersDao(), with the same volatile double-checked pattern as the
   * field above.
   */
  private volatile CacheParametersDao cacheParametersDaoInstance;

  /**
   * Builds the SupportSQLiteOpenHelper for this database. The schema logic lives in the anonymous
   * delegate below, and the configuration's factory produces the actual helper around it.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 6 is the schema version the helper compares against the file on disk. The first
    // string after the delegate is the identity hash, which has to match the value createAllTables
    // writes into room_master_table, or the helper treats the stored schema as different.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(6) {
      // Runs when the database file is first created and after a destructive drop. Every statement
      // uses IF NOT EXISTS, so running it over tables that already exist leaves them untouched.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // _isDao is true only when the object is an android SQLiteDatabase. In that case each
        // statement goes through SQLiteInstrumentation.execSQL; otherwise it goes through the
        // wrapper's own execSQL. The SQL text is identical on both branches.
        final boolean _isDao = (Object) _db instanceof SQLiteDatabase;
        if (!_isDao) {
          // recently_played is keyed by entityId, the only NOT NULL column here. Its other columns
          // accept nulls, so a row can hold an id alone.
          _db.execSQL("CREATE TABLE IF NOT EXISTS `recently_played` (`entityType` TEXT, `status` TEXT, `currentTime` INTEGER, `entityId` TEXT NOT NULL, PRIMARY KEY(`entityId`))");
        } else {
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS `recently_played` (`entityType` TEXT, `status` TEXT, `currentTime` INTEGER, `entityId` TEXT NOT NULL, PRIMARY KEY(`entityId`))");
        }
        if (!_isDao) {
          // artist_metadata shares its primary key with recently_played.entityId. With foreign
          // keys on, deleting the recently_played row whose entityId is "a1" also deletes the
          // artist_metadata row whose id is "a1", and an insert here fails unless that parent row
          // exists.
          _db.execSQL("CREATE TABLE IF NOT EXISTS `artist_metadata` (`id` TEXT NOT NULL, `name` TEXT, `picture` TEXT, `url` TEXT, `small` TEXT, `medium` TEXT, `large` TEXT, `hd` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`id`) REFERENCES `recently_played`(`entityId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        } else {
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS `artist_metadata` (`id` TEXT NOT NULL, `name` TEXT, `picture` TEXT, `url` TEXT, `small` TEXT, `medium` TEXT, `large` TEXT, `hd` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`id`) REFERENCES `recently_played`(`entityId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        }
        if (!_isDao) {
          // album_metadata follows the same cascade rule as artist_metadata. tracksNumber is the
          // one NOT NULL column besides id, so an insert without it is rejected.
          _db.execSQL("CREATE TABLE IF NOT EXISTS `album_metadata` (`id` TEXT NOT NULL, `name` TEXT, `cover` TEXT, `tracksNumber` INTEGER NOT NULL, `url` TEXT, `recorder` TEXT, `small` TEXT, `medium` TEXT, `large` TEXT, `hd` TEXT, `artistId` TEXT, `artistName` TEXT, `artistPicture` TEXT, `artistUrl` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`id`) REFERENCES `recently_played`(`entityId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        } else {
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS `album_metadata` (`id` TEXT NOT NULL, `name` TEXT, `cover` TEXT, `tracksNumber` INTEGER NOT NULL, `url` TEXT, `recorder` TEXT, `small` TEXT, `medium` TEXT, `large` TEXT, `hd` TEXT, `artistId` TEXT, `artistName` TEXT, `artistPicture` TEXT, `artistUrl` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`id`) REFERENCES `recently_played`(`entityId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        }
        if (!_isDao) {
          // playlist_metadata is another child of recently_played, with the same id-to-entityId
          // cascade as the other metadata tables.
          _db.execSQL("CREATE TABLE IF NOT EXISTS `playlist_metadata` (`id` TEXT NOT NULL, `name` TEXT, `idOwner` TEXT, `type` TEXT, `playlistType` TEXT, `img` TEXT, `covers` TEXT, `idUser` TEXT, `title` TEXT, `subtitle` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`id`) REFERENCES `recently_played`(`entityId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        } else {
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS `playlist_metadata` (`id` TEXT NOT NULL, `name` TEXT, `idOwner` TEXT, `type` TEXT, `playlistType` TEXT, `img` TEXT, `covers` TEXT, `idUser` TEXT, `title` TEXT, `subtitle` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`id`) REFERENCES `recently_played`(`entityId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        }
        if (!_isDao) {
          // radio_metadata is the widest child table, with 20 columns. Apart from id, all of them
          // are nullable TEXT.
          _db.execSQL("CREATE TABLE IF NOT EXISTS `radio_metadata` (`id` TEXT NOT NULL, `name` TEXT, `stationName` TEXT, `stationId` TEXT, `server` TEXT, `serverCallSign` TEXT, `streamCallSign` TEXT, `apiCallSign` TEXT, `country` TEXT, `city` TEXT, `cityId` TEXT, `band` TEXT, `dial` TEXT, `albumImg` TEXT, `language` TEXT, `encoding` TEXT, `type` TEXT, `state` TEXT, `urlImgAppVersion` TEXT, `stationType` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`id`) REFERENCES `recently_played`(`entityId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        } else {
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS `radio_metadata` (`id` TEXT NOT NULL, `name` TEXT, `stationName` TEXT, `stationId` TEXT, `server` TEXT, `serverCallSign` TEXT, `streamCallSign` TEXT, `apiCallSign` TEXT, `country` TEXT, `city` TEXT, `cityId` TEXT, `band` TEXT, `dial` TEXT, `albumImg` TEXT, `language` TEXT, `encoding` TEXT, `type` TEXT, `state` TEXT, `urlImgAppVersion` TEXT, `stationType` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`id`) REFERENCES `recently_played`(`entityId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        }
        if (!_isDao) {
          // cache_parameters is standalone, with no foreign keys. Its id uses AUTOINCREMENT, so
          // SQLite assigns ids that increase and does not reuse the id of a deleted row.
          _db.execSQL("CREATE TABLE IF NOT EXISTS `cache_parameters` (`time` INTEGER NOT NULL, `url` TEXT, `type` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        } else {
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS `cache_parameters` (`time` INTEGER NOT NULL, `url` TEXT, `type` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        }
        if (!_isDao) {
          // addons_recently_played has no link to recently_played, so clearing or deleting from
          // recently_played never touches it. Every column here is NOT NULL.
          _db.execSQL("CREATE TABLE IF NOT EXISTS `addons_recently_played` (`id` TEXT NOT NULL, `tittle` TEXT NOT NULL, `image` TEXT NOT NULL, `addon` TEXT NOT NULL, `currentTime` INTEGER NOT NULL, `status` TEXT NOT NULL, `secondsWatched` INTEGER NOT NULL, `continueWatch` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        } else {
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS `addons_recently_played` (`id` TEXT NOT NULL, `tittle` TEXT NOT NULL, `image` TEXT NOT NULL, `addon` TEXT NOT NULL, `currentTime` INTEGER NOT NULL, `status` TEXT NOT NULL, `secondsWatched` INTEGER NOT NULL, `continueWatch` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        }
        if (!_isDao) {
          // room_master_table holds the schema identity the open helper reads back on later opens.
          _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        } else {
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        }
        if (!_isDao) {
          // INSERT OR REPLACE on the fixed id 42 keeps a single row. Rerunning this overwrites the
          // hash instead of adding a second row.
          _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7ef8cdf379ce812fd7dd4f8e2ed7b8ce')");
        } else {
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7ef8cdf379ce812fd7dd4f8e2ed7b8ce')");
        }
      }

      // Drops the seven data tables but leaves room_master_table in place, then notifies
      // callbacks. It is used when the helper discards data instead of migrating, and
      // createAllTables is expected to follow.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        final boolean _isDao = (Object) _db instanceof SQLiteDatabase;
        if (!_isDao) {
          _db.execSQL("DROP TABLE IF EXISTS `recently_played`");
        } else {
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DROP TABLE IF EXISTS `recently_played`");
        }
        if (!_isDao) {
          _db.execSQL("DROP TABLE IF EXISTS `artist_metadata`");
        } else {
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DROP TABLE IF EXISTS `artist_metadata`");
        }
        if (!_isDao) {
          _db.execSQL("DROP TABLE IF EXISTS `album_metadata`");
        } else {
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DROP TABLE IF EXISTS `album_metadata`");
        }
        if (!_isDao) {
          _db.execSQL("DROP TABLE IF EXISTS `playlist_metadata`");
        } else {
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DROP TABLE IF EXISTS `playlist_metadata`");
        }
        if (!_isDao) {
          _db.execSQL("DROP TABLE IF EXISTS `radio_metadata`");
        } else {
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DROP TABLE IF EXISTS `radio_metadata`");
        }
        if (!_isDao) {
          _db.execSQL("DROP TABLE IF EXISTS `cache_parameters`");
        } else {
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DROP TABLE IF EXISTS `cache_parameters`");
        }
        if (!_isDao) {
          _db.execSQL("DROP TABLE IF EXISTS `addons_recently_played`");
        } else {
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DROP TABLE IF EXISTS `addons_recently_played`");
        }
        // mCallbacks may be null when none were registered. Otherwise, each callback's
        // onDestructiveMigration runs in list order after all the drops, so callbacks see the
        // emptied schema.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Called after createAllTables on a new file. It only forwards onCreate to each registered
      // callback, in order.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs every time a connection is opened, after creation or migration has finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open connection in the base class first, so the tracker setup and the
        // callbacks below can reach it.
        mDatabase = _db;
        final boolean _isDao = (Object) _db instanceof SQLiteDatabase;
        if (!_isDao) {
          _db.execSQL("PRAGMA foreign_keys = ON");
        } else {
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "PRAGMA foreign_keys = ON");
        }
        // Sets up change tracking on this connection before callbacks run, so writes made from
        // onOpen callbacks can still be observed.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Removes FTS sync triggers before migrations alter the tables.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Checks the live schema table by table against the expected definitions. It returns on the
      // first mismatch, so later tables go unchecked in that run, and the message names the table,
      // its entity class, and the Expected and Found forms.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Map capacity equals the column count, 4 here. A column added to the DDL must also be
        // added here, or validation fails on the next open.
        final HashMap<String, TableInfo.Column> _columnsRecentlyPlayed = new HashMap<String, TableInfo.Column>(4);
        // Column arguments are name, SQL type, notNull, primary key position (0 means not in the
        // key), default value, and source. Here entityType is nullable TEXT outside the key.
        _columnsRecentlyPlayed.put("entityType", new TableInfo.Column("entityType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentlyPlayed.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentlyPlayed.put("currentTime", new TableInfo.Column("currentTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // entityId is notNull with key position 1, which matches NOT NULL and PRIMARY
        // KEY(`entityId`) in the DDL.
        _columnsRecentlyPlayed.put("entityId", new TableInfo.Column("entityId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecentlyPlayed = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecentlyPlayed = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecentlyPlayed = new TableInfo("recently_played", _columnsRecentlyPlayed, _foreignKeysRecentlyPlayed, _indicesRecentlyPlayed);
        // Reads the actual columns, foreign keys and indices from the open database, so the equals
        // below compares the expected definition with what is on disk.
        final TableInfo _existingRecentlyPlayed = TableInfo.read(_db, "recently_played");
        // Any difference in a column's type, nullability or key position, or in the set of foreign
        // keys, makes this unequal and stops validation with a failure result.
        if (!_infoRecentlyPlayed.equals(_existingRecentlyPlayed)) {
          return new RoomOpenHelper.ValidationResult(false, "recently_played(com.alrarix.databasemanager.recently_played.EntityInfo).\n"
                  + " Expected:\n" + _infoRecentlyPlayed + "\n"
                  + " Found:\n" + _existingRecentlyPlayed);
        }
        final HashMap<String, TableInfo.Column> _columnsArtistMetadata = new HashMap<String, TableInfo.Column>(8);
        _columnsArtistMetadata.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArtistMetadata.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArtistMetadata.put("picture", new TableInfo.Column("picture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArtistMetadata.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArtistMetadata.put("small", new TableInfo.Column("small", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArtistMetadata.put("medium", new TableInfo.Column("medium", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArtistMetadata.put("large", new TableInfo.Column("large", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArtistMetadata.put("hd", new TableInfo.Column("hd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysArtistMetadata = new HashSet<TableInfo.ForeignKey>(1);
        // The arguments are referenced table, ON DELETE action, ON UPDATE action, local columns
        // and referenced columns. They must mirror FOREIGN KEY(`id`) REFERENCES
        // recently_played(entityId) ON DELETE CASCADE in the DDL.
        _foreignKeysArtistMetadata.add(new TableInfo.ForeignKey("recently_played", "CASCADE", "NO ACTION",Arrays.asList("id"), Arrays.asList("entityId")));
        final HashSet<TableInfo.Index> _indicesArtistMetadata = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoArtistMetadata = new TableInfo("artist_metadata", _columnsArtistMetadata, _foreignKeysArtistMetadata, _indicesArtistMetadata);
        final TableInfo _existingArtistMetadata = TableInfo.read(_db, "artist_metadata");
        if (!_infoArtistMetadata.equals(_existingArtistMetadata)) {
          return new RoomOpenHelper.ValidationResult(false, "artist_metadata(com.alrarix.databasemanager.recently_played.ArtistEntity).\n"
                  + " Expected:\n" + _infoArtistMetadata + "\n"
                  + " Found:\n" + _existingArtistMetadata);
        }
        final HashMap<String, TableInfo.Column> _columnsAlbumMetadata = new HashMap<String, TableInfo.Column>(14);
        _columnsAlbumMetadata.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlbumMetadata.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlbumMetadata.put("cover", new TableInfo.Column("cover", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // tracksNumber is the only album column besides id marked notNull, which matches INTEGER
        // NOT NULL in the CREATE statement.
        _columnsAlbumMetadata.put("tracksNumber", new TableInfo.Column("tracksNumber", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlbumMetadata.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlbumMetadata.put("recorder", new TableInfo.Column("recorder", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlbumMetadata.put("small", new TableInfo.Column("small", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlbumMetadata.put("medium", new TableInfo.Column("medium", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlbumMetadata.put("large", new TableInfo.Column("large", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlbumMetadata.put("hd", new TableInfo.Column("hd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlbumMetadata.put("artistId", new TableInfo.Column("artistId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlbumMetadata.put("artistName", new TableInfo.Column("artistName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlbumMetadata.put("artistPicture", new TableInfo.Column("artistPicture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlbumMetadata.put("artistUrl", new TableInfo.Column("artistUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAlbumMetadata = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysAlbumMetadata.add(new TableInfo.ForeignKey("recently_played", "CASCADE", "NO ACTION",Arrays.asList("id"), Arrays.asList("entityId")));
        final HashSet<TableInfo.Index> _indicesAlbumMetadata = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAlbumMetadata = new TableInfo("album_metadata", _columnsAlbumMetadata, _foreignKeysAlbumMetadata, _indicesAlbumMetadata);
        final TableInfo _existingAlbumMetadata = TableInfo.read(_db, "album_metadata");
        if (!_infoAlbumMetadata.equals(_existingAlbumMetadata)) {
          return new RoomOpenHelper.ValidationResult(false, "album_metadata(com.alrarix.databasemanager.recently_played.AlbumEntity).\n"
                  + " Expected:\n" + _infoAlbumMetadata + "\n"
                  + " Found:\n" + _existingAlbumMetadata);
        }
        final HashMap<String, TableInfo.Column> _columnsPlaylistMetadata = new HashMap<String, TableInfo.Column>(10);
        _columnsPlaylistMetadata.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistMetadata.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistMetadata.put("idOwner", new TableInfo.Column("idOwner", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistMetadata.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistMetadata.put("playlistType", new TableInfo.Column("playlistType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistMetadata.put("img", new TableInfo.Column("img", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistMetadata.put("covers", new TableInfo.Column("covers", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistMetadata.put("idUser", new TableInfo.Column("idUser", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistMetadata.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistMetadata.put("subtitle", new TableInfo.Column("subtitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlaylistMetadata = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysPlaylistMetadata.add(new TableInfo.ForeignKey("recently_played", "CASCADE", "NO ACTION",Arrays.asList("id"), Arrays.asList("entityId")));
        final HashSet<TableInfo.Index> _indicesPlaylistMetadata = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlaylistMetadata = new TableInfo("playlist_metadata", _columnsPlaylistMetadata, _foreignKeysPlaylistMetadata, _indicesPlaylistMetadata);
        final TableInfo _existingPlaylistMetadata = TableInfo.read(_db, "playlist_metadata");
        if (!_infoPlaylistMetadata.equals(_existingPlaylistMetadata)) {
          return new RoomOpenHelper.ValidationResult(false, "playlist_metadata(com.alrarix.databasemanager.recently_played.PlaylistEntity).\n"
                  + " Expected:\n" + _infoPlaylistMetadata + "\n"
                  + " Found:\n" + _existingPlaylistMetadata);
        }
        final HashMap<String, TableInfo.Column> _columnsRadioMetadata = new HashMap<String, TableInfo.Column>(20);
        _columnsRadioMetadata.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioMetadata.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioMetadata.put("stationName", new TableInfo.Column("stationName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioMetadata.put("stationId", new TableInfo.Column("stationId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioMetadata.put("server", new TableInfo.Column("server", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioMetadata.put("serverCallSign", new TableInfo.Column("serverCallSign", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioMetadata.put("streamCallSign", new TableInfo.Column("streamCallSign", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioMetadata.put("apiCallSign", new TableInfo.Column("apiCallSign", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioMetadata.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioMetadata.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioMetadata.put("cityId", new TableInfo.Column("cityId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioMetadata.put("band", new TableInfo.Column("band", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioMetadata.put("dial", new TableInfo.Column("dial", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioMetadata.put("albumImg", new TableInfo.Column("albumImg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioMetadata.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioMetadata.put("encoding", new TableInfo.Column("encoding", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioMetadata.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioMetadata.put("state", new TableInfo.Column("state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioMetadata.put("urlImgAppVersion", new TableInfo.Column("urlImgAppVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioMetadata.put("stationType", new TableInfo.Column("stationType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRadioMetadata = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysRadioMetadata.add(new TableInfo.ForeignKey("recently_played", "CASCADE", "NO ACTION",Arrays.asList("id"), Arrays.asList("entityId")));
        final HashSet<TableInfo.Index> _indicesRadioMetadata = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRadioMetadata = new TableInfo("radio_metadata", _columnsRadioMetadata, _foreignKeysRadioMetadata, _indicesRadioMetadata);
        final TableInfo _existingRadioMetadata = TableInfo.read(_db, "radio_metadata");
        if (!_infoRadioMetadata.equals(_existingRadioMetadata)) {
          return new RoomOpenHelper.ValidationResult(false, "radio_metadata(com.alrarix.databasemanager.recently_played.RadioEntity).\n"
                  + " Expected:\n" + _infoRadioMetadata + "\n"
                  + " Found:\n" + _existingRadioMetadata);
        }
        final HashMap<String, TableInfo.Column> _columnsCacheParameters = new HashMap<String, TableInfo.Column>(4);
        _columnsCacheParameters.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheParameters.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheParameters.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // id is notNull with key position 1, which matches INTEGER PRIMARY KEY AUTOINCREMENT NOT
        // NULL in the DDL.
        _columnsCacheParameters.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCacheParameters = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCacheParameters = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCacheParameters = new TableInfo("cache_parameters", _columnsCacheParameters, _foreignKeysCacheParameters, _indicesCacheParameters);
        final TableInfo _existingCacheParameters = TableInfo.read(_db, "cache_parameters");
        if (!_infoCacheParameters.equals(_existingCacheParameters)) {
          return new RoomOpenHelper.ValidationResult(false, "cache_parameters(com.alrarix.databasemanager.cache_parameters.UrlRules).\n"
                  + " Expected:\n" + _infoCacheParameters + "\n"
                  + " Found:\n" + _existingCacheParameters);
        }
        final HashMap<String, TableInfo.Column> _columnsAddonsRecentlyPlayed = new HashMap<String, TableInfo.Column>(8);
        _columnsAddonsRecentlyPlayed.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // The column name is spelled tittle in both the DDL and this check. Renaming it on only
        // one side would fail validation.
        _columnsAddonsRecentlyPlayed.put("tittle", new TableInfo.Column("tittle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddonsRecentlyPlayed.put("image", new TableInfo.Column("image", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddonsRecentlyPlayed.put("addon", new TableInfo.Column("addon", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddonsRecentlyPlayed.put("currentTime", new TableInfo.Column("currentTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddonsRecentlyPlayed.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddonsRecentlyPlayed.put("secondsWatched", new TableInfo.Column("secondsWatched", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddonsRecentlyPlayed.put("continueWatch", new TableInfo.Column("continueWatch", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAddonsRecentlyPlayed = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAddonsRecentlyPlayed = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAddonsRecentlyPlayed = new TableInfo("addons_recently_played", _columnsAddonsRecentlyPlayed, _foreignKeysAddonsRecentlyPlayed, _indicesAddonsRecentlyPlayed);
        final TableInfo _existingAddonsRecentlyPlayed = TableInfo.read(_db, "addons_recently_played");
        if (!_infoAddonsRecentlyPlayed.equals(_existingAddonsRecentlyPlayed)) {
          return new RoomOpenHelper.ValidationResult(false, "addons_recently_played(com.alrarix.databasemanager.addonsRecentlyPlayed.AddonsRecentlyPlayedEntity).\n"
                  + " Expected:\n" + _infoAddonsRecentlyPlayed + "\n"
                  + " Found:\n" + _existingAddonsRecentlyPlayed);
        }
        // Reached only when all seven tables matched their expected form.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "7ef8cdf379ce812fd7dd4f8e2ed7b8ce", "84df666f03133bf5cc41f72fd8f2c99d");
    // Passes the context and name from the configuration through unchanged, and attaches the
    // RoomOpenHelper so the delegate above runs at creation, migration and open time.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The configured factory chooses the SQLite helper implementation, and this method returns it
    // as built.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Registers the seven data tables for change notifications. The shadow-table and view maps are
   * empty, so only writes to these exact tables are reported.
   */
  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // A table missing from this list would still work for queries, but observers would not be told
    // when it changes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "recently_played","artist_metadata","album_metadata","playlist_metadata","radio_metadata","cache_parameters","addons_recently_played");
  }

  /**
   * Deletes every row from all seven tables in one transaction, then checkpoints and compacts the
   * file.
   */
  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because the deletes and VACUUM can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // If a statement below throws, the finally block ends the transaction without marking it
      // successful, so none of the deletes stay.
      super.beginTransaction();
      final boolean _isDao = (Object) _db instanceof SQLiteDatabase;
      if (!_isDao) {
        // Defers foreign key checks until commit. Tables can then be emptied in any order within
        // the transaction without a check failing partway through.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      } else {
        SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "PRAGMA defer_foreign_keys = TRUE");
      }
      if (!_isDao) {
        // Deleting recently_played first also cascades into the four metadata tables while foreign
        // keys are on. The explicit deletes that follow still remove rows whose parent was not
        // present.
        _db.execSQL("DELETE FROM `recently_played`");
      } else {
        SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DELETE FROM `recently_played`");
      }
      if (!_isDao) {
        _db.execSQL("DELETE FROM `artist_metadata`");
      } else {
        SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DELETE FROM `artist_metadata`");
      }
      if (!_isDao) {
        _db.execSQL("DELETE FROM `album_metadata`");
      } else {
        SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DELETE FROM `album_metadata`");
      }
      if (!_isDao) {
        _db.execSQL("DELETE FROM `playlist_metadata`");
      } else {
        SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DELETE FROM `playlist_metadata`");
      }
      if (!_isDao) {
        _db.execSQL("DELETE FROM `radio_metadata`");
      } else {
        SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DELETE FROM `radio_metadata`");
      }
      if (!_isDao) {
        _db.execSQL("DELETE FROM `cache_parameters`");
      } else {
        SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DELETE FROM `cache_parameters`");
      }
      if (!_isDao) {
        _db.execSQL("DELETE FROM `addons_recently_played`");
      } else {
        SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DELETE FROM `addons_recently_played`");
      }
      // Marks the transaction for commit. It is skipped when any delete throws.
      super.setTransactionSuccessful();
    } finally {
      // Commits or rolls back. Running in finally means the transaction is closed even on failure.
      super.endTransaction();
      // Runs a full WAL checkpoint and closes the returned cursor right away, since only the side
      // effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If the caller had an outer transaction open, the
      // connection is still in one here, so compaction is skipped.
      if (!_db.inTransaction()) {
        final boolean _isDao = (Object) _db instanceof SQLiteDatabase;
        if (!_isDao) {
          _db.execSQL("VACUUM");
        } else {
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "VACUUM");
        }
      }
    }
  }

  /**
   * No auto-migration specs are required, so an empty set is returned.
   */
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // Returns an empty fixed-size list. The schema reaches version 6 through the open helper and
    // any migrations supplied elsewhere, not through auto-migrations, and a caller adding to this
    // list gets an UnsupportedOperationException.
    List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  /**
   * Double-checked lazy creation: the unlocked read serves every call after the first, and the
   * lock guarantees only one instance is built even if several threads race on first use.
   */
  @Override
  public RecentlyPlayedDao recentlyPlayedDao() {
    if (recentlyPlayedDaoInstance != null) {
      return recentlyPlayedDaoInstance;
    } else {
      // Locks on the database instance itself, which the other two DAO getters also use. Their
      // first-time creation is therefore serialized with this one.
      synchronized(this) {
        // Checked again under the lock because another thread may have created the DAO between the
        // first check and acquiring the lock.
        if(recentlyPlayedDaoInstance == null) {
          recentlyPlayedDaoInstance = new RecentlyPlayedDao_Impl(this);
        }
        return recentlyPlayedDaoInstance;
      }
    }
  }

  /**
   * Same once-per-instance lazy creation as recentlyPlayedDao, for the addons table DAO.
   */
  @Override
  public AddonsRecentlyPlayedDao addonsRecentlyPlayedDao() {
    if (addonsRecentlyPlayedDaoInstance != null) {
      return addonsRecentlyPlayedDaoInstance;
    } else {
      synchronized(this) {
        if(addonsRecentlyPlayedDaoInstance == null) {
          addonsRecentlyPlayedDaoInstance = new AddonsRecentlyPlayedDao_Impl(this);
        }
        return addonsRecentlyPlayedDaoInstance;
      }
    }
  }

  /**
   * Same once-per-instance lazy creation as recentlyPlayedDao, for the cache_parameters DAO.
   */
  @Override
  public CacheParametersDao cacheParametersDao() {
    if (cacheParametersDaoInstance != null) {
      return cacheParametersDaoInstance;
    } else {
      synchronized(this) {
        if(cacheParametersDaoInstance == null) {
          cacheParametersDaoInstance = new CacheParametersDao_Impl(this);
        }
        return cacheParametersDaoInstance;
      }
    }
  }

  /**
   * Maps each DAO interface to the converter classes its implementation declares it needs, so
   * missing converters can be detected when the database is built.
   */
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each entry comes from the static list on the matching _Impl class. Adding a new DAO requires
    // a matching entry here.
    _typeConvertersMap.put(RecentlyPlayedDao.class, RecentlyPlayedDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AddonsRecentlyPlayedDao.class, AddonsRecentlyPlayedDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CacheParametersDao.class, CacheParametersDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
