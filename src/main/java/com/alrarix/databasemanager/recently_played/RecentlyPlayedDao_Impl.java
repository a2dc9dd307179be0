/*
 * Stores and reads a recently-played list kept in SQLite through Room. It uses a recently_played
 * table of entries (entityType, status, currentTime, entityId) and four metadata tables for
 * playlists, radios, artists and albums, whose id column is matched against entityId. Writes go
 * through adapters that bind entity fields by position, flattening nested Detail, CoverSize and
 * Artist objects into plain columns, and each write runs in its own transaction. Compound
 * operations run a default body from RecentlyPlayedDao inside one transaction. Reads rebuild
 * entities from cursors. The AllMetadata reads first collect entityIds, then batch-fetch the
 * matching metadata rows and attach them to each entry, either once or as a Flow.
 */
package com.alrarix.databasemanager.recently_played;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

/**
 * Final implementation bound to one RoomDatabase. Every adapter, shared statement and query below
 * runs against that same handle, so transactions begun by one method are visible to the calls made
 * inside it.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RecentlyPlayedDao_Impl implements RecentlyPlayedDao {
  // Single database handle used for transactions, cursor queries and the adapters' compiled
  // statements. Every method that calls beginTransaction on it ends the transaction in a finally
  // block, so a failure never leaves a transaction open on this handle.
  private final RoomDatabase __db;

  // Writes one recently_played row per call using INSERT OR REPLACE. A row that clashes on a
  // unique or primary key is deleted and replaced instead of raising a constraint error, so
  // re-inserting an entry overwrites it.
  private final EntityInsertionAdapter<EntityInfo> __insertionAdapterOfEntityInfo;

  // Inserts a PlaylistEntity with INSERT OR REPLACE, writing its embedded Detail as the idUser,
  // title and subtitle columns of playlist_metadata.
  private final EntityInsertionAdapter<PlaylistEntity> __insertionAdapterOfPlaylistEntity;

  // Inserts a RadioEntity with INSERT OR REPLACE. Its twenty string fields map one to one onto
  // radio_metadata columns, with no nested objects.
  private final EntityInsertionAdapter<RadioEntity> __insertionAdapterOfRadioEntity;

  // Inserts an ArtistEntity with INSERT OR REPLACE, spreading its CoverSize across the small,
  // medium, large and hd columns.
  private final EntityInsertionAdapter<ArtistEntity> __insertionAdapterOfArtistEntity;

  // Inserts an AlbumEntity with INSERT OR REPLACE, spreading both its CoverSize and its embedded
  // Artist into flat columns of album_metadata.
  private final EntityInsertionAdapter<AlbumEntity> __insertionAdapterOfAlbumEntity;

  // Rewrites a recently_played row found by entityId. The OR REPLACE conflict clause removes any
  // other row the new values would clash with.
  private final EntityDeletionOrUpdateAdapter<EntityInfo> __updateAdapterOfEntityInfo;

  // Rewrites a playlist_metadata row found by id. The OR IGNORE conflict clause skips a row whose
  // new values would break a constraint, without raising an error.
  private final EntityDeletionOrUpdateAdapter<PlaylistEntity> __updateAdapterOfPlaylistEntity;

  // Reusable DELETE statement that keeps only the newest entries of recently_played. The keep
  // count is bound in deleteOldestEntityInfo each time it runs.
  private final SharedSQLiteStatement __preparedStmtOfDeleteOldestEntityInfo;

  // Reusable DELETE statement that empties recently_played and leaves the four metadata tables as
  // they are.
  private final SharedSQLiteStatement __preparedStmtOfDeleteEntityInfo;

  // Reusable DELETE statement that removes recently_played rows by entityId. It runs against
  // recently_played, not playlist_metadata.
  private final SharedSQLiteStatement __preparedStmtOfDeletePlaylistById;

  // Builds every adapter and shared statement once per DAO. Each object holds its SQL text, and
  // Room compiles that SQL only when the statement is first acquired, then reuses the compiled
  // form on later calls, so repeated inserts skip re-parsing.
  public RecentlyPlayedDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEntityInfo = new EntityInsertionAdapter<EntityInfo>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The placeholder order here (entityType, status, currentTime, entityId) is exactly the
        // order of the 1-based indexes used in bind below. Reordering one without the other would
        // store values in the wrong columns.
        return "INSERT OR REPLACE INTO `recently_played` (`entityType`,`status`,`currentTime`,`entityId`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final EntityInfo entity) {
        // Each nullable String is bound either as SQL NULL or as text. The index is the 1-based
        // position of its question mark in createQuery.
        if (entity.getEntityType() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getEntityType());
        }
        if (entity.getStatus() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getStatus());
        }
        final Long _tmp;
        // The Calendar is turned into a Long by DatabaseConverter.toTimestamp, and a null result
        // is stored as NULL. getById and the AllMetadata reads turn it back into a Calendar with
        // DatabaseConverter.toDate.
        _tmp = DatabaseConverter.toTimestamp(entity.getCurrentTime());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, _tmp);
        }
        if (entity.getEntityId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getEntityId());
        }
      }
    };
    this.__insertionAdapterOfPlaylistEntity = new EntityInsertionAdapter<PlaylistEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The last three columns (idUser, title, subtitle) come from the playlist's embedded
        // Detail, not from PlaylistEntity itself.
        return "INSERT OR REPLACE INTO `playlist_metadata` (`id`,`name`,`idOwner`,`type`,`playlistType`,`img`,`covers`,`idUser`,`title`,`subtitle`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final PlaylistEntity entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getIdOwner() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getIdOwner());
        }
        if (entity.getType() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getType());
        }
        if (entity.getPlaylistType() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getPlaylistType());
        }
        if (entity.getImg() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getImg());
        }
        final String _tmp;
        // The covers list is stored as a single text column through writingStringFromList. The
        // read paths turn it back with gettingListFromString, so those two converters must stay
        // inverse to each other.
        _tmp = DatabaseConverter.writingStringFromList(entity.getCovers());
        if (_tmp == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmp);
        }
        // A null Detail is written as three NULLs. On read, a Detail is rebuilt only when at least
        // one of the three columns is non-NULL. So a Detail whose three fields were all null reads
        // back as a null Detail rather than an empty object.
        final Detail _tmpDetails = entity.getDetails();
        if (_tmpDetails != null) {
          if (_tmpDetails.getIdUser() == null) {
            statement.bindNull(8);
          } else {
            statement.bindString(8, _tmpDetails.getIdUser());
          }
          if (_tmpDetails.getTitle() == null) {
            statement.bindNull(9);
          } else {
            statement.bindString(9, _tmpDetails.getTitle());
          }
          if (_tmpDetails.getSubtitle() == null) {
            statement.bindNull(10);
          } else {
            statement.bindString(10, _tmpDetails.getSubtitle());
          }
        } else {
          statement.bindNull(8);
          statement.bindNull(9);
          statement.bindNull(10);
        }
      }
    };
    this.__insertionAdapterOfRadioEntity = new EntityInsertionAdapter<RadioEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Twenty columns with one placeholder each. Bind positions 1 to 20 below follow this
        // column list in exactly the same order.
        return "INSERT OR REPLACE INTO `radio_metadata` (`id`,`name`,`stationName`,`stationId`,`server`,`serverCallSign`,`streamCallSign`,`apiCallSign`,`country`,`city`,`cityId`,`band`,`dial`,`albumImg`,`language`,`encoding`,`type`,`state`,`urlImgAppVersion`,`stationType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final RadioEntity entity) {
        // Every radio field is a nullable String, so each one takes the same null-or-text branch
        // at its own position.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getStationName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getStationName());
        }
        if (entity.getStationId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getStationId());
        }
        if (entity.getServer() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getServer());
        }
        if (entity.getServerCallSign() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getServerCallSign());
        }
        if (entity.getStreamCallSign() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getStreamCallSign());
        }
        if (entity.getApiCallSign() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getApiCallSign());
        }
        if (entity.getCountry() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getCountry());
        }
        if (entity.getCity() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getCity());
        }
        if (entity.getCityId() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getCityId());
        }
        if (entity.getBand() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getBand());
        }
        if (entity.getDial() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getDial());
        }
        if (entity.getAlbumImg() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getAlbumImg());
        }
        if (entity.getLanguage() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getLanguage());
        }
        if (entity.getEncoding() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getEncoding());
        }
        if (entity.getType() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getType());
        }
        if (entity.getState() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getState());
        }
        if (entity.getUrlImgAppVersion() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getUrlImgAppVersion());
        }
        if (entity.getStationType() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getStationType());
        }
      }
    };
    this.__insertionAdapterOfArtistEntity = new EntityInsertionAdapter<ArtistEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // small, medium, large and hd are the four CoverSize fields flattened into
        // artist_metadata.
        return "INSERT OR REPLACE INTO `artist_metadata` (`id`,`name`,`picture`,`url`,`small`,`medium`,`large`,`hd`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ArtistEntity entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getPicture() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getPicture());
        }
        if (entity.getUrl() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getUrl());
        }
        // A null CoverSize writes NULL to positions 5 to 8. When reading artists back, CoverSize
        // comes back null only if all four of those columns are NULL.
        final CoverSize _tmpCoverSize = entity.getCoverSize();
        if (_tmpCoverSize != null) {
          if (_tmpCoverSize.getSmall() == null) {
            statement.bindNull(5);
          } else {
            statement.bindString(5, _tmpCoverSize.getSmall());
          }
          if (_tmpCoverSize.getMedium() == null) {
            statement.bindNull(6);
          } else {
            statement.bindString(6, _tmpCoverSize.getMedium());
          }
          if (_tmpCoverSize.getLarge() == null) {
            statement.bindNull(7);
          } else {
            statement.bindString(7, _tmpCoverSize.getLarge());
          }
          if (_tmpCoverSize.getHd() == null) {
            statement.bindNull(8);
          } else {
            statement.bindString(8, _tmpCoverSize.getHd());
          }
        } else {
          statement.bindNull(5);
          statement.bindNull(6);
          statement.bindNull(7);
          statement.bindNull(8);
        }
      }
    };
    this.__insertionAdapterOfAlbumEntity = new EntityInsertionAdapter<AlbumEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Fourteen columns. Positions 7 to 10 hold the CoverSize fields and positions 11 to 14
        // hold the embedded Artist fields.
        return "INSERT OR REPLACE INTO `album_metadata` (`id`,`name`,`cover`,`tracksNumber`,`url`,`recorder`,`small`,`medium`,`large`,`hd`,`artistId`,`artistName`,`artistPicture`,`artistUrl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final AlbumEntity entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getCover() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getCover());
        }
        // tracksNumber comes from a primitive int, so it is bound with bindLong directly and has
        // no null branch.
        statement.bindLong(4, entity.getTracksNumber());
        if (entity.getUrl() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getUrl());
        }
        if (entity.getRecorder() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getRecorder());
        }
        // Cover sizes go to positions 7 to 10. A null CoverSize writes four NULLs, the same way
        // the artist adapter does.
        final CoverSize _tmpCoverSize = entity.getCoverSize();
        if (_tmpCoverSize != null) {
          if (_tmpCoverSize.getSmall() == null) {
            statement.bindNull(7);
          } else {
            statement.bindString(7, _tmpCoverSize.getSmall());
          }
          if (_tmpCoverSize.getMedium() == null) {
            statement.bindNull(8);
          } else {
            statement.bindString(8, _tmpCoverSize.getMedium());
          }
          if (_tmpCoverSize.getLarge() == null) {
            statement.bindNull(9);
          } else {
            statement.bindString(9, _tmpCoverSize.getLarge());
          }
          if (_tmpCoverSize.getHd() == null) {
            statement.bindNull(10);
          } else {
            statement.bindString(10, _tmpCoverSize.getHd());
          }
        } else {
          statement.bindNull(7);
          statement.bindNull(8);
          statement.bindNull(9);
          statement.bindNull(10);
        }
        // Artist fields go to positions 11 to 14. A null Artist writes four NULLs, and on read an
        // Artist is rebuilt only when at least one of those columns is non-NULL.
        final Artist _tmpArtist = entity.getArtist();
        if (_tmpArtist != null) {
          if (_tmpArtist.getArtistId() == null) {
            statement.bindNull(11);
          } else {
            statement.bindString(11, _tmpArtist.getArtistId());
          }
          if (_tmpArtist.getArtistName() == null) {
            statement.bindNull(12);
          } else {
            statement.bindString(12, _tmpArtist.getArtistName());
          }
          if (_tmpArtist.getArtistPicture() == null) {
            statement.bindNull(13);
          } else {
            statement.bindString(13, _tmpArtist.getArtistPicture());
          }
          if (_tmpArtist.getArtistUrl() == null) {
            statement.bindNull(14);
          } else {
            statement.bindString(14, _tmpArtist.getArtistUrl());
          }
        } else {
          statement.bindNull(11);
          statement.bindNull(12);
          statement.bindNull(13);
          statement.bindNull(14);
        }
      }
    };
    this.__updateAdapterOfEntityInfo = new EntityDeletionOrUpdateAdapter<EntityInfo>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // entityId appears both in SET and in WHERE, and both are bound from getEntityId. The
        // matched row's key is therefore rewritten to the same value, and this update cannot
        // change which entityId a row has.
        return "UPDATE OR REPLACE `recently_played` SET `entityType` = ?,`status` = ?,`currentTime` = ?,`entityId` = ? WHERE `entityId` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final EntityInfo entity) {
        if (entity.getEntityType() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getEntityType());
        }
        if (entity.getStatus() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getStatus());
        }
        final Long _tmp;
        _tmp = DatabaseConverter.toTimestamp(entity.getCurrentTime());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, _tmp);
        }
        if (entity.getEntityId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getEntityId());
        }
        // The WHERE parameter repeats the entityId. When it is null, the comparison "entityId =
        // NULL" is never true in SQL, so no row is updated.
        if (entity.getEntityId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getEntityId());
        }
      }
    };
    this.__updateAdapterOfPlaylistEntity = new EntityDeletionOrUpdateAdapter<PlaylistEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Parameter 11 is the WHERE id. Like the entity update, it reuses the same id that
        // parameter 1 writes into SET.
        return "UPDATE OR IGNORE `playlist_metadata` SET `id` = ?,`name` = ?,`idOwner` = ?,`type` = ?,`playlistType` = ?,`img` = ?,`covers` = ?,`idUser` = ?,`title` = ?,`subtitle` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final PlaylistEntity entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getIdOwner() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getIdOwner());
        }
        if (entity.getType() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getType());
        }
        if (entity.getPlaylistType() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getPlaylistType());
        }
        if (entity.getImg() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getImg());
        }
        final String _tmp;
        _tmp = DatabaseConverter.writingStringFromList(entity.getCovers());
        if (_tmp == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmp);
        }
        final Detail _tmpDetails = entity.getDetails();
        if (_tmpDetails != null) {
          if (_tmpDetails.getIdUser() == null) {
            statement.bindNull(8);
          } else {
            statement.bindString(8, _tmpDetails.getIdUser());
          }
          if (_tmpDetails.getTitle() == null) {
            statement.bindNull(9);
          } else {
            statement.bindString(9, _tmpDetails.getTitle());
          }
          if (_tmpDetails.getSubtitle() == null) {
            statement.bindNull(10);
          } else {
            statement.bindString(10, _tmpDetails.getSubtitle());
          }
        } else {
          statement.bindNull(8);
          statement.bindNull(9);
          statement.bindNull(10);
        }
        // The WHERE id binds the playlist's own id. A playlist with a null id matches no row, and
        // the update changes nothing.
        if (entity.getId() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteOldestEntityInfo = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The subquery picks the entityIds of the newest rows up to the bound limit, and every
        // other row is deleted. Example: five rows with currentTime 10, 20, 30, 40, 50 and limit 3
        // keep 50, 40 and 30 and delete 10 and 20. A limit of 0 makes the subquery empty and
        // deletes every row. SQLite treats a negative LIMIT as no bound, so nothing is removed.
        // RECENTLY_PLAYED names the same table, because SQLite table names ignore case.
        final String _query = "DELETE FROM recently_played where entityId not in (SELECT entityId FROM RECENTLY_PLAYED ORDER BY currentTime DESC LIMIT ?)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteEntityInfo = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Removes every recently_played entry in one statement. Rows in playlist, radio, artist
        // and album metadata remain and are simply no longer reached by the AllMetadata reads.
        final String _query = "DELETE FROM recently_played";
        return _query;
      }
    };
    this.__preparedStmtOfDeletePlaylistById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The single parameter is the entityId to remove. Binding NULL matches no row, because "=
        // NULL" is never true.
        final String _query = "DELETE FROM recently_played where entityId = ?";
        return _query;
      }
    };
  }

  // Inserts or replaces one entry in its own transaction. If the insert throws,
  // setTransactionSuccessful is skipped and endTransaction rolls the write back.
  @Override
  public void insertEntityInfoReplace(final EntityInfo entity) {
    // Room check that throws when this blocking call is made while a suspending, coroutine-based
    // transaction is active. That transaction would not see this call's work.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfEntityInfo.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same single-write transaction pattern, applied to playlist_metadata through the playlist
  // insertion adapter.
  @Override
  public void insertPlaylistMetadata(final PlaylistEntity playlistEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPlaylistEntity.insert(playlistEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same single-write transaction pattern, applied to radio_metadata.
  @Override
  public void insertRadioMetadata(final RadioEntity radioEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRadioEntity.insert(radioEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same single-write transaction pattern, applied to artist_metadata.
  @Override
  public void insertArtistMetadata(final ArtistEntity artistEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfArtistEntity.insert(artistEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same single-write transaction pattern, applied to album_metadata.
  @Override
  public void insertAlbumMetadata(final AlbumEntity albumEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAlbumEntity.insert(albumEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The update adapter's handle binds the entity and runs the UPDATE. When no row has that
  // entityId, nothing changes and no exception is raised.
  @Override
  public void updateEntityInfo(final EntityInfo entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfEntityInfo.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the OR IGNORE playlist update in its own transaction. A constraint clash leaves the row
  // untouched and still commits normally.
  @Override
  public void updatePlaylistMetadata(final PlaylistEntity playlistEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfPlaylistEntity.handle(playlistEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the default body declared on RecentlyPlayedDao, passing this DAO as the receiver, inside
  // one transaction. Writes that body makes through this DAO therefore commit together, or roll
  // back together if it throws.
  @Override
  public void deleteAllEntities() {
    __db.beginTransaction();
    try {
      // DefaultImpls is the static holder of the interface's default method bodies. The call
      // executes that body against this implementation.
      RecentlyPlayedDao.DefaultImpls.deleteAllEntities(this);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Wraps the interface's default body for inserting a list in one transaction. A failure part-way
  // through the list rolls back the rows already written in this call.
  @Override
  public void insertAllEntityInfoList(final List<? extends EntityInfo> entityInfoList) {
    __db.beginTransaction();
    try {
      RecentlyPlayedDao.DefaultImpls.insertAllEntityInfoList(this, entityInfoList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the interface's album insert-and-trim body atomically. entityInfo, albumEntity and limit
  // are passed through unchanged.
  @Override
  public void insertAndDeleteAlbum(final EntityInfo entityInfo, final AlbumEntity albumEntity,
      final int limit) {
    __db.beginTransaction();
    try {
      RecentlyPlayedDao.DefaultImpls.insertAndDeleteAlbum(this, entityInfo, albumEntity, limit);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the interface's artist insert-and-trim body in one transaction, passing entityInfo,
  // artistEntity and limit through.
  @Override
  public void insertAndDeleteArtist(final EntityInfo entityInfo, final ArtistEntity artistEntity,
      final int limit) {
    __db.beginTransaction();
    try {
      RecentlyPlayedDao.DefaultImpls.insertAndDeleteArtist(this, entityInfo, artistEntity, limit);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the interface's insert-and-trim body for an entry without metadata in one transaction, so
  // the write and any trim it performs cannot be seen half-done.
  @Override
  public void insertAndDeleteEntityInfo(final EntityInfo entityInfo, final int limit) {
    __db.beginTransaction();
    try {
      RecentlyPlayedDao.DefaultImpls.insertAndDeleteEntityInfo(this, entityInfo, limit);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the interface's playlist insert-and-trim body in one transaction with the given entry,
  // playlist and limit.
  @Override
  public void insertAndDeletePlaylist(final EntityInfo entityInfo,
      final PlaylistEntity playlistEntity, final int limit) {
    __db.beginTransaction();
    try {
      RecentlyPlayedDao.DefaultImpls.insertAndDeletePlaylist(this, entityInfo, playlistEntity, limit);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the interface's radio insert-and-trim body in one transaction with the given entry,
  // station and limit.
  @Override
  public void insertAndDeleteRadio(final EntityInfo entityInfo, final RadioEntity radioEntity,
      final int limit) {
    __db.beginTransaction();
    try {
      RecentlyPlayedDao.DefaultImpls.insertAndDeleteRadio(this, entityInfo, radioEntity, limit);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Despite the similar name, this does not use the insertion adapter directly. It runs the
  // interface's own default insertEntityInfo body inside a transaction.
  @Override
  public void insertEntityInfo(final EntityInfo entity) {
    __db.beginTransaction();
    try {
      RecentlyPlayedDao.DefaultImpls.insertEntityInfo(this, entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the interface's query-then-insert body for a playlist id and title in one transaction, so
  // its read and its write act on the same state.
  @Override
  public void queryAndInsertPlaylist(final String playlistId, final String title) {
    __db.beginTransaction();
    try {
      RecentlyPlayedDao.DefaultImpls.queryAndInsertPlaylist(this, playlistId, title);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the interface's combined entry-and-playlist update body in one transaction, so both
  // changes land together or not at all.
  @Override
  public void updatePlaylist(final EntityInfo entityInfo, final PlaylistEntity playlistEntity) {
    __db.beginTransaction();
    try {
      RecentlyPlayedDao.DefaultImpls.updatePlaylist(this, entityInfo, playlistEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Acquires the shared trim statement and binds limit at position 1 before the transaction
  // starts. The finally block ends the transaction first and then releases the statement, so it is
  // returned for reuse even when the delete fails.
  @Override
  public void deleteOldestEntityInfo(final int limit) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldestEntityInfo.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, limit);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOldestEntityInfo.release(_stmt);
    }
  }

  // Acquires the shared clear statement, runs it in a transaction, and releases it in finally
  // after the transaction ends. It takes no parameters.
  @Override
  public void deleteEntityInfo() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEntityInfo.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteEntityInfo.release(_stmt);
    }
  }

  // The entityId is bound before the transaction. A null playlistId is bound as NULL, which
  // deletes nothing.
  @Override
  public void deletePlaylistById(final String playlistId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePlaylistById.acquire();
    int _argIndex = 1;
    if (playlistId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, playlistId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePlaylistById.release(_stmt);
    }
  }

  // Uses a pooled RoomSQLiteQuery with one argument and reads at most the first row. It returns
  // null when no entry has that entityId.
  @Override
  public EntityInfo getById(final String id) {
    final String _sql = "SELECT * FROM recently_played WHERE entityId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow throws if the result set lacks a column, so a schema without one of
      // these four columns fails here rather than returning partial data.
      final int _cursorIndexOfEntityType = CursorUtil.getColumnIndexOrThrow(_cursor, "entityType");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCurrentTime = CursorUtil.getColumnIndexOrThrow(_cursor, "currentTime");
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
      final EntityInfo _result;
      if (_cursor.moveToFirst()) {
        final String _tmpEntityType;
        if (_cursor.isNull(_cursorIndexOfEntityType)) {
          _tmpEntityType = null;
        } else {
          _tmpEntityType = _cursor.getString(_cursorIndexOfEntityType);
        }
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        final Calendar _tmpCurrentTime;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfCurrentTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfCurrentTime);
        }
        // toDate receives null for a NULL currentTime. Whatever it returns becomes the entry's
        // time.
        _tmpCurrentTime = DatabaseConverter.toDate(_tmp);
        final String _tmpEntityId;
        if (_cursor.isNull(_cursorIndexOfEntityId)) {
          _tmpEntityId = null;
        } else {
          _tmpEntityId = _cursor.getString(_cursorIndexOfEntityId);
        }
        // EntityInfo.create takes (type, id, status, time), which is not the column order (type,
        // status, time, id). Keep this argument order when editing.
        _result = EntityInfo.create(_tmpEntityType, _tmpEntityId, _tmpStatus, _tmpCurrentTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query back to Room's pool both happen in finally. A
      // leaked RoomSQLiteQuery would not be reused.
      _cursor.close();
      _statement.release();
    }
  }

  // Reads one playlist_metadata row by id into a PlaylistEntity, or returns null when none exists.
  @Override
  public PlaylistEntity getPlaylistById(final String playlistId) {
    final String _sql = "SELECT * FROM playlist_metadata WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (playlistId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, playlistId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIdOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "idOwner");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfPlaylistType = CursorUtil.getColumnIndexOrThrow(_cursor, "playlistType");
      final int _cursorIndexOfImg = CursorUtil.getColumnIndexOrThrow(_cursor, "img");
      final int _cursorIndexOfCovers = CursorUtil.getColumnIndexOrThrow(_cursor, "covers");
      final int _cursorIndexOfIdUser = CursorUtil.getColumnIndexOrThrow(_cursor, "idUser");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
      final PlaylistEntity _result;
      if (_cursor.moveToFirst()) {
        final Detail _tmpDetails;
        // Detail is built only when at least one of idUser, title or subtitle is non-NULL.
        // Example: a row with NULL idUser, NULL title and subtitle "x" gives a Detail with only
        // subtitle set.
        if (_cursor.isNull(_cursorIndexOfIdUser) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfSubtitle)) {
          _tmpDetails = null;
        } else {
          _tmpDetails = new Detail();
          if (_cursor.isNull(_cursorIndexOfIdUser)) {
            _tmpDetails.setIdUser(null);
          } else {
            _tmpDetails.setIdUser(_cursor.getString(_cursorIndexOfIdUser));
          }
          if (_cursor.isNull(_cursorIndexOfTitle)) {
            _tmpDetails.setTitle(null);
          } else {
            _tmpDetails.setTitle(_cursor.getString(_cursorIndexOfTitle));
          }
          if (_cursor.isNull(_cursorIndexOfSubtitle)) {
            _tmpDetails.setSubtitle(null);
          } else {
            _tmpDetails.setSubtitle(_cursor.getString(_cursorIndexOfSubtitle));
          }
        }
        _result = new PlaylistEntity();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.setId(null);
        } else {
          _result.setId(_cursor.getString(_cursorIndexOfId));
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.setName(null);
        } else {
          _result.setName(_cursor.getString(_cursorIndexOfName));
        }
        if (_cursor.isNull(_cursorIndexOfIdOwner)) {
          _result.setIdOwner(null);
        } else {
          _result.setIdOwner(_cursor.getString(_cursorIndexOfIdOwner));
        }
        if (_cursor.isNull(_cursorIndexOfType)) {
          _result.setType(null);
        } else {
          _result.setType(_cursor.getString(_cursorIndexOfType));
        }
        if (_cursor.isNull(_cursorIndexOfPlaylistType)) {
          _result.setPlaylistType(null);
        } else {
          _result.setPlaylistType(_cursor.getString(_cursorIndexOfPlaylistType));
        }
        if (_cursor.isNull(_cursorIndexOfImg)) {
          _result.setImg(null);
        } else {
          _result.setImg(_cursor.getString(_cursorIndexOfImg));
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfCovers)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfCovers);
        }
        // The stored covers text goes through gettingListFromString, the inverse of the
        // writingStringFromList call used on insert.
        _result.setCovers(DatabaseConverter.gettingListFromString(_tmp));
        _result.setDetails(_tmpDetails);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same selection as getAllMetadata, returned as a Flow. The status is bound once, and the same
  // bound query is re-run for each emission.
  @Override
  public Flow<List<AllMetadata>> getAllMetaDataFlow(final String status) {
    final String _sql = "SELECT * FROM recently_played WHERE status = ? ORDER BY currentTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (status == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, status);
    }
    // The five table names are the ones watched for invalidation. Any write to recently_played or
    // to one of the metadata tables re-runs the callable and emits a fresh list. The false
    // argument means the callable is not wrapped in a transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"album_metadata","artist_metadata",
        "playlist_metadata","radio_metadata","recently_played"}, new Callable<List<AllMetadata>>() {
      @Override
      @NonNull
      public List<AllMetadata> call() throws Exception {
        // Each emission opens a new cursor on the same bound statement. That is why the statement
        // is released in finalize below and not after each call.
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfEntityType = CursorUtil.getColumnIndexOrThrow(_cursor, "entityType");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfCurrentTime = CursorUtil.getColumnIndexOrThrow(_cursor, "currentTime");
          final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
          // Four maps keyed by entityId, one per metadata table. Each value is the list that the
          // matching metadata rows will be appended to.
          final ArrayMap<String, ArrayList<AlbumEntity>> _collectionAlbumEntities = new ArrayMap<String, ArrayList<AlbumEntity>>();
          final ArrayMap<String, ArrayList<ArtistEntity>> _collectionArtistEntities = new ArrayMap<String, ArrayList<ArtistEntity>>();
          final ArrayMap<String, ArrayList<PlaylistEntity>> _collectionPlaylistEntities = new ArrayMap<String, ArrayList<PlaylistEntity>>();
          final ArrayMap<String, ArrayList<RadioEntity>> _collectionRadioEntities = new ArrayMap<String, ArrayList<RadioEntity>>();
          // First pass: registers every non-NULL entityId in all four maps with an empty list. The
          // same key is created once even if several entries share an entityId.
          while (_cursor.moveToNext()) {
            if (!_cursor.isNull(_cursorIndexOfEntityId)) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfEntityId);
              ArrayList<AlbumEntity> _tmpAlbumEntitiesCollection = _collectionAlbumEntities.get(_tmpKey);
              if (_tmpAlbumEntitiesCollection == null) {
                _tmpAlbumEntitiesCollection = new ArrayList<AlbumEntity>();
                _collectionAlbumEntities.put(_tmpKey, _tmpAlbumEntitiesCollection);
              }
            }
            if (!_cursor.isNull(_cursorIndexOfEntityId)) {
              final String _tmpKey_1 = _cursor.getString(_cursorIndexOfEntityId);
              ArrayList<ArtistEntity> _tmpArtistEntitiesCollection = _collectionArtistEntities.get(_tmpKey_1);
              if (_tmpArtistEntitiesCollection == null) {
                _tmpArtistEntitiesCollection = new ArrayList<ArtistEntity>();
                _collectionArtistEntities.put(_tmpKey_1, _tmpArtistEntitiesCollection);
              }
            }
            if (!_cursor.isNull(_cursorIndexOfEntityId)) {
              final String _tmpKey_2 = _cursor.getString(_cursorIndexOfEntityId);
              ArrayList<PlaylistEntity> _tmpPlaylistEntitiesCollection = _collectionPlaylistEntities.get(_tmpKey_2);
              if (_tmpPlaylistEntitiesCollection == null) {
                _tmpPlaylistEntitiesCollection = new ArrayList<PlaylistEntity>();
                _collectionPlaylistEntities.put(_tmpKey_2, _tmpPlaylistEntitiesCollection);
              }
            }
            if (!_cursor.isNull(_cursorIndexOfEntityId)) {
              final String _tmpKey_3 = _cursor.getString(_cursorIndexOfEntityId);
              ArrayList<RadioEntity> _tmpRadioEntitiesCollection = _collectionRadioEntities.get(_tmpKey_3);
              if (_tmpRadioEntitiesCollection == null) {
                _tmpRadioEntitiesCollection = new ArrayList<RadioEntity>();
                _collectionRadioEntities.put(_tmpKey_3, _tmpRadioEntitiesCollection);
              }
            }
          }
          // Rewinds to before the first row, so the second moveToNext loop starts again at row 0.
          _cursor.moveToPosition(-1);
          // Each fetch looks up the collected keys in its own table and fills the lists in place.
          // The maps already hold those list objects, so nothing needs returning.
          __fetchRelationshipAlbumEntity(_collectionAlbumEntities);
          __fetchRelationshipArtistEntity(_collectionArtistEntities);
          __fetchRelationshipPlaylistEntity(_collectionPlaylistEntities);
          __fetchRelationshipRadioEntity(_collectionRadioEntities);
          // Sized to the row count, since exactly one AllMetadata is added per recently_played
          // row, in currentTime DESC order.
          final List<AllMetadata> _result = new ArrayList<AllMetadata>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final AllMetadata _item;
            final EntityInfo _tmpEntityInfo1;
            // entityInfo is null only when all four columns are NULL. Any non-NULL column produces
            // an EntityInfo with the other fields null.
            if (_cursor.isNull(_cursorIndexOfEntityType) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfCurrentTime) && _cursor.isNull(_cursorIndexOfEntityId)) {
              _tmpEntityInfo1 = null;
            } else {
              final String _tmpEntityType;
              if (_cursor.isNull(_cursorIndexOfEntityType)) {
                _tmpEntityType = null;
              } else {
                _tmpEntityType = _cursor.getString(_cursorIndexOfEntityType);
              }
              final String _tmpStatus;
              if (_cursor.isNull(_cursorIndexOfStatus)) {
                _tmpStatus = null;
              } else {
                _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
              }
              final Calendar _tmpCurrentTime;
              final Long _tmp;
              if (_cursor.isNull(_cursorIndexOfCurrentTime)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfCurrentTime);
              }
              _tmpCurrentTime = DatabaseConverter.toDate(_tmp);
              final String _tmpEntityId;
              if (_cursor.isNull(_cursorIndexOfEntityId)) {
                _tmpEntityId = null;
              } else {
                _tmpEntityId = _cursor.getString(_cursorIndexOfEntityId);
              }
              _tmpEntityInfo1 = EntityInfo.create(_tmpEntityType, _tmpEntityId, _tmpStatus, _tmpCurrentTime);
            }
            final ArrayList<AlbumEntity> _tmpAlbumEntitiesCollection_1;
            final String _tmpKey_4;
            // The same entityId is looked up in every table. An entry therefore receives whichever
            // metadata rows exist with that id, possibly in more than one table. Entries sharing
            // an entityId get the very same list instance.
            if (!_cursor.isNull(_cursorIndexOfEntityId)) {
              _tmpKey_4 = _cursor.getString(_cursorIndexOfEntityId);
              _tmpAlbumEntitiesCollection_1 = _collectionAlbumEntities.get(_tmpKey_4);
            } else {
              _tmpAlbumEntitiesCollection_1 = null;
            }
            final ArrayList<ArtistEntity> _tmpArtistEntitiesCollection_1;
            final String _tmpKey_5;
            if (!_cursor.isNull(_cursorIndexOfEntityId)) {
              _tmpKey_5 = _cursor.getString(_cursorIndexOfEntityId);
              _tmpArtistEntitiesCollection_1 = _collectionArtistEntities.get(_tmpKey_5);
            } else {
              _tmpArtistEntitiesCollection_1 = null;
            }
            final ArrayList<PlaylistEntity> _tmpPlaylistEntitiesCollection_1;
            final String _tmpKey_6;
            if (!_cursor.isNull(_cursorIndexOfEntityId)) {
              _tmpKey_6 = _cursor.getString(_cursorIndexOfEntityId);
              _tmpPlaylistEntitiesCollection_1 = _collectionPlaylistEntities.get(_tmpKey_6);
            } else {
              _tmpPlaylistEntitiesCollection_1 = null;
            }
            final ArrayList<RadioEntity> _tmpRadioEntitiesCollection_1;
            final String _tmpKey_7;
            if (!_cursor.isNull(_cursorIndexOfEntityId)) {
              _tmpKey_7 = _cursor.getString(_cursorIndexOfEntityId);
              _tmpRadioEntitiesCollection_1 = _collectionRadioEntities.get(_tmpKey_7);
            } else {
              _tmpRadioEntitiesCollection_1 = null;
            }
            _item = new AllMetadata();
            _item.entityInfo = _tmpEntityInfo1;
            // A missing list, which only happens for a NULL entityId, is replaced by a fresh empty
            // list. Every AllMetadata therefore has four non-null lists.
            _item.albumEntities = _tmpAlbumEntitiesCollection_1 == null ? new ArrayList<AlbumEntity>() : _tmpAlbumEntitiesCollection_1;
            _item.artistEntities = _tmpArtistEntitiesCollection_1 == null ? new ArrayList<ArtistEntity>() : _tmpArtistEntitiesCollection_1;
            _item.playlistEntities = _tmpPlaylistEntitiesCollection_1 == null ? new ArrayList<PlaylistEntity>() : _tmpPlaylistEntitiesCollection_1;
            _item.radioEntities = _tmpRadioEntitiesCollection_1 == null ? new ArrayList<RadioEntity>() : _tmpRadioEntitiesCollection_1;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the pooled query when the callable object is finalized, since the Flow may run
      // call many times over its lifetime.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking counterpart of getAllMetaDataFlow. It runs the entry query and the four metadata
  // queries inside one transaction, so they all read the same database state.
  @Override
  public List<AllMetadata> getAllMetadata(final String status) {
    final String _sql = "SELECT * FROM recently_played WHERE status = ? ORDER BY currentTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (status == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, status);
    }
    __db.assertNotSuspendingTransaction();
    // The transaction covers the main cursor and every relationship fetch. Writes from other
    // threads therefore cannot slip in between the first pass and the metadata lookups.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfEntityType = CursorUtil.getColumnIndexOrThrow(_cursor, "entityType");
        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
        final int _cursorIndexOfCurrentTime = CursorUtil.getColumnIndexOrThrow(_cursor, "currentTime");
        final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
        final ArrayMap<String, ArrayList<AlbumEntity>> _collectionAlbumEntities = new ArrayMap<String, ArrayList<AlbumEntity>>();
        final ArrayMap<String, ArrayList<ArtistEntity>> _collectionArtistEntities = new ArrayMap<String, ArrayList<ArtistEntity>>();
        final ArrayMap<String, ArrayList<PlaylistEntity>> _collectionPlaylistEntities = new ArrayMap<String, ArrayList<PlaylistEntity>>();
        final ArrayMap<String, ArrayList<RadioEntity>> _collectionRadioEntities = new ArrayMap<String, ArrayList<RadioEntity>>();
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfEntityId)) {
            final String _tmpKey = _cursor.getString(_cursorIndexOfEntityId);
            ArrayList<AlbumEntity> _tmpAlbumEntitiesCollection = _collectionAlbumEntities.get(_tmpKey);
            if (_tmpAlbumEntitiesCollection == null) {
              _tmpAlbumEntitiesCollection = new ArrayList<AlbumEntity>();
              _collectionAlbumEntities.put(_tmpKey, _tmpAlbumEntitiesCollection);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfEntityId)) {
            final String _tmpKey_1 = _cursor.getString(_cursorIndexOfEntityId);
            ArrayList<ArtistEntity> _tmpArtistEntitiesCollection = _collectionArtistEntities.get(_tmpKey_1);
            if (_tmpArtistEntitiesCollection == null) {
              _tmpArtistEntitiesCollection = new ArrayList<ArtistEntity>();
              _collectionArtistEntities.put(_tmpKey_1, _tmpArtistEntitiesCollection);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfEntityId)) {
            final String _tmpKey_2 = _cursor.getString(_cursorIndexOfEntityId);
            ArrayList<PlaylistEntity> _tmpPlaylistEntitiesCollection = _collectionPlaylistEntities.get(_tmpKey_2);
            if (_tmpPlaylistEntitiesCollection == null) {
              _tmpPlaylistEntitiesCollection = new ArrayList<PlaylistEntity>();
              _collectionPlaylistEntities.put(_tmpKey_2, _tmpPlaylistEntitiesCollection);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfEntityId)) {
            final String _tmpKey_3 = _cursor.getString(_cursorIndexOfEntityId);
            ArrayList<RadioEntity> _tmpRadioEntitiesCollection = _collectionRadioEntities.get(_tmpKey_3);
            if (_tmpRadioEntitiesCollection == null) {
              _tmpRadioEntitiesCollection = new ArrayList<RadioEntity>();
              _collectionRadioEntities.put(_tmpKey_3, _tmpRadioEntitiesCollection);
            }
          }
        }
        // Same rewind as the Flow path. Without it, the second loop would start past the last row
        // and return an empty list.
        _cursor.moveToPosition(-1);
        __fetchRelationshipAlbumEntity(_collectionAlbumEntities);
        __fetchRelationshipArtistEntity(_collectionArtistEntities);
        __fetchRelationshipPlaylistEntity(_collectionPlaylistEntities);
        __fetchRelationshipRadioEntity(_collectionRadioEntities);
        final List<AllMetadata> _result = new ArrayList<AllMetadata>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final AllMetadata _item;
          final EntityInfo _tmpEntityInfo1;
          if (_cursor.isNull(_cursorIndexOfEntityType) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfCurrentTime) && _cursor.isNull(_cursorIndexOfEntityId)) {
            _tmpEntityInfo1 = null;
          } else {
            final String _tmpEntityType;
            if (_cursor.isNull(_cursorIndexOfEntityType)) {
              _tmpEntityType = null;
            } else {
              _tmpEntityType = _cursor.getString(_cursorIndexOfEntityType);
            }
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final Calendar _tmpCurrentTime;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfCurrentTime)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCurrentTime);
            }
            _tmpCurrentTime = DatabaseConverter.toDate(_tmp);
            final String _tmpEntityId;
            if (_cursor.isNull(_cursorIndexOfEntityId)) {
              _tmpEntityId = null;
            } else {
              _tmpEntityId = _cursor.getString(_cursorIndexOfEntityId);
            }
            _tmpEntityInfo1 = EntityInfo.create(_tmpEntityType, _tmpEntityId, _tmpStatus, _tmpCurrentTime);
          }
          final ArrayList<AlbumEntity> _tmpAlbumEntitiesCollection_1;
          final String _tmpKey_4;
          if (!_cursor.isNull(_cursorIndexOfEntityId)) {
            _tmpKey_4 = _cursor.getString(_cursorIndexOfEntityId);
            _tmpAlbumEntitiesCollection_1 = _collectionAlbumEntities.get(_tmpKey_4);
          } else {
            _tmpAlbumEntitiesCollection_1 = null;
          }
          final ArrayList<ArtistEntity> _tmpArtistEntitiesCollection_1;
          final String _tmpKey_5;
          if (!_cursor.isNull(_cursorIndexOfEntityId)) {
            _tmpKey_5 = _cursor.getString(_cursorIndexOfEntityId);
            _tmpArtistEntitiesCollection_1 = _collectionArtistEntities.get(_tmpKey_5);
          } else {
            _tmpArtistEntitiesCollection_1 = null;
          }
          final ArrayList<PlaylistEntity> _tmpPlaylistEntitiesCollection_1;
          final String _tmpKey_6;
          if (!_cursor.isNull(_cursorIndexOfEntityId)) {
            _tmpKey_6 = _cursor.getString(_cursorIndexOfEntityId);
            _tmpPlaylistEntitiesCollection_1 = _collectionPlaylistEntities.get(_tmpKey_6);
          } else {
            _tmpPlaylistEntitiesCollection_1 = null;
          }
          final ArrayList<RadioEntity> _tmpRadioEntitiesCollection_1;
          final String _tmpKey_7;
          if (!_cursor.isNull(_cursorIndexOfEntityId)) {
            _tmpKey_7 = _cursor.getString(_cursorIndexOfEntityId);
            _tmpRadioEntitiesCollection_1 = _collectionRadioEntities.get(_tmpKey_7);
          } else {
            _tmpRadioEntitiesCollection_1 = null;
          }
          _item = new AllMetadata();
          _item.entityInfo = _tmpEntityInfo1;
          _item.albumEntities = _tmpAlbumEntitiesCollection_1 == null ? new ArrayList<AlbumEntity>() : _tmpAlbumEntitiesCollection_1;
          _item.artistEntities = _tmpArtistEntitiesCollection_1 == null ? new ArrayList<ArtistEntity>() : _tmpArtistEntitiesCollection_1;
          _item.playlistEntities = _tmpPlaylistEntitiesCollection_1 == null ? new ArrayList<PlaylistEntity>() : _tmpPlaylistEntitiesCollection_1;
          _item.radioEntities = _tmpRadioEntitiesCollection_1 == null ? new ArrayList<RadioEntity>() : _tmpRadioEntitiesCollection_1;
          _result.add(_item);
        }
        // Marked successful only after the whole list is built. An exception while mapping skips
        // this, and endTransaction then ends the transaction unsuccessfully.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Fills each list in the map with the album_metadata rows whose id equals that list's key. The
  // lists are mutated in place, and nothing is returned.
  private void __fetchRelationshipAlbumEntity(
      @NonNull final ArrayMap<String, ArrayList<AlbumEntity>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // An empty key set returns at once, which avoids building an "IN ()" query with no
    // placeholders.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // MAX_BIND_PARAMETER_CNT is 999 in Room. Example: 2,100 keys are split into batches of 999,
    // 999 and 102, and each batch is passed to a recursive call that takes the direct path below.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Fetch in batches to stay within SQLite's bind parameter limit
      ArrayMap<String, ArrayList<AlbumEntity>> _tmpInnerMap = new ArrayMap<String, ArrayList<AlbumEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      final int _limit = _map.size();
      int _mapIndex = 0;
      int _tmpIndex = 0;
      while (_mapIndex < _limit) {
        // The batch maps hold the caller's own list objects, so rows fetched per batch end up in
        // the original map's lists.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipAlbumEntity(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<AlbumEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Sends the final partial batch. When the key count is an exact multiple of the limit, the
      // counter is 0 here and no extra call is made.
      if (_tmpIndex > 0) {
        __fetchRelationshipAlbumEntity(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`name`,`cover`,`tracksNumber`,`url`,`recorder`,`small`,`medium`,`large`,`hd`,`artistId`,`artistName`,`artistPicture`,`artistUrl` FROM `album_metadata` WHERE `id` IN (");
    final int _inputSize = __mapKeySet.size();
    // Appends one placeholder per key. Example: three keys produce "IN (?,?,?)", and these are
    // bound in key-set order below.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the key count, because this query has no parameters besides the IN
    // list.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds each key at consecutive 1-based positions, in the same order the key set is iterated.
    // This matches the number of placeholders exactly.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Without an id column, rows cannot be matched to keys, so the method leaves every list
      // empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
      if (_itemKeyIndex == -1) {
        return;
      }
      // These fixed indexes follow the SELECT list order above. Changing that column list requires
      // renumbering them.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfName = 1;
      final int _cursorIndexOfCover = 2;
      final int _cursorIndexOfTracksNumber = 3;
      final int _cursorIndexOfUrl = 4;
      final int _cursorIndexOfRecorder = 5;
      final int _cursorIndexOfSmall = 6;
      final int _cursorIndexOfMedium = 7;
      final int _cursorIndexOfLarge = 8;
      final int _cursorIndexOfHd = 9;
      final int _cursorIndexOfArtistId = 10;
      final int _cursorIndexOfArtistName = 11;
      final int _cursorIndexOfArtistPicture = 12;
      final int _cursorIndexOfArtistUrl = 13;
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final String _tmpKey = _cursor.getString(_itemKeyIndex);
          // The lookup is by the row's id. A row whose id is not among the requested keys gets a
          // null list and is skipped.
          final ArrayList<AlbumEntity> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final CoverSize _tmpCoverSize;
            // CoverSize is rebuilt only when at least one of small, medium, large or hd is
            // non-NULL, mirroring how a null CoverSize is written as four NULLs.
            if (_cursor.isNull(_cursorIndexOfSmall) && _cursor.isNull(_cursorIndexOfMedium) && _cursor.isNull(_cursorIndexOfLarge) && _cursor.isNull(_cursorIndexOfHd)) {
              _tmpCoverSize = null;
            } else {
              _tmpCoverSize = new CoverSize();
              if (_cursor.isNull(_cursorIndexOfSmall)) {
                _tmpCoverSize.setSmall(null);
              } else {
                _tmpCoverSize.setSmall(_cursor.getString(_cursorIndexOfSmall));
              }
              if (_cursor.isNull(_cursorIndexOfMedium)) {
                _tmpCoverSize.setMedium(null);
              } else {
                _tmpCoverSize.setMedium(_cursor.getString(_cursorIndexOfMedium));
              }
              if (_cursor.isNull(_cursorIndexOfLarge)) {
                _tmpCoverSize.setLarge(null);
              } else {
                _tmpCoverSize.setLarge(_cursor.getString(_cursorIndexOfLarge));
              }
              if (_cursor.isNull(_cursorIndexOfHd)) {
                _tmpCoverSize.setHd(null);
              } else {
                _tmpCoverSize.setHd(_cursor.getString(_cursorIndexOfHd));
              }
            }
            final Artist _tmpArtist;
            // Artist is rebuilt only when at least one of its four columns is non-NULL. A null
            // Artist stored on insert therefore reads back as null.
            if (_cursor.isNull(_cursorIndexOfArtistId) && _cursor.isNull(_cursorIndexOfArtistName) && _cursor.isNull(_cursorIndexOfArtistPicture) && _cursor.isNull(_cursorIndexOfArtistUrl)) {
              _tmpArtist = null;
            } else {
              _tmpArtist = new Artist();
              if (_cursor.isNull(_cursorIndexOfArtistId)) {
                _tmpArtist.setArtistId(null);
              } else {
                _tmpArtist.setArtistId(_cursor.getString(_cursorIndexOfArtistId));
              }
              if (_cursor.isNull(_cursorIndexOfArtistName)) {
                _tmpArtist.setArtistName(null);
              } else {
                _tmpArtist.setArtistName(_cursor.getString(_cursorIndexOfArtistName));
              }
              if (_cursor.isNull(_cursorIndexOfArtistPicture)) {
                _tmpArtist.setArtistPicture(null);
              } else {
                _tmpArtist.setArtistPicture(_cursor.getString(_cursorIndexOfArtistPicture));
              }
              if (_cursor.isNull(_cursorIndexOfArtistUrl)) {
                _tmpArtist.setArtistUrl(null);
              } else {
                _tmpArtist.setArtistUrl(_cursor.getString(_cursorIndexOfArtistUrl));
              }
            }
            final AlbumEntity _item_1 = new AlbumEntity();
            if (_cursor.isNull(_cursorIndexOfId)) {
              _item_1.setId(null);
            } else {
              _item_1.setId(_cursor.getString(_cursorIndexOfId));
            }
            if (_cursor.isNull(_cursorIndexOfName)) {
              _item_1.setName(null);
            } else {
              _item_1.setName(_cursor.getString(_cursorIndexOfName));
            }
            if (_cursor.isNull(_cursorIndexOfCover)) {
              _item_1.setCover(null);
            } else {
              _item_1.setCover(_cursor.getString(_cursorIndexOfCover));
            }
            final int _tmpTracksNumber;
            // tracksNumber is read with getInt without a null check, matching the primitive int
            // written by the album adapter.
            _tmpTracksNumber = _cursor.getInt(_cursorIndexOfTracksNumber);
            _item_1.setTracksNumber(_tmpTracksNumber);
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _item_1.setUrl(null);
            } else {
              _item_1.setUrl(_cursor.getString(_cursorIndexOfUrl));
            }
            if (_cursor.isNull(_cursorIndexOfRecorder)) {
              _item_1.setRecorder(null);
            } else {
              _item_1.setRecorder(_cursor.getString(_cursorIndexOfRecorder));
            }
            _item_1.setCoverSize(_tmpCoverSize);
            _item_1.setArtist(_tmpArtist);
            // Appends to the list held by the caller's map, which is the same list that the
            // entry's AllMetadata later receives.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Same key-batched IN lookup as the album fetch, against artist_metadata. Matching rows are
  // appended to the lists keyed by id.
  private void __fetchRelationshipArtistEntity(
      @NonNull final ArrayMap<String, ArrayList<ArtistEntity>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Fetch in batches to stay within SQLite's bind parameter limit
      ArrayMap<String, ArrayList<ArtistEntity>> _tmpInnerMap = new ArrayMap<String, ArrayList<ArtistEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      final int _limit = _map.size();
      int _mapIndex = 0;
      int _tmpIndex = 0;
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipArtistEntity(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<ArtistEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipArtistEntity(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Eight columns: four artist fields followed by the CoverSize fields. The fixed indexes 0 to 7
    // below depend on this order.
    _stringBuilder.append("SELECT `id`,`name`,`picture`,`url`,`small`,`medium`,`large`,`hd` FROM `artist_metadata` WHERE `id` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfName = 1;
      final int _cursorIndexOfPicture = 2;
      final int _cursorIndexOfUrl = 3;
      final int _cursorIndexOfSmall = 4;
      final int _cursorIndexOfMedium = 5;
      final int _cursorIndexOfLarge = 6;
      final int _cursorIndexOfHd = 7;
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final String _tmpKey = _cursor.getString(_itemKeyIndex);
          final ArrayList<ArtistEntity> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final CoverSize _tmpCoverSize;
            // A CoverSize with all four columns NULL becomes null, as in the album fetch.
            if (_cursor.isNull(_cursorIndexOfSmall) && _cursor.isNull(_cursorIndexOfMedium) && _cursor.isNull(_cursorIndexOfLarge) && _cursor.isNull(_cursorIndexOfHd)) {
              _tmpCoverSize = null;
            } else {
              _tmpCoverSize = new CoverSize();
              if (_cursor.isNull(_cursorIndexOfSmall)) {
                _tmpCoverSize.setSmall(null);
              } else {
                _tmpCoverSize.setSmall(_cursor.getString(_cursorIndexOfSmall));
              }
              if (_cursor.isNull(_cursorIndexOfMedium)) {
                _tmpCoverSize.setMedium(null);
              } else {
                _tmpCoverSize.setMedium(_cursor.getString(_cursorIndexOfMedium));
              }
              if (_cursor.isNull(_cursorIndexOfLarge)) {
                _tmpCoverSize.setLarge(null);
              } else {
                _tmpCoverSize.setLarge(_cursor.getString(_cursorIndexOfLarge));
              }
              if (_cursor.isNull(_cursorIndexOfHd)) {
                _tmpCoverSize.setHd(null);
              } else {
                _tmpCoverSize.setHd(_cursor.getString(_cursorIndexOfHd));
              }
            }
            final ArtistEntity _item_1 = new ArtistEntity();
            if (_cursor.isNull(_cursorIndexOfId)) {
              _item_1.setId(null);
            } else {
              _item_1.setId(_cursor.getString(_cursorIndexOfId));
            }
            if (_cursor.isNull(_cursorIndexOfName)) {
              _item_1.setName(null);
            } else {
              _item_1.setName(_cursor.getString(_cursorIndexOfName));
            }
            if (_cursor.isNull(_cursorIndexOfPicture)) {
              _item_1.setPicture(null);
            } else {
              _item_1.setPicture(_cursor.getString(_cursorIndexOfPicture));
            }
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _item_1.setUrl(null);
            } else {
              _item_1.setUrl(_cursor.getString(_cursorIndexOfUrl));
            }
            _item_1.setCoverSize(_tmpCoverSize);
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Same key-batched IN lookup against playlist_metadata. Each matched row becomes a
  // PlaylistEntity appended to its key's list.
  private void __fetchRelationshipPlaylistEntity(
      @NonNull final ArrayMap<String, ArrayList<PlaylistEntity>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Fetch in batches to stay within SQLite's bind parameter limit
      ArrayMap<String, ArrayList<PlaylistEntity>> _tmpInnerMap = new ArrayMap<String, ArrayList<PlaylistEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      final int _limit = _map.size();
      int _mapIndex = 0;
      int _tmpIndex = 0;
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipPlaylistEntity(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<PlaylistEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipPlaylistEntity(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Ten columns, with Detail fields at positions 7 to 9. The fixed indexes below rely on this
    // exact order.
    _stringBuilder.append("SELECT `id`,`name`,`idOwner`,`type`,`playlistType`,`img`,`covers`,`idUser`,`title`,`subtitle` FROM `playlist_metadata` WHERE `id` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfName = 1;
      final int _cursorIndexOfIdOwner = 2;
      final int _cursorIndexOfType = 3;
      final int _cursorIndexOfPlaylistType = 4;
      final int _cursorIndexOfImg = 5;
      final int _cursorIndexOfCovers = 6;
      final int _cursorIndexOfIdUser = 7;
      final int _cursorIndexOfTitle = 8;
      final int _cursorIndexOfSubtitle = 9;
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final String _tmpKey = _cursor.getString(_itemKeyIndex);
          final ArrayList<PlaylistEntity> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final Detail _tmpDetails;
            // The Detail rule is the same as in getPlaylistById: all three columns NULL yields a
            // null Detail.
            if (_cursor.isNull(_cursorIndexOfIdUser) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfSubtitle)) {
              _tmpDetails = null;
            } else {
              _tmpDetails = new Detail();
              if (_cursor.isNull(_cursorIndexOfIdUser)) {
                _tmpDetails.setIdUser(null);
              } else {
                _tmpDetails.setIdUser(_cursor.getString(_cursorIndexOfIdUser));
              }
              if (_cursor.isNull(_cursorIndexOfTitle)) {
                _tmpDetails.setTitle(null);
              } else {
                _tmpDetails.setTitle(_cursor.getString(_cursorIndexOfTitle));
              }
              if (_cursor.isNull(_cursorIndexOfSubtitle)) {
                _tmpDetails.setSubtitle(null);
              } else {
                _tmpDetails.setSubtitle(_cursor.getString(_cursorIndexOfSubtitle));
              }
            }
            final PlaylistEntity _item_1 = new PlaylistEntity();
            if (_cursor.isNull(_cursorIndexOfId)) {
              _item_1.setId(null);
            } else {
              _item_1.setId(_cursor.getString(_cursorIndexOfId));
            }
            if (_cursor.isNull(_cursorIndexOfName)) {
              _item_1.setName(null);
            } else {
              _item_1.setName(_cursor.getString(_cursorIndexOfName));
            }
            if (_cursor.isNull(_cursorIndexOfIdOwner)) {
              _item_1.setIdOwner(null);
            } else {
              _item_1.setIdOwner(_cursor.getString(_cursorIndexOfIdOwner));
            }
            if (_cursor.isNull(_cursorIndexOfType)) {
              _item_1.setType(null);
            } else {
              _item_1.setType(_cursor.getString(_cursorIndexOfType));
            }
            if (_cursor.isNull(_cursorIndexOfPlaylistType)) {
              _item_1.setPlaylistType(null);
            } else {
              _item_1.setPlaylistType(_cursor.getString(_cursorIndexOfPlaylistType));
            }
            if (_cursor.isNull(_cursorIndexOfImg)) {
              _item_1.setImg(null);
            } else {
              _item_1.setImg(_cursor.getString(_cursorIndexOfImg));
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfCovers)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfCovers);
            }
            // Covers text is decoded with gettingListFromString, the same way getPlaylistById
            // decodes it.
            _item_1.setCovers(DatabaseConverter.gettingListFromString(_tmp));
            _item_1.setDetails(_tmpDetails);
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Same key-batched IN lookup against radio_metadata. It has no nested objects, so each of the
  // twenty columns maps straight to a setter.
  private void __fetchRelationshipRadioEntity(
      @NonNull final ArrayMap<String, ArrayList<RadioEntity>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Fetch in batches to stay within SQLite's bind parameter limit
      ArrayMap<String, ArrayList<RadioEntity>> _tmpInnerMap = new ArrayMap<String, ArrayList<RadioEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      final int _limit = _map.size();
      int _mapIndex = 0;
      int _tmpIndex = 0;
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipRadioEntity(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<RadioEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipRadioEntity(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Twenty columns in the same order as the radio insert. The fixed indexes 0 to 19 below must
    // track this list.
    _stringBuilder.append("SELECT `id`,`name`,`stationName`,`stationId`,`server`,`serverCallSign`,`streamCallSign`,`apiCallSign`,`country`,`city`,`cityId`,`band`,`dial`,`albumImg`,`language`,`encoding`,`type`,`state`,`urlImgAppVersion`,`stationType` FROM `radio_metadata` WHERE `id` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfName = 1;
      final int _cursorIndexOfStationName = 2;
      final int _cursorIndexOfStationId = 3;
      final int _cursorIndexOfServer = 4;
      final int _cursorIndexOfServerCallSign = 5;
      final int _cursorIndexOfStreamCallSign = 6;
      final int _cursorIndexOfApiCallSign = 7;
      final int _cursorIndexOfCountry = 8;
      final int _cursorIndexOfCity = 9;
      final int _cursorIndexOfCityId = 10;
      final int _cursorIndexOfBand = 11;
      final int _cursorIndexOfDial = 12;
      final int _cursorIndexOfAlbumImg = 13;
      final int _cursorIndexOfLanguage = 14;
      final int _cursorIndexOfEncoding = 15;
      final int _cursorIndexOfType = 16;
      final int _cursorIndexOfState = 17;
      final int _cursorIndexOfUrlImgAppVersion = 18;
      final int _cursorIndexOfStationType = 19;
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final String _tmpKey = _cursor.getString(_itemKeyIndex);
          final ArrayList<RadioEntity> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final RadioEntity _item_1 = new RadioEntity();
            if (_cursor.isNull(_cursorIndexOfId)) {
              _item_1.setId(null);
            } else {
              _item_1.setId(_cursor.getString(_cursorIndexOfId));
            }
            if (_cursor.isNull(_cursorIndexOfName)) {
              _item_1.setName(null);
            } else {
              _item_1.setName(_cursor.getString(_cursorIndexOfName));
            }
            if (_cursor.isNull(_cursorIndexOfStationName)) {
              _item_1.setStationName(null);
            } else {
              _item_1.setStationName(_cursor.getString(_cursorIndexOfStationName));
            }
            if (_cursor.isNull(_cursorIndexOfStationId)) {
              _item_1.setStationId(null);
            } else {
              _item_1.setStationId(_cursor.getString(_cursorIndexOfStationId));
            }
            if (_cursor.isNull(_cursorIndexOfServer)) {
              _item_1.setServer(null);
            } else {
              _item_1.setServer(_cursor.getString(_cursorIndexOfServer));
            }
            if (_cursor.isNull(_cursorIndexOfServerCallSign)) {
              _item_1.setServerCallSign(null);
            } else {
              _item_1.setServerCallSign(_cursor.getString(_cursorIndexOfServerCallSign));
            }
            if (_cursor.isNull(_cursorIndexOfStreamCallSign)) {
              _item_1.setStreamCallSign(null);
            } else {
              _item_1.setStreamCallSign(_cursor.getString(_cursorIndexOfStreamCallSign));
            }
            if (_cursor.isNull(_cursorIndexOfApiCallSign)) {
              _item_1.setApiCallSign(null);
            } else {
              _item_1.setApiCallSign(_cursor.getString(_cursorIndexOfApiCallSign));
            }
            if (_cursor.isNull(_cursorIndexOfCountry)) {
              _item_1.setCountry(null);
            } else {
              _item_1.setCountry(_cursor.getString(_cursorIndexOfCountry));
            }
            if (_cursor.isNull(_cursorIndexOfCity)) {
              _item_1.setCity(null);
            } else {
              _item_1.setCity(_cursor.getString(_cursorIndexOfCity));
            }
            if (_cursor.isNull(_cursorIndexOfCityId)) {
              _item_1.setCityId(null);
            } else {
              _item_1.setCityId(_cursor.getString(_cursorIndexOfCityId));
            }
            if (_cursor.isNull(_cursorIndexOfBand)) {
              _item_1.setBand(null);
            } else {
              _item_1.setBand(_cursor.getString(_cursorIndexOfBand));
            }
            if (_cursor.isNull(_cursorIndexOfDial)) {
              _item_1.setDial(null);
            } else {
              _item_1.setDial(_cursor.getString(_cursorIndexOfDial));
            }
            if (_cursor.isNull(_cursorIndexOfAlbumImg)) {
              _item_1.setAlbumImg(null);
            } else {
              _item_1.setAlbumImg(_cursor.getString(_cursorIndexOfAlbumImg));
            }
            if (_cursor.isNull(_cursorIndexOfLanguage)) {
              _item_1.setLanguage(null);
            } else {
              _item_1.setLanguage(_cursor.getString(_cursorIndexOfLanguage));
            }
            if (_cursor.isNull(_cursorIndexOfEncoding)) {
              _item_1.setEncoding(null);
            } else {
              _item_1.setEncoding(_cursor.getString(_cursorIndexOfEncoding));
            }
            if (_cursor.isNull(_cursorIndexOfType)) {
              _item_1.setType(null);
            } else {
              _item_1.setType(_cursor.getString(_cursorIndexOfType));
            }
            if (_cursor.isNull(_cursorIndexOfState)) {
              _item_1.setState(null);
            } else {
              _item_1.setState(_cursor.getString(_cursorIndexOfState));
            }
            if (_cursor.isNull(_cursorIndexOfUrlImgAppVersion)) {
              _item_1.setUrlImgAppVersion(null);
            } else {
              _item_1.setUrlImgAppVersion(_cursor.getString(_cursorIndexOfUrlImgAppVersion));
            }
            if (_cursor.isNull(_cursorIndexOfStationType)) {
              _item_1.setStationType(null);
            } else {
              _item_1.setStationType(_cursor.getString(_cursorIndexOfStationType));
            }
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Returns an empty list, so no converter instances are requested for this DAO. The conversions
  // above are made through direct static DatabaseConverter calls.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
