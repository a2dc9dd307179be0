/*
 * Defines the Room database stored in the file db_downloads and hands out one shared instance
 * through getInstance. The first call builds it with a chain of migrations from schema version 1
 * up to 9. Room runs the steps a device needs, in ascending order, when the database is first
 * opened, and then serves the abstract DAO getters from that database. Every SQL step picks one of
 * two equivalent branches depending on the runtime type of the database handle. Later calls return
 * the same instance and ignore their arguments.
 */
package com.alrarix.databasemanager.downloads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

/**
 * Version 9 must equal the end of the last migration. Room compares the tables left by the
 * migrations with these entity classes, so column types, nullability, indices and foreign keys
 * written in the SQL below must match the entities.
 */
@SuppressLint("RestrictedApi") @Database(
  entities = {ArtistEntity.class, AlbumEntity.class, PlaylistEntity.class, TrackEntity.class,
    PlaylistTracksEntity.class, AlbumTracksEntity.class, SecurityEntity.class,
    OfflineKeysEntity.class, EnqueuedTrackEntity.class, TrackArtistsEntity.class,
    DownloadErrorEntity.class, SearchHistoryDownloads.class, TempRelatedTracksEntity.class,
    PodcastEntity.class, EpisodeEntity.class, PodcastEpisodeEntity.class, EnqueuedEpisodesEntity.class
  },
  exportSchema = false,
  version = 9
)
@TypeConverters({ StringListConverter.class, CalendarConverter.class }) public abstract class DownloadsDatabase extends RoomDatabase {

  // File name Room opens in the app's databases directory; changing it makes Room start an empty
  // database instead of migrating the existing one.
  private static final String DB_NAME = "db_downloads";
  // Built lazily and shared by all callers; it is only read and assigned inside the synchronized
  // getInstance.
  private static DownloadsDatabase instance;

  // Synchronized on the class, so two threads calling at once cannot build two instances over the
  // same file. The context and callback are used only on the first call; the callback is kept by
  // the 5→6 migration and runs only if that step runs.
  public synchronized static DownloadsDatabase getInstance(Context context,
    DownloadDatabaseInterface downloadDatabaseInterface) {
    // allowMainThreadQueries at the end of the chain lets DAO calls run on the main thread without
    // Room's check throwing. build does not open the file, so the migrations run on first access.
    // No destructive fallback is set, so an upgrade needs an unbroken chain to 9; for example, a
    // version 3 database runs 3→4 through 8→9 in order.
    if (instance == null) {
      // Statements run through New Relic's instrumentation when the database is a framework SQLiteDatabase.
      instance = Room.databaseBuilder(context, DownloadsDatabase.class, DB_NAME).addMigrations(new Migration(1, 2) {
        @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
          // Every statement below repeats this two-branch pattern with identical SQL text, so any
          // edit to a statement has to be made in both branches.
          if (!((Object) database instanceof SQLiteDatabase)) {
            // IF NOT EXISTS keeps this step from failing when the table is already there.
            database.execSQL("CREATE TABLE IF NOT EXISTS temp_related_tracks(trackId INTEGER PRIMARY KEY NOT NULL)");
          } else {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database, "CREATE TABLE IF NOT EXISTS temp_related_tracks(trackId INTEGER PRIMARY KEY NOT NULL)");
          }
        }
      }, new Migration(2, 3) {
        @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
          if (!((Object) database instanceof SQLiteDatabase)) {
            // Foreign-key enforcement is switched off for the rebuild of offline_keys and switched
            // back on at the end of this step.
            database.execSQL("PRAGMA foreign_keys=off");
          } else {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database, "PRAGMA foreign_keys=off");
          }

          if (!((Object) database instanceof SQLiteDatabase)) {
            database.execSQL("BEGIN TRANSACTION;");
          } else {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database, "BEGIN TRANSACTION;");
          }

          if (!((Object) database instanceof SQLiteDatabase)) {
            // SQLite cannot add a constraint to an existing table, so the old table is moved aside
            // as o_k. A new offline_keys with a cascading foreign key to tracks is then created
            // and filled from it.
            database.execSQL("ALTER TABLE offline_keys RENAME TO o_k;");
          } else {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database, "ALTER TABLE offline_keys RENAME TO o_k;");
          }

          if (!((Object) database instanceof SQLiteDatabase)) {
            database.execSQL(
              "CREATE TABLE offline_keys(trackId INTEGER PRIMARY KEY NOT NULL,licenseKeys BLOB NOT NULL,originDownloadUri TEXT,CONSTRAINT fk_offline_keys_trackId FOREIGN "
                + "KEY(trackId) REFERENCES tracks(id) ON DELETE CASCADE);");
          } else {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database,
              "CREATE TABLE offline_keys(trackId INTEGER PRIMARY KEY NOT NULL,licenseKeys BLOB NOT NULL,originDownloadUri TEXT,CONSTRAINT fk_offline_keys_trackId FOREIGN "
                + "KEY(trackId) REFERENCES tracks(id) ON DELETE CASCADE);");
          }

          if (!((Object) database instanceof SQLiteDatabase)) {
            // Column names are the same in both tables, so every row is copied unchanged.
            database.execSQL("INSERT INTO offline_keys(trackId, licenseKeys, originDownloadUri) SELECT trackId, licenseKeys, originDownloadUri FROM o_k;");
          } else {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database,
              "INSERT INTO offline_keys(trackId, licenseKeys, originDownloadUri) SELECT trackId, licenseKeys, originDownloadUri FROM o_k;");
          }

          if (!((Object) database instanceof SQLiteDatabase)) {
            // The old index keeps its name after the rename and now belongs to o_k. It is dropped
            // first because the CREATE INDEX below has no IF NOT EXISTS and would fail on the
            // taken name.
            database.execSQL("DROP INDEX IF EXISTS index_offline_keys_trackId");
          } else {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database, "DROP INDEX IF EXISTS index_offline_keys_trackId");
          }

          if (!((Object) database instanceof SQLiteDatabase)) {
            database.execSQL("CREATE INDEX index_offline_keys_trackId ON offline_keys(trackId);");
          } else {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database, "CREATE INDEX index_offline_keys_trackId ON offline_keys(trackId);");
          }

          if (!((Object) database instanceof SQLiteDatabase)) {
            // o_k is dropped only after the copy, so no key rows are lost.
            database.execSQL("DROP TABLE o_k;");
          } else {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database, "DROP TABLE o_k;");
          }

          if (!((Object) database instanceof SQLiteDatabase)) {
            database.execSQL("COMMIT;");
          } else {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database, "COMMIT;");
          }

          if (!((Object) database instanceof SQLiteDatabase)) {
            database.execSQL("PRAGMA foreign_keys=on;");
          } else {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database, "PRAGMA foreign_keys=on;");
          }
        }
      }, new Migration(3, 4) {
        @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
          if (!((Object) database instanceof SQLiteDatabase)) {
            database.execSQL(
              "CREATE TABLE security_info(trackId INTEGER PRIMARY KEY NOT NULL,securityLevel " + "TEXT NOT NULL DEFAULT 'unknown',timestamp TEXT DEFAULT CURRENT_TIMESTAMP,status "
                + "TEXT NOT NULL DEFAULT 'pending',timestampMigration TEXT,CONSTRAINT fk_security_info_trackId FOREIGN KEY(trackId) REFERENCES " + "tracks" + "(id) ON"
                + " DELETE CASCADE" + " );");
          } else {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database,
              "CREATE TABLE security_info(trackId INTEGER PRIMARY KEY NOT NULL,securityLevel " + "TEXT NOT NULL DEFAULT 'unknown',timestamp TEXT DEFAULT CURRENT_TIMESTAMP,status "
                + "TEXT NOT NULL DEFAULT 'pending',timestampMigration TEXT,CONSTRAINT fk_security_info_trackId FOREIGN KEY(trackId) REFERENCES " + "tracks" + "(id) ON"
                + " DELETE CASCADE" + " );");
          }

          if (!((Object) database instanceof SQLiteDatabase)) {
            // Gives every existing track one row. Only trackId is supplied, so each row takes the
            // defaults: securityLevel 'unknown', status 'pending', the current time as timestamp,
            // and null timestampMigration.
            database.execSQL("INSERT INTO security_info(trackId) SELECT id from tracks");
          } else {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database, "INSERT INTO security_info(trackId) SELECT id from tracks");
          }

          if (!((Object) database instanceof SQLiteDatabase)) {
            database.execSQL("CREATE INDEX index_security_info_trackId ON security_info(trackId);");
          } else {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database, "CREATE INDEX index_security_info_trackId ON security_info(trackId);");
          }
        }
      }, new Migration(4, 5) {
        @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
          if (!((Object) database instanceof SQLiteDatabase)) {
            // SQLite only allows adding a NOT NULL column that has a non-null default, so existing
            // tracks get priorityId 0.
            database.execSQL("ALTER TABLE tracks ADD COLUMN priorityId INTEGER NOT NULL DEFAULT 0;");
          } else {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database, "ALTER TABLE tracks ADD COLUMN priorityId INTEGER NOT NULL DEFAULT 0;");
          }
        }
      }, new Migration(5, 6) {
        @Override public void migrate(@NonNull SupportSQLiteDatabase database) {

          if (!((Object) database instanceof SQLiteDatabase)) {
            // Existing key rows get expirationTimestamp 0 and status 0, which is
            // OfflineKeysEntity.Status.PENDING.
            database.execSQL("ALTER TABLE offline_keys ADD COLUMN expirationTimestamp INTEGER NOT NULL DEFAULT 0;");
          } else {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database,
              "ALTER TABLE offline_keys ADD COLUMN expirationTimestamp INTEGER NOT NULL DEFAULT 0;");
          }

          if (!((Object) database instanceof SQLiteDatabase)) {
            database.execSQL("ALTER TABLE offline_keys ADD COLUMN status INTEGER NOT NULL DEFAULT 0;");
          } else {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database, "ALTER TABLE offline_keys ADD COLUMN status INTEGER NOT NULL DEFAULT 0;");
          }
          // Runs after both new columns exist, and only on an upgrade that passes through version
          // 5; a database created fresh at version 9 never calls it.
          downloadDatabaseInterface.migrateLicenses();
        }
      }, new Migration(6, 7) {
        @SuppressLint("RestrictedApi") @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
          if (!((Object) database instanceof SQLiteDatabase)) {
            database.execSQL(
              "CREATE TABLE IF NOT EXISTS podcasts(idPodcast TEXT PRIMARY KEY NOT NULL, title TEXT NOT NULL, imageUrl TEXT, feedUrl TEXT NOT NULL,showGenre TEXT NOT NULL, " +
                "category TEXT NOT NULL, subtitle TEXT NOT NULL, author TEXT NOT NULL, language TEXT NOT NULL,countryCode TEXT NOT NULL, isDownloaded INTEGER NOT NULL)");
          } else {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database,
                "CREATE TABLE IF NOT EXISTS podcasts(idPodcast TEXT PRIMARY KEY NOT NULL, title TEXT NOT NULL, imageUrl TEXT, feedUrl TEXT NOT NULL,showGenre TEXT NOT NULL, " +
                    "category TEXT NOT NULL, subtitle TEXT NOT NULL, author TEXT NOT NULL, language TEXT NOT NULL,countryCode TEXT NOT NULL, isDownloaded INTEGER NOT NULL)");
          }

          if (!((Object) database instanceof SQLiteDatabase)) {
            database.execSQL(
              "CREATE TABLE IF NOT EXISTS episodes(idEpisode TEXT PRIMARY KEY NOT NULL, title TEXT NOT NULL, idPodcast TEXT NOT NULL, namePodcast TEXT NOT NULL," +
                "categoryPodcast TEXT NOT NULL, imageUrl TEXT NOT NULL, url TEXT NOT NULL, pubDate TEXT NOT NULL, duration TEXT NOT NULL, status TEXT NOT NULL," +
                "lastPosition INTEGER NOT NULL, isFinished INTEGER NOT NULL,orderPosition INTEGER NOT NULL, isDownloaded INTEGER NOT NULL)");
          } else {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database,
                "CREATE TABLE IF NOT EXISTS episodes(idEpisode TEXT PRIMARY KEY NOT NULL, title TEXT NOT NULL, idPodcast TEXT NOT NULL, namePodcast TEXT NOT NULL," +
                    "categoryPodcast TEXT NOT NULL, imageUrl TEXT NOT NULL, url TEXT NOT NULL, pubDate TEXT NOT NULL, duration TEXT NOT NULL, status TEXT NOT NULL," +
                    "lastPosition INTEGER NOT NULL, isFinished INTEGER NOT NULL,orderPosition INTEGER NOT NULL, isDownloaded INTEGER NOT NULL)");
          }

          if (!((Object) database instanceof SQLiteDatabase)) {
            // This link table declares no foreign keys, so deleting a podcast or an episode does
            // not remove its rows here.
            database.execSQL("CREATE TABLE IF NOT EXISTS podcasts_episodes(podcastEpisodeId TEXT PRIMARY KEY NOT NULL," +
              "podcastId TEXT NOT NULL, episodeId TEXT NOT NULL )");
          } else {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database, "CREATE TABLE IF NOT EXISTS podcasts_episodes(podcastEpisodeId TEXT PRIMARY KEY NOT " +
              "NULL,podcastId TEXT NOT NULL, episodeId TEXT NOT NULL )");
          }


          if (!((Object) database instanceof SQLiteDatabase)) {
            // Must come after episodes is created, since it references that table; deleting an
            // episode removes its queue entry by cascade.
            database.execSQL("CREATE TABLE IF NOT EXISTS enqueued_episodes(episodeId TEXT PRIMARY KEY NOT NULL, CONSTRAINT fk_enqueued_episodes_id FOREIGN "
              + "KEY(episodeId) REFERENCES episodes(idEpisode) ON DELETE CASCADE) ");
          } else {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database, "CREATE TABLE IF NOT EXISTS enqueued_episodes(episodeId TEXT PRIMARY KEY NOT NULL, CONSTRAINT fk_enqueued_episodes_id FOREIGN "
                + "KEY(episodeId) REFERENCES episodes(idEpisode) ON DELETE CASCADE) ");
          }
        }
      }, new Migration(7, 8) {

        @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
          if (!((Object) database instanceof SQLiteDatabase)) {
            // Rebuilds search_history so that id becomes TEXT, because SQLite cannot change a
            // column's type in place.
            database.execSQL("CREATE TABLE IF NOT EXISTS search_history_stable (" +
              "id TEXT PRIMARY KEY NOT NULL," +
              "entityId TEXT NOT NULL," +
              "date INTEGER)");
          } else {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database, "CREATE TABLE IF NOT EXISTS search_history_stable (" +
                "id TEXT PRIMARY KEY NOT NULL," +
                "entityId TEXT NOT NULL," +
                "date INTEGER)");
          }

          if (!((Object) database instanceof SQLiteDatabase)) {
            // No column list is given, so the selected values fill id, entityId and date in the
            // new table's column order. CAST turns an integer id such as 42 into the text '42'.
            database.execSQL("INSERT INTO search_history_stable " +
              "SELECT CAST(id AS TEXT),entityId,date FROM search_history");
          } else {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database, "INSERT INTO search_history_stable " +
                "SELECT CAST(id AS TEXT),entityId,date FROM search_history");
          }

          if (!((Object) database instanceof SQLiteDatabase)) {
            // The old table is renamed out of the way before the new one takes its name, and is
            // then dropped; its rows were already copied.
            database.execSQL("ALTER TABLE search_history RENAME TO search_history_old");
          } else {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database, "ALTER TABLE search_history RENAME TO search_history_old");
          }

          if (!((Object) database instanceof SQLiteDatabase)) {
            database.execSQL("ALTER TABLE search_history_stable RENAME TO search_history");
          } else {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database, "ALTER TABLE search_history_stable RENAME TO search_history");
          }

          if (!((Object) database instanceof SQLiteDatabase)) {
            database.execSQL("DROP TABLE IF EXISTS search_history_old");
          } else {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database, "DROP TABLE IF EXISTS search_history_old");
          }
        }
      }, new Migration(8, 9) {
        @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
          if (!((Object) database instanceof SQLiteDatabase)) {
            // The column is nullable, so existing albums receive the declared default and later
            // rows may store null.
            database.execSQL("ALTER TABLE albums ADD COLUMN artistId TEXT DEFAULT '';");
          } else {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database, "ALTER TABLE albums ADD COLUMN artistId TEXT DEFAULT '';");
          }
        }
      }
      ).allowMainThreadQueries().build();
    }
    return instance;
  }

  // Implemented by Room's generated subclass; every DAO works on this same database instance.
  public abstract ArtistDao getArtistDao();

  public abstract AlbumDao getAlbumDao();

  public abstract PlaylistDao getPlaylistDao();

  public abstract TrackDao getTrackDao();

  public abstract DownloadErrorDao getDownloadErrorDao();

  public abstract SearchDao getSearchDao();

  public abstract PodcastDao getPodcastDao();

  public abstract EpisodesDao getEpisodesDao();
}
