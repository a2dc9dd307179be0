package com.alrarix.databasemanager.downloads;

import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;

/**
 * Join table between albums and their downloaded tracks, with the track's position in the album.
 * The composite key admits each pair only once, and deleting either the album or the track removes
 * the row.
 */
@Entity(tableName = "album_tracks",
        primaryKeys = {"albumId", "trackId"},
        indices = {
                @Index(value = "albumId"),
                @Index(value = "trackId")
        },
        foreignKeys = {
                @ForeignKey(
                        entity = AlbumEntity.class,
                        parentColumns = "id",
                        childColumns = "albumId",
                        onDelete = ForeignKey.CASCADE),
                @ForeignKey(
                        entity = TrackEntity.class,
                        parentColumns = "id",
                        childColumns = "trackId",
                        onDelete = ForeignKey.CASCADE)
        }
)
public class AlbumTracksEntity {

    private int albumId;
    private int trackId;
    private int position;

    public int getAlbumId() {
        return albumId;
    }

    public int getPosition() {
        return position;
    }

    public int getTrackId() {
        return trackId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTrackId(int trackId) {
        this.trackId = trackId;
    }
}
