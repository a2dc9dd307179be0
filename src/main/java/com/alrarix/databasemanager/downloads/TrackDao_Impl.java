/*
 * Implements the track data-access contract on a Room database. It writes track, artist-link,
 * offline-key, security, enqueue and temporary related-track rows, deletes rows, and reads tracks
 * together with their album, artists, offline keys and security info. Every read that returns
 * TrackEntity.WithMetadata follows one pattern: it runs the main SQL, walks the cursor once to
 * gather album ids and track ids into LongSparseArray maps, fills those maps through the four
 * private relation fetchers, rewinds, then walks again to build one result per row from the filled
 * maps. The relation fetchers split key sets larger than 999 into batches. Writes and most reads
 * run inside a transaction that commits only when the body returns without throwing, and the Flow
 * variants rerun the same read whenever a watched table changes.
 */
package com.alrarix.databasemanager.downloads;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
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
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

public final class TrackDao_Impl extends TrackDao {
  /**
   * Database that every adapter, shared statement and query below runs against. It also supplies
   * the begin, mark-successful and end transaction calls that wrap each write and most reads, so
   * all methods share its single transaction state on the calling thread.
   */
  private final RoomDatabase __db;

  /**
   * Writes tracks rows. Only insert(TrackEntity) uses it, and it binds a whole entity per call.
   */
  private final EntityInsertionAdapter<TrackEntity> __insertionAdapterOfTrackEntity;

  /**
   * Writes track-to-artist link rows. Only insertArtistRelation uses it, and the artist relation
   * fetcher later reads these links back through its junction query.
   */
  private final EntityInsertionAdapter<TrackArtistsEntity> __insertionAdapterOfTrackArtistsEntity;

  /**
   * Writes offline_keys rows. Both insertOfflineKeys overloads share it, one passing a single
   * entity and the other a list.
   */
  private final EntityInsertionAdapter<OfflineKeysEntity> __insertionAdapterOfOfflineKeysEntity;

  /**
   * Writes security_info rows. Only insertSecurityInfo uses it; getTrackPendingMigrateLV3 and the
   * security relation fetcher read the rows back.
   */
  private final EntityInsertionAdapter<SecurityEntity> __insertionAdapterOfSecurityEntity;

  /**
   * Writes enqueued_tracks rows. Only insertEnqueuedTrack uses it; the enqueued-track queries and
   * countEnqueuedFromTempTable read them.
   */
  private final EntityInsertionAdapter<EnqueuedTrackEntity> __insertionAdapterOfEnqueuedTrackEntity;

  /**
   * Writes temp_related_tracks rows. Only insertTempRelatedTracks uses it; the two
   * count...FromTempTable queries join against the staged ids.
   */
  private final EntityInsertionAdapter<TempRelatedTracksEntity> __insertionAdapterOfTempRelatedTracksEntity;

  /**
   * Deletes one enqueued_tracks row, matched by the entity's trackId. Only deleteEnqueuedTrack
   * uses it.
   */
  private final EntityDeletionOrUpdateAdapter<EnqueuedTrackEntity> __deletionAdapterOfEnqueuedTrackEntity;

  /**
   * Pooled statements for the three fixed deletes. Each method acquires its statement, binds it,
   * executes it and releases it within one call, so the compiled statement can be reused by later
   * calls.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteTempRelatedTracks;

  private final SharedSQLiteStatement __preparedStmtOfDeleteLicense;

  /**
   * Builds every adapter and shared statement up front against the given database. The SQL in each
   * createQuery is fixed; values are bound to the ? slots per call, either in the adapter's bind
   * method or by the calling method.
   */
  public TrackDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTrackEntity = new EntityInsertionAdapter<TrackEntity>(__db) {
      @Override
      public String createQuery() {
        // On a key or uniqueness conflict, OR IGNORE drops the new row and keeps the stored one.
        // Re-inserting a known track therefore does not refresh its name, albumId or priorityId,
        // and no exception reaches the caller.
        return "INSERT OR IGNORE INTO `tracks` (`id`,`name`,`albumId`,`priorityId`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrackEntity value) {
        // Bind positions are 1-based and follow the column list in createQuery: 1 id, 2 name, 3
        // albumId, 4 priorityId. Reordering the columns there requires reordering these calls, or
        // values land in the wrong columns.
        stmt.bindLong(1, value.getId());
        // A null name is bound as SQL NULL through bindNull, because the string binder is given
        // only non-null values. The read paths map a NULL name back to null.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        // albumId and priorityId are bound as integers with no null branch, so every stored track
        // gets a numeric value in both columns. The first pass of each read uses albumId as the
        // key for the album lookup.
        stmt.bindLong(3, value.getAlbumId());
        stmt.bindLong(4, value.getPriorityId());
      }
    };
    this.__insertionAdapterOfTrackArtistsEntity = new EntityInsertionAdapter<TrackArtistsEntity>(__db) {
      @Override
      public String createQuery() {
        // On a key conflict the new link row is skipped instead of raising an error. Each stored
        // pair becomes one row that the artist relation fetcher turns into one ArtistEntity in the
        // track's list.
        return "INSERT OR IGNORE INTO `track_artists` (`trackId`,`artistId`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrackArtistsEntity value) {
        stmt.bindLong(1, value.getTrackId());
        stmt.bindLong(2, value.getArtistId());
      }
    };
    this.__insertionAdapterOfOfflineKeysEntity = new EntityInsertionAdapter<OfflineKeysEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE removes the conflicting stored row and inserts this one. Saving keys for a
        // track that already has a row overwrites its license bytes, origin URI, expiry and status
        // in full, including columns that are now null.
        return "INSERT OR REPLACE INTO `offline_keys` (`trackId`,`licenseKeys`,`originDownloadUri`,`expirationTimestamp`,`status`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OfflineKeysEntity value) {
        stmt.bindLong(1, value.getTrackId());
        if (value.getLicenseKeys() == null) {
          stmt.bindNull(2);
        } else {
          // License keys go in as a BLOB. A null array is stored as NULL, and the offline-key
          // relation fetcher reads it back as a null array.
          stmt.bindBlob(2, value.getLicenseKeys());
        }
        if (value.getOriginDownloadUri() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOriginDownloadUri());
        }
        // Expiration is stored as a 64-bit integer. getExpiredTracks compares it with its
        // minimumExpirationTimestamp argument using a strict less-than.
        stmt.bindLong(4, value.getExpirationTimestamp());
        // Status is stored as an integer. getExpiredTracks selects rows with status 2 and
        // getTracksWithPendingLicense selects rows with status 0.
        stmt.bindLong(5, value.getStatus());
      }
    };
    this.__insertionAdapterOfSecurityEntity = new EntityInsertionAdapter<SecurityEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE gives last-write-wins per conflicting key. A new security row fully replaces
        // the old one, so a field left null in the new entity erases the stored value.
        return "INSERT OR REPLACE INTO `security_info` (`trackId`,`securityLevel`,`timestamp`,`status`,`timestampMigration`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SecurityEntity value) {
        stmt.bindLong(1, value.getTrackId());
        // Each of the four text columns after trackId may be null, and each is bound as SQL NULL
        // in that case, in positions 2 to 5.
        if (value.getSecurityLevel() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSecurityLevel());
        }
        if (value.getTimestamp() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTimestamp());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStatus());
        }
        if (value.getTimestampMigration() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTimestampMigration());
        }
      }
    };
    this.__insertionAdapterOfEnqueuedTrackEntity = new EntityInsertionAdapter<EnqueuedTrackEntity>(__db) {
      @Override
      public String createQuery() {
        // If the row conflicts with a stored key it is skipped rather than raising an error, so
        // repeated enqueue calls do not throw for that reason.
        return "INSERT OR IGNORE INTO `enqueued_tracks` (`trackId`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EnqueuedTrackEntity value) {
        stmt.bindLong(1, value.getTrackId());
      }
    };
    this.__insertionAdapterOfTempRelatedTracksEntity = new EntityInsertionAdapter<TempRelatedTracksEntity>(__db) {
      @Override
      public String createQuery() {
        // Related-track ids are staged here for countDownloadedFromTempTable and
        // countEnqueuedFromTempTable, which join on this table. deleteTempRelatedTracks clears the
        // table again. Conflicting ids are skipped under OR IGNORE.
        return "INSERT OR IGNORE INTO `temp_related_tracks` (`trackId`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TempRelatedTracksEntity value) {
        stmt.bindLong(1, value.getTrackId());
      }
    };
    this.__deletionAdapterOfEnqueuedTrackEntity = new EntityDeletionOrUpdateAdapter<EnqueuedTrackEntity>(__db) {
      @Override
      public String createQuery() {
        // The DELETE matches on trackId alone. Any entity carrying the same trackId removes the
        // same row, and a trackId with no row deletes nothing.
        return "DELETE FROM `enqueued_tracks` WHERE `trackId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EnqueuedTrackEntity value) {
        stmt.bindLong(1, value.getTrackId());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes the tracks row only. Rows in offline_keys, security_info, track_artists and
        // other tables that refer to the id are not touched by this statement.
        final String _query = "DELETE FROM tracks WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteTempRelatedTracks = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause, every staged related-track row is removed. Both
        // count...FromTempTable queries then return 0 until new ids are inserted.
        final String _query = "DELETE FROM temp_related_tracks";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteLicense = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes the offline_keys row for one track. Since most download queries INNER JOIN
        // offline_keys, the track then drops out of their results even though its tracks row
        // remains.
        final String _query = "DELETE FROM offline_keys WHERE trackId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final TrackEntity entity) {
    // Room's guard against running this blocking call while a suspending, coroutine-based
    // transaction is open. It throws before any database work starts.
    __db.assertNotSuspendingTransaction();
    // The insert runs in its own transaction. setTransactionSuccessful marks it for commit, and
    // endTransaction in finally commits it, or rolls it back if the insert threw. If this call is
    // nested in a caller's open transaction, it joins that outer one.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTrackEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertArtistRelation(final TrackArtistsEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTrackArtistsEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOfflineKeys(final OfflineKeysEntity offlineKeysEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfOfflineKeysEntity.insert(offlineKeysEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOfflineKeys(final List<? extends OfflineKeysEntity> offlineKeys) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfOfflineKeysEntity.insert(offlineKeys);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertSecurityInfo(final SecurityEntity securityEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSecurityEntity.insert(securityEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertEnqueuedTrack(final EnqueuedTrackEntity enqueuedTrackEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfEnqueuedTrackEntity.insert(enqueuedTrackEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertTempRelatedTracks(final List<? extends TempRelatedTracksEntity> relatedTracks) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTempRelatedTracksEntity.insert(relatedTracks);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteEnqueuedTrack(final EnqueuedTrackEntity enqueuedTrackEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entity's trackId into the DELETE and executes it. Deleting a track that
      // is not enqueued changes nothing and raises no error.
      __deletionAdapterOfEnqueuedTrackEntity.handle(enqueuedTrackEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final int id) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the pooled statement for this delete. It must be given back with release
    // once done, which the finally block below does.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // The id is bound before the transaction starts. The binding stays on the statement until it
    // is executed and released.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // executeUpdateDelete runs the DELETE. An id with no matching row simply deletes zero rows
      // without throwing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, inside finally, so the statement returns to the pool even
      // when the delete throws.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void deleteTempRelatedTracks() {
    __db.assertNotSuspendingTransaction();
    // The statement has no parameters, so nothing is bound before execution.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTempRelatedTracks.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteTempRelatedTracks.release(_stmt);
    }
  }

  @Override
  public void deleteLicense(final int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLicense.acquire();
    int _argIndex = 1;
    // Binds the track id to the single trackId parameter of the offline_keys delete.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteLicense.release(_stmt);
    }
  }

  @Override
  public TrackEntity.WithMetadata getById(final int id) {
    final String _sql = "SELECT * FROM tracks WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The inner finally closes the cursor and releases the statement. The outer finally then
      // ends the transaction, committing only if setTransactionSuccessful was reached.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
        final int _cursorIndexOfPriorityId = CursorUtil.getColumnIndexOrThrow(_cursor, "priorityId");
        // These four maps collect the ids needed for related rows. Entries start as null, or as an
        // empty list for artists, and the relation fetchers fill them in place.
        final LongSparseArray<AlbumEntity> _collectionAlbum = new LongSparseArray<AlbumEntity>();
        final LongSparseArray<ArrayList<ArtistEntity>> _collectionArtists = new LongSparseArray<ArrayList<ArtistEntity>>();
        final LongSparseArray<OfflineKeysEntity> _collectionOfflineKeys = new LongSparseArray<OfflineKeysEntity>();
        final LongSparseArray<SecurityEntity> _collectionSecurityEntity = new LongSparseArray<SecurityEntity>();
        // The first pass only gathers keys. LongSparseArray.put on an existing key overwrites the
        // entry, so an id seen on several rows is fetched once.
        while(_cursor.moveToNext()) {
          // Album lookups use the row's albumId. The artist, offline-key and security lookups
          // below all use the track id.
          if (!_cursor.isNull(_cursorIndexOfAlbumId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfAlbumId);
            _collectionAlbum.put(_tmpKey, null);
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            // Each track id gets its own empty list, created once. The artist fetcher appends into
            // this exact list object, so a repeated id must reuse it rather than replace it.
            ArrayList<ArtistEntity> _tmpArtistsCollection = _collectionArtists.get(_tmpKey_1);
            if (_tmpArtistsCollection == null) {
              _tmpArtistsCollection = new ArrayList<ArtistEntity>();
              _collectionArtists.put(_tmpKey_1, _tmpArtistsCollection);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
            // A null value marks the key as wanted. The offline-key fetcher replaces it with the
            // loaded entity; a key with no matching row stays null.
            _collectionOfflineKeys.put(_tmpKey_2, null);
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
            _collectionSecurityEntity.put(_tmpKey_3, null);
          }
        }
        // Rewinds to before the first row so the build step starts at row 0. Without this, the
        // cursor would remain past the last row after the first pass and no result would be built.
        _cursor.moveToPosition(-1);
        // All four relation fetchers must run before any result is built, because the build step
        // only reads from the filled maps and issues no queries of its own.
        __fetchRelationshipalbumsAscomAmcoDatabasemanagerDownloadsAlbumEntity(_collectionAlbum);
        __fetchRelationshipartistsAscomAmcoDatabasemanagerDownloadsArtistEntity(_collectionArtists);
        __fetchRelationshipofflineKeysAscomAmcoDatabasemanagerDownloadsOfflineKeysEntity(_collectionOfflineKeys);
        __fetchRelationshipsecurityInfoAscomAmcoDatabasemanagerDownloadsSecurityEntity(_collectionSecurityEntity);
        final TrackEntity.WithMetadata _result;
        // Only the first row becomes a result; any further rows are ignored. An empty cursor gives
        // null.
        if(_cursor.moveToFirst()) {
          final TrackEntity _tmpTrack;
          // The track object is null only when id, name, albumId and priorityId are all NULL on
          // this row. Otherwise it is built column by column.
          if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfAlbumId) && _cursor.isNull(_cursorIndexOfPriorityId))) {
            _tmpTrack = new TrackEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _tmpTrack.setId(_tmpId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _tmpTrack.setName(_tmpName);
            final int _tmpAlbumId;
            _tmpAlbumId = _cursor.getInt(_cursorIndexOfAlbumId);
            _tmpTrack.setAlbumId(_tmpAlbumId);
            final int _tmpPriorityId;
            _tmpPriorityId = _cursor.getInt(_cursorIndexOfPriorityId);
            _tmpTrack.setPriorityId(_tmpPriorityId);
          } else {
            _tmpTrack = null;
          }
          final AlbumEntity _tmpAlbum;
          if (!_cursor.isNull(_cursorIndexOfAlbumId)) {
            final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfAlbumId);
            // LongSparseArray.get returns null for an absent key, and a key whose album row was
            // not found still holds null. Either way the result's album is null.
            _tmpAlbum = _collectionAlbum.get(_tmpKey_4);
          } else {
            _tmpAlbum = null;
          }
          ArrayList<ArtistEntity> _tmpArtistsCollection_1;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_5 = _cursor.getLong(_cursorIndexOfId);
            _tmpArtistsCollection_1 = _collectionArtists.get(_tmpKey_5);
          } else {
            _tmpArtistsCollection_1 = null;
          }
          // Artists are never null in the result. When there is no map entry, a fresh empty list
          // is used instead.
          if (_tmpArtistsCollection_1 == null) {
            _tmpArtistsCollection_1 = new ArrayList<ArtistEntity>();
          }
          final OfflineKeysEntity _tmpOfflineKeys;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_6 = _cursor.getLong(_cursorIndexOfId);
            _tmpOfflineKeys = _collectionOfflineKeys.get(_tmpKey_6);
          } else {
            _tmpOfflineKeys = null;
          }
          final SecurityEntity _tmpSecurityEntity;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_7 = _cursor.getLong(_cursorIndexOfId);
            _tmpSecurityEntity = _collectionSecurityEntity.get(_tmpKey_7);
          } else {
            _tmpSecurityEntity = null;
          }
          // WithMetadata is assembled from the row's track and the four looked-up relations.
          // Offline keys and security info are null when their fetchers found no row for the track
          // id.
          _result = new TrackEntity.WithMetadata();
          _result.setTrack(_tmpTrack);
          _result.setAlbum(_tmpAlbum);
          _result.setArtists(_tmpArtistsCollection_1);
          _result.setOfflineKeys(_tmpOfflineKeys);
          _result.setSecurityEntity(_tmpSecurityEntity);
        } else {
          _result = null;
        }
        // Success is marked only after the result is fully built, so an exception anywhere above
        // rolls back the read transaction.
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

  @Override
  public List<TrackEntity.WithMetadata> searchTracks(final String query, final int limit) {
    // '%' || ? || '%' wraps the argument in wildcards. A query of love becomes the pattern %love%
    // and matches any name containing that text; SQLite's LIKE ignores case for ASCII letters.
    // LIMIT ? caps the number of joined rows returned.
    final String _sql = "SELECT * FROM tracks INNER JOIN offline_keys ON offline_keys.trackId = tracks.id WHERE name LIKE '%' || ? || '%' LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null query is bound as NULL, which makes the concatenated pattern NULL. LIKE against NULL
    // is never true, so no rows come back and the result is an empty list.
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 2;
    // Bound as the LIMIT value. For example, 20 returns at most 20 rows; SQLite treats a negative
    // limit as no limit.
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    // The cursor is opened right after the guard check, with no beginTransaction, and is closed
    // with its statement in the finally below.
    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
      final int _cursorIndexOfPriorityId = CursorUtil.getColumnIndexOrThrow(_cursor, "priorityId");
      final LongSparseArray<AlbumEntity> _collectionAlbum = new LongSparseArray<AlbumEntity>();
      final LongSparseArray<ArrayList<ArtistEntity>> _collectionArtists = new LongSparseArray<ArrayList<ArtistEntity>>();
      final LongSparseArray<OfflineKeysEntity> _collectionOfflineKeys = new LongSparseArray<OfflineKeysEntity>();
      final LongSparseArray<SecurityEntity> _collectionSecurityEntity = new LongSparseArray<SecurityEntity>();
      while(_cursor.moveToNext()) {
        if (!_cursor.isNull(_cursorIndexOfAlbumId)) {
          final long _tmpKey = _cursor.getLong(_cursorIndexOfAlbumId);
          _collectionAlbum.put(_tmpKey, null);
        }
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
          ArrayList<ArtistEntity> _tmpArtistsCollection = _collectionArtists.get(_tmpKey_1);
          if (_tmpArtistsCollection == null) {
            _tmpArtistsCollection = new ArrayList<ArtistEntity>();
            _collectionArtists.put(_tmpKey_1, _tmpArtistsCollection);
          }
        }
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
          _collectionOfflineKeys.put(_tmpKey_2, null);
        }
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
          _collectionSecurityEntity.put(_tmpKey_3, null);
        }
      }
      // Rewinds the search cursor, so the build loop visits the same matching rows again in the
      // same order.
      _cursor.moveToPosition(-1);
      __fetchRelationshipalbumsAscomAmcoDatabasemanagerDownloadsAlbumEntity(_collectionAlbum);
      __fetchRelationshipartistsAscomAmcoDatabasemanagerDownloadsArtistEntity(_collectionArtists);
      __fetchRelationshipofflineKeysAscomAmcoDatabasemanagerDownloadsOfflineKeysEntity(_collectionOfflineKeys);
      __fetchRelationshipsecurityInfoAscomAmcoDatabasemanagerDownloadsSecurityEntity(_collectionSecurityEntity);
      // getCount sizes the list up front. The second loop adds exactly one item per cursor row, in
      // cursor order.
      final List<TrackEntity.WithMetadata> _result = new ArrayList<TrackEntity.WithMetadata>(_cursor.getCount());
      // Second pass over the search rows. Each item takes its relations from the maps that the
      // four fetchers filled above.
      while(_cursor.moveToNext()) {
        final TrackEntity.WithMetadata _item;
        final TrackEntity _tmpTrack;
        if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfAlbumId) && _cursor.isNull(_cursorIndexOfPriorityId))) {
          _tmpTrack = new TrackEntity();
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          _tmpTrack.setId(_tmpId);
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          _tmpTrack.setName(_tmpName);
          final int _tmpAlbumId;
          _tmpAlbumId = _cursor.getInt(_cursorIndexOfAlbumId);
          _tmpTrack.setAlbumId(_tmpAlbumId);
          final int _tmpPriorityId;
          _tmpPriorityId = _cursor.getInt(_cursorIndexOfPriorityId);
          _tmpTrack.setPriorityId(_tmpPriorityId);
        } else {
          _tmpTrack = null;
        }
        final AlbumEntity _tmpAlbum;
        if (!_cursor.isNull(_cursorIndexOfAlbumId)) {
          final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfAlbumId);
          _tmpAlbum = _collectionAlbum.get(_tmpKey_4);
        } else {
          _tmpAlbum = null;
        }
        ArrayList<ArtistEntity> _tmpArtistsCollection_1;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey_5 = _cursor.getLong(_cursorIndexOfId);
          _tmpArtistsCollection_1 = _collectionArtists.get(_tmpKey_5);
        } else {
          _tmpArtistsCollection_1 = null;
        }
        if (_tmpArtistsCollection_1 == null) {
          _tmpArtistsCollection_1 = new ArrayList<ArtistEntity>();
        }
        final OfflineKeysEntity _tmpOfflineKeys;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey_6 = _cursor.getLong(_cursorIndexOfId);
          _tmpOfflineKeys = _collectionOfflineKeys.get(_tmpKey_6);
        } else {
          _tmpOfflineKeys = null;
        }
        final SecurityEntity _tmpSecurityEntity;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey_7 = _cursor.getLong(_cursorIndexOfId);
          _tmpSecurityEntity = _collectionSecurityEntity.get(_tmpKey_7);
        } else {
          _tmpSecurityEntity = null;
        }
        _item = new TrackEntity.WithMetadata();
        _item.setTrack(_tmpTrack);
        _item.setAlbum(_tmpAlbum);
        _item.setArtists(_tmpArtistsCollection_1);
        _item.setOfflineKeys(_tmpOfflineKeys);
        _item.setSecurityEntity(_tmpSecurityEntity);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TrackEntity.WithMetadata> getDownloadedTracksByPlaylistId(final int playlistId) {
    // Both joins are INNER. A playlist track without an offline_keys row is dropped, and a track
    // listed twice in the playlist yields one row per listing. Rows are sorted by
    // playlist_tracks.position, ascending.
    final String _sql = "SELECT * FROM tracks INNER JOIN playlist_tracks ON playlist_tracks.trackId = tracks.id INNER JOIN offline_keys ON offline_keys.trackId = tracks.id WHERE playlist_tracks.playlistId = ? ORDER BY playlist_tracks.position ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, playlistId);
    // Checked before the transaction begins, so a misuse fails without leaving an open
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The cursor is read inside the transaction, and the relation fetches below run in the same
      // transaction, so playlist rows and related rows are read together.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
        final int _cursorIndexOfPriorityId = CursorUtil.getColumnIndexOrThrow(_cursor, "priorityId");
        final LongSparseArray<AlbumEntity> _collectionAlbum = new LongSparseArray<AlbumEntity>();
        final LongSparseArray<ArrayList<ArtistEntity>> _collectionArtists = new LongSparseArray<ArrayList<ArtistEntity>>();
        final LongSparseArray<OfflineKeysEntity> _collectionOfflineKeys = new LongSparseArray<OfflineKeysEntity>();
        final LongSparseArray<SecurityEntity> _collectionSecurityEntity = new LongSparseArray<SecurityEntity>();
        while(_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfAlbumId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfAlbumId);
            _collectionAlbum.put(_tmpKey, null);
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            ArrayList<ArtistEntity> _tmpArtistsCollection = _collectionArtists.get(_tmpKey_1);
            if (_tmpArtistsCollection == null) {
              _tmpArtistsCollection = new ArrayList<ArtistEntity>();
              _collectionArtists.put(_tmpKey_1, _tmpArtistsCollection);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
            _collectionOfflineKeys.put(_tmpKey_2, null);
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
            _collectionSecurityEntity.put(_tmpKey_3, null);
          }
        }
        // Rewinding keeps the playlist position order for the build loop, since the same cursor is
        // walked again rather than re-queried.
        _cursor.moveToPosition(-1);
        __fetchRelationshipalbumsAscomAmcoDatabasemanagerDownloadsAlbumEntity(_collectionAlbum);
        __fetchRelationshipartistsAscomAmcoDatabasemanagerDownloadsArtistEntity(_collectionArtists);
        __fetchRelationshipofflineKeysAscomAmcoDatabasemanagerDownloadsOfflineKeysEntity(_collectionOfflineKeys);
        __fetchRelationshipsecurityInfoAscomAmcoDatabasemanagerDownloadsSecurityEntity(_collectionSecurityEntity);
        final List<TrackEntity.WithMetadata> _result = new ArrayList<TrackEntity.WithMetadata>(_cursor.getCount());
        // Builds one WithMetadata per playlist row. A track that appears at two positions
        // therefore yields two items that share the same artist list object.
        while(_cursor.moveToNext()) {
          final TrackEntity.WithMetadata _item;
          final TrackEntity _tmpTrack;
          if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfAlbumId) && _cursor.isNull(_cursorIndexOfPriorityId))) {
            _tmpTrack = new TrackEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _tmpTrack.setId(_tmpId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _tmpTrack.setName(_tmpName);
            final int _tmpAlbumId;
            _tmpAlbumId = _cursor.getInt(_cursorIndexOfAlbumId);
            _tmpTrack.setAlbumId(_tmpAlbumId);
            final int _tmpPriorityId;
            _tmpPriorityId = _cursor.getInt(_cursorIndexOfPriorityId);
            _tmpTrack.setPriorityId(_tmpPriorityId);
          } else {
            _tmpTrack = null;
          }
          final AlbumEntity _tmpAlbum;
          if (!_cursor.isNull(_cursorIndexOfAlbumId)) {
            final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfAlbumId);
            _tmpAlbum = _collectionAlbum.get(_tmpKey_4);
          } else {
            _tmpAlbum = null;
          }
          ArrayList<ArtistEntity> _tmpArtistsCollection_1;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_5 = _cursor.getLong(_cursorIndexOfId);
            _tmpArtistsCollection_1 = _collectionArtists.get(_tmpKey_5);
          } else {
            _tmpArtistsCollection_1 = null;
          }
          if (_tmpArtistsCollection_1 == null) {
            _tmpArtistsCollection_1 = new ArrayList<ArtistEntity>();
          }
          final OfflineKeysEntity _tmpOfflineKeys;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_6 = _cursor.getLong(_cursorIndexOfId);
            _tmpOfflineKeys = _collectionOfflineKeys.get(_tmpKey_6);
          } else {
            _tmpOfflineKeys = null;
          }
          final SecurityEntity _tmpSecurityEntity;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_7 = _cursor.getLong(_cursorIndexOfId);
            _tmpSecurityEntity = _collectionSecurityEntity.get(_tmpKey_7);
          } else {
            _tmpSecurityEntity = null;
          }
          _item = new TrackEntity.WithMetadata();
          _item.setTrack(_tmpTrack);
          _item.setAlbum(_tmpAlbum);
          _item.setArtists(_tmpArtistsCollection_1);
          _item.setOfflineKeys(_tmpOfflineKeys);
          _item.setSecurityEntity(_tmpSecurityEntity);
          _result.add(_item);
        }
        // Commits only after every playlist row is mapped; an exception while mapping leaves the
        // transaction to roll back in the outer finally.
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

  @Override
  public TrackEntity.WithMetadata getDownloadedTrackById(final int id) {
    final String _sql = "SELECT * FROM tracks INNER JOIN offline_keys ON offline_keys.trackId = tracks.id WHERE tracks.id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The guard runs before the transaction begins. A failing check leaves no transaction open.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
        final int _cursorIndexOfPriorityId = CursorUtil.getColumnIndexOrThrow(_cursor, "priorityId");
        final LongSparseArray<AlbumEntity> _collectionAlbum = new LongSparseArray<AlbumEntity>();
        final LongSparseArray<ArrayList<ArtistEntity>> _collectionArtists = new LongSparseArray<ArrayList<ArtistEntity>>();
        final LongSparseArray<OfflineKeysEntity> _collectionOfflineKeys = new LongSparseArray<OfflineKeysEntity>();
        final LongSparseArray<SecurityEntity> _collectionSecurityEntity = new LongSparseArray<SecurityEntity>();
        while(_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfAlbumId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfAlbumId);
            _collectionAlbum.put(_tmpKey, null);
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            ArrayList<ArtistEntity> _tmpArtistsCollection = _collectionArtists.get(_tmpKey_1);
            if (_tmpArtistsCollection == null) {
              _tmpArtistsCollection = new ArrayList<ArtistEntity>();
              _collectionArtists.put(_tmpKey_1, _tmpArtistsCollection);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
            _collectionOfflineKeys.put(_tmpKey_2, null);
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
            _collectionSecurityEntity.put(_tmpKey_3, null);
          }
        }
        // The cursor is rewound before the fetchers finish, so the moveToFirst below reads the
        // first row of the same result.
        _cursor.moveToPosition(-1);
        __fetchRelationshipalbumsAscomAmcoDatabasemanagerDownloadsAlbumEntity(_collectionAlbum);
        __fetchRelationshipartistsAscomAmcoDatabasemanagerDownloadsArtistEntity(_collectionArtists);
        __fetchRelationshipofflineKeysAscomAmcoDatabasemanagerDownloadsOfflineKeysEntity(_collectionOfflineKeys);
        __fetchRelationshipsecurityInfoAscomAmcoDatabasemanagerDownloadsSecurityEntity(_collectionSecurityEntity);
        final TrackEntity.WithMetadata _result;
        // If the join yields several rows for the id, moveToFirst means only the first one becomes
        // the result.
        if(_cursor.moveToFirst()) {
          final TrackEntity _tmpTrack;
          if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfAlbumId) && _cursor.isNull(_cursorIndexOfPriorityId))) {
            _tmpTrack = new TrackEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _tmpTrack.setId(_tmpId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _tmpTrack.setName(_tmpName);
            final int _tmpAlbumId;
            _tmpAlbumId = _cursor.getInt(_cursorIndexOfAlbumId);
            _tmpTrack.setAlbumId(_tmpAlbumId);
            final int _tmpPriorityId;
            _tmpPriorityId = _cursor.getInt(_cursorIndexOfPriorityId);
            _tmpTrack.setPriorityId(_tmpPriorityId);
          } else {
            _tmpTrack = null;
          }
          final AlbumEntity _tmpAlbum;
          if (!_cursor.isNull(_cursorIndexOfAlbumId)) {
            final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfAlbumId);
            _tmpAlbum = _collectionAlbum.get(_tmpKey_4);
          } else {
            _tmpAlbum = null;
          }
          ArrayList<ArtistEntity> _tmpArtistsCollection_1;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_5 = _cursor.getLong(_cursorIndexOfId);
            _tmpArtistsCollection_1 = _collectionArtists.get(_tmpKey_5);
          } else {
            _tmpArtistsCollection_1 = null;
          }
          if (_tmpArtistsCollection_1 == null) {
            _tmpArtistsCollection_1 = new ArrayList<ArtistEntity>();
          }
          final OfflineKeysEntity _tmpOfflineKeys;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_6 = _cursor.getLong(_cursorIndexOfId);
            _tmpOfflineKeys = _collectionOfflineKeys.get(_tmpKey_6);
          } else {
            _tmpOfflineKeys = null;
          }
          final SecurityEntity _tmpSecurityEntity;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_7 = _cursor.getLong(_cursorIndexOfId);
            _tmpSecurityEntity = _collectionSecurityEntity.get(_tmpKey_7);
          } else {
            _tmpSecurityEntity = null;
          }
          _result = new TrackEntity.WithMetadata();
          _result.setTrack(_tmpTrack);
          _result.setAlbum(_tmpAlbum);
          _result.setArtists(_tmpArtistsCollection_1);
          _result.setOfflineKeys(_tmpOfflineKeys);
          _result.setSecurityEntity(_tmpSecurityEntity);
        } else {
          _result = null;
        }
        // The single result, or null, is produced before success is marked, so a mapping error
        // rolls back the read.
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

  @Override
  public List<TrackEntity.WithMetadata> getDownloadedTracks() {
    // ORDER BY name sorts ascending by default. In SQLite, NULL names sort before all other
    // values.
    final String _sql = "SELECT * FROM tracks INNER JOIN offline_keys ON offline_keys.trackId = tracks.id ORDER BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole downloaded set is read in one cursor, so the first pass can collect every album
      // and track id before any relation is fetched. Large sets rely on the fetchers' 999-key
      // batching.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
        final int _cursorIndexOfPriorityId = CursorUtil.getColumnIndexOrThrow(_cursor, "priorityId");
        final LongSparseArray<AlbumEntity> _collectionAlbum = new LongSparseArray<AlbumEntity>();
        final LongSparseArray<ArrayList<ArtistEntity>> _collectionArtists = new LongSparseArray<ArrayList<ArtistEntity>>();
        final LongSparseArray<OfflineKeysEntity> _collectionOfflineKeys = new LongSparseArray<OfflineKeysEntity>();
        final LongSparseArray<SecurityEntity> _collectionSecurityEntity = new LongSparseArray<SecurityEntity>();
        while(_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfAlbumId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfAlbumId);
            _collectionAlbum.put(_tmpKey, null);
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            ArrayList<ArtistEntity> _tmpArtistsCollection = _collectionArtists.get(_tmpKey_1);
            if (_tmpArtistsCollection == null) {
              _tmpArtistsCollection = new ArrayList<ArtistEntity>();
              _collectionArtists.put(_tmpKey_1, _tmpArtistsCollection);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
            _collectionOfflineKeys.put(_tmpKey_2, null);
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
            _collectionSecurityEntity.put(_tmpKey_3, null);
          }
        }
        // With many downloaded tracks the key maps can exceed 999 entries. The fetchers called
        // next then split their IN queries into batches.
        _cursor.moveToPosition(-1);
        __fetchRelationshipalbumsAscomAmcoDatabasemanagerDownloadsAlbumEntity(_collectionAlbum);
        __fetchRelationshipartistsAscomAmcoDatabasemanagerDownloadsArtistEntity(_collectionArtists);
        __fetchRelationshipofflineKeysAscomAmcoDatabasemanagerDownloadsOfflineKeysEntity(_collectionOfflineKeys);
        __fetchRelationshipsecurityInfoAscomAmcoDatabasemanagerDownloadsSecurityEntity(_collectionSecurityEntity);
        final List<TrackEntity.WithMetadata> _result = new ArrayList<TrackEntity.WithMetadata>(_cursor.getCount());
        // Walks the downloaded rows again in name order and creates one result item per row.
        while(_cursor.moveToNext()) {
          final TrackEntity.WithMetadata _item;
          final TrackEntity _tmpTrack;
          if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfAlbumId) && _cursor.isNull(_cursorIndexOfPriorityId))) {
            _tmpTrack = new TrackEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _tmpTrack.setId(_tmpId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _tmpTrack.setName(_tmpName);
            final int _tmpAlbumId;
            _tmpAlbumId = _cursor.getInt(_cursorIndexOfAlbumId);
            _tmpTrack.setAlbumId(_tmpAlbumId);
            final int _tmpPriorityId;
            _tmpPriorityId = _cursor.getInt(_cursorIndexOfPriorityId);
            _tmpTrack.setPriorityId(_tmpPriorityId);
          } else {
            _tmpTrack = null;
          }
          final AlbumEntity _tmpAlbum;
          if (!_cursor.isNull(_cursorIndexOfAlbumId)) {
            final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfAlbumId);
            _tmpAlbum = _collectionAlbum.get(_tmpKey_4);
          } else {
            _tmpAlbum = null;
          }
          ArrayList<ArtistEntity> _tmpArtistsCollection_1;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_5 = _cursor.getLong(_cursorIndexOfId);
            _tmpArtistsCollection_1 = _collectionArtists.get(_tmpKey_5);
          } else {
            _tmpArtistsCollection_1 = null;
          }
          if (_tmpArtistsCollection_1 == null) {
            _tmpArtistsCollection_1 = new ArrayList<ArtistEntity>();
          }
          final OfflineKeysEntity _tmpOfflineKeys;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_6 = _cursor.getLong(_cursorIndexOfId);
            _tmpOfflineKeys = _collectionOfflineKeys.get(_tmpKey_6);
          } else {
            _tmpOfflineKeys = null;
          }
          final SecurityEntity _tmpSecurityEntity;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_7 = _cursor.getLong(_cursorIndexOfId);
            _tmpSecurityEntity = _collectionSecurityEntity.get(_tmpKey_7);
          } else {
            _tmpSecurityEntity = null;
          }
          _item = new TrackEntity.WithMetadata();
          _item.setTrack(_tmpTrack);
          _item.setAlbum(_tmpAlbum);
          _item.setArtists(_tmpArtistsCollection_1);
          _item.setOfflineKeys(_tmpOfflineKeys);
          _item.setSecurityEntity(_tmpSecurityEntity);
          _result.add(_item);
        }
        // Marks the read transaction successful only after the full list is built.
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

  @Override
  public List<TrackEntity.WithMetadata> getTrackPendingMigrateLV3(final String status) {
    // The join is on security_info, not offline_keys, so tracks without offline keys can still be
    // returned, with a null offlineKeys in their result.
    final String _sql = "SELECT * FROM tracks INNER JOIN security_info ON security_info.trackId = tracks.id WHERE status = ? ORDER BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null status binds NULL. status = NULL is never true in SQL, so no rows match and the list
    // is empty.
    if (status == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, status);
    }
    // The status string is bound before the guard and the transaction. The statement is released
    // in the inner finally whether or not the query succeeds.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
        final int _cursorIndexOfPriorityId = CursorUtil.getColumnIndexOrThrow(_cursor, "priorityId");
        final LongSparseArray<AlbumEntity> _collectionAlbum = new LongSparseArray<AlbumEntity>();
        final LongSparseArray<ArrayList<ArtistEntity>> _collectionArtists = new LongSparseArray<ArrayList<ArtistEntity>>();
        final LongSparseArray<OfflineKeysEntity> _collectionOfflineKeys = new LongSparseArray<OfflineKeysEntity>();
        final LongSparseArray<SecurityEntity> _collectionSecurityEntity = new LongSparseArray<SecurityEntity>();
        while(_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfAlbumId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfAlbumId);
            _collectionAlbum.put(_tmpKey, null);
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            ArrayList<ArtistEntity> _tmpArtistsCollection = _collectionArtists.get(_tmpKey_1);
            if (_tmpArtistsCollection == null) {
              _tmpArtistsCollection = new ArrayList<ArtistEntity>();
              _collectionArtists.put(_tmpKey_1, _tmpArtistsCollection);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
            _collectionOfflineKeys.put(_tmpKey_2, null);
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
            _collectionSecurityEntity.put(_tmpKey_3, null);
          }
        }
        // The security fetcher reloads security_info rows by track id even though the main query
        // already joined them, because results are built only from the filled maps.
        _cursor.moveToPosition(-1);
        __fetchRelationshipalbumsAscomAmcoDatabasemanagerDownloadsAlbumEntity(_collectionAlbum);
        __fetchRelationshipartistsAscomAmcoDatabasemanagerDownloadsArtistEntity(_collectionArtists);
        __fetchRelationshipofflineKeysAscomAmcoDatabasemanagerDownloadsOfflineKeysEntity(_collectionOfflineKeys);
        __fetchRelationshipsecurityInfoAscomAmcoDatabasemanagerDownloadsSecurityEntity(_collectionSecurityEntity);
        final List<TrackEntity.WithMetadata> _result = new ArrayList<TrackEntity.WithMetadata>(_cursor.getCount());
        // Builds one item per matching security row, keeping the name order of the query.
        while(_cursor.moveToNext()) {
          final TrackEntity.WithMetadata _item;
          final TrackEntity _tmpTrack;
          if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfAlbumId) && _cursor.isNull(_cursorIndexOfPriorityId))) {
            _tmpTrack = new TrackEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _tmpTrack.setId(_tmpId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _tmpTrack.setName(_tmpName);
            final int _tmpAlbumId;
            _tmpAlbumId = _cursor.getInt(_cursorIndexOfAlbumId);
            _tmpTrack.setAlbumId(_tmpAlbumId);
            final int _tmpPriorityId;
            _tmpPriorityId = _cursor.getInt(_cursorIndexOfPriorityId);
            _tmpTrack.setPriorityId(_tmpPriorityId);
          } else {
            _tmpTrack = null;
          }
          final AlbumEntity _tmpAlbum;
          if (!_cursor.isNull(_cursorIndexOfAlbumId)) {
            final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfAlbumId);
            _tmpAlbum = _collectionAlbum.get(_tmpKey_4);
          } else {
            _tmpAlbum = null;
          }
          ArrayList<ArtistEntity> _tmpArtistsCollection_1;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_5 = _cursor.getLong(_cursorIndexOfId);
            _tmpArtistsCollection_1 = _collectionArtists.get(_tmpKey_5);
          } else {
            _tmpArtistsCollection_1 = null;
          }
          if (_tmpArtistsCollection_1 == null) {
            _tmpArtistsCollection_1 = new ArrayList<ArtistEntity>();
          }
          final OfflineKeysEntity _tmpOfflineKeys;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_6 = _cursor.getLong(_cursorIndexOfId);
            _tmpOfflineKeys = _collectionOfflineKeys.get(_tmpKey_6);
          } else {
            _tmpOfflineKeys = null;
          }
          final SecurityEntity _tmpSecurityEntity;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_7 = _cursor.getLong(_cursorIndexOfId);
            _tmpSecurityEntity = _collectionSecurityEntity.get(_tmpKey_7);
          } else {
            _tmpSecurityEntity = null;
          }
          _item = new TrackEntity.WithMetadata();
          _item.setTrack(_tmpTrack);
          _item.setAlbum(_tmpAlbum);
          _item.setArtists(_tmpArtistsCollection_1);
          _item.setOfflineKeys(_tmpOfflineKeys);
          _item.setSecurityEntity(_tmpSecurityEntity);
          _result.add(_item);
        }
        // Success is marked after all rows are mapped; endTransaction in the outer finally commits
        // the read.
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

  @Override
  public List<TrackEntity.WithMetadata> getDownloadedTracksByAlbumId(final int albumId) {
    // album_tracks is INNER JOINed on trackId alone. A track with several album_tracks rows
    // appears once per row, and a track with none is excluded; getTracksByAlbumId uses a LEFT JOIN
    // instead.
    final String _sql = "SELECT * FROM tracks INNER JOIN offline_keys ON offline_keys.trackId = tracks.id INNER JOIN album_tracks ON album_tracks.trackId = tracks.id WHERE tracks.albumId = ? ORDER BY album_tracks.position ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, albumId);
    // The albumId argument is bound into the WHERE clause before the guard and the transaction
    // begin.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
        final int _cursorIndexOfPriorityId = CursorUtil.getColumnIndexOrThrow(_cursor, "priorityId");
        final LongSparseArray<AlbumEntity> _collectionAlbum = new LongSparseArray<AlbumEntity>();
        final LongSparseArray<ArrayList<ArtistEntity>> _collectionArtists = new LongSparseArray<ArrayList<ArtistEntity>>();
        final LongSparseArray<OfflineKeysEntity> _collectionOfflineKeys = new LongSparseArray<OfflineKeysEntity>();
        final LongSparseArray<SecurityEntity> _collectionSecurityEntity = new LongSparseArray<SecurityEntity>();
        while(_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfAlbumId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfAlbumId);
            _collectionAlbum.put(_tmpKey, null);
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            ArrayList<ArtistEntity> _tmpArtistsCollection = _collectionArtists.get(_tmpKey_1);
            if (_tmpArtistsCollection == null) {
              _tmpArtistsCollection = new ArrayList<ArtistEntity>();
              _collectionArtists.put(_tmpKey_1, _tmpArtistsCollection);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
            _collectionOfflineKeys.put(_tmpKey_2, null);
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
            _collectionSecurityEntity.put(_tmpKey_3, null);
          }
        }
        // Every row in this result carries the same albumId, so the album map ends up with at most
        // one key and the album fetcher issues a single small query.
        _cursor.moveToPosition(-1);
        __fetchRelationshipalbumsAscomAmcoDatabasemanagerDownloadsAlbumEntity(_collectionAlbum);
        __fetchRelationshipartistsAscomAmcoDatabasemanagerDownloadsArtistEntity(_collectionArtists);
        __fetchRelationshipofflineKeysAscomAmcoDatabasemanagerDownloadsOfflineKeysEntity(_collectionOfflineKeys);
        __fetchRelationshipsecurityInfoAscomAmcoDatabasemanagerDownloadsSecurityEntity(_collectionSecurityEntity);
        final List<TrackEntity.WithMetadata> _result = new ArrayList<TrackEntity.WithMetadata>(_cursor.getCount());
        // The second pass follows album position order; each item gets the album that the single
        // album lookup produced.
        while(_cursor.moveToNext()) {
          final TrackEntity.WithMetadata _item;
          final TrackEntity _tmpTrack;
          if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfAlbumId) && _cursor.isNull(_cursorIndexOfPriorityId))) {
            _tmpTrack = new TrackEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _tmpTrack.setId(_tmpId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _tmpTrack.setName(_tmpName);
            final int _tmpAlbumId;
            _tmpAlbumId = _cursor.getInt(_cursorIndexOfAlbumId);
            _tmpTrack.setAlbumId(_tmpAlbumId);
            final int _tmpPriorityId;
            _tmpPriorityId = _cursor.getInt(_cursorIndexOfPriorityId);
            _tmpTrack.setPriorityId(_tmpPriorityId);
          } else {
            _tmpTrack = null;
          }
          final AlbumEntity _tmpAlbum;
          if (!_cursor.isNull(_cursorIndexOfAlbumId)) {
            final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfAlbumId);
            _tmpAlbum = _collectionAlbum.get(_tmpKey_4);
          } else {
            _tmpAlbum = null;
          }
          ArrayList<ArtistEntity> _tmpArtistsCollection_1;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_5 = _cursor.getLong(_cursorIndexOfId);
            _tmpArtistsCollection_1 = _collectionArtists.get(_tmpKey_5);
          } else {
            _tmpArtistsCollection_1 = null;
          }
          if (_tmpArtistsCollection_1 == null) {
            _tmpArtistsCollection_1 = new ArrayList<ArtistEntity>();
          }
          final OfflineKeysEntity _tmpOfflineKeys;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_6 = _cursor.getLong(_cursorIndexOfId);
            _tmpOfflineKeys = _collectionOfflineKeys.get(_tmpKey_6);
          } else {
            _tmpOfflineKeys = null;
          }
          final SecurityEntity _tmpSecurityEntity;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_7 = _cursor.getLong(_cursorIndexOfId);
            _tmpSecurityEntity = _collectionSecurityEntity.get(_tmpKey_7);
          } else {
            _tmpSecurityEntity = null;
          }
          _item = new TrackEntity.WithMetadata();
          _item.setTrack(_tmpTrack);
          _item.setAlbum(_tmpAlbum);
          _item.setArtists(_tmpArtistsCollection_1);
          _item.setOfflineKeys(_tmpOfflineKeys);
          _item.setSecurityEntity(_tmpSecurityEntity);
          _result.add(_item);
        }
        // Commits after the ordered album track list is complete.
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

  @Override
  public Flow<List<TrackEntity.WithMetadata>> getDownloadTracksByPlaylistId(final int playlistId) {
    final String _sql = "SELECT * FROM tracks INNER JOIN playlist_tracks ON playlist_tracks.trackId = tracks.id INNER JOIN offline_keys ON offline_keys.trackId = tracks.id WHERE playlist_tracks.playlistId = ? ORDER BY playlist_tracks.position ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, playlistId);
    // The array names every table read by the main query and by the relation fetchers, so a change
    // to albums, artists or security_info also triggers a new emission. The true argument makes
    // each run execute inside a transaction.
    return CoroutinesRoom.createFlow(__db, true, new String[]{"albums","track_artists","artists","offline_keys","security_info","tracks","playlist_tracks"}, new Callable<List<TrackEntity.WithMetadata>>() {
      @Override
      public List<TrackEntity.WithMetadata> call() throws Exception {
        // call() runs again for every emission and opens its own transaction around the main query
        // and the four relation fetches.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            // Column indexes are looked up again on every run, because each emission reads a new
            // cursor.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
            final int _cursorIndexOfPriorityId = CursorUtil.getColumnIndexOrThrow(_cursor, "priorityId");
            final LongSparseArray<AlbumEntity> _collectionAlbum = new LongSparseArray<AlbumEntity>();
            final LongSparseArray<ArrayList<ArtistEntity>> _collectionArtists = new LongSparseArray<ArrayList<ArtistEntity>>();
            final LongSparseArray<OfflineKeysEntity> _collectionOfflineKeys = new LongSparseArray<OfflineKeysEntity>();
            final LongSparseArray<SecurityEntity> _collectionSecurityEntity = new LongSparseArray<SecurityEntity>();
            while(_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfAlbumId)) {
                final long _tmpKey = _cursor.getLong(_cursorIndexOfAlbumId);
                _collectionAlbum.put(_tmpKey, null);
              }
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                ArrayList<ArtistEntity> _tmpArtistsCollection = _collectionArtists.get(_tmpKey_1);
                if (_tmpArtistsCollection == null) {
                  _tmpArtistsCollection = new ArrayList<ArtistEntity>();
                  _collectionArtists.put(_tmpKey_1, _tmpArtistsCollection);
                }
              }
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
                _collectionOfflineKeys.put(_tmpKey_2, null);
              }
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
                _collectionSecurityEntity.put(_tmpKey_3, null);
              }
            }
            // Rewinds this run's cursor so the build loop sees the same playlist rows as the key
            // pass.
            _cursor.moveToPosition(-1);
            __fetchRelationshipalbumsAscomAmcoDatabasemanagerDownloadsAlbumEntity(_collectionAlbum);
            __fetchRelationshipartistsAscomAmcoDatabasemanagerDownloadsArtistEntity(_collectionArtists);
            __fetchRelationshipofflineKeysAscomAmcoDatabasemanagerDownloadsOfflineKeysEntity(_collectionOfflineKeys);
            __fetchRelationshipsecurityInfoAscomAmcoDatabasemanagerDownloadsSecurityEntity(_collectionSecurityEntity);
            // A new list is created on each run, so earlier emissions are not modified by later
            // ones.
            final List<TrackEntity.WithMetadata> _result = new ArrayList<TrackEntity.WithMetadata>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final TrackEntity.WithMetadata _item;
              final TrackEntity _tmpTrack;
              if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfAlbumId) && _cursor.isNull(_cursorIndexOfPriorityId))) {
                _tmpTrack = new TrackEntity();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _tmpTrack.setId(_tmpId);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                  _tmpName = null;
                } else {
                  _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _tmpTrack.setName(_tmpName);
                final int _tmpAlbumId;
                _tmpAlbumId = _cursor.getInt(_cursorIndexOfAlbumId);
                _tmpTrack.setAlbumId(_tmpAlbumId);
                final int _tmpPriorityId;
                _tmpPriorityId = _cursor.getInt(_cursorIndexOfPriorityId);
                _tmpTrack.setPriorityId(_tmpPriorityId);
              } else {
                _tmpTrack = null;
              }
              final AlbumEntity _tmpAlbum;
              if (!_cursor.isNull(_cursorIndexOfAlbumId)) {
                final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfAlbumId);
                _tmpAlbum = _collectionAlbum.get(_tmpKey_4);
              } else {
                _tmpAlbum = null;
              }
              ArrayList<ArtistEntity> _tmpArtistsCollection_1;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_5 = _cursor.getLong(_cursorIndexOfId);
                _tmpArtistsCollection_1 = _collectionArtists.get(_tmpKey_5);
              } else {
                _tmpArtistsCollection_1 = null;
              }
              if (_tmpArtistsCollection_1 == null) {
                _tmpArtistsCollection_1 = new ArrayList<ArtistEntity>();
              }
              final OfflineKeysEntity _tmpOfflineKeys;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_6 = _cursor.getLong(_cursorIndexOfId);
                _tmpOfflineKeys = _collectionOfflineKeys.get(_tmpKey_6);
              } else {
                _tmpOfflineKeys = null;
              }
              final SecurityEntity _tmpSecurityEntity;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_7 = _cursor.getLong(_cursorIndexOfId);
                _tmpSecurityEntity = _collectionSecurityEntity.get(_tmpKey_7);
              } else {
                _tmpSecurityEntity = null;
              }
              _item = new TrackEntity.WithMetadata();
              _item.setTrack(_tmpTrack);
              _item.setAlbum(_tmpAlbum);
              _item.setArtists(_tmpArtistsCollection_1);
              _item.setOfflineKeys(_tmpOfflineKeys);
              _item.setSecurityEntity(_tmpSecurityEntity);
              _result.add(_item);
            }
            // Marks this run's transaction successful; the finally after it ends the transaction
            // for this emission.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // Only the cursor is closed here. The statement stays bound for later emissions and is
            // released in finalize.
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // Returns the query statement to Room's pool once the Callable object is finalized. call()
      // may run many times on the same bound statement, so it cannot be released after a single
      // run.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow<List<TrackEntity.WithMetadata>> getFlowDownloadedTracksByPlaylistId(
      final int playlistId) {
    final String _sql = "SELECT * FROM tracks INNER JOIN playlist_tracks ON playlist_tracks.trackId = tracks.id INNER JOIN offline_keys ON offline_keys.trackId = tracks.id WHERE playlist_tracks.playlistId = ? ORDER BY playlist_tracks.position ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, playlistId);
    // The watched tables include playlist_tracks, so reordering or editing the playlist produces a
    // new emission in the new position order.
    return CoroutinesRoom.createFlow(__db, true, new String[]{"albums","track_artists","artists","offline_keys","security_info","tracks","playlist_tracks"}, new Callable<List<TrackEntity.WithMetadata>>() {
      @Override
      public List<TrackEntity.WithMetadata> call() throws Exception {
        // Each emission opens a transaction here; the matching endTransaction is in the outer
        // finally of this call.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
            final int _cursorIndexOfPriorityId = CursorUtil.getColumnIndexOrThrow(_cursor, "priorityId");
            final LongSparseArray<AlbumEntity> _collectionAlbum = new LongSparseArray<AlbumEntity>();
            final LongSparseArray<ArrayList<ArtistEntity>> _collectionArtists = new LongSparseArray<ArrayList<ArtistEntity>>();
            final LongSparseArray<OfflineKeysEntity> _collectionOfflineKeys = new LongSparseArray<OfflineKeysEntity>();
            final LongSparseArray<SecurityEntity> _collectionSecurityEntity = new LongSparseArray<SecurityEntity>();
            while(_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfAlbumId)) {
                final long _tmpKey = _cursor.getLong(_cursorIndexOfAlbumId);
                _collectionAlbum.put(_tmpKey, null);
              }
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                ArrayList<ArtistEntity> _tmpArtistsCollection = _collectionArtists.get(_tmpKey_1);
                if (_tmpArtistsCollection == null) {
                  _tmpArtistsCollection = new ArrayList<ArtistEntity>();
                  _collectionArtists.put(_tmpKey_1, _tmpArtistsCollection);
                }
              }
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
                _collectionOfflineKeys.put(_tmpKey_2, null);
              }
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
                _collectionSecurityEntity.put(_tmpKey_3, null);
              }
            }
            // The cursor is rewound so the mapping loop re-reads this emission's rows from the
            // start.
            _cursor.moveToPosition(-1);
            __fetchRelationshipalbumsAscomAmcoDatabasemanagerDownloadsAlbumEntity(_collectionAlbum);
            __fetchRelationshipartistsAscomAmcoDatabasemanagerDownloadsArtistEntity(_collectionArtists);
            __fetchRelationshipofflineKeysAscomAmcoDatabasemanagerDownloadsOfflineKeysEntity(_collectionOfflineKeys);
            __fetchRelationshipsecurityInfoAscomAmcoDatabasemanagerDownloadsSecurityEntity(_collectionSecurityEntity);
            // The list capacity comes from this emission's row count.
            final List<TrackEntity.WithMetadata> _result = new ArrayList<TrackEntity.WithMetadata>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final TrackEntity.WithMetadata _item;
              final TrackEntity _tmpTrack;
              if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfAlbumId) && _cursor.isNull(_cursorIndexOfPriorityId))) {
                _tmpTrack = new TrackEntity();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _tmpTrack.setId(_tmpId);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                  _tmpName = null;
                } else {
                  _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _tmpTrack.setName(_tmpName);
                final int _tmpAlbumId;
                _tmpAlbumId = _cursor.getInt(_cursorIndexOfAlbumId);
                _tmpTrack.setAlbumId(_tmpAlbumId);
                final int _tmpPriorityId;
                _tmpPriorityId = _cursor.getInt(_cursorIndexOfPriorityId);
                _tmpTrack.setPriorityId(_tmpPriorityId);
              } else {
                _tmpTrack = null;
              }
              final AlbumEntity _tmpAlbum;
              if (!_cursor.isNull(_cursorIndexOfAlbumId)) {
                final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfAlbumId);
                _tmpAlbum = _collectionAlbum.get(_tmpKey_4);
              } else {
                _tmpAlbum = null;
              }
              ArrayList<ArtistEntity> _tmpArtistsCollection_1;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_5 = _cursor.getLong(_cursorIndexOfId);
                _tmpArtistsCollection_1 = _collectionArtists.get(_tmpKey_5);
              } else {
                _tmpArtistsCollection_1 = null;
              }
              if (_tmpArtistsCollection_1 == null) {
                _tmpArtistsCollection_1 = new ArrayList<ArtistEntity>();
              }
              final OfflineKeysEntity _tmpOfflineKeys;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_6 = _cursor.getLong(_cursorIndexOfId);
                _tmpOfflineKeys = _collectionOfflineKeys.get(_tmpKey_6);
              } else {
                _tmpOfflineKeys = null;
              }
              final SecurityEntity _tmpSecurityEntity;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_7 = _cursor.getLong(_cursorIndexOfId);
                _tmpSecurityEntity = _collectionSecurityEntity.get(_tmpKey_7);
              } else {
                _tmpSecurityEntity = null;
              }
              _item = new TrackEntity.WithMetadata();
              _item.setTrack(_tmpTrack);
              _item.setAlbum(_tmpAlbum);
              _item.setArtists(_tmpArtistsCollection_1);
              _item.setOfflineKeys(_tmpOfflineKeys);
              _item.setSecurityEntity(_tmpSecurityEntity);
              _result.add(_item);
            }
            // This emission's read is marked successful once its list is complete.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public TrackEntity.WithMetadata getEnqueuedTrackById(final int id) {
    // The INNER JOIN with enqueued_tracks is what excludes tracks that are not enqueued; the WHERE
    // clause narrows the result to the bound id.
    final String _sql = "SELECT * FROM tracks INNER JOIN enqueued_tracks ON enqueued_tracks.trackId = tracks.id WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Read inside the transaction opened just above, so the relation fetches see the same state
      // as this row.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
        final int _cursorIndexOfPriorityId = CursorUtil.getColumnIndexOrThrow(_cursor, "priorityId");
        final LongSparseArray<AlbumEntity> _collectionAlbum = new LongSparseArray<AlbumEntity>();
        final LongSparseArray<ArrayList<ArtistEntity>> _collectionArtists = new LongSparseArray<ArrayList<ArtistEntity>>();
        final LongSparseArray<OfflineKeysEntity> _collectionOfflineKeys = new LongSparseArray<OfflineKeysEntity>();
        final LongSparseArray<SecurityEntity> _collectionSecurityEntity = new LongSparseArray<SecurityEntity>();
        while(_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfAlbumId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfAlbumId);
            _collectionAlbum.put(_tmpKey, null);
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            ArrayList<ArtistEntity> _tmpArtistsCollection = _collectionArtists.get(_tmpKey_1);
            if (_tmpArtistsCollection == null) {
              _tmpArtistsCollection = new ArrayList<ArtistEntity>();
              _collectionArtists.put(_tmpKey_1, _tmpArtistsCollection);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
            _collectionOfflineKeys.put(_tmpKey_2, null);
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
            _collectionSecurityEntity.put(_tmpKey_3, null);
          }
        }
        // The rewind lets moveToFirst below return to the single enqueued row after the key pass.
        _cursor.moveToPosition(-1);
        __fetchRelationshipalbumsAscomAmcoDatabasemanagerDownloadsAlbumEntity(_collectionAlbum);
        __fetchRelationshipartistsAscomAmcoDatabasemanagerDownloadsArtistEntity(_collectionArtists);
        __fetchRelationshipofflineKeysAscomAmcoDatabasemanagerDownloadsOfflineKeysEntity(_collectionOfflineKeys);
        __fetchRelationshipsecurityInfoAscomAmcoDatabasemanagerDownloadsSecurityEntity(_collectionSecurityEntity);
        final TrackEntity.WithMetadata _result;
        // Only the first joined row is mapped; an empty cursor yields a null result.
        if(_cursor.moveToFirst()) {
          final TrackEntity _tmpTrack;
          if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfAlbumId) && _cursor.isNull(_cursorIndexOfPriorityId))) {
            _tmpTrack = new TrackEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _tmpTrack.setId(_tmpId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _tmpTrack.setName(_tmpName);
            final int _tmpAlbumId;
            _tmpAlbumId = _cursor.getInt(_cursorIndexOfAlbumId);
            _tmpTrack.setAlbumId(_tmpAlbumId);
            final int _tmpPriorityId;
            _tmpPriorityId = _cursor.getInt(_cursorIndexOfPriorityId);
            _tmpTrack.setPriorityId(_tmpPriorityId);
          } else {
            _tmpTrack = null;
          }
          final AlbumEntity _tmpAlbum;
          if (!_cursor.isNull(_cursorIndexOfAlbumId)) {
            final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfAlbumId);
            _tmpAlbum = _collectionAlbum.get(_tmpKey_4);
          } else {
            _tmpAlbum = null;
          }
          ArrayList<ArtistEntity> _tmpArtistsCollection_1;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_5 = _cursor.getLong(_cursorIndexOfId);
            _tmpArtistsCollection_1 = _collectionArtists.get(_tmpKey_5);
          } else {
            _tmpArtistsCollection_1 = null;
          }
          if (_tmpArtistsCollection_1 == null) {
            _tmpArtistsCollection_1 = new ArrayList<ArtistEntity>();
          }
          final OfflineKeysEntity _tmpOfflineKeys;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_6 = _cursor.getLong(_cursorIndexOfId);
            _tmpOfflineKeys = _collectionOfflineKeys.get(_tmpKey_6);
          } else {
            _tmpOfflineKeys = null;
          }
          final SecurityEntity _tmpSecurityEntity;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_7 = _cursor.getLong(_cursorIndexOfId);
            _tmpSecurityEntity = _collectionSecurityEntity.get(_tmpKey_7);
          } else {
            _tmpSecurityEntity = null;
          }
          _result = new TrackEntity.WithMetadata();
          _result.setTrack(_tmpTrack);
          _result.setAlbum(_tmpAlbum);
          _result.setArtists(_tmpArtistsCollection_1);
          _result.setOfflineKeys(_tmpOfflineKeys);
          _result.setSecurityEntity(_tmpSecurityEntity);
        } else {
          _result = null;
        }
        // Commits the read after the optional result is built, including the null case.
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

  @Override
  public Flow<List<TrackEntity.WithMetadata>> getFlowDownloadedTracksByAlbumId(final int albumId) {
    final String _sql = "SELECT * FROM tracks INNER JOIN offline_keys ON offline_keys.trackId = tracks.id INNER JOIN album_tracks ON album_tracks.trackId = tracks.id WHERE tracks.albumId = ? ORDER BY album_tracks.position ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, albumId);
    // album_tracks takes the place of playlist_tracks in the watched set, matching the join in
    // this query; the other six tables are the ones the relation fetchers read.
    return CoroutinesRoom.createFlow(__db, true, new String[]{"albums","track_artists","artists","offline_keys","security_info","tracks","album_tracks"}, new Callable<List<TrackEntity.WithMetadata>>() {
      @Override
      public List<TrackEntity.WithMetadata> call() throws Exception {
        // Each emission re-runs the album query in a fresh transaction.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
            final int _cursorIndexOfPriorityId = CursorUtil.getColumnIndexOrThrow(_cursor, "priorityId");
            final LongSparseArray<AlbumEntity> _collectionAlbum = new LongSparseArray<AlbumEntity>();
            final LongSparseArray<ArrayList<ArtistEntity>> _collectionArtists = new LongSparseArray<ArrayList<ArtistEntity>>();
            final LongSparseArray<OfflineKeysEntity> _collectionOfflineKeys = new LongSparseArray<OfflineKeysEntity>();
            final LongSparseArray<SecurityEntity> _collectionSecurityEntity = new LongSparseArray<SecurityEntity>();
            while(_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfAlbumId)) {
                final long _tmpKey = _cursor.getLong(_cursorIndexOfAlbumId);
                _collectionAlbum.put(_tmpKey, null);
              }
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                ArrayList<ArtistEntity> _tmpArtistsCollection = _collectionArtists.get(_tmpKey_1);
                if (_tmpArtistsCollection == null) {
                  _tmpArtistsCollection = new ArrayList<ArtistEntity>();
                  _collectionArtists.put(_tmpKey_1, _tmpArtistsCollection);
                }
              }
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
                _collectionOfflineKeys.put(_tmpKey_2, null);
              }
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
                _collectionSecurityEntity.put(_tmpKey_3, null);
              }
            }
            // The album map built by the pass above holds only the bound album id, so the album
            // fetch per emission is a single lookup.
            _cursor.moveToPosition(-1);
            __fetchRelationshipalbumsAscomAmcoDatabasemanagerDownloadsAlbumEntity(_collectionAlbum);
            __fetchRelationshipartistsAscomAmcoDatabasemanagerDownloadsArtistEntity(_collectionArtists);
            __fetchRelationshipofflineKeysAscomAmcoDatabasemanagerDownloadsOfflineKeysEntity(_collectionOfflineKeys);
            __fetchRelationshipsecurityInfoAscomAmcoDatabasemanagerDownloadsSecurityEntity(_collectionSecurityEntity);
            final List<TrackEntity.WithMetadata> _result = new ArrayList<TrackEntity.WithMetadata>(_cursor.getCount());
            // Builds this emission's list in album position order.
            while(_cursor.moveToNext()) {
              final TrackEntity.WithMetadata _item;
              final TrackEntity _tmpTrack;
              if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfAlbumId) && _cursor.isNull(_cursorIndexOfPriorityId))) {
                _tmpTrack = new TrackEntity();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _tmpTrack.setId(_tmpId);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                  _tmpName = null;
                } else {
                  _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _tmpTrack.setName(_tmpName);
                final int _tmpAlbumId;
                _tmpAlbumId = _cursor.getInt(_cursorIndexOfAlbumId);
                _tmpTrack.setAlbumId(_tmpAlbumId);
                final int _tmpPriorityId;
                _tmpPriorityId = _cursor.getInt(_cursorIndexOfPriorityId);
                _tmpTrack.setPriorityId(_tmpPriorityId);
              } else {
                _tmpTrack = null;
              }
              final AlbumEntity _tmpAlbum;
              if (!_cursor.isNull(_cursorIndexOfAlbumId)) {
                final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfAlbumId);
                _tmpAlbum = _collectionAlbum.get(_tmpKey_4);
              } else {
                _tmpAlbum = null;
              }
              ArrayList<ArtistEntity> _tmpArtistsCollection_1;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_5 = _cursor.getLong(_cursorIndexOfId);
                _tmpArtistsCollection_1 = _collectionArtists.get(_tmpKey_5);
              } else {
                _tmpArtistsCollection_1 = null;
              }
              if (_tmpArtistsCollection_1 == null) {
                _tmpArtistsCollection_1 = new ArrayList<ArtistEntity>();
              }
              final OfflineKeysEntity _tmpOfflineKeys;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_6 = _cursor.getLong(_cursorIndexOfId);
                _tmpOfflineKeys = _collectionOfflineKeys.get(_tmpKey_6);
              } else {
                _tmpOfflineKeys = null;
              }
              final SecurityEntity _tmpSecurityEntity;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_7 = _cursor.getLong(_cursorIndexOfId);
                _tmpSecurityEntity = _collectionSecurityEntity.get(_tmpKey_7);
              } else {
                _tmpSecurityEntity = null;
              }
              _item = new TrackEntity.WithMetadata();
              _item.setTrack(_tmpTrack);
              _item.setAlbum(_tmpAlbum);
              _item.setArtists(_tmpArtistsCollection_1);
              _item.setOfflineKeys(_tmpOfflineKeys);
              _item.setSecurityEntity(_tmpSecurityEntity);
              _result.add(_item);
            }
            // Success is marked for this emission only after all of its rows are mapped.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow<List<TrackEntity.WithMetadata>> getEnqueuedTracksById(final int playlistId) {
    // The query has no ORDER BY, so row order is not fixed by the SQL. The INNER JOINs drop tracks
    // missing from either enqueued_tracks or playlist_tracks.
    final String _sql = "SELECT * FROM tracks INNER JOIN enqueued_tracks ON enqueued_tracks.trackId = tracks.id INNER JOIN playlist_tracks ON playlist_tracks.trackId = tracks.id  WHERE playlist_tracks.playlistId = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, playlistId);
    // enqueued_tracks is in the watched set, so enqueuing or dequeuing any track triggers a fresh
    // list for this playlist.
    return CoroutinesRoom.createFlow(__db, true, new String[]{"albums","track_artists","artists","offline_keys","security_info","tracks","enqueued_tracks","playlist_tracks"}, new Callable<List<TrackEntity.WithMetadata>>() {
      @Override
      public List<TrackEntity.WithMetadata> call() throws Exception {
        // The transaction wraps this emission's main query and relation fetches together.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
            final int _cursorIndexOfPriorityId = CursorUtil.getColumnIndexOrThrow(_cursor, "priorityId");
            final LongSparseArray<AlbumEntity> _collectionAlbum = new LongSparseArray<AlbumEntity>();
            final LongSparseArray<ArrayList<ArtistEntity>> _collectionArtists = new LongSparseArray<ArrayList<ArtistEntity>>();
            final LongSparseArray<OfflineKeysEntity> _collectionOfflineKeys = new LongSparseArray<OfflineKeysEntity>();
            final LongSparseArray<SecurityEntity> _collectionSecurityEntity = new LongSparseArray<SecurityEntity>();
            while(_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfAlbumId)) {
                final long _tmpKey = _cursor.getLong(_cursorIndexOfAlbumId);
                _collectionAlbum.put(_tmpKey, null);
              }
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                ArrayList<ArtistEntity> _tmpArtistsCollection = _collectionArtists.get(_tmpKey_1);
                if (_tmpArtistsCollection == null) {
                  _tmpArtistsCollection = new ArrayList<ArtistEntity>();
                  _collectionArtists.put(_tmpKey_1, _tmpArtistsCollection);
                }
              }
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
                _collectionOfflineKeys.put(_tmpKey_2, null);
              }
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
                _collectionSecurityEntity.put(_tmpKey_3, null);
              }
            }
            // The cursor is rewound before building, so every enqueued playlist row from the key
            // pass is mapped.
            _cursor.moveToPosition(-1);
            __fetchRelationshipalbumsAscomAmcoDatabasemanagerDownloadsAlbumEntity(_collectionAlbum);
            __fetchRelationshipartistsAscomAmcoDatabasemanagerDownloadsArtistEntity(_collectionArtists);
            __fetchRelationshipofflineKeysAscomAmcoDatabasemanagerDownloadsOfflineKeysEntity(_collectionOfflineKeys);
            __fetchRelationshipsecurityInfoAscomAmcoDatabasemanagerDownloadsSecurityEntity(_collectionSecurityEntity);
            final List<TrackEntity.WithMetadata> _result = new ArrayList<TrackEntity.WithMetadata>(_cursor.getCount());
            // Maps each enqueued playlist row; a track listed twice in the playlist gives two
            // items.
            while(_cursor.moveToNext()) {
              final TrackEntity.WithMetadata _item;
              final TrackEntity _tmpTrack;
              if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfAlbumId) && _cursor.isNull(_cursorIndexOfPriorityId))) {
                _tmpTrack = new TrackEntity();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _tmpTrack.setId(_tmpId);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                  _tmpName = null;
                } else {
                  _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _tmpTrack.setName(_tmpName);
                final int _tmpAlbumId;
                _tmpAlbumId = _cursor.getInt(_cursorIndexOfAlbumId);
                _tmpTrack.setAlbumId(_tmpAlbumId);
                final int _tmpPriorityId;
                _tmpPriorityId = _cursor.getInt(_cursorIndexOfPriorityId);
                _tmpTrack.setPriorityId(_tmpPriorityId);
              } else {
                _tmpTrack = null;
              }
              final AlbumEntity _tmpAlbum;
              if (!_cursor.isNull(_cursorIndexOfAlbumId)) {
                final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfAlbumId);
                _tmpAlbum = _collectionAlbum.get(_tmpKey_4);
              } else {
                _tmpAlbum = null;
              }
              ArrayList<ArtistEntity> _tmpArtistsCollection_1;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_5 = _cursor.getLong(_cursorIndexOfId);
                _tmpArtistsCollection_1 = _collectionArtists.get(_tmpKey_5);
              } else {
                _tmpArtistsCollection_1 = null;
              }
              if (_tmpArtistsCollection_1 == null) {
                _tmpArtistsCollection_1 = new ArrayList<ArtistEntity>();
              }
              final OfflineKeysEntity _tmpOfflineKeys;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_6 = _cursor.getLong(_cursorIndexOfId);
                _tmpOfflineKeys = _collectionOfflineKeys.get(_tmpKey_6);
              } else {
                _tmpOfflineKeys = null;
              }
              final SecurityEntity _tmpSecurityEntity;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_7 = _cursor.getLong(_cursorIndexOfId);
                _tmpSecurityEntity = _collectionSecurityEntity.get(_tmpKey_7);
              } else {
                _tmpSecurityEntity = null;
              }
              _item = new TrackEntity.WithMetadata();
              _item.setTrack(_tmpTrack);
              _item.setAlbum(_tmpAlbum);
              _item.setArtists(_tmpArtistsCollection_1);
              _item.setOfflineKeys(_tmpOfflineKeys);
              _item.setSecurityEntity(_tmpSecurityEntity);
              _result.add(_item);
            }
            // Completes this emission's transaction successfully once the list is built.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<TrackEntity.WithMetadata> getDownloadedAllErrorTracks() {
    final String _sql = "SELECT * FROM tracks INNER JOIN download_errors ON download_errors.trackId = tracks.id ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The error rows are read inside the transaction begun just above.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
        final int _cursorIndexOfPriorityId = CursorUtil.getColumnIndexOrThrow(_cursor, "priorityId");
        final LongSparseArray<AlbumEntity> _collectionAlbum = new LongSparseArray<AlbumEntity>();
        final LongSparseArray<ArrayList<ArtistEntity>> _collectionArtists = new LongSparseArray<ArrayList<ArtistEntity>>();
        final LongSparseArray<OfflineKeysEntity> _collectionOfflineKeys = new LongSparseArray<OfflineKeysEntity>();
        final LongSparseArray<SecurityEntity> _collectionSecurityEntity = new LongSparseArray<SecurityEntity>();
        while(_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfAlbumId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfAlbumId);
            _collectionAlbum.put(_tmpKey, null);
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            ArrayList<ArtistEntity> _tmpArtistsCollection = _collectionArtists.get(_tmpKey_1);
            if (_tmpArtistsCollection == null) {
              _tmpArtistsCollection = new ArrayList<ArtistEntity>();
              _collectionArtists.put(_tmpKey_1, _tmpArtistsCollection);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
            _collectionOfflineKeys.put(_tmpKey_2, null);
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
            _collectionSecurityEntity.put(_tmpKey_3, null);
          }
        }
        // The offline-key and security fetchers run for error tracks too, and leave null where a
        // failed track has no such row.
        _cursor.moveToPosition(-1);
        __fetchRelationshipalbumsAscomAmcoDatabasemanagerDownloadsAlbumEntity(_collectionAlbum);
        __fetchRelationshipartistsAscomAmcoDatabasemanagerDownloadsArtistEntity(_collectionArtists);
        __fetchRelationshipofflineKeysAscomAmcoDatabasemanagerDownloadsOfflineKeysEntity(_collectionOfflineKeys);
        __fetchRelationshipsecurityInfoAscomAmcoDatabasemanagerDownloadsSecurityEntity(_collectionSecurityEntity);
        final List<TrackEntity.WithMetadata> _result = new ArrayList<TrackEntity.WithMetadata>(_cursor.getCount());
        // One item is built per error row, so the list length equals the number of joined error
        // rows.
        while(_cursor.moveToNext()) {
          final TrackEntity.WithMetadata _item;
          final TrackEntity _tmpTrack;
          if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfAlbumId) && _cursor.isNull(_cursorIndexOfPriorityId))) {
            _tmpTrack = new TrackEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _tmpTrack.setId(_tmpId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _tmpTrack.setName(_tmpName);
            final int _tmpAlbumId;
            _tmpAlbumId = _cursor.getInt(_cursorIndexOfAlbumId);
            _tmpTrack.setAlbumId(_tmpAlbumId);
            final int _tmpPriorityId;
            _tmpPriorityId = _cursor.getInt(_cursorIndexOfPriorityId);
            _tmpTrack.setPriorityId(_tmpPriorityId);
          } else {
            _tmpTrack = null;
          }
          final AlbumEntity _tmpAlbum;
          if (!_cursor.isNull(_cursorIndexOfAlbumId)) {
            final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfAlbumId);
            _tmpAlbum = _collectionAlbum.get(_tmpKey_4);
          } else {
            _tmpAlbum = null;
          }
          ArrayList<ArtistEntity> _tmpArtistsCollection_1;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_5 = _cursor.getLong(_cursorIndexOfId);
            _tmpArtistsCollection_1 = _collectionArtists.get(_tmpKey_5);
          } else {
            _tmpArtistsCollection_1 = null;
          }
          if (_tmpArtistsCollection_1 == null) {
            _tmpArtistsCollection_1 = new ArrayList<ArtistEntity>();
          }
          final OfflineKeysEntity _tmpOfflineKeys;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_6 = _cursor.getLong(_cursorIndexOfId);
            _tmpOfflineKeys = _collectionOfflineKeys.get(_tmpKey_6);
          } else {
            _tmpOfflineKeys = null;
          }
          final SecurityEntity _tmpSecurityEntity;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_7 = _cursor.getLong(_cursorIndexOfId);
            _tmpSecurityEntity = _collectionSecurityEntity.get(_tmpKey_7);
          } else {
            _tmpSecurityEntity = null;
          }
          _item = new TrackEntity.WithMetadata();
          _item.setTrack(_tmpTrack);
          _item.setAlbum(_tmpAlbum);
          _item.setArtists(_tmpArtistsCollection_1);
          _item.setOfflineKeys(_tmpOfflineKeys);
          _item.setSecurityEntity(_tmpSecurityEntity);
          _result.add(_item);
        }
        // The error list is committed as a read once it is fully built.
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

  @Override
  public List<TrackEntity.WithMetadata> getDownloadedErrorTakeDownAndCorruptedTracks() {
    // The three conditions are joined by OR, so a row qualifies if any one holds. A track with
    // several qualifying error rows appears once per qualifying row.
    final String _sql = "SELECT * FROM tracks INNER JOIN download_errors ON download_errors.trackId = tracks.id WHERE download_errors.message = 'phonogram_takedown'OR download_errors.message = 'corrupted_key_error'OR download_errors.retryCount >= '3'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The query has no bound parameters; the cursor is opened inside the transaction begun
      // above.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
        final int _cursorIndexOfPriorityId = CursorUtil.getColumnIndexOrThrow(_cursor, "priorityId");
        final LongSparseArray<AlbumEntity> _collectionAlbum = new LongSparseArray<AlbumEntity>();
        final LongSparseArray<ArrayList<ArtistEntity>> _collectionArtists = new LongSparseArray<ArrayList<ArtistEntity>>();
        final LongSparseArray<OfflineKeysEntity> _collectionOfflineKeys = new LongSparseArray<OfflineKeysEntity>();
        final LongSparseArray<SecurityEntity> _collectionSecurityEntity = new LongSparseArray<SecurityEntity>();
        while(_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfAlbumId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfAlbumId);
            _collectionAlbum.put(_tmpKey, null);
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            ArrayList<ArtistEntity> _tmpArtistsCollection = _collectionArtists.get(_tmpKey_1);
            if (_tmpArtistsCollection == null) {
              _tmpArtistsCollection = new ArrayList<ArtistEntity>();
              _collectionArtists.put(_tmpKey_1, _tmpArtistsCollection);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
            _collectionOfflineKeys.put(_tmpKey_2, null);
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
            _collectionSecurityEntity.put(_tmpKey_3, null);
          }
        }
        // Relations are fetched for the filtered error tracks only, since the key pass saw just
        // the qualifying rows.
        _cursor.moveToPosition(-1);
        __fetchRelationshipalbumsAscomAmcoDatabasemanagerDownloadsAlbumEntity(_collectionAlbum);
        __fetchRelationshipartistsAscomAmcoDatabasemanagerDownloadsArtistEntity(_collectionArtists);
        __fetchRelationshipofflineKeysAscomAmcoDatabasemanagerDownloadsOfflineKeysEntity(_collectionOfflineKeys);
        __fetchRelationshipsecurityInfoAscomAmcoDatabasemanagerDownloadsSecurityEntity(_collectionSecurityEntity);
        final List<TrackEntity.WithMetadata> _result = new ArrayList<TrackEntity.WithMetadata>(_cursor.getCount());
        // Each qualifying row becomes one result item, in the order the cursor returns them.
        while(_cursor.moveToNext()) {
          final TrackEntity.WithMetadata _item;
          final TrackEntity _tmpTrack;
          if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfAlbumId) && _cursor.isNull(_cursorIndexOfPriorityId))) {
            _tmpTrack = new TrackEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _tmpTrack.setId(_tmpId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _tmpTrack.setName(_tmpName);
            final int _tmpAlbumId;
            _tmpAlbumId = _cursor.getInt(_cursorIndexOfAlbumId);
            _tmpTrack.setAlbumId(_tmpAlbumId);
            final int _tmpPriorityId;
            _tmpPriorityId = _cursor.getInt(_cursorIndexOfPriorityId);
            _tmpTrack.setPriorityId(_tmpPriorityId);
          } else {
            _tmpTrack = null;
          }
          final AlbumEntity _tmpAlbum;
          if (!_cursor.isNull(_cursorIndexOfAlbumId)) {
            final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfAlbumId);
            _tmpAlbum = _collectionAlbum.get(_tmpKey_4);
          } else {
            _tmpAlbum = null;
          }
          ArrayList<ArtistEntity> _tmpArtistsCollection_1;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_5 = _cursor.getLong(_cursorIndexOfId);
            _tmpArtistsCollection_1 = _collectionArtists.get(_tmpKey_5);
          } else {
            _tmpArtistsCollection_1 = null;
          }
          if (_tmpArtistsCollection_1 == null) {
            _tmpArtistsCollection_1 = new ArrayList<ArtistEntity>();
          }
          final OfflineKeysEntity _tmpOfflineKeys;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_6 = _cursor.getLong(_cursorIndexOfId);
            _tmpOfflineKeys = _collectionOfflineKeys.get(_tmpKey_6);
          } else {
            _tmpOfflineKeys = null;
          }
          final SecurityEntity _tmpSecurityEntity;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_7 = _cursor.getLong(_cursorIndexOfId);
            _tmpSecurityEntity = _collectionSecurityEntity.get(_tmpKey_7);
          } else {
            _tmpSecurityEntity = null;
          }
          _item = new TrackEntity.WithMetadata();
          _item.setTrack(_tmpTrack);
          _item.setAlbum(_tmpAlbum);
          _item.setArtists(_tmpArtistsCollection_1);
          _item.setOfflineKeys(_tmpOfflineKeys);
          _item.setSecurityEntity(_tmpSecurityEntity);
          _result.add(_item);
        }
        // Success is marked after the filtered list is built.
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

  @Override
  public List<TrackEntity.WithMetadata> getEnqueuedTracks() {
    final String _sql = "SELECT * FROM tracks INNER JOIN enqueued_tracks ON enqueued_tracks.trackId = tracks.id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The enqueued rows are read inside the transaction opened above.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
        final int _cursorIndexOfPriorityId = CursorUtil.getColumnIndexOrThrow(_cursor, "priorityId");
        final LongSparseArray<AlbumEntity> _collectionAlbum = new LongSparseArray<AlbumEntity>();
        final LongSparseArray<ArrayList<ArtistEntity>> _collectionArtists = new LongSparseArray<ArrayList<ArtistEntity>>();
        final LongSparseArray<OfflineKeysEntity> _collectionOfflineKeys = new LongSparseArray<OfflineKeysEntity>();
        final LongSparseArray<SecurityEntity> _collectionSecurityEntity = new LongSparseArray<SecurityEntity>();
        while(_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfAlbumId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfAlbumId);
            _collectionAlbum.put(_tmpKey, null);
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            ArrayList<ArtistEntity> _tmpArtistsCollection = _collectionArtists.get(_tmpKey_1);
            if (_tmpArtistsCollection == null) {
              _tmpArtistsCollection = new ArrayList<ArtistEntity>();
              _collectionArtists.put(_tmpKey_1, _tmpArtistsCollection);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
            _collectionOfflineKeys.put(_tmpKey_2, null);
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
            _collectionSecurityEntity.put(_tmpKey_3, null);
          }
        }
        // Rewinds so the build loop covers every enqueued row again.
        _cursor.moveToPosition(-1);
        __fetchRelationshipalbumsAscomAmcoDatabasemanagerDownloadsAlbumEntity(_collectionAlbum);
        __fetchRelationshipartistsAscomAmcoDatabasemanagerDownloadsArtistEntity(_collectionArtists);
        __fetchRelationshipofflineKeysAscomAmcoDatabasemanagerDownloadsOfflineKeysEntity(_collectionOfflineKeys);
        __fetchRelationshipsecurityInfoAscomAmcoDatabasemanagerDownloadsSecurityEntity(_collectionSecurityEntity);
        final List<TrackEntity.WithMetadata> _result = new ArrayList<TrackEntity.WithMetadata>(_cursor.getCount());
        // Builds one item per enqueued row.
        while(_cursor.moveToNext()) {
          final TrackEntity.WithMetadata _item;
          final TrackEntity _tmpTrack;
          if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfAlbumId) && _cursor.isNull(_cursorIndexOfPriorityId))) {
            _tmpTrack = new TrackEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _tmpTrack.setId(_tmpId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _tmpTrack.setName(_tmpName);
            final int _tmpAlbumId;
            _tmpAlbumId = _cursor.getInt(_cursorIndexOfAlbumId);
            _tmpTrack.setAlbumId(_tmpAlbumId);
            final int _tmpPriorityId;
            _tmpPriorityId = _cursor.getInt(_cursorIndexOfPriorityId);
            _tmpTrack.setPriorityId(_tmpPriorityId);
          } else {
            _tmpTrack = null;
          }
          final AlbumEntity _tmpAlbum;
          if (!_cursor.isNull(_cursorIndexOfAlbumId)) {
            final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfAlbumId);
            _tmpAlbum = _collectionAlbum.get(_tmpKey_4);
          } else {
            _tmpAlbum = null;
          }
          ArrayList<ArtistEntity> _tmpArtistsCollection_1;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_5 = _cursor.getLong(_cursorIndexOfId);
            _tmpArtistsCollection_1 = _collectionArtists.get(_tmpKey_5);
          } else {
            _tmpArtistsCollection_1 = null;
          }
          if (_tmpArtistsCollection_1 == null) {
            _tmpArtistsCollection_1 = new ArrayList<ArtistEntity>();
          }
          final OfflineKeysEntity _tmpOfflineKeys;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_6 = _cursor.getLong(_cursorIndexOfId);
            _tmpOfflineKeys = _collectionOfflineKeys.get(_tmpKey_6);
          } else {
            _tmpOfflineKeys = null;
          }
          final SecurityEntity _tmpSecurityEntity;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_7 = _cursor.getLong(_cursorIndexOfId);
            _tmpSecurityEntity = _collectionSecurityEntity.get(_tmpKey_7);
          } else {
            _tmpSecurityEntity = null;
          }
          _item = new TrackEntity.WithMetadata();
          _item.setTrack(_tmpTrack);
          _item.setAlbum(_tmpAlbum);
          _item.setArtists(_tmpArtistsCollection_1);
          _item.setOfflineKeys(_tmpOfflineKeys);
          _item.setSecurityEntity(_tmpSecurityEntity);
          _result.add(_item);
        }
        // Commits the enqueued-track read after mapping.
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

  @Override
  public List<TrackEntity.WithMetadata> getDownloadedTracksByArtistId(final int artistId) {
    // Both joins are INNER: the track must link to the given artist and must have an offline_keys
    // row. tracks.name is named explicitly in ORDER BY.
    final String _sql = "SELECT * FROM tracks INNER JOIN track_artists ON track_artists.trackId = tracks.id INNER JOIN offline_keys ON offline_keys.trackId = tracks.id WHERE track_artists.artistId = ? ORDER BY tracks.name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, artistId);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Read inside the transaction so the artist links loaded later match these rows.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
        final int _cursorIndexOfPriorityId = CursorUtil.getColumnIndexOrThrow(_cursor, "priorityId");
        final LongSparseArray<AlbumEntity> _collectionAlbum = new LongSparseArray<AlbumEntity>();
        final LongSparseArray<ArrayList<ArtistEntity>> _collectionArtists = new LongSparseArray<ArrayList<ArtistEntity>>();
        final LongSparseArray<OfflineKeysEntity> _collectionOfflineKeys = new LongSparseArray<OfflineKeysEntity>();
        final LongSparseArray<SecurityEntity> _collectionSecurityEntity = new LongSparseArray<SecurityEntity>();
        while(_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfAlbumId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfAlbumId);
            _collectionAlbum.put(_tmpKey, null);
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            ArrayList<ArtistEntity> _tmpArtistsCollection = _collectionArtists.get(_tmpKey_1);
            if (_tmpArtistsCollection == null) {
              _tmpArtistsCollection = new ArrayList<ArtistEntity>();
              _collectionArtists.put(_tmpKey_1, _tmpArtistsCollection);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
            _collectionOfflineKeys.put(_tmpKey_2, null);
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
            _collectionSecurityEntity.put(_tmpKey_3, null);
          }
        }
        // The artist fetcher then loads all links for each returned track, not only the filtered
        // artist, so a track with two artists gets both in its list.
        _cursor.moveToPosition(-1);
        __fetchRelationshipalbumsAscomAmcoDatabasemanagerDownloadsAlbumEntity(_collectionAlbum);
        __fetchRelationshipartistsAscomAmcoDatabasemanagerDownloadsArtistEntity(_collectionArtists);
        __fetchRelationshipofflineKeysAscomAmcoDatabasemanagerDownloadsOfflineKeysEntity(_collectionOfflineKeys);
        __fetchRelationshipsecurityInfoAscomAmcoDatabasemanagerDownloadsSecurityEntity(_collectionSecurityEntity);
        final List<TrackEntity.WithMetadata> _result = new ArrayList<TrackEntity.WithMetadata>(_cursor.getCount());
        // Builds items in name order, one per matching row.
        while(_cursor.moveToNext()) {
          final TrackEntity.WithMetadata _item;
          final TrackEntity _tmpTrack;
          if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfAlbumId) && _cursor.isNull(_cursorIndexOfPriorityId))) {
            _tmpTrack = new TrackEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _tmpTrack.setId(_tmpId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _tmpTrack.setName(_tmpName);
            final int _tmpAlbumId;
            _tmpAlbumId = _cursor.getInt(_cursorIndexOfAlbumId);
            _tmpTrack.setAlbumId(_tmpAlbumId);
            final int _tmpPriorityId;
            _tmpPriorityId = _cursor.getInt(_cursorIndexOfPriorityId);
            _tmpTrack.setPriorityId(_tmpPriorityId);
          } else {
            _tmpTrack = null;
          }
          final AlbumEntity _tmpAlbum;
          if (!_cursor.isNull(_cursorIndexOfAlbumId)) {
            final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfAlbumId);
            _tmpAlbum = _collectionAlbum.get(_tmpKey_4);
          } else {
            _tmpAlbum = null;
          }
          ArrayList<ArtistEntity> _tmpArtistsCollection_1;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_5 = _cursor.getLong(_cursorIndexOfId);
            _tmpArtistsCollection_1 = _collectionArtists.get(_tmpKey_5);
          } else {
            _tmpArtistsCollection_1 = null;
          }
          if (_tmpArtistsCollection_1 == null) {
            _tmpArtistsCollection_1 = new ArrayList<ArtistEntity>();
          }
          final OfflineKeysEntity _tmpOfflineKeys;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_6 = _cursor.getLong(_cursorIndexOfId);
            _tmpOfflineKeys = _collectionOfflineKeys.get(_tmpKey_6);
          } else {
            _tmpOfflineKeys = null;
          }
          final SecurityEntity _tmpSecurityEntity;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_7 = _cursor.getLong(_cursorIndexOfId);
            _tmpSecurityEntity = _collectionSecurityEntity.get(_tmpKey_7);
          } else {
            _tmpSecurityEntity = null;
          }
          _item = new TrackEntity.WithMetadata();
          _item.setTrack(_tmpTrack);
          _item.setAlbum(_tmpAlbum);
          _item.setArtists(_tmpArtistsCollection_1);
          _item.setOfflineKeys(_tmpOfflineKeys);
          _item.setSecurityEntity(_tmpSecurityEntity);
          _result.add(_item);
        }
        // Commits the artist-filtered read.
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

  @Override
  public int countDownloadedFromTempTable() {
    final String _sql = "SELECT COUNT(offline_keys.trackId) FROM offline_keys INNER JOIN temp_related_tracks ON temp_related_tracks.trackId = offline_keys.trackId";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // COUNT always produces one row, so the 0 fallback below applies only when the cursor has no
    // rows.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        // Column 0 is the COUNT value. For example, three staged ids of which two have an
        // offline_keys row each give 2.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countEnqueuedFromTempTable() {
    final String _sql = "SELECT COUNT(enqueued_tracks.trackId) FROM enqueued_tracks INNER JOIN temp_related_tracks ON temp_related_tracks.trackId = enqueued_tracks.trackId";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        // Column 0 holds the count; it is read as an int.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countEnqueued(final List<Integer> trackIds) {
    __db.beginTransaction();
    try {
      final int _result = super.countEnqueued(trackIds);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int countDownloaded(final List<Integer> trackIds) {
    __db.beginTransaction();
    try {
      final int _result = super.countDownloaded(trackIds);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Integer> getAlbumsIdsByTrackId(final int id) {
    final String _sql = "SELECT albumId FROM album_tracks WHERE trackId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final Integer _item;
          // Column 0 is the only selected column. A NULL value is kept as a null element rather
          // than converted to 0.
          if (_cursor.isNull(0)) {
            _item = null;
          } else {
            _item = _cursor.getInt(0);
          }
          _result.add(_item);
        }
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

  @Override
  public List<Integer> getPlaylistsIdsByTrackId(final int id) {
    final String _sql = "SELECT playlistId FROM playlist_tracks WHERE trackId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final Integer _item;
          // A NULL playlistId becomes a null list element.
          if (_cursor.isNull(0)) {
            _item = null;
          } else {
            _item = _cursor.getInt(0);
          }
          _result.add(_item);
        }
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

  @Override
  public List<TrackEntity.WithMetadata> getExpiredTracks(final long minimumExpirationTimestamp,
      final int limit) {
    // For example, a minimumExpirationTimestamp of 1000 selects a row with expirationTimestamp 999
    // but not one with 1000, and selects any status-2 row regardless of expiry. LIMIT caps the
    // combined set.
    final String _sql = "SELECT * FROM tracks INNER JOIN offline_keys ON offline_keys.trackId = tracks.id WHERE offline_keys.status = 2 OR offline_keys.expirationTimestamp < ? LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Argument 1 is the expiry cutoff and argument 2 the row cap, matching the order of the two ?
    // slots in the SQL.
    _statement.bindLong(_argIndex, minimumExpirationTimestamp);
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The expired rows are read inside the transaction begun above.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
        final int _cursorIndexOfPriorityId = CursorUtil.getColumnIndexOrThrow(_cursor, "priorityId");
        final LongSparseArray<AlbumEntity> _collectionAlbum = new LongSparseArray<AlbumEntity>();
        final LongSparseArray<ArrayList<ArtistEntity>> _collectionArtists = new LongSparseArray<ArrayList<ArtistEntity>>();
        final LongSparseArray<OfflineKeysEntity> _collectionOfflineKeys = new LongSparseArray<OfflineKeysEntity>();
        final LongSparseArray<SecurityEntity> _collectionSecurityEntity = new LongSparseArray<SecurityEntity>();
        while(_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfAlbumId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfAlbumId);
            _collectionAlbum.put(_tmpKey, null);
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            ArrayList<ArtistEntity> _tmpArtistsCollection = _collectionArtists.get(_tmpKey_1);
            if (_tmpArtistsCollection == null) {
              _tmpArtistsCollection = new ArrayList<ArtistEntity>();
              _collectionArtists.put(_tmpKey_1, _tmpArtistsCollection);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
            _collectionOfflineKeys.put(_tmpKey_2, null);
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
            _collectionSecurityEntity.put(_tmpKey_3, null);
          }
        }
        // The limit already bounds the row count, so the key maps hold at most limit track ids.
        _cursor.moveToPosition(-1);
        __fetchRelationshipalbumsAscomAmcoDatabasemanagerDownloadsAlbumEntity(_collectionAlbum);
        __fetchRelationshipartistsAscomAmcoDatabasemanagerDownloadsArtistEntity(_collectionArtists);
        __fetchRelationshipofflineKeysAscomAmcoDatabasemanagerDownloadsOfflineKeysEntity(_collectionOfflineKeys);
        __fetchRelationshipsecurityInfoAscomAmcoDatabasemanagerDownloadsSecurityEntity(_collectionSecurityEntity);
        final List<TrackEntity.WithMetadata> _result = new ArrayList<TrackEntity.WithMetadata>(_cursor.getCount());
        // Builds one item per expired row. Each item carries the offline keys whose status or
        // expiry put it in the list.
        while(_cursor.moveToNext()) {
          final TrackEntity.WithMetadata _item;
          final TrackEntity _tmpTrack;
          if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfAlbumId) && _cursor.isNull(_cursorIndexOfPriorityId))) {
            _tmpTrack = new TrackEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _tmpTrack.setId(_tmpId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _tmpTrack.setName(_tmpName);
            final int _tmpAlbumId;
            _tmpAlbumId = _cursor.getInt(_cursorIndexOfAlbumId);
            _tmpTrack.setAlbumId(_tmpAlbumId);
            final int _tmpPriorityId;
            _tmpPriorityId = _cursor.getInt(_cursorIndexOfPriorityId);
            _tmpTrack.setPriorityId(_tmpPriorityId);
          } else {
            _tmpTrack = null;
          }
          final AlbumEntity _tmpAlbum;
          if (!_cursor.isNull(_cursorIndexOfAlbumId)) {
            final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfAlbumId);
            _tmpAlbum = _collectionAlbum.get(_tmpKey_4);
          } else {
            _tmpAlbum = null;
          }
          ArrayList<ArtistEntity> _tmpArtistsCollection_1;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_5 = _cursor.getLong(_cursorIndexOfId);
            _tmpArtistsCollection_1 = _collectionArtists.get(_tmpKey_5);
          } else {
            _tmpArtistsCollection_1 = null;
          }
          if (_tmpArtistsCollection_1 == null) {
            _tmpArtistsCollection_1 = new ArrayList<ArtistEntity>();
          }
          final OfflineKeysEntity _tmpOfflineKeys;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_6 = _cursor.getLong(_cursorIndexOfId);
            _tmpOfflineKeys = _collectionOfflineKeys.get(_tmpKey_6);
          } else {
            _tmpOfflineKeys = null;
          }
          final SecurityEntity _tmpSecurityEntity;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_7 = _cursor.getLong(_cursorIndexOfId);
            _tmpSecurityEntity = _collectionSecurityEntity.get(_tmpKey_7);
          } else {
            _tmpSecurityEntity = null;
          }
          _item = new TrackEntity.WithMetadata();
          _item.setTrack(_tmpTrack);
          _item.setAlbum(_tmpAlbum);
          _item.setArtists(_tmpArtistsCollection_1);
          _item.setOfflineKeys(_tmpOfflineKeys);
          _item.setSecurityEntity(_tmpSecurityEntity);
          _result.add(_item);
        }
        // Commits after the expired list is complete.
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

  @Override
  public List<TrackEntity.WithMetadata> getTracksByAlbumId(final int albumId) {
    // Tracks without an album_tracks row have a NULL position, and SQLite sorts NULLs first under
    // ASC, so those tracks come before the positioned ones.
    final String _sql = "SELECT * FROM tracks INNER JOIN offline_keys ON offline_keys.trackId = tracks.id LEFT JOIN album_tracks ON album_tracks.trackId = tracks.id WHERE tracks.albumId = ? ORDER BY album_tracks.position ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, albumId);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The album rows are read inside the transaction opened above.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
        final int _cursorIndexOfPriorityId = CursorUtil.getColumnIndexOrThrow(_cursor, "priorityId");
        final LongSparseArray<AlbumEntity> _collectionAlbum = new LongSparseArray<AlbumEntity>();
        final LongSparseArray<ArrayList<ArtistEntity>> _collectionArtists = new LongSparseArray<ArrayList<ArtistEntity>>();
        final LongSparseArray<OfflineKeysEntity> _collectionOfflineKeys = new LongSparseArray<OfflineKeysEntity>();
        final LongSparseArray<SecurityEntity> _collectionSecurityEntity = new LongSparseArray<SecurityEntity>();
        while(_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfAlbumId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfAlbumId);
            _collectionAlbum.put(_tmpKey, null);
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            ArrayList<ArtistEntity> _tmpArtistsCollection = _collectionArtists.get(_tmpKey_1);
            if (_tmpArtistsCollection == null) {
              _tmpArtistsCollection = new ArrayList<ArtistEntity>();
              _collectionArtists.put(_tmpKey_1, _tmpArtistsCollection);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
            _collectionOfflineKeys.put(_tmpKey_2, null);
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
            _collectionSecurityEntity.put(_tmpKey_3, null);
          }
        }
        // Rewinds so the build keeps the position order, with unpositioned tracks first.
        _cursor.moveToPosition(-1);
        __fetchRelationshipalbumsAscomAmcoDatabasemanagerDownloadsAlbumEntity(_collectionAlbum);
        __fetchRelationshipartistsAscomAmcoDatabasemanagerDownloadsArtistEntity(_collectionArtists);
        __fetchRelationshipofflineKeysAscomAmcoDatabasemanagerDownloadsOfflineKeysEntity(_collectionOfflineKeys);
        __fetchRelationshipsecurityInfoAscomAmcoDatabasemanagerDownloadsSecurityEntity(_collectionSecurityEntity);
        final List<TrackEntity.WithMetadata> _result = new ArrayList<TrackEntity.WithMetadata>(_cursor.getCount());
        // One item per joined row; a track with two album_tracks rows appears twice.
        while(_cursor.moveToNext()) {
          final TrackEntity.WithMetadata _item;
          final TrackEntity _tmpTrack;
          if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfAlbumId) && _cursor.isNull(_cursorIndexOfPriorityId))) {
            _tmpTrack = new TrackEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _tmpTrack.setId(_tmpId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _tmpTrack.setName(_tmpName);
            final int _tmpAlbumId;
            _tmpAlbumId = _cursor.getInt(_cursorIndexOfAlbumId);
            _tmpTrack.setAlbumId(_tmpAlbumId);
            final int _tmpPriorityId;
            _tmpPriorityId = _cursor.getInt(_cursorIndexOfPriorityId);
            _tmpTrack.setPriorityId(_tmpPriorityId);
          } else {
            _tmpTrack = null;
          }
          final AlbumEntity _tmpAlbum;
          if (!_cursor.isNull(_cursorIndexOfAlbumId)) {
            final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfAlbumId);
            _tmpAlbum = _collectionAlbum.get(_tmpKey_4);
          } else {
            _tmpAlbum = null;
          }
          ArrayList<ArtistEntity> _tmpArtistsCollection_1;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_5 = _cursor.getLong(_cursorIndexOfId);
            _tmpArtistsCollection_1 = _collectionArtists.get(_tmpKey_5);
          } else {
            _tmpArtistsCollection_1 = null;
          }
          if (_tmpArtistsCollection_1 == null) {
            _tmpArtistsCollection_1 = new ArrayList<ArtistEntity>();
          }
          final OfflineKeysEntity _tmpOfflineKeys;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_6 = _cursor.getLong(_cursorIndexOfId);
            _tmpOfflineKeys = _collectionOfflineKeys.get(_tmpKey_6);
          } else {
            _tmpOfflineKeys = null;
          }
          final SecurityEntity _tmpSecurityEntity;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_7 = _cursor.getLong(_cursorIndexOfId);
            _tmpSecurityEntity = _collectionSecurityEntity.get(_tmpKey_7);
          } else {
            _tmpSecurityEntity = null;
          }
          _item = new TrackEntity.WithMetadata();
          _item.setTrack(_tmpTrack);
          _item.setAlbum(_tmpAlbum);
          _item.setArtists(_tmpArtistsCollection_1);
          _item.setOfflineKeys(_tmpOfflineKeys);
          _item.setSecurityEntity(_tmpSecurityEntity);
          _result.add(_item);
        }
        // Commits once the album list is built.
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

  @Override
  public List<TrackEntity.WithMetadata> getTracksWithPendingLicense() {
    final String _sql = "SELECT * FROM tracks INNER JOIN offline_keys ON offline_keys.trackId = tracks.id WHERE offline_keys.status = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The matching rows are read inside the transaction begun above.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
        final int _cursorIndexOfPriorityId = CursorUtil.getColumnIndexOrThrow(_cursor, "priorityId");
        final LongSparseArray<AlbumEntity> _collectionAlbum = new LongSparseArray<AlbumEntity>();
        final LongSparseArray<ArrayList<ArtistEntity>> _collectionArtists = new LongSparseArray<ArrayList<ArtistEntity>>();
        final LongSparseArray<OfflineKeysEntity> _collectionOfflineKeys = new LongSparseArray<OfflineKeysEntity>();
        final LongSparseArray<SecurityEntity> _collectionSecurityEntity = new LongSparseArray<SecurityEntity>();
        while(_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfAlbumId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfAlbumId);
            _collectionAlbum.put(_tmpKey, null);
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            ArrayList<ArtistEntity> _tmpArtistsCollection = _collectionArtists.get(_tmpKey_1);
            if (_tmpArtistsCollection == null) {
              _tmpArtistsCollection = new ArrayList<ArtistEntity>();
              _collectionArtists.put(_tmpKey_1, _tmpArtistsCollection);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
            _collectionOfflineKeys.put(_tmpKey_2, null);
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
            _collectionSecurityEntity.put(_tmpKey_3, null);
          }
        }
        // Rewinds before building so every status-0 row is mapped.
        _cursor.moveToPosition(-1);
        __fetchRelationshipalbumsAscomAmcoDatabasemanagerDownloadsAlbumEntity(_collectionAlbum);
        __fetchRelationshipartistsAscomAmcoDatabasemanagerDownloadsArtistEntity(_collectionArtists);
        __fetchRelationshipofflineKeysAscomAmcoDatabasemanagerDownloadsOfflineKeysEntity(_collectionOfflineKeys);
        __fetchRelationshipsecurityInfoAscomAmcoDatabasemanagerDownloadsSecurityEntity(_collectionSecurityEntity);
        final List<TrackEntity.WithMetadata> _result = new ArrayList<TrackEntity.WithMetadata>(_cursor.getCount());
        // Builds one item per matching row.
        while(_cursor.moveToNext()) {
          final TrackEntity.WithMetadata _item;
          final TrackEntity _tmpTrack;
          if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfAlbumId) && _cursor.isNull(_cursorIndexOfPriorityId))) {
            _tmpTrack = new TrackEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _tmpTrack.setId(_tmpId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _tmpTrack.setName(_tmpName);
            final int _tmpAlbumId;
            _tmpAlbumId = _cursor.getInt(_cursorIndexOfAlbumId);
            _tmpTrack.setAlbumId(_tmpAlbumId);
            final int _tmpPriorityId;
            _tmpPriorityId = _cursor.getInt(_cursorIndexOfPriorityId);
            _tmpTrack.setPriorityId(_tmpPriorityId);
          } else {
            _tmpTrack = null;
          }
          final AlbumEntity _tmpAlbum;
          if (!_cursor.isNull(_cursorIndexOfAlbumId)) {
            final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfAlbumId);
            _tmpAlbum = _collectionAlbum.get(_tmpKey_4);
          } else {
            _tmpAlbum = null;
          }
          ArrayList<ArtistEntity> _tmpArtistsCollection_1;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_5 = _cursor.getLong(_cursorIndexOfId);
            _tmpArtistsCollection_1 = _collectionArtists.get(_tmpKey_5);
          } else {
            _tmpArtistsCollection_1 = null;
          }
          if (_tmpArtistsCollection_1 == null) {
            _tmpArtistsCollection_1 = new ArrayList<ArtistEntity>();
          }
          final OfflineKeysEntity _tmpOfflineKeys;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_6 = _cursor.getLong(_cursorIndexOfId);
            _tmpOfflineKeys = _collectionOfflineKeys.get(_tmpKey_6);
          } else {
            _tmpOfflineKeys = null;
          }
          final SecurityEntity _tmpSecurityEntity;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_7 = _cursor.getLong(_cursorIndexOfId);
            _tmpSecurityEntity = _collectionSecurityEntity.get(_tmpKey_7);
          } else {
            _tmpSecurityEntity = null;
          }
          _item = new TrackEntity.WithMetadata();
          _item.setTrack(_tmpTrack);
          _item.setAlbum(_tmpAlbum);
          _item.setArtists(_tmpArtistsCollection_1);
          _item.setOfflineKeys(_tmpOfflineKeys);
          _item.setSecurityEntity(_tmpSecurityEntity);
          _result.add(_item);
        }
        // Commits after the list of status-0 tracks is built.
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

  /**
   * Reports that this DAO needs no type converter classes by returning an immutable empty list.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Fills the album map in place. Each key is an album id, and its value becomes the loaded
   * AlbumEntity, or stays null when no albums row has that id. Returns at once for an empty map
   * and splits maps of more than 999 keys into batches, so no IN list exceeds 999 bound
   * parameters.
   */
  private void __fetchRelationshipalbumsAscomAmcoDatabasemanagerDownloadsAlbumEntity(
      final LongSparseArray<AlbumEntity> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // check if the size is too big, except 999 as a max limit and chunk the requests to 999 items max
    if (_map.size() > 999) {
      // For example, 2,500 keys are fetched as batches of 999, 999 and 502. Each batch is a new
      // map holding null placeholders for its keys.
      LongSparseArray<AlbumEntity> __mapTmp = new LongSparseArray<AlbumEntity>(999);
      int __tmpIndex = 0;
      final int __limit = _map.size();
      for (int i = 0; i < __limit; i++) {
        // Copies only the key; the value is a null placeholder for the recursive call to fill.
        __mapTmp.put(_map.keyAt(i), null);
        __tmpIndex++;
        // When a batch reaches 999 keys it is fetched at once. The recursive call takes the
        // single-query path, because its size is not above 999.
        if (__tmpIndex == 999) {
          __fetchRelationshipalbumsAscomAmcoDatabasemanagerDownloadsAlbumEntity(__mapTmp);
          // The batch map now holds the loaded albums. putAll copies them into the caller's map
          // over its null placeholders for those keys.
          _map.putAll(__mapTmp);
          __mapTmp = new LongSparseArray<AlbumEntity>(999);
          __tmpIndex = 0;
        }
      }
      // Sends the final partial batch. With exactly 1,998 keys this batch is empty and is skipped.
      if (__mapTmp.size() > 0) {
        __fetchRelationshipalbumsAscomAmcoDatabasemanagerDownloadsAlbumEntity(__mapTmp);
        _map.putAll(__mapTmp);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`name`,`cover`,`numTracks`,`isDownloaded`,`artistId` FROM `albums` WHERE `id` IN (");
    final int _inputSize = _map.size();
    // appendPlaceholders writes one ? per key, separated by commas; for example, 3 keys give IN
    // (?,?,?), matching the number of arguments bound below.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the keys in the map's ascending key order, one per placeholder, starting at index 1.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // If the result has no id column, the method returns early and every entry keeps its null
      // value.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
      if (_itemKeyIndex == -1) {
        return;
      }
      // The column positions are fixed by the explicit column list in the SELECT above and must
      // change with it.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfName = 1;
      final int _cursorIndexOfCover = 2;
      final int _cursorIndexOfNumTracks = 3;
      final int _cursorIndexOfIsDownloaded = 4;
      final int _cursorIndexOfArtistId = 5;
      while (_cursor.moveToNext()) {
        // A row with a NULL id cannot be matched to a key and is skipped.
        if (_cursor.isNull(_itemKeyIndex)) {
          continue;
        }
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Only keys the caller asked for are filled; a returned row whose id is not in the map is
        // skipped.
        if (_map.containsKey(_tmpKey)) {
          final AlbumEntity _item_1;
          _item_1 = new AlbumEntity();
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          _item_1.setId(_tmpId);
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          _item_1.setName(_tmpName);
          final String _tmpCover;
          if (_cursor.isNull(_cursorIndexOfCover)) {
            _tmpCover = null;
          } else {
            _tmpCover = _cursor.getString(_cursorIndexOfCover);
          }
          _item_1.setCover(_tmpCover);
          final int _tmpNumTracks;
          _tmpNumTracks = _cursor.getInt(_cursorIndexOfNumTracks);
          _item_1.setNumTracks(_tmpNumTracks);
          final boolean _tmpIsDownloaded;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsDownloaded);
          // isDownloaded is stored as an integer: 0 maps to false, and any other value, such as 1,
          // maps to true.
          _tmpIsDownloaded = _tmp != 0;
          _item_1.setDownloaded(_tmpIsDownloaded);
          final String _tmpArtistId;
          if (_cursor.isNull(_cursorIndexOfArtistId)) {
            _tmpArtistId = null;
          } else {
            _tmpArtistId = _cursor.getString(_cursorIndexOfArtistId);
          }
          _item_1.setArtistId(_tmpArtistId);
          // put replaces this key's null placeholder with the loaded album.
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Appends each track's artists to the list already stored in the map under that track id,
   * reading through the track_artists junction table. Tracks with no links keep their empty list.
   * Maps of more than 999 keys are split into batches the same way as in the album fetcher.
   */
  private void __fetchRelationshipartistsAscomAmcoDatabasemanagerDownloadsArtistEntity(
      final LongSparseArray<ArrayList<ArtistEntity>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // check if the size is too big, except 999 as a max limit and chunk the requests to 999 items max
    if (_map.size() > 999) {
      LongSparseArray<ArrayList<ArtistEntity>> __mapTmp = new LongSparseArray<ArrayList<ArtistEntity>>(999);
      int __tmpIndex = 0;
      final int __limit = _map.size();
      for (int i = 0; i < __limit; i++) {
        // Batches carry the caller's own list objects, so artists added during the recursive call
        // land directly in the caller's map. Unlike the other three fetchers, no copy-back is
        // needed.
        __mapTmp.put(_map.keyAt(i), _map.valueAt(i));
        __tmpIndex++;
        if (__tmpIndex == 999) {
          // No putAll follows, because the lists in this batch are the same objects the caller's
          // map holds.
          __fetchRelationshipartistsAscomAmcoDatabasemanagerDownloadsArtistEntity(__mapTmp);
          __mapTmp = new LongSparseArray<ArrayList<ArtistEntity>>(999);
          __tmpIndex = 0;
        }
      }
      if (__mapTmp.size() > 0) {
        __fetchRelationshipartistsAscomAmcoDatabasemanagerDownloadsArtistEntity(__mapTmp);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The junction alias supplies trackId as column 3, which tells each row whose list it belongs
    // to. A track with three linked artists yields three rows.
    _stringBuilder.append("SELECT `artists`.`id` AS `id`,`artists`.`name` AS `name`,`artists`.`cover` AS `cover`,_junction.`trackId` FROM `track_artists` AS _junction INNER JOIN `artists` ON (_junction.`artistId` = `artists`.`id`) WHERE _junction.`trackId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // _junction.trackId
      final int _itemKeyIndex = 3;
      // Artist id, name and cover come from columns 0 to 2, in the order of the aliased SELECT
      // list.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfName = 1;
      final int _cursorIndexOfCover = 2;
      while (_cursor.moveToNext()) {
        // A row with a NULL trackId cannot be placed in any list and is skipped.
        if (_cursor.isNull(_itemKeyIndex)) {
          continue;
        }
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Rows for track ids missing from the map are skipped. Each matching row appends to the
        // list, so the list order follows the cursor order.
        final ArrayList<ArtistEntity> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final ArtistEntity _item_1;
          _item_1 = new ArtistEntity();
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          _item_1.setId(_tmpId);
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          _item_1.setName(_tmpName);
          final String _tmpCover;
          if (_cursor.isNull(_cursorIndexOfCover)) {
            _tmpCover = null;
          } else {
            _tmpCover = _cursor.getString(_cursorIndexOfCover);
          }
          _item_1.setCover(_tmpCover);
          // Appends to the shared list; the results built later reference this same list object.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Uses the same batching and fill-in-place pattern as the album fetcher, keyed by track id
   * against offline_keys. Tracks without a row keep a null value.
   */
  private void __fetchRelationshipofflineKeysAscomAmcoDatabasemanagerDownloadsOfflineKeysEntity(
      final LongSparseArray<OfflineKeysEntity> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // check if the size is too big, except 999 as a max limit and chunk the requests to 999 items max
    if (_map.size() > 999) {
      LongSparseArray<OfflineKeysEntity> __mapTmp = new LongSparseArray<OfflineKeysEntity>(999);
      int __tmpIndex = 0;
      final int __limit = _map.size();
      for (int i = 0; i < __limit; i++) {
        // Each batch entry starts as a null placeholder for its track id.
        __mapTmp.put(_map.keyAt(i), null);
        __tmpIndex++;
        if (__tmpIndex == 999) {
          __fetchRelationshipofflineKeysAscomAmcoDatabasemanagerDownloadsOfflineKeysEntity(__mapTmp);
          // putAll writes the batch's loaded entities over the caller's null placeholders.
          _map.putAll(__mapTmp);
          __mapTmp = new LongSparseArray<OfflineKeysEntity>(999);
          __tmpIndex = 0;
        }
      }
      if (__mapTmp.size() > 0) {
        __fetchRelationshipofflineKeysAscomAmcoDatabasemanagerDownloadsOfflineKeysEntity(__mapTmp);
        _map.putAll(__mapTmp);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Selects the same five columns the offline-key adapter writes, in the same order.
    _stringBuilder.append("SELECT `trackId`,`licenseKeys`,`originDownloadUri`,`expirationTimestamp`,`status` FROM `offline_keys` WHERE `trackId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // If the trackId column is absent, the fetch ends early and every value stays null.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "trackId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfTrackId = 0;
      final int _cursorIndexOfLicenseKeys = 1;
      final int _cursorIndexOfOriginDownloadUri = 2;
      final int _cursorIndexOfExpirationTimestamp = 3;
      final int _cursorIndexOfStatus = 4;
      while (_cursor.moveToNext()) {
        if (_cursor.isNull(_itemKeyIndex)) {
          continue;
        }
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Fills only track ids the caller requested.
        if (_map.containsKey(_tmpKey)) {
          final OfflineKeysEntity _item_1;
          _item_1 = new OfflineKeysEntity();
          final int _tmpTrackId;
          _tmpTrackId = _cursor.getInt(_cursorIndexOfTrackId);
          _item_1.setTrackId(_tmpTrackId);
          final byte[] _tmpLicenseKeys;
          if (_cursor.isNull(_cursorIndexOfLicenseKeys)) {
            _tmpLicenseKeys = null;
          } else {
            // The BLOB is read back as a byte array; a NULL value stays null.
            _tmpLicenseKeys = _cursor.getBlob(_cursorIndexOfLicenseKeys);
          }
          _item_1.setLicenseKeys(_tmpLicenseKeys);
          final String _tmpOriginDownloadUri;
          if (_cursor.isNull(_cursorIndexOfOriginDownloadUri)) {
            _tmpOriginDownloadUri = null;
          } else {
            _tmpOriginDownloadUri = _cursor.getString(_cursorIndexOfOriginDownloadUri);
          }
          _item_1.setOriginDownloadUri(_tmpOriginDownloadUri);
          final long _tmpExpirationTimestamp;
          // The expiry is read as a long, the same width the adapter binds.
          _tmpExpirationTimestamp = _cursor.getLong(_cursorIndexOfExpirationTimestamp);
          _item_1.setExpirationTimestamp(_tmpExpirationTimestamp);
          final int _tmpStatus;
          _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
          _item_1.setStatus(_tmpStatus);
          // Stores the entity under its track id, replacing the null placeholder.
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Loads security_info rows by track id with the same batching and placeholder pattern. Ids with
   * no matching row stay null.
   */
  private void __fetchRelationshipsecurityInfoAscomAmcoDatabasemanagerDownloadsSecurityEntity(
      final LongSparseArray<SecurityEntity> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // check if the size is too big, except 999 as a max limit and chunk the requests to 999 items max
    if (_map.size() > 999) {
      LongSparseArray<SecurityEntity> __mapTmp = new LongSparseArray<SecurityEntity>(999);
      int __tmpIndex = 0;
      final int __limit = _map.size();
      for (int i = 0; i < __limit; i++) {
        // Each batch key starts with a null value, which the recursive call fills.
        __mapTmp.put(_map.keyAt(i), null);
        __tmpIndex++;
        if (__tmpIndex == 999) {
          __fetchRelationshipsecurityInfoAscomAmcoDatabasemanagerDownloadsSecurityEntity(__mapTmp);
          // Copies the batch's loaded security entities back into the caller's map.
          _map.putAll(__mapTmp);
          __mapTmp = new LongSparseArray<SecurityEntity>(999);
          __tmpIndex = 0;
        }
      }
      if (__mapTmp.size() > 0) {
        __fetchRelationshipsecurityInfoAscomAmcoDatabasemanagerDownloadsSecurityEntity(__mapTmp);
        _map.putAll(__mapTmp);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Five columns, in the order the security adapter binds them; their positions 0 to 4 are
    // hard-coded below.
    _stringBuilder.append("SELECT `trackId`,`securityLevel`,`timestamp`,`status`,`timestampMigration` FROM `security_info` WHERE `trackId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // If the trackId column is missing, the fetch returns early with every value left null.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "trackId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfTrackId = 0;
      final int _cursorIndexOfSecurityLevel = 1;
      final int _cursorIndexOfTimestamp = 2;
      final int _cursorIndexOfStatus = 3;
      final int _cursorIndexOfTimestampMigration = 4;
      while (_cursor.moveToNext()) {
        if (_cursor.isNull(_itemKeyIndex)) {
          continue;
        }
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Skips rows for ids not requested. Each matched row becomes a SecurityEntity, with every
        // text column null where it was stored as NULL.
        if (_map.containsKey(_tmpKey)) {
          final SecurityEntity _item_1;
          _item_1 = new SecurityEntity();
          final int _tmpTrackId;
          _tmpTrackId = _cursor.getInt(_cursorIndexOfTrackId);
          _item_1.setTrackId(_tmpTrackId);
          final String _tmpSecurityLevel;
          if (_cursor.isNull(_cursorIndexOfSecurityLevel)) {
            _tmpSecurityLevel = null;
          } else {
            _tmpSecurityLevel = _cursor.getString(_cursorIndexOfSecurityLevel);
          }
          _item_1.setSecurityLevel(_tmpSecurityLevel);
          final String _tmpTimestamp;
          if (_cursor.isNull(_cursorIndexOfTimestamp)) {
            _tmpTimestamp = null;
          } else {
            _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
          }
          _item_1.setTimestamp(_tmpTimestamp);
          final String _tmpStatus;
          if (_cursor.isNull(_cursorIndexOfStatus)) {
            _tmpStatus = null;
          } else {
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
          }
          _item_1.setStatus(_tmpStatus);
          final String _tmpTimestampMigration;
          if (_cursor.isNull(_cursorIndexOfTimestampMigration)) {
            _tmpTimestampMigration = null;
          } else {
            _tmpTimestampMigration = _cursor.getString(_cursorIndexOfTimestampMigration);
          }
          _item_1.setTimestampMigration(_tmpTimestampMigration);
          // Replaces the placeholder so the read methods find this entity under the track id.
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
