/*
 * Room table of tracks, each tied to an album row through albumId with cascading delete and an
 * index for album lookups. The nested WithMetadata class is a read model: Room fills it with the
 * track's own columns and then runs extra queries for the album, the offline keys, the security
 * record and the artists. The artists are reached through the track_artists join table.
 */
package com.alrarix.databasemanager.downloads;

import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.Junction;
import androidx.room.PrimaryKey;
import androidx.room.Relation;

import java.util.List;

@Entity(tableName = "tracks",
        indices = {
                @Index(value = "albumId")
        },
        foreignKeys = {
                @ForeignKey(
                        entity = AlbumEntity.class,
                        parentColumns = "id",
                        childColumns = "albumId",
                        onDelete = ForeignKey.CASCADE)
        }
)
public class TrackEntity {
    // No autoGenerate, so the caller must supply a unique id before insert.
    @PrimaryKey
    private int id;
    private int albumId;
    private int priorityId;
    private String name;

    public int getAlbumId() {
        return albumId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPriorityId() {
        return priorityId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPriorityId(int priorityId) {
        this.priorityId = priorityId;
    }

    // Room fills this from a query that returns tracks columns. Each @Relation field is loaded
    // with a separate query keyed on the embedded track's columns.
    public static class WithMetadata {
        @Embedded
        private TrackEntity track;

        /**
         * Matches this track's albumId against the album's id. A single-object relation stays null
         * when no album matches.
         */
        @Relation(
                parentColumn = "albumId",
                entityColumn = "id",
                entity = AlbumEntity.class
        )
        private AlbumEntity album;

        /**
         * Loaded by matching the track id to trackId in the offline keys table, and stays null
         * when there is none.
         */
        @Relation(
                parentColumn = "id",
                entityColumn = "trackId",
                entity = OfflineKeysEntity.class
        )
        private OfflineKeysEntity offlineKeys;

        /**
         * Track id matched to security_info.trackId. Since that column is the primary key there,
         * at most one row can match.
         */
        @Relation(
                parentColumn = "id",
                entityColumn = "trackId",
                entity = SecurityEntity.class
        )
        private SecurityEntity securityEntity;

        /**
         * Two hops: tracks.id to track_artists.trackId, then track_artists.artistId to the artist
         * id. A track with no links gets an empty list.
         */
        @Relation(
                parentColumn = "id",
                entityColumn = "id",
                entity = ArtistEntity.class,
                associateBy = @Junction(
                        value = TrackArtistsEntity.class,
                        parentColumn = "trackId",
                        entityColumn = "artistId")
        )
        private List<ArtistEntity> artists;

        public AlbumEntity getAlbum() {
            return album;
        }

        public List<ArtistEntity> getArtists() {
            return artists;
        }

        public OfflineKeysEntity getOfflineKeys() {
            return offlineKeys;
        }

        public SecurityEntity getSecurityEntity() {
            return securityEntity;
        }

        public TrackEntity getTrack() {
            return track;
        }

        public void setAlbum(AlbumEntity album) {
            this.album = album;
        }

        public void setArtists(List<ArtistEntity> artists) {
            this.artists = artists;
        }

        public void setOfflineKeys(OfflineKeysEntity offlineKeys) {
            this.offlineKeys = offlineKeys;
        }

        public void setSecurityEntity(SecurityEntity securityEntity) {
            this.securityEntity = securityEntity;
        }

        public void setTrack(TrackEntity track) {
            this.track = track;
        }
    }

}
