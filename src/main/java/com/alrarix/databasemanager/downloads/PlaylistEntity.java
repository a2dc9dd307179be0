/*
 * Stores one playlist per row in playlists, holding its name, owner, type, cover list and a
 * downloaded flag. The playlist_tracks rows that point at its id are deleted when it is.
 */
package com.alrarix.databasemanager.downloads;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.List;

@Entity(tableName = "playlists") public class PlaylistEntity {

  /**
   * Supplied by the caller rather than generated; playlist_tracks uses it as the parent key.
   */
  @PrimaryKey private int id;
  private String name;
  private String userId;
  private String userName;
  private int playlistType;
  /**
   * SQLite has no list column, so Room stores this through a registered type converter.
   */
  private List<String> covers;
  private boolean isDownloaded;

  public List<String> getCovers() {
    return covers;
  }

  public int getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public int getPlaylistType() {
    return playlistType;
  }

  public String getUserId() {
    return userId;
  }

  public String getUserName() {
    return userName;
  }

  public boolean isDownloaded() {
    return isDownloaded;
  }

  public void setCovers(List<String> covers) {
    this.covers = covers;
  }

  public void setDownloaded(boolean downloaded) {
    isDownloaded = downloaded;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setPlaylistType(int playlistType) {
    this.playlistType = playlistType;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }
}
