package com.alrarix.databasemanager;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.alrarix.databasemanager.addonsRecentlyPlayed.AddonsRecentlyPlayedDao;
import com.alrarix.databasemanager.addonsRecentlyPlayed.AddonsRecentlyPlayedEntity;
import com.alrarix.databasemanager.cache_parameters.CacheParametersDao;
import com.alrarix.databasemanager.cache_parameters.UrlRules;
import com.alrarix.databasemanager.recently_played.AlbumEntity;
import com.alrarix.databasemanager.recently_played.ArtistEntity;
import com.alrarix.databasemanager.recently_played.DatabaseConverter;
import com.alrarix.databasemanager.recently_played.EntityInfo;
import com.alrarix.databasemanager.recently_played.PlaylistEntity;
import com.alrarix.databasemanager.recently_played.RadioEntity;
import com.alrarix.databasemanager.recently_played.RecentlyPlayedDao;

/**
 * The app's own database: recently played entries with their metadata, the cache rules of the
 * request manager and the recently played add-on items. AppDatabase_Impl is its generated schema.
 */
@Database(
  entities = {EntityInfo.class, ArtistEntity.class, AlbumEntity.class, PlaylistEntity.class,
    RadioEntity.class, UrlRules.class, AddonsRecentlyPlayedEntity.class
  },
  exportSchema = false,
  version = 6
)
@TypeConverters({ DatabaseConverter.class }) public abstract class AppDatabase extends RoomDatabase {

  private static final String DB_NAME = "app_database";
  private static AppDatabase instance;

  // The arguments matter only on the first call; later calls return the cached instance.
  public synchronized static AppDatabase getInstance(Context context) {
    if (instance == null) {
      instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DB_NAME).build();
    }
    return instance;
  }

  public abstract RecentlyPlayedDao recentlyPlayedDao();

  public abstract AddonsRecentlyPlayedDao addonsRecentlyPlayedDao();

  public abstract CacheParametersDao cacheParametersDao();
}
