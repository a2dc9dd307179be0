/*
 * Links playlists to tracks in playlist_tracks, one row per playlist and track pair, along with
 * the track's position. A row disappears when either its playlist or its track is deleted.
 */
package com.alrarix.databasemanager.downloads;

import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;

/**
 * The composite key lets a track appear at most once in a playlist. The two indices serve lookups
 * and cascade checks from each side.
 */
@Entity(tableName = "playlist_tracks",
  primaryKeys = { "playlistId", "trackId" },
  indices = { @Index("playlistId"), @Index("trackId") },
  foreignKeys = { @ForeignKey(entity = PlaylistEntity.class, parentColumns = "id", childColumns = "playlistId", onDelete = ForeignKey.CASCADE),
    @ForeignKey(entity = TrackEntity.class, parentColumns = "id", childColumns = "trackId", onDelete = ForeignKey.CASCADE) })
public class PlaylistTracksEntity {

  private int playlistId;
  private int trackId;
  // Not part of the key, so the order of tracks is only what callers store here.
  private int position;

  public int getPlaylistId() {
    return playlistId;
  }

  public int getPosition() {
    return position;
  }

  public int getTrackId() {
    return trackId;
  }

  public void setPlaylistId(int playlistId) {
    this.playlistId = playlistId;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  public void setTrackId(int trackId) {
    this.trackId = trackId;
  }
}
