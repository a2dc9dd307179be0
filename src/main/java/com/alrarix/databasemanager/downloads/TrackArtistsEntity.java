/*
 * Join table for the many-to-many link between tracks and artists. The composite primary key
 * allows each (track, artist) pair only once. Both columns are indexed and each cascades from its
 * parent, so deleting a track or an artist removes its links. TrackEntity.WithMetadata reads
 * artists through this table.
 */
package com.alrarix.databasemanager.downloads;

import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;

@Entity(tableName = "track_artists",
        primaryKeys = {"trackId", "artistId"},
        indices = {
                @Index(value = "trackId"),
                @Index(value = "artistId")
        },
        foreignKeys = {
                @ForeignKey(
                        entity = TrackEntity.class,
                        parentColumns = "id",
                        childColumns = "trackId",
                        onDelete = ForeignKey.CASCADE),
                @ForeignKey(
                        entity = ArtistEntity.class,
                        parentColumns = "id",
                        childColumns = "artistId",
                        onDelete = ForeignKey.CASCADE)
        }
)
public class TrackArtistsEntity {
    private int trackId;
    private int artistId;

    public int getArtistId() {
        return artistId;
    }

    public int getTrackId() {
        return trackId;
    }

    public void setArtistId(int artistId) {
        this.artistId = artistId;
    }

    public void setTrackId(int trackId) {
        this.trackId = trackId;
    }
}
