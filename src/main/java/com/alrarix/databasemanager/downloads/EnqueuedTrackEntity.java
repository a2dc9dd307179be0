/*
 * Marks a track as queued, one row per track id; the row is deleted automatically when its track
 * row in tracks is deleted.
 */
package com.alrarix.databasemanager.downloads;

import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.PrimaryKey;

@Entity(tableName = "enqueued_tracks",
  foreignKeys = @ForeignKey(entity = TrackEntity.class, parentColumns = "id", childColumns = "trackId", onDelete = ForeignKey.CASCADE)) public class EnqueuedTrackEntity {

  @PrimaryKey private int trackId;

  public int getTrackId() {
    return trackId;
  }

  public void setTrackId(int trackId) {
    this.trackId = trackId;
  }
}
